/*
 * Supplies a fixed, in-memory catalogue of offline image filters through one lazily created shared
 * instance. getInst creates the instance on its first call under a class lock and returns that
 * same object afterwards. getLocalFilters then builds a new list on each call, pairing a display
 * label with a filter type and a zero third argument.
 */
package com.MiroNix;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地离线滤镜效果服务
 */
public class EffectService {
	private static EffectService mInstance = null;
	
	public static EffectService getInst() {
		// The outer null test skips locking once the instance exists; the inner test under the
		// class lock stops two threads that both passed the first test from each creating an
		// instance.
		if (mInstance == null) {
			synchronized (EffectService.class) {
				if (mInstance == null) {
					mInstance = new EffectService();
				}
			}
		}
		
		return mInstance;
	}
	
	/**
	 * Private so that getInst is the only way to obtain an instance.
	 */
	private EffectService() { };
	
	/**
	 * 获取本地的滤镜数据
	 */
	public List<FilterEffect> getLocalFilters() {
		// A new list per call lets callers change it without affecting other callers; the click
		// handler in PhotoProcessActivity looks entries up by their index here, with index 0 being
		// the NORMAL entry.
		List<FilterEffect> filters = new ArrayList<FilterEffect>();
		filters.add(new FilterEffect("原始", GPUImageFilterTools.FilterType.NORMAL,0));
		filters.add(new FilterEffect("暧昧", GPUImageFilterTools.FilterType.ACV_AIMEI,0));
		filters.add(new FilterEffect("淡蓝", GPUImageFilterTools.FilterType.ACV_DANLAN,0));
		filters.add(new FilterEffect("蛋黄", GPUImageFilterTools.FilterType.ACV_DANHUANG,0));
		filters.add(new FilterEffect("复古", GPUImageFilterTools.FilterType.ACV_FUGU,0));
		filters.add(new FilterEffect("高冷", GPUImageFilterTools.FilterType.ACV_GAOLENG,0));
		filters.add(new FilterEffect("怀旧", GPUImageFilterTools.FilterType.ACV_HUAIJIU,0));
		filters.add(new FilterEffect("胶片", GPUImageFilterTools.FilterType.ACV_JIAOPIAN,0));
		filters.add(new FilterEffect("可爱", GPUImageFilterTools.FilterType.ACV_KEAI,0));
		filters.add(new FilterEffect("落寞", GPUImageFilterTools.FilterType.ACV_LOMO,0));
		filters.add(new FilterEffect("加强", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,0));
		filters.add(new FilterEffect("暖心", GPUImageFilterTools.FilterType.ACV_NUANXIN,0));
		filters.add(new FilterEffect("清新", GPUImageFilterTools.FilterType.ACV_QINGXIN,0));
		filters.add(new FilterEffect("日系", GPUImageFilterTools.FilterType.ACV_RIXI,0));
		filters.add(new FilterEffect("温暖", GPUImageFilterTools.FilterType.ACV_WENNUAN,0));
		return filters;
	}
}

package com.MiroNix;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Makes the GPUImage filters of the photo editor. Every effect but NORMAL is a tone curve read
 * from a Photoshop curve file in the app's assets, named after the effect: ACV_AIMEI reads
 * "aimei.acv", ACV_WENNUAN reads "wennuan.acv", and so on.
 */
public class GPUImageFilterTools {
	private static final String TAG = "GPUImageFilterTools";

	public enum FilterType {
		NORMAL,
		ACV_AIMEI,
		ACV_DANHUANG,
		ACV_DANLAN,
		ACV_FUGU,
		ACV_GAOLENG,
		ACV_HUAIJIU,
		ACV_JIAOPIAN,
		ACV_KEAI,
		ACV_LOMO,
		ACV_MORENJIAQIANG,
		ACV_NUANXIN,
		ACV_QINGXIN,
		ACV_RIXI,
		ACV_WENNUAN
	}

	/**
	 * The filter of an effect. NORMAL leaves the picture as it is; so does a curve whose file
	 * cannot be read (logged).
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		if (type == null || type == FilterType.NORMAL) {
			return new GPUImageFilter();
		}
		String fileName = type.name().substring("ACV_".length()).toLowerCase(Locale.US) + ".acv";
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			filter.setFromCurveFileInputStream(in);
		} catch (IOException e) {
			Log.e(TAG, "curve file " + fileName + " not readable", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do with the stream
				}
			}
		}
		return filter;
	}

	/**
	 * Holds a filter made by createFilterForType, for the editor to tune.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}
	}
}

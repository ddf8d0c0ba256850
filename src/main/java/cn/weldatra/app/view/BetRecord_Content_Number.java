package cn.weldatra.app.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * 投注记录界面的ViewHolder
 */
class BetRecord_Content_Number {
	/**
	 * The betRecord_* fields fill the collapsed row; textView1 to textView7 hold the expanded
	 * text, labelled in the comments below.
	 */
	TextView betRecord_time; // 赛事时间
	TextView betRecord_changci; // 场次
	TextView betRecord_duizhen; // 队伍
	TextView betRecord_touzhu; // 投注
	TextView betRecord_bifen; // 胆码
	TextView betRecord_caiguo; // 赛果
	TextView betRecord_cpbeilv; // 展开赔率按钮
	LinearLayout mLinearLayout; // 点击区域
	RelativeLayout mRelativeLayout; // 展开模块
	// 下拉的内容用的是另外一个TextView
	// 用于展开后的一个显示
	// 场次
	TextView textView1;
	// 对阵
	TextView textView2;
	// 让球
	TextView textView3;
	// 胆码
	TextView textView4;
	// 比分
	TextView textView5;
	// 彩果
	TextView textView6;
	// 投注赔率
	TextView textView7;
}

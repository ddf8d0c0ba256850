/*
 * Edits a weekly availability grid of 7 days by 24 hours, held in bXuanzhong. Initial values come
 * from intent extras: hours as JSON, the multiple flag and timePre. One ViewPager page per day
 * shows an hour grid, the week RadioGroup moves the pager, and a bar under the tabs slides to the
 * current day. Confirm writes the grid back as JSON together with the switch state and the lead
 * time, and returns them with result code 0.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterGridViewTime;
import cn.weldatra.app.model.ItemTime;
import cn.weldatra.app.view.CheckSwitchButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class ActivityJiedanshijian extends BaseActivity{
	
	private View root, bt_queding;
	private RadioGroup rgWeek;
	/**
	 * Tab ids in page order, so index i in this array is day page i.
	 */
	private int[] idsRb = new int[]{ R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6 };
	
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	/**
	 * One grid adapter per day, created when that page is instantiated; setStatusYuyue refreshes
	 * the current day's adapter.
	 */
	private AdapterGridViewTime[] adapterTimes = new AdapterGridViewTime[7];
	private View v_0;
	/**
	 * One seventh of the screen width, rounded; e.g. 1080 px gives 154.28 + 0.5, which truncates
	 * to 154.
	 */
	private int barWidth;
	
	private String hours;
	
	private CheckSwitchButton checkSwitchButton;
	/**
	 * false means single-day orders; the switch shows the inverse, checked when multiple is false.
	 */
	public boolean multiple = false;
	//1-接当日订单 是单选
	//2-接多日订单 是多选
		
	private EditText et_time_pre;//接单前增加的时间
	private int timePre;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiedanshijian);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("预约时间设置");
		setTitleViewBackground(R.drawable.black);
		hours = this.getIntent().getStringExtra("hours"); 
		multiple = this.getIntent().getBooleanExtra("multiple", false);
		timePre = this.getIntent().getIntExtra("timePre", 0);
		initView();
	}
	
	/**
	 * Slides the indicator v_0 from tab from to tab to, e.g. from 0 to 2 with barWidth 154 moves
	 * it from 0 to 308 px.
	 */
	private void setSelected(int from, int to) {
		Animation animation = new TranslateAnimation(barWidth * from, barWidth * to, 0, 0);
        animation.setFillAfter(true);//True:图片停在动画结束位置
        //设置动画时间
        animation.setDuration(300);
        v_0.startAnimation(animation);
	}

	private int weekCurrent = 0;
	private int timeNumber = 24;//一天24小时 0-24
	/**
	 * Indexed [day][hour]; timeNumber is declared earlier, so it is already 24 when this
	 * initializer runs.
	 */
	private boolean[][] bXuanzhong = new boolean[7][timeNumber];
	
	private void initView(){
		barWidth = (int)(getResources().getDisplayMetrics().widthPixels/7.0+0.5);
		v_0 = findViewById(R.id.v_0);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
		for (int i = 0; i < 7; i++) {
			pageViews.add(View.inflate(this, R.layout.view_pager, null));
		}
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setCurrentItem(0); 
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setSelected(weekCurrent, arg0);
				weekCurrent = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// With no saved hours, every day defaults to hours 8 through 20 (j < 21).
		if(hours == null || hours.length() == 0){
			for (int i = 0; i < bXuanzhong.length; i++) {
				for (int j = 8; j < 21; j++) {
					bXuanzhong[i][j] = true;
				}
			}
		}else{
			parseDataTime();
		}

		et_time_pre = (EditText)findViewById(R.id.et_time_pre);
		// A lead time of 0 leaves the field empty.
		if(timePre > 0){
			et_time_pre.setText(timePre+"");
		}
		

		rgWeek = (RadioGroup)findViewById(R.id.rg_week);
		rgWeek.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Maps the checked tab id to its page index, staying -1 if no id matches.
				int currentTemp = -1;
				for (int i = 0; i < idsRb.length; i++) {
					if(arg1 == idsRb[i]){
						currentTemp = i;
						break;
					}
				}
				// Moves the pager only when the tab differs from the page already shown.
				if(weekCurrent != currentTemp){
					viewPager.setCurrentItem(currentTemp);
				}
			}
		});
		
		checkSwitchButton = (CheckSwitchButton)findViewById(R.id.mCheckSwithcButton);
		checkSwitchButton.setChecked(!multiple);
		TextView tvTemp = (TextView)findViewById(R.id.tv_zcgzsj);
		tvTemp.setOnClickListener(this);
		tvTemp = (TextView)findViewById(R.id.tv_qxdtsj);
		tvTemp.setOnClickListener(this);
		
		findViewById(R.id.tv_qxdtsj).setOnClickListener(this);
		bt_queding = findViewById(R.id.bt_queding);
		bt_queding.setOnClickListener(this);
		
		root = findViewById(R.id.root);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @Override
	        public void onGlobalLayout() {
	            // Height lost from the root view; over 188 px is taken as the soft keyboard being
	            // open, and the confirm button is hidden then.
	            int heightDiff = root.getRootView().getHeight() - root.getHeight();
	           if(heightDiff > 188){
	        	   bt_queding.setVisibility(View.GONE);
	           }else{
	        	   bt_queding.setVisibility(View.VISIBLE);
	           }
	        }
	    });
	}
	
	/**
	 * Expects an array of per-day arrays of hour indices, e.g. [[8,9],[]] sets bXuanzhong[0][8]
	 * and [0][9]; on a parse error, hours set before it are kept.
	 */
	private void parseDataTime(){
		try{
			JSONArray jsonArr = new JSONArray(hours);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONArray subArr = jsonArr.getJSONArray(i);
				for (int j = 0; j < subArr.length(); j++) {
					bXuanzhong[i][subArr.getInt(j)] = true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class GuidePageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0==arg1);
		}
		
		@Override
		public int getItemPosition(Object object) {   
		    return super.getItemPosition(object);
		}
		
		/**
		 * Pages are rebuilt by instantiateItem from bXuanzhong, so hour state survives a page
		 * being removed.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView(pageViews.get(arg1));
		}
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View view = pageViews.get(arg1);
			ArrayList<ItemTime> data = new ArrayList<ItemTime>();
			// 24 cells labelled 0点 to 23点, each checked from the day's row; the adapter also
			// receives that row array.
			for (int i = 0; i < 24; i++) {
				ItemTime item = new ItemTime();
				item.setName(i+"点");
				item.setCheck(bXuanzhong[arg1][i]);
				data.add(item);
			}
			
			adapterTimes[arg1] = new AdapterGridViewTime(ActivityJiedanshijian.this, data, bXuanzhong[arg1]);
			GridView gvTime = (GridView)view.findViewById(R.id.gv_time);
			gvTime.setAdapter(adapterTimes[arg1]);
			((ViewPager) arg0).addView(view);
			return view;
		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved; bXuanzhong holds what is shown.
			return null;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public void finishUpdate(View arg0) {
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_queding:
			doOk();
			break;
		case R.id.tv_zcgzsj:
			setStatusYuyue(true);
			break;
		case R.id.tv_qxdtsj:
			setStatusYuyue(false);
			break;
		default:
			break;
		}
	}
	
	//@isZhengchang true 8:00-21:00正常工作时间 false 清空当天时间
	private void setStatusYuyue(boolean isZhengchang){
		if(isZhengchang){
			Arrays.fill(bXuanzhong[weekCurrent], false);
			for (int i = 8; i < 21; i++) {
				bXuanzhong[weekCurrent][i] = true;
			}
		}else{
			for (int i = 0; i < timeNumber; i++) {
				bXuanzhong[weekCurrent][i] = false;
			}
		}
		adapterTimes[weekCurrent].notifyDataSetChanged();
	}
	
	/**
	 * The switch state and the typed lead time are read only here; an empty field keeps the
	 * incoming timePre.
	 */
	protected void doOk() {
		Intent intent = new Intent();
		intent.putExtra("hours", getData());
		multiple = !checkSwitchButton.isChecked();
		intent.putExtra("multiple", multiple);
		String temp = et_time_pre.getText().toString();
		if(temp.length() > 0){
			timePre = Integer.parseInt(temp);
		}
		intent.putExtra("timePre", timePre);
		setResult(0, intent);
        finish();
	}
	
	/**
	 * Builds exactly 7 inner arrays, one per day, listing checked hours; an empty day becomes [],
	 * e.g. the default day gives [8,9,...,20].
	 */
	private String getData(){
		JSONArray jsonArr = new JSONArray();
		try{
			for (int i = 0; i < bXuanzhong.length; i++) {
				JSONArray subArr = new JSONArray();
				// Row 0's length (24) serves as the width for every day.
				for (int j = 0; j < bXuanzhong[0].length; j++) {
					if(bXuanzhong[i][j]){
						subArr.put(j);
					}
				}
				jsonArr.put(subArr);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArr.toString();
	}
}

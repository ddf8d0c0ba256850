/*
 * Loads and shows one month of money records for the signed-in user: either spending or income,
 * which the screen labels 支出 and 收入 and requests from /orders/spending or /orders/income. Which
 * one loads first depends on ActivityUserInfo.isFwz; when that flag is set, the two toggle buttons
 * let the user switch between the two. Each reply is parsed by its own TransactionHandler into
 * shared fields: a monthly total, per-category pie data and legend rows, and three day lists with
 * their sums. onClick later reads those day lists when a date tab is tapped. onCreate must bind
 * the views before initView runs, because initView starts the first request and the callbacks
 * write into those views.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.TuliAdapter;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.view.MyGridView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.zentarex.common.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaiwuguanliActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Two toggles: bt_0 requests spending and bt_1 requests income; onCheckedChanged keeps exactly
	 * one of them checked.
	 */
	private ToggleButton[] btCaizhong;
	/** 文字列表 */
	private TextView[] tvDate;
	/**
	 * Set to 0 after the spending toggle and 1 after the income toggle, then sent to the history
	 * screen as the "check_state" extra; it stays 0 until a toggle fires.
	 */
	private int STATE_CHECKIN = 0;

	/**
	 * Spending pie; names01 and items01 are parallel lists of category name and percent, matched
	 * by index.
	 */
	private PieChart mChart01;
	private ArrayList<String> names01;
	private ArrayList<Float> items01;

	/**
	 * Income pie, with the same parallel-list layout as the spending fields above.
	 */
	private PieChart mChart02;
	private ArrayList<String> names02;
	private ArrayList<Float> items02;

	/**
	 * Entries for today, yesterday and the day before; each map holds the "description" and "time"
	 * keys that SimpleAdapter binds into item_day_caiwu.
	 */
	private List<Map<String, Object>> day0_list;
	private List<Map<String, Object>> day1_list;
	private List<Map<String, Object>> day2_list;
	/**
	 * Category rows for TuliAdapter, keyed "tuli_name" and "price"; rebuilt on every reply.
	 */
	private List<Map<String, Object>> tuli;

	private MyGridView myGridView;
	private MyGridView myGridView_tuli;
	private TuliAdapter tuliAdapter;
	private TextView textSum;
	/**
	 * Sums of "amount" for each of the three day lists, reset to zero before each reply is parsed.
	 */
	private int sum_0;
    private int sum_1;
    private int sum_2;
    private int sum_price = 0;
    /**
     * Pie slice palette, rebuilt on every getPieData call.
     */
    private ArrayList<Integer> colors;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caiwuguanli);
		setTitleViewBackground(R.drawable.black);
		findViewById(R.id.ll_lsxq).setOnClickListener(this);
		textSum = (TextView) findViewById(R.id.tv_sum);
		myGridView = (MyGridView) findViewById(R.id.mgy_day_detail);
		myGridView_tuli=(MyGridView) findViewById(R.id.mgy_tuli_detail);
		mChart01 = (PieChart) findViewById(R.id.spread_pie_chart01);
		mChart02 = (PieChart) findViewById(R.id.spread_pie_chart02);
		mChart01.setUsePercentValues(false);
		// Both charts stay hidden until a reply arrives; each callback then shows only its own
		// chart.
		mChart01.setVisibility(View.GONE);
		mChart02.setVisibility(View.GONE);
		setCenterTitle("财务管理");
		setTitleLeftButtonVisibility(true);
		// Must come after the findViewById calls above, since it sets the date-tab listeners and
		// starts a request whose callback writes to textSum and the grids.
		initView();
	}
	 //网络请求 数据回调
    TransactionHandler mHandlerListener = new TransactionHandler() {

	    @Override
	    public void handleError(int errCode, int subCode, int resultCode,
		    Object obj) {
		dismissProgressDialog();
		showToast("请求出错，请重试...");
	    }	    
	    @Override
	    public void handleMessage(int msgCode, int taskId, int resultCode,
		    Object obj) {
	    	dismissProgressDialog();
	    	// A resultCode of 0 means success; any other value shows obj's text in a long toast.
	    	if (resultCode == 0) {
	    	     // 获取数据成功
	    	     System.out.println("获取的json为"+obj);
	    	     try {
	    	    	 //进行json解析
	    	    	 JSONObject json=new JSONObject(obj.toString());	    	    	 	
	    	    	 String code=json.getString("code");
	    	    	 //进行data部分解析
	    	    	 JSONObject data=json.getJSONObject("data");
	    	    	 JSONArray day0=data.getJSONArray("day0");
	    	    	 JSONArray day1=data.getJSONArray("day1");
	    	    	 JSONArray day2=data.getJSONArray("day2");	    	    	 
	    	    	 JSONObject monthly=data.getJSONObject("monthly");	    
	    	    	 //进行月分析解析
	    	    	 tuli=new ArrayList<Map<String,Object>>();
		    	     // optInt falls back to 0 when "sum" is missing, so the total then reads ¥0
		    	     // rather than failing.
		    	     sum_price=monthly.optInt("sum");
		    	     //设置数据
		    	     textSum.setText("支出: ¥"+sum_price);
		    	     //解析graph
		    	     JSONArray cate=monthly.getJSONArray("categories");
		    	     names01=new ArrayList<String>(); 
		    	     items01=new ArrayList<Float>(); 
		    	     //解析tuli数据	    	     
	    	    	  for (int i = 0; i < cate.length(); i++) {
	    	    		    JSONObject cate_item=cate.getJSONObject(i);
	    	    		    Map<String,Object> map=new HashMap<String, Object>();
		    	    		// 饼图
	    	    	        double percent=cate_item.optDouble("percent");
		    	            String cate_name= cate_item.getString("name");	    	
		    	            Integer cate_price=cate_item.getInt("sum");	    	            
		    	            map.put("tuli_name", cate_name);
		    	            names01.add(cate_name);
		    	            items01.add((float) percent);
		    	            map.put("price", cate_price);	    	              	            
		    	            //图例
		    	            tuli.add(map);
					   }
	    	    	 	//设置饼图	    	    	 	
	    	    	 mChart01.setVisibility(View.VISIBLE);
				     mChart02.setVisibility(View.GONE);
				     PieData mPieData01 = getPieData(names01,items01);
				     showChart(mChart01, mPieData01);
		    	   //进行日期的解析	 
				    day0_list = new ArrayList<Map<String, Object>>();
					day1_list = new ArrayList<Map<String, Object>>();
					day2_list = new ArrayList<Map<String, Object>>();					
					// Resetting here keeps a second reply from adding onto the totals of the
					// first.
					sum_0=0;
					sum_1=0;
					sum_2=0;
	    	    	for (int i = 0; i < day0.length(); i++) {
	    	    		JSONObject day_item=(JSONObject) day0.get(i);
	    	    		Map<String,Object> map=new HashMap<String, Object>();
	    	    		// Only the first category of each entry is shown, and it is cast straight
	    	    		// to String.
	    	    		String cate_name=(String) day_item.getJSONArray("categories").get(0);
	    	    		int amount=day_item.optInt("amount");
	    	    		String time=day_item.optString("time");
	    	    		sum_0=sum_0+amount;
	    	    		// The description has two lines: an amount of 25 under category X gives
	    	    		// "X:\n¥25".
	    	    		map.put("description", cate_name+":\n¥"+amount);
	    	    		map.put("time", time);
	    	    		day0_list.add(map);   		
					}
	    	    	for (int i = 0; i < day1.length(); i++) {
	    	    		JSONObject day_item=(JSONObject) day1.get(i);
	    	    		Map<String,Object> map=new HashMap<String, Object>();
	    	    		String cate_name=(String) day_item.getJSONArray("categories").get(0);
	    	    		int amount=day_item.optInt("amount");
	    	    		String time=day_item.optString("time");	   
	    	    		sum_1=sum_1+amount;
	    	    		map.put("description", cate_name+":\n¥"+amount);
	    	    		map.put("time",time);
	    	    		day1_list.add(map);   		
					}
	    	    	for (int i = 0; i < day2.length(); i++) {
	    	    		JSONObject day_item=(JSONObject) day2.get(i);
	    	    		Map<String,Object> map=new HashMap<String, Object>();
	    	    		String cate_name=(String) day_item.getJSONArray("categories").get(0);
	    	    		int amount=day_item.optInt("amount");
	    	    		String time=day_item.optString("time");
	    	    		sum_2=sum_2+amount;    	    		
	    	    		map.put("description", cate_name+":\n¥"+amount);
	    	    		map.put("time", time);
	    	    		day2_list.add(map);   		
					}
	    	    	// Tab text shows the count and the sum: two entries of 10 and 15 today give
	    	    	// "今天(2单)\n¥25".
	    	    	tvDate[0].setText("今天("+day0_list.size()+"单)\n¥"+sum_0);
					tvDate[1].setText("昨天("+day1_list.size()+"单)\n¥"+sum_1);
					tvDate[2].setText("前天("+day2_list.size()+"单)\n¥"+sum_2);
					tuliAdapter=new TuliAdapter(CaiwuguanliActivity.this, tuli);
					// The grid always starts on today's list after a reply, whichever date tab was
					// selected before.
					SimpleAdapter adapter=new SimpleAdapter(CaiwuguanliActivity.this, 
	    	    			day0_list,
	    	    			R.layout.item_day_caiwu,
	    	    			new String[]{"description","time"},
	    	    			new int[]{R.id.tv_item_cate_name,R.id.tv_item_day});	    	    		
	    	    	myGridView.setAdapter(adapter);
	    	    	myGridView_tuli.setAdapter(tuliAdapter);
	    	    	System.out.println(code);
				} catch (JSONException e) {
				   e.printStackTrace();
				   showToast("请求出错，请重试...");
				}  
	    	  } else {
	    	   ToastManager.showLongToast(CaiwuguanliActivity.this, obj.toString());
	    	  }
	     }
	};
	//网络请求 数据回调
	TransactionHandler bHandlerListener = new TransactionHandler() {

		@Override
		public void handleError(int errCode, int subCode, int resultCode,
				Object obj) {
			dismissProgressDialog();
			showToast("请求出错，请重试...");
		}

		

		@Override
		public void handleMessage(int msgCode, int taskId, int resultCode,
				Object obj) {
			dismissProgressDialog();
			if (resultCode == 0) {
			     // 获取数据成功
			     System.out.println("获取的json为"+obj);
			     try {
			    	 //进行json解析
			    	 JSONObject json=new JSONObject(obj.toString());	    	    	 	
			    	 String code=json.getString("code");
			    	 //进行data部分解析
			    	 JSONObject data=json.getJSONObject("data");
			    	 JSONArray day0=data.getJSONArray("day0");
			    	 JSONArray day1=data.getJSONArray("day1");
			    	 JSONArray day2=data.getJSONArray("day2");	    	    	 
			    	 JSONObject monthly=data.getJSONObject("monthly");	    
			    	 //进行月分析解析
			    	 tuli=new ArrayList<Map<String,Object>>() ;
		    	     sum_price=monthly.optInt("sum");
		    	     //设置数据
		    	     textSum.setText("收入: ¥"+sum_price);
		    	     //解析graph
		    	     JSONArray cate=monthly.getJSONArray("categories");
		    	     names02=new ArrayList<String>(); 
		    	     items02=new ArrayList<Float>(); 
		    	     //解析tuli数据	    	     
			    	  for (int i = 0; i < cate.length(); i++) {
			    		    JSONObject cate_item=cate.getJSONObject(i);
			    		    Map<String,Object> map=new HashMap<String, Object>();
				    		// 饼图
			    	        double percent=cate_item.optDouble("percent");
				            String cate_name= cate_item.getString("name");	    	
				            Integer cate_price=cate_item.getInt("sum");	    	            
				            map.put("tuli_name", cate_name);
				            names02.add(cate_name);
				            items02.add((float) percent);
				            map.put("price", cate_price);	    	              	            
				            //图例
				            tuli.add(map);
						   }
			    	 	//设置饼图	    	    	 	
			    	 mChart01.setVisibility(View.GONE);
					 mChart02.setVisibility(View.VISIBLE);
					 PieData mPieData02 = getPieData(names02,items02);
					 showChart(mChart02, mPieData02);
			    	   //进行日期的解析	 
					day0_list = new ArrayList<Map<String, Object>>();
					day1_list = new ArrayList<Map<String, Object>>();
					day2_list = new ArrayList<Map<String, Object>>();					
					sum_0=0;
					sum_1=0;
					sum_2=0;
			    	for (int i = 0; i < day0.length(); i++) {
			    		JSONObject day_item=(JSONObject) day0.get(i);
			    		Map<String,Object> map=new HashMap<String, Object>();
			    		String cate_name=(String) day_item.getJSONArray("categories").get(0);
			    		int amount=day_item.optInt("amount");
			    		String time=day_item.optString("time");
			    		sum_0=sum_0+amount;    	    		
			    		// One line here, unlike the spending list: amount 25 under X gives
			    		// "X:¥25".
			    		map.put("description", cate_name+":¥"+amount);
			    		map.put("time", time);
			    		day0_list.add(map);   		
					}
			    	for (int i = 0; i < day1.length(); i++) {
			    		JSONObject day_item=(JSONObject) day1.get(i);
			    		Map<String,Object> map=new HashMap<String, Object>();
			    		String cate_name=(String) day_item.getJSONArray("categories").get(0);
			    		int amount=day_item.optInt("amount");
			    		String time=day_item.optString("time");	   
			    		sum_1=sum_1+amount;
			    		map.put("description", cate_name+":¥"+amount);
			    		map.put("time",time);
			    		day1_list.add(map);   		
					}
			    	for (int i = 0; i < day2.length(); i++) {
			    		JSONObject day_item=(JSONObject) day2.get(i);
			    		Map<String,Object> map=new HashMap<String, Object>();
			    		String cate_name=(String) day_item.getJSONArray("categories").get(0);
			    		int amount=day_item.optInt("amount");
			    		String time=day_item.optString("time");   	    		
			    		sum_2=sum_2+amount;
			    		map.put("description", cate_name+":¥"+amount);
			    		Log.i("out", "----time"+time);
			    		map.put("time",time+"");
			    		day2_list.add(map);   		
					}
			    	tvDate[0].setText("今天("+day0_list.size()+"单)\n¥"+sum_0);
					tvDate[1].setText("昨天("+day1_list.size()+"单)\n¥"+sum_1);
					tvDate[2].setText("前天("+day2_list.size()+"单)\n¥"+sum_2);
					tuliAdapter=new TuliAdapter(CaiwuguanliActivity.this, tuli);
					SimpleAdapter adapter=new SimpleAdapter(CaiwuguanliActivity.this, 
			    	    			day0_list,
			    	    			R.layout.item_day_caiwu,
			    	    			new String[]{"description","time"},
			    	    			new int[]{R.id.tv_item_cate_name,R.id.tv_item_day});	    	    		
			    	    	myGridView.setAdapter(adapter);
			    	    	myGridView_tuli.setAdapter(tuliAdapter);
			    	    	System.out.println(code);
			    	    	 // Writes the same text as the line after the monthly sum, after the
			    	    	 // grids are bound.
			    	    	 textSum.setText("收入: ¥"+sum_price);
						} catch (JSONException e) {
						   e.printStackTrace();
						   showToast("请求出错，请重试...");
						}  
			  } else {
			   ToastManager.showLongToast(CaiwuguanliActivity.this, obj.toString());
			  }
		     }
		};
	/**
	 * 显示饼图
	 * 
	 * @param pieChart
	 * @param pieData
	 */
	private void showChart(PieChart pieChart, PieData pieData) {

		// A transparent hole, a zero hole radius and no transparent circle draw a solid pie with
		// no ring.
		pieChart.setHoleColorTransparent(true);

		pieChart.setTransparentCircleRadius(0f); // 半透明圈
		pieChart.setHoleRadius(0f); // 实际圆圈中间镂空的半径
		pieChart.setCenterTextSizePixels(50);
		pieChart.setDescription("");
		pieChart.setDrawCenterText(false); // 饼状图中间不添加文字
		// Turns the chart 90 degrees at the start; users can then rotate it by hand.
		pieChart.setRotationAngle(90); // 初始旋转角度

		pieChart.setRotationEnabled(true); // 可以手动旋转
		// Slices are drawn from the raw values, which are already the server's percentages;
		// PercentFormatter only adds the "%" sign when they are drawn.
		pieChart.setUsePercentValues(false); // 不显示成百分比

		pieData.setValueTextColor(getResources().getColor(R.color.white));
		pieData.setValueFormatter(new PercentFormatter());
		pieData.setValueTextSize(10);

		pieChart.setCenterText("");
		pieChart.setData(pieData);

		// The legend is styled and then disabled, so these settings only matter if it is turned
		// back on.
		Legend mLegend = pieChart.getLegend(); // 设置比例图
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		mLegend.setForm(Legend.LegendForm.CIRCLE);// 设置比例图的形状，默认是方形
		mLegend.setXEntrySpace(3f);
		mLegend.setYEntrySpace(5f);
		mLegend.setEnabled(false);

		// Animates both axes over 1000 ms each.
		pieChart.animateXY(1000, 1000);
		
	}

	/**
	 * 生成饼图数据
	 * 
	 * @param xValues
	 * @param yValues
	 * @return
	 */
	private PieData getPieData(ArrayList<String> xValues,
			ArrayList<Float> yValues) {

		// Each Entry pairs a value with its index i, which links it to the name at the same
		// position in xValues.
		ArrayList<Entry> yValues_temp = new ArrayList<Entry>(); // yVals用来表示封装每个饼块的实际数据

		for (int i = 0; i < yValues.size(); i++) {

			float temp = yValues.get(i);
			yValues_temp.add(new Entry(temp, i));
		}

		// 饼图数据集合
		PieDataSet pieDataSet = new PieDataSet(yValues_temp, "%");
		pieDataSet.setSliceSpace(0f); // 设置个饼状图之间的距离

		// 饼图颜色
		colors = new ArrayList<Integer>();
		colors.add(0xffc0392b);
		colors.add(0xffe74c3c);
		colors.add(0xfff39c12);
		colors.add(0xfff1c40f);
		colors.add(0xff8e44ad);
		colors.add(0xff9b59b6);
		colors.add(0xffca2c68);
		colors.add(0xffea4c88);
		colors.add(0xff3498db);
		colors.add(0xff1abc9c);
		pieDataSet.setColors(colors);
		pieDataSet.setSelectionShift(30f); // 设置个饼状图Item被选中时变化的距离
		float px = 2 * (getResources().getDisplayMetrics().densityDpi / 160f);
		// This replaces the 30f set just above: the shift is 2 dp converted to pixels, so at
		// densityDpi 320 it is 2 × (320 / 160) = 4 px.
		pieDataSet.setSelectionShift(px); // 设置个饼状图Item被选中时变化的距离
		// The category names label the slices by index, so xValues and yValues must be the same
		// length and in the same order.
		return new PieData(xValues, pieDataSet);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, such as the title buttons.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_lsxq:
			doLsxq();
			break;
		// The three date tabs share one handler and find which tab was tapped by comparing it with
		// tvDate.
		case R.id.tv_date_0:
		case R.id.tv_date_1:
		case R.id.tv_date_2:
			// day0_list stays null until the first reply parses; the three lists are assigned
			// together, so this one check covers all three tabs.
			if (day0_list == null) break;
			int color0 = this.getResources().getColor(R.color.red_new);
			int color1 = this.getResources().getColor(R.color.color_80);
			// The tapped tab gets red text and the selected background; every other tab gets grey
			// text.
			for (int i = 0; i < tvDate.length; i++) {
				if (tvDate[i] == v) {
					tvDate[i].setTextColor(color0);
					// All three backgrounds are reset before the tapped tab is marked, so only one
					// tab looks selected.
					tvDate[1].setBackgroundResource(R.drawable.shape_caiwu_title);
					tvDate[0].setBackgroundResource(R.drawable.shape_caiwu_title);
					tvDate[2].setBackgroundResource(R.drawable.shape_caiwu_title);
					tvDate[i].setBackgroundResource(R.drawable.img_day_selected);
					// Rebinds the grid to the tapped day's list and rewrites that tab's label with
					// the sums stored by the last reply.
					if(i==0){
						SimpleAdapter adapter = new SimpleAdapter(this,
								day0_list, R.layout.item_day_caiwu,
								new String[] { "description", "time" },
								new int[] { R.id.tv_item_cate_name,
										R.id.tv_item_day });
						myGridView.setAdapter(adapter);
						tvDate[i].setText("今天("+day0_list.size()+"单)\n¥"+sum_0);
					}
					else if(i==1){
						SimpleAdapter adapter = new SimpleAdapter(this,
								day1_list, R.layout.item_day_caiwu,
								new String[] { "description", "time" },
								new int[] { R.id.tv_item_cate_name,
										R.id.tv_item_day });
						myGridView.setAdapter(adapter);
						tvDate[i].setText("昨天("+day1_list.size()+"单)\n¥"+sum_1);
					}
					else {
						SimpleAdapter adapter = new SimpleAdapter(this,
								day2_list, R.layout.item_day_caiwu,
								new String[] { "description", "time" },
								new int[] { R.id.tv_item_cate_name,
										R.id.tv_item_day });
						myGridView.setAdapter(adapter);
						tvDate[i].setText("前天("+day2_list.size()+"单)\n¥"+sum_2);
					}
				} else {
					tvDate[i].setTextColor(color1);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 历史详情
	 */
	private void doLsxq() {
		// Opens the history screen for the mode last chosen with a toggle.
		Intent intent = new Intent(CaiwuguanliActivity.this,
				ActivityLishixiangqing.class);
		intent.putExtra("check_state", STATE_CHECKIN);
		startActivity(intent);
	}

	protected void initView() {
		// 初始化公用元件
		int[] idsDate = { R.id.tv_date_0, R.id.tv_date_1, R.id.tv_date_2 };
		tvDate = new TextView[idsDate.length];
		for (int i = 0; i < idsDate.length; i++) {
			tvDate[i] = (TextView) findViewById(idsDate[i]);
			tvDate[i].setOnClickListener(this);
		}

		int[] ids = { R.id.bt_0, R.id.bt_1 };
		btCaizhong = new ToggleButton[ids.length];
		// The loop runs once per button id, so the chosen request below is started on each of its
		// two passes.
		for (int i = 0; i < ids.length; i++) {
			
			// When the flag is set, the toggles and the v_bounds view are shown and income is
			// loaded; otherwise they are hidden and spending is loaded.
			if (ActivityUserInfo.isFwz) {
				 //如果是服务者
				btCaizhong[i] = (ToggleButton) findViewById(ids[i]);
				btCaizhong[i].setOnCheckedChangeListener(this);
				btCaizhong[i].setVisibility(View.VISIBLE);
				findViewById(R.id.v_bounds).setVisibility(View.VISIBLE);
				//获取  收入
				showProgressDialog();
				// The session token goes in the pp_token query parameter; the reply comes back
				// through bHandlerListener.
				getService().doGeneralUri(bHandlerListener,"/orders/income?pp_token="+ActivityUserInfo.token,null);
			} else {
				//如果不是是服务者
				btCaizhong[i] = (ToggleButton) findViewById(ids[i]);
				btCaizhong[i].setVisibility(View.GONE);
				findViewById(R.id.v_bounds).setVisibility(View.GONE);
				//获取支出
				showProgressDialog();
				getService().doGeneralUri(mHandlerListener, "/orders/spending?pp_token="+ActivityUserInfo.token,null);

			}
           		
		}
			
		if (ActivityUserInfo.isFwz) {
			// Checking bt_1 fires onCheckedChanged if the button's state changes, which requests
			// income again and sets STATE_CHECKIN to 1.
			btCaizhong[1].setChecked(true);
			btCaizhong[0].setChecked(false);
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Makes the toggles behave like radio buttons; the listener is detached around setChecked
		// so that call does not re-enter this method.
		for (int i = 0; i < btCaizhong.length; i++) {
			btCaizhong[i].setOnCheckedChangeListener(null);
			// The tapped button ends up checked even if the user tapped it off, so exactly one
			// toggle is always on.
			btCaizhong[i].setChecked(buttonView == btCaizhong[i]);
			btCaizhong[i].setOnCheckedChangeListener(this);

			if (buttonView == btCaizhong[i]) {

			}
		}

		// bt_0 loads spending with a progress dialog; the other branch loads income without
		// showing one, though its callback still dismisses the dialog.
		if (buttonView == btCaizhong[0]) {
			//点击支出按钮
			showProgressDialog();
            getService().doGeneralUri(mHandlerListener,"/orders/spending?pp_token="+ActivityUserInfo.token,null);
			STATE_CHECKIN = 0;
		} else {
			//点击收入按钮
			getService().doGeneralUri(bHandlerListener,"/orders/income?pp_token="+ActivityUserInfo.token,null);
			STATE_CHECKIN = 1;
		}
	}

}

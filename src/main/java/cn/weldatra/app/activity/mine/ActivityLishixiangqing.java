/*
 * Shows a paged list of past orders in a pull-to-refresh list, either spending orders or income
 * orders depending on the check_state intent extra. A pull-down clears mDataList and requests page
 * 1, and a pull-up requests currentPage + 1. Both go through getData, whose response handler
 * parses the JSON with parseJSON, appends the rows to the same list the adapter holds, and reports
 * completion or error back to the list widget. Two popups, a filter menu under the right title
 * button and a play-way switcher, change filter fields and then start a fresh pull-down.
 */
package cn.weldatra.app.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.LishixiangqingAdapter;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.model.ChaxunHistoryItem;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLishixiangqing extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlayWayView.IPlayWayChangeCallBack {
	
	private ImageButton rightBtn;
	private PopView popView;
	/**
	 * The adapter is built on this exact list object, so it must be changed in place with clear
	 * and addAll and never reassigned.
	 */
	private ArrayList<ChaxunHistoryItem> mDataList = new ArrayList<ChaxunHistoryItem>();// 数据对象集 list适配器的单元该变需要修改
	private LishixiangqingAdapter mAdapter;
	private TransactionHandler mRefreshHandler;
	private FlsdListView mRefreshListView;

	private int check_state;



	public static final int pageSize = 20;// 每一页数，需要参与分页数据变化需要修改的变量

	/**
	 * Sent as the "size" query parameter and also used as the threshold that detects the last
	 * page.
	 */
	private int pageAmount = pageSize;//需要修改的变量，在重用时需要注意修改此处
	/**
	 * Number of the last page that was loaded and parsed. A pull-up asks for currentPage + 1.
	 */
	private int currentPage = 1;//需要修改的变量，在重用时需要注意修改此处
	private int TotalNum;
	
	private PopupWindow mPop;


	private int betRecordType = 0;

	private String dataType = BetRecordAdapter.DataType_BR;
	
	/**
	 * activity TAG
	 */
	private String TAG = "BetRecordActivity";

	// 刷新下拉回调
	private FlsdListView.OnDownRefreshListener onDownRefreshListener = new FlsdListView.OnDownRefreshListener() {
		// Clearing before the request means a failed request leaves the list empty. The listener
		// passes itself to getData as the load listener, so the handler reports onComplete or
		// onError back to it.
		public void onDownRefresh() {
			
			mDataList.clear();
			
			mAdapter.notifyDataSetChanged();
			getData(this, betRecordType, 1);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lishixiangqing);
		betRecordType = getIntent().getIntExtra("betRecordType", 0);
		setTitleLeftButtonVisibility(true);
		// 0 selects spending orders and 1 selects income orders in getData and parseJSON. Any
		// other value sends no request at all.
		check_state=getIntent().getIntExtra("check_state", 0);
		// The order matters: findView sets mRefreshListView, setOnClickListener registers
		// listeners on it, and initData attaches the adapter before the first refresh.
		findView();
		setOnClickListener();
		initData();
	}
	
	/**
	 * 初始化界面资源
	 */
	private void findView() {
		mRefreshListView = (FlsdListView) findViewById(R.id.listview);
		View v = getLayoutInflater()
				.inflate(R.layout.switch_rule_layout, null);
		mPop = PlayWayView.getPopWin(v, ActivityLishixiangqing.this);
		this.setTitleViewBackground(R.drawable.black);
		getCenterTextView().setText("历史详情");
	}

	/**
	 * 初始化界面资源点击事件
	 */
	private void setOnClickListener() {

		// 刷新下拉
		mRefreshListView.setOnDownRefreshListener(onDownRefreshListener);

		// 刷新上拉
		mRefreshListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
			public void onUpLoadMore() {
				// 上拉加载更多
				getData(this, betRecordType, currentPage + 1);

			}
		});

	}

	private void initData() {
		// 初始化适配器
		mAdapter = new LishixiangqingAdapter(this, mDataList, dataType);
		mRefreshListView.setAdapter(mAdapter);

		// 下拉刷新
		showProgressDialog();
		// Fires onDownRefresh, so the first load takes the same path as a user pull-down. The
		// adapter must already be set because onDownRefresh calls notifyDataSetChanged on it.
		mRefreshListView.downRefresh();
	}

	/**
	 * 获取历史订单数据
	 * 
	 * @param listener
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener, final int betType, final int pageNumber) {
		// A new handler is made for each request and captures listener and pageNumber, so each
		// response records the page it actually asked for.
		mRefreshHandler = new TransactionHandler() {

			public void handleError(int handlerId, int requestId, int resultId, Object objResponse){
				dismissProgressDialog();
			listener.onError(handlerId);
		}

			public void handleMessage(int handlerId, int requestId, int resultId, Object objResponse) {
				Log.i("out", "check============" + check_state);
				// A non-zero resultId dismisses the progress dialog and is reported to the listener
				// through onError.
				if (resultId == 0) {
					dismissProgressDialog();

					boolean isAllLoaded = false;
					System.out.println("购记录返回:" + objResponse);

					try {
						// 从Response中解析对象
						ArrayList<ChaxunHistoryItem> data=parseJSON(objResponse);
						// Reached only after parsing succeeds, so a failed response leaves
						// currentPage unchanged and the next pull-up retries the same page. For
						// example, pages 1 and 2 are loaded and page 3 fails, so the next pull-up
						// asks for page 3 again.
						currentPage = pageNumber;

						if (data==null) {
							// response中的数据对象为空
							isAllLoaded = true;
						} else {
							// 获取数据
							mDataList.addAll(data);
							// This compares the size of the page just received. A page shorter
							// than pageAmount means there is nothing more to load.
							if(data.size()<pageAmount){
								// With pageAmount 20, pages of 20 and then 7 rows stop at the
								// second page because 7 < 20. If the last page holds exactly 20
								// rows, one more request returns 0 rows, and 0 < 20 stops loading.
								isAllLoaded = true;
							}
							// Checks the accumulated list, not the page, so the empty-state view
							// appears only when nothing has loaded at all, such as an empty page
							// 1.
							if (mDataList.size() == 0) {
								showNoDataTv("没有订单好尴尬！");
								showNoDataAlert(R.drawable.img_kongjieguo_2x);
							}else{
								dismissNoDataTv();
								dismissNoDataAlert();
							}
						}
						// 通知adapter更新了
						mAdapter.notifyDataSetChanged();
						// 调用设置刷新完毕接口
						listener.onComplete(isAllLoaded);
					} catch (Exception e) {
						// On failure the stack trace is printed and the listener gets onError.
						e.printStackTrace();
						listener.onError(handlerId);
					}
				} else {
					dismissProgressDialog();
					listener.onError(handlerId);
				}
			}
		};

		// 接口通讯
		if(check_state==0){			
			// Page number and page size go in the query string, together with the token held in
			// ActivityUserInfo.
			getService().doGeneralUri(mRefreshHandler, "orders/spendingOrders?pp_token="+ActivityUserInfo.token+"&&page="+pageNumber+"&&size="+pageAmount,null);
		}else if(check_state==1){
			Log.i("out", "执行了此方法");
			getService().doGeneralUri(mRefreshHandler, "orders/incomeOrders?pp_token="+ActivityUserInfo.token+"&&page="+pageNumber+"&&size="+pageAmount,null);
		}
		try {
			String busiCode = "102011";

			JSONObject commandInfo = new JSONObject();
			commandInfo.put("lotteryId", "");
				commandInfo.put("userId", Yonghuzhongxin.userIdTouzhu);
			commandInfo.put("beginTime", "");
			commandInfo.put("encashStatus", ""+betRecordType);
			commandInfo.put("busiCode", busiCode);
			commandInfo.put("orderType", "0");
			commandInfo.put("pageNo", ""+pageNumber);
			commandInfo.put("endTime", "");
			commandInfo.put("pageAmount", ""+pageAmount);

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("protocol", "1.0.0");
			jsonRequest.put("protocolType", "request");
			jsonRequest.put("commandInfo", commandInfo);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The title listener toggles the play-way popup: it closes it if open and otherwise
			// shows it under the tapped view.
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, v, 0, 0, ActivityLishixiangqing.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_imgbtn:
			// 点击筛选按钮
			rightBtn = (ImageButton) v;
			showRightPop();
			break;
		default:
			break;
		}
	}


	/**
	 * Each parsed item is appended to the returned list. A malformed item makes the whole
	 * parse fail with a RuntimeException.
	 */
	public ArrayList<ChaxunHistoryItem> parseJSON(Object JsonText){
		ArrayList<ChaxunHistoryItem> list=new ArrayList<ChaxunHistoryItem>();
		try {
			// Expects the rows in data.list. A missing "data" or "list" throws a JSONException,
			// which is rethrown and then caught by the handler in getData.
			JSONObject json=new JSONObject(JsonText.toString());
			JSONObject data = json.getJSONObject("data");
			JSONArray list_data=data.getJSONArray("list");
			for(int i=0;i<list_data.length();i++){
				JSONObject history_item=list_data.getJSONObject(i);
				String arrive_date=history_item.optString("arrive_date");
				JSONObject address=history_item.getJSONObject("address");
				
				ChaxunHistoryItem his_item=new ChaxunHistoryItem();
				
				// Spending orders take the shop name and income orders take the user name. Both go
				// into the same shopname field.
				if(check_state==0){					
					JSONObject shop=history_item.getJSONObject("shop");
					String shopname =shop.optString("name");
					his_item.setShopname(shopname);
				}else{
					JSONObject shop=history_item.getJSONObject("user");
					String username =shop.optString("name");
					his_item.setShopname(username);
				}
				
				// These optString reads do not fail when a key is absent. Only the getJSONObject,
				// getJSONArray and getString calls require their keys.
				String province_name=address.optString("province_name");
				String city_name=address.optString("city_name");
				String town_name=address.optString("town_name");
				String detail=address.optString("detail");
				String arrive_weekday=history_item.optString("arrive_weekday");
				String arrive_time=history_item.optString("arrive_time");
				String amount=history_item.optString("amount");
				JSONArray cate_name=history_item.getJSONArray("categories");
				// Only the first category name is kept, even when the array holds several.
				String name="";
				
				// An empty "categories" array throws here. Like a missing "address", this ends the
				// whole loop and the parse fails.
				name=cate_name.getString(0);
				
				his_item.setAmount(amount);
				his_item.setArrive_date(arrive_date);
				
				his_item.setArrive_weekday(arrive_weekday);
				his_item.setArrive_time(arrive_time);
				his_item.setCity_name(city_name);
				his_item.setProvince_name(province_name);
				his_item.setTown_name(town_name);
				his_item.setName(name);
				his_item.setDetail(detail);
				his_item.setCheck_state(check_state);
				list.add(his_item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return list;
	}
	
	private String czId = "0";

	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		// The switcher is closed first, whatever the choice, so the list is visible while it
		// reloads.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		// A repeated click on the current choice only closes the popup. A new choice resets czId,
		// stores id in betRecordType and reloads from page 1.
		if (!isSameClick) {
			czId = "0";
			showProgressDialog(getString(R.string.loading_data));
			betRecordType = id;
			mRefreshListView.downRefresh();
		}
	}

	ToggleButton[] tbSearchType;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		for (int i = 0; i < tbSearchType.length; i++) {
			// The listener is removed before setChecked so that unchecking the other buttons does
			// not re-enter this method, and it is re-added afterwards. The pressed button ends up
			// as the only one checked, and its index becomes the id; pressing the third button
			// gives currentId 2.
			tbSearchType[i].setOnCheckedChangeListener(null);
			boolean isSelected = buttonView == tbSearchType[i];
			if (isSelected) {
				currentId = i;
			}
			tbSearchType[i].setChecked(isSelected);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false, currentId, "");
	}
	


	private void showRightPop() {
		// Built on the first tap and reused for later taps.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();

	}

	/**
	 * Filter menu under the right title button with five options. Each option sets czId, closes
	 * the menu and reloads the list.
	 */
	class PopView implements View.OnClickListener {

		private PopupWindow title_rightPop;
		private View view;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityLishixiangqing.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);
		}

		private void show() {

			// The PopupWindow is created once and reused. It is made focusable so it takes input
			// focus while shown.
			if (title_rightPop == null) {
				title_rightPop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			title_rightPop.showAsDropDown(rightBtn);
		}

		private void dismiss() {
			if (title_rightPop != null) {
				if (title_rightPop.isShowing()) {
					title_rightPop.dismiss();
				}
			}
		}

		@Override
		public void onClick(View view) {
			// Closes the menu before the reload starts.
			dismiss();
			switch (view.getId()) {
			case R.id.textView0:
				czId = "0";
				break;
			case R.id.textView1:
				czId = "1";
				break;
			case R.id.textView2:
				czId = "2";
				break;
			case R.id.textView3:
				czId = "3";
				break;
			case R.id.textView4:
				// The fifth option maps to "5"; no option sets "4".
				czId = "5";
				break;
			}

			// downRefresh clears the list and reloads page 1. The response handler dismisses this
			// dialog on success and on error.
			showProgressDialog();
			mRefreshListView.downRefresh();
		}

	}

}

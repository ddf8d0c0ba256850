/*
 * Shows a paged, pull-to-refresh list of service results for one category and opens a detail
 * screen when an item is tapped. onCreate reads the category from the intent, binds the list,
 * wires the refresh, load-more and click listeners, then starts a refresh. Every reload ends in
 * getData, whether it comes from pull-down, a play-way change or the right-hand filter popup.
 * getData posts a page request and appends the parsed items to mDataList, the list the adapter
 * shows. currentPage changes only when a response arrives, so load-more asks for the page after
 * the last one received.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.ResultListAdapter;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.ItemDaohangfenlei;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.PlayWayView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 聚合结果列表
 * 
 */
public class ActivityResultList extends BaseActivity implements
		View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener,
		PlayWayView.IPlayWayChangeCallBack {

	@InjectView(R.id.listview)
	public FlsdListView mRefreshListView;// 数据列表控件

	/**
	 * Backing list shared with the adapter; a refresh clears it and each successful page response
	 * appends to it.
	 */
	private ArrayList<Rating> mDataList = new ArrayList<Rating>();// 存放得到的所有数据
	private ResultListAdapter mAdapter;

	public static final int pageSize = 20;
	/**
	 * Also sent as the request size; a page shorter than this marks the list as fully loaded.
	 */
	private int pageAmount = pageSize;// 每页展示数据的数目，固定
	private int currentPage = 1; 

	private int betRecordType = 0;// 记录当前列表类型

	private String dataType = BetRecordAdapter.DataType_BR;

	// 下拉刷新
	private FlsdListView.OnDownRefreshListener onDownRefreshListener = new FlsdListView.OnDownRefreshListener() {
		@Override
		public void onDownRefresh() {
			// Clearing first keeps the new page 1 from being appended after stale items. The
			// listener itself is passed so getData can report completion or error back to the
			// list.
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			getData(this, betRecordType, 1);
		}
	};
	private int TotalNum;


	/**
	 * Keeps one decimal place for kilometre distances, so 1.5 km formats as 1.5.
	 */
	private DecimalFormat df = new DecimalFormat("##.0");
	private CaipiaoService mCaipiaoService;

	private PopupWindow mPop;// 导航分类列表浮层
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_list);
		setTitleViewBackground(R.drawable.black);
		betRecordType = getIntent().getIntExtra("betRecordType", -1);
		category_ids = getIntent().getStringExtra("category_ids");
		name=getIntent().getStringExtra("name");
		Log.i("category_ids",""+betRecordType);
		setTitleLeftButtonVisibility(true);
		mCaipiaoService = ((LotteryApplication) getApplication())
				.getCaipiaoService();
		// Injection must come before findView and the listener setup, which use mRefreshListView.
		// initData runs last so the refresh it triggers already has its listener.
		ButterKnife.inject(this);
		findView();
		setOnClickListener();
		initData();
	}

	private void findView() {
		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
		mPop = PlayWayView.getPopWin(v, this);
	}

	private void setOnClickListener() {
		mRefreshListView.setOnDownRefreshListener(onDownRefreshListener);
		mRefreshListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
			@Override
			public void onUpLoadMore() {
				// Requests the page after the last one that succeeded; after a failure currentPage
				// is unchanged, so the next attempt asks for the same page.
				getData(this, betRecordType, currentPage + 1);
			}
		});
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is cast to Rating, and only its id is passed to the detail
                // screen.
                Rating  chaxunResultItem=(Rating) parent.getItemAtPosition(position);
				Intent intent=new Intent(ActivityResultList.this, ActivityServiceDetail.class);
				intent.putExtra("id",chaxunResultItem.id);
				startActivity(intent);
			}
		});
	}


	private String category_ids;
	private String name;
	private ItemDaohangfenlei itemDaohang;

	private void initData() {// 获取intent传过来的参数 初始化数据
		Intent intent = getIntent();
		// getExtras() is used directly, so the launching intent is expected to carry an extras
		// bundle.
		itemDaohang = (ItemDaohangfenlei) intent.getExtras().getSerializable("data");
		// A category_ids extra takes precedence and the name extra becomes the title. Otherwise
		// the serialized navigation item supplies both title and id; if that is absent as well,
		// category_ids stays empty.
		if (TextUtils.isEmpty(category_ids)) {
			if (itemDaohang != null) {
				System.out.println("id:" + itemDaohang.getId());
				System.out.println("name:" + itemDaohang.getName());
				setCenterTitle(itemDaohang.getName());
				category_ids = itemDaohang.getId()+"";
			}
		} else {
			setCenterTitle(name);
		}

		mAdapter = new ResultListAdapter(this, mDataList, dataType);
		mAdapter.typeCurrent = intent.getIntExtra("type",0);
		mRefreshListView.setAdapter(mAdapter);
		showProgressDialog();
		// Fires the down-refresh listener, which issues the first request for page 1.
		mRefreshListView.downRefresh();

	}

	/**
	 * Negative input gives the cannot-compute text; below 1000 stays in metres (850 gives 850米);
	 * otherwise it converts to kilometres (1500 gives 1.5公里).
	 */
	public String getDistance(int m) {
		if (m < 0)
			return "无法计算";
		else if (m < 1000) {// 小于1千米，转换成米
			return m + "米";
		} else {// 转换成公里
			return (df.format(m / 1000.0) + "公里");
		}
	}

	// 获取服务器数据
	private void getData(final FlsdListView.OnLoadDataListener listener, int betType,
			final int pageNumber) {

		dismissNoDataAlert();
		showProgressDialog();
		ApiRequest request = new ApiRequest("/service/list");
		request.setParam("page", pageNumber);
		request.setParam("size", pageAmount);
		request.setParam("order", "default");
		request.setParam("category_ids", category_ids);
		request.setParam("location_lat", BaseInfo.location_lat);
		request.setParam("location_lng", BaseInfo.location_lng);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				listener.onError(200);
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				boolean isAllLoaded = false;
				// Recorded before parsing, so the page counts as loaded even if parsing then
				// throws.
				currentPage = pageNumber;
				try {
					List<Rating> data = JSON.parseArray(response.getObjectData().getString("list"),Rating.class);

					mDataList.addAll(data);

					// A short page means there is no more data: with pageAmount 20, a reply of 13
					// items sets isAllLoaded.
					if(data.size() <pageAmount) {
						isAllLoaded=true;
					}
					mAdapter.notifyDataSetChanged();
					listener.onComplete(isAllLoaded);
					// Checked after appending, so the empty state shows only when the whole list
					// is empty, not just this page.
					if (mDataList.size() == 0) {
						showNoDataTv("哎哟~竟然没有找到~好尴尬");
						mRefreshListView.footHide();
						showNoDataAlert(R.drawable.img_meiyouzhaodao_2x);
					} else {
						dismissNoDataTv();
						dismissNoDataAlert();
					}
				} catch(Exception e) {
					e.printStackTrace();
					showNoDataAlert(R.drawable.img_wangluo_2x);
					listener.onError(200);
				}


				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure","code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
				showToast(""+response.getMessage());

				listener.onError(200);
			}
		});
	}

	private ImageButton rightBtn;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_imgbtn:
				// Stored so PopView.show can anchor the dropdown under this button; show depends
				// on it being set here first.
				rightBtn = (ImageButton) v;
				showRightPop();
				break;
			default:
				break;

		}
	}

	/**
	 * 生成空的占位数据
	 */
	public ArrayList<Rating> parseJSON(JSONArray jsonArr) {
		ArrayList<Rating> list = new ArrayList<Rating>();
		for (int i = 0; i < pageSize; i++) {
			Rating item = new Rating();
			list.add(item);
		}
		return list;
	}

	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		// A new selection resets czId to 0, stores the new type and reloads from page 1 through
		// downRefresh. Clicking the current selection only closes the popup.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		if (!isSameClick) {
			czId = "0";
			showProgressDialog(getString(R.string.loading_data));
			betRecordType = id;
			mRefreshListView.downRefresh();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		// Listeners are removed around setChecked so that changing the other buttons does not call
		// this method again. The loop leaves only the tapped button checked, and its index becomes
		// the new type.
		for (int i = 0; i < tbSearchType.length; i++) {
			tbSearchType[i].setOnCheckedChangeListener(null);
			boolean flag = buttonView == tbSearchType[i];
			if (flag) {
				currentId = i;
			}
			tbSearchType[i].setChecked(flag);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false, currentId, "");
	}

	ToggleButton[] tbSearchType;

	private void showRightPop() {
		// The filter popup object is created on first use and reused afterwards.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}

	private PopView popView;

	/** 右侧筛选弹窗 */
	class PopView implements View.OnClickListener {
		private View view;

		private PopupWindow title_rightPop;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityResultList.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);

		}

		private void show() {
			// The window is built once; setFocusable(true) lets it take input focus while shown,
			// and it gets a transparent background drawable.
			if (title_rightPop == null) {
				title_rightPop =new PopupWindow(view, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			title_rightPop.showAsDropDown(rightBtn);
		}

		private void dismiss() {
			if (title_rightPop != null && title_rightPop.isShowing()) {
				title_rightPop.dismiss();
			}
		}

		@Override
		public void onClick(View view) {
			dismiss();
			// Each option sets czId (textView4 maps to 5, not 4), then the list reloads from page
			// 1.
			switch (view.getId()) {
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
					czId = "5";
					break;
				case R.id.textView0:
					czId = "0";
					break;

			}

			showProgressDialog();
			mRefreshListView.downRefresh();

		}

	}

	private String czId = "0";

}

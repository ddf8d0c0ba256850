/*
 * Shows a paged feed list fetched by POST to /feeds/list, driven by FlsdListView's pull-to-refresh
 * and load-more callbacks. A pull down clears mDataList and asks for page 1, and load-more asks
 * for currentPage + 1. Each successful reply sets currentPage, parses its list array into
 * ItemQianbao2 entries, appends them and tells the list widget whether the end was reached.
 * Tapping an entry passes it to FaxianDetail. Two popups, one from the title and one from the
 * right image button, change betRecordType, dataType or czId and then restart the list with
 * downRefresh.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.FaxianAdapter;
import cn.weldatra.app.model.CouponItem;
import cn.weldatra.app.model.user.ItemQianbao2;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.zentarex.common.util.AnimUtils;
import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Faxian extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PlayWayView.IPlayWayChangeCallBack {

	public static final int pageSize = 20;

	@InjectView(R.id.listview)
	public FlsdListView mRefreshListView;
	
	private FaxianAdapter mAdapter;// 数据适配器
	private ArrayList<ItemQianbao2> mDataList = new ArrayList<ItemQianbao2>();// 数据集合
	private PopupWindow mPop;
	private List<Integer> coupon_biaoji=new ArrayList<Integer>();
	/**
	 * Sent as size on every request and compared with each reply's length to detect the last page.
	 */
	private int pageAmount = 20;
	private int currentPage = 1;
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	/****
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * +++++++++新加类型分页现有参数++++++++
	 ****/
	private int page;
	private int size;
	
	private String TAG = "BetRecordActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian);
		betRecordType = getIntent()
				.getIntExtra("betRecordType", 0);
		setTitleViewBackground(R.drawable.toggle_on);
		ButterKnife.inject(this);
		findView();
		setOnClickListener();
		initData();
	}

	/**
	 * 根据ID查找views
	 */
	private void findView() {

		// 弹出界面
		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);

		// The activity is passed as the callback; it implements IPlayWayChangeCallBack, whose
		// playWayChange handles a choice.
		mPop = PlayWayView.getPopWin(v, this);

		getString(R.string.record);
		setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		setCenterTitle((byte) 0, R.string.title_information, mTitleClickListener);
		/*** +++++++新加类型分页使用参数++++++****/
		page=0;
		size=10;


		//获取标题右边按钮
		rightBtn = getRightImageBtn();
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * 设置对应功能点的点击事件
	 */
	private void setOnClickListener() {
		// 列表下拉刷新回调函数
		mRefreshListView
				.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

					@Override
					public void onDownRefresh() {
						// 清空数据集合
						mDataList.clear();
						getData(this, betRecordType, 1);
						mAdapter.notifyDataSetChanged();
					}
				});

		// 列表加载更多回调函数
		mRefreshListView
				.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

					@Override
					public void onUpLoadMore() {
						// 数据加载逻辑
						getData(this, betRecordType, currentPage + 1);
					}
				});
		// 适配器列表Item点击事件
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// The list's positions run one ahead of mDataList, so position 1 is mDataList
				// index 0.
				ItemQianbao2 item = mDataList.get(position - 1);
				item.getCoupontItem().getType();//positon - 1不加报错，反正我就加着
				Intent intent = new Intent(Faxian.this, FaxianDetail.class);
				// The item goes as a Serializable extra; FaxianDetail reads it back under the same
				// key and needs its coupon item's h5_url.
				intent.putExtra("BetRecordItem", item);
				startActivity(intent);

			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		mAdapter = new FaxianAdapter(this,mDataList, dataType);// 实例化数据适配器
		mRefreshListView.setAdapter(mAdapter);
		// Must follow setAdapter, because the refresh callback calls notifyDataSetChanged on
		// mAdapter.
		mRefreshListView.downRefresh();
	}

	/**
	 * listener is whichever refresh or load-more callback asked; every outcome reports back to it
	 * through onComplete or onError(200).
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener,
			final int betRecordType, final int pageNumber) {
		showProgressDialog();
		
		final ApiRequest request = new ApiRequest("/feeds/list");
		request.setParam("page", pageNumber);
		request.setParam("size", pageAmount);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				listener.onError(200);
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				boolean isAllLoaded = false;
				try {
					// Set before parsing, so a reply whose parsing throws still moves currentPage
					// to this page number.
					currentPage = pageNumber;
					JSONArray jsonArray = response.getObjectData()
							.getNativeObject().optJSONArray("list"); // 返回的是JSONArray
					ArrayList<ItemQianbao2> data = parseJSON(jsonArray);
					// Detects the end of the data: with pageAmount 20, a reply of 20 rows keeps
					// load-more on, while 7 rows, or 0 from an empty list, marks everything
					// loaded.
					if (data == null) {
						isAllLoaded = true;
					} else {
						mDataList.addAll(data);
						if (data.size() < pageAmount) {
							isAllLoaded = true;
						}
					}
					mAdapter.notifyDataSetChanged();
					listener.onComplete(isAllLoaded);

				} catch (Exception e) {
					e.printStackTrace();
					listener.onError(200);
				}
				dismissProgressDialog();

			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:"
						+ response.getMessage());
				dismissProgressDialog();
				showToast(response.getMessage() + "");
				listener.onError(200);

			}
		});

	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_imgbtn:
			showRightPop();
			break;
		default:
			break;
		}

	}

	/**
	 * 解析JSON数据 填入到对应数据集合中
	 */
	public ArrayList<ItemQianbao2> parseJSON(JSONArray jsonArr) {// 返回的数据
		// Builds a new list on each call. A missing field falls back to 0 or an empty string
		// through optInt and optString, and an element that is not an object is skipped after its
		// stack trace is printed.
		ArrayList<ItemQianbao2> list = new ArrayList<>();
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				JSONObject item_list = jsonArr.getJSONObject(i);
				ItemQianbao2 item = new ItemQianbao2();
				CouponItem coutontItem = new CouponItem();
				// 1.parse
				coutontItem.setId(item_list.optInt("id"));
				coutontItem.setCover(item_list.optString("cover"));
				coutontItem.setType(item_list.optInt("type_id"));
				coutontItem.setSubject(item_list.optString("subject"));
				coutontItem.setH5_url(item_list.optString("h5_url"));
				coutontItem.setCount_likes(item_list.optInt("count_likes"));
				coutontItem.setCount_comments(item_list.optInt("count_comments"));
				coutontItem.setCount_shares(item_list.optInt("count_shares"));
				// Records each element's index within this page, so the list grows with every page
				// parsed and repeats 0 to n-1.
				coupon_biaoji.add(i);


				item.setType(betRecordType);
				item.setCoupontItem(coutontItem);
				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	PopView popView;

	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		if (mPop.isShowing())
			mPop.dismiss();
		if (!isSameClick) {
			// Ids 0 to 4 select DataType_BR and 5 selects DataType_ZH; other ids keep the previous
			// dataType but still become betRecordType.
			switch (id) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				dataType = BetRecordAdapter.DataType_BR;
				break;
			case 5:
				dataType = BetRecordAdapter.DataType_ZH;
				break;
			default:
				break;
			}
			czId = "0";
			betRecordType = id;
			mRefreshListView.downRefresh();
		}
	}

	private ImageView rightBtn;

	ToggleButton[] tbSearchType;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		// Listeners are detached while each button's checked state is set, so setChecked does not
		// re-enter this method; only the tapped button stays checked, and its index becomes the
		// new id.
		for (int i = 0; i < tbSearchType.length; i++) {
			tbSearchType[i].setOnCheckedChangeListener(null);

			if (buttonView == tbSearchType[i]) {
				currentId = i;

			}
			tbSearchType[i].setChecked(buttonView == tbSearchType[i]);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false, currentId, "");
	}

	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, v, 0, 0, Faxian.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};

	private String czId = "0";

	private void showRightPop() {
		// One PopView is built on first use and reused afterwards, along with its popup window.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation after every finish, whatever triggered it.
		AnimUtils.animOut(this);
	}

	class PopView implements View.OnClickListener {
		private PopupWindow title_rightPop;
		private View view;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(Faxian.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);
		}

		/**
		 * The PopupWindow is created on the first show only and then re-anchored below rightBtn
		 * each time; it is focusable, with a fully transparent background drawable.
		 */
		private void show() {
			if (title_rightPop == null) {
				title_rightPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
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
			// Closes the popup before applying the choice. textView0 to textView3 set czId "0" to
			// "3", while textView4 sets "5", and any choice then restarts the list with
			// downRefresh.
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
				czId = "5";
				break;
			}
			mRefreshListView.downRefresh();
		}
	}
}

/*
 * Shows a paged list of system notifications, loading each page from the /messages/list endpoint
 * and parsing it into items for AdapterXiaoxi. A pull-down refresh clears the list and requests
 * page 1. A pull-up increments currentPage and requests the next page. getData's callbacks append
 * the results, decide whether everything is loaded and toggle the no-data alert. The popup menus
 * and toggle buttons change betRecordType or czId and then call downRefresh, so each filter change
 * goes through the same reload path. mDataList is shared by the callbacks and the adapter, and
 * changes to it are followed by notifyDataSetChanged.
 */
package cn.weldatra.app.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterXiaoxi;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.model.user.ItemXiaoxi;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityXiaoxi extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
PlayWayView.IPlayWayChangeCallBack {
	public static final int pageSize = 20;
	private ArrayList<ItemXiaoxi> mDataList = new ArrayList<ItemXiaoxi>();
	private AdapterXiaoxi mAdapter;
	/**
	 * Number of items requested per page; a reply shorter than this marks the end of the list.
	 */
	private int pageAmount = 10;
	/**
	 * The 1-based page last requested; a pull-up increments it before requesting, and a failed or
	 * timed-out request steps it back.
	 */
	private int currentPage = 1;
	private FlsdListView mRefreshListView;
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private String TAG = "BetRecordActivity";
	private int TotalNum;
	private ImageButton rightBtn;
	private PopupWindow mPop;
	ToggleButton[] tbSearchType;
	private FlsdListView.OnDownRefreshListener onDownRefreshListener = new FlsdListView.OnDownRefreshListener() {
		@Override
		public void onDownRefresh() {
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			// Passes itself as the listener, so getData's callbacks report completion back to the
			// list view's refresh.
			getData(this, betRecordType, 1);
		}
	};
	/**
	 * Toggles the play-way popup built in findView, anchoring it under the tapped view.
	 */
	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, view, 0, 0,
						ActivityXiaoxi.this);
				mPop.showAsDropDown(view, 0, 0);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxizhongxin_list_activity);
		// Defaults to 0 when the launching intent carries no betRecordType.
		betRecordType = getIntent().getIntExtra("betRecordType", 0);
		setTitleLeftButtonVisibility(true);
		findView();
		setOnClickListener();
		initData();
	}
	
	private void findView(){
		mRefreshListView=(FlsdListView) findViewById(R.id.listview);
		View v = this.getLayoutInflater()
				.inflate(R.layout.switch_rule_layout, null);
		mPop = PlayWayView.getPopWin(v, this);
		setTitleViewBackground(R.drawable.black);
		getCenterTextView().setText("系统通知");
	}

	public void refresh() {
		mRefreshListView.downRefresh();
	}

	private void setOnClickListener() {
		mRefreshListView.setOnDownRefreshListener(onDownRefreshListener);
		mRefreshListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
			@Override
			public void onUpLoadMore() {
				// Pre-increment: with currentPage 2 this requests page 3, and if that fails
				// getData sets currentPage back to 2.
				getData(this, betRecordType, ++currentPage);
			}
		});

	}

	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels is handed to the adapter.
		mAdapter = new AdapterXiaoxi(this, mDataList,
				dataType, dm.widthPixels);
		mRefreshListView.setAdapter(mAdapter);
		// The adapter is created before the first downRefresh because onDownRefresh dereferences
		// mAdapter.
		mRefreshListView.downRefresh();
	}

	/**
	 * The listener is told of completion on every outcome; timeout and failure also step
	 * currentPage back to the last page loaded.
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener,
			final int betType, final int pageNumber) {
		ApiRequest request = new ApiRequest("/messages/list");
		request.addParam("page", pageNumber);
		request.addParam("size", pageAmount);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				// Only pages past the first are stepped back; page 1 has no earlier page to return
				// to.
				if (pageNumber > 1) {
					currentPage = pageNumber - 1;
				}
				listener.onComplete(false);
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				System.out.println("消息记录返回:"
						+ response.getResponseString());
				try {
					// Page 1 replaces the list contents, and later pages append to it.
					if (pageNumber == 1) {
						mDataList.clear();
					}
					boolean isAllLoaded = false;
					JSONArray jsonArray = response.getObjectData()
							.getNativeObject().getJSONArray("list");
					ArrayList<ItemXiaoxi> data = parseJSON(jsonArray);
					mDataList.addAll(data);
					// Example: with pageAmount 10, a reply of 7 items sets isAllLoaded and tells
					// the list view no pages remain, while exactly 10 items leaves loading more
					// enabled.
					if (data.size() < pageAmount) {
						isAllLoaded = true;
					} else if (data.size() == 0) {
					}
					mAdapter.notifyDataSetChanged();
					// The empty state is judged on the whole list, so a short later page does not
					// show the alert while earlier items are present.
					if (mDataList.size() == 0) {
						mRefreshListView.footHide();
						showNoDataAlert(R.drawable.img_nosys_tip);
					} else {
						dismissNoDataTv();
						dismissNoDataAlert();
					}
					listener.onComplete(isAllLoaded);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while reading the reply still completes the listener, so the
					// list view is told the load ended.
					listener.onComplete(false);
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				if (pageNumber > 1) {
					currentPage = pageNumber - 1;
				}
				listener.onComplete(false);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_imgbtn:
			rightBtn = (ImageButton) v;
			showRightPop();
			break;
		default:
			break;
		}
	}

	/**
	 * Each element is parsed inside its own try block, so a bad entry is skipped instead of
	 * aborting the whole page.
	 */
	public ArrayList<ItemXiaoxi> parseJSON(JSONArray jsonArr) {
		ArrayList<ItemXiaoxi> list = new ArrayList<ItemXiaoxi>();
		// Indexed by type_id minus 1, so type_id 1 to 3 pick the three labels. A missing type_id
		// reads as 0, and any value outside that range throws and drops that item.
		String ball[]={"系","红","券"};
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				JSONObject temp = jsonArr.getJSONObject(i);
				ItemXiaoxi item = new ItemXiaoxi();
				item.setId(temp.optString("id"));//通知消息的ID
				item.setTitle(temp.optString("name"));//标题名称
				item.setType_id(temp.optInt("type_id"));//系统：1 红包：2 优惠券：3
				item.setContent(temp.optString("description"));//消息内容
				item.setCreated_at(temp.optLong("created_at"));//消息的创建时间 时间戳
				item.setTime(temp.optString("datetime"));//时间
				item.setIs_read(temp.optBoolean("is_read"));
				item.setBall(ball[item.getType_id()-1]);
				list.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	@Override
	public void playWayChange(boolean isSameClick, int id, String name) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		// Re-selecting the current choice only closes the popup. A new choice resets czId to "0",
		// stores the id as betRecordType and reloads from page 1.
		if (isSameClick) {
			return;
		} else {
			czId="0";
			betRecordType = id;
			mRefreshListView.downRefresh();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		// Each listener is detached while setChecked runs so these programmatic changes do not
		// re-enter this method. Only the tapped button stays checked, and its index becomes the
		// new type.
		for (int i = 0; i < tbSearchType.length; i++) {
			tbSearchType[i].setOnCheckedChangeListener(null);
			boolean isChecked1 = buttonView == tbSearchType[i];
			if (isChecked1) {
				currentId = i;
			}
			tbSearchType[i].setChecked(isChecked1);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false, currentId,"");
	}

	private PopView popView;

	private void showRightPop() {
		// The filter popup is built on first use and reused afterwards.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}

	private String czId = "0";

	/**
	 * Right-hand filter menu; each entry closes the menu, sets czId and triggers a reload from
	 * page 1.
	 */
	class PopView implements android.view.View.OnClickListener {

		private View view;
		private PopupWindow title_rightPop;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityXiaoxi.this,
					R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);

		}

		private void show() {
			if (title_rightPop == null) {
				title_rightPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// A transparent background drawable plus focusable lets the window take touches
				// and close when touched outside.
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color
						.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			// Anchored under rightBtn, which onClick stores before calling showRightPop.
			title_rightPop.showAsDropDown(rightBtn);
		}

		private void dismiss() {
			if (title_rightPop != null && title_rightPop.isShowing()) {
				title_rightPop.dismiss();
			}
		}

		@Override
		public void onClick(View v) {
			dismiss();
			switch (v.getId()) {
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
				// The fifth entry maps to "5", not "4".
				czId = "5";
				break;
			default:
				break;
			}
			mRefreshListView.downRefresh();
		}
	}
}

/*
 * Shows a paged list of the shops the user has saved. A pull-down clears the list and fetches page
 * 1, and a pull-up fetches the page after `currentPage`. `getData` posts page and size to the
 * follows endpoint, and `parseJSON` turns the returned list into `Rating` rows, which are added to
 * `mDataList`, the same list the adapter shows. After each load the list widget is told whether
 * the last page was reached. Tapping a row opens its first product's detail. Choices in the title
 * popup, the toggle buttons and the right-hand popup each restart the load with a pull-down
 * refresh.
 */
package cn.weldatra.app.activity.mine;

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

import solrivio.demo.ActivityServiceAddress;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.ChaxunResultDetail;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.ShoucangAdapter;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShoucang extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, PlayWayView.IPlayWayChangeCallBack {
	
	private PopupWindow mPop;
	private FlsdListView mRefreshListView;
	/**
	 * The same instance is handed to `ShoucangAdapter`, so adding rows here and calling
	 * `notifyDataSetChanged` is what updates the list on screen.
	 */
	private ArrayList<Rating> mDataList = new ArrayList<Rating>();
	public static final int pageSize = 20;
	/**
	 * Sent as the request size and also used as the full-page threshold that decides whether more
	 * pages remain.
	 */
	private int pageAmount = 20;	
	private int TotalNum;
	/**
	 * The last page loaded with success, 1-based. It is only changed inside the success callback.
	 */
	private int currentPage = 1;
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private String TAG = "BetRecordActivity";
	
	/**
	 * 收藏店铺adapter
	 */
	private ShoucangAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang);

		/**
		 * 获取传入的参数betRecordType
		 */
		betRecordType = getIntent().getIntExtra("betRecordType", 0);

		setTitleLeftButtonVisibility(true);
		findView();
		setOnClickListener();
		initData();
	}
	
	@Override
	protected void onRestart() {
		// Reloads from page 1 whenever the user comes back to this screen, for example after
		// viewing a service detail.
		super.onRestart();
		// 刷新方法
		mRefreshListView.downRefresh();
	}

	private void findView() {
		mRefreshListView = (FlsdListView) findViewById(R.id.listview);
		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
		// The activity is passed as the callback, so a choice in this popup arrives in
		// `playWayChange`.
		mPop = PlayWayView.getPopWin(v, this);
		setTitleViewBackground(R.drawable.black);
		setCenterTitle((byte)0, "收藏", mTitleClickListener);
		rightBtn = getRightImageBtn();
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}
	private ImageView rightBtn;
	ToggleButton[] tbSearchType;
	private void setOnClickListener() {
		/**
		 * 下拉刷新
		 */
		mRefreshListView.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
			@Override
			public void onDownRefresh() {
				// The old rows are cleared before page 1 is requested; otherwise the fresh first
				// page would be appended after stale data.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				// The refresh listener passes itself in, so `getData` reports `onComplete` or
				// `onError` back to the list widget.
				getData(this, betRecordType, 1);
			}
		});

		/**
		 * 上拉加载更多
		 */
		mRefreshListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
			@Override
			public void onUpLoadMore() {
				// With pages 1 and 2 loaded, `currentPage` is 2 and this requests page 3. After a
				// failed load `currentPage` stays the same, so the same page is tried again.
				getData(this, betRecordType, currentPage + 1);
			}
		});

		/**
		 * 设置listview的item的点击事件
		 */
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Rating temp = (Rating)parent.getAdapter().getItem(position);
				List<Product> productList = temp.getProduct();
				// The product list is null when the shop had no `product` array or an empty one in
				// the response; in that case a toast is shown instead.
				if (productList != null && productList.size() > 0) {					
					Intent intent = new Intent(ActivityShoucang.this, ActivityServiceDetail.class);
					// The product id is kept as text and must be a whole number here, or
					// `parseInt` throws.
					intent.putExtra("id", Integer.parseInt(productList.get(0).getId()));
					startActivity(intent);
				}else {
					showToast(temp.getName() + "暂时没有发布服务喔~");
				}
			}
		});
	}
	
	/**
	 * 设置标题监听事件
	 */
	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicking the title toggles the popup: a second click closes it.
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				// 设置监听事件回调
				PlayWayView.showPop(mPop, v, 0, 0, ActivityShoucang.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};

	private void initData() {
		// The adapter must exist before `downRefresh`, because the refresh callback calls
		// `mAdapter.notifyDataSetChanged`.
		mAdapter = new ShoucangAdapter(this, mDataList, dataType);
		mRefreshListView.setAdapter(mAdapter);
		/**
		 * 弹出loading对话框并刷新
		 */
		showProgressDialog();
		// This fires the down-refresh listener, so the first page is fetched through the same path
		// as a manual pull-down.
		mRefreshListView.downRefresh();
	}
	
	
	/**
	 * 点击进入查询网点
	 */
	private void doShaixuandidian() {
		Intent intent = new Intent(this, ActivityServiceAddress.class);
		intent.putExtra("isDingdian", true);
		startActivity(intent);
	}
	
	private void doChakanShoucang(Rating item) {
		Intent intent = new Intent(this, ChaxunResultDetail.class);
		intent.putExtra("id", item.getId());
		startActivity(intent);
	}

	/**
	 * 获取接口数据
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener, int betType, final int pageNumber) {
		/**
		 * 显示加载进度
		 */
		showProgressDialog();
		ApiRequest request = new ApiRequest("/follows/listShops");
		// Page numbers start at 1, matching the first value of `currentPage`.
		request.setParam("page", pageNumber);
		request.setParam("size", pageAmount);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				// Every failure path reports the same code 200 to the list widget.
				listener.onError(200);
			}
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				boolean isAllLoaded = false;
				try {
					// The page number is recorded only after the list is read, so it does not
					// advance if the response body fails to parse.
					JSONArray jsonArr = response.getObjectData().getNativeObject().getJSONArray("list");
					/**
					 * 将每一页查询显示的数据list追加到mDataList中
					 */
					ArrayList<Rating> data = parseJSON(jsonArr);
					currentPage = pageNumber;// 更新当前页
					if (data == null) {
						isAllLoaded = true;
					} else {
						mDataList.addAll(data);
						// With a page size of 20, a reply of 7 rows marks the end. A final page of
						// exactly 20 rows does not; the next pull-up then gets 0 rows, and since 0
						// < 20 it is marked complete.
						if (data.size() < pageAmount) {
							isAllLoaded = true;
						}
					}
					
					/**
					 * 更新数据
					 */
					mAdapter.notifyDataSetChanged();
					// 加载完成
					listener.onComplete(isAllLoaded);

					// 页面无数据的处理
					if (mDataList.size() == 0) {
						// When the list is still empty after loading, the footer is hidden and the
						// empty-state text and image are shown; otherwise both are removed.
						showNoDataTv("亲，快去收藏您的第一个意中人吧~");
						mRefreshListView.footHide();
						showNoDataAlert(R.drawable.img_kongjieguo_2x);
					} else {
						dismissNoDataTv();
						dismissNoDataAlert();
					}
				} catch (Exception e) {
					// Any exception is caught here, such as a reply without a `list` array. The
					// widget then gets `onError`, and the dialog is still dismissed on the line
					// after the catch.
					e.printStackTrace();
					listener.onError(200);
				}
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				// 显示获取数据失败的toast
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				// Unlike the timeout path, a server failure also shows the server's message in a
				// toast.
				dismissProgressDialog();
				listener.onError(200);
				showToast("" + response.getMessage());
			}
		});
	}
	
	/**
	 * 接口返回的数据转成java中数组
	 */
	public ArrayList<Rating> parseJSON(JSONArray jsonArr) {
		// An empty array gives an empty list. Missing fields fall back to the `opt*` defaults, 0
		// for numbers and an empty string for text. Categories and products stay null when their
		// array is absent or empty.
		ArrayList<Rating> list = new ArrayList<Rating>();
		JSONObject itemObj;
		Rating item;
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				itemObj = jsonArr.getJSONObject(i);
				JSONArray cateArr = itemObj.optJSONArray("categories");
				JSONArray proArr = itemObj.optJSONArray("product");
				item = new Rating();
				List<String> cateList = null;
				List<Product> productList = null;
				item.setId(itemObj.optInt("id"));
				item.setName(itemObj.optString("name"));
				item.setAvatar(itemObj.optString("avatar"));
				item.setStar(itemObj.optInt("star"));
				item.setCount_orders(itemObj.optInt("count_orders"));
				if (cateArr != null && cateArr.length() > 0) {
					cateList = new ArrayList<String>();
					for (int j = 0; j < cateArr.length(); j++) {
						cateList.add(cateArr.optString(j));
					}
				}
				if (proArr != null && proArr.length() > 0) {
					productList = new ArrayList<Product>();
					for (int j = 0; j < proArr.length(); j++) {
						// If one product entry is not an object, the exception is caught outside
						// this loop, so the whole shop entry is skipped and the remaining shops
						// are still parsed.
						JSONObject proObj = proArr.getJSONObject(j);
						Product product = new Product();
						product.setId(proObj.optString("id"));
						product.setPrice(proObj.optInt("price"));
						product.setUnit(proObj.optString("unit"));
						product.setCount_orders(proObj.optInt("count_orders"));
						product.setCount_ratings(proObj.optInt("count_ratings"));
						product.setStar(proObj.optInt("star"));
						productList.add(product);
					}
				}
				item.setCategories(cateList);
				item.setProduct(productList);
				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		// Nothing is reloaded when the already chosen option is picked again. A new choice resets
		// `czId` to "0", stores the option id in `betRecordType` and refreshes from page 1.
		if (!isSameClick) {
			// 选择变化时刷新数据
			czId = "0";
			showProgressDialog(getString(R.string.loading_data));
			betRecordType = id;
			mRefreshListView.downRefresh();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		// This uses the same detach, set, reattach pattern as the other checkbox groups, and
		// records the index of the pressed button. The call below passes `false`, so a refresh
		// always happens.
		for (int i = 0; i < tbSearchType.length; i++) {
			tbSearchType[i].setOnCheckedChangeListener(null);
			boolean isSelected = buttonView == tbSearchType[i];
			if (isSelected)
				currentId = i;
			tbSearchType[i].setChecked(isSelected);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		// 通知下拉刷新
		playWayChange(false, currentId, "");

	}
	
	private PopView popView;
	private String czId = "0";
	
	private void showRightPop() {
		// The right-hand popup is built on first use and then reused.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}
	class PopView implements View.OnClickListener {
		private View view;
		private PopupWindow title_rightPop;

		 public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityShoucang.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);
		}

		private void show() {
			if (title_rightPop == null) {
				// A background drawable is set so the focusable window closes
				// on an outside touch or on back.
				title_rightPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
			// The popup is closed first. Then the tapped text view is mapped to a `czId` value as
			// written, with `textView4` giving "5" and `textView0` resetting to "0", and the list
			// reloads from page 1.
			dismiss();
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
			default:
				break;
			}

			showProgressDialog();
			mRefreshListView.downRefresh();
		}
	}
	
}

/*
 * Shows the user's own ratings under three tabs (all, satisfied, unsatisfied), with pull-down
 * refresh and paged load-more. Changing the radio selection sets the adapter's filter type, bumps
 * a generation counter, clears the list and starts a down-refresh. The refresh listener calls
 * getData for page 1, and load-more calls it for the page after the last one loaded. getData picks
 * an endpoint by filter and posts it; on success it parses items through parseJSON, appends them,
 * records the filter's total for the tab labels and tells the list whether paging has ended. The
 * PlayWayView callback and the right-button popup each set some state and start another
 * down-refresh.
 */
package cn.weldatra.app.activity;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.WodepingjiaAdapter;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.Shop;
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

/**
 * 我的评价
 */
public class WodepingjiaActivity extends BaseActivity implements View.OnClickListener,
		PlayWayView.IPlayWayChangeCallBack {
	public static final int pageSize = 20;
	private ArrayList<Rating> mDataList = new ArrayList<Rating>();
	// 查询用 属性
	private int total_all = 0;
	/**
	 * With total_all above, these hold the last total reported for each filter, so all three tab
	 * labels can be redrawn when only one changes; a value of 0 hides the count.
	 */
	private int total_good = 0;
	private int total_bad = 0;
	/**
	 * Sent as the "size" parameter, and also the threshold for the end of paging: a page shorter
	 * than this marks everything as loaded.
	 */
	private int pageAmount = 10;
	/**
	 * Last page that loaded successfully; load-more asks for currentPage + 1.
	 */
	private int currentPage = 1;
	/**
	 * Incremented on every tab change; a response captured under an older value is discarded in
	 * getData's success handler.
	 */
	private int filterGeneration = 0;
	/**
	 * Read from the "betRecordType" intent extra (default 0) and replaced by the id from
	 * playWayChange.
	 */
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private String TAG = "BetRecordActivity";
	private ToggleButton[] btCaizhong = new ToggleButton[3];

	private RadioGroup rg_rating;

	private RadioButton rb_all, rb_good, rb_bad;
	private FlsdListView mRefreshListView;
	private WodepingjiaAdapter mAdapter;

	private int TotalNum;
	/** 下拉刷新 */
	private FlsdListView.OnDownRefreshListener onDownRefreshListener = new FlsdListView.OnDownRefreshListener() {
		@Override
		public void onDownRefresh() {
			// Clearing first makes page 1 replace the list, because a successful response always
			// appends.
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			getData(this, betRecordType, 1);
		}
	};

	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same click toggles the popup: the first shows it under the clicked view, the
			// next dismisses it.
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, v, 0, 0, WodepingjiaActivity.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gukepingjia_activity);
		betRecordType = getIntent().getIntExtra("betRecordType", 0);
		setTitleLeftButtonVisibility(true);
		findView();
		setOnClickListener();
		initData();
	}

	private PopupWindow mPop;

	/** 找到相应的组件 */
	private void findView() {
		rg_rating = (RadioGroup) findViewById(R.id.rg_rating);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_good = (RadioButton) findViewById(R.id.rb_good);
		rb_bad = (RadioButton) findViewById(R.id.rb_bad);

		mRefreshListView = (FlsdListView) findViewById(R.id.listview);

		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
		mPop = PlayWayView.getPopWin(v, this);
		setTitleViewBackground(R.drawable.black);
		getCenterTextView().setText("我的评价");
	}

	/** 添加监听 */
	private void setOnClickListener() {

		rg_rating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked tab to the adapter's filter type; any other id leaves
				// typeCurrent unchanged but still reloads.
				switch (checkedId) {
				case R.id.rb_all:
					mAdapter.typeCurrent = WodepingjiaAdapter.TYPE_QUANBU;
					break;
				case R.id.rb_good:
					mAdapter.typeCurrent = WodepingjiaAdapter.TYPE_HAOPING;
					break;
				case R.id.rb_bad:
					mAdapter.typeCurrent = WodepingjiaAdapter.TYPE_CHAPING;
					break;
				}
				// The generation is bumped before the reload so responses still in flight for the
				// old filter are ignored rather than mixed in.
				filterGeneration++;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				mRefreshListView.downRefresh();
			}
		});
		mRefreshListView.setOnDownRefreshListener(onDownRefreshListener);
		mRefreshListView.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
			@Override
			public void onUpLoadMore() {
				// Load-more never changes the filter, so the generation captured in getData stays
				// current unless a tab changes meanwhile.
				getData(this, betRecordType, currentPage + 1);
			}
		});
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
			}
		});
	}

	private void initData() {
		mAdapter = new WodepingjiaAdapter(this, mDataList, dataType);

		mRefreshListView.setAdapter(mAdapter);
		showProgressDialog();

		// Checking rb_all fires onCheckedChanged, which sets typeCurrent to TYPE_QUANBU and calls
		// downRefresh, so this line loads the first page. The adapter must be set first because
		// the listener uses mAdapter.
		rb_all.setChecked(true);
	}

	/** 设置总计用 */
	private void setTotal(int total) {
		// Stores the total under whichever filter is active now, which matches the request just
		// answered because stale responses return before reaching here.
		switch (mAdapter.typeCurrent) {
		case WodepingjiaAdapter.TYPE_QUANBU:
			total_all = total;
			break;
		case WodepingjiaAdapter.TYPE_HAOPING:
			total_good = total;

			break;
		case WodepingjiaAdapter.TYPE_CHAPING:
			total_bad = total;
			break;
		}
		// For example, total_all = 12 gives "全部(12)", while 0 gives plain "全部".
		rb_all.setText("全部" + (total_all == 0 ? "" : "(" + total_all + ")"));
		rb_good.setText("满意" + (total_good == 0 ? "" : "(" + total_good + ")"));
		rb_bad.setText("不满意" + (total_bad == 0 ? "" : "(" + total_bad + ")"));
	}

	/** 获取数据 */
	private void getData(final FlsdListView.OnLoadDataListener listener, int betType, final int pageNumber) {
		ApiRequest request = new ApiRequest("/service/delete/v2");
		// Captured before posting so the callback can tell whether the filter changed while the
		// request was pending.
		final int generation = filterGeneration;
		// Every filter sends the same page and size parameters and differs only in path; pages
		// count from 1.
		switch (mAdapter.typeCurrent) {
		case WodepingjiaAdapter.TYPE_QUANBU:
			request = new ApiRequest("/ratings/fromMe");
			request.setParam("page", pageNumber);
			request.setParam("size", pageAmount);
			break;
		case WodepingjiaAdapter.TYPE_HAOPING:
			request = new ApiRequest("/ratings/fromMe/good");
			request.setParam("page", pageNumber);
			request.setParam("size", pageAmount);
			break;
		case WodepingjiaAdapter.TYPE_CHAPING:
			request = new ApiRequest("/ratings/fromMe/bad");
			request.setParam("page", pageNumber);
			request.setParam("size", pageAmount);
			break;
		}

		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				// The timeout, failure and parse-error paths all report code 200 to the list
				// listener.
				listener.onError(200);
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				// A stale response ends the listener's load without marking the end of paging,
				// then starts a fresh refresh so the list shows the current filter.
				if (generation != filterGeneration) {
					listener.onComplete(false);
					mRefreshListView.downRefresh();
					return;
				}
				boolean isAllLoaded = false;
				try {
					currentPage = pageNumber;
					JSONObject dataObj = response.getObjectData().getNativeObject();
					JSONArray jsonArr = dataObj.getJSONArray("list");
					ArrayList<Rating> data = parseJSON(jsonArr);
					int total = dataObj.getJSONObject("page").optInt("total");

					if (data == null) {
						isAllLoaded = true;
					} else {
						mDataList.addAll(data);
						// With pageAmount 10, a page of 7 items ends paging; a page of exactly 10
						// allows another load-more, which ends paging if it returns fewer.
						if (data.size() < pageAmount)
							isAllLoaded = true;
					}
					mAdapter.notifyDataSetChanged();
					listener.onComplete(isAllLoaded);
					setTotal(total);
					// Checked after the append, so the empty-state text appears only when the
					// filter has no ratings at all; the footer is hidden then too.
					if (mDataList.size() == 0) {
						showNoDataTv("亲，还没有发现评价哦~");
						mRefreshListView.footHide();
					} else {
						dismissNoDataTv();
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onError(200);
				}
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
				listener.onError(200);
				showToast("" + response.getMessage());
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_imgbtn:
			rightBtn = (ImageButton) v;
			showRightPop();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	/**
	 * For each array element, builds an outer Rating holding a one-item product list, the category
	 * strings, the shop, an inner Rating with score, star, text and time, and the price type's
	 * name. Only JSONException is caught per item, and such an item is logged and skipped; other
	 * exceptions propagate to getData's handler. The result is never null and is empty for an
	 * empty array.
	 */
	public ArrayList<Rating> parseJSON(JSONArray jsonArr) {
		ArrayList<Rating> list = new ArrayList<Rating>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject itemObj;
			try {
				itemObj = jsonArr.getJSONObject(i);
				JSONObject proObj = itemObj.optJSONObject("product");
				JSONArray cateArr = itemObj.optJSONArray("categories");
				JSONObject shopObj = itemObj.optJSONObject("shop");
				JSONObject ratingObj = itemObj.optJSONObject("rating");

				Rating item = new Rating();

				List<Product> productList = new ArrayList<Product>();
				Product product = new Product();
				product.setId(proObj.optString("id"));
				product.setDescription(proObj.optString("description"));
				product.setPrice(proObj.optInt("price"));
				product.setUnit(proObj.optString("unit"));
				product.setCount_orders(proObj.optInt("count_orders"));
				product.setCount_ratings(proObj.optInt("count_ratings"));
				product.setStar(proObj.optInt("star"));
				product.setDistance(proObj.optInt("distance"));
				productList.add(product);

				List<String> cateList = new ArrayList<String>();
				// Categories keep the array order and are read with optString.
				for (int j = 0; j < cateArr.length(); j++) {
					cateList.add(cateArr.optString(j));
				}

				Shop shop = new Shop();
				shop.setId(shopObj.optString("id"));
				shop.setName(shopObj.optString("name"));
				shop.setAvatar(shopObj.optString("avatar"));
				shop.setGender(shopObj.optString("gender"));

				Rating rating = new Rating();
				rating.setScore(ratingObj.optInt("score"));
				rating.setStar(ratingObj.optInt("star"));
				rating.setScore_name(ratingObj.optString("score_name"));
				rating.setDescription(ratingObj.optString("description"));
				// created_at is read as a long, while datetime is kept as the server's string.
				rating.setCreated_at(ratingObj.optLong("created_at"));
				rating.setDatetime(ratingObj.optString("datetime"));

				item.setProduct(productList);
				item.setCategories(cateList);
				item.setShop(shop);
				item.setRating(rating);
				// the adapter shows the price type's name: "type" of the item
				Price type = new Price();
				type.setName(itemObj.optJSONObject("type").optString("name"));
				item.setPriceType(type);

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
		// Reselecting the current option only closes the popup; a different one resets czId to
		// "0", stores the new id and reloads.
		if (!isSameClick) {
			czId = "0";
			showProgressDialog(getString(R.string.loading_data));
			betRecordType = id;
			mRefreshListView.downRefresh();
		}
	}

	/** 出现pop */
	private void showRightPop() {
		// The popup helper is created on first use and reused afterwards.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}

	class PopView implements View.OnClickListener {
		private PopupWindow title_rightPop;
		private View view;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(WodepingjiaActivity.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);
		}

		private void show() {
			// The PopupWindow is built lazily on the first show and kept, so later shows reuse the
			// same window and listeners.
			if (title_rightPop == null) {
				title_rightPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));// 透明背景
				// 设置弹出窗体可获得焦点
				title_rightPop.setFocusable(true);
			}
			// rightBtn is assigned in the activity's onClick just before showRightPop, so the
			// popup anchors under the tapped button.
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
			// Each option closes the popup first, then sets czId as written here; the fifth option
			// stores "5".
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
			showProgressDialog();
			// Every option reloads, including one that leaves czId unchanged.
			mRefreshListView.downRefresh();

		}

	}

	/**
	 * Current code from the right-hand popup, starting at "0"; playWayChange also resets it to
	 * "0".
	 */
	private String czId = "0";
	private PopView popView;
	private ImageButton rightBtn;
	ToggleButton[] tbSearchType;

}

/*
 * Shows a paged list of customer ratings with three filter tabs (all, satisfied, unsatisfied), and
 * puts a per-filter total on each tab. Checking a tab sets the adapter's typeCurrent, clears the
 * list and calls downRefresh on the list view. The refresh and load-more callbacks call getData,
 * which picks an endpoint from the intent's type and typeCurrent, posts it, and appends the parsed
 * page to mDataList. filterGeneration is bumped on each tab change, so a response that arrives
 * after a later switch is dropped. onCreate must bind views and register listeners before
 * initData, because checking rb_all there fires the tab listener, which needs mAdapter.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.GukepingjiaAdapter;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.user.UserInfo2;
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

public class GukepingjiaActivity extends BaseActivity implements
		View.OnClickListener, PlayWayView.IPlayWayChangeCallBack {
	@InjectView(R.id.listview)
	public FlsdListView mRefreshListView;
	/**
	 * Passed to the adapter in initData. Every clear or append here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Rating> mDataList = new ArrayList<Rating>();
	private GukepingjiaAdapter mAdapter;
	@InjectView(R.id.rg_rating)
	public RadioGroup rg_rating;
	@InjectView(R.id.rb_all)
	public RadioButton rb_all;
	@InjectView(R.id.rb_good)
	public RadioButton rb_good;
	@InjectView(R.id.rb_bad)
	public RadioButton rb_bad;
	/**
	 * Last totals the server reported for each filter. A zero leaves that tab's label without a
	 * count.
	 */
	private int total_all = 0;
	private int total_good = 0;
	private int total_bad = 0;
	public static final int pageSize = 20;
	/**
	 * Sent as the page size and also used as the end-of-list test: a page with fewer items than
	 * this marks the list fully loaded.
	 */
	private int pageAmount = 10;
	/**
	 * Last page number that loaded successfully. Load-more asks for currentPage + 1.
	 */
	private int currentPage = 1;
	private int TotalNum;
	/**
	 * Set from the intent and from playWayChange, and passed to getData as betType.
	 */
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private String TAG = "BetRecordActivity";
	ToggleButton[] tbSearchType;
	private ToggleButton[] btCaizhong = new ToggleButton[3];
	private PopupWindow mPop;
	private ImageButton rightBtn;
	/**
	 * Intent extra that chooses the endpoint family in getData: 0 for ratings to the current user,
	 * 1 for a shop's ratings, which also sends shop_id.
	 */
	private int type;
	private String shop_id;
	/**
	 * Incremented on every tab change. getData captures it when a request starts and compares it
	 * on success to detect a filter switch in between.
	 */
	private int filterGeneration = 0;

	private FlsdListView.OnDownRefreshListener onDownRefreshListener = new FlsdListView.OnDownRefreshListener() {

		// The listener passes itself as the load callback, so getData reports completion or error
		// back to it. The list is emptied first so that page 1 replaces the old rows rather than
		// extending them.
		public void onDownRefresh() {
			/** 刷新 **/
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			getData(this, betRecordType, 1);
		}
	};

	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Toggles the play-way popup: a second tap on the anchor dismisses it.
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, v, 0, 0, GukepingjiaActivity.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gukepingjia_activity);
		// Extras are read before initData, whose tab check leads to a reload; getData reads type
		// and shop_id.
		betRecordType = getIntent().getIntExtra("betRecordType", 0);
		setTitleLeftButtonVisibility(true);
		type = getIntent().getIntExtra("type", 0);
		shop_id = getIntent().getStringExtra("shop_id");
		// Binds the @InjectView fields. Every later step dereferences them.
		ButterKnife.inject(this);
		findView();
		setOnClickListener();
		initData();
	}

	private void findView() {
		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
		// The popup is built once here and reused by mTitleClickListener and playWayChange.
		mPop = PlayWayView.getPopWin(v, this);

		// 设置title布局
		setTitleViewBackground(R.drawable.black);
		getCenterTextView().setText("顾客评价");
	}

	private void setOnClickListener() {
		rg_rating
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// An unknown id leaves typeCurrent unchanged but still clears the list and
						// reloads.
						switch (checkedId) {
						case R.id.rb_all:
							mAdapter.typeCurrent = GukepingjiaAdapter.TYPE_QUANBU;
							break;
						case R.id.rb_good:
							mAdapter.typeCurrent = GukepingjiaAdapter.TYPE_HAOPING;
							break;
						case R.id.rb_bad:
							mAdapter.typeCurrent = GukepingjiaAdapter.TYPE_CHAPING;
							break;
						default:
							break;
						}
						// Bumping the counter before the reload makes any request still in flight
						// for the old tab stale.
						filterGeneration++;
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
						mRefreshListView.downRefresh();

					}
				});
		mRefreshListView.setOnDownRefreshListener(onDownRefreshListener);
		mRefreshListView
				.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

					@Override
					public void onUpLoadMore() {
						// Asks for the page after the last one that succeeded, under the current
						// filter.
						getData(this, betRecordType, currentPage + 1);
					}
				});
		mRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
	}

	private void initData() {

		// The adapter must exist before rb_all is checked below, because checking fires the tab
		// listener, which writes mAdapter.typeCurrent.
		mAdapter = new GukepingjiaAdapter(GukepingjiaActivity.this, mDataList,dataType);
		mRefreshListView.setAdapter(mAdapter);
		showProgressDialog();
		// setChecked only notifies the group when the state changes, so this relies on rb_all
		// starting unchecked in the layout.
		rb_all.setChecked(true);
	}

	private void setTotal(int total) {
		// Only the counter for the active filter is updated; the other two keep their last values.
		// For example, with the satisfied tab active and a total of 7, rb_good reads 满意(7) while
		// rb_all keeps its earlier count.
		switch (mAdapter.typeCurrent) {
		case GukepingjiaAdapter.TYPE_QUANBU:
			total_all = total;
			break;
		case GukepingjiaAdapter.TYPE_HAOPING:
			total_good = total;
			break;
		case GukepingjiaAdapter.TYPE_CHAPING:
			total_bad = total;
			break;
		default:
			break;
		}
		rb_all.setText("全部" + (total_all == 0 ? "" : "(" + total_all + ")"));
		rb_good.setText("满意" + (total_good == 0 ? "" : "(" + total_good + ")"));
		rb_bad.setText("不满意" + (total_bad == 0 ? "" : "(" + total_bad + ")"));
	}

	/**
	 * Builds the endpoint from type and filter. For example, type 1, the bad filter and page 3 post
	 * "/ratings/shop/bad" with shop_id, page=3 and size=10.
	 */
	private void getData(final FlsdListView.OnLoadDataListener listener,
			int betType, final int pageNumber) {
		String to = null;
		ApiRequest request = null;
		// Captured now so the success callback can tell whether the tab changed while the request
		// was out.
		final int generation = filterGeneration;
			// Every branch sends page and size, and the shop branch also sends shop_id. The path
			// gains /good or /bad for the filtered tabs.
			switch (type) {
			case 0:
				to = "toMe";
				switch (mAdapter.typeCurrent) {
				case GukepingjiaAdapter.TYPE_QUANBU:
					request = new ApiRequest("/ratings/" + to);
					request.setParam("page", pageNumber);
					request.setParam("size", pageAmount);
					break;
				case GukepingjiaAdapter.TYPE_HAOPING:
					request = new ApiRequest("/ratings/" + to + "/" + "good");
					request.setParam("page", pageNumber);
					request.setParam("size", pageAmount);
					break;
				case GukepingjiaAdapter.TYPE_CHAPING:
					request = new ApiRequest("/ratings/" + to + "/" + "bad");
					request.setParam("page", pageNumber);
					request.setParam("size", pageAmount);
					break;
				default:
					break;
				}
				break;
			case 1:
				to = "shop";
				switch (mAdapter.typeCurrent) {
				case GukepingjiaAdapter.TYPE_QUANBU:
					request = new ApiRequest("/ratings/" + to);
					request.setParam("shop_id", shop_id);
					request.setParam("page", pageNumber);
					request.setParam("size", pageAmount);
					break;
				case GukepingjiaAdapter.TYPE_HAOPING:
					request = new ApiRequest("/ratings/" + to + "/" + "good");
					request.setParam("shop_id", shop_id);
					request.setParam("page", pageNumber);
					request.setParam("size", pageAmount);
					break;
				case GukepingjiaAdapter.TYPE_CHAPING:
					request = new ApiRequest("/ratings/" + to + "/" + "bad");
					request.setParam("shop_id", shop_id);
					request.setParam("page", pageNumber);
					request.setParam("size", pageAmount);
					break;
				default:
					break;
				}
				break;
			case 2:
				break;
			default:
				break;
			}

			// All three callbacks report back to the listener that started the load, through
			// onComplete or onError.
			request.post(new ApiRequestDelegate() {

				@Override
				public void timeout(ApiRequest request) {
					dismissProgressDialog();
					listener.onError(200);
				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					// A response for an earlier tab is discarded without touching mDataList. The
					// listener is told the load completed with false, and a refresh is started for
					// the current tab.
					if (generation != filterGeneration) {
						listener.onComplete(false);
						mRefreshListView.downRefresh();
						return;
					}
					dismissProgressDialog();
					boolean isAllLoaded = false;
					try {
						// currentPage moves only when a response arrives for the current filter,
						// so a failed load-more asks for the same page again next time.
						currentPage = pageNumber;

						JSONObject dataObj = response.getObjectData()
								.getNativeObject();
						/** Rating **/
						JSONArray jsonArr = dataObj.getJSONArray("list");
						ArrayList<Rating> data = parseJSON(jsonArr);
						/** 总条目 **/
						int total = dataObj.getJSONObject("page").optInt(
								"total");

						if (data == null) {
							isAllLoaded = true;
						} else {
							mDataList.addAll(data);
							// With pageAmount 10, a page of 7 items sets isAllLoaded, while a page
							// of exactly 10 leaves the list open. A full final page is therefore
							// only detected by the shorter or empty response that follows it.
							if (data.size() < pageAmount) {
								isAllLoaded = true;
							}
						}
						mAdapter.notifyDataSetChanged();
						listener.onComplete(isAllLoaded);

						// The server's page.total becomes the count on the active tab. optInt
						// yields 0 when the value is missing, which hides the count.
						setTotal(total);
						// If the list is still empty after this page, the no-data text is shown
						// and the footer is hidden.
						if (mDataList.size() == 0) {
							showNoDataTv("亲，还没有发现评价哦~");
							mRefreshListView.footHide();
						} else {
							dismissNoDataTv();
						}

					} catch (Exception e) {
						// A missing list or page object throws before anything is appended, so the
						// list is left unchanged and the load is reported as an error.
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
					// The server message is shown as it is; a null message shows the text null.
					showToast("" + response.getMessage());
					listener.onError(200);
				}
			});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_imgbtn:
			// The clicked button is kept as the anchor that PopView.show drops the filter popup
			// from.
			rightBtn = (ImageButton) v;
			showRightPop();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Builds one Rating per element. Each holds a one-element product list, the category strings,
	 * a user, and an inner Rating with the score fields. The product, categories, user and rating
	 * entries are required: if any is missing, getJSONObject or getJSONArray throws and only that
	 * element is skipped. Other fields use opt getters, so absent values become empty strings or
	 * 0.
	 */
	public ArrayList<Rating> parseJSON(JSONArray jsonArr) {
		ArrayList<Rating> list = new ArrayList<Rating>();
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				JSONObject itemObj = jsonArr.getJSONObject(i);
				JSONObject proObj = itemObj.getJSONObject("product");
				JSONArray cateArr = itemObj.getJSONArray("categories");
				JSONObject userObj = itemObj.getJSONObject("user");
				JSONObject ratingObj = itemObj.getJSONObject("rating");

				Rating item = new Rating();

				List<Product> productList = new ArrayList<Product>();
				Product product = new Product();
				product.setId(proObj.optString("id"));
				product.setName(proObj.optString("name"));
				product.setDescription(proObj.optString("description"));
				product.setPrice(proObj.optInt("price"));
				product.setUnit(proObj.optString("unit"));
				product.setCount_orders(proObj.optInt("count_orders"));
				product.setCount_ratings(proObj.optInt("count_ratings"));
				product.setStar(proObj.optInt("star"));
				product.setDistance(proObj.optInt("distance"));
				productList.add(product);

				List<String> cateList = new ArrayList<String>();
				for (int j = 0; j < cateArr.length(); j++) {
					// optString converts non-string entries to text instead of failing.
					cateList.add(cateArr.optString(j));
				}

				UserInfo2 user = new UserInfo2();
				user.setRealName(userObj.optString("name"));
				user.setPhotoPath(userObj.optString("avatar"));
				user.setGender(userObj.optString("gender"));
				
				Rating rating = new Rating();
				rating.setScore(ratingObj.optInt("score"));
				rating.setStar(ratingObj.optInt("star"));
				rating.setScore_name(ratingObj.optString("score_name"));
				rating.setDescription(ratingObj.optString("description"));
				rating.setCreated_at(ratingObj.optLong("created_at"));
				rating.setDatetime(ratingObj.optString("datetime"));

				item.setProduct(productList);
				item.setCategories(cateList);
				item.setUser(user);
				item.setRating(rating);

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
		// Picking the same entry again only closes the popup. A new entry resets czId, stores the
		// id in betRecordType and refreshes the list.
		if (!isSameClick) {
			czId = "0";
			showProgressDialog(getString(R.string.loading_data));
			betRecordType = id;
			mRefreshListView.downRefresh();
		}
	}

	private void showRightPop() {
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}

	private PopView popView;

	/**
	 * Filter code that PopView clicks set and playWayChange resets to 0.
	 */
	private String czId = "0";

	class PopView implements View.OnClickListener {
		private PopupWindow title_rightPop;
		private View view;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(GukepingjiaActivity.this,
					R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);

		}

		private void show() {
			// The window is created on the first show and reused after that. The transparent
			// background together with focus lets it close on outside touches.
			if (title_rightPop == null) {
				title_rightPop = new PopupWindow(view,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color
						.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			// rightBtn is set in onClick before showRightPop runs, so the anchor is the button
			// that was tapped.
			title_rightPop.showAsDropDown(rightBtn);

		}

		private void dismiss() {
			if (title_rightPop != null && title_rightPop.isShowing()) {
				title_rightPop.dismiss();
			}
		}

		@Override
		public void onClick(View v) {
			// Each option closes the popup, sets czId and refreshes the list; textView4 maps to 5.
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
				czId = "5";
				break;
			}

			showProgressDialog();
			mRefreshListView.downRefresh();

		}
	}

}

/*
 * Shows a paged list of ratings for one shop or one product, filtered by a tab of all, good or
 * bad. Picking a tab sets type, empties the list and starts the list view's pull-down refresh,
 * whose listener fetches page 1; pulling up fetches the page after currentPage. Each successful
 * response appends to the data list that the adapter shows, stores the tab's total on its button
 * through setTotal, and tells the list view whether more pages remain.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.GukepingjiaAdapter;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.FlsdListView.OnDownRefreshListener;
import com.zentarex.common.widget.FlsdListView.OnLoadDataListener;
import com.zentarex.common.widget.FlsdListView.OnUpLoadDataListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRatingList extends BaseActivity {

	@InjectView(R.id.rg_rating)
	public RadioGroup rg_rating;
	@InjectView(R.id.rb_all)
	public RadioButton rb_all;
	@InjectView(R.id.rb_good)
	public RadioButton rb_good;
	@InjectView(R.id.rb_bad)
	public RadioButton rb_bad;
	@InjectView(R.id.tv_tipline)
	public TextView tv_tipline;
	@InjectView(R.id.lv)
	public FlsdListView lv;

	/**
	 * Read from the launching intent; when both ids are set, the shop path is used but both are
	 * sent as parameters.
	 */
	private String shop_id;
	private String product_id;
	private GukepingjiaAdapter adapterToMe;
	private ArrayList<Rating> data;
	private int total_all = 0;
	private int total_good = 0;
	private int total_bad = 0;
	/**
	 * Sent as the page size and also the count below which a returned page is taken as the last
	 * one.
	 */
	private int pageAmount = 10;
	private int currentPage = 1;
	/**
	 * 0 = all, 1 = good, 2 = bad. It picks the stars the request asks for and the total setTotal
	 * stores.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_list);
		setTitleLeftButtonVisibility(true);

		shop_id = getIntent().getStringExtra("shop_id");
		product_id = getIntent().getStringExtra("product_id");

		// Must run before setClick and refreshView, which use the injected fields right away.
		ButterKnife.inject(this);
		initView();
		setClick();
		refreshView();
	}

	private void initView() {
		data = new ArrayList<Rating>();
		adapterToMe = new GukepingjiaAdapter(this, data, null);
	}

	private void setClick() {
		rg_rating.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_all:
					type = 0;
					break;
				case R.id.rb_good:
					type = 1;
					break;
				case R.id.rb_bad:
					type = 2;
					break;
				default:
					break;
				}
				// Emptied here as well as in the refresh listener, so rows of the previous tab go
				// away at once.
				data.clear();
				lv.downRefresh();
			}
		});

		lv.setOnDownRefreshListener(new OnDownRefreshListener() {

			@Override
			public void onDownRefresh() {
				data.clear();
				adapterToMe.notifyDataSetChanged();
				// The refresh listener itself is handed in so the response can call its onComplete
				// to end the refresh.
				getData(this, 1);
			}
		});

		lv.setOnUpLoadDataListener(new OnUpLoadDataListener() {

			@Override
			public void onUpLoadMore() {
				// Asks for the next page; success writes the requested page into
				// currentPage.
				getData(this, currentPage + 1);
			}
		});
	}

	private void refreshView() {
		initData();
		getCenterTextView().setText("评价中心");
		lv.setAdapter(adapterToMe);
		// Checking an already checked button does not fire the group's change listener, so in that
		// case the refresh is started directly; otherwise checking rb_all fires it, which sets
		// type to 0 and refreshes.
		if (rb_all.isChecked()) {
			lv.downRefresh();
		} else {
			rb_all.setChecked(true);
		}
	}

	/**
	 * Clears all three totals and shows the tab labels without counts.
	 */
	private void initData() {
		total_all = 0;
		total_good = 0;
		total_bad = 0;
		rb_all.setText("全部");
		rb_good.setText("满意");
		rb_bad.setText("不满意");
	}

	private void getData(final OnLoadDataListener listener, final int page) {
		showProgressDialog();
		String url = "";
		if (!TextUtils.isEmpty(shop_id)) {
			url = "/ratings/shop/v2";
		} else if (!TextUtils.isEmpty(product_id)) {
			url = "/ratings/product/v2";
		}
		ApiRequest apiRequest = new ApiRequest(url);
		if (!TextUtils.isEmpty(shop_id)) {
			apiRequest.setParam("shop_id", shop_id);
		}
		if (!TextUtils.isEmpty(product_id)) {
			apiRequest.setParam("product_id", product_id);
		}
		apiRequest.setParam("page", page);
		apiRequest.setParam("size", pageAmount);
		// Good asks for stars 3 to 5 and bad for 1 and 2, as ActivityServiceDetail2 does; all asks
		// for every star.
		if (type != 0) {
			apiRequest.setParam("star", type == 1 ? "3,4,5" : "1,2");
		}
		apiRequest.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("request", request.inspect().toString());
				Log.i("success", "店铺评论:" + response.getResponseString());
				dismissProgressDialog();
				// Set before parsing, so even a page whose JSON fails to parse counts as loaded.
				currentPage = page;
				try {
					JSONObject obj = response.getObjectData().getNativeObject();
					int total = obj.optJSONObject("page").optInt("total");
					setTotal(total);
					boolean isAllLoaded = false;
					
					ArrayList<Rating> temp = JSONParser.parseJSONArrayRating(obj.optJSONArray("list"));
					// No list, or fewer rows than pageAmount, ends paging: with a size of 10, a
					// page of 7 rows sets isAllLoaded to true, while 10 rows leaves more to load.
					if (temp == null) {
						isAllLoaded = true;
					} else {
						data.addAll(temp);
						if (temp.size() < pageAmount) {
							isAllLoaded = true;
						}
					}
					listener.onComplete(isAllLoaded);
					
					adapterToMe.notifyDataSetChanged();
					// An empty result hides the tip line, shows the no-ratings image and hides the
					// list footer.
					if (data == null || data.size() == 0) {
						tv_tipline.setVisibility(View.GONE);
						showNoDataAlert(R.drawable.img_norating_tip);
						lv.footHide();
					} else {
						tv_tipline.setVisibility(View.VISIBLE);
						dismissNoDataAlert();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onComplete(false);
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				
				Log.i("request", request.inspect().toString());
				Log.i("failure", "店铺评论:" + response.getResponseString());
				showToast(response.getMessage());
				dismissProgressDialog();
				listener.onComplete(false);
			}

			@Override
			public void timeout(ApiRequest request) {
				
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
				dismissProgressDialog();
				listener.onComplete(false);
			}
		});
	}

	// Stores the total for the selected tab and shows each known total on its button
	private void setTotal(int total) {
		switch (type) {
		case 0:
			total_all = total;
			break;
		case 1:
			total_good = total;
			break;
		case 2:
			total_bad = total;
			break;
		default:
			break;
		}
		// A zero total leaves the label bare, so a tab not yet loaded shows no count; a good total
		// of 12 reads 满意(12).
		rb_all.setText("全部" + (total_all == 0 ? "" : ("(" + total_all + ")")));
		rb_good.setText("满意" + (total_good == 0 ? "" : ("(" + total_good + ")")));
		rb_bad.setText("不满意" + (total_bad == 0 ? "" : ("(" + total_bad + ")")));
	}
}

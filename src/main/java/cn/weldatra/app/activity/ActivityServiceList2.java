/*
 * Shows a filterable, paged list of services for the category passed in the intent, with three
 * drop-down popups for service mode, category and sort order. onCreate builds the views and
 * popups, wires the listeners and sets default filters from the passed ServiceType, then loads the
 * category tree. Only after that load succeeds are the three filter bars enabled and the first
 * page of services requested. Each filter change writes the shared fields type_id, category_ids or
 * order, refreshes the labels in every copy of the filter bar and reloads from page 1. Pull-up
 * loading appends the next page, and currentPage advances only when a page arrives.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterService;
import cn.weldatra.app.adapter.AdapterServiceListTypeGrid;
import cn.weldatra.app.adapter.AdapterServiceListTypeList;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.FlsdListView.OnDownRefreshListener;
import com.zentarex.common.widget.FlsdListView.OnLoadDataListener;
import com.zentarex.common.widget.FlsdListView.OnUpLoadDataListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityServiceList2 extends BaseActivity {
	/**
	 * Holds popMode, popType and popSort in that order, filled by the three build methods;
	 * showPop, setClick and refreshPopView iterate it, so a popup not added here is not closed by
	 * the others, gets no dismiss listener and is not recoloured.
	 */
	private List<PopupWindow> popList;// pop集合
	private PopupWindow popMode, popType, popSort;// 模式、分类、排序
	private View layout_mode, layout_type, layout_sort;// 模式、分类、排序点击
	private TextView tv_mode, tv_type, tv_sort;// 三个TextView
	private ImageView img_mode, img_type, img_sort;// 三个图片
	/**
	 * Dimming view shown while a popup is open and hidden by each popup's dismiss listener.
	 */
	private View tv_bg;
	private View modeView, typeView, sortView;
	private FlsdListView lv;// 服务列表
	/**
	 * Page size sent as "size"; a response with fewer items than this marks the list as fully
	 * loaded.
	 */
	private int pageAmount = 10;// 每次获取的条数
	/**
	 * Last page received successfully; the next pull-up asks for currentPage + 1.
	 */
	private int currentPage = 1;// 当前页
	private List<ServiceDetail> dataService;
	private AdapterService adapterService;
	/**
	 * Mode filter sent as "type_id": 0 for rb_mode_all, 1 for rb_mode_door, 2 for rb_mode_point.
	 */
	private int type_id;// 类型ID
	private String id;// 服务分类ID
	/**
	 * Category filter sent with each list request; it starts as the intent's category id and
	 * becomes a leaf id once one is picked in the grid.
	 */
	private String category_ids;
	/**
	 * Sort key sent as "order": "default", "price", "price_desc", "orders" or "rating".
	 */
	private String order;// 排序参数
	private String mode_name, type_name, sort_name;// pop显示字段
	private String title;// 当前页的标题
	/**
	 * Set when the intent's id matches a parent or a leaf category in the loaded tree.
	 */
	private boolean isHas = false;
	private ServiceType serviceType;// 传递过来的服务分类对象
	/**
	 * The red colour and up arrow mark the filter whose popup is open; the other colour and down
	 * arrow mark closed ones.
	 */
	private int colorUp, colorDown;
	private Bitmap imgUp, imgDown;

	/**
	 * Copy of the filter bar inside popMode's layout, kept in step with the main bar by
	 * refreshPopView and refreshPopData.
	 */
	private TextView tv_mode_mode, tv_type_mode, tv_sort_mode;
	private ImageView img_mode_mode, img_type_mode, img_sort_mode;

	/**
	 * Copy of the filter bar inside popType's layout.
	 */
	private TextView tv_mode_type, tv_type_type, tv_sort_type;
	private ImageView img_mode_type, img_type_type, img_sort_type;

	/**
	 * Copy of the filter bar inside popSort's layout.
	 */
	private TextView tv_mode_sort, tv_type_sort, tv_sort_sort;
	private ImageView img_mode_sort, img_type_sort, img_sort_sort;

	// pop模式
	private RadioGroup rg_mode;
	private RadioButton rb_mode_all, rb_mode_door, rb_mode_point;

	// pop类别
	private ListView lv_parent;
	private StickyGridHeadersGridView gv_child;
	/**
	 * dataParent feeds the left list; dataHeader and dataContent hold the second and third levels
	 * of the selected parent and feed the grid's headers and items.
	 */
	private List<ServiceType> dataParent, dataHeader, dataContent;
	private AdapterServiceListTypeList adapterParent;
	private AdapterServiceListTypeGrid adapterGrid;

	// pop排序
	private RadioGroup rg_sort;
	private RadioButton rb_sort_all, rb_sort_price_up, rb_sort_price_down,
			rb_sort_count_order, rb_sort_star;

	private boolean isFirst = true;

	private View tv_navigation;// 导航栏

	private Drawable rightDra;// RadioButton右边的图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);
		super.setTitleViewBackground(R.drawable.black);
		super.setTitleLeftButtonVisibility(true);
		serviceType = (ServiceType) getIntent().getSerializableExtra(
				"ServiceType");
		// initView runs first because it creates popList, which each build method appends to; the
		// build methods must come before refreshTitle, which reads rb_mode_all and rb_sort_all,
		// and before setClick, which walks popList and uses the radio groups.
		initView();
		buildModePop();
		buildTypePop();
		buildSortPop();
		setClick();
		lv.setAdapter(adapterService);
		refreshTitle();
		// The service list itself is requested only after this category request succeeds.
		getTypeData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 刷新标题
	 */
	private void refreshTitle() {
		// Resets every filter to its default for the passed category; for example, an id of "5"
		// gives category_ids "5", type_id 0, order "default", and takes the mode and sort labels
		// from the first button of each group.
		title = serviceType.getName();
		id = serviceType.getId();
		super.getCenterTextView().setText(title);
		type_id = 0;
		category_ids = id;
		order = "default";
		mode_name = rb_mode_all.getText().toString();
		type_name = title;
		sort_name = rb_sort_all.getText().toString();
	}

	private void initView() {
		// Arrow bitmaps and colours are loaded once here and reused by refreshPopView on every
		// toggle.
		imgUp = BitmapFactory.decodeResource(getResources(),
				R.drawable.service_up);
		imgDown = BitmapFactory.decodeResource(getResources(),
				R.drawable.service_down);
		colorUp = getResources().getColor(R.color.red_new);
		colorDown = getResources().getColor(R.color.color_4d);
		layout_mode = findViewById(R.id.layout_mode);
		layout_type = findViewById(R.id.layout_type);
		layout_sort = findViewById(R.id.layout_sort);
		tv_navigation = findViewById(R.id.tv_navigation);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		img_mode = (ImageView) findViewById(R.id.img_mode);
		tv_type = (TextView) findViewById(R.id.tv_type);
		img_type = (ImageView) findViewById(R.id.img_type);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		img_sort = (ImageView) findViewById(R.id.img_sort);
		tv_bg = findViewById(R.id.tv_bg);
		lv = (FlsdListView) findViewById(R.id.lv);
		popList = new ArrayList<PopupWindow>();
		dataService = new ArrayList<ServiceDetail>();
		adapterService = new AdapterService(this, dataService);
	}

	private void setClick() {
		// The decor view holds the activity's own filter bar; the bars inside each popup are wired
		// by the build methods.
		setNavigationClick(getWindow().getDecorView());
		
		for (PopupWindow pop : popList) {
			// A popup that closes by an outside tap, the back key or a selection ends up here,
			// which hides the dimming view and resets arrows and colours.
			pop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					tv_bg.setVisibility(View.GONE);
					refreshPopView();
				}
			});
		}
		
		rg_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mode_all:
					type_id = 0;
					break;
				case R.id.rb_mode_door:
					type_id = 1;
					break;
				case R.id.rb_mode_point:
					type_id = 2;
					break;
				}
				// The text of the checked button becomes the shown mode name, so the labels come
				// from the layout.
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				mode_name = rb.getText().toString();
				popMode.dismiss();
				refreshPopData();
				getData();
			}
		});
		
		gv_child.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceType temp = (ServiceType) adapterGrid.getItem(position);
				// A leaf flagged has_source opens a web page for that category instead of
				// filtering the list, and the popup stays open.
				if (temp.isHas_source()) {
					Intent intent = new Intent(ActivityServiceList2.this, ActivityServiceWebView.class);
					intent.putExtra("ServiceType", temp);
					startActivity(intent);
				} else {
					// Any other leaf becomes the category filter; type_name takes the leaf name,
					// while title keeps the parent name set by refreshPopTypeData.
					category_ids = temp.getId();
					type_name = temp.getName();
					popType.dismiss();
					refreshPopData();
					getData();
				}
			}
		});
		
		rg_sort.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_sort_all:
					order = "default";
					break;
				case R.id.rb_sort_price_up:
					order = "price";
					break;
				case R.id.rb_sort_price_down:
					order = "price_desc";
					break;
				case R.id.rb_sort_count_order:
					order = "orders";
					break;
				case R.id.rb_sort_star:
					order = "rating";
					break;
				}
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				sort_name = rb.getText().toString();
				popSort.dismiss();
				refreshPopData();
				getData();
			}
		});
		
		lv.setOnDownRefreshListener(new OnDownRefreshListener() {

			@Override
			public void onDownRefresh() {
				// Pull-down refresh restarts from page 1 with an empty list; the listener itself
				// is passed on, so the list view receives onComplete when the request ends.
				dataService.clear();
				adapterService.notifyDataSetChanged();
				getListData(this, 1);
			}
		});
		
		lv.setOnUpLoadDataListener(new OnUpLoadDataListener() {

			@Override
			public void onUpLoadMore() {
				// The next page is requested. currentPage is set to the page that was asked for
				// only on success.
				getListData(this, currentPage + 1);
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceDetail temp = (ServiceDetail) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(ActivityServiceList2.this,
						ActivityServiceDetail.class);
				// The detail screen takes the id as an int, parsed here from the item's string id.
				intent.putExtra("id", Integer.parseInt(temp.getId()));
				startActivity(intent);
			}
		});
		
		// Tapping a button that is already checked leaves the check unchanged, so the RadioGroup
		// listener does not fire; these click listeners close the popup in that case.
		rb_mode_all.setOnClickListener(modeListener);
		rb_mode_door.setOnClickListener(modeListener);
		rb_mode_point.setOnClickListener(modeListener);

		rb_sort_all.setOnClickListener(sortListener);
		rb_sort_price_up.setOnClickListener(sortListener);
		rb_sort_price_down.setOnClickListener(sortListener);
		rb_sort_count_order.setOnClickListener(sortListener);
		rb_sort_star.setOnClickListener(sortListener);

		// The three filter bars stay disabled until getTypeData succeeds, so no popup opens before
		// the category tree is loaded.
		setClickable(false);
	}
	
	private OnClickListener modeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Looks up the clicked button in modeView by id and acts only if it is checked; for
			// example, re-tapping a selected rb_mode_all just refreshes the labels and closes the
			// popup.
			RadioButton temp = (RadioButton) modeView.findViewById(v.getId());
			if (temp.isChecked()) {
				refreshPopData();
				popMode.dismiss();
			}
		}
	};
	
	private OnClickListener sortListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			RadioButton temp = (RadioButton) sortView.findViewById(v.getId());
			if (temp.isChecked()) {
				popSort.dismiss();
			}
		}
	};

	/**
	 * Makes the mode, type and sort bars found under v toggle their popups; it is called for the
	 * activity window and for each popup layout, because each popup carries its own copy of the
	 * bar.
	 */
	private void setNavigationClick(View v) {
		v.findViewById(R.id.layout_mode).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPop(popMode);
					}
				});

		v.findViewById(R.id.layout_type).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPop(popType);
					}
				});

		v.findViewById(R.id.layout_sort).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPop(popSort);
					}
				});
	}

	/**
	 * 三个按钮的点击状态
	 */
	private void setClickable(boolean clickable) {
		layout_mode.setEnabled(clickable);
		layout_type.setEnabled(clickable);
		layout_sort.setEnabled(clickable);
	}

	/**
	 * 点击显示相应pop
	 */
	private void showPop(PopupWindow pop) {
		// Other popups are dismissed first, so no other one stays open; tapping the bar of the
		// popup already showing closes it instead.
		for (int i = 0; i < popList.size(); i++) {
			if (popList.get(i) != pop)
				popList.get(i).dismiss();
		}
		if (pop.isShowing())
			pop.dismiss();
		else {
			// Drops below the navigation bar, leaving it visible above the popup.
			pop.showAsDropDown(tv_navigation);
			tv_bg.setVisibility(View.VISIBLE);
		}
		// Recolours all bars to match which popup is now showing.
		refreshPopView();
	}

	/**
	 * 获取服务分类信息
	 */
	private void getTypeData() {
		showProgressDialog();
		// Fetches the three-level category tree, sending "merge", "expend" and "h5" each as 1.
		ApiRequest request = new ApiRequest("/service/categories");
		request.setParam("merge", 1);
		request.setParam("expend", 1);
		request.setParam("h5", 1);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务分类:" + response.getResponseString());
				JSONObject dataObj = response.getObjectData().getNativeObject();
				// Replaces the parents with "list1" from the response; each parent's sub list
				// holds the grid headers, and each header's sub list holds the leaves.
				dataParent.clear();
				dataParent.addAll(JSONParser.parseJSONArrayServiceType(dataObj
						.optJSONArray("list1")));
				Iterator<ServiceType> iterator = dataParent.iterator();
				while (iterator.hasNext()) {
					ServiceType temp = iterator.next();
					// Each leaf is reset to enabled and unused; a match of the intent's id on a
					// leaf or on the parent itself selects that parent and builds the grid from
					// it.
					for (ServiceType temp2 : temp.getSub()) {
						for (ServiceType temp3 : temp2.getSub()) {
							temp3.setIs_enabled(true);
							temp3.setIs_used(false);
							if (temp3.getId().equals(id)) {
								temp.setOn(true);
								refreshPopTypeData(temp);
								isHas = true;
							}
						}
					}
					if (temp.getId().equals(id)) {
						temp.setOn(true);
						refreshPopTypeData(temp);
						isHas = true;
					}
					// The matching above runs before this removal, so a parent with an empty sub
					// list can still be selected and set isHas before it is dropped from the left
					// list.
					if (temp.getSub() == null || temp.getSub().size() == 0) {
						iterator.remove();
					}
				}
				// isHas is never reset, so this fallback only applies on the first load. It is
				// skipped when no parent survives the removal above.
				if (!isHas && !dataParent.isEmpty()) {
					// Falls back to the last remaining parent; for example, with three parents
					// left and no match, the third is selected.
					ServiceType temp = dataParent.get(dataParent.size() - 1);
					temp.setOn(true);
					refreshPopTypeData(temp);
				}
				adapterParent.notifyDataSetChanged();

				// Starts the first list load once the tree and grid are ready, then enables the
				// bars.
				getData();

				setClickable(true);
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务分类:" + response.getResponseString());
				// On failure or timeout the bars stay disabled and no list is requested.
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
			}
		});
	}

	/**
	 * 获取服务列表数据
	 */
	private void getListData(final OnLoadDataListener listener, final int page) {
		showProgressDialog();
		ApiRequest request = new ApiRequest("/service/list");
		// Example: after two successful pages, a pull-up sends page 3 and size 10, plus the
		// current order, category_ids, type_id and the stored location.
		request.setParam("page", page);
		request.setParam("size", pageAmount);
		request.setParam("order", order);
		request.setParam("category_ids", category_ids);
		request.setParam("type_id", type_id);
		request.setParam("location_lat", BaseInfo.location_lat);
		request.setParam("location_lng", BaseInfo.location_lng);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务列表:" + response.getResponseString());
				JSONObject dataObj = response.getObjectData().getNativeObject();
				JSONArray dataArr = dataObj.optJSONArray("list");
				// currentPage follows the page actually received, so after a failed pull-up the
				// next one asks for the same page again.
				currentPage = page;
				boolean isAllLoaded = false;
				List<ServiceDetail> temp = new ArrayList<ServiceDetail>();
				for (int i = 0; i < dataArr.length(); i++) {
					temp.add(JSONParser
							.parserJSONObjectServiceDetail(dataArr
									.optJSONObject(i)));
				}
				// New items are appended; pull-down refresh has already cleared the list, so page
				// 1 starts from empty.
				dataService.addAll(temp);
				Log.e("dataService",dataService.size()+"");
				adapterService.notifyDataSetChanged();
				// Fewer items than a full page marks the end; for example, page 3 returning 4
				// items with size 10 reports that everything is loaded.
				if (temp.size() < pageAmount || temp.size() == 0)
					isAllLoaded = true;
				// The empty-state text and image appear only when the whole list is empty, not
				// when a later page returns nothing.
				if (dataService.size() == 0) {
					showNoDataTv("哎哟~竟然没有找到~好尴尬");
					lv.footHide();
					showNoDataAlert(R.drawable.img_meiyouzhaodao_2x);
				} else {
					dismissNoDataTv();
					dismissNoDataAlert();
				}
				// onComplete is also called on failure and timeout.
				listener.onComplete(isAllLoaded);
				if (isFirst) {
					isFirst = false;
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务列表:" + response.getResponseString());
				showToast(response.getMessage());
				// Failure reports false, so the list view is not told that everything is loaded.
				listener.onComplete(false);
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
				listener.onComplete(false);
			}
		});
	}
	
	/**
	 * 重置popView的颜色，箭头同步
	 */
	private void refreshPopView() {
		int color;
		Bitmap bitmap;
		// Each popup's showing state picks either red with the up arrow or the other colour with
		// the down arrow, and applies it to that filter's text and arrow in the main bar and in
		// all three popup copies.
		for (PopupWindow pop : popList) {
			boolean isShowing = pop.isShowing();
			color = isShowing ? colorUp : colorDown;
			bitmap = isShowing ? imgUp : imgDown;
			if (pop == popMode) {
				tv_mode.setTextColor(color);
				tv_mode_mode.setTextColor(color);
				tv_mode_type.setTextColor(color);
				tv_mode_sort.setTextColor(color);
				img_mode.setImageBitmap(bitmap);
				img_mode_mode.setImageBitmap(bitmap);
				img_mode_type.setImageBitmap(bitmap);
				img_mode_sort.setImageBitmap(bitmap);
			} else if (pop == popType) {
				tv_type.setTextColor(color);
				tv_type_mode.setTextColor(color);
				tv_type_type.setTextColor(color);
				tv_type_sort.setTextColor(color);
				img_type.setImageBitmap(bitmap);
				img_type_mode.setImageBitmap(bitmap);
				img_type_type.setImageBitmap(bitmap);
				img_type_sort.setImageBitmap(bitmap);
			} else if (pop == popSort) {
				tv_sort.setTextColor(color);
				tv_sort_mode.setTextColor(color);
				tv_sort_type.setTextColor(color);
				tv_sort_sort.setTextColor(color);
				img_sort.setImageBitmap(bitmap);
				img_sort_mode.setImageBitmap(bitmap);
				img_sort_type.setImageBitmap(bitmap);
				img_sort_sort.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 重置pop上的字段，使3者相同
	 */
	private void refreshPopData() {
		Log.e("mode_name", mode_name);
		Log.e("type_name", type_name);
		Log.e("sort_name", sort_name);
		Log.e("title", title);
		// Copies the three selection labels into the main bar and into each popup's copy, then
		// shows title, which refreshPopTypeData may have changed to the selected parent's name.
		tv_mode.setText(mode_name);
		tv_mode_mode.setText(mode_name);
		tv_mode_type.setText(mode_name);
		tv_mode_sort.setText(mode_name);

		tv_type.setText(type_name);
		tv_type_mode.setText(type_name);
		tv_type_type.setText(type_name);
		tv_type_sort.setText(type_name);

		tv_sort.setText(sort_name);
		tv_sort_mode.setText(sort_name);
		tv_sort_type.setText(sort_name);
		tv_sort_sort.setText(sort_name);

		super.getCenterTextView().setText(title);
	}
	
	/**
	 * 获取服务列表数据
	 */
	private void getData() {
		// The first load and every reload after a filter change go through this call on the list
		// view.
		lv.downRefresh();
	}

	/**
	 * 动态构造模式pop
	 */
	private void buildModePop() {
		// The inflated layout is kept in modeView so modeListener can find the buttons by id.
		modeView = View.inflate(this, R.layout.pop_service_list_mode, null);
		rg_mode = (RadioGroup) modeView.findViewById(R.id.rg_mode);
		rb_mode_all = (RadioButton) modeView.findViewById(R.id.rb_mode_all);
		rb_mode_door = (RadioButton) modeView.findViewById(R.id.rb_mode_door);
		rb_mode_point = (RadioButton) modeView
				.findViewById(R.id.rb_mode_point);

		tv_mode_mode = (TextView) modeView.findViewById(R.id.tv_mode);
		img_mode_mode = (ImageView) modeView.findViewById(R.id.img_mode);

		tv_type_mode = (TextView) modeView.findViewById(R.id.tv_type);
		img_type_mode = (ImageView) modeView.findViewById(R.id.img_type);

		tv_sort_mode = (TextView) modeView.findViewById(R.id.tv_sort);
		img_sort_mode = (ImageView) modeView.findViewById(R.id.img_sort);

		// Each button gets a freshly fetched drawable, so each selector follows its own button's
		// checked state; setCompoundDrawables uses the bounds, set here to a 10dp square.
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_mode_all.setCompoundDrawables(null, null, rightDra, null);
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_mode_door.setCompoundDrawables(null, null, rightDra, null);
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_mode_point.setCompoundDrawables(null, null, rightDra, null);
		// The empty ColorDrawable background lets outside touches dismiss the popup on older
		// Android versions, and focus lets the back key close it.
		popMode = new PopupWindow(modeView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popMode.setBackgroundDrawable(new ColorDrawable());
		popMode.setFocusable(true);
		popMode.setAnimationStyle(R.style.popupWindowAnimation_Up);
		popMode.update();
		popMode.setOutsideTouchable(true);
		popList.add(popMode);
		// Wires the bar copy at the top of this popup, so its buttons can switch to or close
		// popups as well.
		setNavigationClick(modeView);
	}

	/**
	 * 动态构造分类pop
	 */
	private void buildTypePop() {
		typeView = View.inflate(this, R.layout.pop_service_list_type, null);
		lv_parent = (ListView) typeView.findViewById(R.id.lv_parent);
		gv_child = (StickyGridHeadersGridView) typeView
				.findViewById(R.id.gv_child);
		tv_mode_type = (TextView) typeView.findViewById(R.id.tv_mode);
		img_mode_type = (ImageView) typeView.findViewById(R.id.img_mode);
		tv_type_type = (TextView) typeView.findViewById(R.id.tv_type);
		img_type_type = (ImageView) typeView.findViewById(R.id.img_type);
		tv_sort_type = (TextView) typeView.findViewById(R.id.tv_sort);
		img_sort_type = (ImageView) typeView.findViewById(R.id.img_sort);

		popType = new PopupWindow(typeView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popType.setBackgroundDrawable(new ColorDrawable());
		popType.setFocusable(true);
		popType.setAnimationStyle(R.style.popupWindowAnimation_Up);
		popType.update();
		popType.setOutsideTouchable(true);
		popList.add(popType);
		setNavigationClick(typeView);

		// The lists are created once; refreshPopTypeData refills dataHeader and dataContent in
		// place.
		dataParent = new ArrayList<ServiceType>();
		dataHeader = new ArrayList<ServiceType>();
		dataContent = new ArrayList<ServiceType>();
		adapterParent = new AdapterServiceListTypeList(this, dataParent);
		lv_parent.setAdapter(adapterParent);

		// Section headers scroll with the grid instead of sticking to the top.
		gv_child.setAreHeadersSticky(false);
	}
	
	/**
	 * 刷新分类数据
	 */
	public void refreshPopTypeData(ServiceType temp) {
		// Flattens the two lower levels of the parent; for example, 2 headers with 3 and 4 leaves
		// give dataHeader 2 items and dataContent 7 items, listed header by header.
		dataHeader.clear();
		dataContent.clear();
		dataHeader.addAll(temp.getSub());
		for (ServiceType item : dataHeader) {
			dataContent.addAll(item.getSub());
		}
		title = temp.getName();
		// A new grid adapter is attached on each call instead of notifying the old one.
		adapterGrid = new AdapterServiceListTypeGrid(this, dataHeader,
				dataContent);
		gv_child.setAdapter(adapterGrid);
	}

	/**
	 * 动态构造排序pop
	 */
	private void buildSortPop() {
		// Follows the same pattern as buildModePop, with five sort buttons.
		sortView = View.inflate(this, R.layout.pop_service_list_sort, null);
		rg_sort = (RadioGroup) sortView.findViewById(R.id.rg_sort);
		rb_sort_all = (RadioButton) sortView.findViewById(R.id.rb_sort_all);
		rb_sort_price_up = (RadioButton) sortView
				.findViewById(R.id.rb_sort_price_up);
		rb_sort_price_down = (RadioButton) sortView
				.findViewById(R.id.rb_sort_price_down);
		rb_sort_count_order = (RadioButton) sortView
				.findViewById(R.id.rb_sort_count_order);
		rb_sort_star = (RadioButton) sortView.findViewById(R.id.rb_sort_star);

		tv_mode_sort = (TextView) sortView.findViewById(R.id.tv_mode);
		img_mode_sort = (ImageView) sortView.findViewById(R.id.img_mode);

		tv_type_sort = (TextView) sortView.findViewById(R.id.tv_type);
		img_type_sort = (ImageView) sortView.findViewById(R.id.img_type);

		tv_sort_sort = (TextView) sortView.findViewById(R.id.tv_sort);
		img_sort_sort = (ImageView) sortView.findViewById(R.id.img_sort);

		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_sort_all.setCompoundDrawables(null, null, rightDra, null);
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_sort_price_up.setCompoundDrawables(null, null, rightDra, null);
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_sort_price_down.setCompoundDrawables(null, null, rightDra, null);
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_sort_count_order.setCompoundDrawables(null, null, rightDra, null);
		rightDra = getResources().getDrawable(R.drawable.selector_service_list_rb);
		rightDra.setBounds(0, 0, SizeUtils.dpToPx(10), SizeUtils.dpToPx(10));
		rb_sort_star.setCompoundDrawables(null, null, rightDra, null);

		popSort = new PopupWindow(sortView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popSort.setBackgroundDrawable(new ColorDrawable());
		popSort.setFocusable(true);
		popSort.setAnimationStyle(R.style.popupWindowAnimation_Up);
		popSort.update();
		popSort.setOutsideTouchable(true);
		popList.add(popSort);
		setNavigationClick(sortView);
	}
}

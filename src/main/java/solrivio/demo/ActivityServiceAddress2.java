/*
 * Lets the user choose a service radius around a point handed in by the calling screen, draws that
 * radius as a circle on a map and lists the points of interest found inside it. onCreate reads the
 * center, two labels and an Address from the Intent, then starts a paged nearby search. The search
 * result arrives asynchronously in onGetPoiResult, which redraws the circle, the markers, the page
 * indicator and the summary text. The radius toggles and the previous/next buttons change
 * currentNearby and currentPage, which the search, the drawing and the returned result all share,
 * and then search again. Confirming returns the center, the radius in meters and the matching zoom
 * level to the caller.
 */
package solrivio.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.Address;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.List;

/**
 * Implements both listener interfaces so that the radius toggles and the search service both
 * report back to this activity.
 */
public class ActivityServiceAddress2 extends BaseActivity implements OnCheckedChangeListener, OnGetPoiSearchResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private Button zoomButton, rotateButton, overlookButton;
	private LinearLayout llPage;
	private TextView tvPageinfo;
	private LayoutInflater infater;
	private RelativeLayout rlDitu;
	/**
	 * Four toggles that act as one radio group; index i selects the same entry in intNearly,
	 * strNearly and floatLevel.
	 */
	private ToggleButton[] tbNearby;
	private boolean isSugguest;

	/**
	 * Serves the map-control buttons and the confirm button; after any click it also calls
	 * updateMapState.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(zoomButton)) {
				perfomZoom();
			} else if (v.equals(rotateButton)) {
				perfomRotate();
			} else if (v.equals(overlookButton)) {
				perfomOverlook();
			} else if(v.getId()==R.id.right_button2){
				// Any exception from doOk is printed and the screen stays open without returning a
				// result.
				try {
					doOk();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			updateMapState();
		}
	};

	private String strDidian = "请选择服务地点";

	boolean isFirstLoc = true;

	private boolean isShowIconPos = false;

	private String t1, t2;

	private double lat, lng;

	private Address addData;

	private TextView tvShangquan;

	private LatLng llCircle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_address2);
		infater = LayoutInflater.from(this);

		setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("选择服务范围");

		// 显示黑色背景
		setTitleViewBackground(R.drawable.black);

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		try {
			// Starts at the zoom of index 0, which matches the default currentNearby of 0 (the 1
			// km radius).
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(floatLevel[0]);
			mBaiduMap.setMapStatus(u);
		} catch (NumberFormatException e) {
			showToast("请输入正确的缩放级别");
		}
		llPage = (LinearLayout) findViewById(R.id.ll_page);
		tvPageinfo = (TextView) llPage.findViewById(R.id.tv_pageinfo);
		// The pager buttons go to this activity's onClick, not to onClickListener.
		llPage.findViewById(R.id.bt_pre).setOnClickListener(this);
		llPage.findViewById(R.id.bt_next).setOnClickListener(this);
		
		// totalPage is still 0 here, so the pager stays hidden until a result reports at least two
		// pages.
		setPageInfo();

		initListener();
		rlDitu = (RelativeLayout) findViewById(R.id.rl_ditu);

		int[] arrNearby = { R.id.tb_nearby_0, R.id.tb_nearby_1,
				R.id.tb_nearby_2, R.id.tb_nearby_3 };
		tbNearby = new ToggleButton[arrNearby.length];
		for (int i = 0; i < arrNearby.length; i++) {
			tbNearby[i] = (ToggleButton) findViewById(arrNearby[i]);
			tbNearby[i].setOnCheckedChangeListener(this);
		}

		tvShangquan = (TextView) findViewById(R.id.tv_shangquan);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mLeftButton.setText("取消");
		mRightButtonTWO.setVisibility(View.VISIBLE);
		mRightButtonTWO.setText("确定");
		mRightButtonTWO.setOnClickListener(onClickListener);
		Intent it = getIntent();

		t1 = it.getStringExtra("t1");
		t2 = it.getStringExtra("t2");
		((TextView) findViewById(R.id.tv_key)).setText(t1);
		((TextView) findViewById(R.id.tv_district)).setText(t2);
		// Placeholder text, shown until a search result fills in the names.
		tvShangquan.setText("以" + t1 + "为中心，" + strNearly[currentNearby]
				+ "为服务半径的商圈有：...");

		// A missing extra defaults to 0.0, so the center would fall at latitude 0, longitude 0.
		lat = it.getDoubleExtra("lat", 0);
		lng = it.getDoubleExtra("lng", 0);

		addData = (Address) it.getSerializableExtra("addData");

		llCircle = new LatLng(lat, lng);

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llCircle));

		// First search, with radius index 0 and page 0.
		nearby(llCircle);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	private InputMethodManager imm;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_pre:
			doPre();
			break;
		case R.id.bt_next:
			doNext();
			break;

		default:
			break;
		}
	}

	private void doNext() {
		// Pages are zero-based: with totalPage 3 the last index is 2.
		if (currentPage == totalPage - 1) {
			showToast("已经是尾页了！");
		} else {
			currentPage++;
			// Only the search is repeated here; the page indicator changes when the result
			// arrives.
			nearby(llCircle);
		}
	}

	private void doPre() {
		if (currentPage == 0) {
			showToast("已经是第1页了！");
		} else {
			currentPage--;
			nearby(llCircle);
		}
	}

	/**
	 * For example, currentPage 1 and totalPage 3 display "2/3".
	 */
	private void setPageInfo() {
		if(totalPage<2){
			llPage.setVisibility(View.GONE);
		}else{
			llPage.setVisibility(View.VISIBLE);
			tvPageinfo.setText((currentPage+1)+"/"+totalPage);
		}
	}

	/**
	 * Stores the center so that later page and radius changes reuse it; a null center is ignored
	 * and no search runs. The radius comes from intNearly[currentNearby], so index 2 searches 5000
	 * m.
	 */
	private void nearby(LatLng llCircle) {
		if (llCircle != null) {
			this.llCircle = llCircle;
			mPoiSearch
					.searchNearby(new PoiNearbySearchOption().keyword("小区")
							.location(llCircle).radius(intNearly[currentNearby])
							.pageNum(currentPage).sortType(PoiSortType.comprehensive));
		}
	}

	private PoiSearch mPoiSearch = null;

	
	/**
	 * 对地图事件的消息响应
	 */
	private void initListener() {
		// 地图手势和地图状态回调
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {

			}
		});
		// 地图单击回调
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {

			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		// 地图长按事件回调
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng point) {

			}
		});

		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
			@Override
			public void onMapDoubleClick(LatLng point) {

			}
		});

		// 地图状态回调
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				updateMapState();
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				updateMapState();
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
				updateMapState();
			}
		});
		// 缩放、旋转、俯角按钮
		zoomButton = (Button) findViewById(R.id.zoombutton);
		rotateButton = (Button) findViewById(R.id.rotatebutton);
		overlookButton = (Button) findViewById(R.id.overlookbutton);
		zoomButton.setOnClickListener(onClickListener);
		rotateButton.setOnClickListener(onClickListener);
		overlookButton.setOnClickListener(onClickListener);
	}

	// 设置地图的缩放级别
	private void perfomZoom() {
		// An empty or non-numeric field fails the parse and shows a toast instead of zooming.
		EditText zoomlevel = (EditText) findViewById(R.id.zoomlevel);
		try {
			float zoomLevel = Float.parseFloat(zoomlevel.getText().toString());
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			showToast("请输入正确的缩放级别");
		}
	}

	// 设置地图旋转角度
	private void perfomRotate() {
		EditText rotateAngle = (EditText) findViewById(R.id.rotateangle);
		try {
			// Integer.parseInt rejects decimal input such as "30.5", which then shows the toast.
			int rotate = Integer.parseInt(rotateAngle.getText().toString());
			MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.rotate(rotate).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			showToast("请输入正确的旋转角度");
		}
	}

	// 设置地图的俯角
	private void perfomOverlook() {
		EditText overlookAngle = (EditText) findViewById(R.id.overlookangle);
		try {
			int overlook = Integer.parseInt(overlookAngle.getText().toString());
			MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.overlook(overlook).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			showToast("请输入正确的俯角");
		}
	}

	// 记录圆心是否变化
	private void updateMapState() {
		// The test compares references, so "new" is printed only when llCircle has been replaced
		// by a different LatLng object.
		if (llCircle != null) {
			String.format(touchType + ",当前经度： %f 当前纬度：%f",
					llCircle.longitude, llCircle.latitude);
			if (oldPt != llCircle) {
				oldPt = llCircle;
				System.out.println("new");
			} else {
				System.out.println("old");
			}
		}
	}



	private String touchType;

	private LatLng oldPt;

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The search instance is released before the map view it draws on.
		mPoiSearch.destroy();
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		mMapView = null;

		super.onDestroy();
	}

	/**
	 * The radius and the zoom come from the same index; index 1 returns 2000 m and zoom 14.3.
	 */
	protected void doOk() {
		Intent it = new Intent();
		it.putExtra("address_id", addData.getId());
		it.putExtra("addData", addData);
		it.putExtra("didian", t1);
		it.putExtra("lat", lat);
		it.putExtra("lng", lng);
		it.putExtra("radius", intNearly[currentNearby]);// 单位：m
		it.putExtra("map_zoom", floatLevel[currentNearby]);
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	// 1km，2km，5km，10km
	private int[] intNearly = { 1000, 2000, 5000, 10000 };
	private String[] strNearly = { "1km", "2km", "5km", "10km" };
	private float[] floatLevel = { 15.3f, 14.3f, 13f, 12f };
	private int currentNearby;

	/**
	 * Recenters on llCircle at once, then animates to the zoom level for the current radius.
	 */
	private void setLevelMap() {
		try {
			MapStatusUpdate u = MapStatusUpdateFactory
					.zoomTo(floatLevel[currentNearby]);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llCircle));
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			showToast("请输入正确的缩放级别");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The listener is removed around setChecked so that these programmatic changes do not call
		// back into this method. Only the tapped button ends up checked, so tapping the checked
		// one leaves it checked. Only a change of index resets the page to 0 and searches again.
		for (int i = 0; i < tbNearby.length; i++) {
			tbNearby[i].setOnCheckedChangeListener(null);
			boolean checked = tbNearby[i] == buttonView;
			tbNearby[i].setChecked(checked);
			if (checked && currentNearby != i) {
				// 改变了
				currentNearby = i;
				currentPage = 0;
				nearby(llCircle);
			}
			tbNearby[i].setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Zero-based, and passed to the search as the page number.
	 */
	private int currentPage = 0;// 从0开始
	private int totalPage = 0;

	@Override
	public void onGetPoiResult(PoiResult result) {
		// On no result the map is cleared and only the circle is drawn again; totalPage 0 hides
		// the pager.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			mBaiduMap.clear();
			CircleOptions co = new CircleOptions().center(llCircle)
					.radius(intNearly[currentNearby])
					.fillColor(Color.argb(50, 1, 1, 1))
					.stroke(new Stroke(5, 0xaaff003c));
			mBaiduMap.addOverlay(co);

			tvShangquan.setText("以" + t1 + "为中心，" + strNearly[currentNearby]
					+ "为服务半径的商圈有：...");
			totalPage=0;
			setPageInfo();
			showToast("未找到结果");
			return;
		}
		// A normal result replaces everything on the map: first the circle, then the markers.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.clear();

			// 圆形
			CircleOptions co = new CircleOptions().center(llCircle)
					.radius(intNearly[currentNearby])
					.fillColor(Color.argb(50, 1, 1, 1))
					.stroke(new Stroke(5, 0xaaff003c));
			mBaiduMap.addOverlay(co);

			// The page numbers are taken from the result, so the indicator shows what the service
			// returned.
			currentPage = result.getCurrentPageNum();
			totalPage = result.getTotalPageNum();
			setPageInfo();

			List<PoiInfo> infoList = result.getAllPoi();

			StringBuilder sb = new StringBuilder();
			// Joins the names with a full-width semicolon and ends with a full-width period; names
			// A and B give "A；B。".
			for (int i = 0; i < infoList.size(); i++) {
				PoiInfo info = infoList.get(i);
				sb.append(info.name);
				if (i < infoList.size() - 1) {
					sb.append("；");
				}else{
					sb.append("。");
				}
			}
			
			tvShangquan.setText("以" + t1 + "为中心，" + strNearly[currentNearby]
					+ "为服务半径的商圈有：" + sb.toString());

			// Marker clicks are routed to the overlay, which starts a detail search for the
			// clicked point.
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			// After each result the map recenters and zooms to fit the chosen radius.
			setLevelMap();

		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 圆形
			CircleOptions co = new CircleOptions().center(llCircle)
					.radius(intNearly[currentNearby])
					.fillColor(Color.argb(50, 1, 1, 1))
					.stroke(new Stroke(5, 0xaaff003c));
			mBaiduMap.addOverlay(co);

			String strInfo = "在";
			List<CityInfo> list = result.getSuggestCityList();

			// Each suggested city name is followed by a comma in the toast.
			for (CityInfo cityInfo : list) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			showToast(strInfo);

			totalPage=0;
			setPageInfo();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// The detail result is shown only as a toast, either name and address or a not-found
		// message.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果");
		} else {
			showToast(result.getName() + ": " + result.getAddress());
		}
	}

	/**
	 * Overlay that turns a marker tap into a detail search.
	 */
	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The index refers to the list of the result last set on this overlay; the detail
			// arrives later in onGetPoiDetailResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poi.uid));
			// Returning true marks the tap as handled.
			return true;
		}
	}
}

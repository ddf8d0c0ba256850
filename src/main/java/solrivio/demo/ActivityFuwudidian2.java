/*
 * Shows a Baidu map centred on a point passed in the launching intent and searches nearby for the
 * keyword "小区" within one of four radii. The search results come back through onGetPoiResult,
 * which redraws the radius circle and the markers, updates paging and lists the names found. The
 * field currentNearby indexes the parallel arrays intNearly, strNearly and floatLevel, so the
 * radius, its label and the zoom level always agree. The toggle buttons change that index and the
 * pager buttons change currentPage; both re-run nearby. The confirm button returns the chosen
 * centre, radius and zoom with result code 2.
 */
package solrivio.demo;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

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

public class ActivityFuwudidian2 extends BaseActivity implements CompoundButton.OnCheckedChangeListener,OnGetPoiSearchResultListener{

	private LayoutInflater infater;
	private RelativeLayout rlDitu;
	private LinearLayout llPage;
	/**
	 * Zero-based page index sent to the search; it is overwritten by the page number each
	 * successful result reports.
	 */
	private int currentPage=0;
	private TextView tvPageinfo;
	/**
	 * Page count from the last result; 0 after a failed or ambiguous search, which hides the
	 * pager.
	 */
	private int totalPage=0;
	private PoiSearch mPoiSearch = null;
	/**
	 * Radius selectors that act as a radio group; position i matches index i of the radius arrays.
	 */
	private ToggleButton[] tbNearby;
	private MapView mMapView;

	private BaiduMap mBaiduMap;
	private double lat;
	private double lng;
	private String t1;
	private String t2;
	private TextView tvShangquan;
	private InputMethodManager imm;
	private boolean isSugguest;
	private Button zoomButton;
	private Button rotateButton;
	private Button overlookButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwudidian2);
		infater=LayoutInflater.from(this);
		
		
		setTitleLeftButtonVisibility(true);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		try {
			// Field initialisers run before onCreate, so floatLevel is already filled and the map
			// starts at the 1 km zoom level.
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(floatLevel[0]);
			mBaiduMap.setMapStatus(u);
		} catch (NumberFormatException e) {
			Toast.makeText(ActivityFuwudidian2.this, "请输入正确的缩放级别",
					Toast.LENGTH_SHORT).show();
		}
		llPage=(LinearLayout) findViewById(R.id.ll_page);
		tvPageinfo=(TextView) llPage.findViewById(R.id.tv_pageinfo);
		llPage.findViewById(R.id.bt_pre).setOnClickListener(this);
		llPage.findViewById(R.id.bt_next).setOnClickListener(this);
		// Runs with totalPage still 0, so the pager starts hidden until a result reports at least
		// two pages.
		setPageInfo();
		initListener();
		rlDitu=(RelativeLayout) findViewById(R.id.rl_ditu);
		
		
		int ids[]={R.id.tb_nearby_0,R.id.tb_nearby_1,R.id.tb_nearby_2,R.id.tb_nearby_3};
		tbNearby=new ToggleButton[ids.length];
		for(int i=0;i<ids.length;i++){
			tbNearby[i]=(ToggleButton) findViewById(ids[i]);
			tbNearby[i].setOnCheckedChangeListener(this);
		}
		tvShangquan=(TextView) findViewById(R.id.tv_shangquan);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		
		mLeftButton.setText("取消");
		mRightButtonTWO.setVisibility(View.VISIBLE);
		mRightButtonTWO.setText("确定");
		// The confirm button shares the map-control listener, which tells it apart by its id
		// right_button2.
		mRightButtonTWO.setOnClickListener(onClickListener);
		
		Intent intent=getIntent();
		t1=intent.getStringExtra("t1");
		t2=intent.getStringExtra("t2");
		
		
		((TextView)findViewById(R.id.tv_key)).setText(t1);
		((TextView)findViewById(R.id.tv_district)).setText(t2);
		
		// Placeholder line shown until the first search result replaces it.
		tvShangquan.setText("以"+t1+"为中心，"+strNearly[currentNearby]+"为服务半径的商圈有：...");
		
		// A missing extra defaults to 0, which centres the map and search on latitude 0, longitude
		// 0.
		lat=intent.getDoubleExtra("lat", 0);
		lng=intent.getDoubleExtra("lng", 0);
		// llCircle must be set before nearby runs, because the result handler draws its circle
		// around this point.
		llCircle=new LatLng(lat, lng);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llCircle));
		nearby(llCircle);
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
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
		// The pager is visible only when totalPage is at least 2, so this check is reached with
		// real page counts; for example, page 2 of 3 is the last page.
		if(currentPage==totalPage-1){
			Toast.makeText(ActivityFuwudidian2.this, "已经是尾页了！", Toast.LENGTH_SHORT).show();
		}else{
			currentPage++;
			nearby(llCircle);
			
		}
	}

	private void doPre() {
		if(currentPage==0){
			Toast.makeText(ActivityFuwudidian2.this, "已经是第1页了！", Toast.LENGTH_SHORT).show();
		}else{
			currentPage--;
			nearby(llCircle);
			
		}
	}

	/**
	 * currentPage is zero-based, so page 0 of 3 shows "1/3". The numeric addition runs before the
	 * string join because evaluation goes left to right.
	 */
	private void setPageInfo() {
		if(totalPage<2){
			llPage.setVisibility(View.GONE);
		}else{
			llPage.setVisibility(View.VISIBLE);
			tvPageinfo.setText(currentPage+1+"/"+totalPage);
		}
	}

	/**
	 * Starts an asynchronous nearby search and does nothing when the point is null. Radius and
	 * page come from the current state, and the results arrive in onGetPoiResult.
	 */
	private void nearby(LatLng llCircle) {
		if (llCircle != null) {
			this.llCircle=llCircle;
			mPoiSearch.searchNearby(
					new PoiNearbySearchOption()
							.keyword("小区")
							.location(llCircle)
							.radius(intNearly[currentNearby])
							.pageNum(currentPage)
							.sortType(PoiSortType.comprehensive)
							
					);
		}		
	}

	private void initListener() {
		// 地图点击事件
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {

			}
		});
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng point) {
			}
		});

		// 地图双击
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
			@Override
			public void onMapDoubleClick(LatLng point) {
			}
		});

		// 地图范围状态改变事件
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				updateMapState();
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				updateMapState();
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				updateMapState();
			}
		});

		zoomButton = (Button) findViewById(R.id.zoombutton);
		rotateButton = (Button) findViewById(R.id.rotatebutton);
		overlookButton = (Button) findViewById(R.id.overlookbutton);

		
		// All three controls share one listener, which tells them apart by object identity.
		zoomButton.setOnClickListener(onClickListener);
		rotateButton.setOnClickListener(onClickListener);
		overlookButton.setOnClickListener(onClickListener);


	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every branch, even a click that matches no known view, ends with updateMapState.
			if (v.equals(zoomButton)) {
				perfomZoom();
			} else if (v.equals(rotateButton)) {
				perfomRotate();
			} else if (v.equals(overlookButton)) {
				perfomOverlook();
				
			}else if (v.getId() == R.id.right_button2) {
				doOk();
			}
			updateMapState();
		}

	};

	/**
	 * Reads the typed zoom level; text that is not a number shows a toast instead of changing the
	 * map.
	 */
	private void perfomZoom() {
		EditText t = (EditText) findViewById(R.id.zoomlevel);
		try {
			float zoomLevel = Float.parseFloat(t.getText().toString());
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			Toast.makeText(ActivityFuwudidian2.this, "请输入正确的缩放级别",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void perfomRotate() {
		EditText t = (EditText) findViewById(R.id.rotateangle);
		try {
			int rotateAngle = Integer.parseInt(t.getText().toString());
			// Builds on the current map status so that only the rotation changes and the centre
			// and zoom stay the same.
			MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.rotate(rotateAngle).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			Toast.makeText(ActivityFuwudidian2.this, "请输入正确的旋转角度",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void perfomOverlook() {
		EditText t = (EditText) findViewById(R.id.overlookangle);
		try {
			int overlookAngle = Integer.parseInt(t.getText().toString());
			// Like the rotation, only the overlook angle is replaced; the rest of the current
			// status is kept.
			MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.overlook(overlookAngle).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			Toast.makeText(ActivityFuwudidian2.this, "请输入正确的俯角",
					Toast.LENGTH_SHORT).show();
		}

	}

	private String touchType;
	private LatLng oldPt;
	private LatLng llCircle;
	/**
	 * Returns at once until llCircle exists.
	 */
	private void updateMapState() {
		if (llCircle == null) {
			return;
		}
		String.format(touchType + ",当前经度： %f 当前纬度：%f",
				llCircle.longitude, llCircle.latitude);

		// Compares references, not coordinates, so "new" prints only when a different LatLng
		// object has been assigned to llCircle.
		if (oldPt != llCircle) {
			oldPt = llCircle;
			System.out.println("new");
		} else {
			System.out.println("old");
		}
	}


	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The search object is released before the map view, and the view is then cleared so it is
		// no longer referenced.
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	boolean isFirstLoc = true;
	private boolean isShowIconPos;
	
	/**
	 * Sends back the centre, the radius in metres and the zoom level for that radius, then closes
	 * this screen.
	 */
	protected void doOk() {
		Intent intent=new Intent();
		intent.putExtra("didian", t1);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("radius", intNearly[currentNearby]);
		intent.putExtra("map_zoom", floatLevel[currentNearby]);
		setResult(2, intent);
		finish();
	}

	private String strDidian="请选择服务地点";
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for(int i=0;i<tbNearby.length;i++){
			// detach the listener so setChecked does not re-enter this callback
			tbNearby[i].setOnCheckedChangeListener(null);
			boolean checked=(tbNearby[i]==buttonView);
			tbNearby[i].setChecked(checked);
			// Only a change of index starts a new search from page 0. Tapping the button that is
			// already checked unchecks it, but the loop checks it again with no search.
			if(checked&&currentNearby!=i){
				currentNearby=i;
				currentPage=0;
				nearby(llCircle);
				
			}
			tbNearby[i].setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Parallel arrays indexed by currentNearby, for example index 1 gives 2000 m, "2km" and zoom
	 * 14.3.
	 */
	private int[] intNearly={1000,2000,5000,10000};
	private String[] strNearly={"1km","2km","5km","10km"};
	private float[] floatLevel={15.3f,14.3f,13f,12f};
	private int currentNearby;
	
	private class MyPoiOverlay extends PoiOverlay{

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
        	mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
        			.poiUid(poi.uid));
			return true;
		}
		
	}

	
	@Override
	public void onGetPoiResult(PoiResult result) {
		// No result or no match clears the map but still draws the radius circle, and resets
		// totalPage to 0 so the pager is hidden.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			mBaiduMap.clear();
			tvShangquan.setText("以"+t1+"为中心，"+strNearly[currentNearby]+"为服务半径的商圈有：");
			CircleOptions co  =new CircleOptions().center(llCircle).radius(intNearly[currentNearby]).fillColor(Color.argb(50, 1, 1, 1)).stroke(new Stroke(5,0xAAFF003C)); 
			mBaiduMap.addOverlay(co);
			totalPage=0;
			setPageInfo();
			Toast.makeText(ActivityFuwudidian2.this, "未找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.clear();
			CircleOptions co  =new CircleOptions().center(llCircle).radius(intNearly[currentNearby]).fillColor(Color.argb(50, 1, 1, 1)).stroke(new Stroke(5,0xAAFF003C)); 
			mBaiduMap.addOverlay(co); 
			// The page numbers reported by the result replace the local ones, so the pager
			// reflects what the server returned.
			currentPage=result.getCurrentPageNum();
			totalPage=result.getTotalPageNum();
			setPageInfo();
			List<PoiInfo> infoList = result.getAllPoi();
			StringBuilder sb=new StringBuilder();
			// Joins the names with "；" and ends with "。", so [A, B] becomes "A；B。". An empty list
			// adds nothing.
			for(int i=0;i<infoList.size();i++){
				PoiInfo info=infoList.get(i);
				sb.append(info.name);
				if(i<infoList.size()-1){
					sb.append("；");
				}else{
					sb.append("。");
				}
			}
			tvShangquan.setText("以"+t1+"为中心，"+strNearly[currentNearby]+"为服务半径的商圈有：" + sb.toString());
			
			MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			// The overlay becomes the marker click handler so that taps reach onPoiClick.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			// Recentres on the search point, because the overlay does not move the map.
			setLevelMap();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			mBaiduMap.clear();
			tvShangquan.setText("以"+t1+"为中心，"+strNearly[currentNearby]+"为服务半径的商圈有：");
			CircleOptions co  =new CircleOptions().center(llCircle).radius(intNearly[currentNearby]).fillColor(Color.argb(50, 1, 1, 1)).stroke(new Stroke(5,0xAAFF003C)); 
			mBaiduMap.addOverlay(co);
			
			// Each city is followed by a comma, so the cities X and Y give "在X,Y,找到结果".
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(ActivityFuwudidian2.this, strInfo, Toast.LENGTH_LONG)
					.show();
			totalPage=0;
			setPageInfo();
		}
		
	}

	/**
	 * Jumps to the centre at once, then animates the zoom to the level matched to the current
	 * radius.
	 */
	private void setLevelMap() {
		try {
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(floatLevel[currentNearby]);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llCircle));
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			Toast.makeText(ActivityFuwudidian2.this, "请输入正确的缩放级别",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code, not only a missing result, shows the "not found" toast.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ActivityFuwudidian2.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(ActivityFuwudidian2.this,
					result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
					.show();
			
		}	
	}
	

}

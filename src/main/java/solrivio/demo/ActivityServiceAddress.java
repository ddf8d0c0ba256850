/*
 * Lets the user pick a service address and, when isDingdian is false, a service radius drawn as a
 * circle on a Baidu map, then hands the choice back to the calling screen. onCreate reads the
 * caller's extras, binds views, wires listeners and calls refreshData, which preselects a radius
 * button and either shows the passed address or fetches the default one from the server. Once an
 * address is known, searchAddress redraws the map around it using the radius and zoom at the
 * current position index. The confirm button calls doSubmit, which packs the address, its
 * coordinates and, when a range was picked, the radius and zoom into the result.
 */
package solrivio.demo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

public class ActivityServiceAddress extends BaseActivity {
	
	private TextView tv_address,tv_update;
	private View layout_range;
	private RadioGroup rg_range;
	private RadioButton rb_1,rb_2,rb_3,rb_4;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	private OverlayOptions ooCircle;
	private LatLng llCircle;
	/**
	 * radius and zoomLevel are parallel arrays indexed by position: index 0 pairs 1000 with zoom
	 * 15.3, index 3 pairs 10000 with zoom 12.0, so a wider circle gets a wider view.
	 */
	private int[] radius = {1000,2000,5000,10000};
	private float[] zoomLevel = {15.3f,14.3f,13.0f,12.0f};
	
	private Address addData;
	/**
	 * Stays -1 until the radio group reports a check, and searchAddress indexes both arrays with
	 * it.
	 */
	private int position = -1;
	private int map_radius;
	private boolean isDingdian;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_address);
		
		isDingdian = getIntent().getBooleanExtra("isDingdian", false);
		addData = (Address) getIntent().getSerializableExtra("addData");
		// Defaults to -1 when the caller sends no radius; refreshData treats that as the first
		// button.
		map_radius = getIntent().getIntExtra("map_radius", -1);
		Log.i("map_radius", "" + map_radius);
		Log.i("isDingdian", "" + isDingdian);
      	mRightButtonTWO.setVisibility(View.VISIBLE);
      	mRightButtonTWO.setText("确定");
		setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		
		// setClick must run before refreshData, because the setChecked call in refreshData fires
		// the radio-group listener that sets position; in the other order position would still be
		// -1 when the map is drawn.
		initView();
		setClick();
		refreshData();
	}

	@Override
	protected void onResume() {
		// The MapView is told of each lifecycle step; after onDestroy the field is null, so
		// nothing may touch the map later.
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the address picker started in setClick: shouldRefresh means reload the
		// default address, otherwise the returned Address replaces addData and the map is redrawn.
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
			case 1:
				boolean shouldRefresh = data.getBooleanExtra("shouldRefresh", false);
					if(shouldRefresh) {
						getDefaultAddress();
					} else {
						addData = (Address) (data.getSerializableExtra("data"));
						tv_address.setText(addData.getFull());
						searchAddress();
					}
				break;
			}
		}
	}

	private void initView() {
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_update = (TextView) findViewById(R.id.tv_update);
		layout_range = findViewById(R.id.layout_range);
		rg_range = (RadioGroup) findViewById(R.id.rg_range);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
		rb_4 = (RadioButton) findViewById(R.id.rb_4);
		mMapView = (MapView) findViewById(R.id.mMapView);
		mBaiduMap = mMapView.getMap();
	}

	private void refreshData() {
		if(isDingdian) {
			super.getCenterTextView().setText("选择服务地点");
		} else {
			super.getCenterTextView().setText("选择服务范围");
		}
		// Any value other than the four listed, including the -1 default, selects the first
		// button.
		switch (map_radius) {
		case 1000:
			rb_1.setChecked(true);
			break;
		case 2000:
			rb_2.setChecked(true);
			break;
		case 5000:
			rb_3.setChecked(true);
			break;
		case 10000:
			rb_4.setChecked(true);
			break;
		default:
			rb_1.setChecked(true);
			break;
		}
		// With no address passed in, the default is fetched and its success callback draws the
		// map.
		if(addData==null) {
			getDefaultAddress();
		} else {
			tv_address.setText(addData.getFull());
		}
	}

	private void setClick() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityServiceAddress.this,ActivityAddress.class);
				// hasAdd false is sent only while no address has been chosen yet.
				intent.putExtra("type", 1);
				if(addData==null) {
					intent.putExtra("hasAdd", false);
				}
				startActivityForResult(intent, 1);
			}
		};
		tv_address.setOnClickListener(listener);
		tv_update.setOnClickListener(listener);
		mRightButtonTWO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doSubmit();
			}
		});
		rg_range.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each button to its array index; the map is redrawn only once an address
				// exists, since the circle needs its coordinates.
				switch (checkedId) {
				case R.id.rb_1:
					position = 0;
					break;
				case R.id.rb_2:
					position = 1;
					break;
				case R.id.rb_3:
					position = 2;
					break;
				case R.id.rb_4:
					position = 3;
					break;
				}
				if(addData!=null)
					searchAddress();
			}
		});
	}

	private void getDefaultAddress() {
		showProgressDialog("加载数据中...", false);
		// On success the response object is parsed by fastjson into an Address, shown and drawn;
		// on failure or timeout the dialog closes, a toast appears and addData is left as it was.
		ApiRequest request = new ApiRequest("/addresses/default");
		request.setTimeout(BaseKey.timeOut);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "默认地址信息:"+response.getResponseString());
				JSONObject obj = response.getObjectData().getNativeObject();
				addData = JSON.parseObject(obj.toString(),Address.class);
				tv_address.setText(addData.getFull());
				searchAddress();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "默认地址信息:"+response.getResponseString());
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}

	private void searchAddress() {
		// In isDingdian mode the range row is hidden and the map is left untouched; otherwise all
		// overlays are cleared first so only one circle and one marker remain.
		if(isDingdian) {
			layout_range.setVisibility(View.GONE);
		} else {
			layout_range.setVisibility(View.VISIBLE);
			mBaiduMap.clear();
			llCircle = new LatLng(addData.getMap().getLat(), addData.getMap().getLng());
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llCircle)); 
			// With position 1 the circle has radius 2000 around the address, with a red one-pixel
			// outline.
			ooCircle = new CircleOptions().fillColor(Color.parseColor("#30000000"))
					.center(llCircle).stroke(new Stroke(1, Color.RED))
					.radius(radius[position]);
			mBaiduMap.addOverlay(ooCircle);
			mBaiduMap.addOverlay(new MarkerOptions().position(llCircle).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
			try {
				// The map is re-centred and then animated to the matching zoom, for example 13.0
				// for position 2.
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel[position]);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llCircle));
	            mBaiduMap.animateMapStatus(u);
			} catch (NumberFormatException e) {
				showToast("请输入正确的缩放级别");
			}
		}
	}

	private void doSubmit() {
		// Without an address nothing is returned and the screen stays open.
		if(addData==null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("address_id", addData.getId());
		intent.putExtra("addData", addData);
		intent.putExtra("didian", addData.getFull());
		intent.putExtra("lat", addData.getMap().getLat());
		intent.putExtra("lng", addData.getMap().getLng());
		// Radius and zoom go back only when a range was picked outside isDingdian mode, for
		// example 5000 and 13.0 for position 2.
		if(position!=-1 && !isDingdian) {
			intent.putExtra("radius", radius[position]);
			intent.putExtra("map_zoom", zoomLevel[position]);
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}

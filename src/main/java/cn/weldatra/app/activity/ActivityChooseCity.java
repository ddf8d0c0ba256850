/*
 * Lets the user pick a city and returns it with RESULT_OK as an Address extra named "address".
 * onCreate builds a header holding the located city and a grid of hot cities above the city list,
 * starts the location client and posts one request for open cities. The response fills the grid
 * and the list, then refreshCityList inserts letter headings and builds the side index. Tapping
 * the located city, a hot city or a city row calls doFinish; tapping an index letter scrolls to
 * its heading.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterCityChoose;
import cn.weldatra.app.adapter.AdapterCityChooseHot;
import cn.weldatra.app.adapter.AdapterIndex;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.Index;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.PinnedSectionListView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityChooseCity extends BaseActivity implements View.OnClickListener {

	private LocationClient locationClient;
	private TextView tv_city_gps;
	private GridView gv_city;
	private ListView lv_index;
	private PinnedSectionListView lv_city;

	private View headView;
	private List<Address> dataCityHot;
	private List<Index> dataIndex;
	private List<Object> dataCity;

	private AdapterCityChooseHot adapterCityHot;
	private AdapterIndex adapterIndex;
	private AdapterCityChoose adapterCity;

	/**
	 * addLocation exists only after a fix with a non-empty city, and it carries just that name.
	 */
	private Address addSelected, addLocation;

	/**
	 * Set by the location listener. The GPS label's click handler reads it to either finish with
	 * addLocation or start locating again.
	 */
	private boolean isLocationSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);

		locationClient = new LocationClient(this);

		setTitleLeftButtonVisibility(true);
		initView();
		setClick();

		initData();
		getData();
		overridePendingTransition(R.anim.anim_choose_city_in,
				R.anim.no_animation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is stopped and dropped only when it is running; otherwise the field is kept.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}

	}

	private void initView() {

		mLeftButton = getLeftButton();
		Drawable leftDrawable = getResources().getDrawable(
				R.drawable.choose_city_close);
		leftDrawable.setBounds(0, 0, SizeUtils.dpToPx(28),
				SizeUtils.dpToPx(28));
		mLeftButton.setCompoundDrawables(leftDrawable, null, null, null);
		// The left button shows only the close icon, sized to 28 dp square.
		mLeftButton.setText("");
		mLeftButton.setOnClickListener(this);

		headView = View
				.inflate(this, R.layout.layout_activity_choose_city_head, null);
		tv_city_gps = (TextView) headView.findViewById(R.id.tv_city_gps);
		gv_city = (GridView) headView.findViewById(R.id.gv_city);
		// Example: if dpToPx(8) is 24 and dpToPx(30) is 90 on a 1080-pixel-wide screen, the
		// minimum width is (1080 - 96 - 90) / 3 = 298 pixels.
		tv_city_gps.setMinWidth((getScreenWidth() - SizeUtils.dpToPx(8) * 4 - SizeUtils
				.dpToPx(30)) / 3);
		lv_city = (PinnedSectionListView) findViewById(R.id.lv_city);
		lv_index = (ListView) findViewById(R.id.lv_index);
		// Adding headView as a list header shifts every adapter row down by one, which
		// refreshCityList accounts for in its index positions.
		lv_city.addHeaderView(headView);
	}

	private void setClick() {
		tv_city_gps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLocationSuccess) {
					addSelected = addLocation;
					doFinish(addLocation);
				} else {
					locationClient.start();
					tv_city_gps.setText("定位中");
				}
			}
		});
		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object temp = parent.getAdapter().getItem(position);
				if (temp instanceof Address) {
					addSelected = (Address) temp;
					doFinish((Address) temp);
				}
			}
		});
		lv_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Index temp = (Index) parent.getAdapter().getItem(position);
				int index = temp.getIndex();
				Log.e("Index", "" + index);
				// index already includes the header offset, so the heading row itself scrolls to
				// the top.
				lv_city.smoothScrollToPositionFromTop(index, 0, 5);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem goes through the list's header wrapper, so the head view and the String
				// headings are not Address and taps on them do nothing.
				Object temp = parent.getAdapter().getItem(position);
				if (temp instanceof Address) {
					addSelected = (Address) temp;
					doFinish((Address) temp);
				}
			}
		});
	}

	private void initData() {
		setCenterTitle("选择城市");
		initLocation();
		locationClient.start();
		tv_city_gps.setText("定位中");

		dataCityHot = new ArrayList<Address>();
		adapterCityHot = new AdapterCityChooseHot(this, dataCityHot);
		gv_city.setAdapter(adapterCityHot);

		dataIndex = new ArrayList<Index>();
		adapterIndex = new AdapterIndex(this, dataIndex);
		lv_index.setAdapter(adapterIndex);

		dataCity = new ArrayList<Object>();
		adapterCity = new AdapterCityChoose(this, dataCity);
		lv_city.setAdapter(adapterCity);

	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (null != location) {
					String city = location.getCity();
					// A location without a city counts as a failure, and the label then invites a
					// tap to retry.
					isLocationSuccess = !TextUtils.isEmpty(city);
					tv_city_gps
							.setText(isLocationSuccess ? city : "定位失败，请点击重试");
					if (isLocationSuccess) {
						addLocation = new Address();
						addLocation.setName(city);
					}
				} else {
					tv_city_gps.setText("定位失败");
					isLocationSuccess = false;
				}

			}
		});
	}

	private void getData() {
		// The request is posted once per onCreate, so refreshCityList runs on a freshly filled
		// list and dataIndex starts empty.
		showProgressDialog();
		final String API_CITYCHOOSE_OPENCITIES = "/areas/openCities/v2?no_limit=1"; // 城市列表
		ApiRequest request = new ApiRequest(API_CITYCHOOSE_OPENCITIES);
		request.addParam("format", "array");
		request.setTimeout(BaseKey.timeOut);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "城市信息:" + response.getResponseString());
				// The body holds a hot array for the grid and a list array for the city list, each
				// parsed into Address objects.
				JSONObject obj = response.getObjectData().getNativeObject();
				List<Address> tempHot = JSON.parseArray(
						obj.optJSONArray("hot").toString(), Address.class);
				dataCityHot.clear();
				dataCityHot.addAll(tempHot);
				adapterCityHot.notifyDataSetChanged();
				List<Address> tempCity = JSON.parseArray(
						obj.optJSONArray("list").toString(), Address.class);
				// dataCity takes Address items here and String headings from refreshCityList,
				// hence its Object element type.
				dataCity.clear();
				dataCity.addAll(tempCity);
				refreshCityList();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "城市信息:" + response.getResponseString());
				showToast(response.getMessage());
			}
		});
	}

	/**
	 * 在城市列表中按首字母插入分组标题，并生成对应的索引
	 */
	@SuppressLint("NewApi")
	private void refreshCityList() {
		// Example: cities with letters a, a, b become [A, a1, a2, B, b1]. At i = 0 heading A goes
		// in front and Index(1, A) is added; at i = 2 the letter change inserts B at 3 and adds
		// Index(4, B). Each Index position is one more than the heading's place in dataCity
		// because of the header view. Letters are compared as stored, case-sensitively, and only
		// the heading is upper-cased.
		for (int i = 0; i < dataCity.size(); i++) {
			// The i == 0 case keeps a one-city list from being skipped, since that list has no
			// next element.
			if (i < dataCity.size() - 1 || i == 0) {
				Object object_1 = dataCity.get(i);
				Object object_2 = i + 1 < dataCity.size() ? dataCity.get(i + 1) : null;
				if (i == 0 && object_1 instanceof Address) {
					String head = ((Address) object_1).getLetter().toUpperCase(
							Locale.ENGLISH);
					dataCity.add(i, head);
					Index temp = new Index(i + 1, head);
					dataIndex.add(temp);
					// After the insert, the next pass has i pointing at the first city, which is
					// then compared with the city after it.
					continue;
				}
				if (object_1 instanceof Address && object_2 instanceof Address
						&& !((Address) object_1).getLetter().equals(((Address) object_2).getLetter())) {
					String head = ((Address) object_2).getLetter().toUpperCase(
							Locale.ENGLISH);
					// Inserting grows the list, so the next pass reaches the heading itself, which
					// is not an Address and is skipped.
					dataCity.add(i + 1, head);
					Index temp = new Index(i + 2, head);
					dataIndex.add(temp);
				}
			}
		}
		// dataIndex is appended to and never cleared here, so each call adds more entries.
		adapterIndex.notifyDataSetChanged();
		adapterCity.notifyDataSetChanged();
	}

	private void doFinish(Address addSelected) {
		Intent intent = new Intent();
		intent.putExtra("address", addSelected);
		setResult(RESULT_OK, intent);
		finish();
	}
}

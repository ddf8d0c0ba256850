/*
 * Lists the user's achievement entries. onCreate binds the views and builds the adapter over an
 * empty list. Each onResume posts the request and refills that list from the response's data
 * array. Tapping a row opens ActivityAchievementDetail with type 1 and the row's id, date and
 * description, while the add button opens it with type 0 and nothing else.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterAchievements;
import cn.weldatra.app.model.Achievement;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名：ActivityChengJiu 说明：成就心得
 */
public class ActivityChengJiu extends BaseActivity {

	private final String API_ACHIEVEMENTS_MINE = "/achievements/mine"; // 成就心得列表
	@InjectView(R.id.lv_achievement)
	public ListView lv_achievement;

	@InjectView(R.id.tv_addachievement)
	public TextView tvAddachievement;

	private AdapterAchievements adapter;
	/**
	 * Created once in initview and passed to the adapter; success only clears and refills it, so
	 * this reference never changes.
	 */
	private List<Achievement> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengjiu);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("成就心得");
		ButterKnife.inject(this);
		initview();
		// The dialog is shown only here, yet getData runs on every onResume. It is dismissed after
		// a successful parse, a failure or a timeout.
		showProgressDialog(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the activity comes back to the foreground, for example after
		// the detail screen closes.
		getData();
	}

	private void initview() {
		tvAddachievement.setOnClickListener(this);
		data = new ArrayList<Achievement>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter also receives the screen width in pixels, read from the default display.
		adapter = new AdapterAchievements(this, data, dm.widthPixels);
		lv_achievement.setAdapter(adapter);

		lv_achievement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActivityChengJiu.this,
						ActivityAchievementDetail.class);
				Bundle bundle = new Bundle();
				// The list has no header view, so position indexes data directly.
				bundle.putString("id", data.get(position).getId());
				bundle.putString("date", data.get(position).getDate());
				bundle.putString("description", data.get(position)
						.getDescription());
				// Type 1 goes with the row's fields; addAchievement sends type 0 with no other
				// extras.
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_addachievement:
			addAchievement();
			break;
		default:
			break;
		}
	}

	private void addAchievement() {
		Intent intent = new Intent(ActivityChengJiu.this,
				ActivityAchievementDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void getData() {
		ApiRequest request = new ApiRequest(API_ACHIEVEMENTS_MINE);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("obj====", response.getResponseString());
				try {
					JSONObject responseObject = new JSONObject(response
							.getResponseString());
					// The data value is read as a string and handed to fastjson, which maps each
					// array element to an Achievement.
					String dataObject = responseObject.getString("data");
					List<Achievement> temp = JSON.parseArray(dataObject,
							Achievement.class);
					Log.i("------", "" + temp.size());
					// Cleared only after the response has been parsed, so a response without data
					// keeps the previous rows on screen.
					data.clear();
					data.addAll(temp);
					adapter.notifyDataSetChanged();
					dismissProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
			}
		});
	}
}

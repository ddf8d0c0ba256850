/*
 * Lists the user's achievements and opens the detail screen for adding or editing one. A single
 * list instance is shared with the adapter. Every onResume, including the first and each return
 * from the detail screen, reloads the list from the server, replaces its contents and notifies the
 * adapter. Tapping a row opens the detail screen with type 1 and that row's id, date and
 * description; the add text opens it with type 0.
 */
package cn.weldatra.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterAchievements;
import cn.weldatra.app.model.Achievement;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 成就界面
 * 
 */
public class ActivityChengJiu extends BaseActivity {

	private ListView lv_achievement;
	private AdapterAchievements adapter;
	private List<Achievement> data;
	private TextView tvAddachievement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengjiu);
		super.setTitleLeftButtonVisibility(true);
		this.setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("成就心得");
		initview();
		// Shown once here, and hidden when a load in getData completes, fails or times out.
		showProgressDialog(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void initview() {
		lv_achievement = (ListView) this.findViewById(R.id.lv_achievement);
		tvAddachievement = (TextView) this.findViewById(R.id.tv_addachievement);
		tvAddachievement.setOnClickListener(this);
		// Created once and given to the adapter; getData changes this same instance in place, so
		// the adapter keeps seeing the current rows.
		data = new ArrayList<Achievement>();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Passes the screen width in pixels to the adapter.
		adapter = new AdapterAchievements(this, data, dm.widthPixels);
		lv_achievement.setAdapter(adapter);
		lv_achievement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityChengJiu.this, ActivityAchievementDetail.class);
				Bundle bundle = new Bundle();
				// Copies the row's values into extras, and type 1 makes the detail screen pre-fill
				// them and send a modify request.
				bundle.putString("id", data.get(position).getId());
				bundle.putString("date", data.get(position).getDate());
				bundle.putString("description", data.get(position).getDescription());
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				ActivityChengJiu.this.startActivity(intent);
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

	/**
	 * Type 0 makes the detail screen start empty and post to the add endpoint.
	 */
	private void addAchievement() {
		Intent intent = new Intent(this, ActivityAchievementDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	public void getData() {
		ApiRequest request = new ApiRequest("/achievements/mine");
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Toast.makeText(ActivityChengJiu.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				System.out.println("obj=" + response.getArrayData().toString());
				JSONArray dataarr = response.getArrayData();
				// Parses into a temporary list first, so the shared list is cleared and refilled
				// only after every item has been read.
				List<Achievement> temp = new ArrayList<Achievement>();
				for (int i = 0; i < dataarr.count(); i++) {
					JSONObject item = dataarr.getObject(i);
					Achievement achievement = new Achievement();
					achievement.setId(item.getString("id"));
					achievement.setDate(item.getString("date"));
					achievement.setDescription(item.getString("description"));
					temp.add(achievement);
				}
				System.out.println("------" + temp.size());
				data.clear();
				data.addAll(temp);
				// Required after the in-place change so the ListView redraws from the new
				// contents.
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Toast.makeText(ActivityChengJiu.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
}

/*
 * Shows the user's work-history entries in a list and opens ActivityResumeDetail to view an entry
 * or add one. getData posts to /resumes/mine, builds Resume objects from the returned array and
 * replaces the contents of the list the adapter holds. It runs in every onResume, so the list
 * refreshes after returning from the detail screen. Item taps pass the entry's fields with type 1,
 * and the add button passes type 0 with no fields.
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
import cn.weldatra.app.adapter.AdapterResumes;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityJingle extends BaseActivity {
	private ListView lv_resumes;
	private TextView tvAddresumes;
	/**
	 * Shared with adapterResumes. It is only cleared and refilled in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private List<Resume> data;
	private AdapterResumes adapterResumes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_jingle);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("工作经历");
		initview();
		// The load's success, failure or timeout closes this dialog; the load itself starts in onResume.
		showProgressDialog(true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void initview() {
		lv_resumes = (ListView) findViewById(R.id.lv_resumes);
		tvAddresumes = (TextView) findViewById(R.id.tv_addresumes);
		tvAddresumes.setOnClickListener(this);
		data = new ArrayList<Resume>();
		// 给ListView自定义一个Adapter
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter receives the screen width in pixels.
		adapterResumes = new AdapterResumes(this, data, dm.widthPixels);
		lv_resumes.setAdapter(adapterResumes);
		lv_resumes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActivityJingle.this,
						ActivityResumeDetail.class);
				Bundle bundle = new Bundle();
				// Values are read from the Resume at the tapped row, so the detail screen gets
				// them without a further request.
				bundle.putInt("resume_id", data.get(position).getResume_id());
				bundle.putString("date_from", data.get(position).getDate_from());
				bundle.putString("date_to", data.get(position).getDate_to());
				bundle.putString("organization", data.get(position)
						.getOrganization());
				bundle.putString("position", data.get(position).getPosition());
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
		case R.id.tv_addresumes:
			addResumes();
			break;
		default:
			break;
		}
	}

	private void addResumes() {
		Intent intent = new Intent(this, ActivityResumeDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void getData() {
		ApiRequest request = new ApiRequest("/resumes/mine");
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Toast.makeText(ActivityJingle.this, "网络超时，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				System.out.println("obj=" + response.getArrayData().toString());
				JSONArray dataarr = response.getArrayData();
				// Parsing fills a temporary list first. data is replaced only after every item is
				// read, and then the adapter is notified and the dialog closed. An empty array
				// leaves the list empty.
				List<Resume> temp = new ArrayList<Resume>();
				for (int i = 0; i < dataarr.count(); i++) {
					JSONObject item = dataarr.getObject(i);
					Resume resumes = new Resume();
					resumes.setResume_id(item.getInt("id"));
					resumes.setDate_from(item.getString("date_from"));
					resumes.setDate_to(item.getString("date_to"));
					resumes.setOrganization(item.getString("organization"));
					resumes.setPosition(item.getString("position"));
					System.out.println(item.getInt("id"));
					temp.add(resumes);
				}
				System.out.println("------" + temp.size());
				data.clear();
				data.addAll(temp);
				adapterResumes.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				// On failure or timeout data is left unchanged, so the previous rows stay visible.
				dismissProgressDialog();
				Toast.makeText(ActivityJingle.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		});
	}

}

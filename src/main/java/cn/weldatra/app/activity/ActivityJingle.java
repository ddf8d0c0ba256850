/*
 * Lists the current user's resume entries fetched from /resumes/mine and lets the user open one or
 * add one through ActivityResumeDetail. onCreate sets the title from key_code_to_experience, wires
 * the back and add controls, binds views and builds the adapter over the shared data list.
 * onResume refetches, so changes made in the detail screen appear on return. Leaving through the
 * left button or any key press posts a WorkHistoryEvent with the adapter count and sets result 101
 * carrying jlCount.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterResumes;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.event.WorkHistoryEvent;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.seldevan.app.util.json.JSONArray;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ActivityJingle extends BaseActivity {
	private int codeKey;
	@InjectView(R.id.lv_resumes)
	public ListView lv_resumes;
	private List<Resume> data;
	private AdapterResumes adapterResumes;
	@InjectView(R.id.tv_addresumes)
	public TextView tvAddresumes;
	@InjectView(R.id.iv_no_tip)
	public ImageView iv_no_tip;
	private Intent intent;
	private List<Resume> temp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_jingle);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		intent = getIntent();
		codeKey = intent.getIntExtra("key_code_to_experience", -1);
		// A code of 1 shows the resume title; any other value, including the default -1, shows the
		// experience title.
		if (codeKey==1){
			super.getCenterTextView().setText(getResString(R.string.personal_resume));
		}else{
			super.getCenterTextView().setText(getResString(R.string.personal_experience));
		}
		getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterResumes!=null){
					EventBusUtils.post(new WorkHistoryEvent(adapterResumes.getCount()));
					Intent intent=new Intent();
					// Taken from temp, the last parsed response, so it is 0 until a fetch has
					// succeeded.
					intent.putExtra("jlCount",temp != null ? temp.size() : 0);
					setResult(101,intent);
				}
				ActivityJingle.this.finish();
			}
		});
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setText("添加");
		getRightTextView().setBackgroundResource(R.drawable.shape_bg_shop_click);
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addResumes();
			}
		});
		// Must run before initview, which uses the bound list, text view and image.
		ButterKnife.inject(this);
		initview();
		// The dialog is dismissed when the request succeeds, fails or times out.
		showProgressDialog(true);
		setKeyboard(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first load happens here and each return to this
		// screen reloads the list.
		getData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, not only back, and sets the result each time before default
		// handling.
		if (adapterResumes!=null){
			EventBusUtils.post(new WorkHistoryEvent(adapterResumes.getCount()));
			Intent intent=new Intent();
			intent.putExtra("jlCount",temp != null ? temp.size() : 0);
			setResult(101,intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initview() {
		// Clicks reach onClick below, which matches on tv_addresumes.
		tvAddresumes.setOnClickListener(this);
		data = new ArrayList<>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter keeps this same list, so success refreshes it in place with clear, addAll
		// and notifyDataSetChanged.
		adapterResumes = new AdapterResumes(this, data, dm.widthPixels);
		lv_resumes.setAdapter(adapterResumes);
		lv_resumes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityJingle.this, ActivityResumeDetail.class);
				Bundle bundle = new Bundle();
				// Row position indexes data directly, and the bundle carries that entry's fields
				// with type 1.
				bundle.putInt("resume_id", data.get(position).getId());
				bundle.putString("date_from", data.get(position).getDate_from());
				bundle.putString("date_to", data.get(position).getDate_to());
				bundle.putString("organization", data.get(position).getOrganization());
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
		Bundle bundle=new Bundle();
		// Type 0 here versus 1 for a tapped row tells ActivityResumeDetail which way it was
		// opened.
		bundle.putInt("type",0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void getData() {
		final ApiRequest request = new ApiRequest("/resumes/mine");
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();

			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.i("/resumes/mine..",response.getArrayData().toString());
				JSONArray dataarr = response.getArrayData();
				// fastjson parses the array's string form into Resume objects.
				temp = JSON.parseArray(dataarr.toString(), Resume.class);
				System.out.println("------"+temp.size());

				// Replaces contents rather than reassigning data, because the adapter holds this
				// list.
				data.clear();
				data.addAll(temp);
				// An empty response shows iv_no_tip; any entries hide it again.
				if (data.size()==0){
					iv_no_tip.setVisibility(View.VISIBLE);
				}else{
					iv_no_tip.setVisibility(View.GONE);
				}
				adapterResumes.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();

			}
		});

	}
}

/*
 * Shows the organization's certification status and opens the screens that edit it.
 * getOrganizationData posts to /certs/organization/state. When the body code is 200, it copies the
 * fields of data into this activity and setView turns them into labels. Clicks on the three rows
 * go through onClick to ActivityAptitude, ActivityShopDescription and ActivityOrganizationAlbum.
 * The state decides whether ActivityAptitude opens.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrganizationManage extends BaseActivity {
	private String name = "";
	private String type = "";
	private String number = "";
	private String description = "";
	@InjectView(R.id.ll_aptitude)
	public LinearLayout ll_aptitude;
	@InjectView(R.id.ll_organization)
	public LinearLayout ll_organization;
	@InjectView(R.id.ll_organization_album)
	public LinearLayout ll_organization_album;
	@InjectView(R.id.tv_state)
	public TextView tv_state;
	@InjectView(R.id.tv_count_photos)
	public TextView tv_count_photos;
	@InjectView(R.id.tv_description_state)
	public TextView tv_description_state;
	/**
	 * Certification state: 0 not certified, 1 certified, 2 under review, 3 failed, matching the
	 * labels in setView. It stays 0 until the first response arrives.
	 */
	private int state;
	private int count_photos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_manage);
		super.setTitleLeftButtonVisibility(true);
		super.setCenterTitle((byte) 0x00, "机构认证",
				null);
		setTitleViewBackground(R.drawable.black);
		ButterKnife.inject(this);
		ll_aptitude.setOnClickListener(this);
		ll_organization.setOnClickListener(this);
		ll_organization_album.setOnClickListener(this);
		getOrganizationData();
	}
	private void setView(){
		System.out.println("state=========="+state);
		switch (state) {
		case 0:
			tv_state.setText("未认证");
			break;
		case 1:
			tv_state.setText("认证成功");
			break;
		case 2:
			tv_state.setText("认证中");
			break;
		case 3:
			tv_state.setText("认证失败");
			break;
		default:
			break;
		}
		// The photo count and description labels change only for a positive count or non-empty
		// text; otherwise the layout's own text stays.
		if(count_photos>0)
		tv_count_photos.setText("已上传"+count_photos+"张");
		if(description.length()>0)
			tv_description_state.setText("已填写");
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_aptitude:
			doAptitide();
			break;
		case R.id.ll_organization:
			doDescription();
			break;
		case R.id.ll_organization_album:
			doAlbum();
			break;
		default:
			break;
		}
	}
	private void doDescription() {
		Intent intent=new Intent(ActivityOrganizationManage.this,ActivityShopDescription.class);
		intent.putExtra("description", description);
		startActivity(intent);
	}
	private void getOrganizationData() {
		ApiRequest request=new ApiRequest("/certs/organization/state");
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void timeout(ApiRequest request) {
				showToast("网络连接超时");
			}
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					System.out.println("obj="+response.getResponseString());
					JSONObject obj=new JSONObject(response.getResponseString());
					// getString turns a numeric code into text, so both 200 and "200" pass. A
					// missing code throws JSONException, which is only printed.
					if(obj.getString("code").equals("200")){
						JSONObject data=obj.optJSONObject("data");
						state=data.optInt("state");
						name=data.optString("name");
						type=data.optString("type");
						number=data.optString("number");
						// optString gives an empty string for a missing key, so the description
						// passed to other screens is never null.
						description=data.optString("description");
						count_photos=data.optInt("count_photos");
						setView();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				// Failure only logs; unlike timeout, it shows no message to the user.
				Log.d("failure", "code:"+response.getCode()+"message:"+response.getMessage());
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on every resume picks up changes made on the screens opened from here. On
		// first start, onCreate and onResume each send a request.
		getOrganizationData();
	}
	private void doAptitide() {
		// Only states 0 and 3 open ActivityAptitude; states 1 and 2 just show their status as a
		// toast, and other values do nothing.
		switch (state) {
		case 0:
			Intent intent = new Intent(ActivityOrganizationManage.this,
					ActivityAptitude.class);
			startActivity(intent);
			break;
		case 1:
			showToast("认证成功");
			break;
		case 2:
			showToast("认证中");
			break;
		case 3:
			Intent intent2 = new Intent(ActivityOrganizationManage.this,
					ActivityAptitude.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
		
	}
	private void doAlbum() {
		Intent intent=new Intent(ActivityOrganizationManage.this,ActivityOrganizationAlbum.class);
		intent.putExtra("description", description);
		startActivity(intent);
	}
}

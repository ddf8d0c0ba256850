/*
 * Shows the user's identity-verification status. On creation it posts to the state endpoint and
 * parses the raw response string. When the code is "200", it fills the status label, the name and
 * a masked ID number, and loads three image URLs into the image views. Tapping an image passes the
 * matching stored URL to doViewPhoto; the URLs stay null until a successful response has set them.
 */
package cn.weldatra.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证
 * 
 * 
 */
public class ActivityCerts extends BaseActivity {
	private TextView tv_state;
	private TextView tv_name;
	private TextView tv_number;
	private ImageView iv_idcard01;
	private ImageView iv_idcard02;
	private ImageView iv_idcard03;
	private int state;
	private String name;
	private String number;
	private String url_01;
	private String url_02;
	private String url_03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certs);
		super.setCenterTitle("身份认证");
		setTitleLeftButtonVisibility(true);
		initview();
	}

	private void initview() {
		iv_idcard01 = (ImageView) findViewById(R.id.iv_idcard01);
		iv_idcard02 = (ImageView) findViewById(R.id.iv_idcard02);
		iv_idcard03 = (ImageView) findViewById(R.id.iv_idcard03);
		iv_idcard01.setOnClickListener(this);
		iv_idcard02.setOnClickListener(this);
		iv_idcard03.setOnClickListener(this);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		getData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_idcard01:
			doViewPhoto(url_01);
			break;
		case R.id.iv_idcard02:
			doViewPhoto(url_02);
			break;
		case R.id.iv_idcard03:
			doViewPhoto(url_03);
			break;
		default:
			break;
		}
	}

	private void getData() {
		ApiRequest request = new ApiRequest("/certs/identify/state");
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {

			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				System.out.println("obj=" + response.getResponseString());
				try {
					JSONObject obj = new JSONObject(response.getResponseString());
					String code = obj.optString("code");
					System.out.println("code====" + code);
					// optString turns a numeric code into text, so both 200 and "200" in the JSON
					// match.
					if (code.equals("200")) {
						JSONObject data = obj.optJSONObject("data");
						state = data.optInt("state");
						name = data.optString("name");
						number = data.optString("number");
						// 1 shows the name and masked number, 2 (pending) and 3 (failed) show
						// placeholder text, and any other value leaves all three labels unchanged.
						switch (state) {
						case 1:
							tv_state.setText("审核通过");
							tv_name.setText(name);
							// Keeps the first three and the 16th–18th characters, with twelve
							// asterisks between, so "123456789012345678" shows as
							// "123************678". An empty name or a shorter number leaves the
							// number view as it was.
							if (name.length() > 0 && number.length() >= 18) {
								String s1 = number.substring(0, 3);
								String s2 = number.substring(15, 18);
								tv_number.setText(s1 + "************" + s2);
							}
							System.out.println();
							break;
						case 2:
							tv_state.setText("审核中");
							tv_name.setText("未通过暂无数据");
							tv_number.setText("未通过暂无数据");
							break;
						case 3:
							tv_state.setText("审核失败");
							tv_name.setText("未通过暂无数据");
							tv_number.setText("未通过暂无数据");
							break;

						default:
							break;
						}
						// The files are read for every state and need at least three entries. A
						// missing index throws JSONException, which is caught below, so later URLs
						// stay unset and those images are not loaded.
						JSONArray files = data.optJSONArray("files");
						System.out.println("files==" + files);
						url_01 = (String) files.get(0);
						url_02 = files.getString(1);
						url_03 = files.getString(2);
						ImageLoader.getInstance().displayImage(url_01, iv_idcard01);
						ImageLoader.getInstance().displayImage(url_02, iv_idcard02);
						ImageLoader.getInstance().displayImage(url_03, iv_idcard03);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
			}
		});
	}

}

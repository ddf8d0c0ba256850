/*
 * Shows the user's identity check. onCreate binds the views, makes the three card images clickable
 * and posts the state request once. On a "200" code the success callback writes the state, name
 * and masked number into the text views, stores three photo URLs in fields and loads them into the
 * images. onClick then hands the stored URL of the tapped image to doViewPhoto.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名：ActivityCerts 说明：身份认证
 */
public class ActivityCerts extends BaseActivity {

	private final String API_CERTS_IDENTIFY = "/certs/identify/state"; // 查看用户认证信息

	@InjectView(R.id.iv_idcard01)
	public ImageView iv_idcard01;

	@InjectView(R.id.iv_idcard02)
	public ImageView iv_idcard02;

	@InjectView(R.id.iv_idcard03)
	public ImageView iv_idcard03;

	@InjectView(R.id.tv_state)
	public TextView tv_state;

	@InjectView(R.id.tv_name)
	public TextView tv_name;

	@InjectView(R.id.tv_number)
	public TextView tv_number;

	/**
	 * Null until a successful response assigns them, so a tap before then passes null to
	 * doViewPhoto.
	 */
	private String url_01;
	private String url_02;
	private String url_03;

	/**
	 * Values 1, 2 and 3 select the passed, in-review and failed texts; any other value leaves the
	 * three text views as they are.
	 */
	private int state;

	private String name;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certs);
		super.setCenterTitle("身份认证");
		super.setTitleLeftButtonVisibility(true);
		ButterKnife.inject(this);
		iv_idcard01.setOnClickListener(this);
		iv_idcard02.setOnClickListener(this);
		iv_idcard03.setOnClickListener(this);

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
		}
	}

	/**
	 * 返回用户认证信息
	 */
	private void getData() {
		ApiRequest request = new ApiRequest(API_CERTS_IDENTIFY);

		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {

			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				System.out.println("obj=" + response.getResponseString());

				JSONObject obj = null;

				try {
					obj = new JSONObject(response.getResponseString());
					String code = obj.optString("code");
					System.out.println("code====" + code);

					// Any other code skips every view update and leaves the URL fields untouched.
					if (code.equals("200")) {
						JSONObject data = obj.optJSONObject("data");

						state = data.optInt("state");
						name = data.optString("name");
						number = data.optString("number");

						switch (state) {
						case 1:
							tv_state.setText("审核通过");
							tv_name.setText(name);
							// 证件号只显示前三位和后三位
							if (name.length() > 0 && number.length() >= 18) {
								// Masks all but the outer characters: an 18-character number
								// ABCDEFGHIJKLMNOPQR becomes ABC, then twelve asterisks, then PQR.
								// When name is empty or number is shorter than 18, tv_number is
								// left unchanged.
								String s11 = number.substring(0, 3);
								String s2 = number.substring(15, 18);

								tv_number.setText(s11 + "************" + s2);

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
						}

						JSONArray files = data.optJSONArray("files");
						System.out.println("files==" + files);

						// The three URLs are read by position. If files has fewer than three
						// entries, the read past the end throws JSONException, which is caught
						// below after the earlier URLs were already stored and before any image
						// loads.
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

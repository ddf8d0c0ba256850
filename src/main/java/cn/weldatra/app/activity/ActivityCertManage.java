/*
 * Shows the current state of three certifications and opens a screen for each one. onCreate
 * injects the views, makes this activity the click listener for the three rows and fetches the
 * states from "/certs/states". onResume fetches them again, so the states are refreshed when the
 * user returns from one of the opened screens. Each fetch sets each label's text from state_name
 * and its color from the numeric state, and onClick routes a tap on a row by view id to the
 * matching screen.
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
import cn.weldatra.app.activity.mine.UserInfoEdit0;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCertManage extends BaseActivity {


    /**
     * The latest numeric states from the server, written only by getData and read by its color
     * switches.
     */
    private int identify_state;
    private int organization_state;
    private int guarantees_state;
    @InjectView(R.id.ll_idcard)
    public LinearLayout ll_idcard;
    @InjectView(R.id.ll_shop)
    public LinearLayout ll_shop;
    @InjectView(R.id.ll_guarantees)
    public LinearLayout ll_guarantees;

    @InjectView(R.id.tv_identify_state)
    public TextView tv_identify_state;
    @InjectView(R.id.tv_organization_state)
    public TextView tv_organization_state;
    @InjectView(R.id.tv_guarantees_state)
    public TextView tv_guarantees_state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_manage);

        super.setTitleLeftButtonVisibility(true);
        setCenterTitle((byte) 0, "认证中心", null);
        setTitleViewBackground(R.drawable.black);

        ButterKnife.inject(this);
        // Passing this compiles only because BaseActivity implements View.OnClickListener; the
        // override of onClick below routes the taps.
        ll_idcard.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        ll_guarantees.setOnClickListener(this);
        // On first launch onResume follows onCreate, so the states are requested twice.
        getData();
    }

    private void getData() {
        ApiRequest request=new ApiRequest("/certs/states");
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                showToast("网络连接超时");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    System.out.println("obj===" + response.getResponseString());
                    JSONObject obj = new JSONObject(response.getResponseString());
                    // getString throws JSONException when "code" is missing, and the catch below
                    // handles it, whereas the rest of the parsing uses opt methods that return
                    // defaults.
                    if (obj.getString("code").equals("200")) {
                        JSONObject data = obj.optJSONObject("data");
                        JSONObject identify = data.optJSONObject("identify");
                        identify_state = identify.optInt("state");
                        String identify_state_name = identify.optString("state_name");
                        tv_identify_state.setText(identify_state_name);
                        // States 0 and 2 use color_cc, 1 uses color_33 and 3 uses red_account; any
                        // other value keeps the label's previous color.
                        switch (identify_state) {
                            case 0:
                                tv_identify_state.setTextColor(getResources().getColor(R.color.color_cc));
                                break;
                            case 1:
                                tv_identify_state.setTextColor(getResources().getColor(R.color.color_33));
                                break;
                            case 2:
                                tv_identify_state.setTextColor(getResources().getColor(R.color.color_cc));
                                break;
                            case 3:
                                tv_identify_state.setTextColor(getResources().getColor(R.color.red_account));
                                break;
                        }
                        JSONObject organization = data.optJSONObject("organization");
                        organization_state = organization.optInt("state");
                        // Uses the same mapping as the identity state, but here the color is set
                        // before the text.
                        switch (organization_state) {
                            case 0:
                                tv_organization_state.setTextColor(getResources().getColor(R.color.color_cc));
                                break;
                            case 1:
                                tv_organization_state.setTextColor(getResources().getColor(R.color.color_33));
                                break;
                            case 2:
                                tv_organization_state.setTextColor(getResources().getColor(R.color.color_cc));
                                break;
                            case 3:
                                tv_organization_state.setTextColor(getResources().getColor(R.color.red_account));
                                break;
                        }
                        String organization_state_name = organization.optString("state_name");
                        tv_organization_state.setText("" + organization_state_name);
                        JSONObject guarantee = data.optJSONObject("guarantee");
                        guarantees_state = guarantee.optInt("state");
                        String guarantees_state_name = guarantee.optString("state_name");
                        // Unlike the other two, this mapping uses color_33 for states 1 to 3 and
                        // color_cc only for 0, with no red case.
                        switch (guarantees_state) {
                            case 0:
                                tv_guarantees_state.setTextColor(getResources().getColor(R.color.color_cc));
                                break;
                            case 1:
                                tv_guarantees_state.setTextColor(getResources().getColor(R.color.color_33));
                                break;
                            case 2:
                                tv_guarantees_state.setTextColor(getResources().getColor(R.color.color_33));
                                break;
                            case 3:
                                tv_guarantees_state.setTextColor(getResources().getColor(R.color.color_33));
                                break;
                        }
                        tv_guarantees_state.setText("" + guarantees_state_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // A failure is only logged with the response code and message; the user sees a
                // toast only on timeout.
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other id does nothing beyond the base handling called first.
        switch (v.getId()) {
            case R.id.ll_idcard:
                doIDcard();
                break;
            case R.id.ll_shop:
                doShop();
                break;
            case R.id.ll_guarantees:
                doGuarantees();
                break;
        }
    }

    /**
     * Opens organization management; the states refresh in onResume when the user returns.
     */
    private void doShop() {
        Intent intent = new Intent(ActivityCertManage.this, ActivityOrganizationManage.class);
        startActivity(intent);
    }

    private void doIDcard() {
        Intent intent = new Intent(ActivityCertManage.this, UserInfoEdit0.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void doGuarantees() {
        Intent intent = new Intent(ActivityCertManage.this, ActivityGuaranteeList.class);
        startActivity(intent);
    }
}

/*
 * Edits an organization's description. onCreate sets up the title, injects the views, fills the
 * editor from the "description" intent extra and requests the organization state. A label shows
 * how many of 500 characters remain, and it updates after every edit. The confirm button posts the
 * editor text to the update endpoint and closes the screen when the reply code is 200. A tap
 * outside the focused EditText hides the soft keyboard.
 */
package cn.weldatra.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构简介
 */

public class ActivityShopDescription extends BaseActivity {
    @InjectView(R.id.et_description)
    public EditText et_description;
    @InjectView(R.id.bt_queding)
    public Button bt_queding;
    @InjectView(R.id.tv_number_tip)
    public TextView tv_number_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setKeyboard(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_description);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        super.getCenterTextView().setText("机构简介");
        // Must run after setContentView and before initview, which reads and writes the injected
        // views.
        ButterKnife.inject(this);
        initview();
        getData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down is checked for hiding the keyboard, and that event is still dispatched
        // normally through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions skip the activity's own dispatch: they go straight to the window, and fall
        // back to onTouchEvent only when no view consumes them.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-window rectangle. The comparisons are strict, so a touch exactly on an edge counts as
     * outside. For example, with the box at left 20, top 100, size 300x50, a touch at (10,120)
     * hides the keyboard and one at (50,120) keeps it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void initview() {
        et_description.setText(getIntent().getStringExtra("description"));
        bt_queding.setOnClickListener(this);
        // The remaining count is 500 minus the current length, so a description of 120 characters
        // shows 380. Nothing clamps it, so text longer than 500 gives a negative number.
        tv_number_tip.setText(("最多还可以输入" + (500 - et_description.length()) + "字"));
        et_description.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can recompute the remaining count from
                // its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_number_tip.setText(("最多还可以输入" + (500 - temp.length()) + "字"));
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only bt_queding is handled here; other clicks go to BaseActivity through super.onClick.
        switch (v.getId()) {
            case R.id.bt_queding:
                dook();
                break;
        }
    }

    private void dook() {
        // Sends the editor text as typed, with no length check here; bt_queding is the only
        // caller.
        ApiRequest request = new ApiRequest("/organizations/updateDescription");
        String desc = et_description.getText().toString();
        request.addParam("description", desc);

        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                showToast("网络连接超时,请重新连接网络");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    System.out.println("obj=" + response.getResponseString());
                    JSONObject obj;
                    obj = new JSONObject(response.getResponseString());
                    // The raw reply is parsed again to read "code". Any code other than 200 leaves
                    // the screen open with no message, and a parse error is only printed.
                    if (obj.optInt("code") == 200) {
                        showToast("提交成功");
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // Logs the code and message, then shows the server message to the user.
                Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
                showToast(response.getMessage());
            }

        });
    }

    /**
     * Posts to the organization-state endpoint with no parameters. Success parses the reply and
     * reads data.description, and failure or timeout shows a toast.
     */
    private void getData() {
        ApiRequest request = new ApiRequest("/certs/organization/state");
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                showToast("网络超时，请检查网络");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    System.out.println("obj=" + response.getResponseString());
                    JSONObject obj;
                    obj = new JSONObject(response.getResponseString());
                    String desription = obj.optJSONObject("data").optString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
                showToast(response.getMessage());
            }

        });
    }
}

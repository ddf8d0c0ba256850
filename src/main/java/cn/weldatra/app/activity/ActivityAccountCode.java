/*
 * SMS verification screen that confirms adding an Alipay account, adding a bank card, or making a
 * withdrawal. onCreate reads the intent extras, binds the views, wires the listeners and asks for
 * a code straight away. A successful code request stores the returned token and starts a 60-second
 * countdown on the get-code button. Submitting picks the endpoint from code_type and posts the
 * token, the typed code and the extras. On success it hands RESULT_OK with isSuccess true back to
 * the caller and finishes. Tapping outside the focused input hides the soft keyboard.
 */
package cn.weldatra.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Bank;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;

import org.json.JSONObject;

/**
 * 短信验证
 */
public class ActivityAccountCode extends BaseActivity {
    @InjectView(R.id.tv_content)
    public TextView tv_content;
    @InjectView(R.id.edt_code)
    public EditText edt_code;
    @InjectView(R.id.btn_get_code)
    public Button btn_get_code;
    @InjectView(R.id.btn_submit)
    public Button btn_submit;

    /**
     * Label used only in the submit callbacks' log lines; doSubmit sets it together with url.
     */
    private String msg = null;//提示信息
    private String url = null;//url

    private String phone;//手机号
    /**
     * Read from the intent with -1 as the default; 1 means Alipay, 2 means bank card and 3 means
     * withdrawal in doSubmit.
     */
    private int code_type;//类型

    /**
     * At most one timer is kept; getCode cancels the current one before requesting again, and
     * onDestroy cancels it for good.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * Comes from the "token" field of the /wallet/mobileCode reply and is sent back on submit; it
     * stays null until a code request succeeds.
     */
    private String mobile_token;
    private String mobile_code;

    private String name;//名称
    private String account;//账号
    private Bank bank;//银行卡
    private String account_id;//账号ID
    private String money;//金额

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_code);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        // A missing extra yields -1, which falls to the default branch of the switch in doSubmit.
        code_type = getIntent().getIntExtra("code_type", -1);
        name = getIntent().getStringExtra("name");
        account = getIntent().getStringExtra("account");
        bank = (Bank) getIntent().getSerializableExtra("bank");
        account_id = getIntent().getStringExtra("account_id");
        money = getIntent().getStringExtra("money");
        // Binding must follow setContentView so the views exist, and must come before setClick,
        // which uses the fields.
        ButterKnife.inject(this);
        setClick();
        // The first code is requested as soon as the screen opens, without a tap on the button.
        getCode();//获取短信验证
    }

    @Override
    protected void onResume() {
        // initData runs on every resume, so the masked phone number is rebuilt from preferences
        // each time the screen returns.
        super.onResume();
        //页面初始化
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop writing to the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the code only decides whether to hide the keyboard, then passes the event
        // on normally.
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
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates. For example, with the field at left 40, top 300, width 600 and
     * height 100, a touch at (700, 350) is past the right edge of 640 and returns true. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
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
                // true：点击EditText事件发生在EditText的内部
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void initData() {
        phone = PreferencesSaver.getStringAttr(
                ActivityAccountCode.this, "last_login_mblno");
        getCenterTextView().setText("短信验证");
        // Keeps characters 0–2 and 7–10 and masks the middle four, e.g. "abcdefghijk" becomes
        // "abc****hijk"; the stored value needs at least 11 characters.
        phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        tv_content.setText("请输入手机" + phone + "收到的验证码");
    }

    private void setClick() {
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Submit is enabled only when at least 4 characters are present, e.g. "123" keeps
                // it disabled and "1234" enables it.
                if (s.length() >= 4) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    private void doSubmit() {
        // Only types 1 to 3 choose an endpoint and label; any other value leaves url and msg as
        // they were.
        switch (code_type) {
            case 1:
                url = "/wallet/addAlipayAccount";
                msg = "添加支付宝";
                break;
            case 2:
                url = "/wallet/addBankAccount";
                msg = "添加银联卡";
                break;
            case 3:
                url = "/wallet/withdraw";
                msg = "提现";
                break;
            default:
                break;
        }
        mobile_code = edt_code.getText().toString();
        // Each of the three callbacks below dismisses this dialog.
        showProgressDialog(false);

        ApiRequest request = new ApiRequest(url);
        request.setTimeout(BaseKey.timeOut);
        request.setParam("mobile_token", mobile_token);
        request.setParam("mobile_code", mobile_code);
        // Missing extras are sent as empty strings, so every parameter is present in every request
        // whatever code_type is.
        request.setParam("name", TextUtils.isEmpty(name) ? "" : name);
        request.setParam("account",
                TextUtils.isEmpty(account) ? "" : account);
        // "number" carries the same value as "account".
        request.setParam("number", TextUtils.isEmpty(account) ? "" : account);
        request.setParam("bank_id", null==bank ? "" : bank.getId());
        request.setParam("account_id",
                TextUtils.isEmpty(account_id) ? "" : account_id);
        request.setParam("amount", TextUtils.isEmpty(money) ? "" : money);
        Log.i("code_type", code_type + "");
        Log.i("name", name + "");
        Log.i("account", account + "");
        Log.i("bank_id", null == bank ? "" : bank.getId());

        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", msg + "信息:" + response.getResponseString());
                Intent intent = new Intent();
                // The caller can read isSuccess from the result Intent.
                intent.putExtra("isSuccess", true);
                ActivityAccountCode.this.setResult(RESULT_OK, intent);
                ActivityAccountCode.this.finish();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", msg + "信息:" + response.getResponseString());
                // On failure the screen stays open with the entered code, so the user can retry or
                // ask for a new code.
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
            }
        });
    }

    private void getCode() {
        // Stops any running countdown before asking again, so two timers never write to the same
        // button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        showProgressDialog(false);
        ApiRequest request = new ApiRequest("/wallet/mobileCode");
        request.setTimeout(BaseKey.timeOut);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "添加提现账户验证码信息:"
                        + response.getResponseString());
                // optString returns an empty string when "token" is absent, so a reply without a
                // token still starts the countdown.
                JSONObject obj = response.getObjectData().getNativeObject();
                mobile_token = obj.optString("token");
                // Runs for 60 000 ms with a tick every 1 000 ms; the constructor disables the
                // button until onFinish.
                countDownTimer = new MyCountDownTimer(60 * 1000, 1 * 1000,
                        btn_get_code);
                countDownTimer.start();
                showToast("验证码已发送,请注意查收!");
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "添加提现账户验证码信息:"
                        + response.getResponseString());
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
            }
        });
    }

    /**
     * Counts down on a TextView. The constructor disables the view, each tick shows the whole
     * seconds left, and onFinish restores the label and enables the view again. Integer division
     * truncates, e.g. 59 500 ms left shows "59".
     */
    private class MyCountDownTimer extends CountDownTimer {
        private TextView tv;

        public MyCountDownTimer(long millisInFuture, long countDownInterval,
                                TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.tv.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            tv.setText("获取验证码");
            tv.setEnabled(true);
        }
    }
}

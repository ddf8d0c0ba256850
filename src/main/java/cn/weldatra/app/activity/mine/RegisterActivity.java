/*
 * Runs a phone-number registration screen: the user asks for an SMS code, types it in and submits
 * it for checking. Tapping get_code first sends busiCode 101009 for the number through
 * getService().doGeneral. Only a reply with resCode 100801 goes on to request a code through
 * mCaipiaoService; that reply lands in mHandlerListener and, on success, starts a 60-second
 * countdown on the button. Tapping btn_ok, while the code panel is visible, validates the number
 * and code and sends busiCode 101007; resCode 0000 opens ShiZhiMiMaActivity and closes this
 * screen. The static phoneNumber field carries the typed number from onClick into the asynchronous
 * handlers, and a progress dialog is shown before each request and dismissed in every reply and
 * error callback.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.ShiZhiMiMaActivity;
import cn.weldatra.app.activity.Yonghuzhongxin;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.json.BaseJsonParser;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.service.CaipiaoService;

import com.zentarex.common.util.ToastManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.user_account) public EditText user_account;
    @InjectView(R.id.user_real_name) public EditText user_real_name;
    @InjectView(R.id.user_ID_number) public EditText user_ID_number;
    @InjectView(R.id.user_phone_number) public EditText user_phone_number;
    @InjectView(R.id.get_code_panel)  public LinearLayout get_code_panel;
    @InjectView(R.id.et_auth_code)  public EditText et_auth_code;
    @InjectView(R.id.get_code) public TextView get_code;
    @InjectView(R.id.tv_dxbh) public TextView tvDxbh;
    @InjectView(R.id.ll_dxbh) public LinearLayout llDxbh;
    @InjectView(R.id.btn_ok) public Button btn_ok;
    /**
     * Request code passed to startActivityForResult when SelectPicPopupWindow2 is opened;
     * onActivityResult only forwards to the superclass.
     */
    private final int m2sCode = 100;
    /**
     * phoneNumber is static and is rewritten on every btn_ok or get_code tap. checkUserName's
     * handler reads it when the reply arrives, so it holds the latest tap, which is not
     * necessarily the number that was checked.
     */
    public static String phoneNumber, smsContent ;
    public String userName ;
    public static String shoujiYzmBh = "sjyzmbh";
    public static String shoujiYzm = "sjyzm";
    private String cardNum;
    private String code;
    private Bitmap photo;
    private UserInfo2 userInfo;
    private boolean isBindPhone = false;
    /**
     * Kept so onDestroy can cancel it; a timer left running would keep calling onTick on the
     * button after the screen is gone.
     */
    private MyCountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application before any click can reach getRandomCode, which uses it
        // directly instead of getService().
        mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();
        setContentView(R.layout.user_shoujibangding);
        setCenterTitle("账号注册");
        setTitleLeftButtonVisibility(true);
        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout and throws if any of the ten ids is absent.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        getResources().getColorStateList(R.drawable.color_state_list_forget_pwd);
        // Prefills the number field when Yonghuzhongxin.valueSjh holds one; the short-message
        // number row starts hidden.
        if (Yonghuzhongxin.valueSjh != null) {
            user_phone_number.setText(Yonghuzhongxin.valueSjh);
        }
        llDxbh.setVisibility(View.GONE);
        setOnClickListener();
    }

    private void setOnClickListener() {
        btn_ok.setOnClickListener(this);
        get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok: {
                phoneNumber = user_phone_number.getText().toString();
                //获取输入的手机号
                int idLength = phoneNumber.length();
                // An empty field arrives here as length 0 and is stopped by this check. For
                // example, typing 138123 shows that 6 digits were entered.
                if (idLength != 11) {
                    Toast.makeText(RegisterActivity.this, "请输入11位手机号！\n当前已输入" + idLength + "位。", Toast.LENGTH_SHORT).show();
                    break;
                }
                boolean pass = false;
                // pass stays false unless the code panel is visible and both the phone check and
                // the code check succeed, so no request is sent otherwise. Each failed check shows
                // its own toast.
                if (get_code_panel.getVisibility() == View.VISIBLE) {
                    code = et_auth_code.getText().toString();
                    pass = checkInput(null, null, phoneNumber, code);
                }
                if (pass) {
                    getCheckYanzhengma(phoneNumber, code);
                }
                break;
            }
            case R.id.get_code: {
                //　获取验证码
                phoneNumber = user_phone_number.getText().toString();

                //获取输入的手机号
                int idLength = phoneNumber.length();
                if (idLength != 11) {
                    Toast.makeText(RegisterActivity.this, "请输入11位手机号！\n当前已输入" + idLength + "位。", Toast.LENGTH_SHORT).show();
                    break;
                }
                //验证手机号是否为空
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastManager.showShortToast(RegisterActivity.this, "手机号不能为空");
                    break;
                }
                // Sends the number-lookup request; the SMS code itself is requested only from that
                // request's reply handler.
                checkUserName(phoneNumber);
                break;
            }
            case R.id.modify_password: {//　修改密码
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.upload_photo: {
                Intent intent = new Intent(RegisterActivity.this, SelectPicPopupWindow2.class);
                startActivityForResult(intent, m2sCode);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends busiCode 101007 with mobile and checkCode inside commandInfo, wrapped as protocol
     * 1.0.0 of type request. The reply is parsed as a JSON string that holds a result object.
     */
    private void getCheckYanzhengma(String phoneNumber, String code) {
        TransactionHandler handlerAd = new TransactionHandler() {
            @Override
            public void handleMessage(int errCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
                System.out.println("返回内容:" + obj);
                try {
                    JSONObject jsonObject = new JSONObject((String) obj);
                    JSONObject result = jsonObject.getJSONObject("result");
                    String resCode = result.getString("resCode");
                    String message = result.getString("message");
                    // The server's message is shown for every reply that parses, successful or
                    // not. Only resCode 0000 moves on to ShiZhiMiMaActivity and finishes this
                    // screen, so pressing back does not return here.
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    if ("0000".equals(resCode)) {
                        Intent intent = new Intent(RegisterActivity.this, ShiZhiMiMaActivity.class);
                        startActivity(intent);
                        finish();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
                showToast("请求出错，请重试...");
            }
        };
        try {
            showProgressDialog();
            JSONObject jsonObject = new JSONObject();
            JSONObject commandInfo = new JSONObject();
            commandInfo.put("mobile", phoneNumber);
            commandInfo.put("checkCode", code);
            commandInfo.put("busiCode", "101007");
            jsonObject.put("protocol", "1.0.0");
            jsonObject.put("protocolType", "request");
            jsonObject.put("commandInfo", commandInfo);
            getService().doGeneral(handlerAd, "101007", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the phone check and then the code check pass. Because &&
     * short-circuits, the code check and its toast are skipped when the phone check fails.
     */
    private boolean checkInput(String realName, String ID, String phoneNumber, String code) {
        boolean result = false;
        if (checkPhoneNumberInput(phoneNumber) && checkCodeInput(code)) {
            result = true;
        }
        return result;
    }

    private boolean checkRealNameInput(String inputStr) {
        boolean result = true;
        if (TextUtils.isEmpty(inputStr)) {
            ToastManager.showShortToast(this, getResources().getString(R.string.register_real_name_empty));
            result = false;
        }
        return result;
    }

    private boolean checkIdInput(String inputStr) {
        boolean result = true;
        if (TextUtils.isEmpty(inputStr)) {
            ToastManager.showShortToast(this, getResources().getString(R.string.register_personal_id_empty));
            result = false;
        }
        return result;
    }

    /**
     * Matches phoneNumber against the pattern: an optional +86- or 86- prefix, then 13x, 15x, 18x
     * or 147, then eight digits. For example, 13812345678 passes, while 14612345678 fails because
     * 147 is the only accepted prefix starting with 14.
     */
    private boolean checkPhoneNumberInput(String inputStr) {
        boolean result = true;
        if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("^((\\+86-)|(86-))?(13[0-9]|15[0-9]|18[0-9]|147)\\d{8}$")) {
            ToastManager.showShortToast(this, "请输入一个有效的手机号码");
            result = false;
        }
        return result;
    }

    /**
     * Only emptiness is checked; any non-empty code is passed on to the server.
     */
    private boolean checkCodeInput(String inputStr) {
        boolean result = true;
        if (TextUtils.isEmpty(inputStr)) {
            ToastManager.showShortToast(this, "验证码不能为空");
            result = false;
        }
        return result;
    }

    private void createShoujiYzm() {

        Random rd = new SecureRandom();

        shoujiYzmBh = (rd.nextInt() + "");

        int len = shoujiYzmBh.length();

        shoujiYzmBh = shoujiYzmBh.substring(len - 6, len);


        shoujiYzm = rd.nextInt() + "";

        smsContent = "您正在注册用户,短信编号:" + shoujiYzmBh + "，验证码:" + shoujiYzm;

    }

    private void showDuanxinbianhao() {
        tvDxbh.setText(shoujiYzmBh);
        llDxbh.setVisibility(View.VISIBLE);
    }


    /**
     * Sends busiCode 101009 with the mobile, in the same envelope as the code check.
     */
    private void checkUserName(String mobile) {
        TransactionHandler handlerAd = new TransactionHandler() {
            @Override
            public void handleMessage(int errCode, int arg1, int arg2, Object obj) {


                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) obj);
                    JSONObject result = jsonObject.getJSONObject("result");
                    String resCode = result.getString("resCode");
                    String message = result.getString("message");
                    // resCode 100801 is the only reply that goes on to request an SMS code; any
                    // other resCode just shows the server message.
                    if("100801".equals(resCode)) {
                        getRandomCode(phoneNumber);
                    } else {
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                // Only closes the dialog; unlike the other error callbacks, it shows no toast.
                dismissProgressDialog();
            }
        };
        try {
            showProgressDialog();
            String busiCode = "101009";
            JSONObject jsonObject = new JSONObject();
            JSONObject commandInfo = new JSONObject();
            commandInfo.put("mobile", mobile);
            commandInfo.put("busiCode", busiCode);
            jsonObject.put("protocol", "1.0.0");
            jsonObject.put("protocolType", "request");
            jsonObject.put("commandInfo", commandInfo);
            getService().doGeneral(handlerAd, busiCode, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the superclass teardown so no further ticks reach get_code.
        // The timer is null when no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shared reply handler for requests made through mCaipiaoService, which it tells apart by
     * what. When arg2 is 0, obj holds a JSON reply to parse; any other value means obj is shown as
     * an error text.
     */
    TransactionHandler mHandlerListener = new TransactionHandler() {
        @Override
        public void handleMessage(int code, int what, int arg2, Object obj) {
            dismissProgressDialog();
            if (arg2 == 0) {
                HashMap<String, Object> map = BaseJsonParser.parseJsonToMap(obj.toString());

                System.out.println("获取验证码返回：" + obj);
                String retCode = (String)map.get("resCode");
                String message = (String)map.get("message");
                // resCode and message come from the map that BaseJsonParser builds from the reply;
                // only resCode 0000 counts as success.
                boolean success = "0000".equals(retCode) ? true : false;

                // 根据请求的业务，来进行相关的操作
                switch (what) {
                    // 获取验证码
                    case CaipiaoService.TASK_GET_RANDM_CODE:
                        if (success) {
                            // Counts down 60 000 ms in 1 000 ms steps and leaves get_code
                            // unclickable until onFinish restores it, so no second code can be
                            // requested during that minute.
                            countDownTimer = new MyCountDownTimer(60 * 1000, 1000, get_code);
                            countDownTimer.start();
                            get_code.setClickable(false);
                        }
                        ToastManager.showLongToast(RegisterActivity.this, message);
                        break;

                    // 绑定手机号
                    case CaipiaoService.TASK_EDIT_USER_INFO:
                        if (success) {
                            ToastManager.showShortToast(RegisterActivity.this, "手机号绑定成功！");
                            Yonghuzhongxin.isNeedCheckUserInfo = true;
                            finish();
                        } else {
                            String error = (String) map.get("Message");
                            ToastManager.showLongToast(RegisterActivity.this, error);
                        }
                        break;
                }

            } else {
                ToastManager.showLongToast(RegisterActivity.this, obj.toString());
            }
        }

        @Override
        public void handleError(int taskCode, int what, int arg2, Object obj) {
            dismissProgressDialog();
            showToast("请求出错，请重试...");
        }
    };

    /**
     * Shows the dialog that mHandlerListener dismisses when the code request answers or fails.
     */
    private void getRandomCode(String phoneNumber) {
        showProgressDialog();
        mCaipiaoService.doGetRandomCode(mHandlerListener, phoneNumber);
    }

    /**
     * Writes the remaining seconds onto the given TextView on each tick and puts back its label
     * when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {
        private TextView tv;
        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time: with 59 400 ms left, the text becomes
            // 59s重新获取.
            tv.setText(millisUntilFinished / 1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the clickability that the success branch for TASK_GET_RANDM_CODE removed.
            tv.setText("获取验证码");
            tv.setClickable(true);
        }
    }




}

/*
 * Lets the user set or change a six-digit payment password, confirmed by an SMS code. onCreate
 * reads mobile_num, mobile_token, mobile_code and has_password from the intent extras, and
 * initView at once posts to /wallet/verifyCode, which returns a fresh mobile_token and starts a
 * 60-second resend countdown on get_code. After exactly four code digits, bt_xyb opens
 * showCheckPwd twice, for the new password and its confirmation, each typed on a popup keypad with
 * shuffled digits. The second entry calls submitPossword, which signs the password and posts it to
 * /wallet/setPassword; setpayPassword sends the same request from the two-field dialog built by
 * showCheckPassword.
 */
package cn.weldatra.app.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.PasswordInputView;

import com.alipay.sdk.pay.demo.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ActivityTianjiayinhangka3 extends BaseActivity {
    /** 是否已设置过密码 */
    private boolean has_password;
    /** 手机号 */
    private String mobile_num;
    /** 手机验证码 */
    @InjectView(R.id.et_auth_code)
    public EditText et_auth_code;
    /** 输入的验证码（随密码提交，由服务器核对） */
    private String mobile_code;
    /** 验证码参数 */
    private String mobile_token;
    /** 验证码 */
    @InjectView(R.id.get_code)
    public TextView get_code;
   
    /** 新设置的支付密码 */
    private String password01;
    /**
     * Confirmation read from et_password_input_repeat and compared with password01 in
     * setpayPassword.
     */
    private String password02;
    /** 倒计时(获取验证码) */
    MyCountDownTimer countDownTimer;
    /** 手机号（展示） */
    private String tip;
    /**
     * Dialog built by showCheckPassword; onClick dismisses it for bt_cancel, so it has to exist
     * before that button can fire.
     */
    private AlertDialog checkPasswordDialog;
    /**
     * Assigned only inside showCheckPassword; setpayPassword reads it, so that dialog has to be
     * built first.
     */
    private EditText et_password_input;
    private EditText et_password_input_repeat;
    @InjectView(R.id.tv_num_tip)
    public TextView tv_num_tip;
    @InjectView(R.id.bt_xyb)
    public Button bt_xyb;
    
    
    /**
     * Current password dialog from showCheckPwd, replaced on each call; the text watcher and close
     * button dismiss whichever instance was assigned last.
     */
    private AlertDialog dia;
    /**
     * pwd_1 holds the first six-digit entry and pwd_2 the confirmation; submitPossword compares
     * them and then replaces pwd_1 with its signed value.
     */
    private String pwd_1, pwd_2;
    private static final int NEW_PWD_1 = 0;// 新支付密码
    private static final int NEW_PWD_2 = 1;// 再次输入新支付密码
    /**
     * Password field of the newest dialog; the keypad listeners append to it and trim it.
     */
    private PasswordInputView edt_pwd;
    private TextView tv_title, tv_content, tv_pwd;
    private ImageView img_close;
    /** 自定义键盘 */
    private PopupWindow popKeyBoard;
    /**
     * Screen size in pixels, read at the end of onCreate; the keypad popup takes its width from it
     * and its y offset from the height.
     */
    private int widthScreen;
    private int heightScreen;
    /** 随机数 */
    private Random ran;
    /**
     * Shuffled digits 0 to 9; entry i becomes the label of the button whose id is btnIds[i].
     */
    private List<Integer> numList;
    private int[] btnIds = { R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3,
            R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8,
            R.id.btn_9 };
    /** 完成按钮 */
    private View btn_finish;
    /** 删除按钮 */
    private View btn_del;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjiayinhangka3);
        super.setTitleLeftButtonVisibility(true);
        super.setTitleViewBackground(R.drawable.black);
        
        // getExtras returns null when the intent carries no extras, and getString returns null for
        // a missing key, so the caller has to supply these values.
        Bundle bundle = getIntent().getExtras();
        mobile_num = bundle.getString("mobile_num");
        mobile_token  = bundle.getString("mobile_token");
        mobile_code  = bundle.getString("mobile_code");
        has_password = bundle.getBoolean("has_password");
        String title;
        if (has_password) {
            title = "修改支付密码";
        } else {
            title = "设置支付密码";
        }
        super.getCenterTextView().setText(title);
        // The mask needs a non-null mobile_num of at least 11 characters, since substring(7, 11)
        // reads up to index 10; for example 12345678901 becomes 123****8901. For an empty number
        // tip stays null.
        if(!"".equals(mobile_num)){
            tip = mobile_num.substring(0, 3)+ "****"+ mobile_num.substring(7, 11);
        }
        // Injection has to come before initView, which uses the bound views.
        ButterKnife.inject(this);
        initView();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        widthScreen = point.x;
        heightScreen = point.y;
    }
    
    private void initView() {
        tv_num_tip.setText("设置支付密码需要短信确认，验证码已发送至手机："+tip+"，请按提示操作。");
        get_code.setOnClickListener(this);
        bt_xyb.setOnClickListener(this);
        // The code is requested as soon as the screen opens, which matches the tip text saying it
        // has already been sent.
        getCode();
        et_auth_code.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Enables the next button from four characters on; doXyb still rejects anything
                // other than exactly four.
                if(s.length()>=4){
                    bt_xyb.setEnabled(true);
                }else{
                    bt_xyb.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }});
    }

    /**
     * Disables get_code before posting; after success it stays disabled until the countdown ends,
     * while timeout and failure re-enable it at once.
     */
    private void getCode() {
        // Cancelling any running timer first lets a new request restart the countdown instead of
        // two timers writing the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        get_code.setEnabled(false);
        showProgressDialog();
        ApiRequest request = new ApiRequest("/wallet/verifyCode");
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                get_code.setEnabled(true);
                showToast("请求出错，请重试...");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    // 60000 ms in 1000 ms steps gives about one tick per second. The timer starts
                    // before the JSON is read, so a parse error still keeps get_code disabled
                    // until it finishes.
                    countDownTimer = new MyCountDownTimer(
                            60000, 1000, get_code);
                    countDownTimer.start();
                    JSONObject data = response.getObjectData()
                            .getNativeObject();
                    // Replaces the token received through the intent; both password requests send
                    // whichever token was stored last.
                    mobile_token = data.getString("mobile_token");
                    showToast("验证码已发送到" + tip + "，请注意查收!");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:"
                        + response.getMessage());
                dismissProgressDialog();
                get_code.setEnabled(true);
                showToast("" + response.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The superclass handles every click first; the switch then covers this screen's ids,
        // including bt_cancel and bt_queding from the check_password_dialog2 layout.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bt_cancel:
            checkPasswordDialog.dismiss();
            break;
        case R.id.get_code:
            getCode();
            break;
        case R.id.bt_queding:
            setpayPassword();
            break;
        case R.id.bt_xyb:
            doXyb();
            break;
        default:
            break;
        }
    }
    
    private void doXyb(){
        // Requires exactly four characters; on success the code is kept in mobile_code and the
        // two-step password entry starts.
        if(et_auth_code.getText().toString().length()!=4){
            Toast.makeText(this, "请输入4位验证码！", Toast.LENGTH_SHORT).show();
        }else{
            mobile_code = et_auth_code.getText().toString();
            showCheckPwd(NEW_PWD_1);
        }
    }
    
    /** 显示支付密码对话框 */

    private void showCheckPwd(final int type) {
        // Each call inflates a fresh dialog and reassigns edt_pwd, tv_title, tv_pwd, img_close and
        // dia, so the keypad listeners act on the newest dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_password, null);
        edt_pwd = (PasswordInputView) v.findViewById(R.id.edt_pwd);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_pwd = (TextView) v.findViewById(R.id.tv_pwd);
        img_close = (ImageView) v.findViewById(R.id.img_close);

        String msg = null;
        switch (type) {
        case NEW_PWD_1:
            msg = "输入新密码";
            break;
        case NEW_PWD_2:
            msg = "确认新密码";
            break;
        }
        tv_title.setText(msg);

        // Tapping the password label reopens the keypad only when none is showing, so a second
        // popup is not stacked on the first.
        tv_pwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popKeyBoard == null || !popKeyBoard.isShowing()) {
                    showCustomKeyboard();
                }
            }
        });
        builder.setView(v);
        dia = builder.create();
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.show();
        edt_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start,
                    int before, int count) {
                // Fires when the sixth digit lands; inputListener never lets the text grow past
                // six, so this runs once per complete entry.
                if (s.length() >= 6) {
                    // After 100 ms, NEW_PWD_1 stores the text in pwd_1 and opens the confirmation
                    // dialog, while NEW_PWD_2 stores it in pwd_2 and submits.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (type) {
                            case NEW_PWD_1:
                                pwd_1 = s.toString();
                                dia.dismiss();
                                showCheckPwd(NEW_PWD_2);
                                break;
                            case NEW_PWD_2:
                                pwd_2 = s.toString();
                                dia.dismiss();
                                submitPossword();
                                break;
                            }
                        }
                    }, 100);

                    // Runs at once, before the delayed step; it relies on popKeyBoard existing,
                    // which holds because digits reach edt_pwd only through that keypad.
                    popKeyBoard.dismiss();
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
        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        // The keypad opens 20 ms after dia.show() and anchors to this dialog's tv_pwd.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCustomKeyboard();
            }
        }, 20);
    }

    /** 自定义键盘 */
    private void showCustomKeyboard() {
        ran = new Random();
        numList = new ArrayList<Integer>();
        // 随机数不重复
        while (numList.size() < 10) {
            int num = ran.nextInt(10);
            if (!numList.contains(num)) {
                numList.add(num);
            }
        }
        View contentView = View.inflate(this, R.layout.custom_keyboard, null);
        btn_finish = contentView.findViewById(R.id.btn_finish);
        btn_del = contentView.findViewById(R.id.btn_del);
        btn_finish.setOnClickListener(finishListener);
        btn_del.setOnClickListener(delListener);
        for (int i = 0; i < btnIds.length; i++) {
            Button temp = (Button) contentView
                    .findViewById(btnIds[i]);
            // The label is the digit that gets typed, because inputPwd appends the button text, so
            // shuffled positions still enter the digit shown.
            temp.setText(String.valueOf(numList.get(i)) + "");
            temp.setOnClickListener(inputListener);
        }
        // A new popup replaces any earlier one in popKeyBoard; it spans the full screen width,
        // takes focus and ignores outside touches, so input comes only from its keys.
        popKeyBoard = new PopupWindow(contentView, widthScreen,
                LayoutParams.WRAP_CONTENT, true);
        popKeyBoard.setBackgroundDrawable(new ColorDrawable());
        popKeyBoard.setFocusable(true);
        popKeyBoard
                .setAnimationStyle(R.style.popupWindowAnimation_Alpha);
        popKeyBoard.update();
        popKeyBoard.setOutsideTouchable(false);
        popKeyBoard.showAtLocation(tv_pwd, Gravity.BOTTOM, 0,
                -heightScreen);
    }

    /** 自定键盘完成按钮 */
    private OnClickListener finishListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only hides the keypad; nothing is submitted, and tapping tv_pwd builds a new
            // shuffled keypad.
            popKeyBoard.dismiss();
        }
    };
    /** 自定键盘删除按钮 */
    private OnClickListener delListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            delPwd();
        }
    };
    /** 自定义键盘输入 */
    private OnClickListener inputListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Caps the entry at six characters; taps after the sixth digit are ignored.
            if (edt_pwd.getText().toString().length() < 6) {
                inputPwd(v);
            }
        }
    };

    /** 删除 */
    private void delPwd() {
        String str = edt_pwd.getText().toString();
        int length = str.length();
        // On empty text substring(0, 0) keeps it empty; otherwise the last character is dropped,
        // e.g. 1234 becomes 123. The resulting setText fires the watcher, which does nothing below
        // six characters.
        str = str.substring(0, length == 0 ? 0 : length - 1);
        edt_pwd.setText(str);
    }

    /** 输入 */
    private void inputPwd(View v) {
        String str = ((Button) v).getText().toString();
        str = edt_pwd.getText().toString() + str;
        edt_pwd.setText(str);
    }
    
    private void submitPossword() {
        // Checks equality first, then length; e.g. 123456 with 123456 passes, 123456 with 123465
        // shows the mismatch toast.
        if (pwd_1.equals(pwd_2)) {
            if (pwd_1.length() == 6) {
                    
                // From here pwd_1 holds the value returned by SignUtils.sign rather than the typed
                // digits, and that value is what gets sent.
                pwd_1 = SignUtils.sign(
                        pwd_1,
                        "YOUR_RSA_PRIVATE_KEY");
                showProgressDialog("加载中...");
                    // Sends the code from doXyb, the latest token and the signed password; success
                    // finishes the activity, while failure and timeout only show a toast and leave
                    // the user on this screen.
                    ApiRequest request = new ApiRequest("/wallet/setPassword");
                    request.setParam("mobile_code", mobile_code);
                    request.setParam("mobile_token", mobile_token);
                    request.setParam("password", pwd_1);
                    request.post(new ApiRequestDelegate() {
                        @Override
                        public void success(ApiRequest request,
                                ApiResponse response) {
                            Log.i("设置密码返回", response.getResponseString());
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(),
                                    "密码设置成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        
                        @Override
                        public void failure(ApiRequest request,
                                ApiResponse response) {
                            Log.i("设置密码返回", response.getResponseString());
                            dismissProgressDialog();
                            showToast("密码设置失败!");
                        }
                        
                        @Override
                        public void timeout(ApiRequest request) {
                            dismissProgressDialog();
                            showToast("网络超时!");
                        }
                    });
            } else {
                showToast("密码必须为6位数字!");
            }

        } else {
            showToast("两次输入密码不相同!");
        }
    }

    /** 设置支付密码 */
    private void setpayPassword() {
        // Reads the fields built by showCheckPassword, each limited to six characters by its
        // length filter.
        password01 = et_password_input.getText().toString();
        password02 = et_password_input_repeat.getText().toString();
        
        if (password01.equals(password02)) {
            if (password01.length() == 6) {
                
            // Only password01 is signed and sent; password02 is used just for the comparison.
            password01 =SignUtils.sign(password01, "YOUR_RSA_PRIVATE_KEY");
                
                showProgressDialog();
                ApiRequest request = new ApiRequest("/wallet/setPassword");
                request.setParam("mobile_code", mobile_code);
                request.setParam("mobile_token", mobile_token);
                request.setParam("password", password01);
                request.post(new ApiRequestDelegate() {
                    @Override
                    public void timeout(ApiRequest request) {
                        // A timeout only clears the progress dialog; no message is shown.
                        dismissProgressDialog();
                    }

                    @Override
                    public void success(ApiRequest request, ApiResponse response) {
                        try {
                            JSONObject data = response.getObjectData()
                                    .getNativeObject();
                            // Stores the code and token returned by the server in place of the
                            // ones in use.
                            mobile_code = data.getString("mobile_code");
                            mobile_token = data.getString("mobile_token");
                            showToast("密码" + (has_password ? "修改" : "设置")
                                    + "成功!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                        // Shown even when reading the response threw, since it sits outside the
                        // try; its button finishes the activity.
                        showConfirmDialog("已成功设置支付密码，请牢记！");
                    }

                    @Override
                    public void failure(ApiRequest request, ApiResponse response) {
                        Log.d("failure", "code:" + response.getCode()
                                + "message:" + response.getMessage());
                        dismissProgressDialog();
                        showToast("" + response.getMessage());
                    }
                });
            }else{
                Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "两次密码不相同", Toast.LENGTH_LONG).show();
        }
    }

    private void showCheckPassword() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        checkPasswordDialog = dialogBuilder.create();
        checkPasswordDialog.setCanceledOnTouchOutside(true);
        LinearLayout view = (LinearLayout) (View.inflate(this,
                R.layout.check_password_dialog2, null));
        et_password_input = (EditText) view
                .findViewById(R.id.et_password_input);
        et_password_input_repeat = (EditText) view
                .findViewById(R.id.et_password_input_repeat);
        // Length filters cap each field at six characters, the same length setpayPassword demands.
        et_password_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        et_password_input_repeat
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        TextView tvTitle0 = (TextView) view.findViewById(R.id.tv_title0);
        TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title1.setVisibility(View.GONE);
        tvTitle0.setText("请设置支付密码，以便完成支付");
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both focus requests are posted with the same 288 ms delay, before the dialog is shown;
        // each also asks the input method to open the soft keyboard for its field.
        et_password_input_repeat.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_password_input_repeat.setFocusableInTouchMode(true);
                et_password_input_repeat.requestFocus();
                imm.showSoftInput(et_password_input_repeat, 0);
            }
        }, 240 + 48);
        et_password_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_password_input.setFocusableInTouchMode(true);
                et_password_input.requestFocus();
                imm.showSoftInput(et_password_input, 0);
            }
        }, 240 + 48);
        // Both buttons go to this activity's onClick: bt_cancel dismisses checkPasswordDialog and
        // bt_queding calls setpayPassword.
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        View viewOk = view.findViewById(R.id.bt_queding);
        viewOk.setVisibility(View.VISIBLE);
        viewOk.setOnClickListener(this);
        checkPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkPasswordDialog.setView(view);
        checkPasswordDialog.show();
        et_password_input.requestFocus();
        et_password_input_repeat.requestFocus();
    }

    private void showConfirmDialog(String message){
        // Only the left-button callback acts, finishing the activity; the right and center
        // callbacks are empty.
        showDialogOneButton(this, message, "确定", true, new OnDialogButtonClickListener() {
            
            @Override
            public void OnRightButtonClick(View v) {
                
            }
            
            @Override
            public void OnLeftButtonClick(View v) {
                finish();
            }
            
            @Override
            public void OnCenterButtonClick(View v) {
                
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so onTick and onFinish stop writing to get_code once the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the get_code label: shows the remaining seconds on each tick, then restores the text
     * and re-enables the button at the end.
     */
    private class MyCountDownTimer extends CountDownTimer {
        private TextView tv;

        public MyCountDownTimer(long millisInFuture, long countDownInterval,
                TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so with 59400 ms left the label shows (59).
            tv.setText("获取验证码\n" + "("
                    + String.valueOf(millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            tv.setText("获取验证码");
            // After a successful code request this is the only place get_code becomes clickable
            // again.
            tv.setEnabled(true);
        }
    }
}

/*
 * Screen for adding a payout account, either Alipay (code_type 1) or a UnionPay card (code_type
 * 2), as chosen by the launching intent. onCreate sets the layout, reads code_type and binds the
 * views; initData then labels the form and setClick wires the text watchers and the submit button.
 * Text changes snapshot the fields and enable submit only when all are non-empty, and for cards
 * each account edit also queries /wallet/accountBank. Submit validates through checkData, then
 * opens ActivityAccountCode directly for Alipay, or for cards waits for the bank lookup and jumps
 * from its success callback. The screen finishes when ActivityAccountCode reports isSuccess.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Bank;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 收款账户/添加账户界面
 */
public class ActivityAccountAdd extends BaseActivity {

    @InjectView(value = R.id.edt_account)
    public EditText edt_account;
    @InjectView(value = R.id.edt_account_2)
    public EditText edt_account_2;
    @InjectView(value = R.id.edt_name)
    public EditText edt_name;
    @InjectView(value = R.id.edt_name_2)
    public EditText edt_name_2;
    @InjectView(value = R.id.tv_account)
    public TextView tv_account;
    @InjectView(value = R.id.tv_account_2)
    public TextView tv_account_2;
    @InjectView(value = R.id.tv_name)
    public TextView tv_name;
    @InjectView(value = R.id.tv_bank)
    public TextView tv_bank;
    @InjectView(value = R.id.tv_bank_line)
    public TextView tv_bank_line;
    @InjectView(value = R.id.btn_submit)
    public Button btn_submit;
    @InjectView(value = R.id.layout_bank)
    public View layout_bank;

    /**
     * Read from the intent extra in onCreate and -1 when the extra is absent; 1 selects the Alipay
     * form, 2 the bank card form, and any other value leaves the labels unset.
     */
    private int code_type;

    private String title;
    private String account_tips;
    private String account_tips_2;
    private String name_tips;
    private String type;

    /**
     * Set when submit is pressed and cleared by any account edit or by a successful lookup that
     * moves on; getBankInfo's callbacks read it to tell a submit-driven lookup from one fired by
     * typing.
     */
    private boolean isClick = false;

    /**
     * Holds the result of the last successful bank lookup and is passed on as an extra; it stays
     * null on the Alipay form because no lookup runs there.
     */
    private Bank bank;

    /**
     * Snapshots of the form taken by refreshBtn on each text change; checkData, getBankInfo and
     * doJump read these strings rather than the views.
     */
    private String name;
    private String account;
    private String name_2;
    private String account_2;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        // Views are bound on the next line, before initData and setClick, because both touch the
        // injected fields and branch on code_type.
        code_type = getIntent().getIntExtra("code_type", -1);
        ButterKnife.inject(this);
        initData();
        setClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from ActivityBoundPhoneNumber picks up a newly
        // bound number before the next submit.
        phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://跳转收款码界面时，若保存成功，结束本页面
                    // Only request code 0, set by doJump, is handled; the result intent is handed
                    // on unchanged so this screen's caller sees the same extras.
                    boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                    if (isSuccess) {
                        Toast.makeText(ActivityAccountAdd.this, type + "添加成功!", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, data);//成功保存成功
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化当前界面数据，标题等
     */
    @SuppressLint("InlinedApi")
    private void initData() {
        //根据传递过来的参数code_type决策当前是支付宝还是银联
        switch (code_type) {
            case 1://支付宝界面，包含“支付宝帐号”和“确认账号”
                type = "支付宝";
                title = "添加支付宝";
                account_tips = "支付宝账号";
                account_tips_2 = "确认账号";
                name_tips = "收款人";
                // The Alipay form uses an email-address keyboard for both account fields, while
                // the card form below uses a numeric one.
                edt_account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                edt_account_2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 2://银联界面，包含“银联卡号”和“确认卡号”
                type = "银联卡";
                title = "添加银联卡";
                account_tips = "银联卡号";
                account_tips_2 = "确认卡号";
                name_tips = "持卡人";
                // The bank row and its divider are shown only for cards, where the lookup result
                // is displayed.
                layout_bank.setVisibility(View.VISIBLE);//银行开户行显示

                tv_bank_line.setVisibility(View.VISIBLE);
                edt_account.setInputType(InputType.TYPE_CLASS_NUMBER);
                edt_account_2.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        //为界面的相关标签赋值
        super.getCenterTextView().setText(title);
        tv_account.setText(account_tips);
        tv_account_2.setText(account_tips_2);
        tv_name.setText(name_tips);
    }

    /**
     * 处理当前界面点击事件
     */
    private void setClick() {
        /**
         * 两次输入帐号编辑框监听，用于判断提交按钮的点击
         */
        TextWatcher watcherAccount = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any account edit cancels a pending submit. refreshBtn runs before the lookup so
                // getBankInfo sends the account just typed.
                isClick = false;
                refreshBtn();

                //只有在输入银联帐号的情况下，才查询并显示银行开户行
                if (code_type == 2) {
                    // One request is sent per keystroke; its response updates the bank label and
                    // only jumps if submit is pressed before it returns.
                    getBankInfo();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        /**
         * 两次输入姓名编辑框监听，用于处理提交按钮的点击
         */
        TextWatcher watcherName = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Name edits only refresh the button state; they neither cancel a pending submit
                // nor start a lookup.
                refreshBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        edt_account.addTextChangedListener(watcherAccount);
        edt_account_2.addTextChangedListener(watcherAccount);
        edt_name.addTextChangedListener(watcherName);
        edt_name_2.addTextChangedListener(watcherName);


        //点击“提交”按钮所触发的点击事件
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Set before validation so that the bank lookup started below, or one still in
                // flight, knows to continue to the next screen.
                isClick = true;
                //验证用户填写的数据
                if (checkData()) {
                    switch (code_type) {
                        case 1://支付宝
                            //跳转下一个界面收款码界面
                            doJump();
                            break;
                        case 2://银联卡
                            //先验证银联卡号的有效性
                            showProgressDialog(false);
                            getBankInfo();
                            //如果是验证成功
                            //1.显示银行开户行
                            //2.处理提交按钮的点击
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 处理提交按钮的点击事件，非空判断
     */
    private void refreshBtn() {
        // Called on every text change, so these fields always match the current input when submit
        // is pressed.
        account = edt_account.getText().toString();
        account_2 = edt_account_2.getText().toString();
        name = edt_name.getText().toString();
        name_2 = name;


        // Submit is enabled only when all four strings are non-empty; for example, text in
        // edt_account with edt_account_2 still empty keeps the button disabled.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account_2) || TextUtils.isEmpty(
                name) || TextUtils.isEmpty(name_2)) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }

    }

    /**
     * 刷新“银行开户行”的显示
     */
    private void refreshBank() {
        // Only called right after bank is parsed in the success callback, so bank is non-null
        // here.
        tv_bank.setText(bank.getDetail());
    }

    /**
     * 验证当前界面填写数据的有效性，如果无效给出相关的文字提示
     *
     * @return 数据的有效性
     */
    private boolean checkData() {
        // Checks run in order: emptiness, account match, name match, then a bound phone. Only
        // passing all four returns true, and each failure shows one toast or, for the phone, opens
        // the binding screen.
        boolean isFit = false;
        //各项都不为空时再比较
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(account_2) && !TextUtils.isEmpty(
                name) && !TextUtils.isEmpty(name_2)) {
            //两次文本框的值是不是一样
            if (!account.equals(account_2)) {
                showToast("两次填写的账户不相同!");
            } else if (!name.equals(name_2)) {
                showToast("两次填写的姓名不相同!");
            } else {
                // The stored phone counts as unbound when it is empty or the literal text "null";
                // the form stays filled, so the user can submit again after binding.
                if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
                    //如果绑定手机号的空，直接跳转到绑定手机号界面
                    Intent intent = new Intent(this, ActivityBoundPhoneNumber.class);
                    startActivity(intent);
                } else {
                    isFit = true;
                }
            }
        } else {
            //其中任何一项为空，给出文字提示
            showToast("还有空行没有填写哟~");
        }
        return isFit;
    }

    /**
     * 跳转到下一个收款码界面
     */
    private void doJump() {
        //存入所有的数据，用于收款码界面的展示，比如帐户的显示和银行卡信息
        Intent intent = new Intent(this, ActivityAccountCode.class);
        intent.putExtra("code_type", code_type);
        // For Alipay bank is null here; for cards it is the Bank from the lookup that led to this
        // jump.
        intent.putExtra("bank", bank);
        intent.putExtra("name", name);
        intent.putExtra("account", account);
        Log.i("code_type", code_type + "");
        startActivityForResult(intent, 0);//0：收款码界面的请求码，结果在onActivityResult中处理
    }

    /***
     * 获取用户填写的银行账户所属开户行信息，以及验证账户的有效性等
     */
    private void getBankInfo() {
        // Sends the current account as number. The callbacks run later, so success decides whether
        // to jump from isClick as it stands when the response arrives.
        ApiRequest request = new ApiRequest("/wallet/accountBank");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("number",account);
        request.post(new ApiRequestDelegate() {
            /**
             * 如果网络请求完成，回调函数
             * @param request  网络请求的请求参数
             * @param response 网络请求的响应信息
             */
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "银行卡信息:" + response.getResponseString());
                // The response's data object is turned back into a JSON string and parsed by
                // fastjson into a Bank, replacing any earlier lookup result.
                JSONObject obj = response.getObjectData().getNativeObject();
                bank = JSON.parseObject(obj.toString(), Bank.class);

                //刷新“银行开户行”
                refreshBank();

                //判断提交按钮是否已经被点击的标志，如果已经被点击过，需要跳转到下一个界面
                if (isClick) {
                    isClick = false;
                    //跳转到下一界面
                    doJump();
                }
            }

            /**
             * 如果网络请求失败，回调函数
             * @param request  网络请求的请求参数
             * @param response 网络请求的响应信息
             */
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "银行卡信息:" + response.getResponseString());
                // A 503 always shows its message; other failure codes show it only for a lookup
                // started by submit, so lookups fired while typing fail quietly.
                if (response.getCode() == 503) {
                    showToast(response.getMessage());
                }

                //提交按钮被点击的情况下，网络失败
                if (isClick && response.getCode() != 503) {
                    //给出错误的文字提示
                    showToast(response.getMessage());
                }

                //请求失败时清空开户行，保持数据的一致性
                tv_bank.setText("");
            }

            /**
             * 如果网络请求超时，回调函数
             * @param request  网络请求的请求参数
             */
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                //提示网络连接错误
                showToast("网络超时");
            }
        });
    }
}

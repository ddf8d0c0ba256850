/*
 * Runs the personal identity step: the user types a name and an ID number, and the right-hand
 * title button either posts them to /certs/identify or, once the server reports a state other than
 * 0 or 3, moves on to ActivityUserDataManager. The review state is fetched from
 * /certs/identify/state on every resume. Its answer fills statePersonal, name and the tips line,
 * which then steer both the button and whether the fields stay editable. A shared TextWatcher sets
 * isEdit and re-checks whether the button may be enabled, while isEdit and isFailed together
 * decide whether leaving goes through a confirm dialog. The button is disabled on each click and
 * enabled again when a submit fails or times out.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityUserDataManager;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人认证信息
 * @ClassName: ActivityPersonIden
 */
@SuppressLint("HandlerLeak")
public class ActivityPersonIden extends BaseActivity {
    /**
     * 身份认证
     */

    public static ActivityPersonIden activityPersonIden = null;

    @InjectView(R.id.tv_tips)
    public TextView tv_tips;
    @InjectView(R.id.tv_progress)
    public TextView tv_progress;
    @InjectView(R.id.edt_card_name)
    public EditText edt_card_name;
    @InjectView(R.id.edt_card_num)
    public EditText edt_card_num;
    /**
     * Not a layout view: initView takes it from the title bar's right button, and its click either
     * submits or moves on.
     */
    private Button btn_next;
    private String card_name;
    private String card_num;
    private String name;
    /**
     * Review state from the server. It stays 0 until getIdenData succeeds; 0 and 3 send a click of
     * btn_next to doSubmit, and any other value sends it to doNext.
     */
    private int statePersonal;
    private Intent intent;
    private boolean isFirstIden;//是否为首次填写
    private boolean isFailed;//是否审核失败进入
    private PopupWindow.OnDismissListener onDismissListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Read from the key_org_info_apporve extra, or -1 when absent; only the value 2 changes the
     * screen, in onCreate.
     */
    private int codeKey = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_iden);
        super.setTitleLeftButtonVisibility(true);
        // Publishes this instance in the static field; onDestroy clears it only if no newer
        // instance has replaced it.
        ActivityPersonIden.activityPersonIden = this;
        setCenterTitle("个人身份认证");
        // Defaults to true when the extra is absent, which selects the step label and skips the
        // initial state fetch in initData.
        isFirstIden = getIntent().getBooleanExtra("isFirstIden", true);
        addActivity(ActivityPersonIden.this);

        // With isFailed set or nothing edited, removeActivity is called first. A failed-review
        // entry then closes at once, an edited form goes through showBackDialog, and an untouched
        // form simply finishes.
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFailed || !isEdit) {
                    removeActivity(ActivityPersonIden.this);
                }
                if (isFailed) {
                    finish();
                    return;
                }
                if (isEdit) {
                    showBackDialog(ActivityPersonIden.this);
                } else {
                    finish();
                }
            }
        });

        // Injection must come before initView, setListener and initData, because all three touch
        // the injected tips line and edit fields.
        ButterKnife.inject(this);

        initView();
        setListener();
        initData();
        intent = getIntent();
        codeKey = intent.getIntExtra("key_org_info_apporve", -1);
        // Rejection case: the tips line turns red with white text, and the button gets the
        // commit_save label in place of the one initData chose.
        if (codeKey == 2) {//未通过
            tv_tips.setText("手持省份证照片不清晰请重新上传");
            tv_tips.setBackgroundColor(getResColor(R.color.red));
            tv_tips.setTextColor(getResColor(R.color.white));
            btn_next.setText(getResString(R.string.commit_save));
        }
        // Defaults to false. When it is true, both back paths close the screen without asking,
        // even after edits.
        isFailed = getIntent().getBooleanExtra("is_failed", false);
    }

    /**
     * Set by any text change in the two fields, including the setText calls in getIdenData, and
     * cleared only by doNext.
     */
    private boolean isEdit;

    /**
     * super.onBackPressed is reached only when the form was not edited and isFailed is false;
     * otherwise finish or the confirm dialog handles the exit.
     */
    @Override
    public void onBackPressed() {
        if (isFailed || !isEdit) {
            removeActivity(this);
        }
        if (isFailed) {
            finish();
            return;
        }
        if (isEdit) {
            showBackDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only calls removeActivity on back. The key still goes on to super.onKeyDown, so the
        // default back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isFailed || !isEdit)) {
            removeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 拍照上传
    private static final int REQUEST_CAMERA = 0x1;
    // 本地上传
    private static final int REQUEST_LOCAL = 0x2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        // Uses the title bar's right button as the submit button and makes it visible.
        btn_next = getRight_1Button();
        btn_next.setBackgroundResource(R.drawable.selector_bg_shop_choose);
        btn_next.setVisibility(View.VISIBLE);
    }

    private void setListener() {


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks double taps while a request is pending. Before
                // getIdenData answers, statePersonal is still 0, so an early click submits.
                btn_next.setEnabled(false);
                if (statePersonal == 0 || statePersonal == 3) {//未填写过 或审核不通过
                    doSubmit();
                } else {
                    doNext();
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, typed or set from code, marks the form as edited and re-checks
                // whether the button may be enabled.
                isEdit = true;
                refreshDataComplete();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edt_card_name.addTextChangedListener(textWatcher);
        edt_card_num.addTextChangedListener(textWatcher);
        onDismissListener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissBGTran50();
            }
        };
        // The button starts disabled, and refreshDataComplete in initData decides whether it
        // opens.
        setEnable(false);
    }

    private void initData() {
        refreshDataComplete();
        // On a first visit the button is labelled as step two of three and no state is fetched
        // here. Otherwise it is labelled for resubmission, the tips line is cleared on a red
        // background, and the current review data is requested.
        if (isFirstIden) {
            btn_next.setText("2/3 下一步");
        } else {
            btn_next.setText("提交审核");
            tv_tips.setBackgroundColor(getResources().getColor(R.color.red_account));
            tv_tips.setText("");
            getIdenData();

        }
    }

    private void setEnable(boolean isEable) {
        btn_next.setEnabled(isEable);
    }

    /**
     * Re-reads card_name and card_num from the fields, which is what doSubmit sends. The button is
     * enabled only if the server gave a non-empty name and isFailed is false, or if both fields
     * hold text. Example: with no server name, a typed name and an empty number, the method
     * returns early with the button left disabled.
     */
    private void refreshDataComplete() {
        setEnable(false);
        if (name != null && !name.equals("") && !isFailed) {
            card_name = edt_card_name.getText().toString();
            card_num = edt_card_num.getText().toString();
            setEnable(true);
        } else {
            card_name = edt_card_name.getText().toString();
            if (TextUtils.isEmpty(card_name)) {
                return;
            }
            card_num = edt_card_num.getText().toString();
            if (TextUtils.isEmpty(card_num)) {
                return;
            }
            setEnable(true);
        }
    }

    private void getIdenData() {
        // The progress dialog is dismissed in each callback; a timeout only logs, leaving the
        // state, the fields and the button unchanged.
        showProgressDialog();
        ApiRequest request = new ApiRequest("/certs/identify/state");
        request.setTimeout(BaseKey.timeOut);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest req) {
                dismissProgressDialog();
                Log.i("request", req.inspect().toString());
                Log.i("timeout", "please connect to networking");
            }

            @Override
            public void success(ApiRequest req, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", req.inspect().toString());
                Log.i("success", "获取审核信息:" + response.getResponseString());

                // optString and optInt give empty text and 0 for missing keys, so a reply without
                // a state behaves like a form that was never filled in.
                JSONObject datacerts = response.getObjectData().getNativeObject();
                if (datacerts != null) {
                    Log.e("datacerts", datacerts + "");
                    name = datacerts.optString("name");
                    String number = datacerts.optString("number");
                    statePersonal = datacerts.optInt("state");
                    datacerts.optString("reason");
                    // State 3 shows the server's reason in the tips line and relabels the button
                    // for resubmission; the fields stay editable.
                    if (statePersonal == 3) {//审核未通过显示理由
                        tv_tips.setBackgroundColor(getResources().getColor(R.color.red_account));
                        tv_tips.setText(datacerts.optString("reason"));
                        btn_next.setText("提交审核");
                    }
                    List<String> files = new ArrayList<String>();
                    JSONArray array1 = datacerts.optJSONArray("files");
                    for (int i = 0; array1 != null && i < array1.length(); i++) {
                        files.add(array1.optString(i));

                    }
                    // States 0 and 3 leave the fields to the user. Any other state shows the
                    // stored name and number read-only and enables the button, whose click then
                    // goes to doNext.
                    if (statePersonal == 0 || statePersonal == 3) {
                        return;
                    } else {
                        // These setText calls fire the TextWatcher, so isEdit becomes true and
                        // refreshDataComplete runs with the server values.
                        edt_card_name.setText(name);
                        edt_card_num.setText(number);
                        edt_card_name.setEnabled(false);
                        edt_card_num.setEnabled(false);
                        btn_next.setEnabled(true);

                    }
                }

            }

            @Override
            public void failure(ApiRequest req, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", req.inspect().toString());
                Log.i("failure", "获取审核信息:" + response.getResponseString());
                // The server's message is shown in a one-button dialog, and the form keeps its
                // current state.
                showDialogOneButtonDefault(ActivityPersonIden.this, response.getMessage(), false);
            }
        });
    }

    /**
     * Sends the card_name and card_num last captured by refreshDataComplete, not a fresh read of
     * the fields.
     */
    private void doSubmit() {

        showProgressDialog();
        ApiRequest request = new ApiRequest("/certs/identify");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("name", card_name);
        request.setParam("number", card_num);
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest req) {
                dismissProgressDialog();
                Log.i("request", req.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
                setEnable(true);
            }

            @Override
            public void success(ApiRequest req, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", req.inspect().toString());
                Log.i("success", "上传身份认证信息:" + response.getResponseString());

                response.getObjectData().getNativeObject();
                // A first visit continues to ActivityUserDataManager and keeps this screen open,
                // while a resubmission closes it. The button is disabled either way, so another
                // submission needs a new text change first.
                if (isFirstIden) {
                    doNext();
                } else {
                    finish();
                }
                setEnable(false);
            }

            @Override
            public void failure(ApiRequest req, ApiResponse response) {
                dismissProgressDialog();
                Log.i("failure", "上传身份认证信息:" + response.getResponseString());
                showDialogOneButtonDefault(ActivityPersonIden.this, response.getMessage(), false);
                // Re-enables the button that the click disabled, so the user can retry.
                setEnable(true);
            }
        });

    }

    private void doNext() {
        // Clearing isEdit marks the form as saved before leaving. This activity is not finished,
        // so it stays below ActivityUserDataManager.
        isEdit = false;
        Intent intent = new Intent(this, ActivityUserDataManager.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the review state on every resume, including the first one right after
        // onCreate.
        getIdenData();
    }

    @Override
    protected void onDestroy() {
        removeActivity(this);
        // Clears the static reference only if it still points here, since a newer instance may
        // have set it in its own onCreate.
        if (ActivityPersonIden.activityPersonIden == this) {
            ActivityPersonIden.activityPersonIden = null;
        }
        super.onDestroy();
    }


}

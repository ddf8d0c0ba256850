/*
 * Shows the user-centre screen in a logged-in or logged-out form and routes its menu entries to
 * other screens. Login state and account details live in public static fields. The static setters
 * fill those fields from elsewhere, and setLoginStatus copies them into the views on every
 * onResume. Ordinary clicks, and the avatar's own touch handler, all end in onClick. There many
 * entries first pass checkLogin, which opens the login screen whenever the user is logged out. The
 * avatar is chosen through a screen started for a result and saved, and the refresh button fetches
 * the balance from the service into the balance line.
 */
package cn.weldatra.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.BetRecordActivity;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.activity.mine.ModifyPwdActivity;
import cn.weldatra.app.activity.mine.RechargeActivity;
import cn.weldatra.app.activity.mine.RegisterActivity;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.activity.mine.ShoujibangdingActivity;
import cn.weldatra.app.activity.mine.Tixian;
import cn.weldatra.app.activity.mine.UserInfoActivity;
import cn.weldatra.app.activity.mine.Yijianfankui;
import cn.weldatra.app.activity.mine.YinhangkaBangding;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.util.PreferencesSaver;

import org.json.JSONException;
import org.json.JSONObject;

public class Yonghuzhongxin extends BaseActivity {
    /**
     * setLogin keeps this flag equal to isLogin, but at class load it starts true while isLogin
     * starts false.
     */
    public static boolean isNeedCheckUserInfo = true;
    /**
     * Process-wide login flag. setLoginStatus uses it to choose which panel shows, and checkLogin
     * uses it to decide whether an action may go ahead.
     */
    public static boolean isLogin = false;
    public static String userId;
    public static String userIdTouzhu;
    public static String username;
    public static String nicheng;
    public static String sex;
    public static String city;
    public static String strRealName;
    public static String password;
    public static String ImgUrl;
    public static String strYinhangName;
    public static String strkyong;
    private LinearLayout llLogin;
    private LinearLayout llLogout;

    private ImageView ivTouxiang;
    private TextView tvYhm, tvZhye, tvSjh, tvSfzh, tvYhkh;
    /**
     * Starts as a bare label, but setUserInfo overwrites it with the user name alone, or with the
     * four-letter text "null" when none is given.
     */
    public static String strYhm = "用户名:";
    /**
     * Full balance line shown in tvZhye. strYe holds the bare amount, and both are rewritten
     * together by setUserInfo and setZhye.
     */
    public static String strZhye = "账户余额:";
    public static String strYe = "0.00";

    public static String strSjh = "";
    public static String strSfzh = "";
    /**
     * The fields ending in 8 hold the masked forms that setYonghuXinxi shows and the binding
     * toasts quote. Only the matching setString setters write them, so they stay null until those
     * run.
     */
    private static String strSjh8;
    private static String strSfzh8;

    // 银行卡号
    public static String strYhkh = "银行卡号:";
    private static String strYhkh8;
    /**
     * Raw, unmasked values. The binding entries in onClick treat null or empty as not yet bound
     * and send the user to the binding screen.
     */
    public static String valueSjh;
    public static String valueSfzh;
    public static String valueYhkh;

    private ToggleButton tbZjxxtx;
    private LinearLayout llWodecaipiao;
    private LinearLayout llZijinzhanghu;
    private LinearLayout llZhanghushezhi;
    private LinearLayout llTongyongshezhi;

    /**
     * Filled in initView in idsArrow order, so indices 0 to 3 match the index each group header
     * passes to setArrow.
     */
    private ImageView[] ivArrows;

    private Bitmap photo;

    /**
     * Request code that links the picker started in doTouxiang to its result in onActivityResult.
     */
    private final int m2sCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yonghuzhongxin_layout);
        super.setTitleLeftButtonVisibility(true);
        super.getCenterTextView().setText("用户中心");
        // Runs after setContentView, because every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        findViewById(R.id.bt_denglu).setOnClickListener(this);
        findViewById(R.id.bt_zhuce).setOnClickListener(this);
        llLogin = (LinearLayout) findViewById(R.id.ll_login);
        llLogout = (LinearLayout) findViewById(R.id.ll_logout);
        findViewById(R.id.bt_shuaxin).setOnClickListener(this);
        findViewById(R.id.bt_chongzhi).setOnClickListener(this);
        findViewById(R.id.bt_tixian).setOnClickListener(this);
        ivTouxiang = (ImageView) findViewById(R.id.iv_touxiang);
        // Dims the avatar on press and restores it on release or cancel. Returning true consumes
        // every event, so no normal click fires. ACTION_UP calls onClick by hand instead, which
        // routes iv_touxiang to doTouxiang, while a cancelled gesture only restores the image.
        ivTouxiang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Utils.changeLight((ImageView) view, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        Utils.changeLight((ImageView) view, false);
                        onClick(view);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Utils.changeLight((ImageView) view, false);
                        break;
                }
                return true;
            }
        });
        findViewById(R.id.tv_zjcx).setOnClickListener(this);
        findViewById(R.id.tv_tzcx).setOnClickListener(this);
        findViewById(R.id.tv_zhcx).setOnClickListener(this);
        tvYhm = (TextView) findViewById(R.id.tv_yhm);
        tvZhye = (TextView) findViewById(R.id.tv_zhye);
        tvSjh = (TextView) findViewById(R.id.tv_sjh);
        tvSfzh = (TextView) findViewById(R.id.tv_sfzh);
        tvYhkh = (TextView) findViewById(R.id.tv_yhkh);
        findViewById(R.id.tv_mmxg).setOnClickListener(this);
        findViewById(R.id.tv_sfzbd).setOnClickListener(this);
        findViewById(R.id.tv_sjhbd).setOnClickListener(this);
        findViewById(R.id.tv_yhkbd).setOnClickListener(this);
        findViewById(R.id.ll_zjxxtx).setOnClickListener(this);
        findViewById(R.id.ll_kjxxtx).setOnClickListener(this);
        findViewById(R.id.tv_jcxbb).setOnClickListener(this);
        findViewById(R.id.tv_yjfk).setOnClickListener(this);
        findViewById(R.id.tv_kfrx).setOnClickListener(this);
        findViewById(R.id.tv_gywm).setOnClickListener(this);
        findViewById(R.id.tv_zhcz).setOnClickListener(this);
        findViewById(R.id.tv_zhtx).setOnClickListener(this);
        findViewById(R.id.tv_zhmx).setOnClickListener(this);
        findViewById(R.id.tv_zjxq).setOnClickListener(this);
        tbZjxxtx = (ToggleButton) findViewById(R.id.tb_zjxxtx);
        // The listener is detached before the reset to false. Otherwise a change of state here
        // would run checkedChangeListener, which calls checkLogin and would open the login screen
        // for a logged-out user as the screen is being built.
        tbZjxxtx.setOnCheckedChangeListener(null);
        tbZjxxtx.setChecked(false);
        tbZjxxtx.setOnCheckedChangeListener(checkedChangeListener);
        findViewById(R.id.tv_wodecaipiao).setOnClickListener(this);
        llWodecaipiao = (LinearLayout) findViewById(R.id.ll_wodecaipiao);
        findViewById(R.id.tv_zijinzhanghu).setOnClickListener(this);
        llZijinzhanghu = (LinearLayout) findViewById(R.id.ll_zijinzhanghu);
        // The fund, account-settings and general-settings groups start collapsed. The lottery
        // group keeps whatever visibility the layout gives it.
        llZijinzhanghu.setVisibility(View.GONE);
        findViewById(R.id.tv_zhanghushezhi).setOnClickListener(this);
        llZhanghushezhi = (LinearLayout) findViewById(R.id.ll_zhanghushezhi);
        llZhanghushezhi.setVisibility(View.GONE);
        findViewById(R.id.tv_tongyongshezhi).setOnClickListener(this);
        llTongyongshezhi = (LinearLayout) findViewById(R.id.ll_tongyongshezhi);
        llTongyongshezhi.setVisibility(View.GONE);
        // Order matters: wodecaipiao, zijinzhanghu, zhanghushezhi and tongyongshezhi pass indices
        // 0, 1, 2 and 3 to setArrow.
        int[] idsArrow = { R.id.iv_wdcp, R.id.iv_zjzh, R.id.iv_zhsz, R.id.iv_tysz };
        ivArrows = new ImageView[idsArrow.length];
        for (int i = 0; i < idsArrow.length; i++) {
            ivArrows[i] = (ImageView) findViewById(idsArrow[i]);
        }
    }

    /**
     * When logged in, shows the account panel, refreshes its texts and loads the saved avatar,
     * falling back to the default user drawable when none exists. When logged out, only the panels
     * swap and the text views keep their old contents.
     */
    public void setLoginStatus() {
        if (isLogin) {
            llLogin.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.GONE);
            setYonghuXinxi();
            Bitmap bm = Utils.loadTouxiang(this);
            if (bm != null) {
                ivTouxiang.setImageBitmap(bm);
            } else {
                ivTouxiang.setImageResource(R.drawable.logo_user);
            }
        } else {
            llLogin.setVisibility(View.GONE);
            llLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Phone, ID and card lines take the masked fields ending in 8, not the strSjh, strSfzh and
     * strYhkh strings.
     */
    private void setYonghuXinxi() {
        tvYhm.setText(strYhm);
        tvZhye.setText(strZhye);
        tvSjh.setText(strSjh8);
        tvSfzh.setText(strSfzh8);
        tvYhkh.setText(strYhkh8);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so changes made on the login or binding screens appear when the
        // user returns here.
        setLoginStatus();
    }

    /**
     * Returns true straight away when logged in. Otherwise it starts LoginActivity from the given
     * context and returns false, so callers just skip their action, and the user must try again
     * after logging in.
     */
    public static boolean checkLogin(Context context) {
        if (isLogin) {
            return isLogin;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
    }

    public static void setLogin(boolean isLoginin) {
        isLogin = isLoginin;
        isNeedCheckUserInfo = isLoginin;
    }

    /**
     * zhye must not be null, because its length is read directly. An empty balance becomes 0.00,
     * so the line reads 账户余额:0.00元. The results go to strSjh and strSfzh, not the fields ending in
     * 8.
     */
    public static void setUserInfo(String yhm, String zhye, String sjh, String sfzh) {
        strYhm = getStrNotNull(yhm);
        if (zhye.length() == 0) {
            zhye = "0.00";
        }
        strYe = zhye;
        strZhye = "账户余额:" + zhye + "元";
        valueSjh = getStrNotNull(sjh);
        // Keeps the first three and everything from index 7. For example, 13812345678 (11 chars)
        // becomes 138****5678, and a 7-char value becomes its first three chars plus four stars.
        if (valueSjh.length() >= 7) {
            strSjh = valueSjh.substring(0, 3) + "****" + valueSjh.substring(7);
        } else {
            strSjh = valueSjh;
        }
        valueSfzh = getStrNotNull(sfzh);
        // Only values longer than 14 are masked. An 18-char ID keeps its first 6 and last 4 chars
        // with eight stars between them, while a value of exactly 14 chars is shown in full.
        if (valueSfzh.length() > 14) {
            strSfzh = valueSfzh.substring(0, 6) + "********" + valueSfzh.substring(14);
        } else {
            strSfzh = valueSfzh;
        }
    }

    /**
     * Unlike setUserInfo, it adds no unit and no default for an empty value, so the text reads
     * 账户余额:  plus the amount exactly as given.
     */
    public static void setZhye(String zhye) {
        strYe = zhye;
        strZhye = "账户余额: " + zhye;
    }

    /**
     * sfzh must not be null. The masked form goes to strSfzh8 by the same rule as setUserInfo, and
     * strSfzh gets the raw value.
     */
    public static void setStringSfzh(String sfzh) {
        valueSfzh = sfzh;
        if (valueSfzh.length() > 14) {
            strSfzh8 = valueSfzh.substring(0, 6) + "********" + valueSfzh.substring(14);
        } else {
            strSfzh8 = valueSfzh;
        }
        strSfzh = sfzh;
    }

    /**
     * sjh must not be null. The masked form goes to strSjh8, and strSjh gets the full number after
     * a 手机号: label.
     */
    public static void setStringSjh(String sjh) {
        valueSjh = sjh;
        if (valueSjh.length() >= 7) {
            strSjh8 = valueSjh.substring(0, 3) + "****" + valueSjh.substring(7);
        } else {
            strSjh8 = valueSjh;
        }
        strSjh = "手机号: " + sjh;
    }

    public static void setStringYhkh(String yhkh) {
        valueYhkh = yhkh;
        // Masks the last six chars and keeps the rest. For example, a 16-digit card keeps its
        // first 10 digits followed by ******, and a value of exactly 6 chars becomes six stars.
        if (valueYhkh.length() >= 6) {
            strYhkh8 = valueYhkh.substring(0, valueYhkh.length() - 6) + "******";
        } else {
            strYhkh8 = valueYhkh;
        }
        strYhkh = "银行卡号:" + yhkh;
    }

    /**
     * Swaps null for the literal text "null" and returns every other value, the empty string
     * included, unchanged.
     */
    private static String getStrNotNull(String str) {
        return str == null ? "null" : str;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first. The switch then handles only the ids set up in
        // initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_tixian:
            case R.id.tv_zhtx:
                // Withdrawal needs a bound card. With no card number recorded, the user goes to
                // card binding instead of the withdraw screen.
                if (checkLogin(this)) { // 进入提现界面之前，先检查是否绑定过银行卡
                    System.out.println("银行卡号:");
                    if (valueYhkh == null || valueYhkh.length() == 0) { // 没有绑定过，跳到绑定界面
                        Intent intent = new Intent(this, YinhangkaBangding.class);
                        startActivity(intent);
                    } else { // 已经绑定过，跳到提现界面
                        Intent intent = new Intent(this, Tixian.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_touxiang:
                doTouxiang();
                break;
            case R.id.bt_denglu: {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_kfrx: {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + "400-000-0000"));
                this.startActivity(phoneIntent);
                break;
            }
            case R.id.bt_zhuce: {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bt_chongzhi:
            case R.id.tv_zhcz: {
                if (checkLogin(this)) {
                    Intent intent = new Intent(this, RechargeActivity.class);
                    startActivity(intent);

                }
                break;
            }
            case R.id.bt_shuaxin: {
                shuaxin();
                break;
            }
            case R.id.tv_wodecaipiao:
                // setArrow runs first, so it reads the group's visibility as it was before
                // Utils.animUpDown acts on it.
                setArrow(llWodecaipiao, 0);
                Utils.animUpDown(llWodecaipiao);
                break;
            case R.id.tv_zjcx: {
                if (checkLogin(this)) {
                    Intent intent = new Intent(this, BetRecordActivity.class);
                    // betRecordType 1 marks this record view. tv_tzcx starts the same screen
                    // without the extra.
                    intent.putExtra("betRecordType", 1);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_tzcx: {
                if (checkLogin(this)) {
                    Intent intent = new Intent(this, BetRecordActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_zijinzhanghu:
                setArrow(llZijinzhanghu, 1);
                Utils.animUpDown(llZijinzhanghu);
                break;
            case R.id.tv_zhmx: {
                if (checkLogin(this)) {

                }
                break;
            }
            case R.id.tv_zhanghushezhi:
                setArrow(llZhanghushezhi, 2);
                Utils.animUpDown(llZhanghushezhi);
                break;
            case R.id.tv_mmxg: {
                if (checkLogin(this)) {
                    Intent intent = new Intent(this, ModifyPwdActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_sfzbd: {

                if (checkLogin(this)) { // 如果登录成功，跳到修改身份证号界面

                    if (valueSfzh == null || valueSfzh.length() == 0) { // 没有绑定身份证号，跳到绑定界面
                        Intent intent = new Intent(this, UserInfoActivity.class);
                        startActivity(intent);
                    } else { // 已经绑定身份证号，提示如果重新绑定，需要联系客服

                        // Once an ID is bound, no screen opens. The toast shows only the masked
                        // form from strSfzh8.
                        Toast.makeText(this, "您的身份证号为:" + strSfzh8 + "，\n为了您的账户安全，重新绑定身份信息请联系客服！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            }
            case R.id.tv_sjhbd: {
                if (checkLogin(this)) { // 如果登录成功，跳到修改手机号界面

                    if (valueSjh == null || valueSjh.length() == 0) { // 没有绑定手机号，跳到绑定界面
                        Intent intent = new Intent(this, ShoujibangdingActivity.class);
                        startActivity(intent);
                    } else { // 已经绑定手机号，提示如果重新绑定，需要联系客服
                        Toast.makeText(this, "您的手机号为:" + strSjh8 + "，\n为了您的账户安全，重新绑定身份信息请联系客服！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                break;
            }
            case R.id.tv_yhkbd: {
                if (checkLogin(this)) { // 如果登录成功，跳到修改银行卡号界面
                    if (valueYhkh == null || valueYhkh.length() == 0) { // 没有绑定银行卡号，跳到绑定界面
                        Intent intent = new Intent(this, YinhangkaBangding.class);
                        startActivity(intent);
                    } else { // 已经绑定银行卡号，提示如果重新绑定，需要联系客服
                        Toast.makeText(this, "您的银行卡号为:" + strYhkh8 + "，\n为了您的账户安全，重新绑定银行卡请联系客服！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            }
            case R.id.tv_tongyongshezhi:
                setArrow(llTongyongshezhi, 3);
                Utils.animUpDown(llTongyongshezhi);
                break;
            case R.id.ll_zjxxtx:
                // Flips the toggle, which runs checkedChangeListener, so a logged-out user gets
                // the login screen and the toggle goes back.
                tbZjxxtx.setChecked(tbZjxxtx.isChecked() ? false : true);
                break;
            case R.id.ll_kjxxtx:
                showDialogKjxxtxsz();
                break;
            case R.id.tv_jcxbb:
                ActivityUserInfo.checkVersion(this, true);
                break;
            case R.id.tv_yjfk: {
                Intent intent = new Intent(this, Yijianfankui.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * When the user is not logged in, checkLogin opens the login screen and the change is undone,
     * so the toggle keeps the state it had before the tap.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!checkLogin(Yonghuzhongxin.this)) {
                buttonView.setChecked(!isChecked);
            }
        }
    };

    /**
     * The chosen picture arrives in onActivityResult under m2sCode.
     */
    private void doTouxiang() {
        Intent intent = new Intent(this, SelectPicPopupWindow2.class);
        startActivityForResult(intent, m2sCode);
    }

    // 接收选择头像后返回的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the avatar request is handled. When the returned intent carries extras, the bitmap
        // under data is shown at once and passed to Utils.saveTouxiang, and setLoginStatus later
        // reads the avatar back through Utils.loadTouxiang.
        switch (requestCode) {
            case m2sCode:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                        ivTouxiang.setImageBitmap(photo);
                        Utils.saveTouxiang(this, photo);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setArrow(View view, int index) {
        // Picks the up icon for a visible group and the down icon for any other state, including
        // GONE.
        if (view.getVisibility() == View.VISIBLE) {
            ivArrows[index].setImageResource(R.drawable.icon_up0);
        } else {
            ivArrows[index].setImageResource(R.drawable.icon_down0);
        }
    }

    private void showDialogKjxxtxsz() {
        // All three options default to on. A stored kjxxtxsz string maps char i to option i, with
        // '1' meaning on, so 101 gives on, off, on, and the stored value needs at least three
        // chars.
        final boolean[] checkedKjxxtx = { true, true, true };
        String temp = PreferencesSaver.getStringAttr(this, "kjxxtxsz");
        if (temp != null) {
            for (int i = 0; i < checkedKjxxtx.length; i++) {
                checkedKjxxtx[i] = temp.charAt(i) == '1';
            }
        }
        new AlertDialog.Builder(this).setTitle("开奖信息提醒设置")
                .setMultiChoiceItems(R.array.kjxxtxsz, checkedKjxxtx, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                        // Each tick updates only this local array, which also backs the dialog's
                        // shown choices.
                        checkedKjxxtx[whichButton] = isChecked;
                    }
                }).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create().show();
    }

    private void shuaxin(){
        // The progress dialog is dismissed on both the success and the error path, so it never
        // stays up after a reply.
        showProgressDialog();
        getService().doGetZijinxiangqingData(new TransactionHandler() {
            @Override
            public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
                Yonghuzhongxin.this.dismissProgressDialog();
                try {
                    // The reply object is parsed as JSON text and its FreeMoney field is taken as
                    // the balance. A parse error or missing field is printed and leaves the
                    // balance line unchanged.
                    JSONObject res = new JSONObject(obj.toString());
                    String strKtzje = res.getString("FreeMoney");
                    // setZhye only updates the static strings; the balance view is then refreshed
                    // from them here.
                    setZhye(strKtzje);
                    tvZhye.setText(strZhye);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                Yonghuzhongxin.this.dismissProgressDialog();
            }
        },0, 0);
    }
}

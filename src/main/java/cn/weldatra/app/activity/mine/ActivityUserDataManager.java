/*
 * Shows and edits the signed-in user's profile. onCreate injects views, sets the title and right
 * button from the "key_org_info_apporve" extra, binds rows in initView and calls setData, which
 * posts four independent requests whose callbacks fill the rows. The option lists for figure,
 * blood type, character and degree come from /user/shop. Each pick sends a matching update
 * request, and child screens report back through onActivityResult or event-bus events. A shared
 * text watcher re-runs refreshDataComplete, which enables the right button only when the required
 * rows are filled. isReget lets onResume skip one reload after a local change.
 */
package cn.weldatra.app.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.wheel.test.WheelView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityAlbum;
import cn.weldatra.app.activity.ActivityCerts;
import cn.weldatra.app.activity.ActivityChengJiu;
import cn.weldatra.app.activity.ActivityDescription;
import cn.weldatra.app.activity.ActivityIdCard;
import cn.weldatra.app.activity.ActivityIdenResult;
import cn.weldatra.app.activity.ActivityInput;
import cn.weldatra.app.activity.ActivityJingle;
import cn.weldatra.app.activity.ActivityOccupation;
import cn.weldatra.app.activity.ActivityResumeDetail;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.ExternalLinksActivity;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.adapter.AdapterNativePlace;
import cn.weldatra.app.adapter.AdapterUserResume;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.event.UpdatePersonalAlbumEvent;
import cn.weldatra.app.event.WorkHistoryEvent;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.school.activity.SchoolListActivity;
import cn.weldatra.app.school.api.SchoolApi;
import cn.weldatra.app.school.model.School;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.util.AnimUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class ActivityUserDataManager extends BaseActivity {

    /**
     * Static, so every instance of this screen shares one flag. The text watcher sets it on any
     * change to a watched row, and each server load sets it back to false because filling rows
     * also fires the watcher. The back key and the left title button read it to choose between
     * showBackDialog and finish.
     */
    private static boolean isEdit;
    private AlertDialog dia;
    private boolean hasInit;
    private View layout_shop_info;
    private TextView tv_myjinli_state;
    private TextView tv_myidcard_state;
    private TextView tv_myphoto_state;
    private TextView tv_description_state;
    private TextView tv_hobbies_state;
    private TextView tv_blood_type;
    private boolean isClose = false;
    private int id;
    private TextView tv_myidcard;
    /**
     * Written only by getIDCardData. showIdCard reads it to pick the next screen: 0 and 3 open
     * ActivityIdCard, 1 opens ActivityCerts, and 2 only shows a toast.
     */
    private int IdcardState = 0;
    private int resume_num = 0;
    /**
     * Starts at -1, so the photo_num != 0 test in refreshDataComplete passes before /photos/list
     * answers. After the answer it holds the page total, and 0 keeps the right button disabled.
     */
    private int photo_num = -1;
    /**
     * Taken from the "key_org_info_apporve" extra, default -1. A value of 2 gives the manager
     * title and a save button that only toasts and finishes. Any other value gives the next
     * button, which calls doSubmit only when isComplete is true.
     */
    private int codeKey = -1;
    /**
     * Raw description from /user/shop, including an empty string or the text "null", passed
     * unchanged to ActivityDescription as "uDescription".
     */
    private String uDescription = null;
    private String birthday = null;

    //编辑信息
    private EditText tvXm;
    private TextView tvCsrq;
    private TextView tvSjhm;
    private TextView tvXl;
    private TextView tvJg;
    private TextView tvPhoto;
    private TextView tvVideo;
    private TextView tvMyjinli;
    private TextView tvMychengjiu;
    private LinearLayout ll_myidcard;
    private LinearLayout ll_myjinli;
    private LinearLayout ll_mychengjiu;
    private LinearLayout ll_description;
    private LinearLayout ll_blood_type;
    private LinearLayout ll_mycharacter;

    private LinearLayout ll_hobbies;
    /**
     * Server has_avatar flag. Together with a non-null local path, it satisfies the avatar part of
     * refreshDataComplete.
     */
    private boolean isHas = false;
    /**
     * Avatar URL from /user/shop, shown in ivTouxiang through ImageHelper.display at the end of
     * the success callback.
     */
    private String pathNetUrl;
    /**
     * Local avatar file chosen in this session, either the camera_path extra or the file written
     * by saveBitmap. When non-null it counts as having an avatar, even if has_avatar is false.
     */
    private String path;
    private Bitmap photo;
    private ImageView ivTouxiang;
    private AlertDialog dialog;

    private String[] date;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private Button btn_submit;
    private List<String> yearData;
    private List<String> monthData;
    private List<String> dayData;
    private AdapterDate yearAdapter, monthAdapter, dayAdapter;
    private String year, month, day;
    private ListView lv_resume;
    private AdapterUserResume adapterResumes;
    private TextView tvBody;

    /**
     * Request codes: hobbies are launched with 11 (their result code too), the jingli list with 12
     * and the album with 13. onActivityResult also handles code_xm (name), code_address (address),
     * 10 (school), KEY_LINE_REQUEST_CODE (external links) and m2sCode (avatar).
     */
    public static final int KEY_CODE_TO_EXPERIENCE = 11;
    public static final int KEY_JINGLI = 12;
    public static final int KEY_ALBUM_CODE = 13;
    private Button mBackBtn;
    AdapterNativePlace adapterNativePlace;
    private TextView tv_bg;
    private LayoutInflater infater;
    private PopupWindow popFigure;
    private ListView view3;
    /**
     * The InjectView fields are public and non-final because
     * ActivityUserDataManager$$ViewInjector, a separate class, assigns them directly and clears
     * them in reset.
     */
    @InjectView(R.id.ll_external_links)
    public View ll_external_links;
    @InjectView(R.id.tv_external_links_state)
    public TextView tv_external_links_state;
    private LinearLayout ll_body_shape;
    private PopupWindow pop_blood_type;
    private PopupWindow popCharacter;
    private TextView tv_mycharacter_state;
    private LinearLayout llXl;
    private LinearLayout llJg;
    /**
     * Changes only when updateBloodType succeeds, unlike blood_id and the row text, which the
     * picker sets before the request is sent.
     */
    private int blood_type = 0;
    /**
     * Filled either from the "school" object in /user/shop, parsed with fastjson, or from the
     * SchoolListActivity result. resetSchool copies its name to tv_school_content.
     */
    private School school;
    @InjectView(R.id.ll_school)
    public View ll_school;
    @InjectView(R.id.tv_school_content)
    public TextView tv_school_content;

    /**
     * Interest names from /user/shop, joined with ';' and no trailing separator, then shown in the
     * hobbies row.
     */
    private String interest = "";

    /**
     * Request code for ExternalLinksActivity. Its result carries the link count in
     * "key_link_code".
     */
    public static final int KEY_LINE_REQUEST_CODE = 22;
    private EditText tvYx;
    /**
     * When true, onResume skips reloading from the server, so a value just picked in a child
     * screen is not overwritten by the older server copy. updateName sets it back to false, and
     * onResume clears it after skipping one reload.
     */
    private boolean isReget = false;
    private LinearLayout ll_add;
    /**
     * Occupation text from /user/shop. doOccupation hands it to ActivityOccupation as
     * "uOccupation"; the row shows it only when it is non-empty.
     */
    private String occupation = "";
    @InjectView(R.id.ll_occupation)
    public View ll_occupation;
    @InjectView(R.id.tv_myoccupation_state)
    public TextView tv_myoccupation_state;


    /**
     * Order matters here. mBackBtn must be fetched before setEnable(false) uses it, and
     * ButterKnife.inject must run before initView and the ll_school listener, because both use the
     * injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_data_manager);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);

        // Registers this activity for the two onEventMainThread handlers that update the photo and
        // work-history counts. onDestroy unregisters it.
        EventBusUtils.register(this);
        Intent intent = getIntent();
        mBackBtn = getRight_1Button();
        ButterKnife.inject(this);
        if (intent != null) {
            codeKey = intent.getIntExtra("key_org_info_apporve", -1);
            if (2 == codeKey) {
                super.getCenterTextView().setText(getResString(R.string.personal_info_manager_title));
                mBackBtn.setText(getResString(R.string.commit_save));
            } else {
                super.getCenterTextView().setText(getResString(R.string.personal_info_title));
                mBackBtn.setText(getResString(R.string.next_3_4_btn));
            }
            mBackBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("test", "执行了  codeKey" + codeKey);
                    if (2 == codeKey) {
                        showToast(getResString(R.string.submit_success));
                        finish();
                    } else {
                        // isComplete is set to true only inside refreshDataComplete, once every
                        // required row is filled; until then the tap only shows a toast.
                        if (isComplete) {
                            doSubmit();
                        } else {
                            showToast("请完成未编辑的选项");
                        }
                    }

                }
            });
        }

        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setBackgroundResource(R.drawable.selector_bg_shop_choose);
        // Starts disabled. refreshDataComplete enables the button once the server data fills every
        // required row.
        setEnable(false);
        initView();
        setData();
        setTextWatchListener();

        ll_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChooseSchool();
            }
        });
    }

    /**
     * Request code 10 is handled in onActivityResult, which acts only on RESULT_OK and reads a
     * School from the "school" extra.
     */
    private void doChooseSchool() {
        Intent intent = new Intent(this, SchoolListActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * A null school leaves the previous text in tv_school_content.
     */
    private void resetSchool() {
        if (school != null) {
            tv_school_content.setText(school.getName());
        }
    }

    /**
     * 给编辑词信息添加监听事件
     */
    private void setTextWatchListener() {
        // One watcher is shared by every watched row. Any text change, including one written by a
        // server callback, marks the screen edited and re-checks completeness. This is why the
        // load callbacks set isEdit back to false after they write.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEdit = true;
                refreshDataComplete();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Watched rows are the photo count, character, hobbies, work-history count, blood type,
        // the degree row tvXl and the figure row tvBody. The name and phone rows are not watched.
        tv_myphoto_state.addTextChangedListener(textWatcher);
        tv_mycharacter_state.addTextChangedListener(textWatcher);
        tv_hobbies_state.addTextChangedListener(textWatcher);
        tv_myjinli_state.addTextChangedListener(textWatcher);
        tv_blood_type.addTextChangedListener(textWatcher);
        tvXl.addTextChangedListener(textWatcher);
        tvBody.addTextChangedListener(textWatcher);
    }


    /**
     * 刷新基本资料页面，判断用户是否已经完善了相关资料
     */
    private boolean refreshDataComplete() {
        String mycharacter = tv_mycharacter_state.getText().toString();
        String hobbide_state = tv_hobbies_state.getText().toString();
        String jingli = tv_myjinli_state.getText().toString();
        String boolood = tv_blood_type.getText().toString();
        String body = tvBody.getText().toString();
        String Xl = tvXl.getText().toString();
        setEnable(false);
        if ((isHas || path != null) && photo_num != 0
                && (!TextUtils.isEmpty(mycharacter))
                && (!TextUtils.isEmpty(hobbide_state))
                && ((!TextUtils.isEmpty(jingli) || jingli.length() != 0))
                && (!TextUtils.isEmpty(boolood))
                && (!TextUtils.isEmpty(Xl))
                && (!TextUtils.isEmpty(body))
                ) {
            isComplete = true;
            setEnable(true);
            Log.i("refreshDataComplete..9.", "" + body);
            return true;
        }

        return false;
    }

    private void setEnable(boolean isEnable) {
        mBackBtn.setEnabled(isEnable);
    }

    /**
     * 基人信息
     */

    public void setData() {
        getUserInfo();
        getresumeData();
        getaphotoData();
        getAddressDefault();
    }


    /**
     * Binds rows with findViewById and uses the activity itself as the click listener for most of
     * them, so taps arrive in onClick and are routed by view id. The external links row and the
     * left button get their own listeners.
     */
    private void initView() {
        findViewById(R.id.tv_xg).setOnClickListener(this);
        findViewById(R.id.ll_rz).setOnClickListener(this);
        layout_shop_info = findViewById(R.id.layout_shop_info);
        llXl = (LinearLayout) findViewById(R.id.ll_xl);
        llJg = (LinearLayout) findViewById(R.id.ll_jg);
        tv_bg = (TextView) findViewById(R.id.tv_bg);
        ll_myidcard = (LinearLayout) findViewById(R.id.ll_myidcard);
        ll_myjinli = (LinearLayout) findViewById(R.id.ll_myjinli);
        ll_mychengjiu = (LinearLayout) findViewById(R.id.ll_mychengjiu);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_blood_type = (LinearLayout) findViewById(R.id.ll_blood_type);
        tv_blood_type = (TextView) findViewById(R.id.tv_blood_type);
        ll_mycharacter = (LinearLayout) findViewById(R.id.ll_mycharacter);
        infater = LayoutInflater.from(this);
        ll_description.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        lv_resume = (ListView) findViewById(R.id.lv_resume);
        ll_hobbies = (LinearLayout) findViewById(R.id.ll_hobbies);
        ll_hobbies.setOnClickListener(this);
        ll_mycharacter.setOnClickListener(this);
        ll_occupation.setOnClickListener(this);

        ll_external_links.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUserDataManager.this, ExternalLinksActivity.class);
                startActivityForResult(intent, KEY_LINE_REQUEST_CODE);
            }
        });

        tvXm = (EditText) findViewById(R.id.tv_xm);
        tvCsrq = (TextView) findViewById(R.id.tv_csrq);
        tvSjhm = (TextView) findViewById(R.id.tv_sjhm);
        tvXl = (TextView) findViewById(R.id.tv_xl);
        tvJg = (TextView) findViewById(R.id.tv_jg);
        tvPhoto = (TextView) findViewById(R.id.tv_myphoto);
        tvVideo = (TextView) findViewById(R.id.tv_myvideo);
        tvMyjinli = (TextView) findViewById(R.id.tv_myjinli);
        tvMychengjiu = (TextView) findViewById(R.id.tv_mychengjiu);
        tv_myidcard = (TextView) findViewById(R.id.tv_myidcard);
        tv_myidcard_state = (TextView) findViewById(R.id.tv_myidcard_state);
        tv_myjinli_state = (TextView) findViewById(R.id.tv_myjinli_state);
        tv_myphoto_state = (TextView) findViewById(R.id.tv_myphoto_state);
        tv_description_state = (TextView) findViewById(R.id.tv_description_state);
        tv_hobbies_state = (TextView) findViewById(R.id.tv_hobbies_state);
        ll_body_shape = (LinearLayout) findViewById(R.id.ll_body_shape);
        tv_mycharacter_state = (TextView) findViewById(R.id.tv_mycharacter_state);
        tvBody = (TextView) findViewById(R.id.tv_body);
        tvXm.setOnClickListener(this);

        tvCsrq.setOnClickListener(this);
        tvSjhm.setOnClickListener(this);
        tvXl.setOnClickListener(this);
        tvJg.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvMyjinli.setOnClickListener(this);
        tv_myidcard.setOnClickListener(this);
        tvMychengjiu.setOnClickListener(this);
        ll_myidcard.setOnClickListener(this);
        ll_mychengjiu.setOnClickListener(this);
        ll_myjinli.setOnClickListener(this);
        ll_blood_type.setOnClickListener(this);
        ll_body_shape.setOnClickListener(this);
        findViewById(R.id.ll_myphoto).setOnClickListener(this);
        ivTouxiang = (ImageView) findViewById(R.id.iv_touxiang);
        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/360hang/touxiang.png");
        // Same back rule as onKeyDown: confirm through showBackDialog when isEdit is set,
        // otherwise finish.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    showBackDialog(ActivityUserDataManager.this);
                } else {
                    finish();
                }
            }
        });
        // Dims the avatar on press and restores it on release or cancel. On release it calls the
        // activity's onClick, which routes iv_touxiang to doTouxiang. Returning true consumes
        // every event, so the tap is handled here rather than by a click listener.
        ivTouxiang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Utils.changeLight((ImageView) view, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Utils.changeLight((ImageView) view, false);
                        onClick(view);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Utils.changeLight((ImageView) view, false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        isEdit = false;
        findViewById(R.id.iv_right).setOnClickListener(this);
        // The dialog shown here is dismissed in each of the three getUserInfo callbacks.
        showProgressDialog(getResString(R.string.date_loading));
        getUserInfo();
    }

    /**
     * 获取基本信息
     */
    public void getUserInfo() {
        final ApiRequest request = new ApiRequest("/user/shop");
        request.cache(0);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest req) {
                dismissProgressDialog();
                showToast(getResString(R.string.show_time_out));
            }

            @Override
            public void success(ApiRequest req, ApiResponse respon) {
                Log.i("request", req.inspect().toString());
                dismissProgressDialog();
                try {
                    JSONObject data = respon.getObjectData().getNativeObject();
                    String name = data.optString("shop_name");
                    pathNetUrl = data.optString("avatar");
                    isHas = data.optBoolean("has_avatar");
                    LogUtils.i("data.111.." + data.toString());
                    school = JSON.parseObject(data.optJSONObject("school").toString(), School.class);
                    resetSchool();
                    String desription = data.optString("description");

                    // The literal text "null" is treated like an empty description for display.
                    // uDescription still keeps the raw value in both branches.
                    if (desription.length() > 0 && !desription.equals("null")) {
                        tv_description_state.setText(getResString(R.string.already_write_title));
                        uDescription = desription;
                        tv_description_state.setTextColor(getResources().getColor(R.color.color_66));
                    } else {
                        uDescription = desription;
                        tv_description_state.setText("");
                        tv_description_state.setTextColor(getResources().getColor(R.color.color_cc));
                    }
                    JSONObject figure = data.optJSONObject("figure");
                    figure_id = figure.optInt("id");
                    // The list is cleared before refilling, so repeated loads from onResume do not
                    // append duplicate options.
                    fdata.clear();
                    JSONArray figure_options = figure.optJSONArray("options");
                    for (int i = 0; i < figure_options.length(); i++) {
                        fdata.add(((JSONObject) figure_options.get(i)).optString("name"));
                    }
                    // figure_id is 1-based. For example, id 3 shows fdata.get(2), and id 0 leaves
                    // the row's old text in place.
                    if (figure_id != 0) {
                        tvBody.setText(fdata.get(figure_id - 1));
                    }
                    // buildPopFigureType reads tvBody to mark the selected row, so it must run
                    // after the text above is set.
                    buildPopFigureType();

                    JSONObject blood_type = data.optJSONObject("blood");
                    blood_id = blood_type.optInt("id");
                    bdata.clear();
                    JSONArray blood_type_option = blood_type.optJSONArray("options");
                    for (int i = 0; i < blood_type_option.length(); i++) {
                        bdata.add(((JSONObject) blood_type_option.get(i)).optString("name"));
                    }
                    if (blood_id != 0) {
                        tv_blood_type.setText(bdata.get(blood_id - 1));
                    }


                    occupation = data.optString("occupation");

                    // Only a count above 0 is written, for example 2 shows "已添加2条". A count of 0
                    // leaves the previous text in place.
                    int count_links = data.optInt("count_links");
                    if (count_links > 0) {
                        tv_external_links_state.setText("已添加" + count_links + "条");
                    }

                    if (occupation.length() > 0) {
                        tv_myoccupation_state.setText(occupation);
                    }

                    // Built after tv_blood_type is set so mBlood, and therefore the check mark,
                    // reflects the server value.
                    buildPopBloodType();


                    JSONObject character = data.optJSONObject("character");
                    character_id = character.optInt("id");
                    cdata.clear();
                    JSONArray character_option = character.optJSONArray("options");
                    for (int i = 0; i < character_option.length(); i++) {
                        cdata.add(((JSONObject) character_option.get(i)).optString("name"));
                    }

                    if (character_id != 0) {
                        tv_mycharacter_state.setText(cdata.get(character_id - 1));

                    }
                    buildPopCharacterType();

                    // Joins names with ';' and leaves it off the last one. For example, names a, b
                    // and c give "a;b;c", and an empty array gives "".
                    JSONArray interests = data.optJSONArray("interests");
                    interest = "";
                    for (int i = 0; i < interests.length(); i++) {
                        if (i == interests.length() - 1) {
                            //最后一个后面没有符号，所以在这里要进行判断
                            interest += ((JSONObject) interests.get(i)).optString("name");
                        } else {
                            interest += ((JSONObject) interests.get(i)).optString("name") + ";";
                        }
                    }
                    tv_hobbies_state.setText(interest);
                    JSONObject degree = data.optJSONObject("degree");
                    degree_id = degree.optInt("id");
                    ddata.clear();
                    JSONArray degree_options = degree.optJSONArray("options");
                    for (int i = 0; i < degree_options.length(); i++) {
                        ddata.add(((JSONObject) degree_options.get(i)).optString("name"));
                    }
                    // Unlike the other groups, a degree id of 0 clears the row, which keeps
                    // refreshDataComplete from counting an old value.
                    if (degree_id != 0) {
                        tvXl.setText(ddata.get(degree_id - 1));
                    } else {
                        tvXl.setText("");
                    }

                    ImageHelper.display(pathNetUrl, ivTouxiang, ImageHelper.options);
                    // Unlike the opt calls above, getString throws JSONException when shop_tel is
                    // missing. The catch below then skips the name, the phone, the completeness
                    // check and the final isEdit reset.
                    String mobile = data.getString("shop_tel");
                    // 获得手机的分辨率
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    tvXm.setText(name);

                    tvSjhm.setText(mobile);
                    // The setText calls above fired the text watcher, which set isEdit, so it is
                    // cleared to keep a fresh load from counting as an edit.
                    isEdit = false;
                    new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (v.getId() == R.id.tv_xm) {
                                    handlerGuanbiaoEnd.sendEmptyMessage(0);
                                } else if (v.getId() == R.id.tv_sjhm) {
                                    handlerGuanbiaoEnd.sendEmptyMessage(1);
                                } else if (v.getId() == R.id.tv_slogan) {
                                    handlerGuanbiaoEnd.sendEmptyMessage(2);
                                }
                            }
                        }
                    };


                    // Re-checks completeness now that the avatar, photo-independent rows and
                    // option texts are filled.
                    refreshDataComplete();

                    isEdit = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showToast(getResString(R.string.load_fail));
            }
        });

    }

    /**
     * Finishes directly without looking at isEdit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * 头像选择拍照还是相册
     */
    private void doTouxiang() {
        Intent intent = new Intent(this,
                SelectPicPopupWindow2.class);
        // m2sCode is handled in onActivityResult, which takes either a "data" bitmap or a
        // "camera_path" file.
        startActivityForResult(intent, m2sCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("------onActivityResult---执行了" + resultCode);
        // Every case except 10 ignores resultCode and acts only when data is non-null.
        switch (requestCode) {
            case code_xm:
                if (data != null) {
                    // The row shows the new name immediately, and updateName then sends it to
                    // /shops/updateName. doXm set isReget beforehand, so the onResume that follows
                    // does not reload the old name.
                    String str = data.getStringExtra("input");
                    if (str != null) {
                        tvXm.setText(str);
                        updateName(str);
                    }
                }
                break;
            case code_address:
                if (data != null) {
                    address = (Address) data.getSerializableExtra("data");
                    if (address != null) {

                    }
                }
                break;
            // Only RESULT_OK is handled. Any other result returns at once, which also skips
            // super.onActivityResult. On success the school is shown, isReget blocks the next
            // reload, and the new school id is sent through SchoolApi.doUpdate.
            case 10:
                if (resultCode == RESULT_OK) {
                    school = (School) data.getSerializableExtra("school");
                    resetSchool();
                    isReget = true;
                    SchoolApi.doUpdate(school.getId(), null);
                } else {
                    return;
                }
                break;
            case KEY_CODE_TO_EXPERIENCE:
                if (data != null) {
                    // An empty "key_add_hobbies" value leaves the current hobbies text unchanged.
                    String hobbies = data.getStringExtra("key_add_hobbies");
                    if (hobbies.length() > 0) {
                        tv_hobbies_state.setText(hobbies);
                    }
                }
                break;

            case KEY_JINGLI:
                if (data != null) {
                    // A missing extra counts as 0 and clears the row. For example, 4 shows "4条" in
                    // the darker color.
                    int jlCount = data.getIntExtra("jlCount", 0);
                    if (jlCount == 0) {
                        tv_myjinli_state.setText("");
                    } else {
                        tv_myjinli_state.setText(String.format("%1$s条", jlCount));
                        tv_myjinli_state.setTextColor(getResources().getColor(R.color.color_66));
                    }
                }
                break;
            case KEY_ALBUM_CODE:
                if (data != null) {
                    // Defaults to -1 when the extra is missing. Only counts above 0 are shown, for
                    // example 6 shows "6张"; anything else clears the row.
                    int albumNumber = data.getIntExtra("key_album_code", -1);
                    if (albumNumber > 0) {
                        tv_myphoto_state.setText(String.format("%1$s张", albumNumber));
                    } else {
                        tv_myphoto_state.setText("");
                    }
                }
                break;

            case KEY_LINE_REQUEST_CODE:
                if(data != null ){
                    int link = data.getIntExtra("key_link_code",0);
                    if(link > 0){
                        tv_external_links_state.setText("已添加"+link+"条");
                    }
                }
                break;

            // Two sources are accepted. A bitmap in the "data" extra is shown, stored by
            // Utils.saveTouxiang, written again to a file by saveBitmap, and that file is
            // uploaded. Without a bitmap, the "camera_path" file is uploaded. Both paths need a
            // non-null extras bundle, and both set isReget so onResume does not reload the old
            // avatar URL.
            case m2sCode:
                Log.e("test", "执行了");
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Log.e("test", "执行了");
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                        path = data.getStringExtra("camera_path");
                        Log.e("test", "执行了 extras 不为空");
                        if (photo != null) {
                            Log.e("test", "执行了 photo 不为空");
                            ivTouxiang.setImageBitmap(photo);
                            Utils.saveTouxiang(this, photo);
                            // path is replaced by the written file's path, or by null when
                            // saveBitmap could not write it.
                            path = saveBitmap(photo);
                            Log.e("test", "path=" + path);
                            uploadtouxiang(path);
                            isReget = true;
                        } else {
                            path = data.getStringExtra("camera_path");
                            Log.e("test", "path=" + path);
                            if (path != null) {
                                uploadtouxiang(path);
                                isReget = true;
                            }
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新头像
     *
     * @param id
     */
    private void updateAvatar(int id) {
        ApiRequest request = new ApiRequest("/user/updateAvatar");
        request.addParam("file_id", id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }
        });
    }


    /**
     * 更新血型
     *
     * @param blood_type_id
     */
    private void updateBloodType(final int blood_type_id) {
        ApiRequest request = new ApiRequest("/user/updateBloodType");
        request.addParam("blood_type", blood_type_id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                blood_type = blood_type_id;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }
        });
    }

    /**
     * 更新学历
     *
     * @param degree
     */
    private void updateDegree(int degree) {
        ApiRequest request = new ApiRequest("/user/updateDegree");
        request.addParam("degree", degree);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }
        });
    }

    /**
     * 更新性格
     *
     * @param character_id
     */

    private void updateCharacter(int character_id) {
        ApiRequest request = new ApiRequest("/user/updateCharacter");
        request.addParam("character_id", character_id);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }
        });
    }

    /**
     * 更新身材
     *
     * @param figure
     */

    private void updateFigure(int figure) {
        ApiRequest request = new ApiRequest("/user/updateFigure");
        request.addParam("figure_id", figure);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }
        });
    }

    /**
     * 更新名称
     *
     * @param name
     */
    private void updateName(final String name) {
        ApiRequest request = new ApiRequest("/shops/updateName");
        request.addParam("name", name);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                tvXm.setText(name);
                isReget = false;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }
        });
    }

    /**
     * Uploads the file at urlstr. onDone parses "data.id" from the response, stores it in id and
     * passes it to updateAvatar. A response without that id dismisses the dialog and shows
     * load_fail.
     */
    private void uploadtouxiang(String urlstr) {
        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        // The progress dialog is dismissed in onDone, or in onFail.
        showProgressDialog(getResString(R.string.date_loading));
        uploadItem.setDelegate(new UploadingDelegate() {

            @Override
            public void onChangeProgress(UploadItem item) {
                Log.e("UPLOAD", "Progress: " + item.getProgress());
            }

            @Override
            public void onStart(UploadItem item) {
                Log.e("UPLOAD", "start:" + item.getLocalFile());
            }

            @Override
            public void onDone(UploadItem item) {
                Log.e("UPLOAD", "done:" + item.getResponseString());
                try {
                    JSONObject data = new JSONObject(item.getResponseString()).getJSONObject("data");
                    id = data.getInt("id");
                    System.out.println("id====" + id);
                    dismissProgressDialog();
                    updateAvatar(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    showToast(getResString(R.string.load_fail));
                }
            }

            @Override
            public void onFail(UploadItem item) {
                Log.e("UPLOAD", "fail:" + item.getResponseString());
                dismissProgressDialog();
            }
        });
        uploadItem.startUploading();
    }

    /**
     * 保存原始头像
     *
     * @param bm
     * @return
     */
    private String saveBitmap(Bitmap bm) {

        File tmpDir = new File(Environment.getExternalStorageDirectory()
                + "/360hang");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + "/touxiang.png");
        String path = null;
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            path = tmpDir.getAbsolutePath() + "/touxiang.png";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!NetUtil.isMobile(getApplicationContext())
                && !NetUtil.isWifi(getApplicationContext())
                && !NetUtil.isNetworkAvailable(getApplicationContext())) {
            showToast(getResString(R.string.network_abnormal_show));
        } else {
            switch (view.getId()) {
                case R.id.tv_xg:
                    Intent intent = new Intent(this, UserInfoEdit1.class);
                    startActivity(intent);
                    break;
                case R.id.ll_xgmm:
                    Intent intent1 = new Intent(this, ModifyPwdActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.ll_rz:
                    doRenzheng();
                    break;
                case R.id.ll_add:
                    addResume();
                    break;
                case R.id.iv_touxiang:
                case R.id.iv_right:
                    doTouxiang();
                    break;
                case R.id.ll_myphoto:
                case R.id.tv_myphoto:
                    doStyle();
                    break;
                case R.id.ll_occupation:
                    doOccupation();
                    break;
                case R.id.ll_mycharacter:
                    showCharacterPop();
                    break;
                case R.id.tv_xm:
                    doXm();
                    break;
                case R.id.tv_sjhm:
                    doSjhm();
                    break;
                case R.id.ll_hobbies:
                    doHobbies();
                    break;

                case R.id.ll_myjinli:
                case R.id.tv_myjinli:
                    showJinli();
                    break;
                case R.id.ll_myidcard:
                case R.id.tv_myidcard:
                    showIdCard();
                    break;
                case R.id.ll_blood_type:
                    showPopBloodType();
                    break;

                case R.id.tv_jg:
                    showDialogKaihusheng();
                    break;
                case R.id.tv_xl:
                    System.out.println(getResString(R.string.education_title));
                    showDialogDegree();
                    break;
                case R.id.ll_body_shape:
                    showFigurePop();
                    break;
                case R.id.ll_description:
                    showDescription();
                    break;
                case R.id.ll_mychengjiu:
                case R.id.tv_mychengjiu:
                    showChengjiu();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Started without a result. The new occupation reaches this screen through the setData reload
     * in onResume.
     */
    private void doOccupation() {
        Intent intent = new Intent(this,ActivityOccupation.class);
        intent.putExtra("uOccupation",occupation);
        startActivity(intent);
    }

    /**
     * popCharacter stays null until getUserInfo has built it, so a tap before the load finishes
     * only shows load_fail. tv_bg is shown as a backdrop, and the popup's dismiss listener hides
     * it again. The figure and blood-type popups below follow the same rule.
     */
    private void showCharacterPop() {
        if (popCharacter == null) {
            showToast(getResString(R.string.load_fail));
            return;
        }
        tv_bg.setVisibility(View.VISIBLE);
        popCharacter.showAtLocation(findViewById(R.id.tv_mycharacter_state),
                Gravity.CENTER, 0, 0);
    }

    private void showFigurePop() {
        if (popFigure == null) {
            showToast(getResString(R.string.load_fail));
            return;
        }
        tv_bg.setVisibility(View.VISIBLE);
        popFigure.showAtLocation(findViewById(R.id.tv_body),
                Gravity.CENTER, 0, 0);
    }

    private void doHobbies() {
        Intent intent = new Intent(this,ActivityHobbies.class);
        startActivityForResult(intent,KEY_CODE_TO_EXPERIENCE);
    }

    /**
     * Opens ActivityResumeDetail with type 0 in its bundle.
     */
    private void addResume() {
        Intent intent = new Intent(this, ActivityResumeDetail.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showPopBloodType() {
        if (pop_blood_type == null) {
            showToast(getResString(R.string.load_fail));
            return;
        }
        tv_bg.setVisibility(View.VISIBLE);
        pop_blood_type.showAtLocation(findViewById(R.id.ll_blood_type),
                Gravity.CENTER, 0, 0);
    }

    private void showDescription() {
        Intent intent = new Intent(this, ActivityDescription.class);
        intent.putExtra("uDescription", uDescription);
        startActivity(intent);
    }


    /**
     * 获取默认地址
     */
    private void getAddressDefault() {
        ApiRequest request = new ApiRequest("/addresses/default");
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject obj = new JSONObject(response.getResponseString());
                    if (obj.optString("code").equals("200")) {
                        JSONObject data = obj.optJSONObject("data");

                        String newaddress = data.optString("full");
                    }

                    isEdit = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());

            }
        });

    }

    /**
     * Stores the state and styles the ID row: 0 gray none, 1 success, 2 in review, and 3 failure
     * in red. Any other value is stored but leaves the row unchanged.
     */
    private void getIDCardData(int state) {
        IdcardState = state;
        switch (IdcardState) {
            case 0:
                tv_myidcard_state.setText(getResString(R.string.state_none));
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.color_cc));
                break;
            case 1:
                tv_myidcard_state.setText(getResString(R.string.state_success));
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.color_66));
                break;
            case 2:
                tv_myidcard_state.setText(getResString(R.string.state_loading));
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.color_66));
                break;
            case 3:
                tv_myidcard_state.setText(getResString(R.string.state_fail));
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.red_account));
                break;
            default:
                break;
        }
    }

    /**
     * 判断是不是有简历
     */
    private void getresumeData() {
        ApiRequest request = new ApiRequest("/resumes/mine");
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                System.out.println("obj=" + response.getResponseString());

                cn.seldevan.app.util.json.JSONArray dataarr = response.getArrayData();
                resume_num = dataarr.count();

                if (resume_num == 0) {
                    tv_myjinli_state.setText("");
                } else {
                    tv_myjinli_state.setText(String.format("%1$s条", resume_num));
                    tv_myjinli_state.setTextColor(getResources().getColor(R.color.color_66));
                }
                isEdit = false;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());

            }
        });

    }

    /**
     * 照片
     */
    private void getaphotoData() {
        final ApiRequest request = new ApiRequest("/photos/list");
        request.addParam("type", 0);
        request.addParam("page", 1);
        request.addParam("size", 5);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                System.out.println("obj=" + response.getResponseString());
                try {
                    JSONObject page = new JSONObject(response.getResponseString()).optJSONObject("data")
                            .optJSONObject("page");
                    photo_num = page.optInt("total");

                    if (photo_num == 0) {
                        tv_myphoto_state.setText("");
                    } else {
                        tv_myphoto_state.setText(String.format("%1$s张", photo_num));
                        tv_myphoto_state.setTextColor(getResources().getColor(R.color.color_66));
                    }
                    isEdit = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());

            }
        });

    }

    /**
     * 证件
     */
    private void showIdCard() {

        switch (IdcardState) {
            case 0:
                Intent intent = new Intent(this, ActivityIdCard.class);
                intent.putExtra("isfirst", true);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(this, ActivityCerts.class);
                startActivity(intent1);
                break;
            case 2:

                showToast(getResString(R.string.apply_examine));
                break;
            case 3:
                Intent intent2 = new Intent(this, ActivityIdCard.class);
                startActivity(intent2);
                break;
            default:
                break;
        }

    }

    /**
     * 成就
     */
    private void showChengjiu() {
        Intent intent = new Intent(this, ActivityChengJiu.class);
        startActivity(intent);
    }

    /**
     * 进入活动经历
     */
    private void showJinli() {
        System.out.println("-----点击了");
        Intent intent = new Intent(this, ActivityJingle.class);
        intent.putExtra("key_code_to_experience", 1);
        startActivityForResult(intent, KEY_JINGLI);
    }

    /**
     * 相册
     */
    private void doStyle() {
        Intent intent = new Intent(this, ActivityAlbum.class);
        startActivityForResult(intent, KEY_ALBUM_CODE);
    }

    private void showVideo() {
        Intent intent = new Intent(this, ActivityShipin.class);

        startActivity(intent);
    }

    private void showPhoto() {
        Intent intent = new Intent(this, ActivityXiangce.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    /**
     * 更新手机号码
     */
    private void doSjhm() {
        if (tvSjhm.getText().length() == 0) {
            Intent intent = new Intent(this, ActivityInput.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            AnimUtils.animIn(this);
        } else {
            showToast(getResString(R.string.phone_is_bound));
        }

    }

    /**
     * isReget is set before leaving, so the onResume after the input screen does not reload and
     * overwrite the name that onActivityResult is about to send.
     */
    private void doXm() {
        Intent intent = new Intent(this, ActivityInput.class);
        intent.putExtra("type", 0);
        intent.putExtra("title", getResString(R.string.edit_shop_name));
        isReget = true;
        intent.putExtra("content", tvXm.getText().toString());
        // code_xm is handled in onActivityResult, which expects the "input" extra.
        startActivityForResult(intent, code_xm);
        AnimUtils.animIn(this);
    }

    private void doRenzheng() {
        Intent intent = new Intent(this, ActivityRenzheng.class);
        startActivity(intent);
    }


    /**
     * Every message falls into the default branch and is ignored.
     */
    private Handler handlerGuanbiaoEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    /**
     * An empty birthday sets hasInit to false. Otherwise the text is split on '-', so for example
     * "1990-05-12" gives {"1990","05","12"} in date.
     */
    private void getInit() {


        String content = birthday;

        if (TextUtils.isEmpty(content)) {
            hasInit = false;
        } else {
            hasInit = true;

            date = content.split("-");

        }

    }


    /**
     * Uses the Gregorian leap rule, so 2000 is a leap year and 1900 is not, making February 29 or
     * 28 days. A month outside 1..12 leaves days at -1, and the loop then returns an empty list.
     * Each day number is formatted through Constants.get2bit.
     */
    private List<String> getDayData(int year, int month) {
        boolean isLeapYear = false;
        if ((year % 4 == 0 && year % 100 != 0)
                || (year % 400 == 0)) {
            isLeapYear = true;
        }

        int days = -1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
        }
        List<String> temp = new ArrayList<String>();
        for (int i = 1; i <= days; i++) {
            temp.add(Constants.get2bit(i));
        }
        return temp;
    }


    /**
     * Returns the index of the first exact string match, or -1 when no entry matches.
     */
    private int getIndex(List<String> data, String str) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(str)) {

                return i;
            }
        }
        return -1;
    }

    /**
     * Sets only the row text from R.array.xueli. No update request is sent.
     */
    private void showXueli() {
        new AlertDialog.Builder(this).setTitle(getResString(R.string.your_education)).setItems(R.array.xueli, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 这里item是根据选择的方式,在string.xml中找对应的数值
                String[] items = getResources().getStringArray(R.array.xueli);
                tvXl.setText(items[which]);
            }
        }).create().show();
    }

    /**
     * Shows dialog only if it already exists; otherwise the tap does nothing.
     */
    private void showDialogKaihusheng() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Builds a new popup from fdata on each call. mFigure captures the current row text, and the
     * adapter marks the row whose text equals it. A pick writes the text, stores a 1-based
     * figure_id and sends it, so tapping the third option sends 3.
     */
    private void buildPopFigureType() {
        mFigure = tvBody.getText().toString().trim();
        View view = View.inflate(this, R.layout.alert_dialog_figure, null);
        view3 = (ListView) view.findViewById(R.id.lv_view_figure);
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return fdata.size();
            }

            @Override
            public Object getItem(int position) {
                return fdata.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            private void setView(int position, HomeTownHolder holder) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FigureHolder holder;
                if (convertView == null) {
                    convertView = infater.inflate(R.layout.alert_degree_item, null);
                    holder = new FigureHolder();
                    holder.tv_fname = (TextView) convertView.findViewById(R.id.tv_dname);
                    holder.isSelected = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(holder);
                } else {
                    holder = (FigureHolder) convertView.getTag();
                }
                holder.tv_fname.setText(fdata.get(position));
                if ((mFigure != null) && mFigure.equals(fdata.get(position))) {
                    holder.isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.isSelected.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        view3.setAdapter(adapter);

        // The transparent background together with setOutsideTouchable lets a tap outside the
        // popup dismiss it. Dismissal then hides the tv_bg backdrop.
        popFigure = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popFigure.setBackgroundDrawable(getResDrawable(R.color.transparent));
        popFigure.setFocusable(true);
        popFigure.setOutsideTouchable(true);
        popFigure.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_bg.setVisibility(View.GONE);
            }
        });

        view3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                tvBody.setText(fdata.get(position));
                mFigure = tvBody.getText().toString().trim();
                figure_id = position + 1;
                updateFigure(figure_id);
                popFigure.dismiss();
            }
        });
    }

    /**
     * Same structure as buildPopFigureType, but it works on cdata, tv_mycharacter_state and
     * character_id, and sends the pick through updateCharacter.
     */
    private void buildPopCharacterType() {
        mCharacter = tv_mycharacter_state.getText().toString().trim();
        View view = View.inflate(this, R.layout.alert_dialog_character, null);
        view4 = (ListView) view.findViewById(R.id.lv_view_character);
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return cdata.size();
            }

            @Override
            public Object getItem(int position) {
                return cdata.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CharacterHolder holder;
                if (convertView == null) {
                    convertView = infater.inflate(R.layout.alert_degree_item, null);
                    holder = new CharacterHolder();
                    holder.tv_cname = (TextView) convertView.findViewById(R.id.tv_dname);
                    holder.isSelected = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(holder);
                } else {
                    holder = (CharacterHolder) convertView.getTag();
                }
                holder.tv_cname.setText(cdata.get(position));
                if ((mCharacter != null) && mCharacter.equals(cdata.get(position))) {
                    holder.isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.isSelected.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        view4.setAdapter(adapter);

        popCharacter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popCharacter.setBackgroundDrawable(getResDrawable(R.color.transparent));
        popCharacter.setFocusable(true);
        popCharacter.setOutsideTouchable(true);
        popCharacter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_bg.setVisibility(View.GONE);
            }
        });

        view4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                tv_mycharacter_state.setText(cdata.get(position));
                mCharacter = tv_mycharacter_state.getText().toString().trim();
                character_id = position + 1;
                updateCharacter(character_id);
                popCharacter.dismiss();
            }
        });
    }

    /**
     * Same structure as the other pickers, but it works on bdata and blood_id and sends the pick
     * through updateBloodType. It uses a PaintDrawable background so taps outside dismiss it.
     */
    private void buildPopBloodType() {
        mBlood = tv_blood_type.getText().toString().trim();
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_blood_type, null);
        view5 = (ListView) contentView.findViewById(R.id.lv_blood_type);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return bdata.size();
            }

            @Override
            public Object getItem(int position) {
                return bdata.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            private void setView(int position, BloodHolder holder) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BloodHolder holder;
                if (convertView == null) {
                    convertView = infater.inflate(R.layout.alert_degree_item, null);
                    holder = new BloodHolder();
                    holder.tv_bname = (TextView) convertView.findViewById(R.id.tv_dname);
                    holder.isSelected = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(holder);
                } else {
                    holder = (BloodHolder) convertView.getTag();
                }
                holder.tv_bname.setText(bdata.get(position));
                if ((mBlood != null) && mBlood.equals(bdata.get(position))) {
                    holder.isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.isSelected.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        view5.setAdapter(adapter);

        view5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                tv_blood_type.setText(bdata.get(position));
                mBlood = tv_blood_type.getText().toString().trim();
                blood_id = position + 1;
                updateBloodType(blood_id);
                pop_blood_type.dismiss();
            }
        });

        pop_blood_type = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_blood_type.setBackgroundDrawable(new PaintDrawable());
        pop_blood_type.setFocusable(true);
        pop_blood_type.setOutsideTouchable(true);
        pop_blood_type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_bg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Row holders cache each row's text and check-mark views in the row's tag, so recycled rows
     * skip findViewById.
     */
    class FigureHolder {
        ImageView isSelected;
        TextView tv_fname;
    }

    class BloodHolder {
        ImageView isSelected;
        TextView tv_bname;
    }

    class CharacterHolder {
        ImageView isSelected;
        TextView tv_cname;
    }


    class HomeTownHolder {
        TextView tv_pname;
        ImageView iv_checked;
    }


    class DegreeHolder {

        TextView tv_dname;
        ImageView isSelected;

    }

    /**
     * Each holds the row text captured when its picker was last built or used. The pickers compare
     * options against it by string equality to place the check mark.
     */
    String mEducation = null, mFigure = null, mCharacter = null, mBlood = null;

    /**
     * Builds a fresh dialog from ddata on every tap. A pick sets tvXl, stores degree_id as
     * position + 1 (for example, the first option gives 1) and sends it through updateDegree.
     */
    private void showDialogDegree() {
        mEducation = tvXl.getText().toString().trim();
        View view = View.inflate(this, R.layout.alert_dialog_degree, null);
        view2 = (ListView) view.findViewById(R.id.lv_view_degree);
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return ddata.size();
            }

            @Override
            public Object getItem(int position) {
                return ddata.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            private void setView(int position, HomeTownHolder holder) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DegreeHolder holder;
                if (convertView == null) {
                    convertView = infater.inflate(R.layout.alert_degree_item, null);
                    holder = new DegreeHolder();
                    holder.tv_dname = (TextView) convertView.findViewById(R.id.tv_dname);
                    holder.isSelected = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(holder);
                } else {
                    holder = (DegreeHolder) convertView.getTag();
                }
                holder.tv_dname.setText(ddata.get(position));
                if ((mEducation != null) && mEducation.equals(ddata.get(position))) {
                    holder.isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.isSelected.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        view2.setAdapter(adapter);

        dialog2 = new AlertDialog.Builder(this).setView(view).create();

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                tvXl.setText(ddata.get(position));
                degree_id = position + 1;
                updateDegree(degree_id);
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }


    private AlertDialog dialog2;
    private List<String> pdata = new ArrayList<String>();
    private List<String> ddata = new ArrayList<String>();
    private List<String> fdata = new ArrayList<String>();//身材
    private List<String> cdata = new ArrayList<String>();//性格
    private List<String> bdata = new ArrayList<String>();
    private Address address;
    private ListView view2;
    private ListView view4;
    private ListView view5;
    private int degree_id;//文凭编码
    private int figure_id;
    private int character_id;
    private int birth_province_id;
    private int blood_id;


    /**
     * code_xm and code_address are request codes handled in onActivityResult. m2sCode, 100, is the
     * avatar picker's code.
     */
    private final int code_xm = 0;
    private final int code_xb = 1;
    private final int code_csrq = 2;
    private final int code_sjhm = 3;
    private final int code_yx = 4;
    private final int code_xl = 5;
    private final int code_jg = 6;
    private final int code_jl = 7;
    private final int code_address = 8;
    private final int m2sCode = 100;

    /**
     * 提交
     */
    private void doSubmit() {
        isEdit = false;

        Intent intent = new Intent(this, ActivityIdenResult.class);
        int j = 3;

        Log.e("jisuan", "j=" + j);
        startActivity(intent);

        finish();
    }

    /**
     * 用户信息是否全
     */
    private boolean isComplete = false;


    /**
     * 重新设置listview的高度，达到ScollView嵌套listview是以前的状态
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Re-checks completeness and closes any open dialog or blood-type popup. Then it reloads all
     * server data, unless isReget was set by a local change; in that case it skips one reload and
     * clears the flag. For example, after picking a school the new name stays until the following
     * resume.
     */
    @Override
    protected void onResume() {
        refreshDataComplete();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dia != null && dia.isShowing()) {
            dia.dismiss();
        }
        if (pop_blood_type != null && pop_blood_type.isShowing()) {
            pop_blood_type.dismiss();
        }

        if (!isReget) {
            setData();
        } else {
            isReget = false;
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Album count sent from another screen: above 0 it shows, for example, "7张", and otherwise the
     * row is cleared. The text watcher then re-checks completeness.
     */
    public void onEventMainThread(UpdatePersonalAlbumEvent event) {
        if (event != null) {
            LogUtils.i("event..count.." + event.getUpdateNumber());
            if (event.getUpdateNumber() > 0) {
                tv_myphoto_state.setText(String.format("%1$s张", event.getUpdateNumber()));
            } else {
                tv_myphoto_state.setText("");
            }
        }

    }

    /**
     * Work-history count from another screen, shown as, for example, "2条", or cleared when 0 or
     * less.
     */
    public void onEventMainThread(WorkHistoryEvent event) {
        if (event != null) {
            LogUtils.i("event..count.." + event.getUpdateNumber());
            if (event.getUpdateNumber() > 0) {
                tv_myjinli_state.setText(String.format("%1$s条", event.getUpdateNumber()));
            } else {
                tv_myjinli_state.setText("");
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * removeActivity runs for every key, not only back. Back returns true, so it does not reach
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        removeActivity(ActivityUserDataManager.this);
        // Back asks before leaving when isEdit is set, otherwise finishes. Other keys go on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdit) {
                showBackDialog(this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the signed-in user's profile screen and lets each field be edited in place, posting every
 * change to its own server endpoint. onCreate binds the views, starts the profile, resume,
 * achievement, photo and default-address requests, and builds the popups. The /user/info/v2
 * callback fills the labels and builds the lists (degree names, provinces, resumes) and the date
 * wheel dialog that the pickers read later. Edits come back either from pickers on this screen or
 * from child activities started for a result, and onActivityResult routes those by request code.
 * The isReget flag is shared between the edit paths and onResume, which reloads everything only
 * while the flag is false.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityAlbum;
import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityCerts;
import cn.weldatra.app.activity.ActivityChengJiu;
import cn.weldatra.app.activity.ActivityDescription;
import cn.weldatra.app.activity.ActivityIdCard;
import cn.weldatra.app.activity.ActivityInput;
import cn.weldatra.app.activity.ActivityJingle;
import cn.weldatra.app.activity.ActivityResumeDetail;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.GenderActivity;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.adapter.AdapterNativePlace;
import cn.weldatra.app.adapter.AdapterUserResume;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.NativePlace;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;
import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

import com.zentarex.common.util.AnimUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 *个人信息设置
 *
 */
public class UserInfoEdit0 extends BaseActivity {

    private static boolean isEdit;
    private LinearLayout ll_description;
    private TextView tvSjhm;
    /**
     * Cropped avatar bitmap taken from the picker result's "data" extra. It is written to disk by
     * saveBitmap before upload.
     */
    private Bitmap photo;
    /**
     * File id returned by the avatar upload's onDone response and passed straight to updateAvatar
     * to bind the uploaded file to the user.
     */
    private int id;
    private boolean isClose = false;
    private ImageView ivTouxiang;
    /**
     * Stored by getIDCardData from the profile's "identify" field; showIdCard reads it to choose
     * which screen, or toast, a tap on the ID row leads to.
     */
    private int IdcardState=0;//0未认证 1已认证 2审核中 3未通过
    private TextView tv_myidcard_state;
    private TextView tv_myidcard;
    private TextView tvMyjinli;
    /**
     * Entry count of the /resumes/mine array; zero switches the row label to the not-filled text
     * and the grey colour.
     */
    private int resume_num=0;//简历条数
    private LinearLayout ll_myjinli;
    /**
     * Recreated on every profile load around a fresh rdata list and the current screen width, then
     * set on lv_resume.
     */
    private AdapterUserResume adapterResumes;
    private ListView lv_resume;
    private LinearLayout ll_add;
    private TextView tvXl;
    private LayoutInflater infater;
    private LinearLayout llXl;
    private LinearLayout llJg;
    private TextView tvJg;
    private View layout_shop_info;
    /**
     * Rebuilt by each buildDialogKaihusheng call; it wraps the shared npdata list, so changing the
     * checked flags there and calling notifyDataSetChanged redraws the ticks.
     */
    AdapterNativePlace adapterNativePlace;
    /**
     * Built once in onCreate by buildPopBloodType; onResume dismisses it if it is still open when
     * the screen comes back.
     */
    private PopupWindow pop_blood_type;
    /**
     * Backdrop view made visible by showPopBloodType and hidden again by the popup's dismiss
     * listener, so its visibility follows the popup's open state.
     */
    private TextView tv_bg;
    private TextView tvMychengjiu;
    private int achieve_num=0;//成就条数
    private LinearLayout ll_mychengjiu;
    private TextView tv_mychengjiu_state;
    /**
     * Taken from data.page.total in the /photos/list response, so it counts every photo and not
     * just the five rows the request asks for.
     */
    private int photo_num=0;//相册图片数
    private TextView tv_myphoto_state;
    private TextView tv_myjinli_state;
    private LinearLayout root;
    /**
     * Raw description from the profile, kept even when it is empty or the literal text "null", and
     * handed to ActivityDescription unchanged.
     */
    private String uDescription=null;
    private TextView tv_description_state;
    private LinearLayout ll_myidcard;
    private TextView tvPhoto;
    private TextView tvVideo;
    /**
     * Address chosen in ActivityAddress. setDefaultAddress reads its id for the request and its
     * full text when the server answers.
     */
    private Address address;
    /**
     * Degree label captured when the degree dialog opens; that dialog's adapter shows the tick
     * only on the row whose name equals it exactly.
     */
    String mEducation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_edit_0);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        super.getCenterTextView().setText("我的信息");
        initView();
        setData();
        buildPopBloodType();
        buildDialogKaihusheng();
    }

    /**
     * Starts five independent requests whose callbacks may arrive in any order; each callback
     * touches only its own row. Called from onCreate and from onResume whenever isReget is false.
     */
    public void setData(){
        getUserInfo();
        getresumeData();
        getachieveData();
        getaphotoData();
        getAddressDefault();
    }

    /**
     * Looks up every view and routes most clicks to this activity's onClick, which dispatches by
     * view id. It must run before any request callback, because those callbacks write into the
     * fields set here.
     */
    private void initView() {
        findViewById(R.id.tv_xg).setOnClickListener(this);
        findViewById(R.id.ll_xgmm).setOnClickListener(this);
        findViewById(R.id.ll_rz).setOnClickListener(this);
        layout_shop_info=findViewById(R.id.layout_shop_info);
        llXl = (LinearLayout) findViewById(R.id.ll_xl);
        llJg = (LinearLayout) findViewById(R.id.ll_jg);
        tv_bg= (TextView) findViewById(R.id.tv_bg);
        root= (LinearLayout) findViewById(R.id.root);
        ll_myidcard= (LinearLayout) findViewById(R.id.ll_myidcard);
        ll_myjinli=(LinearLayout) findViewById(R.id.ll_myjinli);
        ll_mychengjiu= (LinearLayout) findViewById(R.id.ll_mychengjiu);
        ll_description= (LinearLayout) findViewById(R.id.ll_description);
        ll_add= (LinearLayout) findViewById(R.id.ll_add);
        ll_blood_type= (LinearLayout) findViewById(R.id.ll_blood_type);
        tv_blood_type= (TextView) findViewById(R.id.tv_blood_type);
        infater=LayoutInflater.from(this);
        ll_description.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        lv_resume= (ListView) findViewById(R.id.lv_resume);
        // The shop-info block is hidden unconditionally on this screen.
        layout_shop_info.setVisibility(View.GONE);
        //个人信息
        tvXm=(EditText)findViewById(R.id.tv_xm);
        tvXb=(TextView)findViewById(R.id.tv_xb);
        tvCsrq=(TextView)findViewById(R.id.tv_csrq);
        tvSjhm=(TextView)findViewById(R.id.tv_sjhm);
        tvXl=(TextView)findViewById(R.id.tv_xl);
        tvJg=(TextView)findViewById(R.id.tv_jg);
        tvPhoto = (TextView) findViewById(R.id.tv_myphoto);
        tvVideo = (TextView) findViewById(R.id.tv_myvideo);
        tvMyjinli= (TextView) findViewById(R.id.tv_myjinli);
        tvMychengjiu = (TextView)findViewById(R.id.tv_mychengjiu);
        tv_myidcard= (TextView) findViewById(R.id.tv_myidcard);
        tv_myidcard_state= (TextView) findViewById(R.id.tv_myidcard_state);
        tv_myjinli_state= (TextView) findViewById(R.id.tv_myjinli_state);
        tv_mychengjiu_state= (TextView) findViewById(R.id.tv_mychengjiu_state);
        tv_myphoto_state= (TextView) findViewById(R.id.tv_myphoto_state);
        tv_description_state=(TextView)findViewById(R.id.tv_description_state);
        tv_address_state=(TextView)findViewById(R.id.tv_address_state);
        tvXm.setOnClickListener(this);
        tvXb.setOnClickListener(this);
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
        findViewById(R.id.ll_myphoto).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        ivTouxiang = (ImageView) findViewById(R.id.iv_touxiang);
        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/360hang/touxiang.png");
        // The title bar's left button simply closes the screen, the same as the back key does.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        isEdit=true;
        // Consumes every touch on the avatar by returning true and fires the click itself on
        // ACTION_UP by calling onClick, which routes iv_touxiang to doTouxiang.
        // Utils.changeLight(true) marks the press, and both UP and CANCEL reset it with false, so
        // a cancelled gesture restores the look without opening the picker.
        ivTouxiang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Utils.changeLight((ImageView) view,true);
                    break;
                case MotionEvent.ACTION_UP:
                    Utils.changeLight((ImageView) view, false);
                    onClick(view);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Utils.changeLight((ImageView) view,false);
                    break;
                default:
                    break;
                }
                return true;
            }
        });
        // The right-hand icon leads to the same avatar picker as tapping the avatar, because both
        // ids share one case in onClick.
        findViewById(R.id.iv_right).setOnClickListener(this);
        //请求用户信息
        showProgressDialog("加载数据中...");
        getUserInfo();
    }

    /**
     * 请求用户信息
     */
    public void getUserInfo() {
        ApiRequest request = new ApiRequest("/user/info/v2");
        request.cache(0);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                // Dismissed first, so the spinner goes away even if parsing further down throws.
                dismissProgressDialog();
                System.out.println("用户信息" + response.getResponseString());
                final JSONObject data = response.getObjectData();
                final String name = data.getString("name");
                final int gender = data.getInt("gender");
                final String path = data.getString("avatar");
                //判断资料是否完整
                data.getInt("completion");
                //生日
                birthday = data.getString("birthday");
                //血型
                blood_type=data.getInt("blood_type");
                // Server codes 1 to 4 map to the four labels. Any other code, such as 0 for none,
                // leaves the label exactly as the layout or an earlier load left it.
                switch (blood_type){
                    case 1:
                        tv_blood_type.setText("A型");
                        break;
                    case 2:
                        tv_blood_type.setText("B型");
                        break;
                    case 3:
                        tv_blood_type.setText("AB型");
                        break;
                    case 4:
                        tv_blood_type.setText("O型");
                        break;
                }
                //算出年龄
                Calendar c = Calendar.getInstance();
                int cur_year = c.get(Calendar.YEAR);
                // An empty birthday is replaced with a string built from today's calendar fields,
                // so the year slice below works and gives an age of 0. getInit later splits this
                // same string to preselect the date wheels.
                if (birthday.length() <= 0) {
                    birthday = c.get(Calendar.YEAR) + "-"
                            + c.get(Calendar.MONTH) + "-"
                            + c.get(Calendar.DAY_OF_MONTH);
                }
                // Age counts calendar years only: the current year minus the integer in the first
                // four characters of birthday, without comparing month or day. A birthday shorter
                // than four characters makes substring throw, and non-digits make valueOf throw.
                int age = cur_year - Integer.valueOf(birthday.substring(0, 4));
                tvCsrq.setText(age + "岁");
                //获取省份id
                birth_province_id = data.getInt("birth_province_id");
                // The server's 0 (not set) becomes 1, so birth_province_id - 1 is a valid row
                // index for the province list, its check mark and its onShow scroll position.
                if (birth_province_id == 0) {
                    birth_province_id = 1;
                }
                //个人简介
                String desription = data.getString("description");
                // Counts as filled only when the text is non-empty and is not the literal string
                // "null"; both branches still store the raw text in uDescription.
                if (desription.length() > 0 && !desription.equals("null")) {
                    tv_description_state.setText("已填写");
                    uDescription=desription;
                    tv_description_state.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    uDescription=desription;
                    tv_description_state.setText("未填写");
                    tv_description_state.setTextColor(getResources().getColor(R.color.color_cc));
                }
                //学历
                degree_id = data.getInt("degree");
                // Cleared first because every onResume reload runs this callback again; without
                // it, the degree names would be appended a second time.
                ddata.clear();
                JSONArray degree_options = data.getArray("degree_options");
                for (int i = 0; i < degree_options.count(); i++) {
                    ddata.add(degree_options.getObject(i).getString("name"));
                }
                //设置学历 因为数组从0开始 所以应该减去1
                if(degree_id!=0){
                    tvXl.setText(ddata.get(degree_id - 1));
                }else{
                    tvXl.setText("暂无学历");
                }
                //开户省份
                npdata.clear();
                JSONArray npArray = data.getArray("provinces");
                for (int i = 0; i < npArray.count(); i++) {
                    NativePlace nativePlace = new NativePlace();
                    JSONObject provice = npArray.getObject(i);
                    String provice_name = provice.getString("name");
                    if (i == (birth_province_id - 1)) {
                        nativePlace.setIschecked(true);
                    } else {
                        nativePlace.setIschecked(false);
                    }
                    nativePlace.setNativePlace(provice_name);
                    nativePlace.setNativePlace_id(i + 1);
                    npdata.add(nativePlace);
                }
                // Rebuilt after npdata is refilled, so the dialog's list and its onShow scroll use
                // the freshly loaded provinces and province id.
                buildDialogKaihusheng();
                final String birth_province_name=data.getString("birth_province_name");
                // The label comes from the server's province name rather than from npdata, so it
                // shows even if the id has no matching list row.
                tvJg.setText(birth_province_name);
                tvCsrq.setText(age + "岁");
                ImageHelper.display(path, ivTouxiang, ImageHelper.options);
                // Gender codes 1, 2 and 3 each have a label; any other value leaves the label
                // unchanged.
                switch (gender) {
                    case 1:
                        tvXb.setText("男");
                        break;
                    case 2:
                        tvXb.setText("女");
                        break;
                    case 3:
                        tvXb.setText("未知");
                        break;
                    default:
                        break;
                }
                //手机号码
                final String mobile = data.getString("mobile");
                //身份认证
                rdata = new ArrayList<Resume>();
                final int identify = data.getInt("identify");
                getIDCardData(identify);
                // The screen width in pixels is measured here only to be passed to
                // AdapterUserResume.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                //获取简历
                JSONArray resumes = data.getArray("resumes");
                for (int i = 0; i < resumes.count(); i++) {
                    Resume resume = new Resume();
                    resume.setResume_id(resumes.getObject(i).getInt("id"));
                    resume.setDate_from(resumes.getObject(i).getString("date_from"));
                    resume.setDate_to(resumes.getObject(i).getString("date_to"));
                    resume.setOrganization(resumes.getObject(i).getString("organization"));
                    resume.setPosition(resumes.getObject(i).getString("position"));
                    rdata.add(resume);
                }
                adapterResumes = new AdapterUserResume(UserInfoEdit0.this, rdata, dm.widthPixels);
                lv_resume.setAdapter(adapterResumes);
                // Gives the list an explicit height equal to the sum of its rows, so every resume
                // shows at once without the list scrolling on its own.
                setListViewHeightBasedOnChildren(lv_resume);
                tvXm.setText(name);
                tvSjhm.setText(mobile);
                //初始化出生日期弹出窗口
                buildDateDialog();
                View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    	if(hasFocus) {
                    		if(v.getId() == R.id.tv_xm) {
                    			handlerGuanbiaoEnd.sendEmptyMessage(0);
                    		} else if(v.getId() == R.id.tv_sjhm) {
                    			handlerGuanbiaoEnd.sendEmptyMessage(1);
                    		} else if(v.getId()==R.id.tv_slogan){
                                handlerGuanbiaoEnd.sendEmptyMessage(2);
                            }
                    	}
                    }
                };
                // The second title-bar button is shown only after the profile has loaded
                // successfully.
                mRightButtonTWO.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // On failure or timeout the spinner is closed and a toast is shown; labels keep
                // whatever they held before.
                dismissProgressDialog();
                showToast("加载失败");
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showToast("网络超时");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, with no confirmation and no saving; edits were already
        // posted as each one was made.
        finish();
    }

    /**
     * Request code m2sCode routes the picker's result to the avatar branch of
     * onActivityResult.
     */
    private void doTouxiang() {
            // The picker returns either a Parcelable bitmap under "data" or, when that is absent,
            // a file path under "camera_path"; onActivityResult handles both forms.
            Intent intent = new Intent(this, SelectPicPopupWindow2.class);
            startActivityForResult(intent,m2sCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("------onActivityResult---执行了" + resultCode);
        // Request codes: m2sCode avatar, code_xm name, 300 gender, code_address address. The
        // result code is not checked, so a cancelled child with no data is filtered only by the
        // null checks.
        switch (requestCode) {

            case m2sCode:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The bitmap is shown and cached locally with Utils.saveTouxiang before
                        // the upload starts, so the new face appears at once whether or not the
                        // upload succeeds.
                        photo = extras.getParcelable("data");
                        ivTouxiang.setImageBitmap(photo);
                        //保存裁剪过的头像到本地
                        Utils.saveTouxiang(this, photo);
                        if (photo != null) {
                            // saveBitmap writes the bitmap to a fixed PNG file and returns its
                            // path; that local file is what gets uploaded.
                            String path = saveBitmap(photo);
                            System.out.println("----path---"+path);
                            uploadtouxiang(path);
                            // Setting isReget keeps onResume from reloading while the new avatar
                            // is still uploading; updateAvatar clears it once the update succeeds.
                            isReget=true;
                        } else {
                            // No bitmap came back, so the picker's "camera_path" extra is used
                            // instead; nothing is uploaded when that extra is missing too.
                            String path = data.getStringExtra("camera_path");
                            Log.e("test", "path=" + path);
                            if(path != null) {
                                uploadtouxiang(path);
                                isReget=true;
                            }

                        }

                    }
                }
                break;
            case code_xm:
                // The returned "input" text is shown at once and then posted; updateName clears
                // isReget once the server accepts it.
                if (data != null) {
                    String name = data.getStringExtra("input");
                    if (name != null) {
                        tvXm.setText(name);
                        updateName(name);
                    }
                }
                // With no name returned, no update will clear the flag that doXm set, so it is
                // cleared here and the next onResume reloads normally.
                if (data == null || data.getStringExtra("input") == null) {
                    isReget=false;
                }
                break;
            case 300:
                if(data!=null){
                    // A missing extra defaults to 1. Any value other than 1 is treated as 2, for
                    // both the label and the posted code.
                    int gender=data.getIntExtra("gender", 1);
                    System.out.println("gender-----"+gender);
                    if(gender==1){
                        tvXb.setText("男");
                        updateGender(1);
                    }else{
                        tvXb.setText("女");
                        updateGender(2);
                    }
                }
                // When data did come back, updateGender clears the flag instead, and only after a
                // "200" reply.
                if(data==null){
                    isReget=false;
                }

                break;
        case code_address: {
                // The chosen address is kept in the field so setDefaultAddress's callback can show
                // its full text once the server confirms.
                if (data != null) {
                    address = (Address) data.getSerializableExtra("data");
                    if (address != null) {
                        setDefaultAddress();
                    }
                }
            }

                break;
		default:
			break;
		}
        // The superclass gets every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    //设置默认地址
    private void setDefaultAddress() {
        // Marks the chosen address as the user's default on the server. The row label changes only
        // when the reply's "code" field reads "200"; other codes, failures and timeouts leave it
        // as it was.
        ApiRequest request = new ApiRequest("/addresses/setDefault");
        request.addParam("address_id",address.getId());
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    // The raw response string is parsed again with org.json just to read "code" as
                    // text for the "200" comparison.
                    org.json.JSONObject obj=new org.json.JSONObject(response.getResponseString());
                    String code=obj.optString("code");
                    if(code.equals("200")){
                        tv_address_state.setText(address.getFull());
                        showToast("设置成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /**
     * Second step of an avatar change: it binds the uploaded file's id to the user. Only success
     * clears isReget; after a failure or timeout the flag stays true and onResume keeps skipping
     * reloads.
     */
    private void updateAvatar(int id) {
        ApiRequest request = new ApiRequest("/user/updateAvatar");
        request.addParam("file_id", id);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                isReget=false;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /**
     * Posted after the caller has already updated the label and the local province id; the reply
     * is not checked.
     */
    private void updateBirthProvince(int birth_province_id) {
        ApiRequest request = new ApiRequest("/user/updateBirthProvince");
        request.addParam("birth_province_id", birth_province_id);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }
    /**
     * Posted after the date dialog has already updated the age label; failures and timeouts are
     * silent.
     */
    private void updateBirthday(final String birthday) {
        ApiRequest request = new ApiRequest("/user/updateBirthday");
        request.addParam("birthday", birthday);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }
    /**
     * The field changes only on success, so after a failure the label set by the popup differs
     * from blood_type.
     */
    private void updateBloodType(final int blood_type_id) {
        ApiRequest request = new ApiRequest("/user/updateBloodType");
        request.addParam("blood_type", blood_type_id);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                blood_type=blood_type_id;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /**
     * Receives the 1-based degree id set by the degree dialog; the reply is not checked.
     */
    private void updateDegree(final int degree) {
        ApiRequest request = new ApiRequest("/user/updateDegree");
        request.addParam("degree", degree);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    private void updateDescription() {
        ApiRequest request = new ApiRequest("/user/updateDescription");
        request.addParam("description", 0);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /**
     * Clears isReget only when the reply's "code" is "200"; a non-JSON reply is printed and leaves
     * the flag set.
     */
    private void updateGender(int gender) {
        ApiRequest request = new ApiRequest("/user/updateGender");
        request.addParam("gender", gender);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    org.json.JSONObject obj=new org.json.JSONObject(response.getResponseString());
                    String code=obj.optString("code");
                    if(code.equals("200")){
                        isReget=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /**
     * On success the label is set again to the posted name and isReget is cleared, so the next
     * onResume may reload.
     */
    private void updateName(final String name) {
        ApiRequest request = new ApiRequest("/user/updateName");
        request.addParam("name", name);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                tvXm.setText(name);
                isReget=false;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }


    /**
     * First step of an avatar change: uploads the local file, reads data.id from the upload's JSON
     * reply and hands it to updateAvatar. The progress dialog shown here is closed in every path:
     * success, JSON failure and onFail.
     */
    private void uploadtouxiang(String urlstr) {
        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        showProgressDialog("加载数据中...");
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onStart(UploadItem item) {
                Log.e("UPLOAD", "start:" + item.getLocalFile());
            }

            @Override
            public void onChangeProgress(UploadItem item) {
                Log.e("UPLOAD", "Progress: " + item.getProgress());
            }

            @Override
            public void onDone(UploadItem item) {
                Log.e("UPLOAD", "done:" + item.getResponseString());
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(item.getResponseString());
                    org.json.JSONObject data = obj.getJSONObject("data");
                    id = data.getInt("id");
                    System.out.println("id===="+id );
                    dismissProgressDialog();
                    // Called only after the file id has been parsed; a reply without data.id lands
                    // in the catch and shows the upload-failed toast instead.
                    updateAvatar(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    showToast("上传失败");
                }
            }

            @Override
            public void onFail(UploadItem item) {
                // A failed upload only logs and closes the spinner. isReget, set by
                // onActivityResult, stays true, so onResume does not reload.
                Log.e("UPLOAD", "fail:" + item.getResponseString());
                dismissProgressDialog();
            }
        });
        // Uploading starts only after the delegate is attached, so no callback can fire before the
        // handlers exist.
        uploadItem.startUploading();
    }

    /**
     * Writes the bitmap to one fixed file in a folder under external storage and returns that
     * file's path. It returns null when the bitmap is null or writing throws, and each call
     * overwrites the previous file.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String path = null;
        if (bitmap != null) {
            File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/360hang");
            if (!PHOTO_DIR.exists()) {
                // mkdir creates just this one folder level and its result is not checked; a
                // failure shows up as the FileNotFoundException caught below.
                PHOTO_DIR.mkdir();
            }
            File img = new File(PHOTO_DIR.getAbsolutePath() + "/touxiang.png");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(img);
                // PNG is lossless, so Android ignores the quality value 85 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
                fos.flush();
                fos.close();
                // The path is set only after compress, flush and close have all succeeded, so any
                // exception leaves the return value null.
                path = PHOTO_DIR.getAbsolutePath() + "/touxiang.png";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return path;
    }


    @Override
    public void onClick(View v) {
        // The superclass handles the click first, and then this screen dispatches by view id.
        super.onClick(v);
        // The toast is shown only when all three NetUtil checks return false. If any of mobile,
        // wifi or general availability reports true, the click is dispatched below, where a label
        // and its row often share one action.
        if (!NetUtil.isMobile(getApplicationContext()) && !NetUtil.isWifi(getApplicationContext()) &&!NetUtil.isNetworkAvailable(getApplicationContext())){
            showToast("网络异常，请检查网络");
        }else {
            switch (v.getId()) {
                // Both the avatar and the title-bar icon open the avatar picker.
                case R.id.iv_touxiang:
                case R.id.iv_right:
                    doTouxiang();
                    break;
                case R.id.ll_add:
                    addResume();
                    break;
                case R.id.ll_myphoto:
                case R.id.tv_myphoto:
                    doStyle();
                    break;
                case R.id.tv_xm:
                    doXm();
                    break;
                case R.id.tv_sjhm:
                    doSjhm();
                    break;
                case R.id.tv_myjinli:
                case R.id.ll_myjinli:
                    showJinli();
                    break;
                case R.id.tv_myidcard:
                case R.id.ll_myidcard:
                    showIdCard();
                    break;
                case R.id.tv_csrq:
                    showDateDialog();
                    break;
                case R.id.ll_blood_type:
                    showPopBloodType();
                    break;
                case R.id.tv_jg:
                    // Opens the province dialog, which must already exist; onCreate builds it and
                    // every profile load rebuilds it.
                    showDialogKaihusheng();
                    break;
                case R.id.tv_xl:
                    System.out.println("学历");
                    // The degree dialog is built fresh on each tap from the current ddata, so it
                    // always lists the latest options.
                    showDialogDegree();
                    break;
                case R.id.ll_description:
                    showDescription();
                    break;
                case R.id.tv_mychengjiu:
                case R.id.ll_mychengjiu:
                    showChengjiu();
                    break;
                case R.id.ll_rz:
                    doRenzheng();
                    break;
                case R.id.tv_xb:
                    showDialogXingbie();
                    break;
                case R.id.ll_address:
                    doAddress();
                    break;
                case R.id.ll_xgmm:
                    //修改密码
                    Intent intent =new Intent(UserInfoEdit0.this,ModifyPwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_xg:
                    //点击修改
                    Intent intent2 = new Intent(UserInfoEdit0.this, UserInfoEdit1.class);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }

    }

    private void addResume() {
        // Opens the resume detail screen with type 0 in its extras.
        Intent intent = new Intent(UserInfoEdit0.this, ActivityResumeDetail.class);
        Bundle bundle=new Bundle();
        bundle.putInt("type",0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showPopBloodType() {
        // The backdrop is shown before the popup opens and hidden by the popup's dismiss listener.
        tv_bg.setVisibility(View.VISIBLE);
        pop_blood_type.showAtLocation(findViewById(R.id.ll_blood_type), Gravity.CENTER,0,0);
    }
    private void showDescription() {
        // Passes the raw description, which may be empty or the text "null", to the description
        // screen.
        Intent intent=new Intent(UserInfoEdit0.this, ActivityDescription.class);
        intent.putExtra("uDescription",uDescription);
        startActivity(intent);
    }

    /**
     * Fetches the default address and shows its "full" text. Only a "200" code changes the row;
     * failures are logged and timeouts are ignored.
     */
    private void getAddressDefault() {
        ApiRequest request = new ApiRequest("/addresses/default");
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    org.json.JSONObject obj=new org.json.JSONObject(response.getResponseString());
                    String code=obj.optString("code");
                    if(code.equals("200")){
                        // optJSONObject returns null when "data" is absent, so a "200" reply
                        // without data makes this line throw NullPointerException, which the
                        // JSONException catch does not handle.
                        String full=obj.optJSONObject("data").optString("full");
                        tv_address_state.setText(full);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode()+"message:"+response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }
    /**
     * Stores the verification state and sets the matching label and colour. A state outside 0 to 3
     * is still stored, but the label keeps its previous text.
     */
    private void getIDCardData(int state) {
        IdcardState=state;
        switch (IdcardState) {
            case 0:
                tv_myidcard_state.setText("未认证");
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.color_cc));
                break;
            case 1:
                tv_myidcard_state.setText("已认证");
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.color_66));
                break;
            case 2:
                tv_myidcard_state.setText("审核中");
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.color_66));
                break;
            case 3:
                tv_myidcard_state.setText("未通过");
                tv_myidcard_state.setTextColor(getResources().getColor(R.color.red_account));
                break;
        }
    }
    /**
     * Counts the user's resumes for the row label: zero shows the not-filled text in grey,
     * otherwise the count followed by the unit suffix.
     */
    private void getresumeData() {
        ApiRequest request=new ApiRequest("/resumes/mine");
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                System.out.println("obj="+response.getResponseString());
                JSONArray dataarr=response.getArrayData();
                resume_num=dataarr.count();
                if(resume_num==0){
                    tv_myjinli_state.setText("未填写");
                    tv_myjinli_state.setTextColor(getResources().getColor(R.color.color_cc));
                }else{
                    tv_myjinli_state.setText(resume_num + "条");
                    tv_myjinli_state.setTextColor(getResources().getColor(R.color.color_66));
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode()+"message:"+response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }
    /**
     * Same pattern as getresumeData but for achievements; a non-zero count is drawn in color_80
     * rather than color_66.
     */
    private void getachieveData() {
        ApiRequest request=new ApiRequest("/achievements/mine");
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                System.out.println("obj="+response.getResponseString());
                JSONArray dataarr=response.getArrayData();
                achieve_num=dataarr.count();
                if(achieve_num==0){
                    tv_mychengjiu_state.setText("未填写");
                    tv_mychengjiu_state.setTextColor(getResources().getColor(R.color.color_cc));
                }else{
                    tv_mychengjiu_state.setText(achieve_num+"条");
                    tv_mychengjiu_state.setTextColor(getResources().getColor(R.color.color_80));
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode()+"message:"+response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }
    /**
     * Asks for page 1 with 5 items but uses only the page's "total" field, so a total of 12 labels
     * the row 12 plus the unit suffix.
     */
    private void getaphotoData() {
        ApiRequest request=new ApiRequest("/photos/list");
        request.addParam("type",0);
        request.addParam("page",1);
        request.addParam("size",5);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                System.out.println("obj=" + response.getResponseString());
                try {
                    org.json.JSONObject obj=new org.json.JSONObject(response.getResponseString());
                    org.json.JSONObject data=obj.optJSONObject("data");
                    org.json.JSONObject page=data.optJSONObject("page");
                    photo_num=page.optInt("total");
                    if(photo_num==0){
                        tv_myphoto_state.setText("未添加");
                        tv_myphoto_state.setTextColor(getResources().getColor(R.color.color_cc));
                    }else{
                        tv_myphoto_state.setText(photo_num+"张");
                        tv_myphoto_state.setTextColor(getResources().getColor(R.color.color_66));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode()+"message:"+response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }
    private void showIdCard() {
        // State 0 opens the ID screen with "isfirst" set to true, and state 3 opens it without
        // that extra. State 1 shows the certificates, state 2 only shows a toast, and any other
        // value does nothing.
        switch (IdcardState){
            case 0:
                //未认证
                Intent intent=new Intent(UserInfoEdit0.this,ActivityIdCard.class);
                intent.putExtra("isfirst",true);
                startActivity(intent);
                break;
            case 1:
                //已认证
                Intent intent2=new Intent(UserInfoEdit0.this, ActivityCerts.class);
                startActivity(intent2);
                break;
            case 2:
                //审核中
                showToast("你的申请正在审核中，请耐心等待!");
                break;
            case 3:
                //未通过
                Intent intent3=new Intent(UserInfoEdit0.this,ActivityIdCard.class);
                startActivity(intent3);
                break;
        }
    }
    /**
     * 地址栏
     */
    private void doAddress() {
        // Opened for a result with type 1; the chosen Address comes back under "data" and is
        // handled in onActivityResult's code_address case.
        Intent intent = new Intent(this, ActivityAddress.class);
        intent.putExtra("type",1);
        startActivityForResult(intent, code_address);
    }

    private void showChengjiu() {
        Intent intent =new Intent(UserInfoEdit0.this,ActivityChengJiu.class);
        startActivity(intent);
    }

    private void showJinli() {
        System.out.println("-----点击了");
        Intent intent =new Intent(UserInfoEdit0.this,ActivityJingle.class);
        startActivity(intent);
    }

    /**
     * 照片个性
     */
    private void doStyle() {
        Intent intent = new Intent(this, ActivityAlbum.class);
        startActivity(intent);
    }

    /**
     * 视频
     */
    private void showVideo(){
        Intent intent =new Intent(UserInfoEdit0.this,ActivityShipin.class);
        startActivity(intent);
    }

    /**
     * 相册
     */
    private void showPhoto() {
        Intent intent = new Intent(this, ActivityXiangce.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    /**
     * 修改邮箱
     */
    private void doYx() {
        Intent intent = new Intent(this, ActivityInput.class);
        intent.putExtra("type", 2);
        intent.putExtra("title", "编辑邮箱");
        intent.putExtra("content", tvYx.getText().toString());
        this.startActivityForResult(intent, code_yx);
        AnimUtils.animIn(this);
    }

    /**
     * 手机号码
     */
    private void doSjhm() {
        // The binding screen opens only while the phone label is empty; once a number is shown, a
        // tap just shows a toast.
        if(tvSjhm.getText().length()==0){
            Intent intent = new Intent(this, ActivityBoundPhoneNumber.class);
            startActivity(intent);
            AnimUtils.animIn(this);
        }else{
            showToast("手机号码已经绑定。");
        }

    }

    /**
     * 修改姓名
     */
    private void doXm() {
        Intent intent = new Intent(this, ActivityInput.class);
        intent.putExtra("type", 4);
        intent.putExtra("title", "编辑姓名");
        // Set before launching so the onResume that follows the return does not reload the old
        // name over the edited one. updateName clears it on success, and onActivityResult clears
        // it when no name came back.
        isReget=true;
        intent.putExtra("content", tvXm.getText().toString());
        this.startActivityForResult(intent, code_xm);
        AnimUtils.animIn(this);
    }

    private void doRenzheng() {
        // Opens ActivityRenzheng with no extras and no result expected.
        Intent intent = new Intent(this, ActivityRenzheng.class);
        startActivity(intent);
    }

    /**
     * Splits birthday on "-" and expects year, month and day in that order, because showDay and
     * setDateDialogData read date[0], date[1] and date[2]. An empty birthday leaves hasInit false,
     * so the wheels fall back to their defaults.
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
     * Builds a new dialog on every call and replaces dia, so each profile load gets wheels
     * preselected from the latest birthday. getInit must run first because setDateDialogData reads
     * hasInit and date.
     */
    private void buildDateDialog() {
        getInit();
        View v = View.inflate(this, R.layout.dialog_userinfo_choose_time, null);
        wv_year = (WheelView) v.findViewById(R.id.wv_year);
        wv_month = (WheelView) v.findViewById(R.id.wv_month);
        wv_day = (WheelView) v.findViewById(R.id.wv_day);
        btn_submit = (Button) v.findViewById(R.id.btn_submit);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        dia = builder.create();
        // The title feature has to be requested before the dialog is first shown.
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setWindowAnimations(R.style.view_animation);
        setDateDialogData();
        setDateDialogClick();
    }

    private void showDateDialog() {
        dia.show();
    }

    private void closeDateDialog() {
        dia.dismiss();
    }

    /**
     * Lists 101 years in ascending order: the loop counts down from the current year Y and inserts
     * each at index 0, so index 0 is Y - 100 and index 100 is Y. The default index of 20
     * preselects Y - 80.
     */
    private void setDateDialogData() {
        yearData = new ArrayList<>();
        monthData = new ArrayList<>();
        dayData = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        for (int i = year; i >= year - 100; i--) {
            yearData.add(0, i + "");
        }
        for (int i = 1; i <= 12; i++) {
            monthData.add(Constants.get2bit(i));
        }
        yearAdapter = new AdapterDate(this, yearData);
        monthAdapter = new AdapterDate(this, monthData);
        wv_year.setViewAdapter(yearAdapter);
        wv_month.setViewAdapter(monthAdapter);
        int index_year = 20;
        int index_month = 0;
        if (hasInit) {
            // getIndex needs an exact string match, so the birthday's year and month parts must be
            // written exactly like the list entries to be preselected.
            index_year = getIndex(yearData, date[0]);
            index_month = getIndex(monthData, date[1]);
        }
        wv_year.setCurrentItem(index_year);
        wv_month.setCurrentItem(index_month);
        // Runs last because it parses the current year and month wheel values to work out how many
        // days to list.
        showDay();

    }

    private void setDateDialogClick() {
        // A change on either wheel rebuilds the day list, so February and the 30-day months never
        // offer days they do not have.
        wv_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDay();
            }
        });
        wv_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDay();
            }
        });

        // Reads all three wheels, builds the year-month-day birthday string, sets the age label to
        // the current year minus the chosen year, closes the dialog and posts the birthday.
        // Choosing Y - 30 shows 30.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    year = yearData.get(wv_year.getCurrentItem());
                    month = monthData.get(wv_month.getCurrentItem());
                    day = dayData.get(wv_day.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请选择正确日期");
                }
                // Only when all three parts are non-empty is anything saved; otherwise a toast
                // asks for a date and the dialog stays open.
                if (!(TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || (TextUtils.isEmpty(day)))) {
                    birthday = year + "-" + month + "-" + day;
                    Calendar c = Calendar.getInstance();
                    int cur_year = c.get(Calendar.YEAR);
                    int age = cur_year - Integer.valueOf(year);
                    tvCsrq.setText(age + "岁");
                    closeDateDialog();
                    updateBirthday(birthday);
                } else {
                    showToast("请选择日期");
                }
            }
        });
    }

    /**
     * Rebuilds the day list for the selected year and month and installs a new adapter. The day is
     * reselected from the stored birthday each time, not from the previous day wheel position.
     */
    private void showDay() {

        int year = Integer.parseInt(yearData.get(wv_year.getCurrentItem()));
        int month = Integer.parseInt(monthData.get(wv_month.getCurrentItem()));
        dayData.clear();
        dayData.addAll(getDayData(year, month));
        dayAdapter = new AdapterDate(this, dayData);
        wv_day.setViewAdapter(dayAdapter);
        int day_index = 0;
        if (hasInit) {
            day_index = getIndex(dayData, date[2]);
        }
        wv_day.setCurrentItem(day_index);
    }

    private List<String> getDayData(final int year, final int month) {
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap
        // year. So 2000 gives February 29 days and 1900 gives 28.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        // A month outside 1 to 12 leaves days at -1, so the loop adds nothing and the list is
        // empty.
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
     * Linear search that returns the first index whose entry equals value, or -1 when no entry
     * matches.
     */
    private int getIndex(List<String> data, String value) {
        for (int i = 0; i < data.size(); i++) {
            String item = data.get(i);
            if (item.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private void showXueli() {
        new AlertDialog.Builder(this).setTitle("您的学历是").setItems(R.array.xueli, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] items = getResources().getStringArray(R.array.xueli);
                tvXl.setText(items[which]);
            }
        }).create().show();
    }

    /**
     * Builds the province list dialog around npdata. A tap unchecks the row of the current id,
     * checks the tapped row, updates the label, redraws and closes the list, then stores the new
     * 1-based id and posts it. With id 5, tapping position 2 unchecks index 4 and stores 3.
     */
    private void buildDialogKaihusheng() {
        View view = View.inflate(this, R.layout.alert_dialog_jiguan, null);
        view2 = (ListView) view.findViewById(R.id.lv_view_jiguan);
        adapterNativePlace = new AdapterNativePlace(this, npdata);
        view2.setAdapter(adapterNativePlace);
        view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NativePlace temp = npdata.get(position);
                temp.setIschecked(true);
                npdata.set(position, temp);
                // This needs birth_province_id - 1 to be a valid index; getUserInfo keeps the id
                // at 1 or more, and it must not exceed the number of provinces.
                NativePlace current = npdata.get(birth_province_id - 1);
                current.setIschecked(false);
                temp.setIschecked(true);
                tvJg.setText("" + temp.getNativePlace());
                npdata.set(birth_province_id - 1, current);
                adapterNativePlace.notifyDataSetChanged();
                dialog.dismiss();
                // The id changes only after the old row has been unchecked, since that step looks
                // the old row up by the previous id.
                birth_province_id = position + 1;
                updateBirthProvince(birth_province_id);
            }
        });
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each time the dialog opens, the list scrolls so the current province's row is
                // visible.
                view2.setSelection(birth_province_id - 1);
            }
        });
    }

    private void showDialogKaihusheng() {
        dialog.show();
    }
    private void buildPopBloodType() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_blood_type, null);
        // 血型 1 A、2 B、3 AB、4 O，与 ActivityUserDataManager 的弹框一样：选中即显示并保存
        final String[] blood_types = getResources().getStringArray(R.array.blood_types);
        ListView lv_blood_type = (ListView) contentView.findViewById(R.id.lv_blood_type);
        lv_blood_type.setAdapter(new ArrayAdapter<String>(this, R.layout.alert_degree_item, R.id.tv_dname, blood_types));
        lv_blood_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                tv_blood_type.setText(blood_types[position]);
                // The row position plus one gives the 1 to 4 code that getUserInfo's switch maps
                // back to a label; the field itself changes in updateBloodType's success callback.
                updateBloodType(position + 1);
                pop_blood_type.dismiss();
            }
        });
        pop_blood_type = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The background drawable together with focusable and outsideTouchable lets a tap outside
        // the popup, or the back key, dismiss it, which then runs the dismiss listener below.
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
     * 修改性别
     */
    private void showDialogXingbie() {
        Intent intent = new Intent(this, GenderActivity.class);
        // Passes the current gender label to the gender screen and expects a result under request
        // code 300; isReget keeps onResume from reloading in the meantime.
        intent.putExtra("gender",tvXb.getText().toString());
        isReget=true;
        startActivityForResult(intent,300);
    }

    /**
     * 学历
     */
    private void showDialogDegree() {
        // A new dialog and adapter are built on every call, so the options always reflect the
        // latest ddata and the current label.
        mEducation = tvXl.getText().toString().trim();
        View view = View.inflate(this, R.layout.alert_dialog_degree, null);
        view2 = (ListView) view.findViewById(R.id.lv_view_degree);
        // 设置适配器
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DegreeHolder holder;
                // View-holder reuse: a new row inflates once and keeps its child views in the tag,
                // while a recycled row reads them back.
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

                // Only a row whose name equals the label captured at open time shows the tick; the
                // no-degree text matches no row.
                if ((mEducation != null) && (mEducation.equals(ddata.get(position)))) {
                    holder.isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.isSelected.setVisibility(View.GONE);
                }
                return convertView;
            }

            private void setView(int position, HomeTownHolder holder) {

            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return ddata.get(position);
            }

            @Override
            public int getCount() {
                return ddata.size();
            }
        };
        view2.setAdapter(adapter);
        dialog2 = new AlertDialog.Builder(this).setView(view).create();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvXl.setText(ddata.get(position));
                // The position is converted to the 1-based id that getUserInfo subtracts one from
                // when it shows the label.
                degree_id=position+1;
                updateDegree(degree_id);
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Sets the list's height to fit all rows by measuring each adapter row and adding the dividers
     * between them. For example, 3 rows of 100 px with 2 px dividers give 304. An empty adapter
     * gives 0, because the divider count is clamped at 0, and a null adapter leaves the height
     * unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // 计算所有child的高度
        View listItem = null;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // without being limited to the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void onResume() {

        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        if(dia!=null&&dia.isShowing()){
            dia.dismiss();
        }
        if(pop_blood_type!=null&&pop_blood_type.isShowing()){
            pop_blood_type.dismiss();
        }
        if(!isReget){
            setData();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private Handler handlerGuanbiaoEnd = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
    		default:
    			break;
    		}
    	}
    };

    class HomeTownHolder {
        TextView tv_pname;
        ImageView iv_checked;
    }

    /**
     * Holds a degree row's name text and tick image between getView calls.
     */
    class DegreeHolder {
        TextView tv_dname;
        ImageView isSelected;
    }
    /**
     * These codes are used as request codes.
     */
    private final int code_xm = 0;// 姓名
    private final int code_xb = 1;// 性别
    private final int code_csrq = 2;// 出生日期
    private final int code_sjhm = 3;// 手机号码
    private final int code_yx = 4;// 邮箱
    private final int code_xl = 5;// 学历
    private final int code_jg = 6;// 籍贯
    private final int code_jl = 7;// 简历
    private final int code_address=8;//地址
    private EditText tvXm, tvYx;
    private TextView tvXb, tvCsrq;
    private TextView tv_address_state;
    private Button btn_submit;
    private String[] date;
    /**
     * The avatar request code used in doTouxiang and onActivityResult.
     */
    private final int m2sCode = 100;

    /**
     * dialog2 is the degree list, dia the date wheels and dialog the province list; onResume
     * dismisses dia and dialog if they are showing.
     */
    private AlertDialog dialog2, dia, dialog;
    private WheelView wv_year, wv_month, wv_day;
    private AdapterDate yearAdapter, monthAdapter, dayAdapter;
    private String year, month, day;
    private List<String> yearData, monthData, dayData;
    /**
     * True when birthday was non-empty at the last getInit, meaning date holds its three parts for
     * preselecting the wheels.
     */
    private boolean hasInit;
    /**
     * 1-based province id; its row in npdata is at birth_province_id - 1.
     */
    private int birth_province_id;
    private String birthday = null;
    private List<String> pdata = new ArrayList<String>();
    /**
     * Shared between the profile callback, which refills it, and the province dialog's adapter,
     * which displays it and has its checked flags changed.
     */
    private List<NativePlace> npdata = new ArrayList<NativePlace>();
    private ListView view2;
    private List<Resume> rdata;
    /**
     * Degree names in server order; a degree id n corresponds to index n - 1.
     */
    private List<String> ddata = new ArrayList<String>();// 学历选项
    private int degree_id;
    /**
     * 0 until the profile loads; afterwards it changes only when updateBloodType succeeds.
     */
    private int blood_type=0;
    private TextView tv_blood_type;
    private LinearLayout ll_blood_type;
    /**
     * While true, onResume skips its reload. It is set before the name and gender editors open and
     * after an avatar is picked, and cleared when the matching update succeeds or when the editor
     * returns nothing.
     */
    private boolean isReget=false;
}

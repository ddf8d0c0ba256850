/*
 * Drives a form that publishes a new service listing or edits an existing one, chosen by the
 * intent's type extra (1 edits, anything else publishes). The form collects a category, a name,
 * photos, a price description, a price, a service mode (home or shop) with a city or an address,
 * and working hours. Each change reruns checkDataComplete to restyle the two publish buttons,
 * while doCheck decides whether a submit may proceed. Photos are uploaded in list order by a
 * self-advancing uploadtouxiang chain, and a submit tapped during an upload is deferred until that
 * chain ends. doSubmit posts the form, and a successful reply returns an ItemGuanlifabu to the
 * caller and closes the screen. Child screens report back through onActivityResult by request
 * code, and video data is shared through the static ActivityFuwudanjiaYingxiangShezhi.fileData.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.wheel.test.WheelView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import solrivio.demo.ActivityAddress;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiangShezhi;
import cn.weldatra.app.activity.mine.ActivityJiedanshijian;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.adapter.ServImgGridAdapter;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.choosephotos.photo.Item;
import cn.weldatra.app.choosephotos.photo.PhotoAlbumActivity;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.ItemCategory;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.PriceParams;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.model.user.ItemGuanlifabu;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.MiroNix.PhotoProcessActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianshicoffeeom.adutil.MyAdGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most of its own views; onClick lets BaseActivity handle the
 * click first and then dispatches on the view id.
 */
public class ActivityServiceEdit2 extends BaseActivity {
    /**
     * PIC_SELECT_MENU is the request code for the picture-source popup. PIC_SELECT_CAMERA and
     * PIC_SELECT_PHOTO come back from that popup (SelectPicPopupWindow2) as result codes.
     */
    public static final int PIC_SELECT_MENU = 3024;
    public static final int PIC_SELECT_CAMERA = 3025;
    public static final int PIC_SELECT_PHOTO = 3026;
    /**
     * Message.what codes handled by handler; the handler is passed to ServImgGridAdapter, and for
     * ACTION_ITEM_DEL it reads the photo index from arg1.
     */
    public static final int WHAT_SHOW_POP = 4369;
    public static final int ACTION_ITEM_DEL = 4370;
    /**
     * Overwritten by every completed upload, so it holds only the id from the latest one.
     */
    private int id;// 上传文件id
    /**
     * Set only by a completed upload and sent as the cover of the result item; it stays null if no
     * photo was uploaded during this visit.
     */
    private String urlCover;// 上传文件地址
    private Bitmap photo;
    /**
     * Read from the intent in initDava and kept across recreation by onSaveInstanceState; value 1
     * also locks the category against changes.
     */
    private int type;// 0发布1编辑
    private int serviceId;
    private int mCompleteNum = 0;
    /**
     * Position in photoList of the item the upload chain is currently handling; the chain reads
     * photoList.get at this index.
     */
    private int indexUploadImg;// 上传图片序号
    /**
     * Stored when a delete is requested and used only after the user confirms it in
     * showDelConfirmDialog.
     */
    private int indexItemDel;// 调用删除的图片的序号
    private TextView tv_kfwsj, tv_kfwcs, tv_nophoto_tip, tv_nophoto_tip2;
    private String category_id, unit;
    /**
     * Starts as an empty string because doGetForm appends category names to it with +=;
     * doGetCategorys compares it against each category name to preselect the wheel.
     */
    private String category_name = "";
    private boolean isMyPlace = false;
    private LinearLayout ll_fwsm,ll_fwdz;
    private LinearLayout ll_fwlx;
    private TextView tv_fwsm, tv_fwdz, tv_unit;
    private TextView tv_fwlx;
    private EditText et_fwmc;
    private EditText et_fwjg;
    private Button bt_queding;
    private Price price;
    private ImageView iv_touxiang, iv_touxiang2;
    private Address address;
    private MyAdGallery vp_photo;
    private ImageView iv_person;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Uses icon_default for loading, failure and an empty URI alike; RGB_565 stores 2 bytes per
     * pixel instead of the 4 of ARGB_8888, which halves the memory per avatar bitmap.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.icon_default)
            .showImageOnFail(R.drawable.icon_default)
            .showImageOnLoading(R.drawable.icon_default)
            .build();

    /**
     * Filled by doGetCategorys in server order, parallel to yearData, so the wheel position picked
     * in the type dialog indexes this array directly.
     */
    private ItemCategory[] categorys;
    private String address_id;
    private GridView gv_album;
    private ScrollView sv_page;
    private TextView tv_name_num;
    /**
     * onCreate sets inJustDecodeBounds, so a decode with these options only fills in the size
     * fields and returns no bitmap.
     */
    private BitmapFactory.Options option=new BitmapFactory.Options();

    /**
     * Becomes true the first time checkDataComplete runs; while it is true, back navigation asks
     * for confirmation instead of closing at once.
     */
    private boolean isEdit = false;
    private final int CAMERA_WITH_DATA = 3023;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    private final int PIC_VIEW_CODE = 2016;
    private final int FILTER_PHOTO = 35;
    /**
     * One selection mark per service mode, indexed by type id minus 1 (home at 0, shop at 1).
     */
    private View[] iv_rg = new View[2];
    /**
     * The same list object is handed to ServImgGridAdapter, so every change here must be followed
     * by notifyDataSetChanged; the grid shows one extra add cell at position size().
     */
    private ArrayList<Item> photoList = new ArrayList<>();



    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * A single watcher shared by several fields; any text change recomputes completeness and
     * restyles the publish buttons.
     */
    TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isShowBtn(checkDataComplete());

        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setKeyboard(false);
        super.onCreate(savedInstanceState);
        mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();
        setContentView(R.layout.activity_service_edit2);

        super.setTitleLeftButtonVisibility(true);
        option.inJustDecodeBounds=true;
        // The second title button acts as a publish button. It starts in the grey, incomplete
        // style until isShowBtn(true) restyles it.
        mRightButtonTWO.setVisibility(View.VISIBLE);
        mRightButtonTWO.setText("发布");
        mRightButtonTWO.setTextColor(getResources().getColor(R.color.color_99));
        mRightButtonTWO.setBackgroundResource(R.drawable.shape_btn_fabu_n);
        mRightButtonTWO.setOnClickListener(this);
        setTitleViewBackground(R.drawable.black);
        // Must run before initView, because initView sets click listeners on rb_0 and rb_1, which
        // are null until injected.
        ButterKnife.inject(this);
        initView();
        // When the static token is empty, it is reloaded from preferences and the application is
        // marked as logged in.
        if (TextUtils.isEmpty(ActivityUserInfo.token)) {
            ActivityUserInfo.token = PreferencesSaver.getStringAttr(
                    ActivityServiceEdit2.this, "token");
            ((LotteryApplication)getApplication()).setHasLogin(true);
        }
        // Runs after initView, because doGetForm writes into views that initView has looked up.
        initDava();
        super.getCenterTextView().setText("发布服务");
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title back button follows the same rule as onBackPressed: confirm if the
                // form was touched, otherwise close.
                if (isEdit) {
                    showBackDialog(ActivityServiceEdit2.this);
                } else {
                    finish();
                }
            }
        });
    }

    private void showDateDialog() {
        // A new dialog is built on every call, so the wheel always reflects the current yearData
        // and the position stored in tv_fwlx's tag.
        buildDateDialog();
        dia.show();
    }

    /**
     * Changes only the look of both publish buttons; clicks still go through doCheck whatever
     * style is shown.
     */
    private void isShowBtn(boolean isShow) {
        if(isShow){
            mRightButtonTWO.setTextColor(getResColor(R.color.white));
            mRightButtonTWO.setBackgroundResource(R.drawable.shape_btn_fabu_p);
            bt_queding.setTextColor(getResColor(R.color.white));
            bt_queding.setBackgroundColor(0xff51d1cc);
        }else{
            mRightButtonTWO.setTextColor(getResources().getColor(R.color.color_99));
            mRightButtonTWO.setBackgroundResource(R.drawable.shape_btn_fabu_n);
            bt_queding.setTextColor(getResources().getColor(R.color.color_99));
            bt_queding.setBackgroundResource(R.color.color_cc);
        }
    }

    private boolean checkDataComplete() {
        // Setting isEdit here is a side effect: any recheck, including the ones triggered by
        // programmatic setText, marks the form as edited.
        if (!isEdit) {
            isEdit = true;
        }
        // Mirrors the order of doCheck without the toasts. In the last condition, type_id 1 needs
        // city text and type_id 2 needs address text; for example, type_id 2 with an empty tv_fwdz
        // yields false. Any other type_id makes that part true, but 0 has already failed the
        // previous test.
        return !TextUtils.isEmpty(category_id)
                && et_fwmc.getText().length() != 0
                && photoList.size() != 0
                && tv_fwsm.getText().length() != 0
                && et_fwjg.getText().length() != 0
                && type_id != TYPE_ID_NONE
                && (type_id == TYPE_ID_HOME ? !TextUtils.isEmpty(tv_kfwcs.getText()) : type_id != TYPE_ID_SHOP || !TextUtils.isEmpty(tv_fwdz.getText()));
    }


    /**
     * 构建服务类型选择对话框
     */

    private List<String> yearData = new ArrayList<String>();
    private WheelView wv_year;
    private AdapterDate yearAdapter;

    private void buildDateDialog() {
        // Reuses the year/month/day picker layout, hides the month and day wheels, and retitles it
        // for choosing a service type.
        View v = View.inflate(this, R.layout.dialog_userinfo_choose_time, null);
        wv_year = (WheelView) v.findViewById(R.id.wv_year);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText("服务类型");
        v.findViewById(R.id.wv_month).setVisibility(View.GONE);
        v.findViewById(R.id.wv_day).setVisibility(View.GONE);

        // The confirm button routes to this activity's onClick, whose btn_submit case reads the
        // wheel position back.
        v.findViewById(R.id.btn_submit).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        dia = builder.create();
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setCanceledOnTouchOutside(true);
        dia.getWindow().setWindowAnimations(R.style.view_animation);
        yearAdapter = new AdapterDate(this, yearData);
        wv_year.setViewAdapter(yearAdapter);
        // The tag is an Integer set either by doGetCategorys on a name match or by the previous
        // confirm, so the wheel reopens at the last choice.
        Integer pos = (Integer) tv_fwlx.getTag();
        if (pos != null) {
            wv_year.setCurrentItem(pos);
        }

    }


    /**
     * These fields are public because the view injector assigns them directly.
     */
    @InjectView(R.id.rb_0)
    public LinearLayout rb_0;
    @InjectView(R.id.iv_0)
    public ImageView iv_0;
    @InjectView(R.id.tv_0_0)
    public TextView tv_0_0;
    @InjectView(R.id.tv_0_1)
    public TextView tv_0_1;

    @InjectView(R.id.rb_1)
    public LinearLayout rb_1;
    @InjectView(R.id.iv_1)
    public ImageView iv_1;
    @InjectView(R.id.tv_1_0)
    public TextView tv_1_0;
    @InjectView(R.id.tv_1_1)
    public TextView tv_1_1;

    @InjectView(R.id.ll_kfwcs)
    public LinearLayout ll_kfwcs;
    @InjectView(R.id.ll_serve_type)
    public View ll_serve_type;

    private void initDava() {
        Intent intent = getIntent();
        // Both extras default to 0, so a caller that passes nothing gets publish mode with service
        // id 0.
        type = intent.getIntExtra("type", 0);
        serviceId = intent.getIntExtra("serviceId", 0);
        if (type == 1) {
            // Edit mode loads the existing form instead of the category list, and the category
            // cannot be changed in that mode.
            doGetForm();
        } else {
            // false loads the categories without opening the type dialog afterwards.
            doGetCategorys(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving once any field check has run; otherwise closes at once.
        if (isEdit) {
            showBackDialog(this);
        } else {
            finish();
        }
    }

    /**
     * The album picker accepts at most 10 selections per visit.
     */
    protected void doPickPhotoFromGallery() {

        // The picker returns its chosen items as the fileNames parcelable list under
        // PHOTO_PICKED_WITH_DATA; the toast appears only if no activity can be started for the
        // intent.
        try {
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            intent.putExtra("picSelectedMax", 10);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static, so the pending camera file name lasts as long as the process; onSaveInstanceState
     * also stores it in case the activity is recreated while the camera app is open.
     */
    private static String localPhotoName;
    /**
     * Goes up by one per captured photo, so each capture writes its own file and gets a distinct
     * temporary photo id until its upload replaces it.
     */
    private static int localPhotoIndex = 0;

    protected void doPaizhao() {
        // Writes to the external storage root when it is mounted and exists, otherwise to the
        // app's private files directory; with index 0 the name is the directory, then /, then the
        // package name, then 0.jpg.
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) && android.os.Environment.getExternalStorageDirectory().exists()) {
            localPhotoName = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + localPhotoIndex + ".jpg";
        } else {
            localPhotoName = getApplication().getFilesDir().getAbsolutePath() + "/" + getPackageName() + localPhotoIndex + ".jpg";
        }
        File photoFile = new File(localPhotoName);
        if (photoFile.exists()) {
            // A leftover file with the same name is removed so that the camera writes a fresh
            // image.
            photoFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localPhotoName)));
        // The result returns with request code PIC_SELECT_CAMERA, the same value the
        // picture-source popup uses as a result code; onActivityResult checks it as a request
        // code.
        startActivityForResult(intent, PIC_SELECT_CAMERA);
    }

    private final int m2sCode = 100;

    private static String imgSavePath = "/service_touxiang.png";

    private void doTouxiang() {
        // The popup's choice comes back as the result code of request PIC_SELECT_MENU, which then
        // starts the camera or the gallery.
        Intent intent = new Intent(this, SelectPicPopupWindow2.class);
        intent.putExtra("isServiceEdit", true);
        startActivityForResult(intent, PIC_SELECT_MENU);
    }


    RelativeLayout layout_vp;

    private void setVisibleAddPhoto() {

        // With no photos, the area is 3:2 with a placeholder and tips; for example, an adWidth of
        // 900 gives 900×600, and 1000 gives 666 because the integer division truncates. With
        // photos, it becomes a square of adWidth.
        if (photoList.size() == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_vp.getLayoutParams();
            params.width = Constants.adWidth;
            params.height = Constants.adWidth * 2 / 3;
            layout_vp.setLayoutParams(params);
            iv_touxiang.setVisibility(View.VISIBLE);
            tv_nophoto_tip.setVisibility(View.VISIBLE);
            tv_nophoto_tip2.setVisibility(View.VISIBLE);
            iv_touxiang2.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_vp.getLayoutParams();
            params.width = Constants.adWidth;
            params.height = Constants.adWidth;
            layout_vp.setLayoutParams(params);
            iv_touxiang.setVisibility(View.GONE);
            tv_nophoto_tip.setVisibility(View.GONE);
            tv_nophoto_tip2.setVisibility(View.GONE);
            iv_touxiang2.setVisibility(View.VISIBLE);
        }

    }

    private void showDelConfirmDialog() {
        showAlertDialog(
                getResString(R.string.hint_title),
                getResString(R.string.tip_del_confirm),
                getResString(R.string.cancel),
                getResString(R.string.filter_submit));
        // Cancel only closes the dialog; nothing is deleted unless the right button is pressed.
        getButtonLeftCancel().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                });
        getButtonRightOK().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        // Removes the item at the index stored when the ACTION_ITEM_DEL message
                        // arrived.
                        adapter.delItem(indexItemDel);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initMyPhotoData() {
        gv_album = (GridView) findViewById(R.id.gv_album);

        // The adapter gets the handler so that grid cells can send messages back to this activity.
        adapter = new ServImgGridAdapter(ActivityServiceEdit2.this, photoList, handler);
        gv_album.setAdapter(adapter);
        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // position equal to size() is the trailing add cell, not a photo.
                if (position == photoList.size()) {
                    // 如果是最后一个，是添加服务图片。
                    dismissKeyboardMust(view);
                    // The 200 ms delay lets the keyboard close before the picture-source popup
                    // opens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doTouxiang();
                        }
                    }, 200);


                } else {


                    final Intent intent = new Intent(ActivityServiceEdit2.this,
                            PhotoProcessActivity.class);
                    final Item item = photoList.get(position);
                    final String ur = item.getPhotoPath();
                    // Only paths starting with http: (photos already on the server, with known
                    // width and height) go to the filter screen; positionFilter records which item
                    // the FILTER_PHOTO result replaces.
                    if (item.getPhotoPath().startsWith("http:")) {
                        intent.putExtra("path", ur);
                        intent.putExtra("width", item.getWidth());
                        intent.putExtra("height", item.getHeight());
                        positionFilter = position;
                        startActivityForResult(intent, FILTER_PHOTO);
                    } else {
                        showToast(R.string.tip_filter_after_uploaded);
                    }

                }
            }
        });

    }

    private void initView() {

        layout_vp = (RelativeLayout) findViewById(R.id.layout_vp);
        iv_touxiang = (ImageView) layout_vp.findViewById(R.id.iv_touxiang);
        iv_touxiang2 = (ImageView) layout_vp.findViewById(R.id.iv_touxiang2);
        tv_nophoto_tip = (TextView) layout_vp.findViewById(R.id.tv_nophoto_tip);
        tv_nophoto_tip2 = (TextView) layout_vp.findViewById(R.id.tv_nophoto_tip2);
        iv_touxiang.setOnClickListener(this);
        iv_touxiang2.setOnClickListener(this);

        iv_person = (ImageView) findViewById(R.id.iv_person);
        imageLoader.displayImage(ActivityUserInfo.userAvater,iv_person,options);
        vp_photo = (MyAdGallery) layout_vp.findViewById(R.id.vp_photo);

        sv_page = (ScrollView) findViewById(R.id.sv_page);
        sv_page.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch to the ScrollView, so scrolling still works. At
                // the bottom, for example with a child measuring 2000 and a view 800 high at
                // scrollY 1200, the keyboard is hidden.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int scrollY = view.getScrollY();
                        int height = view.getHeight();
                        int scrollViewMeasuredHeight = sv_page.getChildAt(0).getMeasuredHeight();
                        if (scrollY + height == scrollViewMeasuredHeight) {

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                }
                return false;
            }
        });


        tv_fwlx = (TextView) findViewById(R.id.tv_fwlx);
        ll_fwlx = (LinearLayout) findViewById(R.id.ll_fwlx);
        ll_fwlx.setOnClickListener(this);
        tv_fwlx.setOnClickListener(this);

        initMyPhotoData();


        findViewById(R.id.ll_kfwsj).setOnClickListener(this);
        findViewById(R.id.ll_kfwcs).setOnClickListener(this);
        tv_kfwsj = (TextView) findViewById(R.id.tv_kfwsj);
        tv_kfwcs = (TextView) findViewById(R.id.tv_kfwcs);
        // Prefills the city row with the current location name; city_id starts from the matching
        // Constants.address_id.
        if (!TextUtils.isEmpty(Constants.address_name)) {
            tv_kfwcs.setText("当前定位-" + Constants.address_name);
        }

        et_fwmc = (EditText) findViewById(R.id.et_fwmc);
        tv_name_num = (TextView) findViewById(R.id.tv_name_num);
        et_fwmc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the length against 10, for example 3 characters shows 3/10; the text
                    // is not cut at 10 by this code.
                    tv_name_num.setText(s.length() + "/10");
                    isShowBtn(checkDataComplete());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_fwjg = (EditText) findViewById(R.id.et_fwjg);

        rb_0.setOnClickListener(this);
        rb_1.setOnClickListener(this);
        // Index 0 marks home and index 1 marks shop, matching the type id minus 1 in
        // setVisibleArrow.
        iv_rg[0] = findViewById(R.id.iv_rg_0);
        iv_rg[1] = findViewById(R.id.iv_rg_1);

        ll_fwsm = (LinearLayout) findViewById(R.id.ll_fwsm);
        ll_fwsm.setOnClickListener(this);
        tv_fwsm = (TextView) ll_fwsm.findViewById(R.id.tv_fwsm);

        ll_fwdz = (LinearLayout) findViewById(R.id.ll_fwdz);
        ll_fwdz.setOnClickListener(this);
        tv_fwdz = (TextView) ll_fwdz.findViewById(R.id.tv_fwdz);


        tv_unit = (TextView) findViewById(R.id.tv_unit);

        bt_queding = (Button) findViewById(R.id.bt_queding);

        bt_queding.setOnClickListener(this);
        // et_fwmc has its own watcher that also rechecks completeness, so every form field
        // recomputes the button state on each change.
        tv_fwlx.addTextChangedListener(textWatcher);
        et_fwjg.addTextChangedListener(textWatcher);
        tv_kfwcs.addTextChangedListener(textWatcher);
        tv_kfwsj.addTextChangedListener(textWatcher);
        tv_kfwcs.addTextChangedListener(textWatcher);
        tv_fwdz.addTextChangedListener(textWatcher);

        // Sizes the photo area for the initial empty list.
        setVisibleAddPhoto();

    }


    /**
     * index is a type id: 0 hides the mode block, 1 highlights home and shows the city row in
     * place of the address row, and 2 does the reverse. Other values change no views, but the
     * buttons are still restyled afterwards.
     */
    private void setVisibleArrow(int index) {
        //服务成熟箭头设置
        int color_n = getResColor(R.color.color_99);
        int color_p = getResColor(R.color.color_33);
        switch (index) {
            case TYPE_ID_NONE:
                ll_serve_type.setVisibility(View.GONE);
                break;
            case TYPE_ID_HOME:
                rb_0.setBackgroundResource(R.drawable.shape_btn_fabu_p);
                rb_1.setBackgroundResource(R.drawable.shape_btn_fabu_n);
                iv_0.setImageResource(R.drawable.img_serv_home_p);
                iv_1.setImageResource(R.drawable.img_serv_shop_n);
                tv_0_0.setTextColor(color_p);
                tv_0_1.setTextColor(color_p);
                tv_1_0.setTextColor(color_n);
                tv_1_1.setTextColor(color_n);

                ll_serve_type.setVisibility(View.VISIBLE);
                // With TYPE_ID_HOME = 1 this is iv_rg[0], and TYPE_ID_SHOP - 1 is iv_rg[1].
                iv_rg[TYPE_ID_HOME - 1].setVisibility(View.VISIBLE);
                iv_rg[TYPE_ID_SHOP - 1].setVisibility(View.INVISIBLE);
                ll_fwdz.setVisibility(View.GONE);
                ll_kfwcs.setVisibility(View.VISIBLE);
                break;
            case TYPE_ID_SHOP:
                rb_0.setBackgroundResource(R.drawable.shape_btn_fabu_n);
                rb_1.setBackgroundResource(R.drawable.shape_btn_fabu_p);
                iv_0.setImageResource(R.drawable.img_serv_home_n);
                iv_1.setImageResource(R.drawable.img_serv_shop_p);
                tv_0_0.setTextColor(color_n);
                tv_0_1.setTextColor(color_n);
                tv_1_0.setTextColor(color_p);
                tv_1_1.setTextColor(color_p);

                ll_serve_type.setVisibility(View.VISIBLE);
                iv_rg[TYPE_ID_HOME - 1].setVisibility(View.INVISIBLE);
                iv_rg[TYPE_ID_SHOP - 1].setVisibility(View.VISIBLE);
                ll_fwdz.setVisibility(View.VISIBLE);
                ll_kfwcs.setVisibility(View.GONE);
                break;
        }

        isShowBtn(checkDataComplete());
    }

    /**
     * Builds a JSON object mapping each parameter id to its value. price must be non-null, which
     * doCheck ensures indirectly, since tv_fwsm gets text only when a Price was set. If a
     * JSONException occurs, the entries added so far are returned.
     */
    private String getParamsPrice() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            List<PriceValue> listPv = price.getParams().getRequiredParams();
            if (listPv != null) {
                for (PriceValue pv : listPv) {
                    // org.json's put with a null value removes the key, so a required parameter
                    // without a value is left out of the object.
                    params.put(pv.getId(), pv.getValue());
                }
            }

            listPv = price.getParams().getOptionalParams();
            if (listPv != null) {
                for (PriceValue pv : listPv) {
                    String value = pv.getValue();
                    // Optional parameters are always sent, with null turned into an empty string;
                    // for example, required a=1 and optional b=null give {"a":"1","b":""}.
                    if (value == null) {
                        value = "";
                    }
                    params.put(pv.getId(), value);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 获取服务类型的json
     */
    private void doGetCategorys(final boolean isShowDialog) {
        showProgressDialog();
        // isShowDialog opens the type wheel once the list has loaded.
        ApiRequest request = new ApiRequest("/shops/categories");
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                JSONArray jsonArr = response.getArrayData().getNativeObject();
                // The array is sized to the reply, so its indices line up with the wheel rows that
                // are added to yearData in the same loop.
                categorys = new ItemCategory[jsonArr.length()];
                try {
                    for (int i = 0; i < categorys.length; i++) {
                        JSONObject json = jsonArr.getJSONObject(i);
                        categorys[i] = new ItemCategory();
                        categorys[i].id = json.optInt("id");
                        categorys[i].name = json.optString("name");
                        categorys[i].unit = json.optString("unit");
                        yearData.add(categorys[i].name);
                        // A category whose name equals category_name becomes the wheel's
                        // preselected position.
                        if (categorys[i].name.equals(category_name)) {
                            tv_fwlx.setTag(i);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
                // The progress dialog is dismissed on every outcome so that the screen does not
                // stay blocked.
                if (isShowDialog) {
                    showDateDialog();
                }
            }


            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure",
                        "code:" + response.getCode() + "message:" + response.getMessage());
                dismissProgressDialog();

                ActivityServiceEdit2.this.showToast(response.getMessage() + "");
            }
        });
    }

    private void doGetForm() {
        showProgressDialog();

        ApiRequest request = new ApiRequest("/service/modifyForm/v2");


        // The service is identified by product_id, the serviceId taken from the intent.
        request.setParam("product_id", serviceId);
        Log.d("test", request.inspect().toString());

        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.d("test", response.getResponseString());
                JSONObject json = response.getObjectData().getNativeObject();

                String name = json.optString("name");
                et_fwmc.setText(name);

                // optInt returns 0 when the key is missing, so category_id is never empty after
                // this, for example "0".
                category_id = json.optInt("category_id") + "";


                // Joins the category path with slashes, for example A, B, C gives A/B/C, appended
                // to the value category_name already holds.
                JSONArray categories = json.optJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject temp = (JSONObject) categories.opt(i);
                    if (i == categories.length() - 1) {
                        category_name += temp.optString("name");
                    } else {
                        category_name += temp.optString("name") + "/";
                    }
                }
                tv_fwlx.setText(category_name);
                // In edit mode the chooser row is hidden and the category is shown as plain text.
                ll_fwlx.setVisibility(View.GONE);
                tv_fwlx.setVisibility(View.VISIBLE);

                int intPrice = json.optInt("price");
                et_fwjg.setText(intPrice + "");
                String unit = json.optString("unit");
                tv_unit.setText("元/" + unit);


                type_id = json.optInt("type_id");
                // Restores the mode highlight and shows either the city row or the address row.
                setVisibleArrow(type_id);

                city_id = json.optString("city_id");
                tv_kfwcs.setText(json.optString("city_name") + "");

                address_id = json.optString("address_id");
                tv_fwdz.setText(json.optString("address_name") + "");

                timePre = json.optInt("hours_ahead");
                multiple = json.optBoolean("is_multiple");
                hours = json.optString("hours");
                // The selected marker appears only when the server returned a non-empty hours
                // string.
                if (hours != null && hours.length() > 0) {
                    tv_kfwsj.setText("已选择");
                }

                JSONObject params = json.optJSONObject("params");

                price = new Price();
                // Every server parameter becomes a required PriceValue holding its string value,
                // so getParamsPrice sends them back as they came unless the description screen
                // changes them.
                Iterator<String> it = params.keys();

                List<PriceValue> listPv = new ArrayList<PriceValue>();
                while (it.hasNext()) {
                    String paramKey = it.next();
                    PriceValue pv = new PriceValue();
                    pv.setId(paramKey);
                    pv.setValue(params.optString(paramKey));
                    listPv.add(pv);
                }
                PriceParams pp = new PriceParams();
                pp.setRequiredParams(listPv);
                price.setParams(pp);

                // Marks the description as filled so that doCheck accepts it without reopening
                // that screen.
                tv_fwsm.setText("已填写");


                JSONArray photos = json.optJSONArray("photos");
                try {
                    for (int i = 0; i < photos.length(); i++) {
                        JSONObject jsonTemp = photos.getJSONObject(i);
                        Item item = new Item();
                        // Server photos are not local, so the upload chain steps past them without
                        // uploading.
                        item.setLocal(false);
                        item.setPhotoID(jsonTemp.optInt("file_id"));
                        item.setPhotoPath(jsonTemp.optString("url"));
                        item.setWidth(jsonTemp.optInt("width"));
                        item.setHeight(jsonTemp.optInt("height"));
                        photoList.add(item);
                    }
                    setVisibleAddPhoto();
                    adapter.notifyDataSetChanged();
                    JSONObject videos =  json.optJSONObject("videos");
                    if(videos!=null){
                        // Only the first key of the videos object is read; its list replaces the
                        // static fileData shared with the price-description screen.
                        it = videos.keys();
                        if(it.hasNext()){
                            JSONArray arrVideos = videos.getJSONArray(it.next());
                            if (ActivityFuwudanjiaYingxiangShezhi.fileData==null) {
                                ActivityFuwudanjiaYingxiangShezhi.fileData = new ArrayList<>();
                            }else{
                                ActivityFuwudanjiaYingxiangShezhi.fileData.clear();
                            }
                            for(int i=0;i<arrVideos.length();i++){
                                JSONObject jsonTemp = arrVideos.getJSONObject(i);
                                MFile mFile = new MFile();
                                mFile.setId(jsonTemp.optString("id"));
                                mFile.setUrl(jsonTemp.optString("url"));
                                mFile.setWidth(jsonTemp.optInt("width"));
                                mFile.setHeight(jsonTemp.optInt("height"));
                                ActivityFuwudanjiaYingxiangShezhi.fileData.add(mFile);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Filling the fields fired the watchers, which set isEdit; it is cleared so that
                // an unchanged form closes without a prompt.
                isEdit = false;
                dismissProgressDialog();
            }


            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure",
                        "code:" + response.getCode() + "message:" + response.getMessage());
                dismissProgressDialog();

                ActivityServiceEdit2.this.showToast(response.getMessage() + "");
            }
        });
    }

    private String msg;
    private String url;//发布接口
    private StringBuilder sbIdImg;
    private ServImgGridAdapter adapter;
    private final int case_none = 0;
    private final int case_home = 1;
    private final int case_shop = 2;

    private void doSubmit() {
        showProgressDialog();
        // type 0 publishes and 1 modifies; msg is used only in the failure log.
        switch (type) {
            case 0:
                msg = "发布";
                url = "/service/publish/v2";
                isPublish = true;
                break;
            case 1:
                msg = "修改";
                url = "/service/modify/v2";
                isPublish = false;
                break;
        }

        ApiRequest request = new ApiRequest(url);

        if (type == 1) {
            request.setParam("product_id", serviceId);
        }
        Log.e("test","type_id="+type_id+"----city_id="+city_id);
        // Home mode sends the city, and every other mode sends the address id.
        if (type_id == TYPE_ID_HOME) {
            request.setParam("city_id", city_id);
        } else {
            request.setParam("address_id", address_id);
        }

        request.setParam("category_id", category_id);
        request.setParam("name", et_fwmc.getText().toString());//名字
        // The price is sent as an integer parsed from the field text, for example "120" gives 120.
        request.setParam("price", Integer.parseInt(et_fwjg.getText().toString()));
        request.setParam("type_id", type_id);//服务方式--1上门 2到店
        request.setParam("params", getParamsPrice());//服务说明JSON

        sbIdImg = new StringBuilder();
        for (int i = 0; i < photoList.size(); i++) {
            // Each id is followed by a comma, so ids 5 and 9 are sent as "5,9,".
            sbIdImg.append(photoList.get(i).getPhotoID()).append(",");
        }
        request.setParam("file_ids", sbIdImg.toString());

        request.setParam("hours_ahead", timePre);
        request.setParam("is_multiple", multiple ? 1 : 0);
        request.setParam("hours", hours);

        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.e("request", request.inspect().toString());
                dismissProgressDialog();
                isSummiting = false;
                JSONObject json = response.getObjectData().getNativeObject();
                // The returned id becomes serviceId, which showSuccessDialog puts into the result
                // item.
                serviceId = json.optInt("id");
                // A success callback can still carry a non-200 code, which is shown as a message
                // without closing the screen.
                if (response.getCode() == 200) {

                    if (type == 1) {
                        showSuccessDialog("修改成功！", true);
                    } else {
                        showSuccessDialog("发布成功！", true);
                    }
                    // Clears the shared video and price data only after a confirmed publish or
                    // modify.
                    ActivityFuwudanjiaYingxiangShezhi.clearData();
                } else {
                    showSuccessDialog(response.getMessage() + "", false);
                }

            }


            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                isSummiting = false;
                Log.i("failure", msg + "服务:" + response.getResponseString());
                // Re-enables the bottom button that the click handler disabled before the submit.
                bt_queding.setEnabled(true);
                showSuccessDialog("信息:" + response.getMessage(), false);


            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                isSummiting = false;
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                bt_queding.setEnabled(true);
                showToast("网络超时!");
            }
        });


    }


    @Override
    public void finish() {
        // Shared static data and the adapter's data are cleared whenever the screen closes,
        // including after a successful submit.
        ActivityFuwudanjiaYingxiangShezhi.clearData();
        if (adapter != null) {
            adapter.clearData();
        }
        super.finish();
    }

    private void showDialogLeixing() {
        // Shown instead of the category picker in edit mode, where the category cannot be changed.
        showDialogOneButton(this, "服务类型不可更改", "我知道了", true, new OnDialogButtonClickListener() {
            @Override
            public void OnLeftButtonClick(View view) {

            }

            @Override
            public void OnRightButtonClick(View view) {

            }

            @Override
            public void OnCenterButtonClick(View view) {

            }
        });
    }

    /**
     * type_id holds 0, 1 or 2 as in TYPE_ID_NONE, TYPE_ID_HOME and TYPE_ID_SHOP; positionFilter is
     * the photo index sent to the filter screen.
     */
    private int type_id = 0, positionFilter;

    private void showSuccessDialog(String message, final boolean isSuccess) {
        showDialogOneButton(ActivityServiceEdit2.this, message, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnLeftButtonClick(View view) {
                // Only a success builds the result and closes the screen; a failure message just
                // closes the dialog and leaves the form as it was.
                if (isSuccess) {
                    Intent data = new Intent();
                    ItemGuanlifabu item = new ItemGuanlifabu();
                    item.id = serviceId;
                    item.name = et_fwmc.getText().toString();
                    item.price = Integer.parseInt(et_fwjg.getText().toString());
                    item.type_id = type_id;
                    item.cover = urlCover;
                    data.putExtra("data", item);
                    data.putExtra("type", type);
                    // The item and the type go back to the caller in the Intent under result code
                    // 0.
                    setResult(0, data);
                    finish();


                }
            }

            @Override
            public void OnRightButtonClick(View view) {

            }

            @Override
            public void OnCenterButtonClick(View view) {

            }
        });
    }

    private boolean isPublish;

    /**
     * Checks fields in the same order as checkDataComplete; the first missing one shows its own
     * toast and stops the submit.
     */
    private boolean doCheck() {
        if (TextUtils.isEmpty(category_id)) {
            showToast("请选择你要发布服务的类型！");
            return false;
        } else if (et_fwmc.getText().length() == 0) {
            showToast("请填写你的服务名称！");
            return false;
        } else if (photoList.size() == 0) {
            showToast("请至少上传一张图片！");
            return false;
        } else if (tv_fwsm.getText().length() == 0) {
            showToast("请选择服务说明！");
            return false;
        } else if (et_fwjg.getText().length() == 0) {
            showToast("请输入服务价格！");
            return false;
        } else if (type_id == TYPE_ID_NONE) {
            showToast("请选择服务方式！");
            return false;
        } else {
            if (type_id == TYPE_ID_HOME) {
                if (TextUtils.isEmpty(tv_kfwcs.getText())) {
                    showToast(R.string.tip_city_select);
                    return false;
                }
            } else if (type_id == TYPE_ID_SHOP) {
                if (TextUtils.isEmpty(tv_fwdz.getText())) {
                    showToast(R.string.tip_address_select);
                    return false;
                }
            }


            return true;


        }
    }

    private void doFwlx() {
        Intent intent;
        String strType = tv_fwlx.getText().toString();
        // Without a ">" (nothing chosen yet, or a single name), CategoryEditActivity opens with
        // the current text as keyword; a full path such as A>B>C opens the list picker. Both reply
        // under TYPE_CHOOSE_SERVICE_TYPE.
        if (strType.indexOf(">") == -1) {

            intent = new Intent(this, CategoryEditActivity.class);
            intent.putExtra("keyword", strType);
        } else {
            intent = new Intent(this, ActivityServiceListCate.class);
            intent.putExtra("isChooseType", true);
        }
        startActivityForResult(intent, TYPE_CHOOSE_SERVICE_TYPE);
    }

    private void doFwsm() {


        // The description screen needs a category; any existing Price is passed along so that it
        // opens prefilled.
        if (category_id == null) {
            showToast("请选择服务类型！");
        } else {

            Intent intent = new Intent(this, ActivityFuwudanjiaYingxiangShezhi.class);
            intent.putExtra("category_id", category_id);
            if (price != null) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", price);
                intent.putExtras(mBundle);
            }
            startActivityForResult(intent, TYPE_FWSM);
        }

    }

    /**
     * Defaults for a new service, sent as hours, is_multiple (1 or 0) and hours_ahead.
     */
    private String hours = "";
    private boolean multiple = false;
    private int timePre = 0;
    /**
     * Request codes 200–203 for child screens; they do not clash with TYPE_FWLX, TYPE_FANGSHI and
     * TYPE_FWSM (0–2) or the photo codes.
     */
    private final int TYPE_SHIJIAN = 200;
    private final int TYPE_CITY_CHOOSE = 201;
    private final int TYPE_CHOOSE_SERVICE_TYPE = 202;
    private final int TYPE_ADDRESS_DETAIL = 203;
    private final int TYPE_ID_NONE = 0;
    private final int TYPE_ID_HOME = 1;
    private final int TYPE_ID_SHOP = 2;

    private void doKfwsj() {
        Intent intent = new Intent(this, ActivityJiedanshijian.class);
        // Current values are passed so that the hours screen opens with the last choice.
        intent.putExtra("hours", hours);
        intent.putExtra("multiple", multiple);
        intent.putExtra("timePre", timePre);
        startActivityForResult(intent, TYPE_SHIJIAN);
    }

    private String city_id = Constants.address_id;

    protected void doKfwcs() {
        Intent intent = new Intent(this, ActivityChooseCity.class);
        startActivityForResult(intent, TYPE_CITY_CHOOSE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The wheel position indexes categorys, so this relies on doGetCategorys having
                // loaded them; the tag keeps the position for the next time the dialog opens.
                int pos = wv_year.getCurrentItem();
                tv_fwlx.setTag(pos);
                tv_fwlx.setText(categorys[pos].name);
                category_id = categorys[pos].id + "";
                tv_unit.setText("元/" + categorys[pos].unit);
                dia.dismiss();
                break;
            case R.id.bt_queding:
            // Both publish buttons share one path; bt_queding is disabled before submitting and
            // re-enabled on failure, timeout or a failed upload.
            case R.id.right_button2:
                if (doCheck()) {
                    bt_queding.setEnabled(false);
                    doSubmitCheck();
                }
                break;
            case R.id.rb_0:
                type_id = TYPE_ID_HOME;
                setVisibleArrow(type_id);
                break;
            case R.id.rb_1:
                type_id = TYPE_ID_SHOP;
                setVisibleArrow(type_id);
                break;
            case R.id.iv_touxiang:
            case R.id.iv_touxiang2:
                doTouxiang();
                break;
            case R.id.ll_fwlx:
            case R.id.tv_fwlx:

                // In edit mode (type 1) tapping the category only explains that it cannot be
                // changed.
                if (type != 1) {
                    synchronized (this) {
                        doFwlx();
                    }
                } else {
                    showDialogLeixing();
                }

                break;
            case R.id.ll_fwsm:
                doFwsm();
                break;
            case R.id.ll_kfwsj:
                doKfwsj();
                break;
            case R.id.ll_kfwcs:
                doKfwcs();
                break;
            case R.id.ll_fwdz:
                doFwdz();
                break;

        }
    }

    private void doFwdz() {
        Intent intent = new Intent(this, ActivityAddress.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, TYPE_ADDRESS_DETAIL);
    }

    /**
     * isUploadingImg is true from doUploadImgs until the last list item has been handled or an
     * upload fails. While it
     * is set, deletions are refused and submit is deferred through isSubmitAfterUploadImg.
     */
    private volatile boolean isSubmitAfterUploadImg = false;
    private volatile boolean isUploadingImg = false;

    private void doSubmitCheck() {
        // isSummiting rejects a second submit while one is in progress.
        if (isSummiting) {
            showToast(getString(R.string.tip_submit_wait));
        } else {
            isSummiting = true;
            showProgressDialog();
            indexUploadImg = 0;
            Log.d("upload", "isUploading:" + isSubmitAfterUploadImg);
            // A running upload chain defers the submit: the chain calls doSubmit when it reaches
            // its end, and the progress dialog stays up until then.
            if (isUploadingImg) {
                // 图片仍在上传，上传完成后再提交
                isSubmitAfterUploadImg = true;
            } else {
                doSubmit();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 creates the adapter if none exists, otherwise refreshes the grid.
                case 0:
                    if (adapter == null) {
                        adapter = new ServImgGridAdapter(ActivityServiceEdit2.this, photoList, this);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case WHAT_SHOW_POP:
                    doTouxiang();
                    break;
                case ACTION_ITEM_DEL:
                    // Deletes are refused during uploads because the chain reaches items by their
                    // position in photoList.
                    if (isUploadingImg) {
                        showToast(R.string.tip_del_after_uploaded);
                    } else {
                        indexItemDel = msg.arg1;
                        showDelConfirmDialog();
                    }
                    break;
            }
        }
    };

    /**
     * True from doSubmitCheck until a submit callback arrives or an upload fails.
     */
    private boolean isSummiting;

    private void doUploadImgs() {
        // A second request during a chain sets isUploadAgain, so the chain restarts from index 0
        // after its last item and picks up items added in the meantime.
        if (isUploadingImg) {
            isUploadAgain = true;
            return;
        }
        isUploadingImg = true;
        indexUploadImg = 0;
        // photoList must not be empty here, because the chain starts with get(0); every caller
        // adds an item first.
        uploadtouxiang(photoList.get(indexUploadImg));
    }

    private boolean isUploadAgain;

    private void onUploadImgFail() {
        // Ends the chain and drops any deferred submit so that the user can try again.
        isUploadingImg = false;
        if (isSubmitAfterUploadImg) {
            isSubmitAfterUploadImg = false;
            isSummiting = false;
        }
        dismissProgressDialog();
        bt_queding.setEnabled(true);
        showSuccessDialog("上传图片失败！", false);
    }

    private void uploadtouxiang(final Item itemDataImg) {
        // Only local, not yet uploaded items are sent. For example, with [server photo, local A,
        // local B], index 0 is skipped, A uploads, and its onDone advances to B; after B the chain
        // ends.
        if (itemDataImg.isLocal() && !itemDataImg.isUploaded()) {
            HangUploadItem uploadItem = new HangUploadItem(itemDataImg.getPhotoPath());

            uploadItem.setDelegate(new UploadingDelegate() {

                @Override
                public void onChangeProgress(UploadItem item) {
                    Log.e("upload", "Progress: " + item.getProgress());

                }

                @Override
                public void onStart(UploadItem item) {
                    Log.e("upload", "start:" + item.getLocalFile());
                }

                @Override
                public void onDone(UploadItem item) {
                    Log.e("upload", "done:" + item.getResponseString());

                    try {
                        // The reply must hold a data object with an int id; without one a
                        // JSONException is thrown and the chain takes the failure path.
                        JSONObject data = new JSONObject(item.getResponseString()).getJSONObject("data");
                        id = data.getInt("id");
                        itemDataImg.setPhotoID(id);
                        itemDataImg.setIsUploaded(true);
                        urlCover = data.optString("url");
                        // The item now points at the server URL, which also makes it eligible for
                        // the filter screen.
                        itemDataImg.setPhotoPath(urlCover);
                        itemDataImg.setWidth(data.optInt("width"));
                        itemDataImg.setHeight(data.optInt("height"));
                        // Advances while items remain; at the last item it either restarts for
                        // items added meanwhile or finishes.
                        if (indexUploadImg < photoList.size() - 1) {
                            indexUploadImg++;
                            uploadtouxiang(photoList.get(indexUploadImg));
                        } else if (isUploadAgain) {
                            isUploadAgain = false;
                            indexUploadImg = 0;
                            uploadtouxiang(photoList.get(indexUploadImg));
                        } else {
                            //所有图片上传完成
                            if (isSubmitAfterUploadImg) {
                                // doSubmit runs before isUploadingImg is cleared, after the last
                                // item has its server id.
                                doSubmit();
                            }
                            isUploadingImg = false;
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        onUploadImgFail();
                    }

                }

                @Override
                public void onFail(UploadItem item) {
                    Log.e("UPLOAD", "fail:" + item.getResponseString());
                    onUploadImgFail();
                }

            });

            uploadItem.startUploading();

        } else {
            // Items already on the server are stepped past at once by recursion, without a network
            // call.
            if (indexUploadImg < photoList.size() - 1) {
                indexUploadImg++;
                uploadtouxiang(photoList.get(indexUploadImg));
            } else if (isUploadAgain) {
                isUploadAgain = false;
                indexUploadImg = 0;
                uploadtouxiang(photoList.get(indexUploadImg));
            } else {
                //所有图片上传完成
                if (isSubmitAfterUploadImg) {
                    doSubmit();
                }
                isUploadingImg = false;
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the mode, the service id, the static adWidth and the pending camera file name if
        // the activity is recreated, for example while the camera app is in front.
        outState.putInt("type", type);
        outState.putInt("serviceId", serviceId);
        outState.putInt("adWidth", Constants.adWidth);
        outState.putString("localPhotoName", localPhotoName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        type = savedInstanceState.getInt("type", 0);
        serviceId = savedInstanceState.getInt("serviceId", 0);
        // adWidth falls back to 0 when the bundle has no value for it.
        Constants.adWidth = savedInstanceState.getInt("adWidth", 0);
        localPhotoName = savedInstanceState.getString("localPhotoName");
    }

    private AlertDialog dia;
    private String parent_id;
    /**
     * Request codes whose replies set the category, the mode type_id and the Price respectively.
     */
    private final int TYPE_FWLX = 0, TYPE_FANGSHI = 1, TYPE_FWSM = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is handled before the data check, because a capture into EXTRA_OUTPUT
        // may return no Intent; its request code matches no case in the switch below.
        if (requestCode == PIC_SELECT_CAMERA) {
            if (resultCode != RESULT_OK) {
                return;
            } else if (localPhotoName == null) {
                showToast("拍照出错了！");
                return;
            } else {
                Item item = new Item();
                // The local index serves as a temporary id until the upload replaces it with the
                // server file id.
                item.setPhotoID(localPhotoIndex);
                item.setPhotoPath(localPhotoName);
                localPhotoIndex++;
                photoList.add(item);
                setVisibleAddPhoto();
                adapter.notifyDataSetChanged();
                doUploadImgs();
            }
        }
        // Every other reply needs an Intent; a child that returns none changes nothing.
        if (data != null) {
            switch (requestCode) {
                case TYPE_FWLX:
                    String str = data.getStringExtra("value");
                    tv_fwlx.setText(str);
                    parent_id = data.getStringExtra("parent_id");
                    category_id = data.getStringExtra("category_id");
                    unit = data.getStringExtra("unit");
                    break;
                case TYPE_FANGSHI:
                    type_id = data.getIntExtra("type_id", 0);
                    break;
                case TYPE_FWSM:
                    Bundle mBundle = data.getExtras();
                    price = (Price) mBundle.getSerializable("data");
                    if (price != null) {
                        tv_fwsm.setText("已填写");
                    } else {
                        tv_fwsm.setText("");
                    }
                    break;

                case FILTER_PHOTO:
                    String pathPhoto = data.getStringExtra("pathFilter");
                    // Replaces the filtered item's path with the new local file and marks it local
                    // and not uploaded, so that the chain uploads it again and gives it a new
                    // server id.
                    Item item = photoList.get(positionFilter);
                    Log.d("upload", "filePath:" + pathPhoto);
                    item.setIsUploaded(false);
                    item.setLocal(true);
                    item.setPhotoPath(pathPhoto);
                    adapter.notifyDataSetChanged();
                    doUploadImgs();
                    break;
                // The picture-source popup reports its choice through the result code. It must
                // return a non-null Intent to reach this case.
                case PIC_SELECT_MENU:
                    switch (resultCode) {
                        case PIC_SELECT_CAMERA:
                            doPaizhao();
                            break;
                        case PIC_SELECT_PHOTO:
                            doPickPhotoFromGallery();
                            break;
                    }
                    break;
                case PIC_VIEW_CODE:
                    ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
                    if (deleteIndex.size() > 0) {
                        // Removing from the end of the list first keeps the earlier indices valid
                        // when they are listed in ascending order; the (int) cast selects remove
                        // by index rather than remove by object.
                        for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                            photoList.remove((int) deleteIndex.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;

                case PHOTO_PICKED_WITH_DATA:
                    // Picked items are appended after the existing photos, and an upload starts
                    // only if at least one item came back.
                    ArrayList<Item> tempFiles = data.getParcelableArrayListExtra("fileNames");
                    for (int i = 0; i < tempFiles.size(); i++) {
                        photoList.add(tempFiles.get(i));
                        Log.d("upload", "imgPath:" + tempFiles.get(i).getPhotoPath());
                    }
                    adapter.notifyDataSetChanged();
                    if (tempFiles.size() > 0) {
                        doUploadImgs();
                    }
                    break;
                case m2sCode:
                    // The bitmap arrives in the data extra; it is shown and stored under
                    // imgSavePath.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                        iv_touxiang.setImageBitmap(photo);
                        Utils.saveTouxiang(ActivityServiceEdit2.this, photo);
                        Utils.saveBitmap(photo, imgSavePath);
                    }
                    break;
                case TYPE_SHIJIAN:
                    hours = data.getStringExtra("hours");
                    multiple = data.getBooleanExtra("multiple", false);
                    timePre = data.getIntExtra("timePre", 0);
                    tv_kfwsj.setText("已选择");
                    break;
                case TYPE_CITY_CHOOSE:
                    // The name is shown, and the id becomes city_id, which is sent only in home
                    // mode.
                    Address temp = (Address) data.getSerializableExtra("address");
                    tv_kfwcs.setText(temp.getName());//name
                    city_id = temp.getId();//id
                    Log.e("test","city_id_temp"+city_id);
                    break;
                case TYPE_CHOOSE_SERVICE_TYPE:
                    boolean isAdd = data.getBooleanExtra("isAdd", false);
                    // isAdd returns a single name, id and unit; otherwise the three levels arrive
                    // as separate ServiceType objects.
                    if (isAdd) {
                        tv_fwlx.setText(data.getStringExtra("name"));
                        category_id = "" + data.getStringExtra("id");
                        tv_unit.setText("元/" + data.getStringExtra("unit"));
                    } else {
                        ServiceType serviceTypeParent = (ServiceType) data.getSerializableExtra("ServiceTypeParent");
                        ServiceType serviceTypeHead = (ServiceType) data.getSerializableExtra("ServiceTypeHead");
                        ServiceType serviceType = (ServiceType) data.getSerializableExtra("ServiceType");
                        //设置值
                        String unit = serviceType.getUnit();
                        if (unit != null && unit.length() > 0) {
                            // A single leading space is dropped from the unit, for example " 次"
                            // becomes 元/次; an empty unit gives 元/.
                            if (unit.charAt(0) == ' ') {
                                tv_unit.setText("元/" + unit.substring(1));
                            } else {
                                tv_unit.setText("元/" + unit);
                            }
                        } else {
                            tv_unit.setText("元/");
                        }
                        // Shows the path joined with ">", which makes the next tap on the category
                        // open the list picker in doFwlx.
                        tv_fwlx.setText(serviceTypeParent.getName() + ">" + serviceTypeHead.getName() + ">" + serviceType.getName());
                        category_id = serviceType.getId();
                    }
                    ll_fwlx.setVisibility(View.GONE);
                    tv_fwlx.setVisibility(View.VISIBLE);
                    break;
                case TYPE_ADDRESS_DETAIL:
                    // The full address is shown, and its id is sent as address_id in shop mode.
                    address = (Address) data.getSerializableExtra("data");
                    tv_fwdz.setText(address.getFull());
                    address_id = address.getId();
                    break;
                default:
                    break;

            }
            // After every reply that carries data, the buttons are restyled and the photo area is
            // resized to the current list.
            isShowBtn(checkDataComplete());

            setVisibleAddPhoto();
        }
    }


}

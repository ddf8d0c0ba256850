/*
 * Lets the user compose a topic post from text, photos, an anonymous flag and a picked location,
 * then publishes it through TopicApi and hands the server's reply back to the caller. Photos come
 * from the camera or a gallery. Each file is uploaded at once with HangUploadItem, and the
 * returned file id is stored on the MFile shown in the grid. dataPhoto is shared by the grid
 * adapter, the upload callbacks and submission. It keeps an empty placeholder MFile as its last
 * entry; checkData strips it before publishing, and every path that does not finish the activity
 * puts it back. request_photo_type must be set before a picker or camera is launched, because the
 * result and upload steps branch on it.
 */
package cn.weldatra.app.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.topic.adapter.PhotoViewAdapter;
import cn.weldatra.app.topic.api.TopicApi;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;
import cn.weldatra.app.view.PullToZoomScrollViewEx;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPublishActivity extends BaseActivity {
    /**
     * Icons for the location row: the normal one while the picked place has no name, the selected
     * one once it has a name.
     */
    private static final int locationNormalRes = R.drawable.icon_location_normal;
    private static final int locationSelectedRes = R.drawable.icon_location_selected;
    /**
     * REQUEST_PHOTO_GV is both the image value of request_photo_type and the request code of the
     * gallery image pick. REQUEST_VIDEO is only a request_photo_type value, since video results
     * return under BaseKey codes.
     */
    private static final int REQUEST_PHOTO_GV = 2;
    private static final int REQUEST_VIDEO = 3;

    private TextView left_1, right_1;
    private View headView, contentView, zoomView;

    private EditText edt_content;
    private GridView gv_photo;
    private CheckBox cb_anonymous;
    private View layout_location;
    private ImageView img_location;
    private TextView tv_location_title;

    private PullToZoomScrollViewEx sv;

    private PhotoViewAdapter adapterPhoto;
    private List<MFile> dataPhoto;
    /**
     * Empty MFile kept as the last entry of dataPhoto; uploads are inserted in front of it, and
     * checkData removes it before the photos go onto the topic.
     */
    private MFile fileTemp;
    /**
     * Set by doAddPhoto or showPhotoPopWindow; read by the popup buttons, doUpload, doUploadFile
     * and the upload's onDone to choose between the image and video branches.
     */
    private int request_photo_type;

    /**
     * Camera target path, written just before the camera is launched and read again when its
     * result returns. Because it is static, it is shared by every instance of this activity.
     */
    private static File uploadFile;
    /**
     * Grid entry of the upload in progress. onDone writes its file id and removeUploadPhoto takes
     * it out again. Only one is tracked, so each new upload replaces the reference.
     */
    private MFile uploadMFile;

    private String uploadType;

    private ArrayList<String> mSelectPath;

    private PopupWindow pop;
    private View view_pop_upload;
    private Button btn_camera, btn_local, btn_cancel;

    private Topic topic;
    private String content;
    private boolean isAnonymous;
    /**
     * Null until a place comes back from the location picker; refreshViewData leaves the location
     * row untouched while it is null.
     */
    private Address address;

    private boolean isLimitWord, isLimitPhoto;
    /**
     * Set by any text change or any successful activity result; while it is true, back asks for
     * confirmation instead of leaving.
     */
    private boolean isEdit;

    /**
     * Handles no messages itself; it is used only through post and postDelayed to run UI updates
     * from the upload callbacks on the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setKeyboard(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_publish);
        setCenterTitle(getString(R.string.title_activity_topic_publish));
        super.setTitleLeftButtonVisibility(false);
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");

        isEdit = false;

        topic = new Topic();
        // Order matters here. setClick attaches listeners to views that initView looks up.
        // initData calls refreshViewData, which reads right_1 and edt_content. buildPhotoPopWindow
        // inflates view_pop_upload, which must not be null when buildPopWindow receives it on the
        // next step.
        initView();
        setClick();
        initData();
        buildPhotoPopWindow();

        pop = buildPopWindow(view_pop_upload, true);
    }

    @Override
    public void onBackPressed() {
        if (isEdit) {
            showBackDialog(this, getString(R.string.tips_topic_publish_exit),
                    getString(R.string.cancel), getString(R.string.Ensure));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Any successful result counts as an edit, including a location pick.
            isEdit = true;
            switch (requestCode) {
                case 1:
                    // Request code 1 returns a list of paths under "select_result". Only the first
                    // entry is uploaded, with request_photo_type still holding the value
                    // doAddPhoto set.
                    mSelectPath = data
                            .getStringArrayListExtra("select_result");
                    uploadFile = new File(mSelectPath.get(0));
                    Log.i("Select", uploadFile.getAbsolutePath());
                    doUpload(uploadFile);
                    break;
                case REQUEST_PHOTO_GV:
                // REQUEST_PHOTO_GV and REQUEST_LOCAL_VIDEO are the gallery picks for image and
                // video; the chosen Uri is turned into a file path.
                case BaseKey.REQUEST_LOCAL_VIDEO:
                    if (data != null) {
                        // Any exception from resolving the Uri or starting the upload shows a
                        // read-failure toast, and nothing is added to the grid.
                        try {
                            Uri originalUri = data.getData();
                            String path = BaseUtils.getUriPath(this, originalUri);
                            uploadFile = new File(path);
                            Log.i("Local", uploadFile.getAbsolutePath());
                            doUpload(uploadFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("文件读取失败");
                        }
                    }
                    break;
                // REQUEST_CAMERA and REQUEST_CAMERA_VIDEO are the camera captures. They carry no
                // path back, so they rely on uploadFile having been set when the camera was
                // launched.
                case BaseKey.REQUEST_CAMERA:
                case BaseKey.REQUEST_CAMERA_VIDEO:
                    Log.i("Camera", uploadFile.getAbsolutePath());
                    doUpload(uploadFile);
                    break;
                case BaseKey.REQUEST_LOCATION:
                    // The location picker returns an Address as JSON under the bundle key "data".
                    // Its name and coordinates are copied onto topic, and the location row is
                    // redrawn.
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null && topic != null) {
                        address = JSON.parseObject(bundle.getString("data"), Address.class);
                        topic.setPlace(address.getName());
                        topic.setMap_lat(address.getLocation().getLat());
                        topic.setMap_lng(address.getLocation().getLng());
                        refreshViewData();
                    }
                    break;
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden if the press lands outside the focused EditText. The
        // event is still dispatched normally, so the tapped view receives it.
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
        // When no view in the window consumed the event, the activity's own onTouchEvent gets it,
        // as in the default dispatch.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press falls outside its
     * rectangle, using window coordinates for both.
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
            // Example: an EditText at window position (40, 200), sized 600x120, keeps presses with
            // 40 < x < 640 and 200 < y < 320. A press at (100, 400) returns true. Points exactly
            // on an edge count as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or focus on something that is not an EditText, the keyboard is
        // left alone.
        return false;

    }

    private void initView() {
        left_1 = getLeftTextView();
        left_1.setVisibility(View.VISIBLE);
        left_1.setText(getString(R.string.cancel));

        right_1 = getRightTextView();
        right_1.setVisibility(View.VISIBLE);
        right_1.setText(getString(R.string.publish_topic));
        right_1.setTextColor(getResources().getColor(R.color.red_new));

        // The three parts are inflated separately and handed to PullToZoomScrollViewEx as its
        // header, zoom and scrolling content.
        headView = View.inflate(this, R.layout.layout_activity_topic_publish_head, null);
        zoomView = View.inflate(this, R.layout.layout_activity_topic_publish_zoom, null);
        contentView = View.inflate(this, R.layout.layout_activity_topic_publish_content, null);

        edt_content = (EditText) headView.findViewById(R.id.edt_content);
        gv_photo = (GridView) contentView.findViewById(R.id.gv_photo);
        cb_anonymous = (CheckBox) contentView.findViewById(R.id.cb_anonymous);

        layout_location = contentView.findViewById(R.id.layout_location);
        tv_location_title = (TextView) contentView.findViewById(R.id.tv_location_title);
        img_location = (ImageView) contentView.findViewById(R.id.img_location);

        // setCompoundDrawables draws nothing unless bounds are set, so the tick icon is sized here
        // to a scaled 50 by 50.
        Drawable rightDrawable = getResources()
                .getDrawable(R.drawable.selector_tick_round);
        rightDrawable.setBounds(0, 0, BaseUtils.getAutoSize(this, 50),
                BaseUtils.getAutoSize(this, 50));
        cb_anonymous.setCompoundDrawables(null, null, rightDrawable, null);


        sv = (PullToZoomScrollViewEx) findViewById(R.id.sv);

        sv.setHeaderView(headView);
        sv.setZoomView(zoomView);
        sv.setScrollContentView(contentView);


        // measure(0, 0) means UNSPECIFIED in both directions. It gives the header's natural height
        // before layout, and the header is then given that height at full screen width.
        headView.measure(0, 0);

        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(getScreenWidth(), headView.getMeasuredHeight());
        sv.setHeaderLayoutParams(headLayoutParams);
        sv.setParallax(false);
    }

    private void setClick() {
        left_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        right_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before validation. checkData always removes the
                // placeholder, so a failed check must restore it for the grid to keep its editing
                // shape.
                showProgressDialog(false);
                if (checkData()) {
                    doSubmit();
                } else {
                    dismissProgressDialog();
                    dataPhoto.add(fileTemp);
                }
            }
        });

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke marks the form as edited and recolours the publish button.
                isEdit = true;
                refreshViewData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layout_location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current address, which is null until one has been picked.
                doLocation(address);
            }
        });
    }

    private void initData() {
        fileTemp = new MFile();
        dataPhoto = new ArrayList<MFile>();
        dataPhoto.add(fileTemp);

        // Each grid cell is a scaled 236 by 236; the adapter reports add and delete taps back
        // through the two listeners below.
        adapterPhoto = new PhotoViewAdapter(this, dataPhoto, BaseUtils.getAutoSize(this, 236), BaseUtils.getAutoSize(this, 236));
        gv_photo.setAdapter(adapterPhoto);

        adapterPhoto.setOnPhotoAddListener(new PhotoViewAdapter.OnPhotoAddListener() {
            @Override
            public void onAddClick() {
                doAddPhoto();
            }
        });

        adapterPhoto.setOnDeleteListener(new PhotoViewAdapter.OnDeleteListener() {
            @Override
            public void onDeltet(int position) {
                doDelPhoto(position);
            }
        });

        // Starts with empty text and only the placeholder, so the publish button begins grey.
        refreshViewData();
    }

    private void refreshViewData(){
        // An address with an empty name shows the default location text and the normal icon.
        if(address != null){
            String title = address.getName();
            tv_location_title.setText(TextUtils.isEmpty(title) ? getString(R.string.default_location_topic_publish) : title);
            img_location.setImageResource(TextUtils.isEmpty(title) ? locationNormalRes : locationSelectedRes);
        }
        // A size of 1 means only the placeholder is present. For example, empty text with
        // [placeholder] turns the publish button grey, while empty text with [photo, placeholder]
        // turns it red. The colour changes but the button stays clickable.
        if (TextUtils.isEmpty(edt_content.getText()) && dataPhoto.size() == 1) {
            right_1.setTextColor(getResources().getColor(R.color.color_99));
        } else {
            right_1.setTextColor(getResources().getColor(R.color.red_new));
        }
    }

    private boolean checkData() {
        boolean passed = false;

        // Strips the placeholder so the topic carries only real entries; the caller must put it
        // back unless the activity finishes.
        dataPhoto.remove(fileTemp);
        topic.setPhotos(dataPhoto);

        content = edt_content.getText().toString();
        topic.setBody(content);

        isAnonymous = cb_anonymous.isChecked();
        topic.setIs_anonymous(isAnonymous);

        // With both text and photos empty, a prompt is shown and passed stays false.
        if (TextUtils.isEmpty(content) && BaseUtils.isEmptyList(dataPhoto)) {
            showDialogOneButtonDefault(this, "请填写动态内容", true);
        } else {
            // Both flags are cleared just before the checks, so the 20-character and
            // required-photo checks never fire, and any post with text or a photo passes.
            isLimitWord = false;
            isLimitPhoto = false;
            Log.e("isLimitWord", "" + isLimitWord);
            Log.e("isLimitPhoto", "" + isLimitPhoto);
            if (isLimitWord && content.length() < 20) {
                showDialogOneButtonDefault(this, "内容必须大于20字哟~", true);
            } else if (isLimitPhoto && dataPhoto.size() <= 0) {
                showDialogOneButtonDefault(this, "必须上传图片哟~", true);
            } else {
                passed = true;
            }
        }
        return passed;
    }

    private void doSubmit() {
        // Opens the progress dialog again, although the publish click has already shown it.
        showProgressDialog(false);
        TopicApi.doPublish(topic, new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                // The server's data object is serialized into the result bundle under "data" and
                // returned with RESULT_OK before the activity finishes.
                JSONObject obj = response.getObjectData().getNativeObject();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("data", obj.toString());
                intent.putExtra("bundle", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicPublishActivity.this, response.getMessage(), false);
                // The post was not published, so the placeholder goes back and the form can be
                // edited and submitted again.
                dataPhoto.add(fileTemp);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                // A timeout is handled like a failure: the dialog closes, a load-failure message
                // shows and the placeholder is restored.
                showDialogOneButtonDefault(TopicPublishActivity.this, getString(R.string.prompt_content_load_faile), false);
                dataPhoto.add(fileTemp);
            }
        });
    }

    private void buildPhotoPopWindow() {
        view_pop_upload = View.inflate(this, R.layout.layout_pop_photo, null);
        btn_camera = (Button) view_pop_upload.findViewById(R.id.btn_camera);
        btn_local = (Button) view_pop_upload.findViewById(R.id.btn_local);
        btn_cancel = (Button) view_pop_upload.findViewById(R.id.btn_cancel);

        btn_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // request_photo_type picks the kind of capture. Camera output goes to a
                // timestamped file in BaseInfo.savePath, and that file is what the camera result
                // uploads.
                switch (request_photo_type) {
                    case REQUEST_PHOTO_GV:
                        Intent intentImage = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        uploadFile = new File(BaseInfo.savePath, System.currentTimeMillis() + ".jpg");
                        Uri imageUri = Uri.fromFile(uploadFile);
                        intentImage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intentImage, BaseKey.REQUEST_CAMERA);
                        break;
                    case REQUEST_VIDEO:
                        Intent intentVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        uploadFile = new File(BaseInfo.savePath, System.currentTimeMillis() + ".mp4");
                        Uri videoUri = Uri.fromFile(uploadFile);
                        intentVideo.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                        // A value of 1 for EXTRA_VIDEO_QUALITY asks the camera for high-quality
                        // video.
                        intentVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intentVideo, BaseKey.REQUEST_CAMERA_VIDEO);
                        break;

                    default:
                        break;
                }
                // The popup closes whichever branch ran, including an unknown type that launched
                // nothing.
                dismissPopWindow();
            }
        });

        btn_local.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (request_photo_type) {
                    case REQUEST_PHOTO_GV:
                        Intent getImage = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // setType clears the data Uri given to the constructor, so the pick is
                        // resolved by MIME type alone.
                        getImage.setType("image/*");
                        startActivityForResult(getImage, REQUEST_PHOTO_GV);
                        break;
                    case REQUEST_VIDEO:
                        Intent getVideo = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getVideo.setType("video/*");
                        // The gallery video result comes back under REQUEST_LOCAL_VIDEO and is
                        // handled together with the gallery image pick.
                        startActivityForResult(getVideo, BaseKey.REQUEST_LOCAL_VIDEO);
                        break;

                    default:
                        break;
                }
                dismissPopWindow();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        // Measures the popup content at its natural size before buildPopWindow receives it.
        view_pop_upload.measure(0, 0);
    }

    private void showPhotoPopWindow(int request_photo_type) {
        // Stores the kind of pick so the camera and gallery buttons know which intent to launch.
        this.request_photo_type = request_photo_type;
        showBGTran50();
        showPopWindow(sv, Gravity.BOTTOM, 0, 0);
    }

    private void doUpload(File file) {
        // Maps the pick kind to the upload type string; any other value leaves uploadType as it
        // was.
        switch (request_photo_type) {
            case REQUEST_PHOTO_GV:
                uploadType = "photo";
                break;
            case REQUEST_VIDEO:
                uploadType = "video";
                break;
            default:
                break;
        }
        doUploadFile(file);
    }

    private void doUploadFile(File file) {
        showProgressDialog("正在准备上传文件...", false);
        String url = "file://" + file.getAbsolutePath();
        uploadMFile = new MFile();
        switch (request_photo_type) {
            case REQUEST_PHOTO_GV:
                Log.i("REQUEST_PHOTO_GV", "REQUEST_PHOTO_GV");
                uploadMFile.setUrl(url);
                uploadMFile.setShowDel(true);
                // Inserts in front of the placeholder, which is assumed to be last. For example,
                // [A, placeholder] of size 2 inserts at index 1 and becomes [A, new, placeholder].
                dataPhoto.add(dataPhoto.size() - 1, uploadMFile);
                adapterPhoto.notifyDataSetChanged();
                break;
            default:
                break;
        }

        // The upload starts only after the grid entry exists, so the callbacks below can update or
        // remove uploadMFile.
        HangUploadItem uploadItem = new HangUploadItem(file.getAbsolutePath());
        showProgressDialog("加载数据中...");
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onChangeProgress(UploadItem item) {
                Log.e("UPLOAD", "Progress: " + item.getProgress());
                final float progress = item.getProgress();
                // Progress is applied through handler.post so the dialog changes on the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is a fraction. For example, 0.374 becomes 37 and shows "37%".
                        // At 100 or above, a transcoding message replaces the percentage, and
                        // negative values change nothing.
                        int prog = (int) (progress * 100);
                        if (prog >= 0) {
                            String tips = "上传中\n" + prog + "%";
                            if (prog >= 100) {
                                tips = "服务器转码中~";
                            }
                            showProgressDialog(tips, false);
                        }
                    }
                });

            }

            @Override
            public void onStart(UploadItem item) {
                Log.e("UPLOAD", "start:" + item.getLocalFile());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onDone(UploadItem item) {
                Log.e("UPLOAD", "done:" + item.getResponseString());
                try {
                    // The response is expected to hold a code and a data object with id and url. A
                    // code other than 200, or unparseable JSON, is treated as a failed upload.
                    JSONObject json = new JSONObject(item.getResponseString());
                    JSONObject obj = json.optJSONObject("data");
                    if (json.optInt("code") != 200) {
                        onFail(item);
                        return;
                    }
                    String file_id = obj.optString("id");
                    String url = obj.optString("url");

                    // The REQUEST_VIDEO branch has no break, so it continues into the photo
                    // branch, and uploadMFile receives the file id in both cases.
                    switch (request_photo_type) {
                        case REQUEST_VIDEO:
                            MFile temp = new MFile();
                            temp.setUrl(url);
                        case REQUEST_PHOTO_GV:
                            uploadMFile.setFile_id(file_id);
                            dismissProgressDialog();
                            showToast("上传成功");
                            break;
                    }
                    // Redraws the publish button now that the upload has finished.
                    refreshViewData();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    onFail(item);
                }
            }

            @Override
            public void onFail(UploadItem item) {
                Log.e("UPLOAD", "fail:" + item.getResponseString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.net_over_time));
                    }
                });
                // The failed upload's grid entry is taken out, and the progress dialog closes.
                removeUploadPhoto();
                dismissProgressDialog();
            }
        });

        uploadItem.startUploading();
    }

    private void removeUploadPhoto() {
        // The removal and adapter refresh run on the handler's thread 50 ms later and target
        // whatever uploadMFile refers to at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataPhoto.remove(uploadMFile);
                adapterPhoto.notifyDataSetChanged();
            }
        }, 50);
    }

    private void doAddPhoto() {
        // dataPhoto includes the placeholder, so a size of 10 means 9 real photos plus the
        // placeholder, which is the point where no further photo is allowed.
        if (dataPhoto.size() >= 10) {
            showDialogOneButtonDefault(this, "最多上传9张图片哟~", true);
        } else {
            request_photo_type = REQUEST_PHOTO_GV;
            doSelectPhotoSingle();
        }
    }

    private void doDelPhoto(int position) {
        // The position comes from the adapter. The entry at that position is removed from the
        // shared list, and the grid is refreshed.
        MFile temp = dataPhoto.get(position);
        dataPhoto.remove(temp);
        adapterPhoto.notifyDataSetChanged();
        showToast("删除成功");
    }
}

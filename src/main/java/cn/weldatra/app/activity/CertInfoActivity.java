/*
 * Shows one certificate for viewing or editing, uploads its two photos and submits it to the
 * server. onCreate restores a pending photo file, reads the cert and the target text from the
 * intent's "bundle" extra, decides from the cert state whether the screen is editable, and then
 * runs initView, setListener and initData in that order. The cert object is the shared state:
 * resetViewData copies it into the fields, uploads put file entries into its file list, checkData
 * copies the fields back into it, and doSubmit posts it and returns it to the caller as JSON.
 * isEdit records unsaved changes so that leaving the screen can ask first.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.user.Cert;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书信息
 */
public class CertInfoActivity extends BaseActivity {

    @InjectView(R.id.layout_name)
    public View layout_name;                        // 编辑证书名称布局
    @InjectView(R.id.edt_name)
    public EditText edt_name;                       // 证书名称
    @InjectView(R.id.tv_name_tips)
    public TextView tv_name_tips;                   // 证书名称tips
    @InjectView(R.id.edt_org)
    public EditText edt_org;                        // 发证机构/发证企业
    @InjectView(R.id.tv_org_tips)
    public TextView tv_org_tips;                    // 发证机构/发证企业 tips
    @InjectView(R.id.edt_target)
    public EditText edt_target;                     // 适用对象
    @InjectView(R.id.tv_target_tips)
    public TextView tv_target_tips;                 // 适用对象 tips
    @InjectView(R.id.edt_num)
    public EditText edt_num;                        // 证书编号
    @InjectView(R.id.tv_num_tips)
    public TextView tv_num_tips;                    // 证书编号 tips
    @InjectView(R.id.edt_desc)
    public EditText edt_desc;                       // 证书描述
    @InjectView(R.id.img_add_photo)
    public ImageView img_add_photo;                 // 添加证书照片正面照
    @InjectView(R.id.img_add_photo_hold)
    public ImageView img_add_photo_hold;            // 添加手持照
    @InjectView(R.id.btn_submit)
    public Button btn_submit;                       //提交

    /**
     * Built once in initView. setListener attaches its dismiss listener, so initView has to run
     * first.
     */
    private PopupWindow pop_photo_upload;        // 照片上传
    /**
     * The photo currently being picked or uploaded. It is set before the camera starts or after a
     * gallery pick, and it survives activity recreation through onSaveInstanceState.
     */
    private File uploadFile;
    /**
     * Local files last chosen for each slot; they are only used to show a preview before the
     * upload finishes.
     */
    private File uploadFilePhoto;
    private File uploadFilePhotoHold;
    /**
     * Server id from the most recent successful upload, copied into the front or handheld id for
     * the slot that was uploaded.
     */
    private String uploadFile_id;
    /**
     * checkData requires both ids before a submit. They are filled from the cert's file list or
     * from a finished upload.
     */
    private String uploadFilePhoto_id;
    private String uploadFilePhotoHold_id;
    /**
     * Slot for the next picked photo, set by the image click listeners and read again when the
     * picker returns. It is saved and restored together with uploadFile.
     */
    private int photo_type;
    private static final int PHOTO_TYPE_PHOTO = 1;
    private static final int PHOTO_TYPE_PHOTO_HOLD = 2;
    /**
     * isEdit is set by any text change or photo pick and cleared after the detail load. canEdit is
     * fixed in onCreate from the cert state.
     */
    private boolean isEdit;
    private boolean canEdit;

    /**
     * Request codes routed in onActivityResult. Their values overlap with the PHOTO_TYPE
     * constants, but the two sets are never compared with each other.
     */
    private static final int REQUEST_CERT_NAME_EDIT = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_LOCAL = 3;

    /**
     * Shown in edt_target when the cert has no real_name of its own.
     */
    private String target;                              // 适用对象
    private Cert cert;
    /**
     * Once resetViewData has run, this is the same list object as cert.getFiles(), so changes made
     * here are what doSubmit sends. Index 0 is the front photo and index 1 the handheld photo.
     */
    private List<MFile> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state only when a photo was pending, so a camera result that arrives after the
        // activity is recreated still finds its file and its slot.
        if (savedInstanceState != null && savedInstanceState.getString("uploadFile") != null) {
            uploadFile = new File(savedInstanceState.getString("uploadFile"));
            photo_type = savedInstanceState.getInt("photo_type");
        }
        setContentView(R.layout.activity_cert_info);

        setCenterTitle(getResString(R.string.label_activity_cert_info));
        super.setTitleLeftButtonVisibility(true);
        // Views must be injected before initView and setListener touch them.
        ButterKnife.inject(this);

        // The "data" string is the cert as JSON. An empty or missing value starts a new, empty
        // cert.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            target = bundle.getString("target");
            String data = bundle.getString("data", "");
            if (!TextUtils.isEmpty(data)) {
                cert = JSON.parseObject(data, Cert.class);
            } else {
                cert = new Cert();
            }
        }
        // STATE_SUCCESS and STATE_LOADING open the screen read-only and every other state is
        // editable. A successful submit sets STATE_LOADING, so a cert that was just sent reopens
        // read-only.
        switch (cert.getState()) {
            case GrowthCenterActivity.STATE_SUCCESS:
            case GrowthCenterActivity.STATE_LOADING:
                canEdit = false;
                break;
            default:
                canEdit = true;
                break;
        }
        // setListener needs pop_photo_upload, which initView builds. initData may later replace
        // the values that resetViewData put on screen.
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no photo is pending, and onCreate then skips the restore as well.
        if (uploadFile != null) {
            outState.putString("uploadFile", uploadFile.getAbsolutePath());
            outState.putInt("photo_type", photo_type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and nothing is uploaded for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CERT_NAME_EDIT:            // 证书名称
                    // The chosen type's id becomes the cert's type_id and its name becomes the
                    // cert name, and then every field is redrawn from cert.
                    Cert tempCert = JSON.parseObject(data.getStringExtra("data"), Cert.class);
                    cert.setType_id(tempCert.getId());
                    cert.setName(tempCert.getName());
                    resetViewData();
                    return;
                case REQUEST_CAMERA:
                case REQUEST_LOCAL:
                    // A camera result already has uploadFile, set in doPhotoCamera; only a gallery
                    // pick has to turn the returned Uri into a file path. If that conversion
                    // fails, it returns without uploading.
                    if (requestCode == REQUEST_LOCAL) {
                        try {
                            Uri originalUri = data.getData();
                            String path = BaseUtils.getUriPath(this, originalUri);
                            uploadFile = new File(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Log.i("uploadFile", uploadFile.getAbsolutePath());
                    isEdit = true;
                    doUploadPhoto();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Created on the thread that builds the activity. Upload callbacks post their dialog work
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Name and target can never be typed into; the name is changed only through
     * CertNameEditActivity, reached by tapping layout_name.
     */
    private void initView() {
        buildPopPhotoUpload();
        edt_name.setEnabled(false);
        edt_target.setEnabled(false);
        edt_target.setText(target);
        resetViewData();
        // A read-only cert has no submit button at all.
        btn_submit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCertNameEdit();
            }
        });
        img_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo_type = PHOTO_TYPE_PHOTO;
                showPopPhotoUpload();
            }
        });
        img_add_photo_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo_type = PHOTO_TYPE_PHOTO_HOLD;
                showPopPhotoUpload();
            }
        });
        // One watcher is shared by all five fields. Any change, including setText calls from
        // resetViewData, sets isEdit and refreshes the counters.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEdit = true;
                resetViewTips();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edt_name.addTextChangedListener(watcher);
        edt_org.addTextChangedListener(watcher);
        edt_target.addTextChangedListener(watcher);
        edt_num.addTextChangedListener(watcher);
        edt_desc.addTextChangedListener(watcher);

        // Hides the dimmed background that showPopPhotoUpload shows, whichever button closed the
        // popup.
        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CertInfoActivity.this.dismissBGTran50();
            }
        };
        pop_photo_upload.setOnDismissListener(onDismissListener);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    doSubmit();
                }
            }
        });

        // Applied after the listeners are attached. Disabled views do not perform clicks, so a
        // read-only cert cannot open the name editor or the photo picker.
        setEnable(canEdit);
    }

    private void initData() {
        // Only a cert that already has an id is fetched from the server; a new cert keeps its
        // empty values.
        if (!TextUtils.isEmpty(cert.getId())) {
            getDataCert();
        }
    }

    private void buildPopPhotoUpload() {
        View view = View.inflate(this, R.layout.pop_person_iden_photo_upload, null);
        view.findViewById(R.id.layout_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo_upload.dismiss();
                doPhotoCamera();
            }
        });
        view.findViewById(R.id.layout_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo_upload.dismiss();
                doPhotoLocal();
            }
        });
        view.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo_upload.dismiss();
            }
        });
        pop_photo_upload = buildPopWindow(view, true);
    }

    private void showPopPhotoUpload() {
        // Anchored to the bottom of the base layout, with no offset.
        pop_photo_upload.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM, 0, 0);
        showBGTran50();
    }

    /* 拍照 */
    private void doPhotoCamera() {
        Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named after the current time in milliseconds and lives in the app's external
        // cache directory. The camera writes the image there through EXTRA_OUTPUT.
        uploadFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(uploadFile);
        intentImage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentImage, REQUEST_CAMERA);
    }

    /* 从本地选择 */
    private void doPhotoLocal() {
        // Opens the gallery restricted to images; the result comes back as a content Uri.
        Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getImage.setType("image/*");
        getImage.putExtra("return-data", true);
        startActivityForResult(getImage, REQUEST_LOCAL);
    }

    /* 设置是否可编辑 */
    private void setEnable(boolean isEnable) {
        layout_name.setEnabled(isEnable);
        edt_org.setEnabled(isEnable);
        edt_num.setEnabled(isEnable);
        edt_desc.setEnabled(isEnable);
        img_add_photo.setEnabled(isEnable);
        img_add_photo_hold.setEnabled(isEnable);
    }

    private void resetViewData() {
        edt_name.setText(cert.getName());
        edt_org.setText(cert.getOrganization());
        // real_name is shown as the target; when it is empty, the target text from the intent is
        // shown instead.
        String cert_target = cert.getReal_name();
        edt_target.setText(TextUtils.isEmpty(cert_target) ? target : cert_target);
        edt_num.setText(cert.getNumber());
        edt_desc.setText(cert.getDescription());

        // When BaseUtils.isEmptyList reports the list empty, a new list is stored back into cert,
        // so later uploads added to photos still reach doSubmit.
        photos = cert.getFiles();
        if (!BaseUtils.isEmptyList(photos)) {
            uploadFilePhoto_id = photos.get(0).getId();
            ImageHelper.display(photos.get(0).getUrl(), img_add_photo);
            // Only the first two files are shown. With a single file, the handheld id keeps
            // whatever value it had.
            if (photos.size() > 1) {
                uploadFilePhotoHold_id = photos.get(1).getId();
                ImageHelper.display(photos.get(1).getUrl(), img_add_photo_hold);
            }
        } else {
            photos = new ArrayList<>();
            cert.setFiles(photos);
        }
        resetViewTips();
    }

    private void resetViewTips() {
        // Shows the length against a fixed limit; for example, 4 characters in edt_org read
        // "4/20". The limit is only displayed here, not enforced.
        tv_name_tips.setText(edt_name.length() + "/" + "10");
        tv_org_tips.setText(edt_org.length() + "/" + "20");
        tv_target_tips.setText(edt_target.length() + "/" + "20");
        tv_num_tips.setText(edt_num.length() + "/" + "20");
    }

    /**
     * Checks in a fixed order and shows only the first failing message. Fields are copied into
     * cert only when every check passes. The name is not copied, because it comes from the name
     * editor, and the description may be empty.
     */
    private boolean checkData() {
        boolean result = false;
        if (TextUtils.isEmpty(edt_name.getText())) {
            showDialogOneButtonDefault(this, getString(R.string.cert_edit_tips_name_null), false);
        } else if (TextUtils.isEmpty(edt_org.getText())) {
            showDialogOneButtonDefault(this, getString(R.string.cert_edit_tips_org_null), false);
        } else if (TextUtils.isEmpty(edt_num.getText())) {
            showDialogOneButtonDefault(this, getString(R.string.cert_edit_tips_num_null), false);
        } else if (TextUtils.isEmpty(uploadFilePhoto_id)) {
            showDialogOneButtonDefault(this, getString(R.string.cert_edit_tips_photo_null), false);
        } else if (TextUtils.isEmpty(uploadFilePhotoHold_id)) {
            showDialogOneButtonDefault(this, getString(R.string.cert_edit_tips_photo_hold_null), false);
        } else {
            cert.setOrganization(edt_org.getText().toString());
            cert.setReal_name(edt_target.getText().toString());
            cert.setNumber(edt_num.getText().toString());
            cert.setDescription(edt_desc.getText().toString());
            result = true;
        }
        return result;
    }

    /**
     * Passes the current name so the editor can start from it; the reply is handled under
     * REQUEST_CERT_NAME_EDIT.
     */
    private void doCertNameEdit() {
        Intent intent = new Intent(this, CertNameEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", cert.getName());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, REQUEST_CERT_NAME_EDIT);
    }

    /**
     * Asks for confirmation only when the screen is editable and something changed; otherwise it
     * closes at once.
     */
    public void doFinish() {
        if (canEdit) {
            if (isEdit) {
                showBackDialog(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /* 获取证书信息 */
    private void getDataCert() {
        showProgressDialog();
        // Loads the full detail by cert_id; the progress dialog is dismissed on every outcome.
        ApiRequest request = new ApiRequest("/certs/detail");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("cert_id", cert.getId());
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "证书信息:" + response.getResponseString());
                JSONObject obj = response.getObjectData().getNativeObject();
                // Replaces cert wholesale with the server copy, so the values passed in the intent
                // are dropped.
                cert = JSON.parseObject(obj.toString(), Cert.class);
                resetViewData();
                // Cleared after resetViewData, because its setText calls fire the watcher and
                // would otherwise mark the screen as changed.
                isEdit = false;
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "证书信息:" + response.getResponseString());
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast(getResString(R.string.show_time_out));
            }
        });
    }

    private void doUploadPhoto() {
        // Does nothing when no file is pending.
        if (uploadFile != null) {
            // The preview is shown from the local file before the upload starts.
            switch (photo_type) {
                case PHOTO_TYPE_PHOTO:
                    uploadFilePhoto = uploadFile;
                    ImageHelper.display("file://" + uploadFilePhoto.getAbsolutePath(), img_add_photo);
                    break;
                case PHOTO_TYPE_PHOTO_HOLD:
                    uploadFilePhotoHold = uploadFile;
                    ImageHelper.display("file://" + uploadFilePhotoHold.getAbsolutePath(), img_add_photo_hold);
                    break;
            }
            showProgressDialog("文件准备上传中~\n(请勿中途取消)", false);
            // The upload runs on the absolute path of the pending file, and its outcome arrives
            // through the delegate below.
            final HangUploadItem uploadItem = new HangUploadItem(uploadFile.getAbsolutePath());
            uploadItem.setDelegate(new UploadingDelegate() {
                @Override
                public void onStart(UploadItem item) {
                    System.out.println("upload is started");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }


                @Override
                public void onFail(UploadItem item) {
                    // The toast is shown directly, while the dialog change is posted through
                    // handler.
                    showToast("上传失败!");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showDialogOneButtonDefault(CertInfoActivity.this, "文件上传失败!", false);
                        }
                    });
                }


                @Override
                public void onDone(UploadItem item) {
                    Log.e("UPLOAD", "done:" + item.getResponseString());
                    try {
                        JSONObject obj = new JSONObject(item.getResponseString());
                        String code = obj.getString("code");
                        // The code is compared as the string "200". Only then is the file id
                        // recorded; otherwise the upload is reported as failed.
                        if ("200".equals(code)) {
                            JSONObject data = obj.getJSONObject("data");
                            MFile mFile = JSON.parseObject(data.toString(), MFile.class);
                            // Concatenation turns the id into a String.
                            uploadFile_id = "" + mFile.getId();
                            switch (photo_type) {
                                case PHOTO_TYPE_PHOTO:
                                    // Slot 0 is replaced only when a front photo id already
                                    // exists; otherwise the file is inserted at 0. For example,
                                    // uploading the handheld photo first gives [hold], and a later
                                    // front upload gives [front, hold].
                                    if (photos.size() > 0 && !TextUtils.isEmpty(uploadFilePhoto_id)) {
                                        photos.set(0, mFile);
                                    } else {
                                        photos.add(0, mFile);
                                    }
                                    uploadFilePhoto_id = uploadFile_id;
                                    cert.setPhoto(mFile.getUrl());
                                    break;
                                case PHOTO_TYPE_PHOTO_HOLD:
                                    // The handheld photo replaces index 1 when it exists, and is
                                    // otherwise appended; if no front photo exists yet it sits at
                                    // index 0 until the front upload is inserted before it.
                                    uploadFilePhotoHold_id = uploadFile_id;
                                    if (photos.size() > 1) {
                                        photos.set(1, mFile);
                                    } else {
                                        photos.add(mFile);
                                    }
                                    break;
                            }
                            // The success path dismisses the dialog and returns early, which skips
                            // the failure dialog below.
                            showToast("上传成功!");
                            dismissProgressDialog();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached when the code is not "200" or the response is not the expected JSON.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showDialogOneButtonDefault(CertInfoActivity.this, "文件上传失败!", false);
                        }
                    });
                }

                @Override
                public void onChangeProgress(final UploadItem item) {
                    Log.e("UPLOAD", "Progress: " + item.getProgress());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a fraction that the cast truncates; for example, 0.456
                            // shows as "45%".
                            showProgressDialog("上传中 " + (int) (item.getProgress() * 100) + "%\n(请勿中途取消)", false);
                        }
                    });
                }
            });
            uploadItem.startUploading();
        }
    }

    private void doSubmit() {
        // An existing id means an update, which also sends cert_id; a cert without an id is
        // uploaded as new.
        final boolean isUpdate = TextUtils.isEmpty(cert.getId()) ? false : true;
        final String url = isUpdate ? "/certs/update" : "/certs/upload";

        String file_ids = "";
        // Joins the file ids with commas and no trailing comma; for example, ids 11 and 12 give
        // "11,12". An empty list sends an empty string.
        for (int i = 0; i < photos.size(); i++) {
            file_ids += photos.get(i).getId();
            if (i != photos.size() - 1) {
                file_ids += ",";
            }
        }

        showProgressDialog();
        final ApiRequest request = new ApiRequest(url);
        request.setTimeout(BaseKey.timeOut);
        if (isUpdate) {
            request.setParam("cert_id", "" + cert.getId());
        }
        // Each value is concatenated onto "", so a null field is sent as the text "null".
        request.setParam("type_id", "" + cert.getType_id());        // 证书类型id
        request.setParam("name", "" + cert.getName());              // 证书名称
        request.setParam("organization", "" + cert.getOrganization());
        request.setParam("real_name", "" + cert.getReal_name());
        request.setParam("number", "" + cert.getNumber());
        request.setParam("description", "" + cert.getDescription());
        request.setParam("file_ids", "" + file_ids);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", (isUpdate ? "修改" : "添加") + "证书:" + response.getResponseString());
                // STATE_LOADING is set locally, so the returned cert reads as read-only when it
                // is opened again.
                cert.setState(GrowthCenterActivity.STATE_LOADING);
                // Hands the updated cert back to the caller as JSON, then closes the screen.
                Intent intent = new Intent();
                intent.putExtra("data", JSON.toJSONString(cert));
                CertInfoActivity.this.setResult(RESULT_OK, intent);
                CertInfoActivity.this.finish();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // On failure or timeout the screen stays open with the entered data, so the user
                // can submit again.
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", (isUpdate ? "修改" : "添加") + "证书:" + response.getResponseString());
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast(getResString(R.string.show_time_out));
            }
        });
    }
}

/*
 * Lets a user attach a certificate image, taken with the camera or picked from the gallery, and
 * submit it with an organization name and type. The add button opens a bottom popup built in
 * onCreate. The chosen image comes back in onActivityResult, which starts an upload. The upload's
 * delegate reports percentages through handlerPercent and, when the reply has code 200, stores the
 * server's file id and url and loads a thumbnail. The submit button posts to the server only once
 * file_id is non-zero and both text fields are filled, and a reply with code 200 closes the
 * activity.
 */
package cn.weldatra.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资质认证
 */
public class ActivityAptitude extends BaseActivity {

    @InjectView(R.id.iv_aptitude)
    public ImageView iv_aptitude;

    @InjectView(R.id.iv_add)
    public ImageView iv_add;

    @InjectView(R.id.edt_type)
    public EditText edt_type;

    @InjectView(R.id.edt_name)
    public EditText edt_name;

    @InjectView(R.id.tv_ok)
    public TextView tv_ok;

    @InjectView(R.id.tv_percent)
    public TextView tv_percent;

    @InjectView(R.id.rl_tip)
    public RelativeLayout rl_tip;

    @InjectView(R.id.ll_tip)
    public LinearLayout ll_tip;

    @InjectView(R.id.pb_gv_item)
    public ProgressBar pb_gv_item;

    /**
     * Built once in buildPopWindow and reused. Every button inside dismisses it, which also fires
     * the dismiss listener set there.
     */
    private PopupWindow select_pop;

    /**
     * Server id of the uploaded image. It stays 0 until an upload reply has code 200, and that 0
     * is what the submit check tests. Each later successful upload overwrites it, so only the
     * latest image is submitted.
     */
    private int file_id;
    private boolean isUpload = false;
    /**
     * Last percentage passed to showPercent, while percent2 holds the newest reading. Both are set
     * to -1 when an upload starts, so the first reading, even 0, counts as a change.
     */
    private int percent = 0;
    private int percent2 = 0;
    /**
     * Counts uploads started. The tip area is made visible only when the first one begins.
     */
    private int photo_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_aptitude);

        super.setTitleLeftButtonVisibility(true);
        setCenterTitle((byte)0, "资质认证", null);
        setTitleViewBackground(R.drawable.black);
        // Must follow setContentView, because the views are looked up in the inflated layout. It
        // must also come before the listener calls below, which would otherwise hit null fields.
        ButterKnife.inject(this);

        // Both clicks land in this activity's onClick, which switches on the view id.
        iv_add.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        buildPopWindow();

    }

    private void buildPopWindow() {
        // Camera photos are written into this folder. mkdir creates only this one level under the
        // external storage root.
        final File tmpDir = new File(Environment.getExternalStorageDirectory()
                + "/360hang");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        View contentview = LayoutInflater.from(this).inflate(
                R.layout.alert_photo_dialog, null);
        contentview.findViewById(R.id.btn_take_photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentimage = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is named before the camera starts and kept in the static
                        // imgFile. The camera writes to the EXTRA_OUTPUT uri, and onActivityResult
                        // needs the same path to upload it.
                        imgFile = new File(tmpDir.getAbsolutePath(), System
                                .currentTimeMillis() + ".jpg");
                        Uri imageUri = Uri.fromFile(imgFile);
                        intentimage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Request code 200 marks a camera result in onActivityResult, and 300
                        // below marks a gallery pick.
                        startActivityForResult(intentimage, 200);

                        select_pop.dismiss();

                    }
                });
        contentview.findViewById(R.id.btn_pick_photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent getImage = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getImage.setType("image/*");
                        startActivityForResult(getImage, 300);
                        select_pop.dismiss();
                    }
                });
        contentview.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select_pop.dismiss();
                    }
                });
        select_pop = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background, focus and outside-touch settings work together so that a tap outside the
        // popup can close it.
        select_pop.setBackgroundDrawable(new PaintDrawable());
        select_pop.setFocusable(true);
        select_pop.setOutsideTouchable(true);
        select_pop.setAnimationStyle(R.style.popupWindowAnimation);
        select_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the showBGTran50 call made when the popup was shown, whichever way it was
                // closed.
                dismissBGTran50();
            }
        });

    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a down event checks the keyboard: if an EditText has focus and the touch starts
		// outside it, the soft keyboard is hidden before normal dispatch.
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
		// Other actions go to the window's views first and reach onTouchEvent only if no view
		// consumed them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 隐藏软键盘
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// A null focus or a focused view that is not an EditText never hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The bounds are strict. For an EditText at left 100, top 200, 300 wide and 50 high, a
			// touch at x 250, y 220 keeps the keyboard, while x 50 or a touch exactly at x 100
			// hides it.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

    /**
     * Static, so it is one value shared by every instance of this activity.
     */
    private static File imgFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 200:
            // Only upload when the camera actually produced a photo
            if (resultCode == RESULT_OK && imgFile != null) {
                uploadImg(imgFile.getAbsolutePath());
            }
            break;
        case 300:
            // When no data comes back, nothing is uploaded.
            if (data != null) {
                Cursor cursor = null;
                try {
                    Uri originalUri = data.getData();
                    String[] proj = {
                        MediaStore.Images.Media.DATA
                    };
                    // Turns the picked content uri into a file path through the DATA column, since
                    // uploadImg takes a path. A failure such as a null cursor is caught below, and
                    // then nothing is uploaded.
                    cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    cursor.moveToFirst();

                    int column_index = cursor.getColumnIndex(proj[0]);
                    String path = cursor.getString(column_index);
                    Log.e("本地照片", path);

                    imgFile = new File(path);
                    uploadImg(imgFile.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on both the success and the exception path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            break;
        }
    }

    private void uploadImg(String path) {
        // The tip is shown before the counter is raised, so only the first upload shows it.
        if (photo_num == 0) rl_tip.setVisibility(View.VISIBLE);
        photo_num++;

        HangUploadItem uploadItem = new HangUploadItem(path);
        uploadItem.setDelegate(new UploadingDelegate() {

            @Override
            public void onStart(UploadItem uploadItem) {
                // Resets both values so that the first progress reading differs from percent and
                // gets displayed.
                percent = -1;
                percent2 = -1;
            }

            @Override
            public void onFail(UploadItem uploadItem) {
                showToast("上传失败!");
            }

            @Override
            public void onDone(UploadItem uploadItem) {
                try {
                    // Success needs code equal to the string "200". Otherwise nothing happens, and
                    // a reply that cannot be parsed is only logged.
                    JSONObject obj = new JSONObject(uploadItem.getResponseString());
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        JSONObject data = obj.getJSONObject("data");
                        file_id = data.getInt("id");
                        url = data.getString("url");

                        iv_aptitude.setVisibility(View.VISIBLE);
                        // The thumbnail url gets the value of SizeUtils.dpToPx(60) appended twice:
                        // a value of 120 requests url/120/120.
                        imageLoader.displayImage(url + "/" + SizeUtils.dpToPx(60) + "/" + SizeUtils.dpToPx(60), iv_aptitude, options, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                pb_gv_item.setProgress(0);
                                pb_gv_item.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                                pb_gv_item.setVisibility(View.GONE);
                                if (TextUtils.isEmpty(url)) {
                                    pb_gv_item.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {
                                pb_gv_item.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {

                            @Override
                            public void onProgressUpdate(String imageUri, View view,
                                    int current, int total) {
                                // Converts bytes loaded into a whole percentage: 512 of 2048 gives
                                // 0.25, which rounds to 25.
                                float val = current;
                                float max = total;
                                float t = val / max;
                                int result = Math.round(100.0f * t);
                                pb_gv_item.setProgress(result);
                            }
                        });

                        System.out.println("idididididi====" + file_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChangeProgress(UploadItem uploadItem) {
                Log.e("UPLOAD", "Progress: " + uploadItem.getProgress());
                isUpload = true;
                // The cast truncates, so a progress of 0.437 becomes 43. The label is only updated
                // when this whole number changes, so many small updates produce one message per
                // percent.
                percent2 = (int)(uploadItem.getProgress() * 100);
                if (percent != percent2) {
                    percent = percent2;
                    showPercent(percent);
                }
            }
        });
        uploadItem.startUploading();
    }

    private void showSelectPopWindow() {
        showBGTran50();
        // Anchored to the window holding iv_add, centered at the bottom edge.
        select_pop.showAtLocation(findViewById(R.id.iv_add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own click handling runs first.
        super.onClick(v);

        switch (v.getId()) {
        case R.id.iv_add:
            showSelectPopWindow();
            break;
        case R.id.tv_ok:

            // The checks run in this order: certificate, then name, then type. Only the first
            // failure is reported before returning.
            if (file_id == 0) {
                showToast("请上传相关资质认证证书");
                return;
            }
            if (edt_name.getText().toString().length() == 0) {
                showToast("请填写机构名称");
                return;
            }
            if (edt_type.getText().toString().length() == 0) {
                showToast("请填写机构类型");
                return;
            }

            if (!(edt_type.getText().toString().length() == 0 || file_id <= 0 || edt_name.getText().toString().length() == 0)) {
                dook();
            }

            break;

        }
    }

    private void dook() {
        // Posts the latest file id with the two trimmed-free text values. Only a success reply
        // whose code is "200" shows a toast and closes the activity; other codes give no feedback
        // and a failure is only logged.
        ApiRequest request = new ApiRequest("/certs/organization");
        request.addParam("file_ids", file_id);
        request.addParam("name", edt_name.getText().toString());
        request.addParam("type", edt_type.getText().toString());
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                showToast("网络连接超时");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject jobjcet = new JSONObject(response.getResponseString());
                    String code = jobjcet.optString("code");
                    // optString gives an empty string when code is missing, so this comparison
                    // cannot throw.
                    if (code.equals("200")) {
                        showToast("提交成功");
                        finish();
                    }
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

    public void showPercent(int p) {
        // The percentage travels as the message's what value, so tv_percent is changed on the
        // thread that runs handlerPercent.
        handlerPercent.sendEmptyMessage(p);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the thread that created the activity.
     */
    private Handler handlerPercent = new Handler() {
        private int percent;

        @Override
        public void handleMessage(Message msg) {
            System.out.println("handlePercent:" + msg.what);
            percent = msg.what / 1000;
            percent = msg.what % 1000;
            // Java keeps the sign in %, so -1 % 1000 stays -1 and hides the label. A value such as
            // 43 is shown as "43%".
            if (percent == -1) {
                tv_percent.setVisibility(View.GONE);
            } else {
                tv_percent.setVisibility(View.VISIBLE);
                tv_percent.setText(percent + "%");
            }

        }
    };

    private String url;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once and shared by every instance. It skips the memory cache but caches on disk,
     * scales to the exact target size, decodes at 2 bytes per pixel with RGB_565, respects EXIF
     * orientation and fades in over 300 ms.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

}

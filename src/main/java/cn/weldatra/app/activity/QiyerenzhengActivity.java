/*
 * Collects an organization certificate and a personal identity document, each as a photo plus a
 * name and a number, and submits both for review. Tapping either add area opens
 * SelectPicPopupWindow2. The bitmap it returns is written to external storage and uploaded, and
 * the file id from the upload response is stored. refreshDataComplete re-reads the four text
 * fields and enables the top-right button only when all are filled and both ids are nonzero. It
 * runs on every edit and after each successful upload. Pressing the button posts the identity and
 * organization requests together. Only the identity result decides whether the next screen opens
 * or the activity closes.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QiyerenzhengActivity extends BaseActivity {

	@InjectView(R.id.tv_tips)
	public TextView tv_tips;
	@InjectView(R.id.img_photo)
	public ImageView img_photo;
	@InjectView(R.id.img_photo_2)
	public ImageView img_photo_2;
	@InjectView(R.id.layout_add)
	public View layout_add;
	@InjectView(R.id.layout_add_2)
	public View layout_add_2;
	@InjectView(R.id.layout_sample)
	public View layout_sample;
	@InjectView(R.id.layout_sample_2)
	public View layout_sample_2;
	@InjectView(R.id.edt_card_name)
	public EditText edt_card_name;
	@InjectView(R.id.edt_card_name_2)
	public EditText edt_card_name_2;
	@InjectView(R.id.edt_card_num)
	public EditText edt_card_num;
	@InjectView(R.id.edt_card_num_2)
	public EditText edt_card_num_2;

	/**
	 * Read from the launching intent. It picks the button label, decides whether review feedback
	 * is fetched, and decides what a successful identity post does.
	 */
	private boolean isFirstIden;
	private boolean isEdit;
	private Button btn_next;

	private String card_name;
	private String card_num;
	private String certificate_name;
	private String certificate_num;
	private PopupWindow pop_photo_sample;
	private PopupWindow pop_photo_sample_2;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches sample images in memory and on disk and honours EXIF rotation. RGB_565 uses 2 bytes
	 * per pixel instead of 4 for ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * File ids from the upload responses. They stay 0 until an upload's onDone parses data.id, which
	 * rechecks the button, and they are sent as file_ids on submit.
	 */
	private int id_qiye;
	private int id_person;
	/**
	 * Holds the most recent picked bitmap, whichever request code delivered it.
	 */
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_authentication);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle("企业资质认证");
		// Defaults to true when the extra is absent, so a plain launch is treated as the
		// first-time flow.
		isFirstIden = getIntent().getBooleanExtra("isFirstIden", true);
		// Must run before initView and setListener, which dereference the injected fields.
		ButterKnife.inject(this);
		initView();
		// initView must come first because setListener uses btn_next and both popups, which would
		// still be null otherwise.
		setListener();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("------onActivityResult---执行了" + requestCode);
		System.out.println("------onActivityResult---执行了" + data);
		// The codes match the ones passed by the add-area click handlers: 0 from layout_add for
		// the organization photo, 1 from layout_add_2 for the personal one.
		switch (requestCode) {
		case 0: // 企业证件
				// 如果有数据就取相片，否则就直接返回页面
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// At this point id_qiye still holds its previous value, so this check cannot
					// yet count the new photo. The upload's onDone runs the check again.
					refreshDataComplete();
					photo = extras.getParcelable("data");
					img_photo.setImageBitmap(photo);
					Utils.saveTouxiang(this, photo);
					// A null path means the file could not be written, so no upload starts and
					// id_qiye keeps its old value.
					String path = saveBitmap(photo);
					System.out.println("----path---"+path);
					if (path != null) {
						uploadtouxiangQiye(path);
					}
				}
			}
			break;
		case 1: // 法人
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Same steps as case 0, except nothing rechecks the button until the upload's
					// onDone. The result goes to img_photo_2 and id_person.
					photo = extras.getParcelable("data");
					img_photo_2.setImageBitmap(photo);
					Utils.saveTouxiang(this, photo);
					String path = saveBitmap(photo);
					System.out.println("----path---"+path);
					if (path != null) {
						uploadtouxiangPerson(path);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/** 保存图片 */
	private String saveBitmap(Bitmap bitmap) {
		String path = null;
		File dir = new File(Environment.getExternalStorageDirectory() + "/360hang");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File img = new File(dir.getAbsolutePath() + "/touxiang.png");
		try {
			FileOutputStream fos = new FileOutputStream(img);
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			// Set only once the stream has been flushed and closed without error.
			path = dir.getAbsolutePath() + "/touxiang.png";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}
	/** 上传相片企业 */
	private void uploadtouxiangQiye(String urlstr) {
		HangUploadItem uploadItem = new HangUploadItem(urlstr);
		showProgressDialog("加载数据中...");
		uploadItem.setDelegate(new UploadingDelegate() {

			@Override
			public void onChangeProgress(UploadItem uploadItem) {
				Log.e("UPLOAD", "Progress: " + uploadItem.getProgress());
			}

			@Override
			public void onStart(UploadItem uploadItem) {
				Log.e("UPLOAD", "start:" + uploadItem.getLocalFile());
			}

			@Override
			public void onDone(UploadItem uploadItem) {
				Log.e("UPLOAD", "done:" + uploadItem.getResponseString());
				try {
					// Expects a body like {"data":{"id":57}}. A missing data object or id throws
					// JSONException, which leaves id_qiye unchanged.
					JSONObject responseJson = new JSONObject(uploadItem.getResponseString());
					JSONObject data = responseJson.getJSONObject("data");
					// Any nonzero id marks the organization photo as uploaded. With the example
					// above, id_qiye becomes 57. A returned id of 0 would still count as not
					// uploaded.
					id_qiye = data.getInt("id");
					System.out.println("id====" + id_qiye);
					refreshDataComplete();
					dismissProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
			}

			@Override
			public void onFail(UploadItem uploadItem) {
				Log.e("UPLOAD", "fail:" + uploadItem.getResponseString());
				dismissProgressDialog();
			}
		});
		uploadItem.startUploading();
	}
	/** 上传相片Person */
	private void uploadtouxiangPerson(String urlstr) {
		HangUploadItem uploadItem = new HangUploadItem(urlstr);
		showProgressDialog("加载数据中...");
		uploadItem.setDelegate(new UploadingDelegate() {

			@Override
			public void onChangeProgress(UploadItem uploadItem) {
				Log.e("UPLOAD", "Progress: " + uploadItem.getProgress());
			}

			@Override
			public void onStart(UploadItem uploadItem) {
				Log.e("UPLOAD", "start:" + uploadItem.getLocalFile());
			}

			@Override
			public void onDone(UploadItem uploadItem) {
				Log.e("UPLOAD", "done:" + uploadItem.getResponseString());
				try {
					JSONObject responseJson = new JSONObject(uploadItem.getResponseString());
					JSONObject data = responseJson.getJSONObject("data");
					id_person = data.getInt("id");
					System.out.println("id====" + id_person);
					refreshDataComplete();
					dismissProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
			}

			@Override
			public void onFail(UploadItem uploadItem) {
				Log.e("UPLOAD", "fail:" + uploadItem.getResponseString());
				dismissProgressDialog();
			}
		});
		uploadItem.startUploading();
	}
	private void initView() {
		// The button comes from the base activity's title bar, not from this layout.
		btn_next = getRight_1Button();
		btn_next.setBackgroundResource(R.drawable.selector_bg_shop_choose);
		btn_next.setVisibility(View.VISIBLE);

		buildPopPhotoSample();
		buildPopSample2();
	}
	private void setListener() {
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both posts start together, and each shows its own progress dialog. Organization
				// success only logs, so the screen change depends on the identity request alone.
				updateAvatar();
				updateAvatarQiye();
			}
		});
		layout_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QiyerenzhengActivity.this, SelectPicPopupWindow2.class);
				startActivityForResult(intent, 0);
			}
		});
		layout_add_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QiyerenzhengActivity.this, SelectPicPopupWindow2.class);
				startActivityForResult(intent, 1);
			}
		});
		layout_sample.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doViewSample();
			}
		});
		layout_sample_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSample();
			}
		});
		// The watcher is attached to all four fields, so the values sent are the ones last typed.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isEdit = true;
				refreshDataComplete();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		};
		edt_card_name.addTextChangedListener(watcher);
		edt_card_num.addTextChangedListener(watcher);
		edt_card_name_2.addTextChangedListener(watcher);
		edt_card_num_2.addTextChangedListener(watcher);
		// Shared by both popups to remove the dimming that showBGTran50 adds when one is shown.
		PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissBGTran50();
			}
		};
		pop_photo_sample.setOnDismissListener(listener);
		pop_photo_sample_2.setOnDismissListener(listener);
		// The button starts disabled. initData's refresh then re-evaluates it against the current
		// fields and ids.
		setEnable(false);
	}
	/**
	 * In the first-time flow only the step label is set. Otherwise the button reads as a resubmit,
	 * and the tip gets a red background with its text cleared. getIdenData then fills the tip with
	 * the review reason.
	 */
	private void initData() {
		refreshDataComplete();
		if (isFirstIden) {
			btn_next.setText("2/4 下一步");
		} else {
			btn_next.setText("提交审核");
			tv_tips.setBackgroundColor(getResources().getColor(R.color.red_account));
			tv_tips.setText("");
			getIdenData();
		}
	}
	/**
	 * Sends id_person with card_name and card_num. These are the values captured by the last
	 * refreshDataComplete, which the enabled button guarantees were non-empty. On success, the
	 * first-time flow moves to the next step and a resubmission closes the activity.
	 */
	private void updateAvatar() {
		showProgressDialog();
		final ApiRequest request = new ApiRequest("/certs/identify");
		request.setTimeout(BaseKey.timeOut);// 设置请求的超时时间
		request.setParam("file_ids", id_person);
		request.setParam("name", card_name);
		request.setParam("number", card_num);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "上传身份认证信息:" + response.getResponseString());
				// The parsed object is discarded; only the success callback matters.
				response.getObjectData().getNativeObject();
				if (isFirstIden) {
					doNext();
				} else {
					finish();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "上传身份认证信息:" + response.getResponseString());
				showDialogOneButtonDefault(QiyerenzhengActivity.this, response.getMessage(), false);
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}

	/**
	 * Sends id_qiye with the second field pair, certificate_name and certificate_num. Success has
	 * no effect beyond logging.
	 */
	private void updateAvatarQiye() {
		showProgressDialog();
		final ApiRequest request = new ApiRequest("/certs/organization");
		request.setTimeout(BaseKey.timeOut);// 设置请求的超时时间
		request.setParam("file_ids", id_qiye);
		request.setParam("name", certificate_name);
		request.setParam("number", certificate_num);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "上传企业认证信息:" + response.getResponseString());
				response.getObjectData().getNativeObject();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "上传企业认证信息:" + response.getResponseString());
				showDialogOneButtonDefault(QiyerenzhengActivity.this, response.getMessage(), false);
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}
	/**
	 * Fetches the review state so the reason can be shown in tv_tips. optString yields an empty
	 * string when reason is absent, which leaves the tip blank.
	 */
	private void getIdenData() {
		showProgressDialog();
		final ApiRequest request = new ApiRequest("/certs/organization/state");
		request.setTimeout(BaseKey.timeOut);// 设置请求的超时时间
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "获取审核信息:" + response.getResponseString());
				JSONObject data = response.getObjectData().getNativeObject();
				tv_tips.setText(data.optString("reason"));
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "获取审核信息:" + response.getResponseString());
				showDialogOneButtonDefault(QiyerenzhengActivity.this, response.getMessage(), false);
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}
	private void setEnable(boolean enable) {
		btn_next.setEnabled(enable);
	}
	/**
	 * Disables the button first, then enables it again only if every check passes: the four fields
	 * are filled and both photos are uploaded. The fields are read in order, and an early return
	 * leaves the later fields holding their earlier values.
	 */
	private void refreshDataComplete() {
		setEnable(false);
		card_name = edt_card_name.getText().toString();
		if (TextUtils.isEmpty(card_name)) {
			return;
		}
		certificate_name = edt_card_name_2.getText().toString();
		if (TextUtils.isEmpty(certificate_name)) {
			return;
		}
		card_num = edt_card_num.getText().toString();
		if (TextUtils.isEmpty(card_num)) {
			return;
		}
		certificate_num = edt_card_num_2.getText().toString();
		if (TextUtils.isEmpty(certificate_num)) {
			return;
		}
		// Example: all four fields filled, id_qiye 57 and id_person 0, returns here and the button
		// stays disabled until the personal upload succeeds.
		if (id_qiye == 0 || id_person == 0) {
			return;
		}
		setEnable(true);
	}

	private void buildPopPhotoSample() {
		View view = View.inflate(this, R.layout.pop_person_iden_photo_sample, null);
		View layout_root = view.findViewById(R.id.layout_root);
		layout_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_photo_sample.dismiss();
			}
		});
		ImageView img_content = (ImageView) view.findViewById(R.id.img_content);
		imageLoader.displayImage("drawable://" + R.drawable.aptitude_sample_licence, img_content, options);
		pop_photo_sample = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop_photo_sample.setBackgroundDrawable(new ColorDrawable());
		pop_photo_sample.setFocusable(true);
		pop_photo_sample.setAnimationStyle(R.style.popupWindowAnimation);
		pop_photo_sample.update();
		pop_photo_sample.setOutsideTouchable(true);
		pop_photo_sample.setContentView(view);
	}

	/**
	 * Same as buildPopPhotoSample, but shows the other sample image in the second popup field.
	 */
	private void buildPopSample2() {
		View view = View.inflate(this, R.layout.pop_person_iden_photo_sample, null);
		View layout_root = view.findViewById(R.id.layout_root);
		layout_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_photo_sample_2.dismiss();
			}
		});
		ImageView img_content = (ImageView) view.findViewById(R.id.img_content);
		imageLoader.displayImage("drawable://" + R.drawable.aptitude_sample_licence_old, img_content, options);
		pop_photo_sample_2 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop_photo_sample_2.setBackgroundDrawable(new ColorDrawable());
		pop_photo_sample_2.setFocusable(true);
		pop_photo_sample_2.setAnimationStyle(R.style.popupWindowAnimation);
		pop_photo_sample_2.update();
		pop_photo_sample_2.setOutsideTouchable(true);
		pop_photo_sample_2.setContentView(view);
	}

	/**
	 * Anchored to the bottom of the base layout and dims the background. The dismiss listener from
	 * setListener undoes the dimming.
	 */
	private void showPopPhotoSample() {
		pop_photo_sample.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM, 0, 0);
		showBGTran50();
	}

	private void showPopSample() {
		pop_photo_sample_2.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM, 0, 0);
		showBGTran50();
	}

	private void doViewSample() {
		showPopPhotoSample();
	}

	private void doSample() {
		showPopSample();
	}

	/**
	 * Opens the organization info step, passing the next-approve key so that screen knows it is
	 * reached from this flow.
	 */
	private void doNext() {
		Intent intent = new Intent(this, ActivityOrganizationInfoApprove.class);
		intent.putExtra("key_org_info_apporve", ActivityOrganizationAptitude.KEY_NEXT_APPROVE);
		startActivity(intent);
	}

}

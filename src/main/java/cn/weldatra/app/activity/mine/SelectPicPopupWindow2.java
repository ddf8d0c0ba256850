/*
 * Shows a full-width bottom popup that lets the user take a photo, pick one from the gallery or
 * preview the current one, and hands the result back to the caller. For service-edit callers,
 * onClick returns only a plain result code. Otherwise it starts the camera (request 2) or the
 * gallery (request 1). onActivityResult may then send the image to a 1:1 crop (request 3), and
 * goBack returns result code 200. The camera target path lives in the static localPhotoName and is
 * saved in the instance state so that it survives recreation. The preview callback is a static
 * listener that callers register before launching.
 */
package cn.weldatra.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceEdit2;

import java.io.File;

/**
 * <p>Description: 底部弹出式样</p>
 */
public class SelectPicPopupWindow2 extends Activity implements View.OnClickListener {

	@InjectView(R.id.btn_take_photo)
	public Button btn_take_photo;
	@InjectView(R.id.btn_pick_photo)
	public Button btn_pick_photo;
	@InjectView(R.id.btn_pick_hfmr)
	public Button btn_pick_hfmr;
	@InjectView(R.id.btn_cancel)
	public Button btn_cancel;

	@InjectView(R.id.btn_preview)
	public Button btn_preview;

	@InjectView(R.id.pop_layout) public LinearLayout layout;

	private Bitmap photo;

	private boolean isIDCard = false;
	private boolean isServiceEdit = false;
	private boolean isSquare = false;

	public static interface OnClickPreviewListener {
		void preview();
	}

	/**
	 * Shared by every instance; it must be registered before the preview button is tapped, since
	 * the click calls it directly.
	 */
	private static OnClickPreviewListener onClickPreviewListener;

	private boolean isNeedCutte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle value is used only when the static path is null, for example after the
		// process was restarted; a path still held in memory wins.
		if(savedInstanceState != null && localPhotoName == null) {
			localPhotoName = savedInstanceState.getString("localPhotoName");
		}
		setContentView(R.layout.alert_dialog);
		btn_take_photo = (Button) this.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
		btn_pick_hfmr = (Button) this.findViewById(R.id.btn_pick_hfmr);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);

		ButterKnife.inject(this);
		Intent intent = getIntent();
		isIDCard = intent.getBooleanExtra("isIDCard", false);
		isServiceEdit = intent.getBooleanExtra("isServiceEdit", false);
		isSquare = intent.getBooleanExtra("isSquare", false);

		layout = (LinearLayout) findViewById(R.id.pop_layout);
		btn_preview = (Button) findViewById(R.id.btn_preview);
		//设置窗口的大小
		Window win = getWindow();
		// With zero decor padding, MATCH_PARENT width and WRAP_CONTENT height, the popup spans the
		// screen width and is only as tall as its buttons.
		win.getDecorView().setPadding(0, 0, 0, 0);  
		WindowManager.LayoutParams lp = win.getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
		win.setAttributes(lp);  

		//点击弹出区域时给出提示
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});

		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_pick_hfmr.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);

		isNeedPreview();

		isNeedCutte = getIntent().getBooleanExtra("isNeedCutte", true);
	}

	/**
	 * 判断是否需要预览按钮
	 */
	private void isNeedPreview() {
		boolean isNotFirstAddPhoto = getIntent().getBooleanExtra("isNotFirstAddPhoto", false);
		bitmap = getIntent().getParcelableExtra("bitmap");
		if(isNotFirstAddPhoto) {
			btn_preview.setVisibility(View.VISIBLE);
			btn_take_photo.setText("重新拍一张");
			btn_pick_photo.setText("重新从手机相册中选取");
			btn_preview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickPreviewListener.preview();
					finish();
				}
			});
		}
	}

	public static void setOnClickPreviewListener(OnClickPreviewListener onClickPreviewListener){
		SelectPicPopupWindow2.onClickPreviewListener = onClickPreviewListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close the popup without setting a result, so the
		// caller receives RESULT_CANCELED.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// From service editing, the caller gets result code PIC_SELECT_CAMERA or
			// PIC_SELECT_PHOTO and starts the capture itself. This popup launches nothing.
			if(isServiceEdit) {//从服务编辑过来的
				Intent intent = new Intent();
				setResult(ActivityServiceEdit2.PIC_SELECT_CAMERA, intent);
				finish();
				return;
			}
			// The path has the form <storage dir>/<current millis>.jpg. It is on external storage
			// when that is mounted and present, otherwise in the app's files directory.
			if("mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
				localPhotoName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
			} else {
				localPhotoName = this.getApplication().getFilesDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
			}
			File photoFile = new File(localPhotoName);
			// Removing a leftover file makes the exists check in onActivityResult depend only on
			// what the camera writes this time.
			if(photoFile.exists())
				photoFile.delete();
			
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localPhotoName)));
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_pick_photo:
			if(isServiceEdit) {//从服务编辑过来的
				Intent intent2 = new Intent();
				setResult(ActivityServiceEdit2.PIC_SELECT_PHOTO, intent2);
				finish();
				return;
			}
			Intent intent1 = new Intent(Intent.ACTION_PICK,null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, 1);
			break;
		case R.id.btn_pick_hfmr:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localPhotoName", localPhotoName);
	}

	@Override
	public void finish() {
		super.finish();
		//设置界面进入进行进入的动画
		overridePendingTransition(R.anim.push_bottom_in_select_photo, R.anim.push_bottom_out_select_photo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, camera or crop leaves the popup open. Without cropping, every other
		// result goes straight back through goBack with code 200, whatever the request code was.
		if(resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if(!isNeedCutte) {//不要裁切的时候
			goBack(data);
		}else {
			// With cropping on, gallery and camera results go through startPhotoZoom first, and
			// the crop result (request 3) calls goBack. A camera result whose file is missing
			// skips the crop.
			switch (requestCode) {
			case 1:
				// 读取相册缩放图片
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case 2:
				File photoFile = new File(localPhotoName);
				if(photoFile.exists()) {
					Uri uri = Uri.fromFile(photoFile);
					startPhotoZoom(uri);
				}else{
					// The camera wrote no file at the path, so the result goes back uncropped;
					// when data is null, goBack still attaches the path.
					goBack(data);
				}
				break;
			case 3:
				goBack(data);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A null intent is replaced by one carrying camera_path. A non-null intent, such as a crop
	 * result, is returned unchanged with no camera_path added. Either way the result code is 200.
	 */
	private void goBack(Intent data) {
		if(data == null) {
			data = new Intent();
			data.putExtra("camera_path", localPhotoName);
		}
		setResult(200, data);
		finish();
	}

	/**
	 * The aspect ratio is 1:1 in every case, since the ID card and square branches write the same
	 * values again. Output is 425 by 425 pixels for ID cards and 200 by 200 otherwise. return-data
	 * asks for the cropped image inside the result intent, and request code 3 routes it to goBack.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		if(isIDCard) {//身份证照片
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		if(isSquare) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}

		if(isIDCard) {
			intent.putExtra("outputX", 425);
			intent.putExtra("outputY", 425);
		}else {
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	private Bitmap bitmap;
	/**
	 * Static, so the path outlives a destroyed instance and is shared by every instance of this
	 * popup.
	 */
	private static String localPhotoName;
}

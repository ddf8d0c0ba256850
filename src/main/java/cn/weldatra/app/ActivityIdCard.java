/*
 * Collects three identity photos, uploads each one, and submits the resulting server file ids for
 * verification. Tapping an add button opens SelectPicPopupWindow2 with request code slot×100.
 * onActivityResult takes the returned bitmap, writes it to a JPEG through saveBitmap and starts
 * that slot's upload. Each upload's delegate drives that slot's WaveView through the handler and,
 * on a "200" reply, stores the file id in photo_01..photo_03. dook submits only when all three ids
 * are non-zero. Tapping a thumbnail previews the local file once its id is set, and a sample
 * drawable otherwise.
 */
package cn.weldatra.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.chat.view.waveview.WaveView;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityIdCard extends BaseActivity implements View.OnClickListener{
	private ImageView iv_add01,iv_add02,iv_add03,iv_idcard01,iv_idcard02,iv_idcard03,iv_progress;
	
	private TextView tv_idcard_ok,tv_state;
	private Bitmap photo;
	/**
	 * Server file ids for the three slots. 0 means no upload has succeeded yet, and both dook and
	 * the preview choice in onClick test for it.
	 */
	private int photo_01,photo_02,photo_03;
	private WaveView wave_view_1,wave_view_2,wave_view_3;
	/**
	 * Absolute path of the latest saved JPEG for each slot. Empty until saveBitmap writes one, and
	 * used to delete the previous file when a slot is replaced.
	 */
	private String photo01="",photo02="",photo03="";
	/**
	 * Read from the "isfirst" extra, false if absent; true hides tv_state.
	 */
	private Boolean isfirst;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		}
	};
	/**
	 * Base request code. Slot 1 uses 100, slot 2 uses 200 (m2sCode+100) and slot 3 uses 300
	 * (m2sCode+200), matching doadd's i*100.
	 */
	private final int m2sCode=100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_card);
		super.setCenterTitle("身份认证");
		setTitleLeftButtonVisibility(true);
		AnimationUtils.loadAnimation(ActivityIdCard.this, R.anim.push_bottom_in_select_photo);
		initview();
	}

			
	private void initview() {
		iv_add01=(ImageView)findViewById(R.id.iv_add01);
		iv_add02=(ImageView)findViewById(R.id.iv_add02);
		iv_add03=(ImageView)findViewById(R.id.iv_add03);
		tv_state=(TextView)findViewById(R.id.tv_state);
		iv_idcard01=(ImageView)findViewById(R.id.iv_idcard01);
		iv_idcard02=(ImageView)findViewById(R.id.iv_idcard02);
		iv_idcard03=(ImageView)findViewById(R.id.iv_idcard03);
		tv_idcard_ok=(TextView)findViewById(R.id.tv_idcard_ok);
		wave_view_1=(WaveView)findViewById(R.id.wave_view_1);
		wave_view_2=(WaveView)findViewById(R.id.wave_view_2);
		wave_view_3=(WaveView)findViewById(R.id.wave_view_3);
		isfirst=getIntent().getBooleanExtra("isfirst", false);
		tv_idcard_ok.setOnClickListener(this);
		iv_idcard01.setOnClickListener(this);
		iv_idcard02.setOnClickListener(this);
		iv_idcard03.setOnClickListener(this);
		System.out.println("------onActivityResult---执行了");
		iv_add01.setOnClickListener(this);
		iv_add02.setOnClickListener(this);
		iv_add03.setOnClickListener(this);
		if(isfirst){
			tv_state.setVisibility(View.GONE);
		}else{
			tv_state.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_idcard01:
			// A zero id means no upload has succeeded for this slot, so the sample image is shown
			// instead of the captured file.
			if(photo_01==0){
				doViewPhoto("drawable://" + R.drawable.idcard_sample_front_old);
			}else{
				doViewPhoto("file://"+photo01);
			}
			break;
		case R.id.iv_idcard02:
			if(photo_02==0){
				doViewPhoto("drawable://" + R.drawable.idcard_sample_back_old);
			}else{
				doViewPhoto("file://"+photo02);
			}
			break;
		case R.id.iv_idcard03:
			if(photo_03==0){
				doViewPhoto("drawable://" + R.drawable.idcard_sample_hand_old);
			}else{
				doViewPhoto("file://"+photo03);
			}
			break;
		case R.id.iv_add01:
			doadd(1);
			break;
		case R.id.iv_add02:
			doadd(2);
			break;
		case R.id.iv_add03:
			doadd(3);
			break;
		case R.id.tv_idcard_ok:
			dook();
			break;

		default:
			break;
		}
	}
	private void dook() {
		ApiRequest request = new ApiRequest("/certs/identify");
		// The three ids are sent in slot order as one comma list, e.g. "12,34,56". The request is
		// built before the checks below but is posted only if every id is non-zero.
		request.addParam("file_ids", photo_01+","+photo_02+","+photo_03);
		// Slots are checked in the order 1, 2, 3, and only the first missing one is reported.
		if(photo_01!=0){
			if(photo_02!=0){
				if(photo_03!=0){
					System.out.println("01---"+photo_01+",02----"+photo_02+",03-----"+photo_03);
					request.post(new ApiRequestDelegate() {
						@Override
						public void timeout(ApiRequest request) {
						}
						@Override
						public void success(ApiRequest request, ApiResponse response) {
							Log.e("out", "obj=" + response.getObjectData());
							try {
								JSONObject jsonObject=new JSONObject(response.getResponseString());
								String code=jsonObject.getString("code");
								// Only 200, 501 and 502 give feedback, and only 200 closes the
								// screen. Any other code, or a body that fails to parse, leaves
								// the screen open with no message.
								if(code.equals("200")){
									showToast("提交成功");
									finish();
								}else if(code.equals("501")){
									showToast("请不要重复提交");
								}else if(code.equals("502")){
									showToast("请提交完整的认证资料");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void failure(ApiRequest request, ApiResponse response) {
							showToast("提交失败");
							Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
						}
					});
				}else{
					showToast("请上传身份证反面照");
				}
					
			}else{
				showToast("请上传身份证正面照");
			}
		}else{
			showToast("请上传手持身份证正面照");
		}
	}


	/**
	 * The request code is i*100, so doadd(2) starts the picker with 200, which onActivityResult
	 * routes to slot 2. Slots 2 and 3 also pass isIDCard=true to the picker.
	 */
	private void doadd(int i) {
		System.out.println("------onActivityResult---执行了");
		Intent intent=new Intent(ActivityIdCard.this,SelectPicPopupWindow2.class);
		if(i==2||i==3){
			intent.putExtra("isIDCard", true);
		}
		startActivityForResult(intent, i*100);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("------onActivityResult---执行了"+resultCode);
		// The slot is chosen by requestCode alone. Any return that carries an extras Bundle is
		// taken as a new photo: the "data" parcelable is shown, passed to Utils.saveTouxiang and
		// saved as this slot's JPEG. It is uploaded only if saving gave a path.
		switch (requestCode) {
		case m2sCode:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					photo = bundle.getParcelable("data");
					iv_idcard01.setVisibility(View.VISIBLE);
					iv_idcard01.setImageBitmap(photo);
					Utils.saveTouxiang(ActivityIdCard.this,photo);
					String path = saveBitmap(photo,1);
					System.out.println("----path---"+path);
					if (path != null) {
						uploadImage01(path);
					}
				}
			}
			break;
		case m2sCode+100:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					photo = bundle.getParcelable("data");
					iv_idcard02.setVisibility(View.VISIBLE);
					iv_idcard02.setImageBitmap(photo);
					Utils.saveTouxiang(ActivityIdCard.this,photo);
					String path = saveBitmap(photo,2);
					System.out.println("----path---"+path);
					if (path != null) {
						uploadImage02(path);
					}
				}
			}
			break;
		case m2sCode+200:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					photo = bundle.getParcelable("data");
					iv_idcard03.setVisibility(View.VISIBLE);
					iv_idcard03.setImageBitmap(photo);
					Utils.saveTouxiang(ActivityIdCard.this,photo);
					String path = saveBitmap(photo,3);
					System.out.println("----path---"+path);
					if (path != null) {
						uploadImage03(path);
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Uploads slot 1's JPEG. uploadImage02 and uploadImage03 repeat this for slots 2 and 3, each
	 * with its own WaveView and id field.
	 */
	private void uploadImage01(String urlstr) {
		final HangUploadItem uploadItem = new HangUploadItem(urlstr);
		uploadItem.setDelegate(new UploadingDelegate() {
			@Override
			public void onStart(final UploadItem item) {
				System.out.println("upload is started");
				handler.post(new Runnable() {
					@Override
					public void run() {
						wave_view_1.setProgress(0);
						wave_view_1.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onFail(UploadItem item) {
				showToast("上传失败!");
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_1.setProgress(100);
						wave_view_1.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void onDone(UploadItem item) {
				Log.e("UPLOAD", "done:" + item.getResponseString());
				
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code=obj.getString("code");
					// This is the only place the slot's id is set, and dook needs it to be
					// non-zero.
					if("200".equals(code)){
						int id=obj.getJSONObject("data").getInt("id");
						photo_01=id;
						dismissProgressDialog();
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								wave_view_1.setProgress(100);
								wave_view_1.setVisibility(View.GONE);
							}
						});
					}else{
						onFail(item);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(item);
				}

			}

			@Override
			public void onChangeProgress(final UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Progress is scaled by 100 and truncated to int, so a reported 0.427
						// shows as 42.
						wave_view_1.setProgress((int)(item.getProgress()*100));
					}
				});
			}
		});
		uploadItem.startUploading();
	}
	private void uploadImage02(String urlstr) {
		final HangUploadItem uploadItem = new HangUploadItem(urlstr);
		uploadItem.setDelegate(new UploadingDelegate() {
			@Override
			public void onStart(final UploadItem item) {
				System.out.println("upload is started");
				handler.post(new Runnable() {
					@Override
					public void run() {
						wave_view_2.setProgress(0);
						wave_view_2.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onFail(UploadItem item) {
				showToast("上传失败!");
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_2.setProgress(100);
						wave_view_2.setVisibility(View.GONE);
					}
				});

			}
			@Override
			public void onDone(UploadItem item) {
				Log.e("UPLOAD", "done:" + item.getResponseString());

				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code=obj.getString("code");
					if("200".equals(code)){
						int id=obj.getJSONObject("data").getInt("id");
						// Slot 2's id fills the second position of dook's file_ids list.
						photo_02=id;
						dismissProgressDialog();
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								wave_view_2.setProgress(100);
								wave_view_2.setVisibility(View.GONE);
							}
						});
					}else{
						onFail(item);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(item);
				}
			}

			@Override
			public void onChangeProgress(final UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_2.setProgress((int)(item.getProgress()*100));
					}
				});
			}
		});
		uploadItem.startUploading();
	}
	private void uploadImage03(String urlstr) {
		final HangUploadItem uploadItem = new HangUploadItem(urlstr);
		uploadItem.setDelegate(new UploadingDelegate() {
			@Override
			public void onStart(final UploadItem item) {
				System.out.println("upload is started");
				handler.post(new Runnable() {
					@Override
					public void run() {
						wave_view_3.setProgress(0);
						wave_view_3.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onFail(UploadItem item) {
				showToast("上传失败!");
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_3.setProgress(100);
						wave_view_3.setVisibility(View.GONE);
					}
				});

			}
			@Override
			public void onDone(UploadItem item) {
				Log.e("UPLOAD", "done:" + item.getResponseString());

				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code=obj.getString("code");
					if("200".equals(code)){
						int id=obj.getJSONObject("data").getInt("id");
						// Slot 3's id fills the third position of dook's file_ids list.
						photo_03=id;
						dismissProgressDialog();
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								wave_view_3.setProgress(100);
								wave_view_3.setVisibility(View.GONE);
							}
						});
					}else{
						onFail(item);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(item);
				}
			}

			@Override
			public void onChangeProgress(final UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_3.setProgress((int)(item.getProgress()*100));
					}
				});
			}
		});
		uploadItem.startUploading();
	}
	/**
	 * Writes the bitmap as a JPEG at quality 85 into a 360hang folder on external storage, named
	 * idcard plus the current millisecond time. It records the file as slot num's path and returns
	 * that path. Any file error is printed and null is returned, so no upload starts.
	 */
	private String saveBitmap(Bitmap bitmap,int num){
		String urlStr=null;
		File SDCardDir = new File(Environment.getExternalStorageDirectory() + "/360hang");
		if (!SDCardDir.exists()) {
			// If the folder cannot be created, opening the stream below throws
			// FileNotFoundException, and the method returns null.
			SDCardDir.mkdir(); 
		}
		File img = new File(SDCardDir.getAbsolutePath()+"/idcard"+System.currentTimeMillis()+".JPEG");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(img);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.flush();
			fos.close();		
			// A slot's previous file is deleted only after the new one is fully written. A failed
			// write throws before this point, so the old path is kept.
			switch (num) {//截取1为手持照
			case 1:
				if(photo01.equals("")){
					photo01 = img.getAbsolutePath();
				}else{
					File file=new File(photo01);
					file.delete();
					photo01 = img.getAbsolutePath();
				}
				break;
			case 2: //截取2为正面照
				if(photo02.equals("")){
					photo02 = img.getAbsolutePath();
				}else{
					File file=new File(photo02);
					file.delete();
					photo02 = img.getAbsolutePath();
				}
				break;
			case 3://截取3为反面照
				if(photo03.equals("")){
					photo03 = img.getAbsolutePath();
				}else{
					File file=new File(photo03);
					file.delete();
					photo03 = img.getAbsolutePath();
				}
				break;
			}
			// Reached only when the write, flush and close all succeeded.
			urlStr = img.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return urlStr;

	}

}

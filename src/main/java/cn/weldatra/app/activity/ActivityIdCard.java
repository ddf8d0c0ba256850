/*
 * Collects three identity-card photos, uploads each one, and submits the three returned file ids
 * for verification. Tapping an add button opens SelectPicPopupWindow2 with request code slot ×
 * 100. onActivityResult takes the returned bitmap, shows it, writes it to a JPEG file with
 * saveBitmap, and passes the path to that slot's upload method. Each upload delegate stores the
 * server id in photo_01, photo_02 or photo_03 and drives the matching WaveView through the
 * main-thread handler. dook posts the ids, but only once all three are nonzero.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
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
	
	@InjectView(R.id.iv_add01)public ImageView iv_add01;
	@InjectView(R.id.iv_add02)public ImageView iv_add02;
	@InjectView(R.id.iv_add03)public ImageView iv_add03;
	@InjectView(R.id.iv_idcard01)public ImageView iv_idcard01;
	@InjectView(R.id.iv_idcard02)public ImageView iv_idcard02;
	@InjectView(R.id.iv_idcard03)public ImageView iv_idcard03;
	@InjectView(R.id.wave_view_1)public WaveView wave_view_1;
	@InjectView(R.id.wave_view_2)public WaveView wave_view_2;
	@InjectView(R.id.wave_view_3)public WaveView wave_view_3;
	public ImageView iv_progress;
	
	@InjectView(R.id.tv_idcard_ok)public TextView tv_idcard_ok;
	@InjectView(R.id.tv_state)public TextView tv_state;
	
	private Bitmap photo;
	
	/**
	 * Absolute paths of the most recent JPEG saved for each slot. An empty string means nothing
	 * has been saved yet. saveBitmap uses these paths to delete the file being replaced, and
	 * onClick uses them to preview the saved file.
	 */
	private String photo01 = "";
	private String photo02 = "";
	private String photo03 = "";
	/**
	 * Server file ids from successful uploads, one per slot. The value stays 0 until an upload's
	 * onDone sees code "200". Both onClick and dook treat 0 as "no photo yet".
	 */
	private int photo_01;
	private int photo_02;
	private int photo_03;
	
	private final int m2sCode = 100;
	
	private Boolean isfirst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_id_card);
		super.setCenterTitle("身份认证");
		setTitleLeftButtonVisibility(true);
		AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in_select_photo);
		
		// Must come before initview, which sets listeners on the injected views. Called earlier,
		// those fields would still be null.
		ButterKnife.inject(this);
		initview();
		
		getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initview(){
		// The extra defaults to false when absent, so tv_state is shown unless the caller passes
		// isfirst=true.
		isfirst = getIntent().getBooleanExtra("isfirst", false);
		tv_idcard_ok.setOnClickListener(this);
		iv_idcard01.setOnClickListener(this);
		iv_idcard02.setOnClickListener(this);
		iv_idcard03.setOnClickListener(this);
		
		iv_add01.setOnClickListener(this);
		iv_add02.setOnClickListener(this);
		iv_add03.setOnClickListener(this);
		
		if(isfirst){
			tv_state.setVisibility(View.GONE);
		}else{
			tv_state.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * The first back-key press closes the activity and consumes the event, so the superclass never
	 * sees it. Repeat events from a held key, and all other keys, fall through to the default
	 * handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // 按下键盘上返回按钮
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	public void onClick(View v) {
		// The superclass handler runs first, then this switch handles the ids this activity
		// registered in initview.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_idcard01:
			// Before an upload has succeeded for this slot, the preview shows a bundled sample
			// image. Afterwards it shows the local file saved in photo01.
			if(photo_01 == 0){
				doViewPhoto("drawable://" + R.drawable.idcard_sample_front);
			}else{
				doViewPhoto("file://" + photo01);
			}
			
			break;
		case R.id.iv_idcard02:
			if(photo_02 == 0){
				doViewPhoto("drawable://" + R.drawable.idcard_sample_back);
			}else{
				doViewPhoto("file://" + photo02);
			}
			
			break;
		case R.id.iv_idcard03:
			if(photo_03 == 0){
				doViewPhoto("drawable://" + R.drawable.idcard_sample_hand);
			}else{
				doViewPhoto("file://" + photo03);
			}
			
			break;
		case R.id.iv_add01:
			// The slot number becomes the request code, as 100, 200 or 300, which onActivityResult
			// switches on.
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
	
	/**
	 * 提交认证资料
	 */
	private void dook(){
		// The three ids are joined with commas in slot order, for example 12,34,56. The request is
		// built before validation, but it is only posted when every id is nonzero.
		ApiRequest request = new ApiRequest("/certs/identify");
		request.addParam("file_ids", photo_01+","+photo_02+","+photo_03);
		// The checks run slot 1, then 2, then 3, so only the first missing slot produces a toast.
		if(photo_01 != 0){
			if(photo_02 != 0){
				if(photo_03 != 0){
					System.out.println("01---"+photo_01+",02----"+photo_02+",03-----"+photo_03);
					request.post(new ApiRequestDelegate() {
						
						// A timeout has no effect on the UI and no toast is shown.
						@Override
						public void timeout(ApiRequest request) {
							
						}
						
						@Override
						public void success(ApiRequest request, ApiResponse response) {
							Log.e("out", "obj="+response.getObjectData());
							JSONObject obj;
							try {
								obj = new JSONObject(response.getResponseString());
								String code = obj.getString("code");
								// Only "200" sets result code 200 and closes the screen. "501" and
								// "502" show specific toasts, and any other code, like a JSON
								// parse error, does nothing visible.
								if(code.equals("200")){
									showToast("提交成功");
									android.content.Intent intent = new android.content.Intent();
									setResult(200, intent);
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
							// Fired when the request fails, and it only reports the failure. The
							// activity stays open, so the user can tap submit again.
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
	 * 添加图片
	 */
	private void doadd(int code){
		System.out.println("------onActivityResult---执行了");
		
		Intent i = new Intent(this, SelectPicPopupWindow2.class);
		// Slots 2 and 3 pass isIDCard=true to the picker, while slot 1 does not.
		if(code == 2 || code == 3){
			i.putExtra("isIDCard", true);
		}
		// For example, doadd(3) starts the picker with request code 300.
		startActivityForResult(i, code * 100);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("------onActivityResult---执行了"+resultCode);
		// The switch uses only requestCode. resultCode is logged but not checked, so a cancelled
		// pick is skipped only because data or its extras are null.
		switch (requestCode) {
        case 100:// 手持身份证照片
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The picker returns the image as a Bitmap parcelable under the key "data". It
                    // is stored in the shared photo field, which is overwritten by whichever slot
                    // returned last.
                    photo = extras.getParcelable("data");
                    iv_idcard01.setVisibility(View.VISIBLE);
                    iv_idcard01.setImageBitmap(photo);
                    Utils.saveTouxiang(this, photo);
                    // saveBitmap returns null if writing the file fails. In that case the preview
                    // still shows the new bitmap, but no upload starts and photo_01 keeps its
                    // earlier value.
                    String path = saveBitmap(photo,1);
                    System.out.println("----path---"+path);
                    if (path != null) {
                        uploadImage01(path);
                    }
                }
            }
            break;
        case 200:// 身份证正面照
        	if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    iv_idcard02.setVisibility(View.VISIBLE);
                    iv_idcard02.setImageBitmap(photo);
                    Utils.saveTouxiang(this, photo);
                    String path = saveBitmap(photo,2);
                    System.out.println("----path---"+path);
                    if (path != null) {
                        uploadImage02(path);
                    }
                }
            }
            break;
        case 300:// 身份证反面照
        	if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    iv_idcard03.setVisibility(View.VISIBLE);
                    iv_idcard03.setImageBitmap(photo);
                    Utils.saveTouxiang(this, photo);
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
	 * Uploads one file for slot 1 through HangUploadItem and reports its progress and outcome to
	 * wave_view_1 and photo_01. uploadImage02 and uploadImage03 do the same work for slots 2 and
	 * 3.
	 */
	private void uploadImage01(String urlstr) {
        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onStart(UploadItem item) {
                // 开始上传
            	System.out.println("upload is started");
            	// Every view change goes through handler.post, so it runs on the thread that
            	// created the handler, the one the activity was constructed on, whatever thread
            	// calls the delegate.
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
                // 上传失败
            	showToast("上传失败!");
            	handler.post(new Runnable() {
					
					@Override
					public void run() {
						
						// On failure, the wave is set to full and then hidden, and the slot's id
						// keeps its earlier value.
						wave_view_1.setProgress(100);
						wave_view_1.setVisibility(View.GONE);
					}
				});
            }

            @Override
            public void onDone(UploadItem item) {
                // 上传完成
                Log.e("UPLOAD", "done:" + item.getResponseString());
                try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					// Only a "200" code records the new id. Any other code leaves the previous id,
					// or 0, in place and is handled as a failed upload.
					if("200".equals(code)){
						JSONObject obj_data = obj.getJSONObject("data");
						int id = obj_data.getInt("id");
						photo_01 = id;
						
						// Closes the base activity's progress dialog once a valid id is stored.
						dismissProgressDialog();
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								wave_view_1.setProgress(100);
								wave_view_1.setVisibility(View.GONE);
							}
						});
					}else{
						// Reusing onFail here means a non-200 code and a parse error both give the
						// same toast and hide the wave, just like a transport failure.
						onFail(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(item);
				}
            }

            @Override
            public void onChangeProgress(final UploadItem item) {
                // 上传进度
            	Log.e("UPLOAD", "Progress: " + item.getProgress());
            	handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Progress is a fraction, so it is scaled to 0..100 and truncated. For
						// example, 0.457 becomes 45.
						wave_view_1.setProgress((int) (item.getProgress() * 100));
					}
				});
            	
            }
        });
        uploadItem.startUploading();
    }
	
	/**
	 * Slot 2 version of uploadImage01. It writes photo_02 and drives wave_view_2.
	 */
	private void uploadImage02(String urlstr) {
        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onStart(UploadItem item) {
                // 开始上传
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
                // 上传失败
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
                // 上传完成
                Log.e("UPLOAD", "done:" + item.getResponseString());
                try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					if("200".equals(code)){
						JSONObject obj_data = obj.getJSONObject("data");
						int id = obj_data.getInt("id");
						photo_02 = id;
						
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
                // 上传进度
            	Log.e("UPLOAD", "Progress: " + item.getProgress());
            	handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_2.setProgress((int) (item.getProgress() * 100));
					}
				});
            	
            }
        });
        uploadItem.startUploading();
    }
	
	/**
	 * Slot 3 version of uploadImage01. It writes photo_03 and drives wave_view_3.
	 */
	private void uploadImage03(String urlstr) {
        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onStart(UploadItem item) {
                // 开始上传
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
                // 上传失败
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
                // 上传完成
                Log.e("UPLOAD", "done:" + item.getResponseString());
                try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					if("200".equals(code)){
						JSONObject obj_data = obj.getJSONObject("data");
						int id = obj_data.getInt("id");
						photo_03 = id;
						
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
                // 上传进度
            	Log.e("UPLOAD", "Progress: " + item.getProgress());
            	handler.post(new Runnable() {
					
					@Override
					public void run() {
						wave_view_3.setProgress((int) (item.getProgress() * 100));
					}
				});
            	
            }
        });
        uploadItem.startUploading();
    }

	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * handleMessage ignores every message. The handler is only used to post Runnables from the
	 * upload delegates onto the thread that created it.
	 */
	private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        };
    };
	
    /**
     * Writes the bitmap as a JPEG into a 360hang folder on external storage, with a name of the
     * form idcard<currentTimeMillis>.JPEG. It records the new path for slot num and returns that
     * path, or null if opening or writing the file throws.
     */
    private String saveBitmap(Bitmap bitmap,int num) {
        String rs = null;
        File tmpDir = new File(Environment.getExternalStorageDirectory()
                + "/360hang");
        if (!tmpDir.exists()) {
            // mkdir creates only the last folder level. Its result is ignored, and if the folder
            // is still missing, the FileOutputStream below throws and the method returns null.
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + "/idcard"
                + System.currentTimeMillis() + ".JPEG");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(img);
            // Compresses at quality 85 of 100. The stream is closed only on this success path,
            // because the catch blocks do not close it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            switch (num) {
				case 1:
					// The first save for a slot only records its path. Each later save deletes the
					// previous file first, so each slot keeps at most one file from this method.
					if(photo01.equals("")){
						photo01 = img.getAbsolutePath();
					}else{
						
						File oldimg = new File(photo01);
						oldimg.delete();
						photo01 = img.getAbsolutePath();
					}
					break;
				case 2:
					if(photo02.equals("")){
						photo02 = img.getAbsolutePath();
					}else{
						
						File oldimg = new File(photo02);
						oldimg.delete();
						photo02 = img.getAbsolutePath();
					}
					break;
				case 3:
					if(photo03.equals("")){
						photo03 = img.getAbsolutePath();
					}else{
						
						File oldimg = new File(photo03);
						oldimg.delete();
						photo03 = img.getAbsolutePath();
					}
					break;

				default:
					break;
			}
				// The new path is returned even when num is not 1, 2 or 3. In that case no slot
				// field is updated.
				rs = img.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rs;
    }
}

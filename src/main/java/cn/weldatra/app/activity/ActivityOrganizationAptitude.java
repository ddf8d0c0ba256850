/*
 * Runs the organization certification form. The user enters a personal name and ID number, an
 * organization name and a licence number, and picks a licence photo that is uploaded at once to
 * get a file id. Two state requests fill statePersonal and stateOrganization. Those states decide
 * which fields are locked, which inputs refreshDataComplete needs before it enables the next
 * button, and which submit requests run. Submitting the personal data can chain into submitting
 * the organization data, and a finished chain opens ActivityOrganizationInfoApprove through
 * doNext. Network callbacks and the upload delegate write shared fields such as id_qiye,
 * qiyeUploaded and both states, so the order of those callbacks matters.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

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
 * 机构资质认证页
 */
public class ActivityOrganizationAptitude extends BaseActivity {
	
	/**
	 * Shows the reason text from the state responses on a red background.
	 */
	@InjectView(R.id.tv_tips)
	public TextView tv_tips;
	/**
	 * uploadtouxiangQiye writes its licence upload progress here; tv_progress_2 is written only by
	 * doUploadPhoto.
	 */
	@InjectView(R.id.tv_progress)
	public TextView tv_progress;
	@InjectView(R.id.tv_progress_2)
	public TextView tv_progress_2;
	
	@InjectView(R.id.img_photo)
	public ImageView img_photo;
	@InjectView(R.id.layout_add)
	public View layout_add;
	@InjectView(R.id.layout_sample)
	public View layout_sample;
	
	//个人
	@InjectView(R.id.edt_card_name)
	public EditText edt_card_name;  //真实姓名
	@InjectView(R.id.edt_card_name_2)
	public EditText edt_card_name_2; //机构名称
	@InjectView(R.id.edt_card_num)
	public EditText edt_card_num;  //身身份证号码
	@InjectView(R.id.edt_card_num_2)
	public EditText edt_card_num_2;//营业执照号码
	
	/**
	 * Local file path of the chosen licence image, set in onActivityResult. It is null until an
	 * image is picked, and the branches of refreshDataComplete that check it keep the button
	 * disabled while it is null.
	 */
	private String path1; //营业执照
	private String card_name; //姓名
	private String card_num;  //身份证号

	private String certificate_name; //机构名称
	private String certificate_num;   //营业执照号

	/**
	 * Set by any change in the four fields, including setText calls from the state responses, and
	 * cleared by doNext. When it is true, back shows a confirm dialog instead of finishing.
	 */
	private boolean isEdit; //是否修改
	private PopupWindow pop_photo_sample;

	private String name;  //真是姓名
	private String nameOrganization;
	/**
	 * Static handle to the live instance. onCreate sets it, and onDestroy clears it only if it
	 * still points at that instance.
	 */
	public static ActivityOrganizationAptitude activityOrganizationAptitude = null;

	/**
	 * Both states default to 0 until a response arrives. States 1 and 2 lock the matching fields;
	 * states 0 and 3 leave them editable.
	 */
	private int stateOrganization;
	private int statePersonal;
	/**
	 * Chain flags for submitting. onlyqiyeSuccess and onlypersonalSuccess make a single request
	 * call doNext, and uptateTwo makes updateAvatar continue into updateAvatarQiye. qiyeSuccess
	 * and personalSuccess are read but never assigned in this class, so they stay false.
	 */
	private boolean onlyqiyeSuccess;
	private boolean onlypersonalSuccess;
	private boolean qiyeSuccess;
	private boolean personalSuccess;
	private Button btn_next;
	private boolean uptateTwo;
	/**
	 * The "key_org_info_apporve" value doNext passes to ActivityOrganizationInfoApprove.
	 */
	public static final int KEY_NEXT_APPROVE=2;

	
	private Intent intent;
	/**
	 * Value of the key_org_info_apporve extra, or -1 when the extra is absent. A value of 1
	 * changes the button label in onCreate.
	 */
	private int codeKey=-1;
	
	private boolean isFiled;  //是否失败过
	private PopupWindow pop_photo_preview1;
	
	/**
	 * Taken from the isFirstIden extra, and true when the extra is absent. initData uses it to
	 * choose the button label and to decide whether it loads the states itself.
	 */
	private boolean isFirstIden=true; //是否是第一次认证
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_authentication);
		super.setTitleLeftButtonVisibility(true);
		activityOrganizationAptitude=this;
		setCenterTitle("机构资质认证");
		isFirstIden=getIntent().getBooleanExtra("isFirstIden",true);
		EventBus.getDefault().register(this);
		intent=getIntent();
		codeKey=intent.getIntExtra("key_org_info_apporve",-1);
		isFiled=getIntent().getBooleanExtra("is_failed", false);
		
		// Views must be bound before initView and setListener touch them. initView must also run
		// before setListener, because it assigns btn_next and pop_photo_sample, which setListener
		// uses.
		ButterKnife.inject(this);
		initView();
		setListener();
		// initData runs after this and sets btn_next's text again, so the label it sets is the one
		// that stays.
		if(1==codeKey)
		 btn_next.setText(getResString(R.string.commit_save));
		
		addActivity(this);
		initData();
	}
	
	private void getRejectedApplication() {
         getIdenData();
         getOrganizationData();
	}
	
	private void showPopPhotoPreview1() {
		pop_photo_preview1.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM,0,0);
		showBGTran50();
	}
	
	private PopupWindow pop_photo_preview2;

	private void showPopPhotoPreview2() {
		pop_photo_preview2.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM,0,0);
		showBGTran50();
	}
	
	/**
	 * Builds a new full-screen preview popup on each call so that it shows the current path1, and
	 * a tap on its content dismisses it. Because the popup is a new object each time, its dismiss
	 * listener must be attached again after every build.
	 */
	private void buildPopPhotoPreView1() {
		View view = View.inflate(this, R.layout.pop_person_iden_photo_sample, null);
		view.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pop_photo_preview1.dismiss();
			}});
		imageLoader.displayImage("file://"+path1, (ImageView) view.findViewById(R.id.img_content), options);
		// The popup fills the window.
		pop_photo_preview1 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With a background drawable set, plus focus and outside touch, a touch outside the popup
		// or the back key also dismisses it.
		pop_photo_preview1.setBackgroundDrawable(new ColorDrawable());
		pop_photo_preview1.setFocusable(true);
		pop_photo_preview1.setAnimationStyle(R.style.popupWindowAnimation);
		pop_photo_preview1.update();
		pop_photo_preview1.setOutsideTouchable(true);
		pop_photo_preview1.setContentView(view);
	}
	
	

	
	
	
	
	 /**
	  * EventBus calls this on the main thread for each posted String, which is treated as an image
	  * file path. The file is decoded at full size and shown in img_photo; path1 is left
	  * unchanged.
	  */
	 public void onEventMainThread(String pathString) {
	    	LogUtils.e(" ---onEnventMainThread");
	    	Bitmap imgAvatar = BitmapFactory.decodeFile(pathString);
	    	img_photo.setImageBitmap(imgAvatar);
	    	refreshDataComplete();
		 }
	 
	 @Override
		protected void onDestroy() {
			EventBus.getDefault().unregister(this);
			// A newer instance that has already replaced the static keeps its reference.
			if(activityOrganizationAptitude==this)
				activityOrganizationAptitude=null;
			super.onDestroy();
		}
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			System.out.println("------onActivityResult---执行了"+requestCode);
			System.out.println("------onActivityResult---执行了"+data);
			// Request code 0 is the one layout_add passes to startActivityForResult. Any non-null
			// data is handled, whatever the result code. The picker returns either a camera_path
			// extra or, if that is empty, a content Uri that is resolved to a file path.
			switch (requestCode) {
			case 0:
				if (data != null) {
					path1 = data.getStringExtra("camera_path");
					if(TextUtils.isEmpty(path1)){
						Uri originalUri = data.getData();
						// 将图片Uri转换成存储于物理磁盘上的精确文件路径
						if (originalUri != null) {
							path1 = BaseUtils.getUriPath(this, originalUri);
						}
					}
					// Shows the image, re-checks the button, then starts the upload. qiyeUploaded
					// becomes true only after the upload response yields an id.
					ImageHelper.display("file://" + path1, img_photo);
					refreshDataComplete();
					uploadtouxiangQiye(path1);
				}
				break;
			default:
				break;
			}
		}


		
		/**
		 * Writes the bitmap as touxiang.png in a 360hang folder on external storage, replacing any
		 * earlier file of that name. It returns the path, or null if opening or writing the file
		 * throws. The quality argument has no effect on PNG, which is lossless.
		 */
		private String saveBitmap(Bitmap bitmap) {
			String saveFilePaht = null;
			File path=new File(Environment.getExternalStorageDirectory()+"/360hang");
			if(!path.exists()) 
				path.mkdir();
			 final File f = new File(path.getAbsolutePath()+"/touxiang.png");
			  try {
				FileOutputStream out = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
				out.flush();
				out.close();
				saveFilePaht=path.getAbsolutePath()+"/touxiang.png";
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return saveFilePaht;
			
		}
		/**
		 * The handler is created with the activity on the main thread, so it is bound to the main
		 * looper. The upload delegates post their view updates through it; it handles no messages
		 * itself.
		 */
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
			}
		};
		/**
		 * Uploads a file and reports progress in tv_progress_2. The response's data object is
		 * parsed, but nothing from it is kept.
		 */
		private void doUploadPhoto(String urlstr) {
			HangUploadItem uploadItem=new HangUploadItem(urlstr);
			showProgressDialog("加载数据中...");
			uploadItem.setDelegate(new UploadingDelegate(){
				@Override
				public void onChangeProgress(final UploadItem item) {
					Log.e("UPLOAD", "Progress: "+item.getProgress());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress_2.setText((int)(item.getProgress()*100.0F)+"%");							}
					});
				}

				@Override
				public void onStart(final UploadItem item) {
					Log.e("UPLOAD", "start:"+item.getLocalFile());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress_2.setVisibility(View.VISIBLE);
							tv_progress_2.setText("准备上传");
						}
					});
				}

				@Override
				public void onDone(final UploadItem item) {
					Log.e("UPLOAD", "done:"+item.getResponseString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress_2.setText("上传完成");
						}
					});
					try {
						new JSONObject(item.getResponseString()).getJSONObject("data");
						dismissProgressDialog();
						} catch (JSONException e1) {
						e1.printStackTrace();
						}
					}

				@Override
				public void onFail(final UploadItem item) {
					Log.e("UPLOAD", "fail:"+item.getResponseString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress_2.setText("上传失败");
						}
					});
					dismissProgressDialog();
				}
			});
			uploadItem.startUploading();
		}

		/**
		 * Server file id of the uploaded licence, which updateAvatarQiye sends as file_ids. It
		 * stays 0 until an upload response is parsed.
		 */
		private int id_qiye;
		/**
		 * Declared volatile because the upload delegate writes it and the click handler reads it.
		 * Submitting is refused while it is false and the organization still needs submitting.
		 */
		private volatile boolean qiyeUploaded;
		
		private void uploadtouxiangQiye(String urlstr) {
			// Reset first, so a submit during this upload, or after the upload fails, is refused
			// instead of sending an older id_qiye.
			qiyeUploaded=false;
			HangUploadItem uploadItem=new HangUploadItem(urlstr);
			showProgressDialog("加载数据中...");
			uploadItem.setDelegate(new UploadingDelegate(){
				@Override
				public void onChangeProgress(final UploadItem item) {
					Log.e("UPLOAD", "Progress: "+item.getProgress());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Progress is a fraction. For example, 0.456 times 100 is 45.6, which
							// is truncated to 45 and shown as 45%.
							tv_progress.setText((int)(item.getProgress()*100.0F)+"%");							}
					});
				}

				@Override
				public void onStart(final UploadItem item) {
					Log.e("UPLOAD", "start:"+item.getLocalFile());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress.setVisibility(View.VISIBLE);
							tv_progress.setText("准备上传");
						}
					});
				}

				@Override
				public void onDone(final UploadItem item) {
					Log.e("UPLOAD", "done:"+item.getResponseString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress.setText("上传完成");
						}
					});
					try {
						// The response must contain data.id. If either key is missing, a
						// JSONException leaves qiyeUploaded false and shows the failure text.
						JSONObject data=new JSONObject(item.getResponseString()).getJSONObject("data");
						id_qiye=data.getInt("id");
						qiyeUploaded=true;
						System.out.println("id===="+id_qiye);
						dismissProgressDialog();
						} catch (JSONException e1) {
						e1.printStackTrace();
						dismissProgressDialog();
						handler.post(new Runnable() {
							@Override
							public void run() {
								tv_progress.setText("上传失败");
							}
						});
						}
					}

				@Override
				public void onFail(final UploadItem item) {
					Log.e("UPLOAD", "fail:"+item.getResponseString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_progress.setText("上传失败");
						}
					});
					dismissProgressDialog();
				}
			});
			uploadItem.startUploading();
		}
		private void initView() {
			btn_next=getRight_1Button();
			btn_next.setBackgroundResource(R.drawable.selector_bg_shop_choose);
			btn_next.setVisibility(View.VISIBLE);
			buildPopPhotoSample();
		}
		
		private void setListener() {
			getLeftButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The activity is removed from the tracked list before the edit check, so this
					// happens on both the dialog path and the finish path.
					removeActivity(ActivityOrganizationAptitude.this);
					if(isEdit)
						showBackDialog(ActivityOrganizationAptitude.this);
					else
						finish();
				}
			});
			
			btn_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Disabled first to block double taps. Each early exit and each failed or
					// timed-out request enables it again, while doNext leaves it disabled.
					setEnable(false);
				
					// Both states are 1 or 2, so nothing needs sending and the flow goes straight
					// to the next step.
					if(stateOrganization==1||stateOrganization==2){
						if(statePersonal==1||statePersonal==2){
							doNext();
							return;
						}
					}
					// The organization still needs submitting, which requires a finished licence
					// upload that returned an id.
					if((stateOrganization==0||stateOrganization==3)&&!qiyeUploaded){
						setEnable(true);
						showToast("营业执照图片尚未上传完成");
						return;
					}
					//个人和企业都需要提交：先更新个人，成功后再更新企业
					if(statePersonal!=1&&statePersonal!=2 ){
						// Because && binds tighter than ||, this reads stateOrganization==3 ||
						// (stateOrganization==0 && the two false flags). For example, with
						// personal 0, organization 3 and an uploaded licence, the personal data is
						// sent first. Its success then sends the organization data, and that
						// success calls doNext.
						if(stateOrganization==3||stateOrganization==0&&!qiyeSuccess&&!personalSuccess){
							uptateTwo=true;
							updateAvatar();
						}
					}
					//更新个人标志
					if(stateOrganization==1||stateOrganization==2){
					// Organization locked, personal open: only the personal data is sent, and its
					// success calls doNext.
					if(statePersonal!=1&&statePersonal!=2 ){
						onlypersonalSuccess=true;
						updateAvatar();
					 }
					}
					//只更新企业
					if(stateOrganization==0||stateOrganization==3){
					// Personal locked, organization open: only the organization data is sent.
					if(statePersonal==1||statePersonal==2){
						onlyqiyeSuccess=true;
						updateAvatarQiye();
						}
					}
					
				}
			});
			
			
			layout_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// While the server has returned a non-empty organization name, picking a new
					// photo is allowed only in state 3; otherwise the tap is ignored.
					if(!TextUtils.isEmpty(nameOrganization)){
						if(stateOrganization==3){
							
						}else{
							return;
						}
					
				}
					dismissKeyboardMust(v);
					Intent intent=new Intent(ActivityOrganizationAptitude.this, SelectPicPopupWindow2.class);
					intent.putExtra("isNeedCutte", false);
					// The preview callback goes through a static setter on the picker, so each tap
					// replaces the earlier callback. preview rebuilds the popup so it shows the
					// current path1.
					SelectPicPopupWindow2.setOnClickPreviewListener(new SelectPicPopupWindow2.OnClickPreviewListener(){
						@Override
						public void preview() {
							buildPopPhotoPreView1();
							pop_photo_preview1.setOnDismissListener(onDismissListener);
							showPopPhotoPreview1();
						}});
					if(path1 != null)
						intent.putExtra("isNotFirstAddPhoto", true);
					intent.putExtra("isNeedCutte", false);
					startActivityForResult(intent, 0);
				}
			});
			layout_sample.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doViewSample();
				}
			});
			TextWatcher textWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Also fires for programmatic setText calls, so the state responses mark the
					// form as edited and re-run the completeness check.
					isEdit = true;
					refreshDataComplete();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			edt_card_name.addTextChangedListener(textWatcher);
			edt_card_num.addTextChangedListener(textWatcher);
			edt_card_name_2.addTextChangedListener(textWatcher);
			edt_card_num_2.addTextChangedListener(textWatcher);
			// Shared by the sample popup and the preview popup. When either closes, it clears the
			// translucent background shown by showBGTran50.
			onDismissListener = new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					dismissBGTran50();
				}
			};
			pop_photo_sample.setOnDismissListener(onDismissListener);
			// The button starts disabled; refreshDataComplete in initData decides whether to
			// enable it.
			setEnable(false);
		}
		private void initData() {
			 refreshDataComplete();
			   // When this is not the first certification, the tips bar turns red and both states
			   // are requested here as well as in onResume.
			   if(isFirstIden)
			     btn_next.setText("2/3 下一步");
			   else{
				   btn_next.setText("提交审核");
				   tv_tips.setBackgroundColor(getResources().getColor(R.color.red_account));
				   tv_tips.setText("");
				   getIdenData();
				   getOrganizationData();
			}
		}
		//修改个人身份信息
		private void updateAvatar() {
			// Posts the name and number that the last refreshDataComplete copied from the inputs.
			// On success it continues with updateAvatarQiye if uptateTwo is set, or calls doNext
			// if onlypersonalSuccess is set.
			showProgressDialog();
			final ApiRequest request=new ApiRequest("/certs/identify");
			request.setTimeout(BaseKey.timeOut);
			request.setParam("name", card_name);
			request.setParam("number", card_num);
			request.post(new ApiRequestDelegate() {
				
				@Override
				public void timeout(ApiRequest request) {
					setEnable(true);
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("timeout","please connect to networking");
					showToast("网络超时");
				}
				
				@Override
				public void success(ApiRequest request, ApiResponse response) {
					dismissProgressDialog();

					Log.i("request", request.inspect().toString());
					Log.i("success", "上传身份认证信息:" + response.getResponseString());
					response.getObjectData().getNativeObject();
					
					
					if(uptateTwo)
					updateAvatarQiye();
					if(onlypersonalSuccess){
						doNext();
					}
				}
				
				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					setEnable(true);
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("failure", "上传身份认证信息:" + response.getResponseString());
					showDialogOneButtonDefault(ActivityOrganizationAptitude.this, response.getMessage(), false);
			
				}
			});
		}
		//更新企业
		private void updateAvatarQiye() {
			// Posts id_qiye as file_ids, together with the organization name and number. On
			// success, doNext runs if either chain flag is set.
			showProgressDialog();
			final ApiRequest request=new ApiRequest("/certs/organization");
			request.setTimeout(BaseKey.timeOut);
			request.setParam("file_ids", id_qiye);
			Log.e("file_ids", id_qiye+"");
			Log.e("test","name="+certificate_name);
			request.setParam("name", certificate_name);
			request.setParam("number", certificate_num);
			request.post(new ApiRequestDelegate() {
				
				@Override
				public void timeout(ApiRequest request) {
					setEnable(true);
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("timeout","please connect to networking");
					showToast("网络超时");
				}
				
				@Override
				public void success(ApiRequest request, ApiResponse response) {
					dismissProgressDialog();

					Log.i("request", request.inspect().toString());
					Log.i("success", "上传企业认证信息:" + response.getResponseString());
					if(uptateTwo)
					 doNext();
					if(onlyqiyeSuccess)
						doNext();
				}
				
				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					setEnable(true);
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("failure", "上传企业认证信息:" + response.getResponseString());
					showDialogOneButtonDefault(ActivityOrganizationAptitude.this, response.getMessage(), false);
			
				}
			});
		}
		
		
		
		private void setEnable(boolean isEnable) {
			btn_next.setEnabled(isEnable);
		}
		// 根据个人和机构的认证状态判断必填项是否齐全，决定按钮是否可用
		private void refreshDataComplete() {
			// Copies the four inputs into the fields that the submit requests send, so these
			// fields must be current before any submit.
			card_name=edt_card_name.getText().toString();
			certificate_name=edt_card_name_2.getText().toString();
			card_num=edt_card_num.getText().toString();
			certificate_num=edt_card_num_2.getText().toString();
			// Disabled first; each branch enables the button only when its required inputs are
			// present.
			setEnable(false);
			
			// Personal locked, organization open: only the licence image and the organization name
			// and number are needed.
			if((statePersonal==1||statePersonal==2)&&(stateOrganization==0||stateOrganization==3)){
				if(path1==null)
					return;
				certificate_name = edt_card_name_2.getText().toString();
				if(TextUtils.isEmpty(certificate_name))
					return;
				certificate_num = edt_card_num_2.getText().toString();
				if(TextUtils.isEmpty(certificate_num))
					return;
				setEnable(true);
				return;
			}
			// Organization locked, personal open: the name and ID number are needed. There is no
			// return after the enable, but the later checks can only return or enable again, so
			// the button stays enabled.
			if((stateOrganization==1||stateOrganization==2)&&(statePersonal==0||statePersonal==3)){
				if(TextUtils.isEmpty(card_name)){
					return;
				    }
				if(TextUtils.isEmpty(card_num)){
					return;
					  }
				setEnable(true);
			}
			
			if((statePersonal==1||statePersonal==2)&&(stateOrganization==1||stateOrganization==2)){
				setEnable(true);
				 return;
			}
			// Remaining cases need all five inputs. For example, while both states are still 0,
			// the button is enabled only once path1 is set and all four texts are non-empty.
			if(path1 == null)
				return;
			if(TextUtils.isEmpty(card_name))
				return;
			if(TextUtils.isEmpty(certificate_name))
				return;
			if(TextUtils.isEmpty(card_num))
				return;
			if(TextUtils.isEmpty(certificate_num))
				return;
			setEnable(true);
		}
		
		/**
		 * Built once from initView. It shows a bundled sample licence image and closes on any tap.
		 */
		private void buildPopPhotoSample() {
			View view = View.inflate(this, R.layout.pop_person_iden_photo_sample, null);
			view.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					pop_photo_sample.dismiss();
				}});
			imageLoader.displayImage("drawable://" + R.drawable.aptitude_sample_licence, (ImageView) view.findViewById(R.id.img_content), options);
			pop_photo_sample = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			pop_photo_sample.setBackgroundDrawable(new ColorDrawable());
			pop_photo_sample.setFocusable(true);
			pop_photo_sample.setAnimationStyle(R.style.popupWindowAnimation);
			pop_photo_sample.update();
			pop_photo_sample.setOutsideTouchable(true);
			pop_photo_sample.setContentView(view);
		}
		
		private void showPopPhotoSample() {
			pop_photo_sample.showAtLocation(findViewById(R.id.base_main_layout), Gravity.BOTTOM,0,0);
			showBGTran50();
		}
		private void doViewSample() {
			showPopPhotoSample();
		}
		private PopupWindow.OnDismissListener onDismissListener ;
		
		/**
		 * Clears isEdit and opens the next screen; this activity stays on the back stack.
		 */
		private void doNext() {
			isEdit = false;
			Intent intent = new Intent(ActivityOrganizationAptitude.this,ActivityOrganizationInfoApprove.class);
				intent.putExtra("key_org_info_apporve", KEY_NEXT_APPROVE);
				startActivity(intent);
		}
		private String idenState = "";

		/**
		 * imageLoader and options are assigned when the activity is constructed, so they are ready
		 * before onCreate's initView builds the sample popup. The options cache images in memory
		 * and on disk, follow EXIF orientation and decode as RGB_565.
		 */
		private ImageLoader imageLoader = ImageLoader.getInstance();

		private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		
		
		/**
		 * Fetches the personal state, keeping statePersonal and name from the response. States 1
		 * and 2 fill and lock the name and ID fields, and state 3 disables the button. A timeout
		 * only closes the progress dialog.
		 */
		private void getIdenData() {
			// 从服务端获取身份认证信息
			showProgressDialog();
			final ApiRequest request = new ApiRequest("/certs/identify/state");
			request.setTimeout(BaseKey.timeOut);
			request.post(new ApiRequestDelegate() {

				@Override
				public void timeout(final ApiRequest request) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("timeout", "please connect to networking");
				}

				@Override
				public void success(final ApiRequest request,
						final ApiResponse response) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("success", "获取审核信息:" + response.getResponseString());
					JSONObject data = response.getObjectData().getNativeObject();
					Log.e("==========", String.valueOf(data));
					if (data != null) {
						Log.e("datacerts", data + "");

					    name = data.optString("name");
						String number = data.optString("number");
						statePersonal= data.optInt("state");
						String reason = data.optString("reason");
						List<String> paths = new ArrayList<String>();
						JSONArray localPaths = data.optJSONArray("files");
						// The null check in the loop condition turns a missing files array into an
						// empty list.
						for (int i = 0; localPaths != null && i < localPaths.length(); i++) {
							paths.add(localPaths.optString(i));
						}
						// 已提交过，设置相应参数
				    	if(statePersonal==0||statePersonal==3){
				    		
				    	}else{
				    		edt_card_name.setText(name);
							edt_card_num.setText(number);
							edt_card_name.setEnabled(false);
							edt_card_num.setEnabled(false);
				    	}
						if(statePersonal==3){
							setEnable(false);
							
						}
					}
				}

				@Override
				public void failure(final ApiRequest request,
						final ApiResponse response) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("failure", "获取审核信息:" + response.getResponseString());
					showDialogOneButtonDefault(
							ActivityOrganizationAptitude.this,
							response.getMessage(), false);
				}
			});

		}
		
		
		
		/**
		 * Reads the organization state and the manager's state from the same response.
		 */
		public void getOrganizationData() {
			// 从服务端获取机构资质认证页信息
			showProgressDialog();
			final ApiRequest request = new ApiRequest("/certs/organization/state");
			request.setTimeout(BaseKey.timeOut);
			request.post(new ApiRequestDelegate() {

				@Override
				public void timeout(final ApiRequest request) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("timeout", "please connect to networking");
				}

				@Override
				public void success(final ApiRequest request,
						final ApiResponse response) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("success", "获取审核信息:" + response.getResponseString());
					JSONObject data = response.getObjectData().getNativeObject();
					
					//企业认证
					if (data != null) 
						{
						Log.e("datacerts", data + "");
						

					    nameOrganization = data.optString("name");
						String number = data.optString("number");
						stateOrganization= data.optInt("state");
						String reasonqiyi = data.optString("reason");
						//个人认证
						JSONObject jsonObject = data.optJSONObject("manager");
						// idpersonal is used only to choose the tips text; statePersonal itself
						// comes from getIdenData.
						int idpersonal=jsonObject.optInt("state");
						String reasonge = jsonObject.optString("reason");
						
						// The organization reason takes priority. The manager's reason is shown
						// only when the organization is not in state 3.
						if(stateOrganization==3){
							tv_tips.setBackgroundColor(getResources().getColor(R.color.red_account));
							tv_tips.setText(reasonqiyi);
							btn_next.setText("提交审核");
						}else{
							if(idpersonal==3){
								tv_tips.setBackgroundColor(getResources().getColor(R.color.red_account));
								tv_tips.setText(reasonge);
								btn_next.setText("提交审核");
							}
							
						}
						List<String> paths = new ArrayList<String>();
						JSONArray localPaths = data.optJSONArray("files");
						for (int i = 0; i < localPaths.length(); i++) {
							paths.add(localPaths.optString(i));
						}
						// 已提交过，设置相应参数
				    	if(stateOrganization==0||stateOrganization==3){
				    		
				    	}else{
				    		// For states other than 0 and 3, the first server file is shown as the
				    		// licence image.
				    		if(paths.get(0)!=null){
				    			ImageHelper.display(paths.get(0), img_photo);
				    		}
				    		
				    		edt_card_name_2.setText(nameOrganization);
							edt_card_num_2.setText(number);
							edt_card_name_2.setEnabled(false);
							edt_card_num_2.setEnabled(false);
							// The setText calls above fire the text watcher, whose
							// refreshDataComplete may disable the button. This call runs after
							// that and enables it again.
							setEnable(true);
				    	}
						if(stateOrganization==3){
							setEnable(false);
						}
					}
				}

				@Override
				public void failure(final ApiRequest request,
						final ApiResponse response) {
					dismissProgressDialog();
					Log.i("request", request.inspect().toString());
					Log.i("failure", "获取审核信息:" + response.getResponseString());
					showDialogOneButtonDefault(
							ActivityOrganizationAptitude.this,
							response.getMessage(), false);
				}
			});

		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Runs for the back key only, before the edit check.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				// Only the back key is handled here, and returning true stops the default back
				// handling.
				removeActivity(this);
				if(isEdit)
					showBackDialog(this);
				else
					finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		protected void onResume() {
			super.onResume();
			// Reloads both states every time the screen comes back, for example after the picker
			// or the next screen, so the locks and tips follow the server.
			getIdenData();
			getOrganizationData();
		}

}

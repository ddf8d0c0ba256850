/*
 * Lets the user fill in a set of service parameters and attach a video, then hands the edited
 * Price back to the calling activity. initView reads the Price from the intent; when there is none
 * or it has no optional params, getData fetches the parameter groups from the server, rebuilds the
 * lists and puts back earlier values kept in hmInput. Tapping an enum row opens a wheel dialog
 * whose submit button writes into currentPv. The pop-up menu starts video capture or picking, and
 * onActivityResult passes the file to uploadImage, which keeps a placeholder in the static
 * fileData until the upload ends. Saving runs checkInput, which first copies uploaded file ids
 * into pvVideo, and then returns the Price under "data".
 */
package cn.weldatra.app.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.wheel.test.WheelView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityAlbum;
import cn.weldatra.app.activity.ActivityChengJiu;
import cn.weldatra.app.activity.ActivityIdCard;
import cn.weldatra.app.activity.ActivityInput;
import cn.weldatra.app.activity.ActivityJingle;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.GenderActivity;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.adapter.AdapterInputString;
import cn.weldatra.app.adapter.AdapterInputStringWithTmp;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.PriceParams;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.SDCardUtil;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.zentarex.common.util.AnimUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFuwudanjiaYingxiangShezhi extends BaseActivity  {
	public static final int WHAT_SHOW_POP = 0x1111;
	// head
	@InjectView(R.id.ll_root) public View ll_root;
	@InjectView(R.id.lv_1) public ListView lv_1;
	@InjectView(R.id.v_line) View v_line;

	/**
	 * Path of the file the camera or recorder is told to write. onClick sets it before launching,
	 * and onActivityResult uploads it for request codes 1 and 3. Being static, it is shared by
	 * every instance.
	 */
	public static String ImageUrl;
	/**
	 * Static, so it outlives the activity and backWithoutSave has to call clearData to drop it. An
	 * entry with an empty url is an upload still running. getData creates the list only in
	 * template mode with a video param.
	 */
	public static List<MFile> fileData; // 视频和图片资源暂存
	
	private BaseAdapter adapterInputString;
	private InputMethodManager imm;
	private boolean isClose = false;
	
	private PopupWindow pop;
	private TextView tv_album; // 相册
	private TextView tv_getvideo;
	private TextView tv_video;
	private TextView tv_Photograph;
	private TextView head_cancel; // 取消
	
	// date dialog
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private AdapterDate yearAdapter;
	private AdapterDate monthAdapter;
	private AdapterDate dayAdapter;
	private List<String> yearData;
	private List<String> monthData;
	private List<String> dayData;

	private PriceValue currentPv; // 当前日期、时间选择对应的项
	private AlertDialog dia;
	private Button btn_submit;
	
	private LayoutInflater infater;
	private AlertDialog dialog;
	private LinearLayout ll_myjinli;
	private LinearLayout ll_myidcard;
	private TextView tv_myidcard;
	private TextView tvMyjinli;
	private TextView tvMychengjiu;
	private ListView view2;


	
	
	/**
	 * getData replaces this with the video spec's count when that count is above zero.
	 */
	private static int maxVideoNum = Integer.MAX_VALUE; // 影像设置时最大可上传数量
	private int birth_province_id;
	private String category_id;
	/**
	 * top_code, isAdd and isHasMenu are static, so when onCreate skips the request it uses the
	 * top_code left by an earlier getData.
	 */
	private static String top_code;
	private static boolean isAdd; // 是否是新数据
	private static boolean isHasMenu; // 是否有选项
	private Price price;
	private static boolean hasVideo; // 是否有视频资源
	private boolean isHasModel; // 是否为带模板的类别
	private HashMap<String, String> hmInput;
	private int id;
	/**
	 * Request codes for ActivityInput results. onActivityResult acts on code_xm, code_sjhm and
	 * code_yx.
	 */
	private final int code_xm = 1000;
	private final int code_xb = 1001;
	private final int code_csrq = 1002;
	private final int code_sjhm = 1003;
	private final int code_yx = 1004;
	private final int code_xl = 1005;
	private final int code_jg = 1006;
	private final int code_jl = 1007;
	private boolean isEdit = false;
	private Bitmap photo;
	private boolean isUpload = false;
	private String[]  date;
	private String year;
	private String month;
	private String day;
	private boolean hasInit;
	
	private LinearLayout llXl;
	private View layout_shop_info;
	private LinearLayout llJg;
	private LinearLayout llJl;

	private EditText tvXm;
	private TextView tvXb;
	private EditText tvSjhm;
	private EditText tvYx;
	private TextView tvJg;
	private TextView tvJl;
	private TextView tvXl;
	private TextView tvVideo;
	private TextView tvPhoto;
	private TextView tvCsrq;
	private int position;
	private PriceValue pvVideo;
	HangUploadItem uploadItem;
	/**
	 * Together with percent2, this lets onChangeProgress push a value to the adapter only when the
	 * whole-number percentage changes.
	 */
	private int percent = 0;
	private int percent2 = 0;
	private String dialogTitle = "";
	/**
	 * Only WHAT_SHOW_POP leads to doAddVideo; any other what value reaches the default branch and
	 * does nothing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case WHAT_SHOW_POP:
				doAddVideo();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The save button runs doSave, which finishes only if checkInput passes. initView must run
		// before the branch below, because it sets isAdd, isHasMenu and price.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwudanjia_yingxiang_shezhi);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		ButterKnife.inject(this);
		mRightButtonTWO.setVisibility(View.VISIBLE);
		mRightButtonTWO.setText("保存");
		initView();
		getCenterTextView().setText("服务说明");

		mRightButtonTWO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClose = true;
				doSave();
			}
		});
		
		// A new service, or an edit with no optional params, needs the param groups from the
		// server. Otherwise the Price from the intent already holds them, and only the adapter is
		// built here.
		if (isAdd || !isHasMenu) { // 添加服务或服务类别为技能输入
			getData();
		} else {
			setModel( top_code );
			// The video field is among the params getData built before, so saveVideo can fill it.
			for( PriceValue pv : price.getParams().getOptionalParams() ) {
				if( isHasModel && "video".equals(pv.getType()) )
					pvVideo = pv;
			}
			// Template mode uses AdapterInputStringWithTmp, the type that uploadImage casts to
			// when it reports progress.
			if( isHasModel )
				adapterInputString = new AdapterInputStringWithTmp(this ,price.getParams().getOptionalParams());
			else
				adapterInputString = new AdapterInputString( this ,price.getParams().getOptionalParams());
			lv_1.setAdapter( adapterInputString);
		}
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the keyboard is up, the first tap only hides it and marks the form edited.
				// A tap with no keyboard to hide goes on to setBackDialog.
				if( hideSoftKey() )
					isEdit = true;
				else
					setBackDialog();
			}

		});
	} // end onCreate

	private void setBackDialog() {
		// With edits pending it asks before leaving: the right button discards through
		// backWithoutSave, and the left one only closes the dialog. Without edits the activity
		// finishes at once.
		if( isEdit ) {
			showAlertDialog(getResString(R.string.hint_title),
					getResString(R.string.stop_editing_title),
					getResString(R.string.see_again),
					getResString(R.string.gave_up_the_edit));
			this.getButtonLeftCancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
				}
			});
			this.getButtonRightOK().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 清除之前暂存文件
					backWithoutSave(ActivityFuwudanjiaYingxiangShezhi.this);
				}
			});
		}else{
			finish();
		}
	}

	private boolean hideSoftKey() {
		// Returns true only when a soft keyboard was really hidden. With no focused view,
		// getCurrentFocus returns null; the resulting exception is caught and false is returned.
		boolean ret = false;
		try{
			ret = imm.hideSoftInputFromWindow(ActivityFuwudanjiaYingxiangShezhi.this.getCurrentFocus().getWindowToken(),  
	                InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e ){
			e.printStackTrace();
		}
		
		return ret;
	}

	public boolean checkInput() {
		// saveVideo runs first so the video param carries the current upload ids before it is
		// checked. Required params fail only on a null value, while required optional params also
		// fail on an empty string. The first failure shows a toast and stops the check.
		saveVideo();
		
		for( PriceValue pv : this.price.getParams().getRequiredParams() ) {
			if( !pv.isIs_required() )
				continue;
			if( pv.getValue() == null	) {
				showToast("请输入" + pv.getName() + "！");
				return false;
			}
		}
		
		String tipFuwujieshao = getResString(R.string.tip_fuwujieshao);
		for( PriceValue pv : this.price.getParams().getOptionalParams() ) {
			if( !pv.isIs_required() )
				continue;
			if( pv.getValue() == null	||
				pv.getValue().length() == 0 ) {
				showToast("请输入" + pv.getName() + "！");
				return false;
			}
			// The param whose name equals the tip_fuwujieshao resource needs at least 20
			// characters; for example, a 15-character value is rejected.
			if( (tipFuwujieshao.equals(pv.getName()) &&
				 pv.getValue().length() < 20 )
				) {
				showToast("服务介绍最少要输入20个字哦！");
				return false;
			}
		}
		return true;
	}

	private void saveVideo() {
		// Joins the ids of all files, each followed by a comma; ids 12 and 30 give "12,30,". A
		// null or empty list sets null, which checkInput rejects when the param is required.
		if( pvVideo != null ){
			if( fileData != null && fileData.size() > 0 ) {
				StringBuilder sb = new StringBuilder();
				for( MFile file : fileData ) {
					sb.append(file.getId()).append(",");
				}
				pvVideo.setValue(sb.toString());
			} else {
				pvVideo.setValue(null);
			}
		}
	}

	private void initView() {

		Intent intent = getIntent();
		// price being null after reading the extras marks a new service.
		category_id = intent.getStringExtra("category_id");
		
		Bundle mBundle = intent.getExtras();
		if( mBundle != null) {
			price = (Price) mBundle.getSerializable("data");
		}
		isAdd = (price == null) ? true : false;
		if( isAdd ||
			price.getParams().getOptionalParams() == null ) {
			isHasMenu = false;
		} else {
			isHasMenu = true;
		}
		
		// A new service gets an empty Price with both lists in place, because getData appends the
		// fetched params to the optional list.
		if( isAdd ) {
			List<PriceValue> list0 = new ArrayList<PriceValue>();
			List<PriceValue> list1 = new ArrayList<PriceValue>();
			PriceParams pp = new PriceParams();
			pp.setRequiredParams( list0);
			pp.setOptionalParams(list1);
			price = new Price();
			price.setParams(pp);
		} else if( !isHasMenu ) {
			hmInput = new HashMap<String,String>();
			List<PriceValue> list0 = price.getParams().getRequiredParams();
			for( PriceValue pv :list0 ) {
				hmInput.put(pv.getId(), pv.getValue());
			}
			list0.clear();
			price.getParams().setOptionalParams(new ArrayList<PriceValue>());
		}
		
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				hideSoftKey();
				position = arg2;
				// The row index maps straight into the optional params, the same list the adapter
				// shows. Only enum rows open the wheel dialog.
				currentPv = price.getParams().getOptionalParams().get(arg2);
				if( "enum".equals(currentPv.getType()) ) {
					dialogTitle = currentPv.getName();
					showDateDialog();
				}
			}

		});
		ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// A gap of more than 128 pixels between the root view and ll_root is taken as the
				// keyboard showing and marks the form edited. Nothing here clears isEdit again.
				int heightDiff = ll_root.getRootView().getHeight() - ll_root.getHeight();
				if (heightDiff > 100 + 28) {
					isEdit = true;
				}
			}
		});

	}

	private void backWithoutSave(Activity activity) {
		// 清除之前暂存文件
		if( uploadItem != null ) {
			uploadItem.cancel();
			uploadItem = null;
		}
		if( isAdd )
			clearData();
		else if( fileData != null &&
			     fileData.size() > 0	&&
			     TextUtils.isEmpty( fileData.get(0).getUrl())
				) {
			clearData();
		}
		// 返回前一页
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		setBackDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the launches in onClick and the input helpers: 0 gallery image, 1
		// photo, 3 recorded video, 4 picked video, 300 gender. The gender and text results check
		// only for non-null data, and each then calls doSave, which may finish the activity.
		switch (requestCode) {
			case 0://相册选择图片
					if(resultCode== RESULT_OK && null!= data){
					try {
						Uri originalUri = data.getData();
						// The content URI is resolved to a file path through its DATA column. Any
						// failure, including a null cursor, is caught, and nothing is uploaded.
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = this.getContentResolver().query(originalUri, proj, null, null, null);  
						cursor.moveToFirst();  
						int column_index = cursor.getColumnIndex(proj[0]);  
						String path = cursor.getString(column_index);
						cursor.close();
						// An empty path uploads nothing.
						if( path != null && path.length() > 0  ) {
							ImageUrl = path;
							uploadImage(ImageUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
	
			// Camera and recorder results carry no path here; the file was written to the ImageUrl
			// chosen in onClick.
			case 1://拍照
				if(resultCode==RESULT_OK){
					uploadImage(ImageUrl);
				}
				
				break;
	
			case 3:// video
				if(resultCode == RESULT_OK){
					 uploadImage(ImageUrl);
				}
				break;
			case 4://从视频库拍/上传视频
				if(resultCode == RESULT_OK && null != data){
					// This progress dialog is closed by the onDone or onFail callback of
					// uploadImage.
					showProgressDialog();
					Uri originalUri = data.getData();
					String[] proj = {MediaStore.Video.Media.DATA};
					Cursor cursor = this.getContentResolver().query(originalUri, proj, null, null, null);
					String path;
					// When the resolver returns no cursor, the URI's own path is used instead.
					if( cursor == null )
						path = originalUri.getPath();
					else {
						cursor.moveToFirst();
						int column_index = cursor.getColumnIndex(proj[0]);
						path = cursor.getString(column_index);
						cursor.close();
					}
					uploadImage(path);
				}
				break;
			case 300:
				if(null != data){
					// A missing gender extra defaults to 1, which shows the first label.
					int gender = data.getIntExtra("gender", 1);
					if(gender == 1){
						tvXb.setText("男");
						doSave();
					} else {
						tvXb.setText("女");
						doSave();
					}
				}
				break;
	        case code_xm:
	        	if(null != data){
	        		String input =  data.getStringExtra("input");
	        		if(null != input ){
	        			tvXm.setText(input);
	        			doSave();
	        		}
	        	}
	        	break;
	        case code_sjhm:
	        	if(null != data){
	        		String input =  data.getStringExtra("input");
	        		if(null != input ){
	        			tvSjhm.setText(input);
	        			doSave();
	        		}
	        	}
	        	break;
	        case code_yx:
	   
	        	if(null != data){
	        		String input =  data.getStringExtra("input");
	        		
	        		if(null != input ){
	        			tvYx.setText(input);
	        			doSave();
	        		}
	        	}
	        	break;
		}
		
	}

	public void showDelDialog( final int position ) {
		
		// Only the right button deletes. Because position is final, the listener uses the row
		// chosen when the dialog opened.
		this.showDialogTwoButton(ActivityFuwudanjiaYingxiangShezhi.this,
				"确认删除？",
				"取消","确定",
				true,true, 
				new OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						delImage( position );
					}

					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	public void delImage(int position) {
		// Positions past the end of fileData are ignored.
		if( fileData != null && fileData.size() > position ) {
			fileData.remove(position);
			showToast("删除成功");
			adapterInputString.notifyDataSetChanged();
		}
	}


	private void uploadImage(String urlstr) {
		// An empty-url MFile is added first, so the adapter shows a pending row. onDone replaces
		// that entry and onFail removes it.
		MFile mFile = new MFile();
		mFile.setUrl("");
		fileData.add(mFile);
		// Index of the placeholder, fixed when the upload starts. Both callbacks use it to find
		// the entry.
		final int i = fileData.size() - 1;
		adapterInputString.notifyDataSetChanged();
		
	    isUpload = true;
	    uploadItem = new HangUploadItem( urlstr );
	    uploadItem.setDelegate(new UploadingDelegate() {
			@Override
			public void onChangeProgress(UploadItem item) {
				Log.e("UPLOAD", "Progress: "+item.getProgress());
				isUpload = true;
				// Progress is a fraction scaled and truncated, so 0.374 becomes 37. The adapter is
				// told only when this whole number changes.
				percent2 = (int) (item.getProgress() * 100);
				if( percent != percent2 ) {
					percent = percent2;
					((AdapterInputStringWithTmp)adapterInputString).setPercent( percent );
				}
			}
			
			@Override
			public void onStart(UploadItem item) {
				// Starting both at -1 makes the first progress report differ, so it always reaches
				// the adapter.
				percent = percent2 = -1;
				isUpload = item.isUploading();
				// With a single entry whose url has no "/video/" after index 0, which includes the
				// empty placeholder, a message with what 1 is sent to the handler.
				if( fileData.size() == 1 &&
					fileData.get(0).getUrl().indexOf("/video/")	<= 0
				) {
					handler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onDone(UploadItem item) {
				isUpload = false;
				Log.e("UPLOAD", "done:"+item.getResponseString());
				try {
					JSONObject obj = new JSONObject( item.getResponseString() );
					String code = obj.getString("code");
					// Code "200" replaces the placeholder and any other code removes it; a parse
					// error leaves the empty-url entry in place.
					if( "200".equals(code)) {
						JSONObject data = obj.getJSONObject("data");
						String url = data.getString("url");
						MFile mFile = new MFile();
						mFile.setId(data.optString("id"));
						mFile.setUrl( url );
						fileData.set(i, mFile);
						if( fileData.size() > 0 ) {
						}
						adapterInputString.notifyDataSetChanged();
						dismissProgressDialog();
						
					} else {
						showToast("上传失败!");
						fileData.remove(i);
						adapterInputString.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after either branch and after a parse error, so the dialog from
				// onActivityResult is always closed here.
				dismissProgressDialog();
			}
			
			@Override
			public void onFail(UploadItem item) {
				dismissProgressDialog();
				showToast("上传失败!");
				fileData.remove(i);
				adapterInputString.notifyDataSetChanged();
			}
		});
	    uploadItem.startUploading();
	}


	private void doSave() {
		// When checkInput fails, its toast is all that happens and the activity stays open.
		if( checkInput()) {
			doOk();
		}
	}

	protected void doOk() {
		try{
			// Puts price under "data", the same key initView reads, sets result code 0 and
			// finishes.
			Intent intent = new Intent();
			Bundle mBundle = new Bundle(); 
			mBundle.putSerializable("data", price);
			intent.putExtras(mBundle);
			setResult(0,intent);
			finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private String saveBitmap(Bitmap bitmap) {
		// Always writes the same file name in a fixed folder on external storage, replacing
		// earlier output. It returns that path, or null when opening or writing fails. Only one
		// level of folder is created by mkdir. PNG is lossless, so the quality value 85 does not
		// change the output.
		String result = null;
		File tmpDir = new File(Environment.getExternalStorageDirectory()
				+ "/360hang");

		if (!tmpDir.exists()) {
			tmpDir.mkdir();
		}

		File img = new File(tmpDir.getAbsolutePath() + "/touxiang.png");
		try {
			FileOutputStream fos = new FileOutputStream(img);
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			result = tmpDir.getAbsolutePath() + "/touxiang.png";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Handles the wheel dialog's submit button, the pop-up menu entries and other screen ids.
		// Each menu entry dismisses the pop-up after its launch.
		switch( v.getId() ) {
        case R.id.btn_submit: // 时间/时长提交
        	isEdit = true;
			// For time params, each wheel's index goes through Constants.get2bit and the three
			// results are joined with colons. setDateDialogData parses this form back into wheel
			// indices.
			boolean isTime = "time".equals(currentPv.getType());
			if( isTime ) {
				String timeValue = Constants.get2bit(wv_year.getCurrentItem()) + ":" +
								   Constants.get2bit(wv_month.getCurrentItem()) + ":" +
								   Constants.get2bit(wv_day.getCurrentItem());
				currentPv.setValue(timeValue);
				currentPv.setValue_text(timeValue);
			} else {
				// Enum values are stored 1-based: the third row, index 2, saves "3" along with the
				// option's name as text. getData subtracts 1 when it restores them.
				int pos = wv_year.getCurrentItem();
				currentPv.setValue("" + (pos + 1 ));
				currentPv.setValue_text( currentPv.options.get(pos).name );
			}
			closeDateDialog();
			adapterInputString.notifyDataSetChanged();
			break;

		case R.id.ll_address: // 地址，进入下一页 
			doAddress();
			break;

		case R.id.tv_video://录视频
			Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
			
			// Without an SD card, the folder goes under the system root directory. The millisecond
			// timestamp in the file name gives each recording a new path.
			String videopath;
			if(SDCardUtil.isSDCardEnabled())
				videopath = SDCardUtil.getSDCardPath() + "360行/";
			else
				videopath = Environment.getRootDirectory() + "360行/";
			File videopath1 = new File(videopath);
			if (!videopath1.exists())
				videopath1.mkdirs();
	
			ImageUrl = videopath + System.currentTimeMillis()+ ".mp4";
			
			Uri videoUri = Uri.fromFile(new File(ImageUrl));// 指定视频输出地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
	
			// A quality value of 1 asks the recorder for high quality.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 设置质量值为1
			startActivityForResult(intent, 3);
			
			if(null != pop){
				pop.dismiss();
			}
			break;
	
		case R.id.tv_Photograph://拍照
			Intent intentimage = new Intent("android.media.action.IMAGE_CAPTURE");

			
			String path;
			if(SDCardUtil.isSDCardEnabled())
				path = SDCardUtil.getSDCardPath() + "360行/";
			else
				path = Environment.getRootDirectory() + "360行/";
			File path1 = new File(path);
			if (!path1.exists())
				path1.mkdirs();
	
			ImageUrl = path + System.currentTimeMillis()+ ".jpg";
			File file = new File(ImageUrl);
			Uri imageUri = Uri.fromFile(file);
			intentimage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定图片输出地址
			startActivityForResult(intentimage, 1);
			
			if(null != pop){
				pop.dismiss();
			}
			break;
		case R.id.tv_album: // 从相册选取图片
			Intent getImage = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				
			getImage.setType("image/*");
			startActivityForResult(getImage, 0);
			
			if(null != pop){
				pop.dismiss();
			}
			break;
		case R.id.tv_getvideo: // 选取视频，上传
			Intent getVideo = new Intent(Intent.ACTION_PICK,
			android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			getVideo.setType("video/*");
			startActivityForResult(getVideo, 4);
			
			if(null != pop){
				pop.dismiss();
			}
			
			break;
		case R.id.head_cancel:
			if(null != pop){
				pop.dismiss();
			}
			break;
			
		case R.id.ll_myphoto:
		case R.id.tv_myphoto:
			doStyle();
			break;
		case R.id.tv_xg:
			Intent i = new Intent(this,UserInfoEdit1.class);
			startActivity(i);
			break;
		
		case R.id.tv_myjinli:
			showJinli();
			break;
		case R.id.tv_myidcard:
			showIdCard();
			break;
		case R.id.tv_csrq:
			showDateDialog();
			break;
			
		case R.id.tv_mychengjiu:
			showChengjiu();
			break;
		case R.id.ll_rz:	
			doRenzheng();
		break;
		case R.id.tv_xb:
			showDialogXingbie();
			break;
			
		case R.id.ll_xgmm:
			Intent i_xgmm = new Intent(this, ModifyPwdActivity.class);
			startActivity(i_xgmm);
			break;
		}
		
	}
	private void showIdCard() {
		Intent intent = new Intent(this, ActivityIdCard.class);
		startActivity(intent);
	}
	
	private void doAddress() {
		Intent intent = new Intent(this, ActivityAddress.class);
		startActivity(intent);
	}

	private void showChengjiu() {
		Intent intent = new Intent(this, ActivityChengJiu.class);
		startActivity(intent);
	}

	private void showJinli() {
		Intent intent = new Intent(this, ActivityJingle.class);
		startActivity(intent);
	}

	private void doStyle() {
		Intent intent = new Intent(this, ActivityAlbum.class);
		startActivity(intent);
	}
	
	private void showVideo() {
		Intent intent = new Intent(this, ActivityShipin.class);
		startActivity(intent);
	}

	private void showPhoto() {
		Intent intent = new Intent(this,ActivityXiangce.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	private void doYx() {
		//邮箱input
		Intent intent = new Intent(this, ActivityInput.class);
		intent.putExtra("type", 2);
		intent.putExtra("title", "编辑邮箱");
		intent.putExtra("content",tvYx.getText().toString());
		startActivityForResult(intent, code_yx);
		AnimUtils.animIn(this);
	}

	private void doSjhm() {
		Intent intent = new Intent(this, ActivityInput.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", "编辑手机号码");
		intent.putExtra("content",tvSjhm.getText().toString());
		startActivityForResult(intent, code_sjhm);
		AnimUtils.animIn(this);
	}

	private void doXm() {
		//姓名input
		Intent intent = new Intent(this, ActivityInput.class);
		intent.putExtra("type", 0);
		intent.putExtra("title", "编辑姓名");
		intent.putExtra("content",tvXm.getText().toString());
		
		startActivityForResult(intent, code_xm);
		AnimUtils.animIn(this);
	}

	private void doRenzheng(){
		Intent intent = new Intent(this,ActivityRenzheng.class);
		startActivity(intent);
	}
	
	private void buildDateDialog() {
		// A new dialog is built on every show. The three-wheel time layout or the single-choice
		// layout is picked by currentPv's type, and data and the submit listener are attached
		// before show.
		boolean isTime = "time".equals(currentPv.getType());
		View v;
		
		if( isTime )
		 v = View.inflate(this, R.layout.dialog_time_taocan, null);
		else
		 v = View.inflate(this, R.layout.dialog_userinfo_choose_time, null);
		wv_year = (WheelView)v.findViewById(R.id.wv_year);
		TextView  tvTitle = (TextView)v.findViewById(R.id.tv_title);
		tvTitle.setText(dialogTitle);
		wv_month = (WheelView)v.findViewById(R.id.wv_month);
		wv_day = (WheelView)v.findViewById(R.id.wv_day);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		dia = builder.create();
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dia.setCanceledOnTouchOutside(true);  
		dia.getWindow().setWindowAnimations(R.style.view_animation);
		setDateDialogData();
		setDateDialogClick();
	}
	
	private void showDateDialog() {
		buildDateDialog( );
		dia.show();
	}
	
	private void closeDateDialog() {
		dia.dismiss();
	}

	private void setDateDialogData() {
		yearData = new ArrayList<String>();
		monthData = new ArrayList<String>();
		dayData = new ArrayList<String>();
		
		// For time params, getData stored the hour, minute and second JSON arrays in the value,
		// name and nameShort fields of a single option. Each number becomes a row with a unit
		// suffix. A parse error leaves the lists that follow it empty.
		boolean isTime = "time".equals(currentPv.getType());
		if( isTime ) {
			PriceValue.Options options = currentPv.options.get(0);
			try {
				int i;
				JSONArray arrTemp = new JSONArray(options.value);
				for( i = 0; i < arrTemp.length(); i ++ ) {
					yearData.add(Constants.get2bit(arrTemp.getInt(i)) + "时");
				}
				JSONArray arrTemp1 = new JSONArray(options.name);
				for( i = 0; i < arrTemp1.length(); i ++ ) {
					monthData.add(Constants.get2bit(arrTemp1.getInt(i)) + "分");
				}
				JSONArray arrTemp2 = new JSONArray(options.nameShort);
				for( i = 0; i < arrTemp2.length(); i ++ ) {
					dayData.add(Constants.get2bit(arrTemp2.getInt(i)) + "秒");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			for ( int i = 0; i < currentPv.options.size(); i ++ ) {
				yearData.add(currentPv.options.get(i).name);
			}
			wv_month.setVisibility(View.GONE);
			wv_day.setVisibility(View.GONE);
			
		}
			
		yearAdapter = new AdapterDate(this, yearData);
		monthAdapter = new AdapterDate(this, monthData);
		dayAdapter = new AdapterDate(this, dayData);
		wv_year.setViewAdapter(yearAdapter);
		wv_month.setViewAdapter(monthAdapter);
		wv_day.setViewAdapter(dayAdapter);
		
		if( isTime ) {
			// A saved time is split, and each part is parsed and used as a wheel index; "02:15:00"
			// selects rows 2, 15 and 0.
			String strTemp = currentPv.getValue();
			if( !TextUtils.isEmpty(strTemp) ) {
				String[] parts = strTemp.split(":");
				wv_year.setCurrentItem(Integer.parseInt(parts[0]));
				wv_month.setCurrentItem(Integer.parseInt(parts[1]));
				wv_day.setCurrentItem(Integer.parseInt(parts[2]));
			}
		} else {
			setDialogItemIndex( currentPv );
		}
	}

	private void setDialogItemIndex(PriceValue pv) {
		// Selects the row whose option value equals the current value. When no value is set, the
		// default value is matched instead. With no match, the wheel keeps its current item.
		String strTemp = pv.getValue();
		if( !TextUtils.isEmpty(strTemp) ) {
			for(int i = 0; i < pv.options.size(); i ++) {
				if( strTemp.equals(pv.options.get(i).value) ) {
					wv_year.setCurrentItem(i);
					return;
				}
			}
		} else {
			strTemp = pv.getValueDefault();
			Log.d("item", strTemp);
			if(!TextUtils.isEmpty( strTemp ) ) {
				for(int i = 0; i < pv.options.size(); i ++){
					if( strTemp.equals(pv.options.get(i).value) ){
						wv_year.setCurrentItem(i);
						Log.d("item", pv.options.get(i).name );
						Log.d("item", pv.options.get(i).nameShort );
						return;
					}
				}
			}
		}
	}
	
	private void setDateDialogClick() {
		btn_submit.setOnClickListener(this);
	}

	public void setModel( String top_code ){
		// Template mode is on only for these four top codes. Any other value, including null,
		// turns it off.
		isHasModel = false;
		String[] strs = {"housekeeping","beauty","sport","legal"};	
		
		for(int i=0;i<strs.length;i++){
			if(strs[i].equals(top_code)) {
				isHasModel = true;
				break;
			}
		}
	}
	
	private void getData(){
		showProgressDialog();
		// Posts category_id and expects data.groups to hold two arrays: group 0 with the input
		// params and group 1 with the media params. Both are appended to price's optional list,
		// which the adapter then shows.
		ApiRequest request = new ApiRequest("/service/category/params/v2");
		request.setParam("category_id", category_id);
		request.post(new ApiRequestDelegate() {
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "服务者服务信息:" + response.getResponseString());
				
				showToast(response.getMessage());
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "套餐价格信息:" + response.getResponseString());
				JSONObject data = response.getObjectData().getNativeObject();
				try {
					top_code = data.optString("top_code");
					setModel( top_code );
					
					JSONArray arr = data.optJSONArray("groups");

					List<PriceValue> listTemp = price.getParams().getOptionalParams();
					JSONArray arrSub = arr.getJSONArray(0);
					for( int i = 0; i < arrSub.length(); i ++ ) {
						JSONObject jsonTemp = arrSub.getJSONObject(i);
						PriceValue pv = new PriceValue();
						pv.setId(jsonTemp.optString("id"));
						pv.setName(jsonTemp.optString("name"));
						String type = jsonTemp.optString("type");
						pv.setIs_required(jsonTemp.optBoolean("is_required"));
						pv.setIcon(jsonTemp.optString("icon"));

						pv.options = new ArrayList<PriceValue.Options>();
						pv.setType(type);
						// Time params keep their hour, minute and second lists in one option.
						// Other types get one option per entry in spec.options.
						if( "time".equals(type) ) {
							JSONObject optionTemp = jsonTemp.getJSONObject("spec");
							PriceValue.Options pvOption = new PriceValue.Options();
							pvOption.value = optionTemp.optString("hours");
							pvOption.name = optionTemp.optString("minutes");
							pvOption.nameShort = optionTemp.optString("seconds");
							pv.options.add( pvOption );
						} else {
							JSONArray options = jsonTemp.getJSONObject("spec").getJSONArray("options");
							for( int j = 0; j < options.length(); j ++ ) {
								JSONObject optionTemp = options.getJSONObject(j);
								PriceValue.Options pvOption = new PriceValue.Options();
								pvOption.value = optionTemp.optString("value");
								pvOption.name = optionTemp.optString("name");
								pvOption.nameShort = optionTemp.optString("short");
								pv.options.add( pvOption );
							}
						}
							pv.setValueDefault(jsonTemp.optString("default"));
						listTemp.add( pv );
					}
					// Restores the values kept in hmInput. Enum values are 1-based, so "2" shows
					// options[1].name, while "0" gives -1 and is skipped.
					if( hmInput != null ) {
						for( PriceValue pvTemp : listTemp ) {
							String value = hmInput.get(pvTemp.getId());
							if( value != null && value.length() > 0 ) {
								if( "time".equals(pvTemp.getType()) ) {
									pvTemp.setValue( value );
									pvTemp.setValue_text( value );
								} else {
									int intValue = Integer.parseInt(value) - 1;
									if( intValue > -1 ) {
									pvTemp.setValue_text( pvTemp.options.get(intValue).name );
									pvTemp.setValue( value );
									}
								}
							}
						}
					}
					// 获取影像服务
					hasVideo = false;
					// A param counts as the video param only in template mode. Its spec count,
					// when positive, becomes maxVideoNum. For every media param, min and max are
					// stored as strings in value and name, and the hint in nameShort.
					JSONArray arrSub1 = arr.getJSONArray(1);
					for( int i = 0; i < arrSub1.length(); i ++ ) {
						JSONObject jsonTemp = arrSub1.getJSONObject(i);
						PriceValue pv = new PriceValue();
						pv.setId(jsonTemp.optString("id"));
						pv.setName(jsonTemp.optString("name"));
						String type = jsonTemp.optString("type");
						if( isHasModel && "video".equals(type)) {
							hasVideo = true;
							pvVideo = pv;
						}
						pv.setType(type);
						pv.setIs_required(jsonTemp.optBoolean("is_required"));
						pv.setIcon(jsonTemp.optString("icon"));
						
	
						JSONObject optionTemp = jsonTemp.getJSONObject("spec");
						if( pv == pvVideo ) {
							int count = optionTemp.optInt("count");
							if( count > 0 ) {
								maxVideoNum = count;
							}
						}
						pv.options = new ArrayList<PriceValue.Options>();
						PriceValue.Options pvOption = new PriceValue.Options();
						pvOption.value = "" + optionTemp.optInt("min");
						pvOption.name = "" + optionTemp.optInt("max");
						pvOption.nameShort = optionTemp.optString("hint");
						pvOption._template = optionTemp.optString("_template");
						pv.options.add( pvOption );
						listTemp.add( pv );

					}
					// A second pass copies any kept value, empty ones included, onto params of
					// both groups. hmInput is then dropped so it is not applied again.
					if( hmInput != null ) {
						for( PriceValue pvTemp : listTemp ) {
							String value = hmInput.get(pvTemp.getId());
							if( value != null ) {
								pvTemp.setValue( value );
							}
						}
						hmInput.clear();
						hmInput = null;
					}
					if( isHasModel  ) {
						// fileData is created only when absent, so files left by an earlier
						// instance stay in the list.
						if( hasVideo &&
							fileData == null
						) {
							fileData = new ArrayList<MFile>();
						}
						adapterInputString = new AdapterInputStringWithTmp( ActivityFuwudanjiaYingxiangShezhi.this ,price.getParams().getOptionalParams());
					} else {
						adapterInputString = new AdapterInputString( ActivityFuwudanjiaYingxiangShezhi.this ,price.getParams().getOptionalParams());
					}
					lv_1.setAdapter( adapterInputString);
					v_line.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时!");
			}
		});
		
	}
	
	public static void clearData(){
		// Drops the static list for every instance. uploadImage and doAddVideo dereference it, so
		// getData must create it again before the next upload.
		if( fileData != null) {
			fileData = null;
		}
		System.gc();
	}

	public void doAddVideo() {
		// The menu opens only while fileData is empty, which limits the list to one video here.
		if( fileData.size() < 1 )
			showPopWindow();
		else
			showToast("最多能上传1个视频！");
	}

	private void showPopWindow() {
		View viewhead = LayoutInflater.from(this).inflate(R.layout.addimg, null);
		tv_album = (TextView) viewhead.findViewById(R.id.tv_album);
		tv_album.setOnClickListener(this);
		tv_getvideo = (TextView) viewhead.findViewById(R.id.tv_getvideo);
		tv_getvideo.setOnClickListener(this);

		tv_video = (TextView) viewhead.findViewById(R.id.tv_video);
		tv_video.setOnClickListener(this);

		tv_Photograph = (TextView) viewhead.findViewById(R.id.tv_Photograph);
		tv_Photograph.setOnClickListener(this);

		// 只保留录视频和选取视频
		tv_album.setVisibility(View.GONE);
		tv_Photograph.setVisibility(View.GONE);
		
		head_cancel = (TextView) viewhead.findViewById(R.id.head_cancel);
		head_cancel.setOnClickListener(this);

		pop = buildPopWindow(viewhead, true);

		pop.showAtLocation(lv_1, Gravity.BOTTOM, 0, 0);
		
	}

	/**
	 * 找到文本中的文字所在的序号
	 */
	private int getIndex(List<String> data, String str) {
		// Returns the first index whose string equals str, or -1 when there is none.
		for( int i = 0; i < data.size(); i ++ ) {
			if( data.get(i).equals(str)) {
				return i;
			}
		}
		return -1;
	}
	
	private void showDialogXingbie() {
		Intent intent = new Intent(this,GenderActivity.class);
		// Passes the current label along and waits for the result under request code 300.
		intent.putExtra("gender", tvXb.getText().toString());
		startActivityForResult(intent,300);
		
	}
	
} // end activity

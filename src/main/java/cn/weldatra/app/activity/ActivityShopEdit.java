/*
 * Edits a shop's profile: avatar, name, phone, category, city, detailed address, booking hours,
 * description, identity state and a grid of uploaded photos and videos. doGetData first fills
 * every field from the /shops/form response. Pickers then overwrite fields: wheel dialogs for
 * category and city, started activities for address, hours, identity and avatar, and camera or
 * gallery intents whose files uploadImage sends to the server. The ids of uploaded files are
 * collected in listIdsImg and avatar_file_id, and doSumbit validates the form and posts them to
 * /shops/modify. Shared fields such as currentIndex, citys, fileData and isUpload link the dialog,
 * upload and click code.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityJiedanshijian;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.adapter.AdapterImgShopEdit;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.ItemCategory;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.SDCardUtil;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShopEdit extends BaseActivity implements View.OnClickListener{
	/**
	 * Wheel item prefixes indexed by currentIndex; only the default branch of setDateDialogData
	 * and the last branch of onClick read them.
	 */
	String[] strPres = {"类别","城市","时间"};
	/**
	 * Dialog titles indexed by currentIndex: 0 for category, 1 for city.
	 */
	String[] strTitle = {"店铺类别","所在城市","预约时间"};
	private LinearLayout ll_jp;
	private ImageView iv_touxiang;//店铺头像
	private TextView[] tvMenu;
	private TextView tv_xxdz;//详细地址
	private TextView tv_yysj;//预约时间
	private TextView tv_sfz;//身份证
	private EditText et_mingcheng;//店铺名称
	private boolean isFirst;//是否是第一次入驻
	private TextView head_cancel;
	private EditText et_dianhua;//电话
	private EditText et_jieshao;//店铺介绍
	private Bitmap photo;//BITMAP 头像
	private static String imgSavePath="/shop_touxiang.png";//店铺头像保存位置
	private Button btn_submit;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private List<String> yearData;
	private AdapterDate yearAdapter;
	private List<String> monthData;
	private AdapterDate monthAdapter;
	private AlertDialog dia;
	private Button bt_submit;
	/**
	 * Filled once by doGetCategorys; while it is null, opening the category picker fetches it
	 * first.
	 */
	private ItemCategory[] categorys;//店铺分类
	/**
	 * One row per province: element 0 holds the province itself and elements 1..n hold its cities,
	 * so wheel city index k maps to citys[p][k+1].
	 */
	private City[][] citys;//城市
	private City currentCity;//当前选中的城市
	private int indexCategory;
	/**
	 * Selects which picker the shared wheel dialog serves: 0 for category and 1 for city, set in
	 * onClick before the dialog is built.
	 */
	private int currentIndex;
	private PopupWindow pop;
	private EditText etFocus;//焦点
	private TextView tv_album;
	private TextView tv_video;
	private int id;
	private TextView tv_Photograph;
	private GridView gv_album;
	private TextView tv_getvideo;
	/**
	 * Path of the file the camera writes to; it is kept across recreation because camera results
	 * for request codes 1 and 3 may arrive without an intent.
	 */
	private String ImageUrl;
	private Address address;
	/**
	 * Server id of the uploaded avatar, first read from the form and replaced by uploadtouxiang;
	 * it is sent as-is by doSumbit.
	 */
	private int avatar_file_id;
	private int width;
	private int height;
	//图片显示配置
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading(true)
	.cacheInMemory(false)
	.showImageOnFail(R.drawable.albumdefalut)
	.showImageForEmptyUri(R.drawable.albumdefalut)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();
	/**
	 * Message code that makes handler open the add-media popup.
	 */
	public static final int  WHAT_SHOW_POP = 0x1111;
	private AdapterImgShopEdit adapter = null;
	private int currentPage=1;
	/**
	 * Backing list of the photo grid; uploadImage appends an empty-url placeholder per upload and
	 * replaces it when the upload succeeds.
	 */
	private List<MFile> fileData = new ArrayList<MFile>();
	private boolean isHide = false;
	private int isRunningAnima = 0;
	private int animationRunningTime = 1000;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Booking-time result from the hours screen, sent unchanged as the "hours" parameter;
	 * non-empty means a time was chosen.
	 */
	private String hours = "";
	/**
	 * Hours of advance booking, sent as hours_ahead and quoted in the generated description.
	 */
	private int timePre = 0;
	private boolean multiple = false;
	/**
	 * The request codes 8, 16, 32 and 100 differ from the media request codes 0, 1, 3 and 4, so
	 * the two switches in onActivityResult never both match one result.
	 */
	private final int TYPE_SHIJIAN = 32;
	private final int TYPE_ADDRESS_DETAIL = 8;
	private final int TYPE_SFZ = 16;
	/**
	 * Wheel positions of the chosen province and city; city index 0 means citys[indexCity0][1].
	 */
	private int indexCity0=0;
	private int indexCity1=0;
	/**
	 * True until the server reports an existing shop; while false, the category can no longer be
	 * changed and the contact dialog is shown instead.
	 */
	private boolean is_empty=true;
	/**
	 * -1 means no category chosen; doSumbit refuses to post while it stays -1.
	 */
	protected int category_id = -1;//类别
	private int address_id=-1;
	//图片id
	private List<Integer> listIdsImg = new ArrayList<Integer>();
	/**
	 * Last progress percent sent to the adapter; it is reset to -1 in onStart so the first
	 * progress callback always triggers an update.
	 */
	private int percent = 0;
	private int percent2 = 0;
	/**
	 * Identity state from the server: 0 unverified, 1 verified, 2 under review, 3 rejected, as
	 * shown by getIDCardData.
	 */
	private int IdcardState;//身份证状态
	private final int m2sCode = 100;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Restores the camera output path when the activity is recreated while the camera is open.
		if (savedInstanceState != null && savedInstanceState.getString("ImageUrl") != null) {
			ImageUrl = savedInstanceState.getString("ImageUrl");
		}
		super.setTitleLeftButtonVisibility(true);
		setContentView(R.layout.activity_shop_edit);
		setTitleViewBackground(R.drawable.black);
		findView();
		initMyPhotoData();
		Point point=new Point();
		setCenterTitle("店铺编辑");
		getWindowManager().getDefaultDisplay().getSize(point);
		width=point.x-SizeUtils.dpToPx(18);
		height=width*3/4;
		// isFirst is read before initView so that initView can lock the description field on a
		// first registration.
		isFirst=getIntent().getBooleanExtra("isFirst",false);
		mRightButtonTWO.setVisibility(View.VISIBLE);
		mRightButtonTWO.setText("提交");
		mRightButtonTWO.setOnClickListener(this);
		initView();
		if(isFirst){
			doGetData();
		}else{
			doGetData();
		}
		// On a first registration the title-bar back button asks for confirmation, matching
		// onBackPressed.
		if (isFirst){
			getLeftButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogBackConfirm();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving ImageUrl lets onActivityResult upload the captured file even if the activity was
		// destroyed during capture.
		super.onSaveInstanceState(outState);
		if (ImageUrl != null) {
			outState.putString("ImageUrl", ImageUrl);
		}
	}

	/**
	 * The right button finishes the activity and drops unsaved input; the left button only closes
	 * the dialog.
	 */
	private void showDialogBackConfirm(){
		showDialogTwoButton(this, "请确认是否返回，返回后未提交的数据将无法保存", "取消", "确认", true, true, new OnDialogButtonClickListener() {
			@Override
			public void OnRightButtonClick(View view) {
				finish();
			}

			@Override
			public void OnLeftButtonClick(View view) {

			}

			@Override
			public void OnCenterButtonClick(View view) {

			}
		});
	}
	//获取身份证
	private void getIDCardState(){
		// Re-reads /shops/form but only applies identify_state, so the identity label updates
		// without overwriting fields the user has edited.
		showProgressDialog();
		ApiRequest request = new ApiRequest("/shops/form");
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				JSONObject json=response.getObjectData().getNativeObject();
				int identify_state=json.optInt("identify_state");
				getIDCardData(identify_state);
			}
			////非网络请求失败
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
				dismissProgressDialog();
			}
			/***********网络请求超时****************/
			@Override
			public void timeout(ApiRequest request) {
				Log.e("timeout", "please connect to networking");
				dismissProgressDialog();
			}
		});
	}
	/**
	 * The result returns as a serialized Address under "data" with request code
	 * TYPE_ADDRESS_DETAIL.
	 */
	private void doXxdz(){
		Intent intent=new Intent(this, ActivityAddress.class);
		intent.putExtra("type",1);
		startActivityForResult(intent,TYPE_ADDRESS_DETAIL);
	}
	/**
	 * Sends the current hours, multiple flag and lead time; onActivityResult replaces all three
	 * from the returned intent.
	 */
	private void doYysj(){
		Intent intent=new Intent(this,ActivityJiedanshijian.class);
		intent.putExtra("hours", hours);
		intent.putExtra("multiple", multiple);
		intent.putExtra("timePre",timePre);
		startActivityForResult(intent,TYPE_SHIJIAN);
	}
	private void initMyPhotoData(){
		// The adapter is given the handler and shares the same fileData list that the upload
		// callbacks change.
		adapter=new AdapterImgShopEdit(this,fileData,handler);
		gv_album.setAdapter(adapter);
	}
	//根据滚轮位置取得选中的城市
	private City getParamCityId( int indexCity0,int indexCity1){
		// Stores the indices so that setDateDialogData reopens at the same province and city; the
		// +1 skips the province entry at element 0.
		this.indexCity0=indexCity0;
		this.indexCity1=indexCity1;
		currentCity=citys[indexCity0][indexCity1+1];
		return currentCity;
	}
	/**
	 * Checks run in form order and each stops at the first missing field with a toast; the
	 * identity check comes last and blocks submission for unverified or rejected states.
	 */
	private void doSumbit(){
		if (et_mingcheng.getText().length() == 0) {
			showToast("请填写店铺名称！");
			return;
		}
		if (et_dianhua.getText().length() == 0) {
			showToast("请填写客服电话！");
			return;
		}
		if(category_id==-1){
			showToast("请选择店铺类别！");
			return;
		}
		if (currentCity== null) {
			showToast("请选择所在城市！");
			return;
		}
		if (tv_xxdz.getText().length() == 0) {
			showToast("请选择详细地址！");
			return;
		}
		if (tv_yysj.getText().length() == 0) {
			showToast("请选择预约时间！");
			return;
		}
		if (et_jieshao.getText().length() == 0) {
			showToast("请填写店铺介绍！");
			return;
		}
		if (tv_sfz.getText().length() == 0) {
			showToast("请填写身份证！");
			return;
		}
		if(tv_sfz.getText().length() == 0) {
			showToast("请填写身份证！");
			return;
		}
		// States 1 and 2, and any other value, are allowed through.
		if (!getIDCardStatus()){
			return;
		}
		showProgressDialog();
		ApiRequest request = new ApiRequest("/shops/modify");
		request.setParam("avatar_file_id",avatar_file_id);
		request.setParam("name",et_mingcheng.getText().toString() );
		request.setParam("tel", et_dianhua.getText().toString());
		request.setParam("category_id", category_id);
		// currentCity comes either from doGetData or from the city wheel, so an unchanged city is
		// resent with its loaded id.
		request.setParam("city_id", currentCity.id);
		request.setParam("address_id",address.getId());
		request.setParam("hours_ahead",timePre);
		request.setParam("is_multiple", multiple?"1":"0");
		request.setParam("hours",hours);
		// Only ids of uploads that finished successfully are sent, because placeholders never
		// enter listIdsImg.
		request.setParam("photo_file_ids", getPhotoIds());
		request.setParam("description", et_jieshao.getText().toString());
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				Log.e("timeout", "please connect to networking");
				dismissProgressDialog();
			}
			/**服务端请求成功**/
			@Override
			public void success(ApiRequest request,	ApiResponse response) {
				dismissProgressDialog();
				// A success callback can still carry an error code; only 200 shows a dialog that
				// closes the activity.
				if(response.getCode()==200) {
					showSuccessDialog("提交成功！",true);
				}else{
					showSuccessDialog(""+response.getMessage(),false);
				}
			}
			@Override
			public void failure(ApiRequest request,ApiResponse response) {
				Log.e("failure", "code:" + response.getCode()
						+ "message:" + response.getMessage());
				dismissProgressDialog();
				showDialogOneButton(ActivityShopEdit.this, response.getMessage(),
						"确定", true, null);
			}
		});
	}
	/**
	 * Stores the state for getIDCardStatus and showIdCard and shows its label; values outside 0..3
	 * change the stored state but leave the text unchanged.
	 */
	private void getIDCardData(int IdCardState){
		this.IdcardState=IdCardState;
		switch (IdcardState){
			case 0:
				tv_sfz.setText("未认证");
				break;
			case 1:
				tv_sfz.setText("已认证");
				break;
			case 2:
				tv_sfz.setText("审核中");
				break;
			case 3:
				tv_sfz.setText("未通过");
				break;
		}
	}
	/**
	 * Shows a toast and returns false for state 0 or 3; every other state returns true.
	 */
	private boolean getIDCardStatus(){
		switch (IdcardState){
			case 0:
				showToast("身份证未认证！");
				return false;
			case 3:
				showToast("身份证未通过！");
				return false;
		}
		return true;
	}
	/**
	 * Unverified and rejected states open the identity screen for a result; only state 0 adds the
	 * "isfirst" extra. Verified opens the certificate screen, and under review only shows a toast.
	 */
	private void showIdCard(){
		Intent intent;
		switch (IdcardState){
			case 0:
				intent=new Intent(this,ActivityIdCard.class);
				intent.putExtra("isfirst", true);
				startActivityForResult(intent,TYPE_SFZ );
				break;
			case 1:
				intent=new Intent(this, ActivityCerts.class);
				startActivity(intent);
				break;
			case 2:
				showToast("你的申请正在审核中，请耐心等待!");
				break;
			case 3:
				intent=new Intent(this,ActivityIdCard.class);
				startActivityForResult(intent,TYPE_SFZ );
				break;
		}

	}
	/**
	 * Joins ids with a trailing comma: [5, 9] becomes "5,9,", and an empty list gives "".
	 */
	private String getPhotoIds(){
		StringBuilder sb=new StringBuilder();
		for (int i=0;i<listIdsImg.size();i++){
			sb.append(listIdsImg.get(i)).append(",");
		}
		return sb.toString();
	}
	/**
	 * Shown instead of the category wheel once the shop already exists; the right button opens the
	 * dialer.
	 */
	private void showDialogClientServer(){
		showDialogTwoButton(this,"店铺类型已经选定，如需更改请联系客服","取消","联系客服",true,true,
				new BaseActivity.OnDialogButtonClickListener(){
					@Override
					public void OnRightButtonClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:010-12345678"));
						startActivity(intent);
					}
					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) { 

					}
		});
	}
	/**
	 * Finishing depends on isSuccess and runs in the left-button callback, so an error message
	 * only closes the dialog.
	 */
	private void showSuccessDialog( String message,final boolean isSuccess){
		showDialogOneButton(this,message,"确定",false,new BaseActivity.OnDialogButtonClickListener(){
			@Override
			public void OnRightButtonClick(View v) {

			}
			@Override
			public void OnLeftButtonClick(View v) {
				if(isSuccess){
					finish();
				}
			}

			@Override
			public void OnCenterButtonClick(View v) {

			}
		});
	}
	/**
	 * Loads every province with its cities, then opens the city wheel; the request starts only
	 * while citys is still null.
	 */
	private void doGetCity(){
		ApiRequest request = new ApiRequest("/areas/provinces");
		request.setParam("all", 1);
		showProgressDialog();
		request.post(new ApiRequestDelegate(){
			@Override
			public void timeout(ApiRequest request) {
				Log.e("timeout", "please connect to networking");
				dismissProgressDialog();
			}
			/**服务端请求成功**/
			@Override
			public void success(ApiRequest request,	ApiResponse response) {
				JSONArray arr=response.getArrayData().getNativeObject();
				JSONObject json;
				try {
					// Example: a province with 3 cities gets a row of length 4, with the province
					// at 0 and the cities at 1 to 3.
					citys=new City[arr.length()][];
					for (int i=0;i<arr.length();i++){
						json=arr.getJSONObject(i);
						City cityTemp=new City();
						cityTemp.id=json.optInt("id");
						cityTemp.name=json.optString("name");
						JSONArray arrTemp=json.optJSONArray("cities");
						citys[i]=new City[arrTemp.length()+1];
						citys[i][0]=cityTemp;
						for (int j=1;j<citys[i].length;j++){
							json=arrTemp.getJSONObject(j-1);
							City cityTemp1=new City();
							cityTemp1.id=json.optInt("id");
							cityTemp1.name=json.optString("name");
							citys[i][j]=cityTemp1;
						}
					}
					// Finds the loaded city in the new table so the wheel opens on it; j-1
					// converts the array slot to a wheel index, and a later duplicate id
					// overwrites an earlier one.
					if(currentCity!=null){
						int id=currentCity.id;
						for (int i=0;i<citys.length;i++){
							for (int j=1;j<citys[i].length;j++){
								if(id==citys[i][j].id){
									indexCity0=i;
									indexCity1=j-1;
								}
							}
						}
					}
					// Opens the dialog before the progress dialog is dismissed; a JSONException
					// skips the dialog but still dismisses progress.
					showDateDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}
			@Override
			public void failure(ApiRequest request,ApiResponse response) {
				Log.e("failure", "code:" + response.getCode()
						+ "message:" + response.getMessage());
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Minimal id/name pair used for both provinces and cities in citys.
	 */
	private class City {
		int id;
		String name;
	}
	/**
	 * Refused while any upload is running, because the upload callbacks look up their placeholders
	 * in fileData.
	 */
	public void delImage(int position) {
		if (!isUpload) {
			MFile item = fileData.get(position);
			String strId = item.getId();
			// Placeholders have no id, so only finished uploads remove an entry from listIdsImg;
			// only the first matching id is removed.
			if (strId != null && strId.length() > 0) {
				int id = Integer.parseInt(strId);
				for (int i = 0; i < listIdsImg.size(); i++) {
					if (listIdsImg.get(i) == id) {
						listIdsImg.remove(i);
						break;
					}
				}
			}
			fileData.remove(position);
			adapter.notifyDataSetChanged();
			showToast("删除成功");
		} else {
			showToast("上传过程中无法删除图片哟~");
		}
	}
	private void findView() {
		gv_album = (GridView) findViewById(R.id.gv_album);
		gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Empty urls belong to placeholders of uploads still running, so taps on them do
				// nothing.
				String url = fileData.get(position).getUrl();
				if (url != null&&!"".equals(url)) {
					if (url.indexOf("/video/") >= 0) {
						// Video entries were stored with ".jpg" added to show a thumbnail; cutting
						// the last 4 characters gives back the video url, e.g. ".../video/a.jpg"
						// becomes ".../video/a".
						url = url.substring(0, url.length() - 4);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String type = "video/*";
						Uri uri = Uri.parse(url);
						intent.setDataAndType(uri, type);
						startActivity(intent);
					} else {
						// The viewer receives every url in grid order, with the tapped one as the
						// starting image.
						List<String> strs = new ArrayList<String>();
						for (int i = 0; i < fileData.size(); i++) {
							strs.add(fileData.get(i).getUrl());
						}
						doViewPhoto(strs, fileData.get(position).getUrl());
					}
				}
			}
		});
	}
	protected void topAnimationManager() {
		if (isHide && isRunningAnima == 0) {
			// 之前处于隐藏状态 现在需要显示
			AlphaAnimation etFwjjOpenAlphaAnima = new AlphaAnimation(0, 1f);
			etFwjjOpenAlphaAnima.setDuration(animationRunningTime);
			etFwjjOpenAlphaAnima.setFillAfter(true);
			RotateAnimation etFwjjRotateAnima = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			etFwjjRotateAnima.setDuration(animationRunningTime);
			etFwjjRotateAnima.setFillAfter(true);

			ScaleAnimation etFwjjOpenScalaAnima = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
			etFwjjOpenScalaAnima.setDuration(animationRunningTime);
			etFwjjOpenScalaAnima.setFillAfter(true);

			AnimationSet animaSet = new AnimationSet(false);
			animaSet.addAnimation(etFwjjOpenAlphaAnima);
			animaSet.addAnimation(etFwjjOpenScalaAnima);
			animaSet.addAnimation(etFwjjRotateAnima);
			etFwjjOpenScalaAnima.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isRunningAnima++;
					Animation etFwjjUpRotateAnimation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					etFwjjUpRotateAnimation.setDuration(animationRunningTime);
					etFwjjUpRotateAnimation.setFillAfter(true);

				}
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isRunningAnima--;
					if (fileData.size() == 0) {

					}
				}
			});
			isHide = false;
		} else if (isRunningAnima == 0 && !isHide) {
			// 之前处于显示状态，现在需要隐藏
			AlphaAnimation etFwjjOpenAlphaAnima = new AlphaAnimation(1f, 0f);
			etFwjjOpenAlphaAnima.setDuration(animationRunningTime);
			etFwjjOpenAlphaAnima.setFillAfter(true);
			RotateAnimation etFwjjRotateAnima = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			etFwjjRotateAnima.setDuration(animationRunningTime);
			etFwjjRotateAnima.setFillAfter(true);

			ScaleAnimation etFwjjScalaHideAnima = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			etFwjjScalaHideAnima.setFillAfter(true);
			etFwjjScalaHideAnima.setDuration(animationRunningTime);
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(etFwjjScalaHideAnima);
			animSet.addAnimation(etFwjjOpenAlphaAnima);
			animSet.addAnimation(etFwjjRotateAnima);
			etFwjjScalaHideAnima.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isRunningAnima++;
					Animation etFwjjDownRotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					etFwjjDownRotateAnimation.setFillAfter(true);
					etFwjjDownRotateAnimation.setDuration(animationRunningTime);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isRunningAnima--;
					if (fileData.size() == 0) {
					}
				}
			});
			isHide = true;
		}
	}
	/**
	 * Fills the whole form from the server, including the current city and address, so that
	 * doSumbit can pass its checks without the user touching those pickers.
	 */
	private void doGetData(){
		showProgressDialog();
		ApiRequest request = new ApiRequest("/shops/form");
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
			}
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				JSONObject json=response.getObjectData().getNativeObject();
				// When a shop already exists, the button label changes and the category picker is
				// locked (see onClick).
				is_empty=json.optBoolean("is_empty");
				if(!is_empty){
					bt_submit.setText("提交修改");
				}
				String avatar=json.optString("avatar");
				avatar_file_id=json.optInt("avatar_file_id");
				String name=json.optString("name");
				et_mingcheng.setText(name);
				et_mingcheng.setSelection(et_mingcheng.length());
				String tel=json.optString("tel");
				et_dianhua.setText(tel);
				// category_id is overwritten with the server value.
				category_id=json.optInt("category_id");
				String category_name=json.optString("category_name");
				tvMenu[0].setText(category_name);
				String province_name=json.optString("province_name");
				String city_name=json.optString("city_name");
				int city_id=json.optInt("city_id");
				// Only the city id and name are known here; the wheel indices are derived later in
				// doGetCity when the table loads.
				currentCity=new City();
				currentCity.id=city_id;
				currentCity.name=city_name;
				tvMenu[1].setText(city_name);
				address_id=json.optInt("address_id");
				String address_detail=json.optString("address_detail");

				// Builds a local Address so doSumbit can read address.getId() even if no new
				// address is picked.
				address=new Address();
				address.setCity_id("" + city_id);
				address.setCity_name(city_name);
				address.setFull(address_detail);
				address.setId("" + address_id);
				tv_xxdz.setText(address_detail);
				timePre=json.optInt("hours_ahead");
				multiple=json.optBoolean("is_multiple");
				//服务的时间
				hours=json.optString("hours");
				if (hours.length()>0){
					tv_yysj.setText("已选择");
				}
				String description=json.optString("description");
				// A JSON null reaches optString as the text "null", so that text is treated as
				// empty too.
				if(description.length()>0&&!description.equals("null")){
					et_jieshao.setText(description);
				}
				int identify_state=json.optInt("identify_state");
				getIDCardData(identify_state);
				if(!TextUtils.isEmpty(avatar)&&!avatar.equals("null")){
					// Appends the 50dp size in pixels twice as extra path segments to the avatar
					// url.
					imageLoader.displayImage(avatar + "/" + SizeUtils.dpToPx(50) + "/" + SizeUtils.dpToPx(50), iv_touxiang, options);
				}
				dismissProgressDialog();
			}
			@Override
			public void failure(ApiRequest request,ApiResponse response) {
				Log.d("failure", "code:" + response.getCode()
						+ "message:" + response.getMessage());
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Only on a first registration, where the field is disabled: it rebuilds the whole description
	 * from the category, address, lead time and phone, with braces placeholders for empty fields.
	 */
	public void doJieshao(){
		if(isFirst){
			// Called after a category, address or time is picked and after each phone edit, so the
			// text tracks those fields.
			String category=tvMenu[0].getText().toString();
			if(category.length()==0){
				category="{类别}";
			}
			String address=tv_xxdz.getText().toString();

			if(address.length()==0){
				address="{地址}";
			}
			String tel=et_dianhua.getText().toString();
			if(tel.length()==0){
				tel="{电话}";
			}
			String strJieshao="这是一家从事"+category+"行业的优秀店铺，"
					+"希望用真诚的服务、完美的体验。"
					+"满足您希望提供的各种需求。"
					+"期待您的光临。"+"\n\n"
					+"【所在地点】"+"\n"+"该服务店家所在地点为 "+address+"\n\n"
					+"【预约须知】"+"\n"+"该服务店家需要提前"+timePre+"小时"+"进行预约"+"\n\n"
					+"【注意事项】"+"\n"
					+"1、购买之前请尽可能提前沟通联系。沟通后再下单预约。体验更佳。\n"
					+ "2、如遇问题，请及时联系店家客服电话"+tel;
			et_jieshao.setText(strJieshao);
		}
	}
	/**
	 * The popup views are inflated again on each call, which rebinds the four media buttons and
	 * the cancel button to onClick.
	 */
	private void showPopWindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewhead = inflater.inflate(R.layout.addimg,null);
		tv_album = (TextView) viewhead.findViewById(R.id.tv_album);
		tv_album.setOnClickListener(this);
		tv_getvideo = (TextView) viewhead.findViewById(R.id.tv_getvideo);
		tv_getvideo.setOnClickListener(this);
		tv_video = (TextView) viewhead.findViewById(R.id.tv_video);
		tv_video.setOnClickListener(this);
		tv_Photograph = (TextView) viewhead.findViewById(R.id.tv_Photograph);
		tv_Photograph.setOnClickListener(this);
		head_cancel = (TextView) viewhead.findViewById(R.id.head_cancel);
		head_cancel.setOnClickListener(this);
		// Passing true makes the popup focusable, and together with the background drawable and
		// outside touch, a tap outside dismisses it.
		pop = new PopupWindow(viewhead,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.popupWindowAnimation);
		pop.update();
		//点击外面的控件也可以使得PopUpWindow dimiss
		pop.setOutsideTouchable(true);
		//显示在屏幕底部
		pop.showAtLocation(findViewById(R.id.gv_album), Gravity.BOTTOM, 0, 0);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an intent are ignored, except camera photo and video captures. The first
		// switch runs regardless of resultCode, and the second only on RESULT_OK.
		if(data!=null || requestCode==1 || requestCode==3){
			switch (requestCode) {
				case TYPE_SHIJIAN:
					// A new hours choice also changes the lead time that doJieshao quotes.
					hours = data.getStringExtra("hours");
					multiple = data.getBooleanExtra("multiple", false);
					timePre=data.getIntExtra("timePre",0);
					tv_yysj.setText("已选择");
					doJieshao();
					break;
				case TYPE_ADDRESS_DETAIL:
					address=(Address)data.getSerializableExtra("data");
					tv_xxdz.setText(address.getFull());
					// Throws NumberFormatException if the returned address id is not numeric.
					address_id=Integer.parseInt(address.getId()) ;
					doJieshao();
					break;
				case TYPE_SFZ:
					// The identity screen reports a submitted request with result code 200, which
					// shows the state as under review until onResume refreshes it.
					if (resultCode==200)
						getIDCardData(2);
					break;
				// m2sCode is the request code used by doTouxiang. The cropped bitmap arrives in the
				// "data" extra and is shown, saved locally and uploaded.
				case m2sCode:
					Bundle extras = data.getExtras();
					//获得拍的照片
					if (extras != null) {
						photo = extras.getParcelable("data");
						//显示头像，保存到本地并上传
						iv_touxiang.setImageBitmap(photo);
						Utils.saveTouxiang(this,photo);
						String path1=Utils.saveBitmap(photo,imgSavePath);
						uploadtouxiang(path1);
					}
					break;
			}
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					// Resolves the picked gallery item to a file path through the MediaStore DATA
					// column; any failure, such as a null cursor, is caught and nothing is
					// uploaded.
					case 0:// 从相册选择
						try{
							Uri originalUri = data.getData();
							String[] proj = {MediaStore.Images.Media.DATA};
							Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
							cursor.moveToFirst();
							int column_index = cursor.getColumnIndex(proj[0]);
							String path = cursor.getString(column_index);
							cursor.close();
							if (path != null && path.length() > 0) {
								ImageUrl = path;
								uploadImage(ImageUrl);
							}
						}catch (Exception e){
							e.printStackTrace();

						}
						break;
					case 1:// 拍照选择
						// The camera wrote to ImageUrl, set in onClick before capture, so data may
						// be null here.
						uploadImage(ImageUrl);
						break;
					case 3:// 拍摄视频
						uploadImage(ImageUrl);
						break;
					case 4:// 视频选择
						// Unlike case 0, this lookup is not inside a try block, and the path is
						// uploaded without an empty check.
						Uri originalUri = data.getData();
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
						cursor.moveToFirst();
						int column_index = cursor.getColumnIndex(proj[0]);
						String path = cursor.getString(column_index);
						cursor.close();
						uploadImage(path);
						break;
				}
			}
		}
	}
	private void uploadtouxiang(String urlstr){
		// Uploads the saved avatar file and stores the id from the response data in
		// avatar_file_id; a failure only closes the progress dialog, so the previous id stays.
		HangUploadItem uploadItem=new HangUploadItem(urlstr);
		showProgressDialog("加载数据中...");
		uploadItem.setDelegate(new UploadingDelegate() {
			@Override
			public void onChangeProgress(UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
			}

			@Override
			public void onStart(UploadItem item) {
				Log.e("UPLOAD", "start:" + item.getLocalFile());
			}

			@Override
			public void onDone(UploadItem item) {
				Log.e("UPLOAD", "done:" + item.getResponseString());
				dismissProgressDialog();
				try {
					JSONObject data = new JSONObject(item.getResponseString()).getJSONObject("data");
					id = data.getInt("id");//已上传的图片id
					avatar_file_id=id;

				} catch (JSONException e1) {
					e1.printStackTrace();
					showToast("上传失败!");
				}
			}
			@Override
			public void onFail(UploadItem item) {
				Log.e("UPLOAD", "fail:" + item.getResponseString());
				dismissProgressDialog();

			}
		});
		uploadItem.startUploading();
	}
	private boolean isUpload = false;
	/**
	 * Each call creates its own delegate, so its counter and placeholder fields are per upload;
	 * isUpload itself is shared by all uploads.
	 */
	private void uploadImage(String url){
		isUpload = true;
		HangUploadItem uploadItem = new HangUploadItem(url);
		//添加回调监听
		uploadItem.setDelegate(new UploadingDelegate() {
			// Grid position of this upload's placeholder, also used to encode progress.
			int i = 0;//要上传的图片/视频位置
			// The placeholder itself, found again by identity since other uploads may shift it.
			MFile slot;
			@Override
			public void onChangeProgress(UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
				isUpload = true;
				percent2 = (int) (item.getProgress() * 100);
				if (percent != percent2) { //当进度不一致的时候更新进度
					percent = percent2;
					// The position and percent go to the adapter as one number: slot 2 at 45%
					// sends 2045.
					adapter.showPercent(i * 1000 + percent);
				}
			}
			@Override
			public void onStart(UploadItem item) {
				adapter.showPercent(0);
				// -1 differs from any real percent, so the first progress callback always reaches
				// the adapter.
				percent = -1;
				percent2 = -1;
				//生成一个对象给fileData的末尾添一个空url
				MFile mFile = new MFile();
				mFile.setUrl("");
				fileData.add(mFile);
				slot = mFile;
				i = fileData.size() - 1;//圖片/視頻的位子
				handler.sendEmptyMessage(0);
				isUpload = item.isUploading();
				if (fileData.size() == 1 && fileData.get(0).getUrl().indexOf("/video/") <= 0) {
					handler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onDone(UploadItem item) {
				// -1 clears the progress display before the result is handled.
				adapter.showPercent(-1);
				isUpload = false;
				Log.e("UPLOAD", "done:" + item.getResponseString());
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					// The response code arrives as a string, so "200" is compared as text.
					if ("200".equals(code)) {
						JSONObject data = obj.getJSONObject("data");
						int id = data.getInt("id");//已上传的图片id
						listIdsImg.add(id);
						String url = data.getString("url");
						// Video urls get ".jpg" appended so the grid loads a thumbnail; the click
						// handler removes it again.
						int videoIndex = url.indexOf("/video/");
						if (videoIndex>=0){
							url = url + ".jpg";
						}
						MFile mFile = new MFile();
						mFile.setId(id + "");
						mFile.setUrl(url);
						// The placeholder is found again by identity, because deletions or failed
						// uploads may have shifted it.
						i = fileData.indexOf(slot);
						fileData.set(i, mFile);
						adapter.setData(fileData);
						gv_album.setAdapter(adapter);
						gv_album.setSelection(fileData.size() - 1);
					} else {
						showToast("上传失败!");
						fileData.remove(slot);
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					showToast("上传失败!");
					fileData.remove(slot);
					handler.sendEmptyMessage(0);
				}
			}
			@Override
			public void onFail(UploadItem item) {
				isUpload = false;
				adapter.showPercent(-1);
				showToast("上传失败!");
				fileData.remove(slot);
				handler.sendEmptyMessage(0);
			}
		});
		uploadItem.startUploading();
	}
	public void genxinalbum(){
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after returning from any started screen, so the identity label picks up changes
		// made there.
		refreshView();
	}
	private void initView(){
		ll_jp=(LinearLayout)findViewById(R.id.ll_jg);
		iv_touxiang =(ImageView)findViewById(R.id.iv_touxiang);
		findViewById(R.id.ll_touxiang).setOnClickListener(this);//修改头像
		// tvMenu has two entries: 0 for category and 1 for city, matching currentIndex.
		int[] ids={R.id.tv_dplb,R.id.tv_szcs};
		tvMenu=new TextView[ids.length];
		for (int i=0;i<ids.length;i++){
			tvMenu[i]=(TextView)findViewById(ids[i]);
		}
		tv_xxdz=(TextView)findViewById(R.id.tv_xxdz);
		tv_yysj=(TextView)findViewById(R.id.tv_yysj);
		tv_sfz=(TextView)findViewById(R.id.tv_sfz);
		et_mingcheng=(EditText)findViewById(R.id.et_mingcheng);
		et_dianhua=(EditText)findViewById(R.id.et_dianhua);
		// Each phone edit regenerates the description on first registration.
		et_dianhua.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				doJieshao();
			}
		});
		et_jieshao=(EditText)findViewById(R.id.et_jieshao);
		// On a first registration the description is generated by doJieshao and cannot be edited
		// by hand.
		if(isFirst){
			et_jieshao.setEnabled(false);
		}
		View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etFocus = (EditText) v;
					// Moving the cursor is posted to a handler so it runs on a later message-loop
					// turn, after focus handling has finished.
					handlerGuanbiaoEnd.sendEmptyMessage(0);
				}
			}
		};
		et_mingcheng.setOnFocusChangeListener(onFocusChangeListener);
		et_dianhua.setOnFocusChangeListener(onFocusChangeListener);
		et_jieshao.setOnFocusChangeListener(onFocusChangeListener);
		findViewById(R.id.ll_dplb).setOnClickListener(this);
		findViewById(R.id.ll_szcs).setOnClickListener(this);
		findViewById(R.id.ll_xxdz).setOnClickListener(this);
		findViewById(R.id.ll_yysj).setOnClickListener(this);
		findViewById(R.id.ll_sfz).setOnClickListener(this);
		bt_submit=(Button)findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}
	private void refreshView(){
		getIDCardState();
	}
	/**
	 * Builds a new dialog on every call, so the wheels always reflect the current currentIndex and
	 * data.
	 */
	private void showDateDialog(){
		buildDateDialog();
		dia.show();
	}
	private void buildDateDialog(){
		View v=View.inflate(ActivityShopEdit.this,
				R.layout.dialog_userinfo_choose_time, null);
		wv_year=(WheelView)v.findViewById(R.id.wv_year);
		TextView tvTitle=(TextView)v.findViewById(R.id.tv_title);
		tvTitle.setText(strTitle[currentIndex]);
		wv_month=(WheelView)v.findViewById(R.id.wv_month);
		wv_day=(WheelView)v.findViewById(R.id.wv_day);
		btn_submit=(Button)v.findViewById(R.id.btn_submit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		dia = builder.create();
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setCanceledOnTouchOutside(true);
		dia.getWindow().setWindowAnimations(R.style.view_animation);
		setDateDialogData();
		setDateDialogClick();
	}
	/**
	 * For the category index, the wheel lists the category names. For the city index, the top
	 * wheel lists provinces and a second wheel lists the cities of the chosen province. Any other
	 * index lists eight prefixed numbers.
	 */
	private void setDateDialogData(){
		yearData = new ArrayList<String>();
		switch (currentIndex) {
			case 0:
				for (int i=0;i<categorys.length;i++){
					yearData.add(categorys[i].name);
				}
				break;
			case 1:
				break;
			default:
				for (int i=0;i<8;i++){
					yearData.add(strPres[currentIndex]+i);
				}
				break;
		}
		// The day wheel is never used, and the month wheel is shown only for the city picker.
		if(currentIndex!=1){
			wv_month.setVisibility(View.GONE);
		}else{
			monthData = new ArrayList<String>();
			for (int i=0;i<citys.length;i++){
				yearData.add(citys[i][0].name);
			}
			wv_year.addChangingListener(wheelListener);
		}
		wv_day.setVisibility(View.GONE);
		yearAdapter = new AdapterDate(this, yearData);
		wv_year.setViewAdapter(yearAdapter);
		if (currentIndex != 1) {
			// The category wheel reopens at the index stored in the tag by onClick or
			// doGetCategorys; without a tag it keeps its default position.
			Integer pos = (Integer) tvMenu[currentIndex].getTag();
			if (pos != null) {
				wv_year.setCurrentItem(pos);
			}
		}else{
			wv_year.setCurrentItem(indexCity0);
			monthData.clear();
			City[] citys0=citys[indexCity0];
			for (int i=1;i<citys0.length;i++){
				String str= citys0[i].name;
				// City names longer than maxSize (7) are cut to their first 7 characters for
				// display only; currentCity keeps the full name.
				if (str.length() > maxSize) {
					str = str.substring(0, maxSize);
				}

				monthData.add(str);
			}
			monthAdapter = new AdapterDate(this, monthData);
			wv_month.setViewAdapter(monthAdapter);
			wv_month.setCurrentItem(indexCity1);
		}
	}
	private int maxSize=7;
	/**
	 * When the province wheel moves, the city wheel is rebuilt for the new province and reset to
	 * its first city, so a stale index never points past the shorter list.
	 */
	OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		@Override
		public void onChanged
				(WheelView wheel, int oldValue, int newValue) {
			monthData.clear();
			City[] citys0 = citys[newValue];
			for (int i = 1; i < citys0.length; i++) {
				String str = citys0[i].name;
				if (str.length() > maxSize) {
					str = str.substring(0, maxSize);
				}
				monthData.add(str);
			}
			monthAdapter = new AdapterDate(ActivityShopEdit.this, monthData);
			wv_month.setViewAdapter(monthAdapter);
			wv_month.setCurrentItem(0);
		}
	};
	private void setDateDialogClick(){
		btn_submit.setOnClickListener(this);
	}
	/**
	 * What 0 refreshes the grid after fileData changes; WHAT_SHOW_POP opens the media popup. Other
	 * codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_SHOW_POP:
					showPopWindow();
					break;
				case 0:
					if(adapter == null) {
						adapter = new AdapterImgShopEdit(ActivityShopEdit.this,fileData,handler);
					} else {
						adapter.notifyDataSetChanged();
					}
			}
		}
	};
	/**
	 * Places the cursor at the end of the field that just got focus.
	 */
	private Handler handlerGuanbiaoEnd = new Handler(){
		public void handleMessage(android.os.Message msg) {
			etFocus.setSelection((etFocus.getText()).length());
		};
	};
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			// Confirms the wheel choice for the open picker and stores the chosen position in the
			// menu tag so the next dialog reopens there.
			case R.id.btn_submit://dialog
				if(currentIndex==0){
					int index=wv_year.getCurrentItem();
					tvMenu[currentIndex].setText(categorys[index].name);
					category_id=categorys[index].id;
					tvMenu[currentIndex].setTag(index);
					doJieshao();
				}else if(currentIndex==1){
					// The month wheel holds the city position, which getParamCityId shifts by one
					// to skip the province entry.
					getParamCityId(wv_year.getCurrentItem(),wv_month.getCurrentItem());
					tvMenu[currentIndex].setText(currentCity.name);
					tvMenu[currentIndex].setTag(wv_month.getCurrentItem());
				}else{
					tvMenu[currentIndex].setText(strPres[currentIndex]+wv_year.getCurrentItem());
					tvMenu[currentIndex].setTag(wv_year.getCurrentItem());
				}
				dia.dismiss();
				break;
			case R.id.right_button2://提交
			case R.id.bt_submit:
				doSumbit();
				break;
			case R.id.ll_touxiang://头像
				// Hides the soft keyboard if the window has a decor view, then opens the avatar
				// picker in either case.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					doTouxiang();
				} else {
					doTouxiang();
				}
				break;
			case R.id.ll_dplb://店铺类别
				currentIndex=0;
				// Categories can be chosen only while no shop exists; the list is fetched once and
				// then reused.
				if(is_empty){
					if(categorys==null){
						doGetCategorys();
					}else{
						showDateDialog();
					}
				}else{
					showDialogClientServer();
				}
				break;
			case R.id.ll_szcs://所在城市
				currentIndex=1;
				// The first tap fetches the province table, and doGetCity opens the dialog when it
				// arrives.
				if(citys==null){
					doGetCity();
				}else{
					showDateDialog();
				}
				break;
			case R.id.ll_xxdz://详细地址
				doXxdz();
				break;
			case R.id.ll_yysj://预约时间
				doYysj();
				break;
			case R.id.ll_sfz://身份证
				showIdCard();
				break;
			case R.id.tv_video://视频
				// Capture results arrive with request code 3 and are read back from ImageUrl,
				// because the file is written to the path set here.
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				String videopath = null;
				if (SDCardUtil.isSDCardEnabled()) {
					videopath = SDCardUtil.getSDCardPath() + "360行/";
				} else {
					videopath = Environment.getRootDirectory() + "360行/";
				}
				File videopath1 = new File(videopath);
				if (!videopath1.exists()) {
					videopath1.mkdirs();
				}
				// A timestamp in milliseconds gives each capture its own file name.
				ImageUrl = videopath + System.currentTimeMillis() + ".mp4";
				Uri videoUri = Uri.fromFile(new File(ImageUrl));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, 3);
				if (pop != null) {
					pop.dismiss();
				}
				break;
			case R.id.tv_Photograph://拍照
				Intent intentimage = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				String path = null;
				if(SDCardUtil.isSDCardEnabled()){
					path= SDCardUtil.getSDCardPath()+"360行/";
				}else{
					path= Environment.getRootDirectory()+"360行/";
				}
				File path1 = new File(path);
				if (!path1.exists()) {
					path1.mkdirs();
				}
				ImageUrl = path + System.currentTimeMillis() + ".jpg";
				File file = new File(ImageUrl);
				Uri imageUri = Uri.fromFile(file);
				intentimage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intentimage, 1);
				if (pop != null) {
					pop.dismiss();
				}
				break;
			case R.id.tv_album://相册
				// Gallery and video picks use request codes 0 and 4 and are resolved to file paths
				// in onActivityResult.
				Intent getImage = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getImage.setType("image/*");
				startActivityForResult(getImage, 0);
				if (pop != null) {
					pop.dismiss();
				}
				break;
			case R.id.tv_getvideo://视频库
				Intent getVideo = new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				getVideo.setType("video/*");
				startActivityForResult(getVideo, 4);
				if (pop != null) {
					pop.dismiss();
				}
				break;
			case R.id.head_cancel://取消
				if (pop != null) {
					pop.dismiss();
				}
				break;
		}
	}
	/**
	 * Loads the categories and opens the category wheel; list1 holds the entries.
	 */
	private void doGetCategorys(){
		showProgressDialog();
		ApiRequest request = new ApiRequest("/service/categories/v2");
		request.setParam("merge", 0);
		request.setParam("expend", 0);
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
			}
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				JSONArray jsonArr = response.getObjectData().getArray("list1").getNativeObject();
				categorys = new ItemCategory[jsonArr.length()];
				JSONObject json;
				try {
					for (int i = 0; i < categorys.length; i++) {
						json = jsonArr.getJSONObject(i);
						categorys[i]=new ItemCategory();
						categorys[i].id=json.optInt("id");
						categorys[i].name=json.optString("name");
						categorys[i].unit=json.optString("unit");
						// Tags the loaded category's position so the wheel opens on the shop's
						// current category.
						if(categorys[i].id==category_id){
							tvMenu[0].setTag(i);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
				// The dialog opens even if parsing stopped part way; categorys then holds null
				// entries after the failure point.
				showDateDialog();
			}
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode()
						+ "message:" + response.getMessage());
				dismissProgressDialog();
				showToast(""+response.getMessage());
			}
		});
	}
	/**
	 * On a first registration, back asks for confirmation instead of leaving at once.
	 */
	@Override
	public void onBackPressed() {
		if(isFirst){
			showDialogBackConfirm();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void dismissKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	/**
	 * The "isSquare" extra asks the picker for a square image; the result comes back as a bitmap
	 * in the "data" extra.
	 */
	private void doTouxiang(){
		Intent intent = new Intent(this, SelectPicPopupWindow2.class);
		// Request code m2sCode matches the avatar branch of onActivityResult.
		intent.putExtra("isSquare", true);
		startActivityForResult(intent, m2sCode);
	}
}

/*
 * Shows the user's videos in a pull-to-refresh grid filled from the /photos/list endpoint with
 * type 2. It also lets the user record or pick a video to upload, and a long press starts a
 * selection mode whose chosen ids are deleted together. initShipin reloads page one and rebuilds
 * the adapter, while loadData pages through results on pull gestures; both write into the shared
 * data list that every adapter displays. The field first marks selection mode, and ids holds the
 * selected ids; Back leaves the mode by clearing ids and installing a plain adapter. An upload
 * adds a placeholder to data, replaces or removes it when the upload ends, then registers the file
 * id and reloads.
 */
package cn.weldatra.app.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.wheel.test.adapter.PhotoWallAdatper;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.model.ItemXiangce;
import cn.weldatra.app.model.PhotoInfo;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.SDCardUtil;
import cn.weldatra.app.util.TimeUtil;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zentarex.common.widget.PlayWayView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShipin extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlayWayView.IPlayWayChangeCallBack {
	public Vibrator vib = null;
	/**
	 * Selected video ids as decimal strings: item clicks in selection mode add and remove them,
	 * doVideoDel joins them, and Back or a successful delete clears them.
	 */
	private ArrayList<String> ids = new ArrayList();
	private Button btn_videorecording,bt_shanchuvideo;
	private PullToRefreshGridView pullToRefreshGridView;
	/**
	 * Last page loaded: initShipin resets it to 1 and loadData sets it only on success, so a
	 * pull-up always asks for the page after the last one that arrived.
	 */
	private int currentPage = 1;
	public static final int pageSize = 20;
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	/**
	 * One list shared by every PhotoWallAdatper built in this class; adapters are rebuilt over the
	 * same list, so changes to it appear after notifyDataSetChanged or a new setAdapter.
	 */
	private ArrayList<PhotoInfo> data = new ArrayList<PhotoInfo>();
	private PhotoWallAdatper photoWallAdatper;
	private Button btn_frommedio;
	private int TotalNum;
	/**
	 * True while selection mode is on: the first long press sets it, and Back or a successful
	 * delete clears it.
	 */
	private Boolean first=false;
	private ImageButton rightBtn;
	private PopView popView;
	/**
	 * Path of the file the camera is asked to write; onClick sets it before starting request 3,
	 * and onActivityResult case 3 uploads it. Being static, it is shared by all instances of this
	 * activity.
	 */
	private static String ImageUrl = "";
	/**
	 * Message 0 redraws the grid. Upload callbacks post it instead of touching the adapter
	 * directly, and the no-argument Handler binds to the looper of the thread that builds the
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 更新UI
				photoWallAdatper.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	private PopupWindow mPop;
	/**
	 * Id of the item most recently checked in selection mode.
	 */
	private int videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipin);
		btn_videorecording = (Button) findViewById(R.id.btn_videorecording);
		btn_videorecording.setOnClickListener(this);
		// 设置标题栏
		setTitleViewBackground(R.drawable.black);
		betRecordType = getIntent().getIntExtra("betRecordType",
				0);
		// 显示左侧按钮
		setTitleLeftButtonVisibility(true);
		initShipin();
		findView();
		vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);	
	}

	/**
	 * 获取视频的数据*/
	private void initShipin() {
		ApiRequest request = new ApiRequest("/photos/list");
		currentPage = 1;
		request.setParam("type", 2);
		request.setParam("page", currentPage);
		// Each request asks for 15 items of type 2 on the first page.
		request.setParam("size", 15);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest apiRequest) {
				dismissProgressDialog();
				showToast("网络连接超时");
			}

			@Override
			public void success(ApiRequest apiRequest, ApiResponse response) {
				dismissProgressDialog();
				// The items sit in the "list" array inside the response's data object.
				JSONArray json=response.getObjectData().getArray("list").getNativeObject();
				if (json.length() > 0) {
					dismissNoDataTv();
					dismissNoDataAlert();
					data.clear();
					data.addAll(JSON.parseArray(json.toString(), PhotoInfo.class));
					// An array that parses to no PhotoInfo entries shows the empty-state text and
					// image instead of building a new adapter.
					if(data.size()==0){
						data.clear();
					 	showNoDataTv("快来这里留下你最美的回忆");
			 			showNoDataAlert(R.drawable.img_kongjieguo_2x);
			 			photoWallAdatper.notifyDataSetChanged();
				 }else{
					photoWallAdatper = new PhotoWallAdatper(ActivityShipin.this,
							data, "2","",-1);
				 }
					pullToRefreshGridView.setAdapter(photoWallAdatper);
					
				} else {
					if (data.size() == 0) {
						showNoDataTv("快来这里留下你最美的回忆");
						showNoDataAlert(R.drawable.img_kongjieguo_2x);

					} else {
						dismissNoDataTv();
						dismissNoDataAlert();
					}
					 data.clear();
				 if(photoWallAdatper==null){
					 photoWallAdatper=new PhotoWallAdatper(ActivityShipin.this, 
							 data, "2","",-1);
				    	pullToRefreshGridView.setAdapter(photoWallAdatper);
				}else{
					photoWallAdatper.notifyDataSetChanged();
				}
				}
			
			}

			@Override
			public void failure(ApiRequest apiRequest, ApiResponse response) {
				 dismissProgressDialog();
				 Log.d("failure","code:"+response.getCode()+ "message:"+response.getMessage());
			}
		});

	}


	private void findView() {
		btn_frommedio = (Button) findViewById(R.id.btn_frommedio);
		btn_frommedio.setOnClickListener(this);
		 pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gv_shipin_wall);
		// BOTH enables pull-down (reload page 1) and pull-up (next page), and scrolling is blocked
		// while a refresh is running.
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshGridView.setScrollingWhileRefreshingEnabled(false);
		pullToRefreshGridView.setPullToRefreshOverScrollEnabled(false);
		photoWallAdatper = new PhotoWallAdatper(this, data, "2", "", -1);
		pullToRefreshGridView.setAdapter(photoWallAdatper);
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						refreshView.getLoadingLayoutProxy().setRefreshingLabel(
								"正在刷新");
						refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始刷新");
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后更新时间:" + TimeUtil.getTime());

						if (data == null) {
							data = new ArrayList<PhotoInfo>();
						}

						data.clear();
						// loadData(1) clears the list again on success before adding page one.
						loadData(1);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshView.getLoadingLayoutProxy()
								.setRefreshingLabel("正在加载");
						refreshView.getLoadingLayoutProxy().setPullLabel(
								"上拉加载更多");
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始加载");
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后更新时间:" + TimeUtil.getTime());

						// Example: after page 1 has loaded, currentPage is 1 and this asks for
						// page 2. A timeout or failure leaves currentPage unchanged, so the next
						// pull asks for the same page.
						loadData(currentPage + 1);

					}
				});
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 PhotoInfo item=(PhotoInfo)parent.getItemAtPosition(position);
					if (first) {
						if (view.findViewById(R.id.iv_duigou).getVisibility() == View.VISIBLE) {
							view.findViewById(R.id.iv_duigou).setVisibility(View.GONE);
							ids.remove(""+item.id);
						} else {
							if (item.id != 0) {
								ids.add(""+item.id);
								view.findViewById(R.id.iv_duigou).setVisibility(View.VISIBLE);
								bt_shanchuvideo.setTextColor(getResources().getColor(
										R.color.black));
								bt_shanchuvideo.setEnabled(true);
								videoId = item.id;
							}
						}
						// Unchecking the last selected item disables the delete button and greys
						// it with the xiangce color.
						if (ids.size() == 0) {
							bt_shanchuvideo.setEnabled(false);
							bt_shanchuvideo.setTextColor(getResources().getColor(
									R.color.xiangce));
						}
					}else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String type = "video/*";
						Uri uri = Uri.parse(item.url);
						intent.setDataAndType(uri, type);
						startActivity(intent);
					}
				}
			});
		// Registered on the inner GridView. Returning true consumes the press, so no ordinary
		// click follows it.
		pullToRefreshGridView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhotoInfo item=(PhotoInfo)parent.getItemAtPosition(position);
				// The first long press enters selection mode with an adapter built with "1" and
				// the pressed position, and it adds that item's id without the id-0 check. Later
				// long presses toggle cells exactly as taps do.
				if(!first){
					first=true;
					photoWallAdatper = new PhotoWallAdatper(ActivityShipin.this,
							data, "2","1",position);
					pullToRefreshGridView.setAdapter(photoWallAdatper);
					ids.add(""+item.id);
					bt_shanchuvideo.setTextColor(getResources().getColor(
							R.color.black));
					bt_shanchuvideo.setEnabled(true);
				}else{
					if (view.findViewById(R.id.iv_duigou).getVisibility() == View.VISIBLE) {
						view.findViewById(R.id.iv_duigou).setVisibility(View.GONE);
						ids.remove(""+item.id);
					} else {
						if (item.id != 0) {
							ids.add(""+item.id);
							view.findViewById(R.id.iv_duigou).setVisibility(View.VISIBLE);
							bt_shanchuvideo.setTextColor(getResources().getColor(
									R.color.black));
							bt_shanchuvideo.setEnabled(true);
							videoId = item.id;
						}
					}
					if (ids.size() == 0) {
						bt_shanchuvideo.setEnabled(false);
						bt_shanchuvideo.setTextColor(getResources().getColor(
								R.color.xiangce));
					}
				}
				return true;
			}
		});

		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
		// mPop is opened and closed by mTitleClickListener and closed by playWayChange.
		mPop = PlayWayView.getPopWin(v, ActivityShipin.this);
		getCenterTextView().setText("我的视频");
		bt_shanchuvideo = (Button) findViewById(R.id.bt_shanchuvideo);
		bt_shanchuvideo.setOnClickListener(this);
	}

	/**
	 * Requests one page of 15 videos. On success it records the page, replaces data for page 1 or
	 * appends for later pages, then ends the pull indicator and updates the empty-state views. For
	 * example, two full pages leave 30 items.
	 */
	private void loadData(int page) {
	 
			ApiRequest request = new ApiRequest("/photos/list");
			request.setParam("type", 2);
			request.setParam("page", page);
			request.setParam("size", 15);
		
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest apiRequest) {
				pullToRefreshGridView.onRefreshComplete();
				showToast("网络连接超时");
			}

			@Override
			public void success(ApiRequest apiRequest, ApiResponse response) {
				JSONArray json = response.getObjectData().getArray("list").getNativeObject();
				if (data == null) {
					data = new ArrayList<PhotoInfo>();
				}
				currentPage = page;

				if (page == 1) {
					data.clear();
					data.addAll(JSON.parseArray(json.toString(), PhotoInfo.class));
				} else {
					data.addAll(JSON.parseArray(json.toString(), PhotoInfo.class));
				}
				// The grid is redrawn only when the list has items, but onRefreshComplete ends the
				// pull animation in both branches.
				if (data != null && data.size() != 0) {
					photoWallAdatper.notifyDataSetChanged();
					pullToRefreshGridView.onRefreshComplete();
				} else {
					pullToRefreshGridView.onRefreshComplete();
				}
				if (data.size() == 0) {
					showNoDataTv("快来这里留下你最美的回忆");
					showNoDataAlert(R.drawable.img_kongjieguo_2x);

				} else {
					dismissNoDataTv();
					dismissNoDataAlert();

				}
			}

			@Override
			public void failure(ApiRequest apiRequest, ApiResponse response) {
				pullToRefreshGridView.onRefreshComplete();
				showToast("上传失败");
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			initShipin();
			break;
		case 2:
			if (data != null) {
				// 得到视频的全路径
				Uri uri = data.getData();
				// The content Uri is turned into a file path by reading the MediaStore DATA column
				// of the first row.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				cursor.moveToFirst();
				int column_index = cursor.getColumnIndex(proj[0]);
				String img_path = cursor.getString(column_index);
				cursor.close();
				uploadImage(img_path);
				if (first) {
					if(photoWallAdatper!=null){
						// Leaves selection mode as Back does, so the grid keeps an adapter for the upload.
						onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					}
				}
			}
			break;
		case 3:
			// A cancelled recording leaves no file to upload.
			if (resultCode != RESULT_OK) {
				break;
			}
			if (first) {
				if(photoWallAdatper!=null){
					// Leaves selection mode as Back does, so the grid keeps an adapter for the upload.
					onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
			}
			// The recorded file's path comes from ImageUrl, which was set before the camera
			// started, and not from the returned intent.
			uploadImage(ImageUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call makes its own delegate, so i and slot track one upload's placeholder. The
	 * placeholder is added at the end on start; on a "200" code it is replaced by the server's id
	 * and url, then registered and reloaded, and otherwise it is removed.
	 */
	private void uploadImage(String urlstr) {
		HangUploadItem uploadItem = new HangUploadItem(urlstr);

		uploadItem.setDelegate(new UploadingDelegate() {
			int i;
			PhotoInfo slot;
			@Override
			public void onChangeProgress(UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
			}

			@Override
			public void onStart(UploadItem item) {
				Log.e("UPLOAD", "start:" + item.getLocalFile());
				// 先插入占位项，上传完成后替换
				PhotoInfo n=new PhotoInfo();
				n.url="";
				data.add(n);
				slot=n;
				i=data.size()-1;
				// The placeholder has only an empty url, so a tap on it cannot add its id to ids.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onDone(UploadItem item) {
				Log.e("UPLOAD", "done:" + item.getResponseString());

				try {
					// A response that is not JSON or lacks code, data, id or url throws
					// JSONException, which is handled like a failed upload.
					JSONObject obj = new JSONObject(item.getResponseString());
		 			String code = obj.getString("code");
		 			// The response code is compared as a string; any other code removes the
		 			// placeholder and skips registration and reload.
		 			if("200".equals(code) ){
		 				JSONObject json = obj.getJSONObject("data");
		 				PhotoInfo n=new PhotoInfo();
						n.id=json.getInt("id");
						n.url=json.getString("url");
						// The index i was taken in onStart, so it still points at the placeholder
						// only if no refresh has cleared or reordered data in between; initShipin
						// and loadData both clear the list, and the reload below shows the video then.
						if (i < data.size() && data.get(i) == slot) {
							data.set(i,n);
						}
						UploadPicture(n.id);
		 				initShipin();
		 			} else {
		 				showToast("上传失败");
		 				data.remove(slot);
		 				handler.sendEmptyMessage(0);
		 			}
				} catch (JSONException e1) {
					e1.printStackTrace();
					showToast("上传失败");
					data.remove(slot);
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFail(UploadItem item) {
				Log.e("UPLOAD", "fail:" + item.getResponseString());
				showToast("上传失败");
				data.remove(slot);
				handler.sendEmptyMessage(0);
			}
		});

		uploadItem.startUploading();
	}


	//调取接口提交已上传文件的id
 		private void UploadPicture(int id) {
 			ApiRequest request = new ApiRequest("/photos/upload");
 			request.setParam("file_id",id);
 			request.post(new ApiRequestDelegate() {
 				@Override
 				public void timeout(ApiRequest apiRequest) {
 					dismissProgressDialog();
 					showToast("上传图片失败");
 				}

 				@Override
 				public void success(ApiRequest apiRequest, ApiResponse response) {
 					try {
 						response.getObjectData().getNativeObject().getInt("id");
 	 					showToast("上传成功");
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
 					dismissProgressDialog();
 				}

 				@Override
 				public void failure(ApiRequest apiRequest, ApiResponse response) {
 					Log.d("failure","code:"+response.getCode()+ "message:"+response.getMessage());
 					dismissProgressDialog();
					showToast("上传图片失败");	
				}
 			});
 		}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_videorecording:
			// 启动手机自带的视频摄像头
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

			// The folder is "360行/" under the SD card path when one is enabled, else under the
			// system root directory, and it is created if missing. The file name is the current
			// time in milliseconds plus ".mp4", so each recording gets its own path.
			String path="";
			if (SDCardUtil.isSDCardEnabled()) {
				path=SDCardUtil.getSDCardPath()+"360行/";
			} else {
				path=Environment.getRootDirectory()+"360行/";
			}
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
			ImageUrl=path+System.currentTimeMillis()+".mp4";
			File file = new File(ImageUrl);
			Uri imageUri = Uri.fromFile(file);
			// 指定视频存储路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 设置录制视频质量,0是低质量彩信级别，1是高质量
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 3);

			break;
		case R.id.btn_frommedio:
			//过滤只展示视频
			Intent getVideo = new Intent(Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			getVideo.setType("video/*");
			startActivityForResult(getVideo, 2);
			break;
		case R.id.bt_shanchuvideo:
			//删除视频
			doVideoDel();
			break;
		case R.id.right_imgbtn:
			// The pressed button is kept as the anchor below which PopView shows its popup.
			rightBtn = (ImageButton) v;
			showRightPop();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 删除视频
	 */
	@SuppressWarnings("static-access")
	private void doVideoDel() {

		showProgressDialog();
		String imgsString = "";
        
		for(int i = 0; i < ids.size(); i++)
		{

			imgsString = imgsString+ids.get(i)+",";
		}
		imgsString = imgsString.substring(0,imgsString.length()-1);
		ApiRequest request = new ApiRequest("/photos/delete");
		request.setParam("photo_id",imgsString );
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest apiRequest) {
				dismissProgressDialog();
				showToast("删除视频失败");
			}

			@Override
			public void success(ApiRequest apiRequest, ApiResponse response) {
				try {
					initShipin();
					bt_shanchuvideo.setTextColor(getResources().getColor(R.color.xiangce));
					bt_shanchuvideo.setEnabled(false);
					ids.clear();
					first=false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest apiRequest, ApiResponse response) {
				 Log.d("failure","code:"+response.getCode()+ "message:"+response.getMessage());
				 dismissProgressDialog();
				 showToast("删除视频失败");
			}
		});

	}
	public ArrayList<ItemXiangce> parseJSON(JSONArray jsonArr) {
		ArrayList<ItemXiangce> list = new ArrayList<ItemXiangce>();
		for (int i = 0; i < 20; i++) {
			list.add(new ItemXiangce());
		}
		return list;
	}
	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		 if (mPop.isShowing()) {
			 mPop.dismiss();
	     }
		
			if (!isSameClick) {
				czId="0";
				showProgressDialog(getString(R.string.loading_data));
				betRecordType = id;
			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(first){
				first=false;
				ids.clear();
				bt_shanchuvideo.setTextColor(getResources()
						.getColor(R.color.xiangce));
				bt_shanchuvideo.setEnabled(false);
				photoWallAdatper = new PhotoWallAdatper(this,
						data, "2","",-1);
				pullToRefreshGridView.setAdapter(photoWallAdatper);
				return false;
			}else{
			return super.onKeyDown(keyCode, event);
			}
		} else {
			return false;
		}
	}
 	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean isSelected;
		int currentId = 0;
		
		for (int i = 0; i < tbSearchType.length; i++) {
			tbSearchType[i].setOnCheckedChangeListener(null);
			isSelected = buttonView == tbSearchType[i] ? true : false;
			if (isSelected) {
				currentId = i;
			}
			tbSearchType[i].setChecked(isSelected);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false, currentId, "");
	}
	ToggleButton[] tbSearchType;

	/**
	 * Opens mPop below the pressed title view, or closes it if it is already showing.
	 */
	View.OnClickListener mTitleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, v, 0, 0,ActivityShipin.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};private String czId = "0";
	
	/**
	 * The PopView is built on first use and reused after that.
	 */
	private void showRightPop(){
		if(popView == null){
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}
	
	/**
	 * Dropdown below rightBtn with five entries that set czId: textView0 to textView3 give "0" to
	 * "3", and textView4 gives "5".
	 */
	class PopView implements View.OnClickListener {

		private PopupWindow title_rightPop;
		private View view;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityShipin.this,
					R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);
		}

		private void show() {
			// The PopupWindow is built once with a transparent background and set focusable, then
			// shown again below rightBtn on each call.
			if (title_rightPop == null) {
				title_rightPop = new PopupWindow(view,	ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			title_rightPop.showAsDropDown(rightBtn);
		}

		private void dismiss(){
			// Closing is skipped when the window was never built or is already hidden.
			if(title_rightPop != null && title_rightPop.isShowing()){
				title_rightPop.dismiss();
			}
		}
		
		@Override
		public void onClick(View v) {
			dismiss();
			// Each filter entry sets czId, then shows the loading dialog and reloads the list, whose
			// answer closes the dialog; the popup is closed first.
			switch (v.getId()) {
			case R.id.textView1:
				czId="1";
				break;
			case R.id.textView2:
				czId="2";
				break;
			case R.id.textView3:
				czId="3";
				break;
			case R.id.textView4:
				czId="5";
				break;
			case R.id.textView0:
				czId="0";
				break;
			default:
				break;
			}
			showProgressDialog();
			initShipin();
		}
	}
}

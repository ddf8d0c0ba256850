/*
 * A photo album screen that lists the user's photos in a pull-to-refresh grid, fetching them from
 * "/photos/list" 15 at a time. The same screen lets the user add a photo from the camera or the
 * gallery and delete a selection; when opened with "addimg" it instead returns one tapped photo to
 * its caller. initMyPhotoData reloads page one and reinstalls the adapter and the item listeners,
 * and loadData appends pages on pull-up. Both write the shared data list, which backs
 * PhotoWallAdatper, and imgUrls, which feeds the full-screen viewer. A first long press turns on
 * selection mode (first) and collects ids. Back, a successful delete, or returning from the camera
 * or gallery turns it off. An upload is sent through HangUploadItem, its file id is registered
 * with "/photos/upload", and then page one reloads.
 */
package cn.weldatra.app.activity.mine;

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
import cn.weldatra.app.activity.PhotoScaleActivity;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.ItemXiangce;
import cn.weldatra.app.model.PhotoInfo;
import cn.weldatra.app.service.CaipiaoService;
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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityXiangce extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		PlayWayView.IPlayWayChangeCallBack {
	private ArrayList<ItemXiangce> mDataList = new ArrayList<ItemXiangce>();
	private Button btn_album, btn_photo, btShanchu;
	private int count, TotalNum;
	private ImageButton rightBtn;

	private CaipiaoService mCaipiaoService;

	ToggleButton[] tbSearchType;

	private PullToRefreshGridView pullToRefreshGridView;
	private PhotoWallAdatper photoWallAdatper;
	/**
	 * The last page loaded successfully. initMyPhotoData resets it to 1, and loadData sets it only
	 * in its success callback, so a failed pull-up asks for the same next page again.
	 */
	private int currentPage = 1;
	private String addimg;
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private String TAG = "BetRecordActivity";
	/**
	 * The list the grid adapter is built on. It is cleared and refilled in place, so every adapter
	 * created here sees the same list, and changes appear after notifyDataSetChanged.
	 */
	private ArrayList<PhotoInfo> data = new ArrayList<PhotoInfo>();
	/**
	 * Photo urls in grid order, one per item in data. The viewer receives the whole array plus the
	 * tapped position.
	 */
	private String[] imgUrls = new String[0];
	/**
	 * Ids of the selected photos as decimal strings. Removal matches by string equality, and doDel
	 * joins them with commas.
	 */
	private ArrayList<String> ids = new ArrayList<String>();
	private int imgId;
	private PopupWindow mPop;
	private PopView popView;
	/**
	 * True while the grid is in delete-selection mode, which the first long press turns on.
	 */
	private Boolean first = false;
	/**
	 * Created with the activity on the main thread. Upload callbacks send what 0 here so that the
	 * adapter is notified on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				photoWallAdatper.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Toggles mPop. If it is not showing, the popup is prepared through PlayWayView.showPop and
	 * then dropped down under the tapped view.
	 */
	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			} else {
				PlayWayView.showPop(mPop, v, 0, 0, ActivityXiangce.this);
				mPop.showAsDropDown(v, 0, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangce);
		getRightButtontwo().setVisibility(View.VISIBLE);
		setTitleViewBackground(R.drawable.black);
		mCaipiaoService = ((LotteryApplication) getApplication())
				.getCaipiaoService();
		betRecordType = getIntent().getIntExtra("betRecordType", 0);
		setTitleLeftButtonVisibility(true);
		initMyPhotoData();
		findView();
		addimg = getIntent().getStringExtra("addimg");
		// Picker mode: the camera and gallery buttons are hidden and disabled and delete is
		// disabled, so a tap can only send the photo back to the caller.
		if ("addimg".equals(addimg)) {
			btn_photo.setVisibility(View.GONE);
			btn_photo.setEnabled(false);
			btn_album.setVisibility(View.GONE);
			btn_album.setEnabled(false);
			btShanchu.setEnabled(false);
		}
		setOnClickListener();
		initData();
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	/**
	 * Loads the first page, 15 per page, and rebuilds the adapter and the item listeners. It
	 * runs again after a delete, after an upload and for a filter entry, so the album reloads
	 * from the first page each time; its answer closes the loading dialog.
	 */
	private void initMyPhotoData() {
		ApiRequest request = new ApiRequest("/photos/list");
		currentPage = 1;

		request.setParam("type", 1);
		request.setParam("page", currentPage);
		request.setParam("size", 15);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.e("timeout", "please connect to networking");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				JSONArray json = response.getObjectData().getArray("list")
						.getNativeObject();
				if (json.length() > 0) {
					dismissNoDataTv();
					dismissNoDataAlert();
					// The array is resized to this answer's length. A url that fails to parse
					// leaves a null in its slot.
					imgUrls = new String[json.length()];
					for (int i = 0; i < json.length(); i++) {
						JSONObject photoobj = (JSONObject) json.opt(i);
						try {
							imgUrls[i] = photoobj.getString("url");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					data.clear();
					data.addAll(JSON.parseArray(json.toString(),
							PhotoInfo.class));
					if (data.size() == 0) {
						data.clear();
						showNoDataTv("快来这里留下你最美的回忆");
						showNoDataAlert(R.drawable.img_kongjieguo_2x);
						photoWallAdatper.notifyDataSetChanged();
					} else {
						// A non-empty answer always gets a fresh adapter in plain mode ("" and
						// -1). The long press uses "1" and a position instead.
						photoWallAdatper = new PhotoWallAdatper(
								ActivityXiangce.this, data, "1", "", -1);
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
					if (photoWallAdatper == null) {
						photoWallAdatper = new PhotoWallAdatper(
								ActivityXiangce.this, data, "1", "", -1);
					} else {
						photoWallAdatper.notifyDataSetChanged();
					}

				}
				// A tap has three outcomes. In selection mode it toggles the iv_duigou check mark
				// and the id. In picker mode it returns file_id and url with RESULT_OK. Otherwise
				// it opens PhotoScaleActivity at that position. The check mark's visibility on the
				// tapped view is what decides select or unselect.
				pullToRefreshGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								PhotoInfo item = (PhotoInfo) parent
										.getItemAtPosition(position);
								if (first) {
									if (view.findViewById(R.id.iv_duigou)
											.getVisibility() == View.VISIBLE) {
										view.findViewById(R.id.iv_duigou)
												.setVisibility(View.GONE);
										ids.remove("" + item.id);
									} else {
										// An item whose id is 0 is never added to the selection.
										if (item.id != 0) {
											ids.add("" + item.id);
											view.findViewById(R.id.iv_duigou)
													.setVisibility(View.VISIBLE);
											btShanchu
													.setTextColor(getResources()
															.getColor(
																	R.color.black));
											btShanchu.setEnabled(true);
											imgId = item.id;
										}
									}
									// When the last id is removed, delete is disabled and greyed
									// again.
									if (ids.size() == 0) {
										btShanchu.setEnabled(false);
										btShanchu.setTextColor(getResources()
												.getColor(R.color.xiangce));
									}
								} else if ("addimg".equals(addimg)) {
									Intent intent = new Intent(
											ActivityXiangce.this,
											ActivityFuwujianjie.class);
									intent.putExtra("imgid", item.file_id);
									intent.putExtra("imgurl", item.url);
									setResult(RESULT_OK, intent);
									finish();
								} else {
									Intent intent = new Intent(
											ActivityXiangce.this,PhotoScaleActivity.class);
									intent.putExtra("imgUrls", imgUrls);
									intent.putExtra("position", position);
									startActivity(intent);
								}
							}
						});
				// The first long press enters selection mode by rebuilding the adapter with "1"
				// and the pressed position, then adds that item's id. Later long presses toggle
				// exactly as a tap does in selection mode.
				pullToRefreshGridView
						.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> arg0,
														   View arg1, int position, long arg3) {
								PhotoInfo photoInfo = (PhotoInfo) arg0
										.getItemAtPosition(position);
								if (!first) {
									first = true;
									photoWallAdatper = new PhotoWallAdatper(
											ActivityXiangce.this, data, "1", "1",
											position);
									pullToRefreshGridView
											.setAdapter(photoWallAdatper);
									//add Id
									ids.add("" + photoInfo.id);
									btShanchu.setTextColor(getResources()
											.getColor(R.color.black));
									btShanchu.setEnabled(true);
								} else {
									if (arg1.findViewById(R.id.iv_duigou)
											.getVisibility() == View.VISIBLE) {
										arg1.findViewById(R.id.iv_duigou)
												.setVisibility(View.GONE);
										ids.remove("" + photoInfo.id);
									} else {
										if (photoInfo.id != 0) {
											ids.add("" + photoInfo.id);
											arg1.findViewById(R.id.iv_duigou)
													.setVisibility(View.VISIBLE);
											btShanchu
													.setTextColor(getResources()
															.getColor(
																	R.color.black));
											btShanchu.setEnabled(true);
											imgId = photoInfo.id;
										}
									}
									if (ids.size() == 0) {
										btShanchu.setEnabled(false);
										btShanchu.setTextColor(getResources()
												.getColor(R.color.xiangce));
									}
								}
								// Returning true consumes the long press, so the grid does not
								// also deliver an item click for it.
								return true;
							}
						});
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.e("failure",
						"code:" + response.getCode() + "message:"
								+ response.getMessage());
			}

		});
	}

	private void findView() {
		btn_photo = (Button) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(this);
		btn_album = (Button) findViewById(R.id.btn_album);
		btn_album.setOnClickListener(this);
		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
		mPop = PlayWayView.getPopWin(v, this);
		getCenterTextView().setText("我的相册");
		btShanchu = (Button) findViewById(R.id.bt_shanchu);
		btShanchu.setOnClickListener(this);
		setTitleLeftButtonVisibility(true);
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gv_photo_wall);
		// BOTH enables pull-down (reload page one) and pull-up (next page).
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshGridView.setScrollingWhileRefreshingEnabled(false);
		pullToRefreshGridView.setPullToRefreshOverScrollEnabled(false);
		// The grid gets an adapter on the empty list right away, before any answer arrives.
		photoWallAdatper = new PhotoWallAdatper(this, data, "1", "", -1);
		pullToRefreshGridView.setAdapter(photoWallAdatper);
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshView.getLoadingLayoutProxy().setRefreshingLabel(
								"正在刷新");// 刷新时
						refreshView.getLoadingLayoutProxy().setPullLabel(
								"下拉刷新");// 下拉时
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始刷新");// 释放时
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										"最后更新时间:" + TimeUtil.getTime());
						if (data == null) {
							data = new ArrayList<PhotoInfo>();
						}
						// The list is emptied before loadData(1) refills it, so a pull-down starts
						// from nothing.
						data.clear();
						loadData(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshView.getLoadingLayoutProxy().setRefreshingLabel(
								"正在加载");// 刷新时
						refreshView.getLoadingLayoutProxy().setPullLabel(
								"上拉加载更多");// 上拉时
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"释放开始加载");// 释放时
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										"最后更新时间:" + TimeUtil.getTime());
						// currentPage is the page loaded last, so a pull-up asks for the one after it.
						loadData(currentPage + 1);
					}
				});
	}

	private void loadData(final int page) {
		ApiRequest request = new ApiRequest("/photos/list");
		request.setParam("type", 1);
		request.setParam("page", page);
		request.setParam("size", 15);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				pullToRefreshGridView.onRefreshComplete();
				Log.d("timeout", "please connect the network");
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				JSONArray json = response.getObjectData().getArray("list")
						.getNativeObject();
				if (data == null) {
					data = new ArrayList<PhotoInfo>();
				}
				// Set before the list is touched, so currentPage always names the page whose items
				// were just added.
				currentPage = page;
				if (page == 1) {
					data.clear();
					data.addAll(JSON.parseArray(json.toString(),
							PhotoInfo.class));
					imgUrls = new String[json.length()];
				} else {
					data.addAll(JSON.parseArray(json.toString(),
							PhotoInfo.class));
					// The urls loaded before are kept, and the loop below writes this page's
					// behind them, one slot per item of data.
					imgUrls = Arrays.copyOf(imgUrls, data.size());
				}
				// The target index is data.size() - json.length() + i. Example: 15 items already
				// loaded and a page of 15 arriving gives a size of 30, so i 0..14 writes slots
				// 15..29. On page 1 the array was just sized to json.length(), so the offset is 0.
				for (int i = 0; i < json.length(); i++) {
					JSONObject photoobj = (JSONObject) json.opt(i);
					try {
						imgUrls[data.size() - json.length() + i] = photoobj.getString("url");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The pull indicator is always closed; the adapter is notified only when there is
				// something to show.
				if (data != null && data.size() != 0) {
					photoWallAdatper.notifyDataSetChanged();
					pullToRefreshGridView.onRefreshComplete();// 告诉刷新完成
				} else {
					pullToRefreshGridView.onRefreshComplete();// 告诉刷新完成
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
			public void failure(ApiRequest request, ApiResponse response) {
				pullToRefreshGridView.onRefreshComplete();
				Log.d("failure",
						"code:" + response.getCode() + "message:"
								+ response.getMessage());
				showToast("网络超时");
			}

		});
	}

	private void setOnClickListener() {

	}

	private void initData() {

	}

	/**
	 * Static, so the camera target path chosen in onClick is still available when the result comes
	 * back, even if this activity instance was recreated in the same process.
	 */
	private static String ImageUrl = "";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_photo:
				// The camera writes its picture to the file named in EXTRA_OUTPUT. The name is the
				// current millisecond time plus ".jpg", in a folder on the SD card when one is
				// enabled and under the system root otherwise. Request code 1 marks the result as
				// a camera shot.
				Intent intentimage = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				String path;
				if (SDCardUtil.isSDCardEnabled()) {
					path = SDCardUtil.getSDCardPath() + "360行/";
				} else {
					path = Environment.getRootDirectory() + "360行/";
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
				break;
			case R.id.btn_album:
				// Request code 0 marks the result as a gallery pick.
				Intent getImage = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getImage.setType("image/*");
				startActivityForResult(getImage, 0);
				break;
			case R.id.bt_shanchu:
				doDel();
				break;
			case R.id.right_imgbtn:
				// The tapped button is kept as the anchor the right-hand popup drops down from.
				rightBtn = (ImageButton) v;
				showRightPop();
				break;
			default:
				break;
		}
	}

	/**
	 * Joins the selected ids with commas and cuts the final comma. For example, "12" and "37"
	 * become "12,37," and then "12,37", sent as photo_id.
	 */
	private void doDel() {
		showProgressDialog();
		String imgsString = "";
		for (int i = 0; i < ids.size(); i++) {
			imgsString = imgsString + ids.get(i) + ",";
		}
		imgsString = imgsString.substring(0, imgsString.length() - 1);
		ApiRequest request = new ApiRequest("/photos/delete");
		request.setParam("photo_id", imgsString);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				// On success, page one reloads, the selection is emptied and selection mode ends.
				// The reload's new adapter is in plain mode.
				initMyPhotoData();
				btShanchu.setTextColor(getResources().getColor(
						R.color.xiangce));
				btShanchu.setEnabled(false);
				ids.clear();
				first = false;
				dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure",
						"code:" + response.getCode() + "message:"
								+ response.getMessage());
				dismissProgressDialog();
				showToast(response.getMessage()+"");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In selection mode Back does not reach super, so the activity stays open. It only clears
		// the selection and puts back a plain-mode adapter.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!first) {
				return super.onKeyDown(keyCode, event);
			} else {
				// 退出选择删除模式
				first = false;
				ids.clear();
				btShanchu.setTextColor(getResources().getColor(R.color.xiangce));
				btShanchu.setEnabled(false);
				photoWallAdatper = new PhotoWallAdatper(this, data, "1", "", -1);
				pullToRefreshGridView.setAdapter(photoWallAdatper);
			}
		}
		return false;
	}

	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen content uri is resolved to a file path through the DATA column. An empty path
		// uploads nothing.
		if (requestCode == 0) {// 相册
			// The gallery branch does not test resultCode; it acts whenever an Intent comes back.
			if (data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(originalUri, proj,
						null, null, null);
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = cursor.getString(column_index);
				cursor.close();
				if (path != null && path.length() > 0) {
					ImageUrl = path;
					uploadImage(ImageUrl);
				}
				if (first) {
					if (photoWallAdatper != null) {
						// Leaves selection mode as Back does, so the grid keeps an adapter for the upload.
						onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					}
				}
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {// 拍照
			// A camera shot is uploaded only on RESULT_OK, from the path stored in ImageUrl when
			// the camera was started.
			if (first) {
				if (photoWallAdatper != null) {
					// Leaves selection mode as Back does, so the grid keeps an adapter for the upload.
					onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
			}
			uploadImage(ImageUrl);
		}

	}

	/**
	 * onStart appends a placeholder with an empty url and remembers its index. onDone replaces
	 * that slot with the returned id and url, unless a refresh has cleared it meanwhile,
	 * registers the file and reloads. Only a "200" code counts as done.
	 */
	private void uploadImage(String urlstr) {
		HangUploadItem uploadItem = new HangUploadItem(urlstr);
		uploadItem.setDelegate(new UploadingDelegate() {
			// The index and object of this upload's placeholder in data. onDone and onFail use
			// them to find it again.
			int i;
			PhotoInfo slot;

			@Override
			public void onStart(UploadItem item) {
				PhotoInfo n = new PhotoInfo();
				n.url = "";
				data.add(n);
				slot = n;
				i = data.size() - 1;
				// Shows the placeholder in the grid right away, through the main-thread handler.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onChangeProgress(UploadItem item) {

			}

			@Override
			public void onDone(UploadItem item) {
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					if ("200".equals(code)) {
						JSONObject json = obj.getJSONObject("data");
						PhotoInfo n = new PhotoInfo();
						n.id = json.getInt("id");
						n.url = json.getString("url");
						// The slot is replaced only if it still holds this placeholder. Example:
						// the placeholder sits at index 15 of 16 items, then a pull-down reloads
						// 15 items. Now 15 is not less than 15, so nothing is overwritten.
						if (i < data.size() && data.get(i) == slot) {
							data.set(i, n);
						}
						// Registers the uploaded file id, then reloads page one so the grid shows
						// the server's list.
						UploadPicture(n.id);
						initMyPhotoData();
					} else {
						showToast("上传失败");
						// Any non-"200" code, a JSON error or onFail removes the placeholder and
						// refreshes the grid.
						data.remove(slot);
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

	/**
	 * Posts the uploaded file id to "/photos/upload". On success it stores the returned id in
	 * imgId, hides the empty notice and confirms with a toast; a timeout does nothing.
	 */
	private void UploadPicture(int id) {
		ApiRequest request = new ApiRequest("/photos/upload");
		request.setParam("file_id", id);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {

			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				cn.seldevan.app.util.json.JSONObject json = response.getObjectData();
				imgId = json.getInt("id");
				dismissNoDataTv();
				dismissNoDataAlert();
				showToast("上传成功");
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure",
						"code:" + response.getCode() + "message:"
								+ response.getMessage());
			}
		});
	}

	/**
	 * Shows the delete button if any item in mDataList has any isShow flag set. The labelled break
	 * stops at the first one found. If none is set, the button becomes INVISIBLE, which keeps its
	 * layout space.
	 */
	public void setStatusDel() {
		boolean isStatusDel = false;
		exit_for: for (ItemXiangce item : mDataList) {
			for (int i = 0; i < item.isShow.length; i++) {
				if (item.isShow[i]) {
					isStatusDel = true;
					break exit_for;
				}
			}
		}

		if (isStatusDel) {
			btShanchu.setVisibility(View.VISIBLE);
		} else {
			btShanchu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns 20 new ItemXiangce objects whatever jsonArr holds.
	 */
	public ArrayList<ItemXiangce> parseJSON(JSONArray jsonArr) {
		ArrayList<ItemXiangce> list = new ArrayList<ItemXiangce>();
		for (int i = 0; i < 20; i++) {
			list.add(new ItemXiangce());
		}
		return list;
	}

	public static final int pageSize = 20;

	private String czId = "0";

	/**
	 * Closes the popup if it is showing and ignores a repeat of the current choice. Otherwise it
	 * resets czId to "0", shows the loading dialog and stores the chosen id in betRecordType.
	 */
	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		if (isSameClick) {
			return;
		}
		czId = "0";
		showProgressDialog(getString(R.string.loading_data));
		betRecordType = id;
	}

	/**
	 * Makes the toggle buttons act as one choice: only the tapped one stays checked, and its index
	 * is passed on as the id.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		for (int i = 0; i < tbSearchType.length; i++) {
			// The listener is detached around setChecked so the loop's own changes do not call
			// back into this method; it is reattached right after.
			tbSearchType[i].setOnCheckedChangeListener(null);
			boolean isTargetChecked = (buttonView == tbSearchType[i]) ? true
					: false;
			if (isTargetChecked) {
				currentId = i;
			}
			tbSearchType[i].setChecked(isTargetChecked);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false, currentId, "");
	}

	private void showRightPop() {
		// The popup content is built once and reused on later taps.
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}

	class PopView implements View.OnClickListener {

		private PopupWindow title_rightPop;
		private View view;

		/**
		 * 初始化右侧弹出窗体的按钮
		 */
		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityXiangce.this, R.layout.right_shaixuan,
					null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);
		}

		private void show() {
			if (title_rightPop == null) {
				// A background drawable together with focus lets a touch outside the window or
				// Back close it.
				title_rightPop = new PopupWindow(view,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color
						.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			title_rightPop.showAsDropDown(rightBtn);
		}

		private void dismiss() {
			if (title_rightPop != null && title_rightPop.isShowing()) {
				title_rightPop.dismiss();
			}
		}

		@Override
		public void onClick(View view) {
			dismiss();
			switch (view.getId()) {
				case R.id.textView0:
					czId = "0";
					break;
				case R.id.textView1:
					czId = "1";
					break;
				case R.id.textView2:
					czId = "2";
					break;
				case R.id.textView3:
					czId = "3";
					break;
				case R.id.textView4:
					czId = "5";
					break;
				default:
					break;
			}
			showProgressDialog();
			initMyPhotoData();
		}
	}

	public Vibrator vib = null;
}

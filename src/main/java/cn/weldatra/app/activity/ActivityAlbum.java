/*
 * Shows the user's album as a draggable grid and keeps it in step with the server. The list is
 * fetched once from /photos/list, reorders go to /photos/order and deletions to /photos/delete. A
 * bottom popup offers camera photo, video capture, multi-pick gallery or video picker; each result
 * returns through onActivityResult and reaches uploadImage. uploadImage appends an empty
 * placeholder MFile and drives a HangUploadItem. On success the placeholder is replaced and
 * /photos/upload supplies the id for the new entry. fileData is shared with the adapter, isUpload
 * blocks deletes, and isSuccess makes back navigation ask before cancelling uploads.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.MyImgGridAlbumAdapter;
import cn.weldatra.app.choosephotos.photo.Item;
import cn.weldatra.app.choosephotos.photo.PhotoAlbumActivity;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.SDCardUtil;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;
import cn.weldatra.app.view.DragGridView;

import com.alibaba.fastjson.JSON;
import com.android.tedcoder.wkvideoplayer.view.FullActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAlbum extends BaseActivity implements View.OnClickListener {

	/**
	 * Rebuilt by every showPopWindow call; each popup option dismisses it before or after
	 * launching its action.
	 */
	private PopupWindow pop;
	/**
	 * Set by uploadImage and its callbacks; while true, delImage refuses to delete anything.
	 */
	private boolean isUpload = false;
	private TextView head_cancel;
	private TextView tv_album, tv_getvideo, tv_video, tv_Photograph;
	/**
	 * Built once in the static block and shared by every instance: disk cache only, no memory
	 * cache, RGB_565 bitmaps and a 300 ms fade-in.
	 */
	private static DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private DragGridView gv_album;
	private ImageView img_add;
	private MyImgGridAlbumAdapter adapter = null;
	/**
	 * Never changed in this class; together with size 1000 the whole list arrives in one request.
	 */
	private int currentPage = 1;
	/**
	 * Replaced wholesale when the list loads, which is why the success handler hands the new list
	 * to the adapter with setData.
	 */
	private List<MFile> fileData = new ArrayList<MFile>();
	/**
	 * Set in onCreate: screen width minus 18 dp, and height at a 3:4 ratio of it.
	 */
	private int height;
	private int width;
	/**
	 * Static and written just before the camera or recorder is launched, because the result
	 * handler reads it back for request codes 1 and 3.
	 */
	private static String imageUrl;
	private boolean isHide = false;
	/**
	 * Counts animations in progress: raised in onAnimationStart, lowered in onAnimationEnd;
	 * topAnimationManager acts only at zero.
	 */
	private int isRunningAnima = 0;
	/**
	 * Duration in milliseconds shared by every animation built in topAnimationManager.
	 */
	private int animationRunningTime = 1000;
	/**
	 * True from an upload's onStart until its onDone or onFail; while true, back navigation shows
	 * the cancel dialog instead of closing.
	 */
	private boolean isSuccess = false;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Request code for the multi-pick screen; it must differ from 0, 1, 3 and 4, which
	 * onActivityResult also switches on.
	 */
	private final int PHOTO_PICKED_WITH_DATA = 3021;

	static {
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.showImageOnFail(R.drawable.albumdefalut) // 加载出现异常显示该图片
				.showImageForEmptyUri(R.drawable.albumdefalut) // image为空的时候显示该图片
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)) // 淡入效果， 参数是设置时间
				.build();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleLeftButtonVisibility(true);
		setContentView(R.layout.activity_album);
		setTitleViewBackground(R.drawable.black);

		// Must run before initMyPhotoData, which sets the adapter on gv_album.
		findView();
		mLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("event..adapter..",(""+(adapter.getCount()-1)));
				if(adapter!=null){
					Intent intent = new Intent();
				    // Returns the adapter count minus one under result code 13 so the caller
				    // learns the album size.
				    intent.putExtra("key_album_code", adapter.getCount()-1);   
				    setResult(13, intent);
				}
				ActivityAlbum.this.finish();
			}
		});
		initMyPhotoData();
		Point point = new Point();
		setCenterTitle("个人相册");
		getWindowManager().getDefaultDisplay().getSize(point);
		// For example, with a 1080 px wide screen and 18 dp converting to 54 px, width is 1026 and
		// height is 1026 * 3 / 4 = 769.
		width = point.x - SizeUtils.dpToPx(18);
		height = width * 3 / 4;
	}

	private void initMyPhotoData() {
		// The adapter is attached with the current, possibly empty, list first so the grid exists
		// before the network reply.
		adapter = new MyImgGridAlbumAdapter(this, fileData, handler);
		gv_album.setAdapter(adapter);
		ApiRequest request = new ApiRequest("/photos/list");
		request.setParam("type", 0);
		request.setParam("page", currentPage);
		request.setParam("size", 1000);
		request.post(new ApiRequestDelegate() {

			public void timeout(ApiRequest request) {
				Log.e("timeout", "please connect to networking");
			}

			public void success(ApiRequest request, ApiResponse response) {
				String url = "";
				// Fastjson maps the "list" array onto MFile objects, replacing fileData; on
				// failure or timeout only a log line is written and the grid keeps its old data.
				JSONArray json = response.getObjectData().getArray("list").getNativeObject();
				fileData = JSON.parseArray(json.toString(), MFile.class);
				if (fileData.size() > 0) {
					url = fileData.get(0).getUrl();
					if (url.indexOf("/video/") >= 0) {
					}
				}
				adapter.setData(fileData);
				adapter.notifyDataSetChanged();
			}

			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + "message:" + response.getMessage());
			}

		});

	}

	/**
	 * Called with a grid index into fileData. The local list changes and the toast shows
	 * immediately, without waiting for the server's answer.
	 */
	public void delImage(int position) {
		if (!isUpload) {
			// Must come before the removal, because delPhoto reads the id at this position.
			delPhoto(position);
			fileData.remove(position);
			String url = "";
			if (fileData.size() > 0) {
				url = fileData.get(0).getUrl();
				if (url.indexOf("/video/") >= 0) {
				}
			}
			// When the only entry at position 0 is removed while hidden and no animation runs,
			// topAnimationManager plays the show branch.
			if (position == 0 && fileData.size() == 0 && isHide && isRunningAnima == 0) {
				topAnimationManager();
			}
			if (position != 0) {
				if (fileData.size() > 0) {
					Log.i("", "position=" + position);
					// After removing index p, index p - 1 is the entry that was just before the
					// deleted one.
					url = fileData.get(position - 1).getUrl();
					if (url.indexOf("/video/") >= 0) {
					}
				}
			}
			adapter.notifyDataSetChanged();
			showToast("删除成功");
		} else {
			showToast("上传过程中无法删除图片哟~");
		}
	}

	private void delPhoto(int position) {
		ApiRequest request = new ApiRequest("/photos/delete");
		// The server reply is not used; a failure is only logged, and the entry is already gone
		// locally.
		request.addParam("photo_id", fileData.get(position).getId());
		request.post(new ApiRequestDelegate() {

			public void timeout(ApiRequest request) {
				Log.e("timeout", "please connect to networking");
			}

			public void success(ApiRequest request, ApiResponse response) {
			}

			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + "message:" + response.getMessage());
			}

		});
	}

	private void findView() {
		img_add = (ImageView) this.findViewById(R.id.img_addd);
		img_add.setOnClickListener(this);
		gv_album = (DragGridView) findViewById(R.id.gv_album);

		gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked grid position is shifted down by one before asking the adapter for
				// its MFile.
				String url = ((MFile) parent.getAdapter().getItem(position - 1)).getUrl();
				if (url != null && !"".equals(url)) {
					if (url.indexOf("/video/") >= 0) {
						System.out.println("视频地址：" + url);
						// 去掉缩略图后缀得到视频地址
						String mylobalUrl;
						// Video entries carry the thumbnail url, which onDone builds as video url
						// plus ".jpg"; for example ".../video/a.mp4.jpg" loses its last 4
						// characters to give ".../video/a.mp4".
						if (url.endsWith(".jpg")) {
							mylobalUrl = url.substring(0, (url.length() - 4));
						} else {
							mylobalUrl = url;
						}

						Intent intent = new Intent(ActivityAlbum.this, FullActivity.class);
						intent.putExtra("seekTime", 0);
						intent.putExtra("url", mylobalUrl);
						startActivity(intent);
					} else {
						// Every url in list order is passed along with the clicked one, including
						// video thumbnails and empty placeholder urls.
						List<String> strs = new ArrayList<String>();
						for (int i = 0; i < fileData.size(); i++) {
							strs.add(fileData.get(i).getUrl());
						}
						doViewPhoto(strs, url);
					}
				}
			}
		});

		gv_album.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// A position equal to the list size has no MFile behind it, so moves to or from it
				// are ignored.
				if (to != fileData.size() && from != fileData.size()) {
					MFile mFilefrom = fileData.get(from);
					MFile file = fileData.get(to);
					if (from < to) {
						// Bubbles the moved entry along one swap at a time: with [A,B,C,D], from 1
						// to 3 gives [A,C,B,D] then [A,C,D,B], so B lands at index 3 and the
						// others shift left.
						for (int i = from; i < to; i++) {
							Collections.swap(fileData, i, i + 1);
						}
					} else if (from > to) {
						for (int i = from; i > to; i--) {
							Collections.swap(fileData, i, i - 1);
						}
					}
					fileData.set(to, mFilefrom);
					// 重新编排序列号
					String strss = "";
					// Builds the new order as ids each followed by a comma, e.g. "5,9,2,";
					// SortImage strips the trailing comma.
					for (int i = 0; i < fileData.size(); i++) {
						strss = strss + fileData.get(i).getId() + ",";
					}
					SortImage(strss);
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Acts only when isRunningAnima is zero. When hidden it builds fade-in, grow and spin
	 * animations and clears isHide; otherwise it builds the reverse set and sets isHide.
	 */
	protected void topAnimationManager() {
		if (isHide && isRunningAnima == 0) {// 从0到1
			AlphaAnimation etFwjjOpenAlphaAnima = new AlphaAnimation(0f, 1f);
			etFwjjOpenAlphaAnima.setDuration(animationRunningTime);
			etFwjjOpenAlphaAnima.setFillAfter(true);

			RotateAnimation etFwjjRotateAnima = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			etFwjjRotateAnima.setDuration(animationRunningTime);
			etFwjjRotateAnima.setFillAfter(true);

			// x,y从0缩放到1
			ScaleAnimation etFwjjOpenScalaAnima = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

			etFwjjOpenScalaAnima.setDuration(animationRunningTime);
			etFwjjOpenScalaAnima.setFillAfter(true);

			// false lets each child animation keep its own interpolator instead of sharing the
			// set's.
			AnimationSet animaSet = new AnimationSet(false);
			animaSet.addAnimation(etFwjjOpenAlphaAnima);
			animaSet.addAnimation(etFwjjOpenScalaAnima);
			animaSet.addAnimation(etFwjjRotateAnima);
			etFwjjOpenScalaAnima.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isRunningAnima++;

					// 由180到360，转半个圈
					RotateAnimation etFwjjUpRotateAnimation = new RotateAnimation(180, 360,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
							0.5f);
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
			// 1变成了0
			AlphaAnimation etFwjjOpenAlphaAnima = new AlphaAnimation(1f, 0f);
			etFwjjOpenAlphaAnima.setDuration(animationRunningTime);
			etFwjjOpenAlphaAnima.setFillAfter(true);

			RotateAnimation etFwjjRotateAnima = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			etFwjjRotateAnima.setDuration(animationRunningTime);
			etFwjjRotateAnima.setFillAfter(true);
			// x,y缩放成0
			ScaleAnimation etFwjjScalaHideAnima = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			etFwjjScalaHideAnima.setFillAfter(true);
			etFwjjScalaHideAnima.setDuration(animationRunningTime);

			// 动画集合
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(etFwjjScalaHideAnima);
			animSet.addAnimation(etFwjjOpenAlphaAnima);
			animSet.addAnimation(etFwjjRotateAnima);

			etFwjjScalaHideAnima.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isRunningAnima++;
					// 由0到180
					Animation etFwjjDownRotateAnimation = new RotateAnimation(0, 180,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
							0.5f);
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
	 * 修改图片排序值
	 */
	private void SortImage(String strs) {
		String s = strs.substring(0, strs.length() - 1);
		ApiRequest request = new ApiRequest("/photos/order");
		request.addParam("photo_ids", s);
		request.post(new ApiRequestDelegate() {

			public void timeout(ApiRequest request) {
			}

			public void success(ApiRequest request, ApiResponse response) {
				// Only the local order was changed before this call; a failure is logged and the
				// local order stays as dragged.
				adapter.notifyDataSetChanged();
			}

			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
			}

		});
	}

	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(this,PhotoAlbumActivity.class);
			// Caps the selection at 9; the picked items come back under PHOTO_PICKED_WITH_DATA as
			// the "fileNames" extra.
			intent.putExtra("picSelectedMax",9);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {

		// Lets the base activity handle its own views before this switch looks at the album's ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_addd:
		
				showPopWindow();
			
			break;

		case R.id.tv_video:
			if (pop != null) {
				pop.dismiss();
			}
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			String videopath = "";
			// Recordings go to a folder on the SD card when one is enabled, or under the system
			// root directory otherwise; the folder is created if missing.
			if (SDCardUtil.isSDCardEnabled()) {
				videopath = SDCardUtil.getSDCardPath() + "360行/";

			} else {
				videopath = Environment.getRootDirectory() + "360行/";

			}
			File videopath1 = new File(videopath);
			if (!videopath1.exists()) {
				videopath1.mkdirs();
			}
			/* 取得現在時間做檔名 */
			imageUrl = videopath + System.currentTimeMillis() + ".mp4";

			File filepath = new File(imageUrl);/* 創建檔名物件 */

			Uri videoUri = Uri.fromFile(filepath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			// Quality 1 is the MediaStore value for high quality.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

			// Request code 3 makes onActivityResult upload the file at imageUrl.
			startActivityForResult(intent, 3);

			break;
		/**
		 * 拍摄
		 */
		case R.id.tv_Photograph:

			if (pop != null) {
				pop.dismiss();
			}
			Intent intentimage = new Intent("android.media.action.IMAGE_CAPTURE");
			// 下面这句指定调用相机拍照后的照片存储的路径
			String path = "";
			if (SDCardUtil.isSDCardEnabled()) {
				path = SDCardUtil.getSDCardPath() + "360行/";

			} else {
				path = Environment.getRootDirectory() + "360行/";

			}
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
			/* 取得現在時間做檔名 */
			imageUrl = path + System.currentTimeMillis() + ".jpg";
			File file = new File(imageUrl);/* 創建檔名物件 */
			Uri imageUri = Uri.fromFile(file);
			intentimage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentimage, 1);
			break;
		/**
		 * 图库
		 */
		case R.id.tv_album:
			if (pop != null) {
				pop.dismiss();
			}
			doPickPhotoFromGallery();
			break;
		/**
		 * 视频库
		 */
		case R.id.tv_getvideo:
			// Picks from the external video collection; request code 4 resolves the chosen uri to
			// a file path.
			Intent getVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			getVideo.setType("video/*");
			startActivityForResult(getVideo, 4);
			if (pop != null) {
				pop.dismiss();
			}
			break;
		case R.id.head_cancel:
			if (pop != null) {
				pop.dismiss();
			}
			break;

		default:
			break;
		}

	}

	
	/**
	 * 弹出添加图片或视频的窗口
	 */
	private void showPopWindow() {
		// A fresh layout is inflated on each call and every option rebinds to this activity's
		// onClick; the adapter can also open it through WHAT_SHOW_POP.
		View viewhead = LayoutInflater.from(this).inflate(R.layout.addimg, null);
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
		pop = this.buildPopWindow(viewhead, true);
		pop.showAtLocation(findViewById(R.id.gv_album), Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        String path = "";
	        // Cancelled or failed results are ignored, so no placeholder is added for them.
	        if (resultCode == RESULT_OK) {
	            switch (requestCode) {

	                // 相册选取
	            case 0:
	            	if (data != null) {
					try {
                        Uri originalUri = data.getData(); // 获得图片的uri
                        // Queries the DATA column of the returned content uri to turn it into a
                        // file path.
                        String[] proj = { MediaStore.Images.Media.DATA };
                        // 好像是android多媒体数据库的封装接口，具体的看Android文档
                        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        // 按我个人理解 这个是获得用户选择的图片的索引值
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        int column_index = cursor.getColumnIndex(proj[0]);
                        path = cursor.getString(column_index);
                        cursor.close();
						// An empty or null path uploads nothing.
						if(path != null&&path.length()>0){
                            imageUrl=path;
							uploadImage(imageUrl);
						}
                    } catch (Exception e) {
						e.printStackTrace();
                    }
					}
	                break;
	                // 多选图库返回的照片
	                case PHOTO_PICKED_WITH_DATA:
	            	ArrayList<Item> tempFiles = new ArrayList<Item>();
					tempFiles = data.getParcelableArrayListExtra("fileNames");
					Log.e("test", "被选中的照片"+tempFiles.toString());
					Item item;
					// Each picked item is uploaded separately, so 9 picks start 9 uploads, each
					// with its own placeholder.
					for(int i=0;i<tempFiles.size();i++){
						item=tempFiles.get(i);
						System.out.println(i+":url:"+item.getPhotoPath());
						uploadImage(item.getPhotoPath());
					}
					break;
					

	                // 相机拍摄的
	            case 1:
					uploadImage(imageUrl);
	                break;

	                // 视频上传
	            case 3:
					uploadImage(imageUrl);
                    break;
	            case 4:
					if (data != null) {
						Uri originalUri = data.getData(); // 获得视频的uri
						// The Images and Video DATA constants name the same MediaStore column, so
						// this works for video uris too.
						String[] proj = { MediaStore.Images.Media.DATA };
						// 好像是android多媒体数据库的封装接口，具体的看Android文档
						Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
						String videoPath = "";
						if (cursor == null) {
							// With no cursor to resolve, the uri's own path is used as the file
							// path.
							videoPath= originalUri.getPath();
						} else {
							cursor.moveToFirst();
							// 最后根据索引值获取视频路径
							int column_index = cursor.getColumnIndex(proj[0]);
							 videoPath = cursor.getString(column_index);
							cursor.close();
						}
						uploadImage(videoPath);
					}


	            }

	        }
	    }

	// 刷新 图片上传进度
	private int percent = 0;
	private int percent2 = 0;
	private List<HangUploadItem> listUploads = new ArrayList<HangUploadItem>();
	/**
	 * Maps the server file id from the upload reply to the MFile that will receive the photo id
	 * from /photos/upload.
	 */
	private Map<Integer, MFile> pendingPhotos = new HashMap<Integer, MFile>();

	private void uploadImage(String urlstr) {
		// An empty-url placeholder marks the upload's slot in the grid until onDone or onFail
		// replaces or removes it.
		final MFile mFile = new MFile();
		mFile.setUrl("");
		fileData.add(mFile);
		// The placeholder's slot is captured here for progress; onDone replaces the placeholder
		// with the real file and onFail removes it.
		final int i = fileData.size() - 1;
		if (adapter == null) {
			adapter = new MyImgGridAlbumAdapter(this, fileData, handler);
		} else {
			adapter.notifyDataSetChanged();
		}
		isUpload = true;
		final HangUploadItem uploadItem = new HangUploadItem(urlstr);
		listUploads.add(uploadItem);
		uploadItem.setDelegate(new UploadingDelegate() {

			@Override
			public void onChangeProgress(UploadItem item) {
				android.util.Log.e("UPLOAD", "Progress: " + item.getProgress());
				isUpload = true;
				// Progress 0.37 becomes 37; the adapter is told only when the whole percent
				// changes.
				percent2 = (int) (item.getProgress() * 100);
				if (percent != percent2) {
					percent = percent2;
					// Packs slot and percent into one int: slot 4 at 37% gives 4037.
					adapter.showPercent(i * 1000 + percent);
				}
			}

			@Override
			public void onStart(UploadItem item) {
				isSuccess = true;
				adapter.showPercent(0);
				// Starting both at -1 makes the first progress reading, even 0, differ and reach
				// the adapter.
				percent = -1;
				percent2 = -1;
				isUpload = item.isUploading();
				if	(fileData.size() ==1 && fileData.get(0).getUrl() .indexOf("/video/") <= 0){
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onDone(UploadItem item) {
				isSuccess = false;
				adapter.showPercent(-1);
				// This item is still in listUploads until the end of onDone, so a size above one
				// means another upload is still running.
				isUpload = listUploads.size() > 1;
				android.util.Log.e("UPLOAD", "done:" + item.getResponseString());
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					if ("200".equals(code)) {
						JSONObject data = obj.getJSONObject("data");
						int id = data.getInt("id");
						String url = data.getString("url");
						int videoIndex = url.indexOf("/video/");
						if (videoIndex >= 0) {
							// Video uploads are shown through a thumbnail at the video url plus
							// ".jpg", matching the strip done in the click handler.
							url = url + ".jpg";
						}
						// Runs before the local below is declared, so it looks up the captured
						// placeholder by identity; earlier slots may have shifted since the upload
						// began.
						int slot = indexOfSame(mFile);
						MFile mFile = new MFile();
						mFile.setUrl(url);
						fileData.set(slot, mFile);
						pendingPhotos.put(id, mFile);
						// 设置图片生效
						UploadPicture(id);
						if (fileData.size() > 0) {
						}
						if (fileData.size() == 1 && videoIndex > 0) {
						}
						adapter.setData(fileData);
						gv_album.setAdapter(adapter);
						gv_album.setSelection(fileData.size()-1);
						Log.i("id", "" + id);
					} else {
						// A non-200 code or unparsable reply follows the failure path, which
						// removes the placeholder.
						onFail(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(item);
				}
				// May follow an onFail that already removed the item; removing an absent object
				// from an ArrayList just returns false.
				listUploads.remove(uploadItem);
			}

			@Override
			public void onFail(UploadItem item) {
				isSuccess =false;
				showToast("上传失败!");
				// Removes the placeholder by identity, then message 0 makes the handler refresh
				// the adapter.
				fileData.remove(indexOfSame(mFile));// 移除
				handler.sendEmptyMessage(0);
				listUploads.remove(uploadItem);
			}
		});
		// The delegate is set before starting, so callbacks fired during upload reach it.
		uploadItem.startUploading();
	}

	private void SetHideImag(int i) {
	}

	/**
	 * Compares references, not equals, so only the exact MFile instance matches; returns -1 when
	 * it is no longer in the list.
	 */
	private int indexOfSame(MFile f) {
		for (int k = 0; k < fileData.size(); k++) {
			if (fileData.get(k) == f) {
				return k;
			}
		}
		return -1;
	}

	private void UploadPicture(final int id) {

		ApiRequest request = new ApiRequest("/photos/upload");
		request.setParam("file_id", id);
		request.post(new ApiRequestDelegate() {
			public void timeout(ApiRequest request) {
			}

			public void success(ApiRequest request, ApiResponse response) {
				int imgId = response.getObjectData().getInt("id");
				// The returned id goes to the entry created for this uploaded file.
				MFile target = pendingPhotos.remove(id);
				if (target != null) {
					target.setId(imgId + "");// 将上传的图片设置imgid
				}

			}

			public void failure(ApiRequest request, ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
			}

		});
	}

	/**
	 * The adapter receives this handler, so it can send this message to open the add popup.
	 */
	public static final int WHAT_SHOW_POP = 4369;
	/**
	 * Created as a field while the activity is built on the main thread, so messages are handled
	 * on the main looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 完成主界面更新,拿到数据
			case 0:
				if (adapter == null) {
					adapter = new MyImgGridAlbumAdapter(ActivityAlbum.this, fileData, handler);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case WHAT_SHOW_POP:
				showPopWindow();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set on every key press, not only back, so it is already in place whenever
		// the activity finishes.
		if(adapter!=null){
			Intent intent = new Intent();
		    intent.putExtra("key_album_code", adapter.getCount()-1);   
		    setResult(13, intent);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && isUpload) {
			Log.i("llx", "--------返回");
			// Back is consumed only while an upload is active and has not yet finished or failed;
			// otherwise the default handling runs.
			if (isSuccess) {
				showBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the title's left button on each resume so it checks isSuccess before closing.
		mLeftButton();
	}
	private void mLeftButton() {
		getButtonLeftTitle().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSuccess) {
					showBack();
					return;
				}
				finish();
			}
		});
	}

	/** 视频正在上传 是否退出 */
	private void showBack() {
		showDialogTwoButton(ActivityAlbum.this, "视频正在上传，是否取消", "取消", "确定", true, true, new OnDialogButtonClickListener() {

			@Override
			public void OnRightButtonClick(View v) {
				// Confirming cancels every upload still listed and closes the activity; the left
				// button does nothing here.
				for (HangUploadItem item : listUploads) {
					item.cancel();
				}
				finish();
			}

			@Override
			public void OnLeftButtonClick(View v) {
			}

			@Override
			public void OnCenterButtonClick(View v) {
			}
		});
	}
}

/*
 * Shows an organization's photos and videos in a draggable grid, loads the list from the server,
 * and lets the user add, delete, reorder and open items. The list fileData is shared by the grid
 * adapter, the drag listener, the item click handler and the upload callbacks, and the adapter
 * receives it at creation and again through setData after each reload or finished upload. New
 * media come from the popup's camera, video, gallery and video-pick entries and return through
 * onActivityResult by request code. Each one goes through uploadImage, which adds an empty-url
 * placeholder, uploads the file, registers it with the server and then fills the placeholder in.
 * The flag isUpload, kept in step with the counter uploadCount, blocks deleting and reordering
 * while any upload runs.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.OrganizationGridAlbumAdapter;
import cn.weldatra.app.choosephotos.photo.Item;
import cn.weldatra.app.choosephotos.photo.PhotoAlbumActivity;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.event.UpdateAlbumEvent;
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
import cn.weldatra.app.view.DragGridView.OnChanageListener;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrganizationAlbum extends BaseActivity implements OnClickListener {
    /**
     * Cell width and height in pixels, set in onCreate from the display width.
     */
    private int width;
    private int height;
    private ImageView img_add;
    private DragGridView gv_album;
    /**
     * True while at least one upload is in progress; delImage and the drag listener refuse to
     * change fileData while it is set.
     */
    private boolean isUpload = false;
    /**
     * Number of uploads started but not yet done or failed; each finish decrements it and
     * recomputes isUpload from it.
     */
    private int uploadCount = 0;
    private OrganizationGridAlbumAdapter adapter = null;
    private int currentPage = 1;
    /**
     * The album items in grid order. The server reload replaces this reference, so the adapter is
     * handed the new list through setData.
     */
    private List<MFile> fileData = new ArrayList<>();
    /**
     * Whether the top view is in its hidden state; topAnimationManager flips it each time it acts.
     */
    private boolean isHide = false;
    /**
     * Counts scale animations that have started but not ended; topAnimationManager acts only while
     * it is zero.
     */
    private int isRunningAnima = 0;
    private int animationRunningTime = 1000;
    private TextView tv_album;
    private TextView head_cancel;
    private TextView tv_video;
    private TextView tv_Photograph;
    private TextView tv_getvideo;
    private PopupWindow pop;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared image options: no memory cache, disk cache on, RGB_565 bitmaps, EXIF orientation
     * applied, a default drawable for failed or empty URIs, and a 300 ms fade-in.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(false)
            .showImageOnFail(R.drawable.albumdefalut).showImageForEmptyUri(R.drawable.albumdefalut).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
    /**
     * Request code for the in-app multi-photo picker; onActivityResult matches it against the code
     * passed to startActivityForResult.
     */
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Local path of the file to upload. For camera and video capture it is set before the capture
     * starts and read back in onActivityResult.
     */
    private String ImageUrl;

    /**
     * Handler message code that opens the add-media popup.
     */
    public static final int WHAT_SHOW_POP = 0x1111;
    /**
     * Last progress percentage shown for an upload; together with percent2 it keeps the adapter
     * from being updated again for an unchanged percentage.
     */
    private int percent = 0;
    private int percent2 = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path, because the activity can be recreated while the camera app
        // runs, and the camera result would otherwise upload a null path.
        if (savedInstanceState != null && savedInstanceState.getString("ImageUrl") != null) {
            ImageUrl = savedInstanceState.getString("ImageUrl");
        }
        super.setTitleLeftButtonVisibility(true);
        setContentView(R.layout.activity_album);
        setTitleViewBackground(R.drawable.black);
        // findView must run before initMyPhotoData, which sets the adapter on gv_album.
        findView();
        initMyPhotoData();
        Point point = new Point();
        setCenterTitle("机构相册");
        getWindowManager().getDefaultDisplay().getSize(point);
        // For example, a 1080 px wide screen where 18 dp is 54 px gives width 1026 and height 1026
        // * 3 / 4 = 769 after integer division.
        width = point.x - SizeUtils.dpToPx(18);
        height = width * 3 / 4;
        getLeftButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Before finishing, the count minus one is posted as an event and also
                    // returned as the result under result code 10.
                    EventBusUtils.post(new UpdateAlbumEvent(adapter.getCount() - 1));
                    Intent intent = new Intent();
                    intent.putExtra("key_album_code", adapter.getCount() - 1);
                    setResult(10, intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture path so the restore in onCreate can find it.
        if (ImageUrl != null) {
            outState.putString("ImageUrl", ImageUrl);
        }
    }

    /**
     * 拿数据
     */
    private void initMyPhotoData() {
        // The adapter is attached first with the current list, so the grid exists before the
        // server answers.
        adapter = new OrganizationGridAlbumAdapter(this, fileData, handler);
        gv_album.setAdapter(adapter);
        // Asks for page currentPage of type 0 items, up to 100 per page; on timeout or failure the
        // error is only logged and the grid keeps its current list.
        ApiRequest request = new ApiRequest("/organizations/photos/pages");
        request.setParam("type", 0);
        request.setParam("page", currentPage);
        request.setParam("size", 100);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
                Log.e("timeout", "please connect to networking");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                JSONArray json = response.getObjectData().getArray("list").getNativeObject();
                // Parses the response's list array into MFile objects and replaces fileData, then
                // pushes the new list to the adapter.
                fileData = JSON.parseArray(json.toString(), MFile.class);
                if (fileData.size() > 0 && fileData.get(0).getUrl().indexOf("/video/") >= 0) {
                }
                adapter.setData(fileData);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.e("failure", "code:" + response.getCode() + "message:" + response.getMessage());
            }
        });
    }

    /**
     * Removes the file at the given index of fileData and refreshes the grid, or shows a toast
     * instead when an upload is running.
     */
    public void delImage(int position) {
        // Deleting is refused while an upload runs, because that upload still writes back to its
        // placeholder in the list.
        if (!isUpload) {
            fileData.remove(position);
            if (fileData.size() > 0 && fileData.get(0).getUrl().indexOf("/video/") >= 0) {
            }

            // When the first and last item is removed, the top animation is toggled, but only
            // while the view is hidden and no animation is counted as running.
            if (position == 0 && fileData.size() == 0 && isHide && isRunningAnima == 0) {
                topAnimationManager();
            }
            if (position != 0 && fileData.size() > 0) {
                Log.i("", "position=" + position);
                if (fileData.get(position - 1).getUrl().indexOf("/video/") >= 0) {
                }
            }
            adapter.notifyDataSetChanged();
            showToast("删除成功");
        } else {
            showToast("上传过程中无法删除图片哟~");
        }

    }

    /**
     * 初始化控件
     */
    private void findView() {
        img_add = (ImageView) findViewById(R.id.img_addd);
        img_add.setOnClickListener(this);
        gv_album = (DragGridView) findViewById(R.id.gv_album);
        // Opens a video player for video URLs and a photo viewer for the others; items whose URL
        // is empty, such as upload placeholders, do nothing on click.
        gv_album.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is the add cell, so the file is read at position - 1.
                String url = fileData.get(position - 1).getUrl();
                if (url != null && !"".equals(url)) {
                    if (url.indexOf("/video/") >= 0) {
                        // Uploaded videos are stored with ".jpg" appended in onDone so that a
                        // thumbnail loads; the suffix is cut off again here before playback.
                        if (url.endsWith(".jpg")) {
                            url = url.substring(0, url.length() - 4);
                        }
                        doViewVideo(url);
                    } else {
                        List<String> strs = new ArrayList<>();

                        // The photo viewer gets every URL in grid order, with the clicked one as
                        // the start.
                        for (int i = 0; i < fileData.size(); i++) {
                            strs.add(fileData.get(i).getUrl());
                        }

                        doViewPhoto(strs, url);
                    }
                }
            }
        });
        gv_album.setOnChangeListener(new OnChanageListener() {

            @Override
            public void onChange(int from, int to) {

                // A move onto or from the position equal to fileData.size() has no file behind it
                // and is ignored, as is any move while an upload runs.
                if (to == fileData.size() || from == fileData.size() || isUpload) {
                    return;
                }

                MFile mFilefrom = fileData.get(from);
                MFile file = fileData.get(to);
                // Adjacent swaps carry the dragged item from 'from' to 'to' and shift the items
                // between by one. For example, from=1 and to=3 turn [A,B,C,D] into [A,C,D,B].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(fileData, i, i + 1);
                    }
                } else if (from > to) {

                    for (int i = from; i > to; i--) {
                        Collections.swap(fileData, i, i - 1);
                    }
                }

                // Places the dragged file at 'to', where the swaps have carried it.
                fileData.set(to, mFilefrom);
                // Builds the new id order joined by commas with a trailing comma, for example ids
                // 5, 8, 3 give "5,8,3,"; SortImage removes the last comma.
                String strss = "";
                for (int i = 0; i < fileData.size(); i++) {
                    strss += fileData.get(i).getId() + ",";
                }
                SortImage(strss);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Toggles the top view between shown and hidden. Each branch builds an alpha, rotate and scale
     * animation of animationRunningTime milliseconds, keeps their end state with setFillAfter, and
     * counts the scale animation in isRunningAnima from start to end, so a second call during an
     * animation does nothing.
     */
    protected void topAnimationManager() {
        if (isHide && isRunningAnima == 0) {
            AlphaAnimation showAlphaAnim = new AlphaAnimation(0, 1);
            showAlphaAnim.setDuration(animationRunningTime);
            showAlphaAnim.setFillAfter(true);
            RotateAnimation showRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            showRotateAnim.setDuration(animationRunningTime);
            showRotateAnim.setFillAfter(true);
            // Scales from zero to full size with the pivot at the top-right corner of the view.
            ScaleAnimation showScaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            showScaleAnim.setDuration(animationRunningTime);
            showScaleAnim.setFillAfter(true);

            AnimationSet animaSet = new AnimationSet(false);
            animaSet.addAnimation(showAlphaAnim);
            animaSet.addAnimation(showScaleAnim);
            animaSet.addAnimation(showRotateAnim);

            showScaleAnim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isRunningAnima++;

                    Animation upRotateAnim = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    upRotateAnim.setDuration(animationRunningTime);
                    upRotateAnim.setFillAfter(true);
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
            // The flag is flipped as soon as the animations are set up, not when they end.
            isHide = false;
        } else if (isRunningAnima == 0 && isHide == false) {
            AlphaAnimation hideAlphaAnim = new AlphaAnimation(1, 0);
            hideAlphaAnim.setDuration(animationRunningTime);
            hideAlphaAnim.setFillAfter(true);
            RotateAnimation hideRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            hideRotateAnim.setDuration(animationRunningTime);
            hideRotateAnim.setFillAfter(true);
            // Scales from full size down to zero around the same top-right pivot.
            ScaleAnimation hideScaleAnim = new ScaleAnimation(1.0f, 0.0f, 1, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            hideScaleAnim.setFillAfter(true);
            hideScaleAnim.setDuration(animationRunningTime);

            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(hideScaleAnim);
            animSet.addAnimation(hideAlphaAnim);
            animSet.addAnimation(hideRotateAnim);

            hideScaleAnim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isRunningAnima++;
                    Animation downRotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    downRotateAnim.setFillAfter(true);
                    downRotateAnim.setDuration(animationRunningTime);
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
     * 图片排序
     */
    private void SortImage(String strs) {
        // Drops the trailing comma, so "5,8,3," becomes "5,8,3", and sends that order to the
        // server. This relies on the caller passing at least one id.
        String photoIds = strs.substring(0, strs.length() - 1);
        ApiRequest request = new ApiRequest("/organizations/photos/sort");
        request.addParam("photo_ids", photoIds);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                // On success the grid is only redrawn; fileData already holds the new order.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_addd:
                showPopWindow();
                break;
            case R.id.tv_video:
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                String videopath = null;
                // The capture directory is on the SD card when it is available and under the
                // system root directory otherwise, and it is created if missing.
                if (SDCardUtil.isSDCardEnabled()) {
                    videopath = SDCardUtil.getSDCardPath() + "360行/";
                } else {
                    videopath = Environment.getRootDirectory() + "360行/";
                }
                File videopath1 = new File(videopath);
                if (!videopath1.exists()) {
                    videopath1.mkdirs();
                }
                // A file name built from the current time in milliseconds keeps repeated captures
                // apart; the path is stored in ImageUrl because the result intent does not carry
                // it.
                ImageUrl = videopath + System.currentTimeMillis() + ".mp4";
                File filepath = new File(ImageUrl);
                Uri videoUri = Uri.fromFile(filepath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                // Quality value 1 asks the camera app for high-quality video.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                startActivityForResult(intent, 3);
                if (pop != null) {

                    pop.dismiss();
                }
                break;
            case R.id.tv_Photograph:
                Intent intentimage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String path = null;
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
                if (pop != null) {
                    pop.dismiss();
                }
                break;
            case R.id.tv_album:
                if (pop != null) {
                    pop.dismiss();
                }
                doPickPhotoFromGallery();
                break;
            case R.id.tv_getvideo:
                // Picks an existing video from external storage; the chosen content Uri is
                // resolved to a file path in onActivityResult.
                Intent getVideo = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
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
     * Builds a fresh popup on each call, registers this activity as click listener for its entries
     * so onClick handles them, and shows it at the bottom of the window over the grid.
     */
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
        head_cancel = (TextView) viewhead.findViewById(R.id.head_cancel);
        head_cancel.setOnClickListener(this);
        pop = new PopupWindow(viewhead, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with outside touch, a tap outside the
        // popup closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.popupWindowAnimation);
        pop.update();
        pop.setOutsideTouchable(true);
        pop.showAtLocation(findViewById(R.id.gv_album), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the in-app picker with a limit of 9 photos; if no activity can handle the intent, a
     * toast is shown instead.
     */
    protected void doPickPhotoFromGallery() {
        try {
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            intent.putExtra("picSelectedMax", 9);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {// 对获取的图片进行处理
                        try {
                            Uri originalUri = data.getData(); // 获得图片的uri
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // Reads the file path from the MediaStore DATA column of the returned
                            // Uri; any exception here is printed and nothing is uploaded.
                            Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(proj[0]);
                            String path = cursor.getString(column_index);
                            cursor.close();
                            if (path != null && path.length() > 0) {
                                ImageUrl = path;
                                uploadImage(ImageUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The photo was written to ImageUrl by the camera app, so only the stored path is
                // uploaded; case 3 does the same for a recorded video.
                case 1:
                    // 返回相机信息
                    uploadImage(ImageUrl);
                    break;
                case 3:// 视频

                    uploadImage(ImageUrl);
                    break;
                case 4:// 系统相册视频

                    if (data != null) {// 对获取的图片进行处理

                        Uri originalUri = data.getData(); // 获得图片的uri
                        String path = null;
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        // When the resolver returns no cursor, the Uri's own path is used as the
                        // file path.
                        if (cursor == null) {
                            path = originalUri.getPath();
                        } else {
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(proj[0]);
                            path = cursor.getString(column_index);
                            cursor.close();
                        }
                        uploadImage(path);
                    }

                    break;
                case PHOTO_PICKED_WITH_DATA: {// 相册照片


                    ArrayList<Item> alSelectedFile = new ArrayList<Item>();
                    // Every selected photo is uploaded on its own, so each gets its own
                    // placeholder and raises uploadCount by one.
                    ArrayList<Item> tempFiles = data.getParcelableArrayListExtra("fileNames");
                    Log.e("test", "被选中的照片" + tempFiles.toString());
                    for (int i = 0; i < tempFiles.size(); i++) {
                        Item item = tempFiles.get(i);
                        System.out.println(i + ":url:" + item.getPhotoPath());
                        uploadImage(item.getPhotoPath());
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds an empty placeholder to the grid, uploads the file at the given local path, and on
     * success fills the placeholder with the server URL and registers the file as an organization
     * photo. On failure or a non-200 response the placeholder is removed again and the grid
     * refreshed through the handler.
     */
    private void uploadImage(String urlstr) {
        // 上传文件
        MFile mFile = new MFile();
        mFile.setUrl("");
        fileData.add(mFile);
        // The placeholder is captured once. Progress, failure and completion all look up its
        // current position, so fileData must not be reordered while isUpload is set.
        final MFile slot = mFile;
        // The adapter is created here only if initMyPhotoData has not run; otherwise the grid is
        // redrawn to show the new placeholder.
        if (adapter == null) {
            adapter = new OrganizationGridAlbumAdapter(ActivityOrganizationAlbum.this, fileData, handler);
        } else {
            adapter.notifyDataSetChanged();
        }
        uploadCount++;
        // Set before the upload starts, so drags and deletes are blocked from the moment the
        // placeholder exists.
        isUpload = true;

        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onChangeProgress(UploadItem item) {
                Log.e("UPLOAD", "Progress: " + item.getProgress());
                isUpload = true;
                percent2 = (int) (item.getProgress() * 100);
                if (percent != percent2) {
                    percent = percent2;
                    adapter.showPercent(fileData.indexOf(slot) * 1000 + percent);
                }
            }

            @Override
            public void onStart(UploadItem item) {
                adapter.showPercent(0);
                // Starting from -1 makes sure the first progress value, even 0, is passed on.
                percent = -1;
                percent2 = -1;

                isUpload = item.isUploading();
                if (fileData.size() == 1 && fileData.get(0).getUrl().indexOf("/video/") <= 0) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFail(UploadItem item) {
                showToast("上传失败!");
                // With two uploads running, the first finish leaves uploadCount at 1 and isUpload
                // true; the second brings it to 0 and clears the flag.
                isUpload = --uploadCount > 0;
                fileData.remove(slot);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onDone(UploadItem item) {
                adapter.showPercent(-1);
                isUpload = --uploadCount > 0;
                Log.e("UPLOAD", "done:" + item.getResponseString());


                try {
                    // The response must be JSON with code "200" and a data object holding id and
                    // url; anything else, including bad JSON, counts as a failure and removes the
                    // placeholder.
                    JSONObject obj = new JSONObject(item.getResponseString());
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        JSONObject data = obj.getJSONObject("data");
                        int id = data.getInt("id");
                        // Registration runs asynchronously; the photo id that SortImage sends is
                        // written onto the same placeholder only when this call succeeds.
                        UploadPicture(id, slot);
                        String url = data.getString("url");
                        int videoIndex = url.indexOf("/video/");
                        if (videoIndex >= 0) {
                            // For example, a URL containing "/video/" such as ".../video/abc" is
                            // stored as ".../video/abc.jpg" so that the grid loads a thumbnail;
                            // onItemClick strips the suffix before playback.
                            url = url + ".jpg";
                        }
                        slot.setUrl(url);
                        fileData.set(fileData.indexOf(slot), slot);
                        if (fileData.size() > 0) {
                        }
                        if (fileData.size() == 1 && videoIndex > 0) {
                        }
                        // Resetting the adapter on the grid redraws every cell, and the selection
                        // then scrolls to the last item.
                        adapter.setData(fileData);
                        gv_album.setAdapter(adapter);
                        gv_album.setSelection(fileData.size() - 1);
                        Log.i("id", id + "");
                    } else {
                        showToast("上传失败!");
                        fileData.remove(slot);
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    showToast("上传失败!");
                    fileData.remove(slot);
                    handler.sendEmptyMessage(0);
                }

            }

        });
        uploadItem.startUploading();
    }

    private void SetHideImag(int i) {
    }

    /**
     * Registers the uploaded file id with the organization's photos and writes the returned photo
     * id onto target; timeouts are ignored and failures only logged.
     */
    private void UploadPicture(int id, final MFile target) {
        ApiRequest request = new ApiRequest("/organizations/uploadPhoto");
        request.setParam("file_id", id);
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                int imgId = response.getObjectData().getInt("id");
                // The returned photo id is written to the file it was registered for.
                target.setId(imgId + "");
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.d("failure", "code:" + response.getCode() + "message:" + response.getMessage());
            }
        });
    }

    /**
     * Runs on the main thread: WHAT_SHOW_POP opens the add-media popup, and 0 creates the adapter
     * if needed or otherwise redraws the grid after a placeholder is removed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_POP:
                    showPopWindow();
                    break;
                case 0:
                    if (adapter == null) {
                        adapter = new OrganizationGridAlbumAdapter(ActivityOrganizationAlbum.this, fileData, handler);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void genxinalbum() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adapter != null) {
            EventBusUtils.post(new UpdateAlbumEvent(adapter.getCount() - 1));
        }
        return super.onKeyDown(keyCode, event);
    }
}

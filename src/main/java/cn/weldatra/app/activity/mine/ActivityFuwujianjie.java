/*
 * Edits an album of photos and videos: a cover image sits above a draggable grid, and the user can
 * add, upload, delete and reorder items, then return the result. Three lists stay in the same
 * order: strs holds the grid URLs, imgIdList the server ids and fileData the MFile records. A drag
 * swaps entries in all three lists, and a delete removes the entry from all three. An upload first
 * adds a placeholder to strs and swaps in the real URL when the server answers. Saving sets result
 * code 2 with a comma-joined id string in "imgids" and the records in "data", then finishes the
 * activity.
 */
package cn.weldatra.app.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.MyImgGridAdapter;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.SDCardUtil;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;
import cn.weldatra.app.view.DragGridView;
import cn.weldatra.app.view.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务简介 :作品相册的编辑页面
 */
public class ActivityFuwujianjie extends BaseActivity {
    /**
     * Title bar button on the right that initView sets up as the save button, which calls doOk.
     */
    private Button button2;
    /**
     * Draggable grid that shows strs; tile order matches the order of the three lists.
     */
    @InjectView(R.id.g_img)
    public DragGridView g_img;
    /**
     * Cover image above the grid; initView sizes it to width by height.
     */
    @InjectView(R.id.et_fwjj)
    public RoundedImageView etFwjj;
    @InjectView(R.id.img_add)
    public ImageView img_add;
    @InjectView(R.id.pb_album)
    public ProgressBar pb_album;
    /**
     * Grid adapter over strs; onDone replaces it with a new instance after each upload finishes.
     */
    private MyImgGridAdapter adapter = null;
    /**
     * Grid URLs; video entries carry an extra ".jpg" suffix, and an upload in progress holds an
     * empty placeholder string.
     */
    private ArrayList<String> strs = new ArrayList<String>();
    /**
     * imgIds is the comma-joined id string returned to the caller. ImageUrl is the path of the
     * latest captured or picked file; onSaveInstanceState keeps it across recreation.
     */
    private String imgIds, ImageUrl;
    private List<String> imgIdList = new ArrayList<String>();
    /**
     * Cover size in pixels, computed in initView from the screen width and used to build sized
     * image URLs.
     */
    private int width, height;
    //图片的数据
    private List<MFile> fileData = new ArrayList<MFile>();
    /**
     * True while an upload runs; delImage refuses to delete while it is set.
     */
    private boolean isUpload = false;
    /**
     * Set by a drag, a delete or a finished upload; while it is true, leaving shows a confirm
     * dialog instead of finishing.
     */
    private boolean isEdit;
    /**
     * Popup menu of add choices; each choice in onClick dismisses it.
     */
    private PopupWindow pop;

    /**
     * Restores ImageUrl, sets up views and listeners, then fills the lists from the "data" extra.
     * When the first record is not a video, its image loads into the cover at a quarter of the
     * cover size and the header row is shown. The progress bar stays visible during this setup and
     * is hidden at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("ImageUrl") != null) {
            ImageUrl = savedInstanceState.getString("ImageUrl");
        }
        setContentView(R.layout.activity_fuwujianjie);
        super.setTitleLeftButtonVisibility(true);
        super.getCenterTextView().setText("作品相册");
        ButterKnife.inject(this);
        // Must come after the inject call above, because findView puts listeners on the injected
        // header views.
        findView();
        setTitleViewBackground(R.drawable.black);
        imgIds = getIntent().getStringExtra("imgids");
        // A missing extra and the literal text "null" both become an empty id string.
        if ("null".equals(imgIds) || imgIds == null) {
            imgIds = "";
        }
        ArrayList<MFile> tempList = getIntent().getParcelableArrayListExtra("data");
        ButterKnife.inject(this);
        initView();
        pb_album.setVisibility(View.VISIBLE);
        if (tempList != null && tempList.size() > 0) {
            tv_hide_txt.setVisibility(View.VISIBLE);
            ig_hidden_img.setVisibility(View.VISIBLE);
            fileData.addAll(tempList);
            if(tempList.get(0).getUrl().indexOf("/video/")<0){
                rv_hide_layout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(tempList.get(0).getUrl() + "/" + SizeUtils.dpToPx(width/4) + "/" + SizeUtils.dpToPx(height/4), etFwjj, options);
            }
            // Builds strs and imgIdList from fileData, so all three lists start in one order; a
            // video URL gets ".jpg" so the grid loads that form.
            for (int i = 0; i < fileData.size(); i++) {
                String url = fileData.get(i).getUrl();
                if (url.indexOf("/video/") > 0) {
                    strs.add(url + ".jpg");
                } else {
                    strs.add(url);
                }
                imgIdList.add(fileData.get(i).getId());
            }
            adapter = new MyImgGridAdapter(this, strs);
            g_img.setAdapter(adapter);
        } else {
            adapter = new MyImgGridAdapter(this, strs);
            g_img.setAdapter(adapter);
        }
        // The left title button follows the same rule as the back key: with unsaved edits it shows
        // a dialog, otherwise it finishes.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    showBackDialog(ActivityFuwujianjie.this);
                } else {
                    finish();
                }
            }
        });
        isEdit = false;
        pb_album.setVisibility(View.GONE);
    }

    /**
     * ImageUrl is saved because the result for a recorded video (request 3) reads it, and the
     * activity may be recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ImageUrl != null) {
            outState.putString("ImageUrl", ImageUrl);
        }
    }
//-----头部封页的编辑------------
    @InjectView(R.id.rv_hide_layout)
    public RelativeLayout rv_hide_layout;
    /**
     * Header text that toggles the cover; topAnimationManager switches its label between the show
     * and hide prompts.
     */
    @InjectView(R.id.tv_hide_zptxt)
    public TextView tv_hide_txt ;
    @InjectView(R.id.ig_hidden_zpimg)
    public ImageView ig_hidden_img;
    /**
     * True while the cover is hidden; only topAnimationManager flips it.
     */
    private boolean isHide = false;

    /**
     * 控件的寻找
     */
    private void findView() {
        // The header text and the arrow image both toggle the cover, so either one can be tapped.
        tv_hide_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               topAnimationManager();
            }
        });
        ig_hidden_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               topAnimationManager();
            }
        });
    }
/**点击返回按钮**/
    @Override
    public void onBackPressed() {
        // With unsaved edits a dialog is shown; otherwise the activity finishes without returning
        // a result.
        if (isEdit) {
            showBackDialog(this);
        } else {
            finish();
        }
    }

    // 点击空白 键盘 收回
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the focused view is an EditText and the touch
        // lands outside it; the event still goes on normally. Other actions go to the window
        // first, and fall back to onTouchEvent when the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates. The bounds are
     * strict, so a touch exactly on an edge counts as outside. For a view at left 10 with width
     * 100, x of 10 or 110 returns true. Focus that is null or is not an EditText returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the save button, the add button, and the grid click and drag listeners, then sizes the
     * cover to fit the screen.
     */
    @SuppressLint("NewApi")
    private void initView() {
        //显示右边的按钮
        button2 = getRightButtontwo();
        button2.setText("保存");
        button2.setTextColor(getResources().getColor(R.color.white));
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    doOk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The add button is routed to this activity's onClick, which opens the choice popup.
        img_add.setOnClickListener(this);

        // fileData is still empty when onCreate calls this method, because onCreate copies the
        // extra afterwards, so on that path this loop adds nothing.
        for (MFile file : fileData) {
            imgIdList.add(file.getId());
            strs.add(file.getUrl());
        }
        g_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = strs.get(position);
                // Empty entries are upload placeholders, so clicking them does nothing.
                if (url != null && !"".equals(url)) {
                    url = url.substring(0, url.length() - 4);
                    if (url.indexOf("/video/") >= 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String type = "video/*";
                        Uri uri = Uri.parse(url);
                        intent.setDataAndType(uri, type);
                        startActivity(intent);
                    } else {
                        doViewPhoto(strs, strs.get(position));
                    }
                }
            }
        });
        // Called after a drag moves the item at position from to position to. If either end is
        // position 0, the cover image is reloaded.
        g_img.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                if (from == 0 || to == 0) {
                    pb_album.setVisibility(View.VISIBLE);
                }
                isEdit = true;
                // Both records are read before the lists are shifted, so they refer to the
                // positions before the drag.
                MFile mFilefrom = fileData.get(from);
                MFile mFileTo = fileData.get(to);

                if (to == 0) {
                    // Dragging an item to the front makes it the cover, loaded at full cover size
                    // with the progress bar shown while it loads.
                    imageLoader.displayImage(fileData.get(from).getUrl() + "/" + SizeUtils.dpToPx(width) + "/" + SizeUtils.dpToPx(height), etFwjj, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            showProgress();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            hideProgress();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            hideProgress();
                            rv_hide_layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            hideProgress();
                        }
                    });
                }
                if (from == 0) {
                    pb_album.setVisibility(View.VISIBLE);
                    // When the cover item is dragged away, the item at index 1 moves up to index 0
                    // during the shifts below, so that item loads as the new cover.
                    imageLoader.displayImage(fileData.get(1).getUrl() + "/" + SizeUtils.dpToPx(width) + "/" + SizeUtils.dpToPx(height), etFwjj, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            pb_album.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                // The dragged item moves by adjacent swaps, so the items between keep their order.
                // From 1 to 3, [a,b,c,d] becomes [a,c,d,b]; from 3 to 1, [a,b,c,d] becomes
                // [a,d,b,c]. All three lists are swapped together to stay in the same order.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(fileData, i, i + 1);
                        Collections.swap(imgIdList, i, i + 1);
                        Collections.swap(strs, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(fileData, i, i - 1);
                        Collections.swap(imgIdList, i, i - 1);
                        Collections.swap(strs, i, i - 1);
                    }
                }
                fileData.set(to, mFilefrom);
                adapter.notifyDataSetChanged();
            }
        });

        // The cover spans the screen width minus 22dp and has a 4:3 shape. On a 1080-pixel screen
        // where 22dp is 66 pixels, width is 1014 and height is 1014*3/4 = 760.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        width = point.x - SizeUtils.dpToPx(22);
        height = width * 3 / 4;
        ViewGroup.LayoutParams params = etFwjj.getLayoutParams();
        params.width = width;
        params.height = height;
        etFwjj.setLayoutParams(params);
    }

    private void hideProgress() {
        pb_album.setVisibility(View.GONE);
    }

    private void showProgress() {
        pb_album.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the first grid URL into the cover at full size. The progress bar shows while it loads
     * and hides on any outcome; the header row appears only on success. topAnimationManager calls
     * this when the cover is shown again.
     */
    public void etFwjjLoadingImg() {
        imageLoader.displayImage(strs.get(0) + "/" + SizeUtils.dpToPx(width) + "/" + SizeUtils.dpToPx(height), etFwjj, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgress();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgress();
                rv_hide_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideProgress();
            }
        });
    }

    /**
     * Reloads the cover from the first record after a delete. While the cover is hidden the
     * progress bar stays off. On success the header row is made visible only when the deleted
     * position was 0.
     */
    public void etFwjjLoadingImg(final int position) {
        imageLoader.displayImage(fileData.get(0).getUrl() + "/" + SizeUtils.dpToPx(width) + "/" + SizeUtils.dpToPx(height), etFwjj, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if(fileData.size() >= 1){
                    if (isHide) {
                        LogUtils.i("影藏的情况下影藏进度条");
                        hideProgress();
                    } else {
                        LogUtils.i("没有影藏的时候开发进度条");
                        showProgress();
                    }
                }else {
                    showProgress();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(position == 0){
                    rv_hide_layout.setVisibility(View.VISIBLE);
                }
                hideProgress();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideProgress();
            }
        });
    }

    /**
     * Shared cover load settings: no memory cache but a disk cache, the default album drawable on
     * failure or an empty URI, exact scaling, RGB_565 pixels and a 300 ms fade-in.
     */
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
     * Set to 0 when the first item is deleted; onKeyDown reads it.
     */
    private int qingkong; // 清空标志
    /**
     * Number of cover animations running; topAnimationManager ignores a toggle while it is not 0.
     */
    private int isRunningAnima = 0;
    /**
     * Length of each cover and arrow animation, in milliseconds.
     */
    private int animationRunningTime = 1000;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 删除图片
     */
    public void delImage(int position) {
        isEdit = true;
        if (!isUpload) {
            //---如果删除的是第一张的话-----
            if (position == 0) {
                qingkong = 0;
            }
            imgIdList.remove(position);
            strs.remove(position);
            fileData.remove(position);
            if(fileData.size()>0){
                if (fileData.get(0).getUrl().indexOf("/video/")<0){
                    etFwjjLoadingImg(position);
                }
            }else{
                rv_hide_layout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            //---如果删除的是第一张的话-----
            if (position == 0) {
                //没有图片的时候
                if (fileData.size() == 0) {
                    // A hidden cover is opened again so the default image can be seen; this is
                    // skipped while an animation runs.
                    if (isHide && isRunningAnima == 0) {
                        topAnimationManager();
                    }
                    rv_hide_layout.setVisibility(View.GONE);
                    etFwjj.setImageDrawable(getResources().getDrawable(R.drawable.albumdefalut));
                    hideProgress();
                    //有图片的时候
                } else if (fileData.get(0).getUrl().indexOf("/video/") < 0) {
                    etFwjjLoadingImg(position);
                }
            }
            if (position != 0 && fileData.size() > 0) {
                // The cover is reloaded from the first remaining item, so that item is the one
                // checked for being a video.
                if((fileData.get(0).getUrl().indexOf("/video/")<0)){
                    etFwjjLoadingImg(position);
                }
            }
            showToast("删除成功");
        } else {
            showToast("上传过程中无法删除图片哟~");
            hideProgress();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_Photograph:
                Intent intentimage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
                // The capture path, a millisecond timestamp plus ".jpg", is stored both here and
                // in ActivityUserInfo.useImageurl; the result for request 1 reads the second copy.
                ImageUrl = path + System.currentTimeMillis() + ".jpg";
                ActivityUserInfo.useImageurl = ImageUrl;
                Uri imageUri = Uri.fromFile(new File(ImageUrl));
                intentimage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentimage, 1);
                if (pop != null) {
                    pop.dismiss();
                }
                break;
            case R.id.tv_album:
                Intent getImage = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getImage.setType("image/*");
                startActivityForResult(getImage, 0);
                if (pop != null) {
                    pop.dismiss();
                }
                break;

            case R.id.head_cancel:
                if (pop != null) {
                    pop.dismiss();
                }
                break;
            case R.id.tv_video:
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                String videopath;

                if (SDCardUtil.isSDCardEnabled()) {
                    videopath = SDCardUtil.getSDCardPath() + "360行/";
                } else {
                    videopath = Environment.getRootDirectory() + "360行/";
                }
                File videopath1 = new File(videopath);

                if (!videopath1.exists()) {
                    videopath1.mkdirs();
                }
                ImageUrl = videopath + System.currentTimeMillis() + ".mp4";

                Uri videoUri = Uri.fromFile(new File(ImageUrl));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置影像品质 0:最低。1:最高。
                startActivityForResult(intent, 3);
                if (pop != null) {
                    pop.dismiss();
                }
                break;
            case R.id.tv_getvideo:
                Intent getVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                getVideo.setType("video/*");
                startActivityForResult(getVideo, 4);
                if (pop != null) {
                    pop.dismiss();
                }
                break;
            case R.id.img_add:
                // The limit counts strs, so uploads still in progress count too; at 15 entries a
                // toast is shown instead of the popup.
                int maxPhotos = 15;
                if (strs.size() >= maxPhotos) {
                    showToast("最多只能传" + maxPhotos + "张图片哟~");
                    return;
                }
                View viewhead = LayoutInflater.from(this).inflate(R.layout.addimg,
                        null);
                TextView tv_album = (TextView) viewhead.findViewById(R.id.tv_album);
                tv_album.setOnClickListener(this);

                TextView tv_getvideo = (TextView) viewhead.findViewById(R.id.tv_getvideo);
                tv_getvideo.setOnClickListener(this);

                TextView tv_video = (TextView) viewhead.findViewById(R.id.tv_video);
                tv_video.setOnClickListener(this);

                TextView tv_Photograph = (TextView) viewhead.findViewById(R.id.tv_Photograph);
                tv_Photograph.setOnClickListener(this);
                TextView head_cancel = (TextView) viewhead.findViewById(R.id.head_cancel);
                head_cancel.setOnClickListener(this);

                // The background drawable set below lets touches outside the popup dismiss it.
                pop = new PopupWindow(viewhead, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setAnimationStyle(R.style.popupWindowAnimation);
                pop.update();
                pop.setOutsideTouchable(true);
                // The popup is shown at the bottom of the window that holds tv_miaoshu.
                pop.showAtLocation(findViewById(R.id.tv_miaoshu),
                        Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Toggles the cover between shown and hidden. The cover fades, makes a full turn and scales
     * about its top-right corner, while the arrow image turns half a turn. A toggle is ignored
     * while isRunningAnima is not 0, and isHide flips at once, before the animation ends. Showing
     * the cover reloads its image when there is at least one record; hiding it sets the cover GONE
     * only when the scale animation ends.
     */
    protected void topAnimationManager() {
        if (isHide && isRunningAnima == 0) {
            AlphaAnimation etFwjjOpenAlphaAnima = new AlphaAnimation(0F, 1F);
            etFwjjOpenAlphaAnima.setDuration(animationRunningTime);
            etFwjjOpenAlphaAnima.setFillAfter(true);

            RotateAnimation etFwjjRotateAnima = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            etFwjjRotateAnima.setDuration(animationRunningTime);
            etFwjjRotateAnima.setFillAfter(true);

            // A pivot of 1.0 on x and 0.0 on y, relative to the view's own size, is its top-right
            // corner.
            ScaleAnimation etFwjjOpenScalaAnima = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            etFwjjOpenScalaAnima.setDuration(animationRunningTime);
            etFwjjOpenScalaAnima.setFillAfter(true);

            AnimationSet animaSet = new AnimationSet(false);
            animaSet.addAnimation(etFwjjOpenAlphaAnima);
            animaSet.addAnimation(etFwjjOpenScalaAnima);
            animaSet.addAnimation(etFwjjRotateAnima);
            etFwjj.startAnimation(animaSet);
            // Only the scale animation carries the listener, so each toggle raises and lowers the
            // running count exactly once.
            etFwjjOpenScalaAnima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(fileData.size() >=1){
                        etFwjjLoadingImg();
                    }
                    isRunningAnima++;
                    // The arrow turns from 180 back to 360 degrees, and fillAfter keeps the end
                    // angle.
                    Animation etFwjjUpRotateAnimation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    etFwjjUpRotateAnimation.setDuration(animationRunningTime);
                    etFwjjUpRotateAnimation.setFillAfter(true);
                    ig_hidden_img.startAnimation(etFwjjUpRotateAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isRunningAnima--;
                }
            });
            etFwjj.setVisibility(View.VISIBLE);
            tv_hide_txt.setText("点击隐藏封面");
            isHide = false;
        } else if (isRunningAnima == 0 && !isHide) {
            // The progress bar is hidden first, since it would otherwise stay over a hidden cover.
            pb_album.setVisibility(View.GONE);
            AlphaAnimation etFwjjOpenAlphaAnima = new AlphaAnimation(1f, 0f);
            etFwjjOpenAlphaAnima.setDuration(animationRunningTime);
            etFwjjOpenAlphaAnima.setFillAfter(true);

            RotateAnimation etFwjjRotateAnima = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            etFwjjRotateAnima.setDuration(animationRunningTime);
            etFwjjRotateAnima.setFillAfter(true);

            ScaleAnimation etFwjjScalaHideAnima = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            etFwjjScalaHideAnima.setFillAfter(true);
            etFwjjScalaHideAnima.setDuration(animationRunningTime);

            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(etFwjjScalaHideAnima);
            animSet.addAnimation(etFwjjOpenAlphaAnima);
            animSet.addAnimation(etFwjjRotateAnima);
            etFwjj.startAnimation(animSet);

            etFwjjScalaHideAnima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isRunningAnima++;
                    Animation etFwjjDownRotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    etFwjjDownRotateAnimation.setFillAfter(true);
                    etFwjjDownRotateAnimation.setDuration(animationRunningTime);
                    ig_hidden_img.startAnimation(etFwjjDownRotateAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The cover is set GONE only at the end, so the hide animation stays visible
                    // while it runs.
                    etFwjj.setVisibility(View.GONE);
                    isRunningAnima--;
                }
            });


            tv_hide_txt.setText("点击展开封面");
            isHide = true;
        }
    }

    /**
     * Saves only when at least one id exists; otherwise a toast says the images cannot be empty
     * and the activity stays open.
     */
    protected void doOk() {
        try {
            if (imgIdList.size() == 0) {
                Toast.makeText(this, "图片不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                imgIds = "";
                // Ids "5" and "7" give "5,7,": the comma test holds for every index, so a comma
                // follows the last id too.
                for (int i = 0; i < imgIdList.size(); i++) {
                    if (imgIds != imgIdList.get(i)) {
                        imgIds = imgIds + imgIdList.get(i);
                    }
                    if (i <= imgIdList.size() - 1) {
                        imgIds = imgIds + ",";
                    }
                }
                intent.putExtra("imgids", imgIds);
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) fileData);
                // Result code 2 with "imgids" and "data" is what the caller gets back; onKeyDown
                // sends the same shape for an emptied album.
                setResult(2, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no upload starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:

                    // 得到图片的全路径
                    if (data != null) {
                        try {
                            Uri originalUri = data.getData(); // 获得图片的uri
                            String[] proj = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(
                                    originalUri, proj, null, null, null);

                            // The picked item's file path is read from the MediaStore DATA column.
                            // An empty path uploads nothing.
                            cursor.moveToFirst();

                            int column_index = cursor
                                    .getColumnIndex(proj[0]);
                            String path = cursor.getString(column_index);
                            cursor.close();

                            if (path != null && path.length() > 0) {
                                ImageUrl = path;
                                // Type -1 marks a photo; uploadImage shows the progress bar for it
                                // when it becomes the only entry.
                                uploadImage(ImageUrl, -1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 1:

                    // The photo path comes from the static copy set in onClick, not from the
                    // returned intent.
                    uploadImage(ActivityUserInfo.useImageurl, -1);
                    break;
                case 2:
                    // Adds an image that is already uploaded, from the returned id and URL; an id
                    // of -1 adds nothing. imgIds is replaced by that single id followed by a
                    // comma.
                    int imgid = data.getIntExtra("imgid", -1);
                    String url = data.getStringExtra("imgurl");
                    if (imgid != -1) {
                        imgIds = imgid + ",";
                        imgIdList.add(imgid + "");
                        strs.add(url);
                        adapter.notifyDataSetChanged();
                        MFile fileTemp = new MFile();
                        fileTemp.setId(imgid + "");
                        fileTemp.setUrl(url);
                        fileData.add(fileTemp);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        g_img.setSelection(strs.size() - 1);
                    }
                    break;
                case 3:

                    // A recorded video is read from ImageUrl, which onSaveInstanceState keeps
                    // across recreation.
                    uploadImage(ImageUrl, 3);
                    break;
                case 4:
                    if (data != null) {
                        Uri originalUri = data.getData(); // 获得视频的uri
                        String[] proj = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(
                                originalUri, proj, null, null, null);
                        cursor.moveToFirst();
                        int column_index = cursor
                                .getColumnIndex(proj[0]);
                        String path = cursor.getString(column_index);
                        cursor.close();
                        uploadImage(path, 4);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    public void genxinalbum() {
        // Shows the progress bar over the cover.
        pb_album.setVisibility(View.VISIBLE);
    }

    /**
     * Last reported and newly computed upload percentages, shared by all uploads. onStart sets
     * both to -1, so a later progress value of 0 or more reports at once.
     */
    private int percent = 0;
    private int percent2 = 0;

    /**
     * Matches by reference, not equals, so only the exact placeholder object is found even when
     * other entries are also empty strings; returns -1 when absent.
     */
    private static int indexOfSame(List<String> list, String item) {
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k) == item) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Uploads one file and keeps a grid slot for it. onStart adds the placeholder and records its
     * index, and progress updates that slot's percentage. onDone puts the returned URL in the
     * placeholder's slot and appends the id and record; onFail removes the placeholder. type is -1
     * for photos, 3 for a recorded video and 4 for a picked video.
     */
    private void uploadImage(String urlstr, final int type) {
        isUpload = true;
        HangUploadItem uploadItem = new HangUploadItem(urlstr);
        uploadItem.setDelegate(new UploadingDelegate() {
            // Index of this upload's placeholder in strs, set in onStart and looked up again in
            // onDone and onFail.
            int i;
            // The placeholder object itself, looked up by identity since other entries may move it.
            String placeholder = new String("");

            @Override
            public void onChangeProgress(UploadItem item) {
                isUpload = true;

                // Progress is a fraction, so 0.42 becomes 42; the adapter is only told when the
                // whole percent changes.
                percent2 = (int) (100 * item.getProgress());
                if (percent != percent2) {
                    percent = percent2;
                    // The slot index and the percent share one int: slot 3 at 42 percent sends
                    // 3042.
                    adapter.showPercent(i * 1000 + percent);
                }
            }

            @Override
            public void onStart(UploadItem item) {
                adapter.showPercent(0);
                percent = -1;
                percent2 = -1;
                strs.add(placeholder);
                i = strs.size() - 1;
                // Message 0 refreshes the grid on the handler's thread, so the placeholder tile
                // appears.
                handler.sendEmptyMessage(0);
                isUpload = item.isUploading();
                // When the placeholder is the only entry and the file is a photo, the progress bar
                // shows over the cover.
                if (strs.size() == 1) {
                    String url = strs.get(0);
                    if (url.indexOf("/video/") <= 0 && type == -1) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onFail(UploadItem item) {
                isUpload = false;
                showToast("上传失败!");
                i = indexOfSame(strs, placeholder);
                strs.remove(i);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onDone(UploadItem item) {
                // A value of -1 clears the percentage display in the grid.
                adapter.showPercent(-1);
                isEdit = true;
                isUpload = false;
                Log.e("UPLOAD", "done:" + item.getResponseString());

                try {
                    JSONObject obj = new JSONObject(item.getResponseString());
                    String code = obj.getString("code");
                    // Success means code "200" with data.id and data.url. Any other code, or a
                    // JSON error, goes through onFail, which removes the placeholder and shows a
                    // toast.
                    if ("200".equals(code)) {
                        JSONObject data = obj.getJSONObject("data");
                        int id = data.getInt("id");
                        String url = data.getString("url");
                        int videoIndex = url.indexOf("/video/");
                        // Video URLs get ".jpg" appended, the same form that onCreate stores in
                        // strs.
                        if (videoIndex >= 0) {
                            url = url + ".jpg";
                        }
                        i = indexOfSame(strs, placeholder);
                        strs.set(i, url);
                        // The first upload into an empty album also becomes the cover at full
                        // size.
                        if (strs.size() == 1 && videoIndex <= 0) {
                            imageLoader.displayImage(strs.get(0) + "/" + SizeUtils.dpToPx(width) + "/" + SizeUtils.dpToPx(height), etFwjj, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    hideProgress();
                                    rv_hide_layout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                        adapter = new MyImgGridAdapter(ActivityFuwujianjie.this, strs);
                        g_img.setAdapter(adapter);
                        g_img.setSelection(strs.size() - 1);
                        Log.i("id", id+"");
                        // The id and record are appended at the end, while the URL went into the
                        // placeholder's current slot.
                        imgIdList.add("" + id);
                        MFile fileTemp = new MFile();
                        fileTemp.setId("" + id);
                        fileTemp.setUrl(url);
                        fileData.add(fileTemp);
                    } else {
                        onFail(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(item);
                }
            }
        });
        uploadItem.startUploading();
    }

    /**
     * Asks the media scanner to index the given files and logs each scanned path and URI when it
     * finishes.
     */
    private void refreshMedia(String[] url) {
        MediaScannerConnection.scanFile(this, url, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("photo", path);
                        Log.i("uri", uri.toString());
                    }
                });
    }

    /**
     * Message 0 refreshes the grid, creating an adapter if none exists yet; message 1 shows the
     * progress bar. The Handler is bound to the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (adapter == null) {
                        adapter = new MyImgGridAdapter(ActivityFuwujianjie.this, strs);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 1:{
                    pb_album.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. When qingkong is 0 and the album
        // is empty, result code
        // 2 is set with an empty id string and an emptied list before super.onKeyDown carries on
        // to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (qingkong == 0 && imgIdList.size() == 0) {
                imgIds = "";
                fileData.clear();
                Intent intent = new Intent();
                intent.putExtra("imgids", imgIds);
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) fileData);
                setResult(2, intent);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Lets the user apply one of the local filters to a photo and save the result. onCreate reads the
 * path and the original size from the intent. initView fits a display size to the screen and sizes
 * the GPU view. loadFilterBG loads the bitmap and only then builds the filter toolbar and installs
 * the back and save listeners. Choosing a filter marks the photo as edited, so leaving asks first;
 * saving captures the GPU view at the display size, writes it on a background task and returns the
 * file path to the caller.
 */
package com.MiroNix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.BaseSize;
import cn.weldatra.app.util.BaseUtils;

import com.MiroNix.util.FileUtils;
import com.MiroNix.util.ImageUtils;
import com.MiroNix.util.StringUtils;
import com.MiroNix.util.TimeUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoProcessActivity extends BaseActivity {

    private String uri;// 图片路径或者网络地址
    public Bitmap smallImageBackgroud;// 低分辨率背景图，提供给滤镜使用 ；
    private int photoWidth;// 图片宽度；
    private Bitmap bt;// 全局使用的Bitmap变量；
    private Bitmap currentBitmap;// 当前显示的图片
    private RelativeLayout.LayoutParams layoutParams;// 用于控制图片显示区域的大小和位置；
    private int photoHeight;// 图片高度；
    /**
     * Set in initView and reused for the network zoom URL, the local decode size, the view layout
     * and the saved bitmap size; they stay 0 until initView runs.
     */
    private int calculate_width;// 处理后的width
    private int calculate_height;// 处理后的height
    /**
     * Only ever set to true, by the first click that changes the selected filter.
     */
    private boolean isClick;// 判断是否编辑过，退出时用于提示；
    private TextView btn_next;// 界面保存按钮；

    @InjectView(R.id.gpuimage)
    GPUImageView mGPUImageView;
    @InjectView(R.id.list_tools)
    HListView bottomToolBar; // 底部工具条的容器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_process);
        ButterKnife.inject(this);

        // Width and height fall back to 0 when the extras are absent, and those values feed the
        // size calculation in initView.
        uri = getIntent().getStringExtra("path");
        photoWidth = getIntent().getIntExtra("width", 0);
        photoHeight = getIntent().getIntExtra("height", 0);
        Log.e("llx", "得到图片 Width" + photoWidth);
        Log.e("llx", "得到图片 Height" + photoHeight);
        Log.e("llx", "得到图片的url" + uri);
        Log.e("llx", "得到图片 路径" + uri);
        // initView must run before loadFilterBG, because it computes calculate_width and
        // calculate_height, which loadFilterBG uses to request and decode the image.
        initView();
        loadFilterBG();
    }

    private void loadFilterBG() {
        try {
            // Only a path starting with exactly http: takes the network branch; any other string,
            // an https address included, goes to the local decoder.
            if (uri.startsWith("http:")) {// 支持网络图片的解析
                showProgressDialog();
                // Requests a copy scaled to the computed display size; the back and save listeners
                // are installed only inside this callback, so they exist only after a successful
                // load.
                ImageUtils.asyncLoadImage(this, Uri.parse(BaseUtils.getPhotoZoomUrl(calculate_width, calculate_height, uri)), new ImageUtils.LoadImageCallback() {
                    @Override
                    public void callback(Bitmap result) {
                        // On failure the dialog closes and the screen is left with no image and no
                        // filter toolbar.
                        if (result == null) {
                            dismissProgressDialog();
                            showToast("图片加载失败");
                            return;
                        }
                        bt = result;
                        mGPUImageView.setImage(bt);
                        // smallImageBackgroud and bt refer to the same Bitmap here, so in onDestroy
                        // the second check finds it already recycled.
                        smallImageBackgroud = bt;
                        initFilterToolBar();
                        setClick();
                        dismissProgressDialog();
                    }
                });
            } else {
                // Decoded on the calling thread at the computed size; an IOException skips the
                // toolbar and listener setup below and leaves only a printed stack trace.
                bt = ImageUtils.ShowImg(uri, calculate_width, calculate_height);
                mGPUImageView.setImage(bt);
                smallImageBackgroud = bt;
                initFilterToolBar();
                setClick();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setClick() {
        getLeftButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as the back key: finish at once when no filter was applied,
                        // otherwise ask first.
                        if (isClick) {
                            showDialogFilter();
                        } else
                            finish();
                    }
                });

        btn_next.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePicture();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory; setting the field to null keeps later code
        // from using the recycled object.
        if (bt != null && !bt.isRecycled()) {
            bt.recycle();
            bt = null;
            Log.e("llx", "回收了");
        }

        if (smallImageBackgroud != null && !smallImageBackgroud.isRecycled()) {
            smallImageBackgroud.recycle();
            smallImageBackgroud = null;
            Log.e("llx", "回收了");
        }
        System.gc();
    }

    private void showDialogFilter() {
        // Only the right button finishes the activity; the left and center handlers do nothing, so
        // editing continues.
        showDialogTwoButton(this, "是否放弃对图片的编辑", "再看看", "忍痛放弃",
                true, false, new OnDialogButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick(View v) {

                    }

                    @Override
                    public void OnCenterButtonClick(View v) {

                    }

                    @Override
                    public void OnRightButtonClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (isClick) {
            showDialogFilter();
        } else
            finish();
    }

    private void initView() {

        setCenterTitle("");
        setTitleLeftButtonVisibility(true);
        setLeftFilterButton();

        btn_next = getRightTextView();
        setTitleViewBackground(R.color.chun_black);
        btn_next.setText("保存");
        btn_next.setTextColor(Color.parseColor("#ffffff"));
        btn_next.setTextSize(15);
        btn_next.setVisibility(View.VISIBLE);


        // BaseSize carries the original size, the screen width and a fixed height from
        // getAutoSize(this, 1384); getAutoSize(size) turns these into the display width and
        // height.
        BaseSize size = new BaseSize();
        size.setWidth(photoWidth);
        size.setHeight(photoHeight);
        size.setScreen_width(LotteryApplication.getInstance().getScreenWidth());
        size.setFix_height(BaseUtils.getAutoSize(this, 1384));

        BaseSize width_size = BaseUtils.getAutoSize(size);


        // The casts truncate, so a calculated width of 719.6 becomes 719.
        calculate_width = (int) width_size.getCalculate_width();
        calculate_height = (int) width_size.getCalculate_height();

        Log.e("llx", "处理后图片 Width" + calculate_width);
        Log.e("llx", "处理后图片 Height" + calculate_height);
        // The cast assumes the view's parent is a RelativeLayout and throws ClassCastException
        // otherwise; the view is centered and given exactly the computed size.
        layoutParams = (RelativeLayout.LayoutParams) mGPUImageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = calculate_width;
        layoutParams.height = calculate_height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGPUImageView.setLayoutParams(layoutParams);

    }

    /**
     * 初始化滤镜工具栏
     */
    private void initFilterToolBar() {
        // Declared final so the click listener can use them; the adapter receives the loaded
        // bitmap together with the filter list.
        final List<FilterEffect> filters = EffectService.getInst().getLocalFilters();
        //底部toolbar的listview
        final FilterAdapter adapter = new FilterAdapter(this, filters, smallImageBackgroud);
        bottomToolBar.setAdapter(adapter);
        bottomToolBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping the already selected position does nothing, so a second tap on position
                // 3 applies ACV_DANHUANG only once; switching back to position 0, NORMAL, still
                // counts as an edit.
                if (adapter.getSelectFilter() != position) {
                    adapter.setSelectFilter(position);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    isClick = true;
                    // A new filter is built on each change and replaces the previous one on the
                    // view, so filters never stack.
                    GPUImageFilter filter = GPUImageFilterTools.createFilterForType(PhotoProcessActivity.this,
                            filters.get(position).getType());
                    mGPUImageView.setFilter(filter);
                    new GPUImageFilterTools.FilterAdjuster(filter);
                }
            }
        });
    }

    /**
     * 截图并保存图片；
     */
    private void savePicture() {
        // The output has the display size, not the original photo size: a 3000x2000 photo shown at
        // 720x480 is saved at 720x480.
        Bitmap newBmp = Bitmap.createBitmap(calculate_width, calculate_height, Bitmap.Config.ARGB_8888);
        Log.e("llx ", photoWidth + "newBmp");
        Log.e("llx", photoHeight + "newBmp");
        Canvas cv = new Canvas(newBmp);
        RectF dstf = new RectF(0, 0, calculate_width, calculate_height);
        try {
            // capture reads the filtered frame back from the GPU view, and drawBitmap with a null
            // source rect scales the whole capture to fill dstf.
            cv.drawBitmap(mGPUImageView.capture(), null, dstf, null);
        } catch (InterruptedException e) {
            e.printStackTrace();

            cv.drawBitmap(currentBitmap, null, dstf, null);
        }
        // The file is written off the main thread, while the task's pre and post steps show and
        // dismiss the progress dialog on the main thread.
        new SavePicToFileTask().execute(newBmp);

    }

    /**
     * 异步任务，保存图片
     */
    private class SavePicToFileTask extends AsyncTask<Bitmap, Void, String> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("图片处理中...");
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String picSavedPath = null;
            try {
                bitmap = params[0];
                // The name is the current time to the second, so two saves within the same second
                // produce the same name.
                String fileName = TimeUtils.dtFormat(new Date(), "yyyyMMddHHmmss");
                picSavedPath = ImageUtils.saveToFile(FileUtils.getInst().getPhotoSavedPath() + "/" + fileName, false, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return picSavedPath;
        }

        @Override
        protected void onPostExecute(String pathPic) {
            super.onPostExecute(pathPic);
            Log.e("TAG", String.valueOf(pathPic));
            dismissProgressDialog();
            // On a null or empty path the dialog closes, a toast tells of it and the activity stays
            // open; on success it returns result code 1 with the path under "pathFilter".
            if (!StringUtils.isEmpty(pathPic)) {
                Intent intent = new Intent();
                intent.putExtra("pathFilter", pathPic);
                setResult(1, intent);
                finish();
            } else {
                showToast("图片保存失败");
            }
        }
    }


}

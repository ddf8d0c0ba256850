/*
 * Feeds a ListView with service rows built from ItemShouyeBottom: category title, provider name,
 * order count, price and unit, a five-star rating, a service-type icon and label, a cover image
 * and a provider avatar. getView inflates item_service_list only when no recycled row is
 * available, finds its views by hand into a ViewHolder kept in the tag, and setView passes the
 * item at that position to setViewOther. Cover and avatar load through the shared ImageLoader with
 * listeners that show defaults while loading or after failure. The row's root is sized from a
 * width and a 3:4 height worked out once in the constructor from an Activity's display.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.model.ItemShouyeBottom;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AdapterShouyeBottom extends BaseAdapter {
    private LayoutInflater infater;
    private Context context;
    private Bitmap defaultAvatar, defaultBg;
    private int colorDefault, colorTran;
    private List<ItemShouyeBottom> mDataList;
    /**
     * Star ImageView ids in display order; the length of this array (five) sizes the holder's star
     * array and bounds every star loop.
     */
    private int[] idsXing = {R.id.iv_xing_0, R.id.iv_xing_1,
            R.id.iv_xing_2, R.id.iv_xing_3, R.id.iv_xing_4};
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used only by setViewFirst; setViewOther loads both of its images with ImageHelper.options.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private int width;
    private int height;
    public String biaoti = "biaoti";

    /**
     * The context must be an Activity, or the display-size cast throws ClassCastException. width
     * is the screen width less the Constants.marginFuwu margin, and height is three quarters of
     * it, e.g. a width of 1020 px gives 765.
     */
    @SuppressLint("NewApi")
    public AdapterShouyeBottom(Context context, List<ItemShouyeBottom> mDataList,
                               String dataType) {
        infater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
        colorTran = context.getResources().getColor(R.color.transparent);
        colorDefault = context.getResources().getColor(R.color.gray_bg);
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_default);
        defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);

        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        width = point.x - SizeUtils.dpToPx(Constants.marginFuwu);
        height = width * 3 / 4;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 点击 顾客头像相关 操作
     */
    private void doClickTouxiang() {
        Intent intent = new Intent(context, GukeDetail.class);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a freshly inflated row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infater
                    .inflate(R.layout.item_service_list, null);
            holder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
            // type 类型图标显示
            holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
            // 头像
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            // ivXing[i] is the view for idsXing[i], so index 0 is the first star.
            holder.ivXing = new ImageView[idsXing.length];
            for (int i = 0; i < idsXing.length; i++) {
                holder.ivXing[i] = (ImageView) convertView
                        .findViewById(idsXing[i]);
            }
            holder.tVcategories = (TextView) convertView
                    .findViewById(R.id.tv_biaoti);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_xingming);
            holder.tvShoulishu = (TextView) convertView
                    .findViewById(R.id.tv_shoulishu);
            holder.tvJiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.tvUnits = (TextView) convertView.findViewById(R.id.tv_units);

            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.layout_root = (RelativeLayout) convertView.findViewById(R.id.layout_root);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder);
        return convertView;
    }


    /**
     * 设置数据
     *
     * @param position 位置
     * @param holder   holder
     */
    private void setView(int position, ViewHolder holder) {
        ItemShouyeBottom item = mDataList.get(position);
        setViewOther(holder, item);
    }

    /**
     * Writes every text of a row that may be recycled. Example: 12 orders, price 30 and unit 次
     * give 12单, 30 and 元/次.
     */
    private void setViewOther(final ViewHolder holder, ItemShouyeBottom item) {
        holder.tVcategories.setText(item.getCategories());// 标题
        holder.tvName.setText(item.getName() + " - ");// 用户名
        holder.tvShoulishu.setText(item.getCount_orders() + "单");// 售出数量
        holder.tvJiage.setText("" + item.getPrice());
        holder.tvUnits.setText("元/" + item.getUnit());// 以什么为单位 例如元/次
        // 星
        int xing = item.getStar();
        // Each of the five stars gets an image on every bind, so a recycled row resets fully. A
        // rating of 3 lights indices 0 to 2 and leaves 3 and 4 off; 0 or less turns all of them
        // off, and 5 or more lights all of them.
        for (int i = 0; i < idsXing.length; i++) {
            if (i < xing) {
                holder.ivXing[i].setImageResource(R.drawable.img_xing1);
            } else {
                holder.ivXing[i].setImageResource(R.drawable.img_xing_off);
            }
        }

        // If getCover throws, the trace is printed and url stays empty, so the load below requests
        // only the size suffix.
        String url = "";
        try {
            url = item.getCover();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.contains("/video/")) //判断是否为视频（如果是视频，图片链接后面加了 .jpg）
            url = url + ".jpg";
        // onLoadingStarted shows defaultBg on the gray background at once, so a recycled row does
        // not show its previous cover while loading. Failure and cancel restore the same state,
        // and only success shows the bitmap on a transparent background.
        ImageLoadingListener imageLoadingListenerBg = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
                holder.ivLeft.setImageBitmap(defaultBg);
                holder.ivLeft.setBackgroundColor(colorDefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.ivLeft.setImageBitmap(defaultBg);
                holder.ivLeft.setBackgroundColor(colorDefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.ivLeft.setImageBitmap(bitmap);
                holder.ivLeft.setBackgroundColor(colorTran);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.ivLeft.setImageBitmap(defaultBg);
                holder.ivLeft.setBackgroundColor(colorDefault);
            }
        };
        // The suffix is SizeUtils.dpToPx of width / 4 and of height / 4. With 1020 × 765 these are
        // dpToPx(255) and dpToPx(191), since integer division truncates 191.25.
        imageLoader.displayImage(url + "/" + SizeUtils.dpToPx(width / 4) + "/" + SizeUtils.dpToPx(height / 4), holder.ivLeft, ImageHelper.options, imageLoadingListenerBg);

        // 通过type_id来判断该图片类型
        switch (item.getType_id()) {
            // Type ids other than 1 and 2 match no case and leave the icon and label from the
            // recycled row's last item.
            case 1:
                holder.img_type.setImageResource(R.drawable.type_3_1);
                holder.tv_type.setText("上门");
                break;
            case 2:
                holder.img_type.setImageResource(R.drawable.type_3_2);
                holder.tv_type.setText("定点");
                break;
        }

        // The cast requires layout_root's parent in item_service_list to be a LinearLayout. The
        // params are then changed in place to the precomputed width and height, e.g. 1020 × 765.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout_root.getLayoutParams();
        params.width = width;
        params.height = height;

        // Setting the params again makes the view request a layout; changing the fields alone
        // would not remeasure it.
        holder.layout_root.setLayoutParams(params);


        // The avatar shows defaultAvatar from the start of a load and again after failure or
        // cancel; only a successfully loaded bitmap replaces it.
        ImageLoadingListener imageLoadingListenerAvatar = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                holder.img_avatar.setImageBitmap(defaultAvatar);
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                holder.img_avatar.setImageBitmap(defaultAvatar);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.img_avatar.setImageBitmap(bitmap);
            }


            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                holder.img_avatar.setImageBitmap(defaultAvatar);
            }
        };
        // The avatar size suffix is a fixed SizeUtils.dpToPx(40) for both parts.
        imageLoader.displayImage(item.getAvatar() + "/" + SizeUtils.dpToPx(40) + "/" + SizeUtils.dpToPx(40), holder.img_avatar, ImageHelper.options, imageLoadingListenerAvatar);
    }


    /**
     * Alternative binding with a different layout of the same data. The name line joins the name,
     * two spaces, the order count and the unit, and price and unit share one text. Stars beyond
     * the rating are hidden with GONE instead of showing an off image. The cover goes to ivCover
     * with this adapter's options and a progress bar, and the avatar goes to ivLeft through
     * ImageHelper.display.
     */
    private void setViewFirst(ViewHolder holder, ItemShouyeBottom item) {
        holder.tVcategories.setText(item.getCategories());// 标题
        holder.tvName.setText(item.getName() + "  " + item.getCount_orders()
                + item.getUnit());// 用户名
        holder.tvJiage.setText(item.getPrice() + "元/" + item.getUnit());// 价格
        // 星
        int xing = item.getStar();
        for (int i = 0; i < idsXing.length; i++) {
            if (i < xing) {
                holder.ivXing[i].setVisibility(View.VISIBLE);
            } else {
                holder.ivXing[i].setVisibility(View.GONE);
            }
        }
        imageLoader.displayImage(item.getCover(), holder.ivCover, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Progress restarts at 0 and the bar becomes visible whenever a cover load
                        // begins; completion or failure hides it.
                        holder.progressBar.setProgress(0);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {
                        // 100.0f makes the division float, so 50 of 200 rounds to 25 instead of
                        // integer division giving 0.
                        holder.progressBar.setProgress(Math
                                .round(100.0f * current / total));
                    }
                });

        ImageHelper.display(item.getAvatar(), holder.ivLeft, ImageHelper.options);
    }

    /**
     * Holds the views found once in getView; ivXing follows the order of idsXing.
     */
    class ViewHolder {
        ImageView ivLeft;
        ImageView[] ivXing;
        TextView tVcategories;
        TextView tvName;
        TextView tvShoulishu;
        TextView tvJiage;
        TextView tvUnits;
        ProgressBar progressBar;
        ImageView ivCover;
        ImageView img_type, img_avatar;
        TextView tv_type;

        RelativeLayout layout_root;
    }
}

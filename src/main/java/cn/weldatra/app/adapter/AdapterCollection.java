/*
 * Renders Collection items as service cards sized from the screen width. Each card shows a cover
 * image, the first category, a name, an order count, a star rating, a type badge and an avatar.
 * The constructor measures the display once and fixes the card width and height that setView
 * applies to every row. getView recycles rows through ViewHolder. setView loads both images
 * through the shared Universal Image Loader instance and updates the views from listener
 * callbacks.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.Collection;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterCollection extends BaseAdapter {

    private List<Collection> data;
    private Context context;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Images are cached in memory and on disk, rotated per EXIF data, and decoded as RGB_565, two
     * bytes per pixel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    private int colorTran;
    private int colorDefault;
    private Bitmap defaultAvatar;
    private Bitmap defaultBg;
    private int width;
    private int height;

    /**
     * The context must be an Activity, since the window manager is reached through a cast.
     * Example: a screen 1080 px wide and a margin converting to 60 px give cards 1020 px wide and
     * 765 px high.
     */
    @SuppressLint("NewApi")
    public AdapterCollection(Context context, List<Collection> data) {
        this.context = context;
        this.data = data;
        this.colorTran = context.getResources().getColor(R.color.transparent);
        this.colorDefault = context.getResources().getColor(R.color.gray_bg);
        this.defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_default);
        this.defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        this.width = point.x - SizeUtils.dpToPx(Constants.marginFuwu);
        this.height = width * 3 / 4;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_service_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setView(i, holder);
        return view;
    }

    private void setView(int position, final ViewHolder holder) {
        // The first product only decides the type badge; a failure getting it leaves pro null and
        // the badge untouched.
        Collection item = data.get(position);
        Product pro = null;
        try {
            pro = item.getProduct().get(0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Requires at least one category; only the first is shown.
        holder.tVcategories.setText(item.getCategories().get(0).getName());
        holder.tvName.setText(item.getName() + " - ");
        holder.tvShoulishu.setText(item.getCount_orders() + "单");

        int xing = item.getStar();
        // Lights as many of the five icons as getStar() returns. A star of 3 lights icons 0-2 and
        // turns off 3 and 4; values above 5 light all five, and zero or less light none.
        for (int i = 0; i < idsXing.length; i++) {
            if (i < xing) {
                holder.ivXing[i].setImageResource(R.drawable.img_xing1);
            } else {
                holder.ivXing[i].setImageResource(R.drawable.img_xing_off);
            }
        }

        String url = "";
        try {
            url = item.getCover();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A video cover gets .jpg appended, so .../video/abc becomes .../video/abc.jpg, before the
        // size segments are added.
        if (url.contains("/video/")) {
            url += ".jpg";
        }

        // The cover stays invisible until its bitmap arrives, and again after a failure or cancel,
        // so a recycled row does not show another item's cover meanwhile.
        ImageLoadingListener imageLoadingListenerBg = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.ivLeft.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.ivLeft.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.ivLeft.setImageBitmap(bitmap);
                holder.ivLeft.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.ivLeft.setVisibility(View.INVISIBLE);
            }
        };
        // The request path appends width/4 and height/4 as two extra segments, each passed through
        // dpToPx; for a card 1020 by 765 that is dpToPx(255) and dpToPx(191).
        imageLoader.displayImage(url + "/" + SizeUtils.dpToPx(width / 4) + "/" + SizeUtils.dpToPx(height / 4), holder.ivLeft, options, imageLoadingListenerBg);

        //设置type
        if (pro != null) {
            // Types 1 and 2 set both the icon and the label; any other value leaves the recycled
            // row's previous badge in place.
            switch (pro.getType_id()) {
                case 1:
                    holder.img_type.setImageResource(R.drawable.type_3_1);
                    holder.tv_type.setText("上门");
                    break;
                case 2:
                    holder.img_type.setImageResource(R.drawable.type_3_2);
                    holder.tv_type.setText("定点");
                    break;
            }
        }

        // The cast requires the root's layout params to be LinearLayout.LayoutParams, which means
        // a LinearLayout parent in the item layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout_root.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.layout_root.setLayoutParams(params);

        //设置头像
        ImageLoadingListener imageLoadingListenerAvatar = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.img_avatar.setImageBitmap(defaultAvatar);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.img_avatar.setImageBitmap(defaultAvatar);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.img_avatar.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.img_avatar.setImageBitmap(defaultAvatar);
            }
        };

        // Loads the avatar at 40 dp square; the default avatar bitmap covers the wait, a failure
        // and a cancel.
        imageLoader.displayImage(item.getAvatar() + "/" + SizeUtils.dpToPx(40) + "/" + SizeUtils.dpToPx(40), holder.img_avatar, options, imageLoadingListenerAvatar);

    }

    /**
     * Caches the row views once per inflated layout; the star icons are found through idsXing.
     */
    private class ViewHolder {
        RelativeLayout layout_root;
        ImageView ivLeft;
        ImageView img_type;
        TextView tv_type;
        TextView tVcategories;// 标题，取第一个分类
        TextView tvName;// 老师名字
        ImageView[] ivXing;
        TextView tvShoulishu;//已售出
        TextView tvJiage;//价格
        TextView tvUnits;//单位
        ImageView ivCover;
        ProgressBar progressBar;
        ImageView img_avatar;

        ViewHolder(View view) {
            ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            img_type = (ImageView) view.findViewById(R.id.img_type);
            img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            ivXing = new ImageView[idsXing.length];
            for (int i = 0; i < idsXing.length; i++) {
                ivXing[i] = (ImageView) view.findViewById(idsXing[i]);
            }
            tVcategories = (TextView) view.findViewById(R.id.tv_biaoti);
            tvName = (TextView) view.findViewById(R.id.tv_xingming);
            tvShoulishu = (TextView) view.findViewById(R.id.tv_shoulishu);
            tvJiage = (TextView) view.findViewById(R.id.tv_jiage);
            tvUnits = (TextView) view.findViewById(R.id.tv_units);

            tv_type = (TextView) view.findViewById(R.id.tv_type);
            layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        }
    }

    /**
     * Star view ids in fill order; the array's length fixes how many stars setView and ViewHolder
     * handle.
     */
    private int[] idsXing = {
            R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2,
            R.id.iv_xing_3, R.id.iv_xing_4,};

}

/*
 * Feeds a ListView with one row per Shop, showing name, occupation, price, service and visit
 * counts, a certification icon and a rounded avatar. getView inflates item_shop_list only when no
 * recycled row is available and keeps a ButterKnife-bound ViewHolder in the row's tag. setView
 * then looks up the Shop by position, and setViewOther writes the row's texts, icon and avatar.
 * Avatars come from the shared ImageLoader with a size suffix computed from the width worked out
 * in the constructor, so the adapter must be built with an Activity context.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterShopList extends BaseAdapter {
    private LayoutInflater infater;
    private Context context;
    private Bitmap defaultAvatar, defaultBg;
    private int colorDefault, colorTran;
    private List<Shop> mDataList;
    private int[] idsXing = {R.id.iv_xing_0, R.id.iv_xing_1,
            R.id.iv_xing_2, R.id.iv_xing_3, R.id.iv_xing_4};
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * icon_default is shown while loading, on failure and for an empty URI; RGB_565 uses half the
     * memory of ARGB_8888 but drops alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.icon_default)
            .showImageOnFail(R.drawable.icon_default)
            .showImageOnLoading(R.drawable.icon_default)
            .build();
    private int width;
    private int height;

    /**
     * The context is cast to Activity to read the display size, so any other Context throws
     * ClassCastException. Example: a 1080 px screen with a 60 px margin gives width 1020 and
     * height 1020 * 3 / 4 = 765, with integer division truncating.
     */
    @SuppressLint("NewApi")
    public AdapterShopList(Context context, List<Shop> mDataList) {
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
        // A null list counts as empty, so the ListView draws no rows.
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
        // Starts GukeDetail with no extras, so the opened screen receives nothing about the row.
        Intent intent = new Intent(context, GukeDetail.class);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and a new
        // holder is bound; otherwise the holder stored in the tag is reused, and no view lookups
        // repeat while scrolling.
        if (convertView == null) {
            convertView = infater.inflate(R.layout.item_shop_list, null);
            holder = new ViewHolder(convertView);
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
        Shop item = mDataList.get(position);
        setViewOther(holder, item);
    }


    private void setViewOther(ViewHolder holder, Shop item) {
        holder.tv_shop_name.setText(item.getName()); // 设置商家名称

        String occupation = item.getOccupation();
        // A null or empty occupation shows a placeholder in color_cc, and a real value uses
        // color_99. Both branches set the colour, so a recycled row never keeps the previous one.
        if (occupation == null || occupation.equals("")) {
            holder.tv_occupation.setText("暂未填写职业名称");
            holder.tv_occupation.setTextColor(context.getResources().getColor(R.color.color_cc));
        } else {
            holder.tv_occupation.setText(item.getOccupation());
            holder.tv_occupation.setTextColor(context.getResources().getColor(R.color.color_99));
        }

        int price = item.getPrice();
        // Zero means there is no service and shows 暂无服务; any other price gets the yuan sign
        // prefixed, e.g. 88 becomes ¥88.
        String priceContent = price == 0 ? "暂无服务" : "¥" + price;
        holder.tv_price.setText(priceContent); // 可预约服务
        holder.tv_count_products.setText(item.getCount_products() + "项服务"); // 商家服务项数
        holder.tv_count_visits.setText(item.getCount_visits() + "人看过"); // 看过多少人

        String url = item.getAvatar();
        // Only onLoadingComplete acts: it puts a corner-rounded copy (radius 10) of the loaded
        // bitmap into iv_avater. The other callbacks leave the placeholders from options in place.
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Bitmap avatarBitmap = BitmapUtils.getRadiusBitmap(bitmap, 10);
                holder.iv_avater.setImageBitmap(avatarBitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };

        // With an empty URL no load is started, and the row shows the default avatar instead.
        if (!url.isEmpty()) {
            System.out.println("url=" + url);
            // The size suffix repeats SizeUtils.dpToPx(width / 4) for a square image; with width
            // 1020 both parts are dpToPx(255).
            imageLoader.displayImage(url + "/" + SizeUtils.dpToPx(width / 4) + "/" + SizeUtils.dpToPx(width / 4), holder.iv_avater, options, imageLoadingListener);
        } else {
            // Cancelling first stops a load that was started for this recycled view's earlier row
            // from finishing later and replacing the default avatar.
            imageLoader.cancelDisplayTask(holder.iv_avater);
            holder.iv_avater.setImageBitmap(defaultAvatar);
        }
        // Only types 1 and 2 set an icon; any other value leaves whatever icon the recycled view
        // last showed.
        switch (item.getType()) {
            case 1:
                holder.iv_shop_type.setImageResource(R.drawable.icon_cert_company); // 企业认证
                break;
            case 2:
                holder.iv_shop_type.setImageResource(R.drawable.icon_cert_person); // 个人认证
                break;
        }

    }


    class ViewHolder {
        @InjectView(R.id.iv_avater)
        ImageView iv_avater;
        @InjectView(R.id.iv_shop_type)
        ImageView iv_shop_type;
        @InjectView(R.id.tv_shop_name)
        TextView tv_shop_name;
        @InjectView(R.id.tv_count_products)
        TextView tv_count_products;
        @InjectView(R.id.tv_count_visits)
        TextView tv_count_visits;
        @InjectView(R.id.tv_price)
        TextView tv_price;
        @InjectView(R.id.tv_occupation)
        TextView tv_occupation;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

    }
}

/*
 * Feeds a list where each row shows up to two collected services side by side. getView reuses a
 * row holding two cell layouts, and setViewServiceOther fills or hides each cell from the row's
 * ServiceOther pair. setViewService then writes the visit count, name, price, type icon and cover
 * into a cell. The cover size comes from the screen width, measured once in the constructor, and
 * the shared options give every cover request memory and disk caching with RGB_565 decoding.
 * Tapping a filled cell opens ActivityServiceDetail with that service's id.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterCollectionServiceList extends BaseAdapter {
    private LayoutInflater infater;
    private Context context;
    private List<ServiceOther> mDataList;
    private int width, height;
    private int colorTran, colorDefault;
    private Bitmap defaultAvatar;
    private Bitmap defaultBg;
    private int[] idsXing = new int[]{R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2,
            R.id.iv_xing_3, R.id.iv_xing_4};

    /**
     * The context must be an Activity, because the screen size is read through its window manager;
     * any other Context throws ClassCastException here. The default bitmaps and colors are decoded
     * once and kept for the adapter's life.
     */
    @SuppressLint("NewApi")
    public AdapterCollectionServiceList(Context context, List<ServiceOther> mDataList) {
        infater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
        colorTran = context.getResources().getColor(R.color.transparent);
        colorDefault = context.getResources().getColor(R.color.gray_bg);
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_default);
        defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        // Cell width is half of the screen width after three 11dp gaps are taken off. For example,
        // on a 1080px screen where 11dp is 33px, (1080 - 99) / 2 = 490, and height = 490 * 3 / 4 =
        // 367 after integer division.
        width = (point.x - SizeUtils.dpToPx(11) * 3) / 2;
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

    private void doClickTouxiang(){
        Intent intent = new Intent(context, GukeDetail.class);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, and its holder is kept as the tag
        // so later binds skip the lookups.
        if (convertView == null) {
            convertView = infater.inflate(R.layout.item_service_list_layout, null);
            ViewHolderServiceOther other_holder = new ViewHolderServiceOther(convertView);
            convertView.setTag(other_holder);
        }

        ViewHolderServiceOther other_holder = (ViewHolderServiceOther) convertView.getTag();
        setViewServiceOther(position, other_holder);
        return convertView;
    }

    /**
     * The cover is first requested by its plain URL. If the URL is not empty, it is requested
     * again with the cell width appended twice as path segments (e.g. cover + "/490/490"), and
     * that request goes through the rounding listener.
     */
    private void setViewService(final ServiceDetail temp, final ViewHolder holder){
        holder.tv_count_visits.setText(temp.getCount_visits() + "人看过");//浏览数
        holder.tv_service_name.setText(temp.getName());//服务名
        holder.tv_service_price.setText("¥" + temp.getPrice());//服务价格
        String url = temp.getCover();
        // Only type ids "1" and "2" set an icon; any other id leaves whatever image the recycled
        // cell showed before.
        if(temp.getType_id().equals("1")){
            holder.img_mode.setImageResource(R.drawable.icon_type_1);
        }else if(temp.getType_id().equals("2")){
            holder.img_mode.setImageResource(R.drawable.icon_type_2);
        }
        ImageLoader.getInstance().displayImage(temp.getCover(), holder.iv_cover, options);
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Passes the loaded bitmap through BitmapUtils.getRadiusBitmap with 10 and shows
                // the returned bitmap in the cover view.
                bitmap = BitmapUtils.getRadiusBitmap(bitmap, 10);
                holder.iv_cover.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };

        if (!url.isEmpty())
            ImageLoader.getInstance().displayImage(url + "/" + width + "/" + width, holder.iv_cover, options, imageLoadingListener);
    }
    /**
     * A cell is shown only when its ServiceDetail has a non-empty id. A single empty cell becomes
     * INVISIBLE, so it keeps its space and the filled cell stays in place; when both are empty the
     * row collapses to GONE. Click listeners are set on every bind, so a reused visible cell opens
     * the service it now shows.
     */
    private void setViewServiceOther(final int position, ViewHolderServiceOther holder){
        ServiceOther temp = mDataList.get(position);
        final ServiceDetail detail_1 = temp.getDetail_1();
        final ServiceDetail detail_2 = temp.getDetail_2();
        if (!TextUtils.isEmpty(detail_1.getId())) {
            holder.layout_content_1.setVisibility(View.VISIBLE);
            setOtherData(holder.layout_content_1, detail_1);
            holder.layout_content_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToOtherService(detail_1);
                }
            });
        } else {
            holder.layout_content_1.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(detail_2.getId())) {
            holder.layout_content_2.setVisibility(View.VISIBLE);
            setOtherData(holder.layout_content_2, detail_2);
            holder.layout_content_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToOtherService(detail_2);
                }
            });
        } else {
            holder.layout_content_2.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(detail_1.getId()) && TextUtils.isEmpty(detail_2.getId())){
            holder.layout_content_1.setVisibility(View.GONE);
            holder.layout_content_2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh holder over the cell on every bind, which also resizes the cover before the
     * data is written.
     */
    private void setOtherData(LinearLayout layout, final ServiceDetail temp) {
        ViewHolder holder = new ViewHolder(layout);
        setViewService(temp, holder);
    }
    /**
     * This is reached only for cells with a non-empty id, but a non-numeric id still throws
     * NumberFormatException here.
     */
    private void jumpToOtherService(ServiceDetail temp) {
        Intent intent = new Intent(context, ActivityServiceDetail.class);
        intent.putExtra("id", Integer.parseInt(temp.getId()));
        context.startActivity(intent);
    }
    private class ViewHolder {
        ImageView iv_cover;

        TextView tv_count_visits, tv_service_name, tv_service_price;
        ImageView[] ivXing;
        ImageView img_mode;
        LinearLayout layout_bg, layout_content_1, layout_content_2;
        RelativeLayout layout_root;

        public ViewHolder(View view) {
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            img_mode = (ImageView) view.findViewById(R.id.img_mode);
            ivXing = new ImageView[idsXing.length];
            for (int i = 0; i < idsXing.length; i++) {
                ivXing[i] = (ImageView) view.findViewById(idsXing[i]);
            }
            tv_count_visits = (TextView) view.findViewById(R.id.tv_count_visits);
            tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
            tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);
            // The cover's layout params are cast to FrameLayout.LayoutParams, so its parent must
            // be a FrameLayout; setting both sides to width makes the cover square.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_cover.getLayoutParams();
            params.width = width;
            params.height = width;
            iv_cover.setLayoutParams(params);
        }
    }
    /**
     * Holds only the two cell containers of a row; the cells' inner views are looked up again on
     * each bind in setOtherData.
     */
    private class ViewHolderServiceOther {
        LinearLayout layout_content_1, layout_content_2;
        ViewHolderServiceOther(View view) {
            layout_content_1 = (LinearLayout) view.findViewById(R.id.layout_content_1);
            layout_content_2 = (LinearLayout) view.findViewById(R.id.layout_content_2);
        }
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built as an instance field before the constructor body runs, and shared by every cover
     * request.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}

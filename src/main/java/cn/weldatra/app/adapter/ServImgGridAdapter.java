/*
 * Backs a grid of service photos in which the last cell is an add button and the cells before it
 * show Item photos, with the first three labelled as covers. The add cell's measured width sets
 * itemGridWidth and itemGridHeight for every cell. Images load only once that size is known: local
 * files go through a per-path bitmap cache, and remote ones go through ImageLoaderService with a
 * zoom URL of that size. Add and delete taps are posted to the activity's handler, while delItem
 * and clearData remove items from the list and the cache. Progress codes sent through showPercent
 * update a cell's percent label on the handler's thread.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceEdit2;
import cn.weldatra.app.choosephotos.photo.Item;
import cn.weldatra.app.choosephotos.util.PictureManageUtil;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.ImageLoaderService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServImgGridAdapter extends BaseAdapter{

    private static final int type_normal = 0;
    private static final int type_add = 1;

    /**
     * The list passed in, not a copy, so delItem and clearData shrink the caller's list as well.
     */
    private List<Item> fileData;
    private Context context;
    private LayoutInflater inflater;
    public Handler mActivityHandler;

    public ServImgGridAdapter(Context context, List<Item> fileData,
            Handler hanlder) {
        this.fileData = fileData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        mActivityHandler = hanlder;

    }

    @Override
    public int getCount() {
        // One extra cell for the add button, which is always last; an empty list shows it alone.
        return fileData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return fileData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ViewHolder holder;
        // A recycled view has the same type as this position, so its tag holds a holder of the
        // matching kind.
        if (convertView == null) {
            holder = new ViewHolder();
             switch (type) {
             case type_normal:
                 convertView = inflater.inflate(R.layout.item_serv_img, parent,
                         false);
                holder.v_0 = convertView.findViewById(R.id.v_0);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_gv_item);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageplay = (ImageView) convertView
                        .findViewById(R.id.iv_play);
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.pb_gv_item);
                // The progress bar starts hidden, and setView never changes it.
                holder.progressBar.setVisibility(View.GONE);
                    holder.tv_cover_name = (TextView) convertView
                            .findViewById(R.id.tv_cover_name);
                    holder.layout_cover_tip = (LinearLayout) convertView
                            .findViewById(R.id.layout_cover_tip);
                holder.tvPercent = (TextView) convertView
                        .findViewById(R.id.tv_percent);
                holder.layout_del = convertView.findViewById(R.id.layout_del);
                convertView.setTag(holder);
                 break;
             case type_add:
                 convertView = inflater
                         .inflate(R.layout.item_serv_add, parent, false);
                holder.v_0 = convertView.findViewById(R.id.v_0);
                 final ViewHolder finalHolder = holder;
                 // The add cell's measured width sets the size of every grid cell
                 holder.v_0.getViewTreeObserver().addOnGlobalLayoutListener(
                         new ViewTreeObserver.OnGlobalLayoutListener() {

                             @Override
                             public void onGlobalLayout() {
                                 int width = finalHolder.v_0.getWidth();
                                 // Refreshing only when the width changes stops a loop, since
                                 // notifyDataSetChanged lays the grid out again and fires this
                                 // listener once more. Height keeps a 270 to 202 ratio, so a width
                                 // of 540 gives a height of 404.
                                 if (itemGridWidth != width) {
                                     itemGridWidth = width;
                                     itemGridHeight = (int) (width * 202.0 / 270.0);
                                     notifyDataSetChanged();
                                 }
                             }
                         });
                 holder.addImageView = (ImageView) convertView
                         .findViewById(R.id.imageview);
                convertView.setTag(holder);
                 break;

             }
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
        // Grid position and data index are the same here, because the add cell comes last.
        setView(position, holder, type == type_normal);
        return convertView;
    }

    /**
     * Maps a data index to its holder for progress labels; an entry is put on each bind of an
     * image cell.
     */
    private Map<Integer, ViewHolder> hmTv = new HashMap<Integer, ViewHolder>();
    /**
     * Stays -1 until the add cell has been laid out; setView skips image loading while it is -1.
     */
    private int itemGridHeight = -1;
    private int itemGridWidth = -1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add cell; with two items, position 2 is the add cell.
        if (position == getCount() - 1) {
            return type_add;
        } else {
            return type_normal;
        }
    }

    private void setView(final int position, final ViewHolder holder,
            boolean isNormal) {
        // Applies the shared height to the cell; before the first layout it is -1, the value of
        // MATCH_PARENT.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.v_0.getLayoutParams();
        params.height = itemGridHeight;
        if (!isNormal) {
            holder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard before the activity handles WHAT_SHOW_POP.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mActivityHandler.sendEmptyMessage(ActivityServiceEdit2.WHAT_SHOW_POP);
                }
            });
        } else {
            // The first three items show the cover tip and a cover label numbered 1 to 3.
            if (position == 0 || position == 1 || position == 2) {
            holder.layout_cover_tip.setVisibility(View.VISIBLE);
                holder.tv_cover_name.setText("封面" + (position + 1));
                holder.tv_cover_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_cover_name.setVisibility(View.GONE);
            }
             hmTv.put(position, holder);
            holder.layout_del.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Delete only posts ACTION_ITEM_DEL with the data index in arg1. The adapter's
                     // list is not changed here.
                     Message msg = Message.obtain();
                     msg.what = ActivityServiceEdit2.ACTION_ITEM_DEL;
                     msg.arg1 = position;
                     mActivityHandler.sendMessage(msg);
                 }
             });
            final Item item = fileData.get(position);
            // Images wait for the measured size, so thumbnails are decoded or requested at the
            // cell's real dimensions.
            if (itemGridHeight != -1) {
                if (item.isLocal()) {
                    String photoPath = item.getPhotoPath();
                    // A local photo is decoded once per path at the cell size, then reused from
                    // cacheBms on later binds such as scrolls or refreshes.
                    if (null == cacheBms.get(photoPath)) {
                        Bitmap bitmap = PictureManageUtil.getMicroImage(
                                photoPath, itemGridWidth, itemGridHeight);
                        holder.imageView.setImageBitmap(bitmap);
                        cacheBms.put(photoPath, bitmap);
                     } else {
                        holder.imageView.setImageBitmap(cacheBms.get(photoPath));
                     }
                } else {
                // Remote photos are requested through a zoom URL built from the cell width, the
                // cell height and the path.
                ImageLoaderService.display(BaseUtils.getPhotoZoomUrl(
                        itemGridWidth, itemGridHeight, item.getPhotoPath()),
                                    holder.imageView);
                }
            }
        }
    }

    /**
     * Removes the item and its cached bitmap, then asks the VM to run garbage collection. It does
     * not call notifyDataSetChanged, so the caller must refresh the grid afterwards.
     */
    public void delItem(int position) {
        Item itemDel = fileData.remove(position);
        cacheBms.remove(itemDel.getPhotoPath());
        System.gc();
    }

    /**
     * Deletes from the front until the list is empty, so each cached bitmap is dropped too.
     */
    public void clearData() {
        while (fileData.size() > 0) {
            delItem(0);
        }
    }

     /**
      * Child views of one cell: an add cell fills v_0 and addImageView, and an image cell fills
      * v_0 and the rest.
      */
     static class ViewHolder {
        View v_0, layout_del;
        ImageView addImageView;
        TextView tv_cover_name;
        ImageView imageView, imageplay;
        ProgressBar progressBar;
        TextView tvPercent;
        LinearLayout layout_cover_tip;
     }

     /**
      * Queues the encoded value so the label is updated on the thread that created the adapter.
      */
     public void showPercent(int percent) {
         handlerPercent.sendEmptyMessage(percent);
     }

     /**
      * Decoded local bitmaps keyed by photo path; entries leave only through delItem.
      */
     private Map<String, Bitmap> cacheBms = new HashMap<String, Bitmap>();
     // msg.what encodes position * 1000 + percent; a percent of -1 hides the label
     private Handler handlerPercent = new Handler() {
         public void handleMessage(android.os.Message msg) {
                 // Integer division splits the code, so 1012 gives position 1 and percent 12.
                 int position = msg.what / 1000;
                 ViewHolder holder = hmTv.get(position);
                 if (null != holder) {
                     TextView tvPercent = holder.tvPercent;
                     if (null != tvPercent) {
                             int percent = msg.what % 1000;
                         if (-1 == percent) {
                             tvPercent.setVisibility(View.GONE);
                         } else {
                             tvPercent.setVisibility(View.VISIBLE);
                             tvPercent.setText(percent + "%");
                             // Progress for item 0 also refreshes the grid, at most once per 800
                             // ms; the first such update always refreshes, since currentTime
                             // starts at 0.
                             if (position == 0) {
                                 long nowTime = System.currentTimeMillis();
                                 if (nowTime - currentTime > 800) {
                                     currentTime = nowTime;
                                     notifyDataSetChanged();
                                 }
                             }
                         }
                     }
                 }
         }

         ;

         private int percent;
         private long currentTime;
         public TextView tvPercent;

     };

}

/*
 * Shows the current user's topics as list rows, each with a photo thumbnail and photo count, a
 * badge marker and the text body. getView recycles row views through a ViewHolder stored as each
 * row's tag, then hands the holder to setView. setView reads the Topic at that position and sets
 * the visibility and content of each view. The adapter keeps the list reference it was given, not
 * a copy.
 */
package cn.weldatra.app.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.util.BaseUtils;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 我的说说列表适配器
 */
public class TopicMineListAdapter extends BaseAdapter {

    private Context context;
    /**
     * A null list shows as zero rows through getCount.
     */
    private List<Topic> data;

    public TopicMineListAdapter(Context context, List<Topic> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Topic getItem(int position) {
        // Expects a position in 0..getCount()-1 and indexes the list directly.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated without a parent, gets its holder as its tag and is scaled once
        // by AutoUtils. A recycled row already carries both, so only its holder is fetched.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic_mine_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records on the holder which position it currently shows, separate from the View's tag,
        // which holds the holder itself.
        holder.setTag(position);
        setView(position, holder);
        return convertView;
    }

    /**
     * 处理 convertView 数据填充
     */

    private void setView(int position, ViewHolder holder) {

        Topic temp = getItem(position);
        int count_photos = temp.getCount_photos();
        int badge = temp.getBadge();

        // Each branch sets visibility both ways because a recycled row still shows whatever the
        // previous item made visible. Zero photos hides the whole photo area; otherwise the first
        // photo is loaded.
        if (count_photos == 0) {
            holder.layout_photo.setVisibility(View.GONE);
        } else {
            holder.layout_photo.setVisibility(View.VISIBLE);

            // Loads the first photo's URL after passing it through BaseUtils.getPhotoZoomUrl,
            // resized to 240 by 240 pixels, with the default icon shown while loading and on
            // error. The tag lets Picasso pause or cancel this list's loads as a group.
            Picasso.with(context)
                    .load(BaseUtils.getPhotoZoomUrl(temp.getPhotos().get(0).getUrl()))
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .resize(240,240)
                    .tag(BaseInfo.PICASSO_TAG_TOPIC_MINE)
                    .into(holder.img_photo);
            // The count label shows only for two or more photos. For 3 photos, the text "3" is
            // passed into the count_photos string resource.
            if (count_photos == 1) {
                holder.tv_count_photos.setVisibility(View.GONE);
            } else {
                holder.tv_count_photos.setVisibility(View.VISIBLE);
                holder.tv_count_photos.setText(context.getString(R.string.count_photos, "" + count_photos));
            }
        }

        if (badge == 0) {
            holder.layout_point.setVisibility(View.GONE);
        } else {
            holder.layout_point.setVisibility(View.VISIBLE);
        }

        String content = temp.getBody();
        if (TextUtils.isEmpty(content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        // The text is set even when empty, so a recycled row does not keep an old body.
        holder.tv_content.setText(content);
    }

    public class ViewHolder {
        @InjectView(R.id.layout_photo)
        public View layout_photo;
        @InjectView(R.id.layout_point)
        public View layout_point;
        @InjectView(R.id.img_photo)
        public ImageView img_photo;
        @InjectView(R.id.tv_count_photos)
        public TextView tv_count_photos;
        @InjectView(R.id.tv_content)
        public TextView tv_content;
        private Object tag;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}

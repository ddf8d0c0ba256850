package cn.weldatra.app.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.topic.activity.TopicListActivity;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.topic.data.TopicMine;
import cn.weldatra.app.view.LinearListView;

import java.util.List;

/**
 * 我的说说: one row per date, holding that day's topics (drawn by TopicMineListAdapter). Tapping a
 * topic opens its detail for result (request 9), so a deletion there comes back to the screen.
 */
public class TopicMineAdapter extends BaseAdapter {

    /**
     * Request code TopicMineActivity matches when the detail reports a deleted topic.
     */
    private static final int REQUEST_TOPIC_DETAIL = 9;

    private Context context;
    private List<TopicMine> data;

    public TopicMineAdapter(Context context, List<TopicMine> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public TopicMine getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic_mine, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder);
        return convertView;
    }

    private void setView(int position, ViewHolder holder) {
        TopicMine temp = getItem(position);
        final List<Topic> feeds = temp.getFeeds();
        holder.tv_date.setText(temp.getDate());

        // A recycled row drops the previous day's topics before this day's are bound.
        // Its click listener must be set before the adapter, and each topic row's id is its index.
        holder.lv_feeds.removeAllViews();
        holder.lv_feeds.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTopicDetail(feeds.get(v.getId()));
            }
        });
        holder.lv_feeds.setAdapter(new TopicMineListAdapter(context, feeds));
    }

    private void doTopicDetail(Topic topic) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("feed_id", topic.getId());
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
    }

    public class ViewHolder {
        public TextView tv_date;
        public LinearListView lv_feeds;

        ViewHolder(View view) {
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            lv_feeds = (LinearListView) view.findViewById(R.id.lv_feeds);
        }
    }
}

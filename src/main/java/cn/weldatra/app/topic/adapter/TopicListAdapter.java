/*
 * Supplies a list widget with one row per Topic, filling each row from the topic's user, body,
 * photos, replies and like state, and forwarding taps to optional listeners. The constructor
 * derives the photo box sizes once from the screen width. getView inflates or reuses a row,
 * records the position in its holder, and runs setView, which binds the data and installs fresh
 * click handlers. All handlers except the delete button compare the holder's recorded position
 * with the one they were built for before acting. Like, unlike and delete send the topic id
 * through TopicApi and change the Topic object in place.
 */
package cn.weldatra.app.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.topic.api.TopicApi;
import cn.weldatra.app.topic.data.Reply;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.view.ExpandableTextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 话题列表适配器
 */
public class TopicListAdapter extends BaseAdapter {
    /**
     * WIDTH and HEIGHT only supply the 502:668 ratio that scales the long and wide single-photo
     * boxes; they are not pixel sizes.
     */
    private static final int WIDTH = 502;
    private static final int HEIGHT = 668;
    /**
     * A photo counts as long when its height exceeds 1.2 times its width, and as wide in the
     * mirrored case. For example, 1000x1300 is long because 1200 < 1300, while 1000x1100 falls
     * through to the square box.
     */
    private static final double LEVEL = 1.2;
    /**
     * The context must be a BaseActivity. It is cast to one in the constructor, in getView and in
     * several handlers, so any other context throws ClassCastException.
     */
    private Context context;
    private List<Topic> data;
    /**
     * This is the width of one cell when photos are laid out three across. It is passed as both
     * the cell width and the cell height to PhotoViewAdapter.
     */
    private int width;
    private int widthSingle;
    private int heightSingle;
    private int widthSingleLong;
    private int heightSingleLong;
    private int widthSingleWide;
    private int heightSingleWide;

    /**
     * Together with Topic.is_mine, this decides whether a row's delete button is shown. It is read
     * only while a row is being bound.
     */
    private boolean isCanDel;

    public TopicListAdapter(Context context, List<Topic> data) {
        this.context = context;
        this.data = data;

        // 左边距184 右边距34 中间两个空48
        int left = ((BaseActivity) context).getScreenWidth() - BaseUtils.getAutoSize(context, 184) - BaseUtils.getAutoSize(context, 34) - BaseUtils.getAutoSize(context, 48) * 2;

        // 计算三张图片下的每张图片的宽
        width = left / 3;

        // 计算单张图片的尺寸
        widthSingle = (int) ((width * 2 + BaseUtils.getAutoSize(context, 48)) * 0.9);
        // Worked example, assuming a 1080-pixel screen and getAutoSize returning its argument
        // unchanged: left = 1080-184-34-96 = 766, width = 255, and widthSingle = (510+48)*0.9 =
        // 502.2, truncated to 502.
        heightSingle = widthSingle;
        widthSingleLong = widthSingle;
        // The long box keeps the square width and grows taller by 668/502. With widthSingle 502,
        // that gives 502*668/502 = 668. The multiplication comes first, so integer division
        // truncates only once.
        heightSingleLong = widthSingleLong * HEIGHT / WIDTH;
        heightSingleWide = heightSingle;
        // The wide box mirrors the long one: it keeps the square height and takes the scaled value
        // as its width, so 502 high gives 668 wide.
        widthSingleWide = heightSingleWide * HEIGHT / WIDTH;

        Log.e("三张图片每张图片的宽", width + "");

        Log.e("单张图片的width(方图)", widthSingle + "");
        Log.e("单张图片的height(方图)", heightSingle + "");
        Log.e("单张图片的width(长图)", widthSingleLong + "");
        Log.e("单张图片的height(长图)", heightSingleLong + "");
        Log.e("单张图片的width(宽图)", widthSingleWide + "");
        Log.e("单张图片的height(宽图)", heightSingleWide + "");

        // A context that implements these interfaces is wired up automatically. The setters below
        // can still replace the listener later.
        if (context instanceof OnSelectListener) {
            selectListener = (OnSelectListener) context;
        }

        if (context instanceof OnRatingClickListener) {
            onRatingClickListener = (OnRatingClickListener) context;
        }

        // Deletion starts enabled, so own topics show a delete button unless setCanDel(false) is
        // called.
        setCanDel(true);
    }

    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelected(int position);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private OnAvatarClickListener onAvatarClickListener;

    public interface OnAvatarClickListener {
        void onAvatarClick(int position);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    private OnRatingClickListener onRatingClickListener;

    public interface OnRatingClickListener {
        void onRatingClick(int position);
    }

    public void setOnRatingClickListener(OnRatingClickListener onRatingClickListener) {
        this.onRatingClickListener = onRatingClickListener;
    }

    /**
     * The field shares its name with its interface type, which is why the setter assigns it
     * without this.
     */
    private OnDeleteClickListener OnDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        OnDeleteClickListener = onDeleteClickListener;
    }

    private OnReplyClickListener onReplyClickListener;

    public interface OnReplyClickListener {
        void onReplyClick(int position, Reply reply);
    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    private OnReplyLongClickListener onReplyLongClickListener;

    public interface OnReplyLongClickListener {
        void onReplyLongClick(int position, Reply reply);
    }

    public void setOnReplyLongClickListener(OnReplyLongClickListener onReplyLongClickListener) {
        this.onReplyLongClickListener = onReplyLongClickListener;
    }

    public boolean isCanDel() {
        return isCanDel;
    }

    /**
     * Rows already on screen change only when they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setCanDel(boolean isCanDel) {
        this.isCanDel = isCanDel;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Topic getItem(int position) {
        // There is no bounds check, so a position outside the list throws from List.get.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when topics are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating without a parent means the root's layout attributes are not applied from a
            // parent. AutoUtils.autoSize scales the new view once, and recycled rows keep that
            // scaling.
            convertView = View.inflate(context, R.layout.item_topic_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is the holder's own tag, separate from the view tag that stores the holder.
        // Handlers compare it with their captured position to ignore rows that have since been
        // rebound.
        holder.setTag(position);

        final ViewHolder holder1 = holder;

        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Activity.runOnUiThread runs the action at once when it is called on the UI
                // thread and posts it otherwise. getView therefore returns a bound row only in the
                // first case.
                setView(position, holder1);
            }
        });

        return convertView;
    }

    private void setView(final int position, final ViewHolder holder) {
        // The topic's user and body are dereferenced without checks, so a Topic with either one
        // null throws a NullPointerException here.
        final Topic temp = getItem(position);

        final UserInfo user = temp.getUser();
        List<MFile> photos = temp.getPhotos();
        List<Reply> replyList = temp.getReplies();

        // 昵称
        holder.tv_name.setText(user.getName());

        // The content view is reset to full width and wrapped height on every bind, so a recycled
        // row never keeps a size left from an earlier topic.
        ViewGroup.LayoutParams params = holder.tv_content.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.tv_content.setLayoutParams(params);

        // 内容
        String content = temp.getBody();
        holder.tv_content.setText(content);

        // The highlight runs from the first '#' to just after the last one. For "go #tag# now",
        // start is 3 and end is 8, covering "#tag#". With no '#', start becomes 0 and end is -1+1
        // = 0, an empty span. A single '#' highlights only that character.
        int start = content.indexOf("#");
        int end = content.lastIndexOf("#") + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(holder.tv_content.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.price));
        if (start == -1) start = 0;
        if (end == -1)end = 0;
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_content.setText(builder);

        // 时间
        holder.tv_time.setText(temp.getDatetime());

        // 地址
        holder.tv_address.setText(temp.getPlace());

        //认证
        if (user.isIs_shop()) {
            // The shop badge is shown or hidden on every bind, so recycled rows do not keep the
            // previous user's state.
            holder.layout_shop.setVisibility(View.VISIBLE);
        } else {
            holder.layout_shop.setVisibility(View.GONE);
        }

        // 头像
        Picasso.with(context).load(BaseUtils.getPhotoZoomUrl(user.getAvatar()))
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .resize(240, 240)
                .tag(BaseInfo.PICASSO_TAG_TOPIC_LIST)
                .into(holder.img_avatar);

        if (!BaseUtils.isEmptyList(photos)) {
            holder.layout_photo.setVisibility(View.VISIBLE);
            int size = photos.size();

            // Two or more photos use the grid with square width-by-width cells. The hidden single
            // image loses its click handler, so it cannot open an earlier topic's photo.
            if (size > 1) {
                Log.e("Photos", "GridView");
                // 有则显示九宫格
                holder.img_content.setVisibility(View.GONE);
                holder.img_content.setOnClickListener(null);
                holder.gv_photo.setVisibility(View.VISIBLE);
                // A new PhotoViewAdapter is created on each bind, holding this topic's photo list.
                holder.gv_photo.setAdapter(new PhotoViewAdapter(context, photos, width, width));
            } else {
                holder.img_content.setVisibility(View.VISIBLE);
                holder.gv_photo.setVisibility(View.GONE);

                // 显示单独一张
                MFile photo = photos.get(0);
                final String url = photo.getUrl();

                int width = photo.getWidth();
                int height = photo.getHeight();
                int ivWidth = 0, ivHeight = 0;

                // Photo sizes come from the MFile dimensions. When both are zero, neither
                // comparison holds and the square box is used.
                if (width * LEVEL < height) {
                    Log.e("Photos", "SingleLong");
                    ivWidth = widthSingleLong;
                    ivHeight = heightSingleLong;
                } else if (height * LEVEL < width) {
                    Log.e("Photos", "SingleWide");
                    ivWidth = widthSingleWide;
                    ivHeight = heightSingleWide;
                } else {
                    Log.e("Photos", "Single");
                    ivWidth = widthSingle;
                    ivHeight = heightSingle;
                }

                // The box size is set before loading, so the placeholder and the image both occupy
                // the chosen long, wide or square frame.
                params = holder.img_content.getLayoutParams();
                params.width = ivWidth;
                params.height = ivHeight;
                holder.img_content.setLayoutParams(params);

                // Both the requested URL and Picasso's resize use the box size, so the download
                // and the decoded bitmap match the view.
                String photoZoomUrl = BaseUtils.getPhotoZoomUrl(ivWidth, ivHeight, url);

                Picasso.with(context).load(photoZoomUrl)
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .resize(ivWidth, ivHeight)
                        .tag(BaseInfo.PICASSO_TAG_TOPIC_LIST)
                        .into(holder.img_content);

                // The url is captured per bind, so tapping opens this topic's single photo through
                // the activity.
                holder.img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).doViewPhoto(url);
                    }
                });
            }
        } else {
            holder.layout_photo.setVisibility(View.GONE);
        }

        // An adapter is attached only when replies exist. An empty or null list just hides the
        // reply list, leaving any old adapter in place behind it.
        if (BaseUtils.isEmptyList(replyList)) {
            holder.lv_reply.setVisibility(View.GONE);
        } else {
            holder.lv_reply.setAdapter(new ReplyAdapter(context, replyList));
            holder.lv_reply.setVisibility(View.VISIBLE);
        }

        // A reply tap passes the row's position and the Reply taken from the list's own adapter.
        // It is forwarded only while the holder still shows this position.
        holder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionReply, long id) {
                int tag = (int) holder.getTag();
                if (tag == position) {
                    Reply temp = (Reply) parent.getAdapter().getItem(positionReply);
                    if (null != onReplyClickListener) {
                        onReplyClickListener.onReplyClick(position, temp);
                        return;
                    }
                }
            }
        });

        // This always returns true, so a long press is consumed even when no listener is set or
        // the row has been rebound.
        holder.lv_reply.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int positionReply, long id) {
                int tag = (int) holder.getTag();
                if (tag == position) {
                    Reply temp = (Reply) parent.getAdapter().getItem(positionReply);
                    if (null != onReplyLongClickListener) {
                        onReplyLongClickListener.onReplyLongClick(position, temp);
                        return true;
                    }
                }

                return true;
            }
        });

        // Avatar taps are forwarded only while the holder still shows the position this handler
        // was built for.
        holder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.getTag();
                if (tag == position) {
                    if (null != onAvatarClickListener) {
                        onAvatarClickListener.onAvatarClick(position);
                    }
                }

                if (temp.isIs_anonymous()) {


                } else {

                }
            }
        });

        // 初始化点赞
        holder.cb_praise.setText("" + temp.getCount_likes());
        // The checkbox shows the stored like state, and its text shows the stored count.
        holder.cb_praise.setChecked(temp.isIs_liked());

        // 点赞赞
        holder.cb_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.getTag();
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state. When the user is not logged in or the row is stale, the box
                // is forced back to unchecked and the count text is left unchanged.
                if (ActivityUserInfo.checkLogin(context) && tag == position) {
                    if (holder.cb_praise.isChecked()) {
                        temp.setCount_likes(temp.getCount_likes() + 1);
                        // The local count and flag are updated at once, without waiting for the
                        // request to finish.
                        doPraise(temp);
                    } else {
                        // The count never drops below zero: unliking at 0 keeps it at 0 instead of
                        // -1.
                        temp.setCount_likes(temp.getCount_likes() - 1 < 0 ? 0 : temp.getCount_likes() - 1);
                        doUnPraise(temp);
                    }
                    temp.setIs_liked(holder.cb_praise.isChecked());
                    holder.cb_praise.setText("" + temp.getCount_likes());

                } else {
                    holder.cb_praise.setChecked(false);
                }
            }
        });

        // 删除
        holder.btn_delete.setVisibility(temp.is_mine() && isCanDel ? View.VISIBLE : View.GONE);
        // Unlike the other handlers, this one does not check the holder's position tag. It acts on
        // the topic and position captured at bind time.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showDialogTwoButton(context, "确认删除？", "取消", "确定", true, true, new BaseActivity.OnDialogButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick(View v) {
                        ((BaseActivity) context).dismissDialog();
                    }

                    @Override
                    public void OnCenterButtonClick(View v) {

                    }

                    @Override
                    public void OnRightButtonClick(View v) {
                        ((BaseActivity) context).dismissDialog();
                        // The delete request is sent first, and the listener is then told the
                        // position. This adapter never removes the topic from its own list.
                        doDelTopic(temp);

                        if (null != OnDeleteClickListener) {
                            OnDeleteClickListener.onDeleteClick(position);
                        }
                    }
                });
            }
        });

        // 评价
        holder.layout_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.getTag();
                if (tag == position) {
                    if (null != onRatingClickListener) {
                        onRatingClickListener.onRatingClick(position);
                        return;
                    }
                }
            }
        });

        // 触发点击事件
        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.getTag();
                if (tag == position) {
                    if (null != selectListener) {
                        selectListener.onSelected(position);
                    }
                }
            }
        });
    }

    /**
     * The holder is a non-static inner class, so it can reach the adapter's context in its
     * constructor.
     */
    public class ViewHolder {
        @InjectView(R.id.img_avatar)
        public ImageView img_avatar;
        @InjectView(R.id.img_content)
        public ImageView img_content;
        @InjectView(R.id.gv_photo)
        public GridView gv_photo;
        @InjectView(R.id.lv_reply)
        public ListView lv_reply;
        @InjectView(R.id.tv_name)
        public TextView tv_name;
        @InjectView(R.id.tv_time)
        public TextView tv_time;
        @InjectView(R.id.tv_address)
        public TextView tv_address;
        @InjectView(R.id.tv_content)
        public ExpandableTextView tv_content;
        @InjectView(R.id.layout_root)
        public View layout_root;
        @InjectView(R.id.layout_photo)
        public View layout_photo;
        @InjectView(R.id.layout_shop)
        public View layout_shop;
        @InjectView(R.id.layout_rating)
        public View layout_rating;
        @InjectView(R.id.cb_praise)
        public CheckBox cb_praise;
        @InjectView(R.id.btn_delete)
        public Button btn_delete;

        /**
         * Holds the position of the row currently bound. getView sets it on every call, so
         * handlers can tell stale events apart.
         */
        private Object tag;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        ViewHolder(View view) {
            // The views must be injected first, because cb_praise is used on the following lines.
            ButterKnife.inject(this, view);

            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.selector_cb_praise);
            int size = BaseUtils.getAutoSize(context, 34);
            // setCompoundDrawables draws using the drawable's existing bounds, so without
            // setBounds the praise icon would not appear at the intended size.
            leftDrawable.setBounds(0, 0, size, size);//必须要有设置Bounds
            cb_praise.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    private void doPraise(final Topic topic) {
        // Each TopicApi call below gets a null second argument, so nothing here waits for or
        // reacts to the server's reply.
        TopicApi.doPraise(topic.getId(), null);
    }

    private void doUnPraise(final Topic topic) {
        TopicApi.doUnPraise(topic.getId(), null);
    }


    private void doDelTopic(final Topic topic) {
        TopicApi.doDeleteTopic(topic.getId(), null);
    }
}

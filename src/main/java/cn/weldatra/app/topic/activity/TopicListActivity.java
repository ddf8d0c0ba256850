/*
 * Activity that shows either a paged list of topics or a single topic. The mode depends on whether
 * a feed_id came in the "bundle" extra. onCreate binds views, picks the mode, and wires listeners
 * before initData builds the shared dataTopic list and adapter and starts the first request, and
 * readCache then fills the list from the BaseInfo cache. Every successful load writes dataTopic
 * back to BaseInfo through writeCache. Replies go through setReplyInfo, which stores the target
 * topic and user and shows the input bar; the send button then calls doTopicReply.
 * dispatchTouchEvent hides that bar when a tap lands outside the input and the send button.
 */
package cn.weldatra.app.topic.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.topic.adapter.TopicListAdapter;
import cn.weldatra.app.topic.api.TopicApi;
import cn.weldatra.app.topic.data.Reply;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.SizeUtils;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场列表页面
 */
public class TopicListActivity extends BaseActivity {
    @InjectView(R.id.layout_update)
    public PtrFrameLayout layout_update;
    @InjectView(R.id.layout_load)
    public LoadMoreListViewContainer layout_load;
    @InjectView(R.id.lv_topic)
    public ListView lv_topic;
    @InjectView(R.id.layout_publish)
    public View layout_publish;
    @InjectView(R.id.layout_comment)
    public View layout_comment;
    @InjectView(R.id.edt_content)
    public EditText edt_content;
    @InjectView(R.id.btn_send)
    public Button btn_send;

    /**
     * A non-empty value selects DETAIL mode and is the id sent to TopicApi.getDetail.
     */
    private String feed_id;//话题id
    /**
     * Set by setReplyInfo and read when send is pressed, so a reply always goes to the last topic
     * chosen.
     */
    private Topic toTopic;//回复话题
    private UserInfo toUser;//回复用户

    /**
     * Taken from each list response and reset to 0 by doTopicMine. Any value above 0 makes
     * resetView show the icon with the dot.
     */
    private int badge;//未读 new 消息条数
    private DATA_TYPE data_type;//页面模式
    private enum DATA_TYPE {
        LIST, DETAIL
    }

    private List<Topic> dataTopic;
    private TopicListAdapter adapterTopic;
    /**
     * Holds the last page that loaded successfully and starts at 1. Load-more asks for this value
     * plus one.
     */
    private int currentPageTopic = 1;

    private TextView right_1;
    private Drawable drawableTopicMine;
    private Drawable drawableTopicMinePoint;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ButterKnife.inject(this);

        setTitleLeftButtonVisibility(true);

        // Extras are read from a nested Bundle under "bundle", not from the Intent directly.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            feed_id = bundle.getString("feed_id");
        }
        // TextUtils.isEmpty treats null and an empty id alike, so both select LIST.
        data_type = TextUtils.isEmpty(feed_id) ? DATA_TYPE.LIST : DATA_TYPE.DETAIL;

        String title = null;
        switch (data_type) {
            case LIST:
                title = getResString(R.string.title_activity_topic_list);
                break;
            case DETAIL:
                title = getResString(R.string.title_activity_topic_detail);
                // Publishing is only offered in the list, so DETAIL hides its entry.
                layout_publish.setVisibility(View.GONE);
                break;
        }
        setCenterTitle(title);

        initView();
        setListener();
        initData();
        // readCache needs dataTopic and adapterTopic, which initData creates, so it has to run
        // after initData.
        readCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Topic publish returns a newly published topic as JSON under "data". It is put
                // at the head of the list. Nothing happens unless the result is RESULT_OK and the
                // bundle is present.
                case BaseKey.REQUEST_TOPIC_PUBLISH:
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        String temp = bundle.getString("data");
                        Topic topic = JSON.parseObject(temp, Topic.class);
                        dataTopic.add(0, topic);
                        adapterTopic.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void initView() {
        right_1 = getRightTextView();
        // The text is cleared so only the compound drawable set in resetView is shown.
        right_1.setText(null);
        // setCompoundDrawables draws with the bounds already set on the drawable, so both icons
        // are given a 14dp square here and nothing needs changing when resetView swaps them.
        drawableTopicMine = getResources().getDrawable(R.drawable.icon_topic_mine);
        drawableTopicMine.setBounds(0, 0, SizeUtils.dpToPx(14), SizeUtils.dpToPx(14));
        drawableTopicMinePoint = getResources().getDrawable(R.drawable.icon_topic_mine_point);
        drawableTopicMinePoint.setBounds(0, 0, SizeUtils.dpToPx(14), SizeUtils.dpToPx(14));

        layout_load.useDefaultFooter();
    }

    private void setListener() {
        //title_r
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUserInfo.checkLogin(getApplicationContext())) {
                    doTopicMine();
                }
            }
        });
        //下拉刷新
        layout_update.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                downRefreshTopic();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is checked against lv_topic, not the content view passed in, so a pull
                // only starts when the list itself can scroll no further up.
                return checkContentCanBePulledDown(frame, lv_topic, header);
            }
        });
        //上拉加载
        layout_load.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                switch (data_type) {
                    case LIST:
                        // The next page is requested without advancing the page number. A
                        // successful response sets currentPageTopic to the page it actually loaded.
                        getDataTopicList(currentPageTopic + 1);
                        break;
                    case DETAIL:
                        // A single topic has no further pages, so the load-more cycle ends at once
                        // and no request is made.
                        layout_load.loadMoreFinish(true, true);
                        break;
                }
            }
        });
        //列表滚动
        layout_load.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Picasso requests tagged for this list are paused during a fling and resumed in
                // every other scroll state, which keeps image loading off fast scrolls.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(view.getContext()).pauseTag(BaseKey.PICASSO_TAG_TOPIC_LIST);
                } else {
                    Picasso.with(view.getContext()).resumeTag(BaseKey.PICASSO_TAG_TOPIC_LIST);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        //评论输入框
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the input holds text. Deleting the last
                // character disables it again.
                btn_send.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //评论发送
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is hidden first. doTopicReply reads the text from edt_content on its
                // own, so hiding the bar does not lose it.
                setInputVisible(false);
                doTopicReply(toTopic, toUser);
            }
        });
        //发布话题
        layout_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUserInfo.checkLogin(getApplicationContext())) {
                    doTopicPublish();
                }
            }
        });
    }

    private void initData() {
        dataTopic = new ArrayList<>();
        adapterTopic = new TopicListAdapter(this, dataTopic);
        lv_topic.setAdapter(adapterTopic);
        setAdapterListener();

        switch (data_type) {
            case DETAIL:
                // DETAIL disables the load-more container, since only one topic is ever shown.
                layout_load.setEnabled(false);
                break;
        }

        // Each result callback of the request dismisses this dialog: success, failure and timeout.
        showProgressDialog();
        downRefreshTopic();
    }

    private void setAdapterListener() {
        adapterTopic.setOnAvatarClickListener(new TopicListAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int position) {
                // A store page opens only for users whose shop_id is not 0. For any other avatar
                // the click does nothing.
                int shop_id = dataTopic.get(position).getUser().getShop_id();
                if (shop_id != 0) {
                    Intent intent = new Intent(TopicListActivity.this, ActivityStoreDetail2.class);
                    intent.putExtra("shop_id", shop_id);
                    startActivity(intent);
                }
            }
        });

        adapterTopic.setOnRatingClickListener(new TopicListAdapter.OnRatingClickListener() {
            @Override
            public void onRatingClick(final int position) {
                if (ActivityUserInfo.checkLogin(getApplicationContext())) {
                    // A null user means the reply goes to the topic itself rather than to a person
                    // in its thread.
                    setReplyInfo(position, null);
                }
            }
        });

        adapterTopic.setOnDeleteClickListener(new TopicListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // In LIST mode the topic is only taken out of the shown list, with no request made
                // here. In DETAIL mode the deletion is handed back to the calling screen through
                // doDeleteTopic.
                switch (data_type) {
                    case LIST:
                        dataTopic.remove(position);
                        adapterTopic.notifyDataSetChanged();
                        break;
                    case DETAIL:
                        doDeleteTopic(dataTopic.get(position));
                        break;
                }
            }
        });

        adapterTopic.setOnReplyClickListener(new TopicListAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(final int position, Reply reply) {
                if (ActivityUserInfo.checkLogin(getApplicationContext())) {
                    setReplyInfo(position, reply.getFromuser());
                }
            }
        });

        adapterTopic.setOnReplyLongClickListener(new TopicListAdapter.OnReplyLongClickListener() {
            @Override
            public void onReplyLongClick(final int position, final Reply reply) {
                // "删除" is offered only for the user's own replies, so list position 1 can only be
                // chosen for those.
                String[] strs = reply.is_mine() ? new String[]{"复制", "删除"} : new String[]{"复制"};
                showDialogListView(TopicListActivity.this, strs, true, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                        switch (listPosition) {
                            case 0://复制
                                BaseUtils.doCopy(TopicListActivity.this, reply.getBody());
                                break;
                            case 1://删除
                                // The delete request is sent with a null delegate, and the reply
                                // is taken out of its topic at once without waiting for a result.
                                TopicApi.doDeleteReply(reply.getId(), null);
                                dataTopic.get(position).getReplies().remove(reply);
                                adapterTopic.notifyDataSetChanged();
                                break;
                        }
                        // The dialog is closed after either choice.
                        dismissDialog();
                    }
                });
            }
        });
    }

    private void readCache() {

        switch (data_type) {
            case LIST:
                dataTopic.addAll(BaseInfo.TOPIC_LIST);
                adapterTopic.notifyDataSetChanged();
                break;
            case DETAIL:
                // indexOf compares each cached topic, using Topic.equals, with a Topic built from
                // feed_id. When there is no match (-1) the list stays empty until the detail
                // request fills it.
                int index = BaseInfo.TOPIC_LIST.indexOf(new Topic(feed_id));
                if (index >= 0) {
                    dataTopic.add(BaseInfo.TOPIC_LIST.get(index));
                    adapterTopic.notifyDataSetChanged();
                }
                break;
        }
    }

    private void writeCache() {

        switch (data_type) {
            case LIST:
                // LIST replaces the whole shared cache with what is shown now, so the next list
                // screen starts from these pages.
                BaseInfo.TOPIC_LIST.clear();
                BaseInfo.TOPIC_LIST.addAll(dataTopic);
                break;
            case DETAIL:
                // Removing and then adding drops any older copy equal to this topic and stores the
                // current one at the end. dataTopic.get(0) assumes at least one topic, which holds
                // after a detail success.
                BaseInfo.TOPIC_DETAIL_LIST.remove(dataTopic.get(0));
                BaseInfo.TOPIC_DETAIL_LIST.add(dataTopic.get(0));
                break;
        }
    }

    private void resetView() {
        switch (data_type) {
            case LIST:
                right_1.setVisibility(View.VISIBLE);
                break;
            case DETAIL:
                right_1.setVisibility(View.GONE);
                break;
        }

        // The badge icon is only updated while the button is visible, that is, in LIST mode.
        if (right_1.getVisibility() == View.VISIBLE) {
            if (badge > 0) {
                right_1.setCompoundDrawables(null, null, drawableTopicMinePoint, null);
            } else {
                right_1.setCompoundDrawables(null, null, drawableTopicMine, null);
            }
        }
    }

    /**
     * A pull to refresh always restarts from page 1 in LIST mode, and in DETAIL mode it reloads
     * the one topic.
     */
    private void downRefreshTopic() {
        switch (data_type) {
            case LIST:
                getDataTopicList(1);
                break;
            case DETAIL:
                getDataTopicDetail();
                break;
        }
    }

    private void getDataTopicList(final int pageIndex) {
        TopicApi.getListData(pageIndex, new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();

                JSONObject data = response.getObjectData().getNativeObject();
                // Page 1 replaces the list while later pages append to it. This is how a refresh
                // and a load-more share this one method.
                if (pageIndex == 1) {
                    dataTopic.clear();
                }
                badge = data.optInt("badge");

                // The page number only moves forward on success. A failed load-more therefore
                // retries the same page next time.
                currentPageTopic = pageIndex;
                resetView();

                List<Topic> dataTopicTemp = JSON.parseArray(
                        data.optJSONArray("list").toString(), Topic.class);

                dataTopic.addAll(dataTopicTemp);
                adapterTopic.notifyDataSetChanged();

                boolean isEmpty = false;
                boolean hasMore = false;
                // An empty page marks the result empty with no more pages. A page shorter than
                // BaseInfo.pageAmount also ends paging. Say pageAmount is 10: 7 items give hasMore
                // false, and 10 items give true.
                if (BaseUtils.isEmptyList(dataTopicTemp)) {
                    isEmpty = true;
                    hasMore = false;
                } else if (dataTopicTemp.size() < BaseInfo.pageAmount) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                // Either the pull header or the load-more footer may have started this request, so
                // both are finished here.
                layout_update.refreshComplete();
                layout_load.loadMoreFinish(isEmpty, hasMore);

                writeCache();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicListActivity.this, response.getMessage(), false);
                layout_update.refreshComplete();
                layout_load.loadMoreError(0, response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicListActivity.this,
                        getString(R.string.prompt_content_load_faile), false);
                layout_update.refreshComplete();
                layout_load.loadMoreError(0, getString(R.string.prompt_content_load_faile));
            }
        });
    }

    private void getDataTopicDetail() {
        TopicApi.getDetail(feed_id, new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();

                JSONObject data = response.getObjectData().getNativeObject();
                resetView();

                // The single fetched topic replaces anything read from the cache.
                dataTopic.clear();
                dataTopic.add(JSON.parseObject(data.toString(), Topic.class));
                adapterTopic.notifyDataSetChanged();

                layout_update.refreshComplete();
                // After a success the list holds exactly one topic, so this passes empty = false
                // and hasMore = true.
                layout_load.loadMoreFinish(
                        BaseUtils.isEmptyList(dataTopic),
                        !BaseUtils.isEmptyList(dataTopic));

                writeCache();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicListActivity.this, response.getMessage(), false);
                layout_update.refreshComplete();
                // On failure the cached topic, if any, is kept, and the footer is finished from
                // whatever the list holds now.
                layout_load.loadMoreFinish(
                        BaseUtils.isEmptyList(dataTopic),
                        true);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicListActivity.this,
                        getString(R.string.prompt_content_load_faile), false);
                layout_update.refreshComplete();
                layout_load.loadMoreFinish(
                        BaseUtils.isEmptyList(dataTopic),
                        true);
            }
        });
    }

    private void doTopicMine() {
        // The badge is cleared before the mine screen opens, so the icon loses its dot straight
        // away.
        badge = 0;
        resetView();
        Intent intent = new Intent(this, TopicMineActivity.class);
        startActivity(intent);
    }

//    回复评论 user为null对话主，user为对话人
    private void setReplyInfo(int position, UserInfo toUser) {
        toTopic = dataTopic.get(position);
        this.toUser = toUser;
        String s = "请输入你的回复内容";
        if (toUser == null) {
            s = "请输入你的回复内容";
        } else {
            // With a target user, the hint names that user, for example "回复 Alice ：", in place of
            // the general prompt.
            s = "回复 " + toUser.getName() + " ：";
        }
        edt_content.setHint(s);
        // The chosen topic is scrolled to the top of the list so it stays visible above the input
        // bar.
        lv_topic.smoothScrollToPositionFromTop(position, 0);
        setInputVisible(true);
    }

    //    评论输入状态改变
    private void setInputVisible(boolean isVisible) {
        if (isVisible) {
            // Focus is moved to the input before the bar and keyboard are shown, so the keyboard
            // opens on this field.
            edt_content.requestFocus();
            layout_comment.setVisibility(View.VISIBLE);
            showKeyboard(edt_content);
        } else {
            layout_comment.setVisibility(View.GONE);
            dismissKeyboard(edt_content);
        }
    }

    private void doTopicReply(final Topic toTopic, final UserInfo toUser) {
        String content = edt_content.getText().toString();
        // The input is cleared at once. content keeps the text that will be sent.
        edt_content.setText(null);
        // to is an empty string when no user is targeted, that is, a reply to the topic itself.
        String to = toUser == null ? "" : toUser.getId();

        showProgressDialog(false);
        TopicApi.doReply(toTopic.getId(), to, content, new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();

                JSONObject obj = response.getObjectData().getNativeObject();
                Reply reply = JSON.parseObject(obj.toString(), Reply.class);
                // toTopic is the same object held in dataTopic, so adding the reply here and
                // notifying the adapter shows it under that topic.
                toTopic.getReplies().add(reply);

                adapterTopic.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicListActivity.this, response.getMessage(), false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showDialogOneButtonDefault(TopicListActivity.this, getString(R.string.prompt_content_load_faile), false);
            }
        });
    }

    private void doDeleteTopic(Topic topic) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data", topic.getId());
        intent.putExtra("bundle", bundle);
        // RESULT_DELETE_TOPIC with the topic id under "data" tells the caller to delete that
        // topic. The detail screen then closes.
        setResult(BaseKey.RESULT_DELETE_TOPIC, intent);
        onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down, the bar hides when the focused view is an EditText and the touch falls
        // outside both it and the send button. The event is still dispatched as usual either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && isShouldHideInput(ev)) {
                setInputVisible(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focus is not an EditText, so the bar is
        // never hidden in that case.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The test uses strict inequalities, so a touch exactly on an edge counts as outside.
            // Say the input sits at left 0, top 1000, with width 720 and height 100: a touch at y
            // 1050 returns false and keeps the input, while y 900 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isShouldHideInput(MotionEvent event) {
        int[] leftTop = {0, 0};
        //获取发送按钮当前的location位置
        btn_send.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + btn_send.getHeight();
        int right = left + btn_send.getWidth();
        // The same bounds test as above is applied to btn_send. A tap on send therefore does not
        // hide the bar before the button's own click runs.
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            // 点击的是发送按钮区域，保留点击发送按钮的事件
            return false;
        } else {
            return true;
        }
    }
}

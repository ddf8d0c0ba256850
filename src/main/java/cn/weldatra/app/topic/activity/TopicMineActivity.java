/*
 * Shows the topics returned by TopicApi.getMineData in a pull-to-refresh, load-more list, with a
 * header holding a shop entry and a publish entry. onCreate binds the views, adds the header,
 * wires the listeners and loads page 1. getDataTopicMine is the one loading path, used by
 * pull-down, load-more and a successful publish; on success it replaces or appends to the
 * dataTopicMine list that the adapter displays. The header buttons stay disabled until a load
 * succeeds, because shop_id comes from that response. A topic that the detail screen reports as
 * deleted is removed from the local list without a reload.
 */
package cn.weldatra.app.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.api.ShopsStateApi;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.topic.adapter.TopicMineAdapter;
import cn.weldatra.app.topic.api.TopicApi;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.topic.data.TopicMine;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.PreferencesSaver;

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

public class TopicMineActivity extends BaseActivity {

    @InjectView(R.id.layout_update)
    public PtrFrameLayout layout_update;
    @InjectView(R.id.layout_load)
    public LoadMoreListViewContainer layout_load;
    @InjectView(R.id.lv_topic)
    public ListView lv_topic;
    @InjectView(R.id.tv_tips)
    public TextView tv_tips;

    private View headView;
    private TextView tv_shop, tv_publish;

    /**
     * Last page that loaded successfully; it starts at 1, and load-more asks for the page after
     * it.
     */
    private int currentPageTopicMine = 1;
    /**
     * Shop id from the last successful response; optInt yields 0 when the shop object has no id,
     * and 0 selects the "open shop" header text.
     */
    private int shop_id;
    /**
     * Shared with the adapter and changed only in place (clear, addAll, remove), never reassigned,
     * so the adapter always sees the current contents.
     */
    private List<TopicMine> dataTopicMine;
    private TopicMineAdapter adapterTopicMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_topic_mine);
        this.setCenterTitle(this.getResString(R.string.title_activity_topic_mine));
        super.setTitleLeftButtonVisibility(true);
        // Views must be injected before initView and setListener use them, and initData runs last
        // so that the adapter is in place before the first request returns.
        ButterKnife.inject(this);
        this.initView();
        this.setListener();
        this.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The topic detail returning RESULT_DELETE_TOPIC means a topic was deleted. It is removed
        // locally instead of reloading.
        if (resultCode == BaseKey.RESULT_DELETE_TOPIC) {
            switch (requestCode) {
                case BaseKey.REQUEST_TOPIC_DETAIL:
                    // the returned id names a topic that was deleted
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        // Only the id is set; doDeleteTopic finds the topic with List.contains and
                        // remove, which compare elements through Topic.equals.
                        Topic topic = new Topic();
                        topic.setId(bundle.getString("data"));
                        this.doDeleteTopic(topic);
                    }
                    break;
            }
        }

        // Topic publish returning OK reloads from page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BaseKey.REQUEST_TOPIC_PUBLISH:
                    // Loading page 1 clears the list on success, so the new topic appears without
                    // earlier pages being duplicated.
                    this.downRefreshTopicMine();
                    break;
            }
        }
    }

    private void initView() {
        this.headView = View.inflate(this, R.layout.head_activity_topic_mine, null);
        this.tv_shop = (TextView) this.headView.findViewById(R.id.tv_shop);
        this.tv_publish = (TextView) this.headView.findViewById(R.id.tv_publish);

        // The header is added before initData calls setAdapter, as older ListView versions
        // require; header rows come before adapter rows, so list positions are offset by one.
        this.lv_topic.addHeaderView(this.headView);
        this.layout_load.useDefaultFooter();
    }

    private void setListener() {
        this.layout_update.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                TopicMineActivity.this.downRefreshTopicMine();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when lv_topic can't scroll further up, so a pull on a
                // scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, TopicMineActivity.this.lv_topic, header);
            }
        });

        this.layout_load.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // the page counter only advances once the request succeeds
                TopicMineActivity.this.getDataTopicMine(TopicMineActivity.this.currentPageTopicMine + 1);
            }
        });

        this.layout_load.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads tagged for this screen pause while flinging and resume on idle or
                // touch scroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(view.getContext()).pauseTag(BaseKey.PICASSO_TAG_TOPIC_MINE);
                } else {
                    Picasso.with(view.getContext()).resumeTag(BaseKey.PICASSO_TAG_TOPIC_MINE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        this.tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicMineActivity.this.doShop();
            }
        });

        this.tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicMineActivity.this.doTopicPublish();
            }
        });

        // Both header buttons start disabled and are enabled only by a successful load, once
        // shop_id is known; a failed load leaves them as they were.
        this.setEnable(false);
    }

    private void initData() {
        this.dataTopicMine = new ArrayList<>();
        this.adapterTopicMine = new TopicMineAdapter(this, this.dataTopicMine);
        this.lv_topic.setAdapter(this.adapterTopicMine);

        // The blocking dialog appears only for the first load; every loader callback dismisses it,
        // and later pulls and load-mores rely on their own indicators.
        this.showProgressDialog();
        this.downRefreshTopicMine();
    }

    private void resetView() {
        // A shop_id of 0 means no shop; any other value shows the plain shop label.
        if (this.shop_id == 0) {
            this.tv_shop.setText(this.getString(R.string.head_shop_open));
        } else {
            this.tv_shop.setText(this.getString(R.string.head_shop));
        }

        // The empty-list tip appears only when no groups are loaded, so it reappears if deletions
        // or a refresh empty the list.
        if (BaseUtils.isEmptyList(this.dataTopicMine)) {
            this.tv_tips.setText(this.getString(R.string.tips_topic_mine_null_data));
        } else {
            this.tv_tips.setText(null);
        }
    }

    private void setEnable(boolean isEnable) {
        this.tv_shop.setEnabled(isEnable);
        this.tv_publish.setEnabled(isEnable);
    }

    /**
     * Refreshing means loading page 1, which makes the success handler clear the list before it
     * appends.
     */
    private void downRefreshTopicMine() {
        this.getDataTopicMine(1);
    }

    private void getDataTopicMine(final int pageIndex) {

        TopicApi.getMineData(pageIndex, new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                TopicMineActivity.this.dismissProgressDialog();

                JSONObject data = response.getObjectData().getNativeObject();
                // Page 1 replaces the list and any other page appends; after pages 1 and 2,
                // loading page 3 adds to both.
                if (pageIndex == 1) {
                    TopicMineActivity.this.dataTopicMine.clear();
                }
                TopicMineActivity.this.shop_id = data.optJSONObject("shop").optInt("id");
                TopicMineActivity.this.setEnable(true);
                // The counter is set to pageIndex rather than incremented, so a refresh also
                // resets it to 1.
                TopicMineActivity.this.currentPageTopicMine = pageIndex;
                // The groups come from the "dates" array of the response data and are parsed into
                // TopicMine objects by fastjson.
                List<TopicMine> dataTopicMineTemp = JSON.parseArray(data.optJSONArray("dates").toString(), TopicMine.class);
                TopicMineActivity.this.dataTopicMine.addAll(dataTopicMineTemp);
                TopicMineActivity.this.adapterTopicMine.notifyDataSetChanged();

                boolean emptyResult, hasMore;
                // A page shorter than BaseInfo.pageAmount counts as the last page. With pageAmount
                // 10, a page of 10 keeps load-more on, a page of 7 turns it off, and a page of 0
                // also turns it off and reports an empty result to the footer.
                if (BaseUtils.isEmptyList(dataTopicMineTemp)) {
                    emptyResult = true;
                    hasMore = false;
                } else {
                    emptyResult = false;
                    if (dataTopicMineTemp.size() < BaseInfo.pageAmount) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }
                // Both indicators are finished on every outcome, since the same loader serves
                // pull-down and load-more and either may be showing.
                TopicMineActivity.this.layout_update.refreshComplete();
                TopicMineActivity.this.layout_load.loadMoreFinish(emptyResult, hasMore);

                // Runs last so that the shop label and the tip reflect the new shop_id and list.
                TopicMineActivity.this.resetView();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                TopicMineActivity.this.dismissProgressDialog();
                TopicMineActivity.this.showDialogOneButtonDefault(TopicMineActivity.this, response.getMessage(), false);
                TopicMineActivity.this.layout_update.refreshComplete();
                // On failure the list keeps its contents and the page counter is unchanged; the
                // footer shows the server's message with error code 0.
                TopicMineActivity.this.layout_load.loadMoreError(0, response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                TopicMineActivity.this.dismissProgressDialog();
                TopicMineActivity.this.showDialogOneButtonDefault(TopicMineActivity.this, TopicMineActivity.this.getString(R.string.prompt_content_load_faile), false);
                TopicMineActivity.this.layout_update.refreshComplete();
                // A timeout is handled like a failure, but shows the local load-failed text in
                // place of a server message.
                TopicMineActivity.this.layout_load.loadMoreError(0, TopicMineActivity.this.getString(R.string.prompt_content_load_faile));
            }
        });

    }

    private void doShop() {
        // The dialog is dismissed here only on the not-logged-in and no-phone branches; on the
        // ShopsStateApi branch it is not dismissed in this method.
        this.showProgressDialog(false);

        if (ActivityUserInfo.checkLogin(this)) {

            String phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
            // A stored phone that is empty, the text "null" or absent sends the user to bind a
            // phone number first.
            if ("".equals(phone) || "null".equals(phone) || phone == null) {

                this.dismissProgressDialog();
                Intent intent = new Intent(this, ActivityBoundPhoneNumber.class);
                TopicMineActivity.this.startActivity(intent);

            } else {
                // ShopsStateApi is built only for what its constructor does; the instance isn't
                // kept.
                new ShopsStateApi(true, this, false);
            }

        } else {
            this.dismissProgressDialog();
        }
    }

    private void doDeleteTopic(Topic topic) {
        // Finds the first group whose feeds contain the topic, removes one matching entry from it,
        // and drops the group once it is empty. If no group holds the topic, nothing changes and
        // the adapter is not notified.
        TopicMine topicMine = null;
        for (TopicMine t : this.dataTopicMine) {
            if (t.getFeeds().contains(topic)) {
                topicMine = t;
                break;
            }
        }
        if (topicMine != null) {
            List<Topic> topicList = topicMine.getFeeds();
            topicList.remove(topic);
            if (BaseUtils.isEmptyList(topicList)) {
                this.dataTopicMine.remove(topicMine);
            }
            this.adapterTopicMine.notifyDataSetChanged();
        }
    }
}

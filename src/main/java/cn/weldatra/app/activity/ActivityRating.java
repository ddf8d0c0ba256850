/*
 * Lists ratings page by page with a three-way filter. The title button swaps between the fromMe
 * and toMe lists, the radio group picks all, good or bad, and the list's pull-down and load-more
 * callbacks call getData. Both adapters share one data list, so switching only changes which
 * adapter is attached and which one is notified. Each switch goes through refreshView, which
 * resets the count labels and ends in lv.downRefresh, while the pull-down listener clears data and
 * loads page 1. A successful reply adds rows, moves currentPage and updates the count on the radio
 * button of the active filter.
 */
package cn.weldatra.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.GukepingjiaAdapter;
import cn.weldatra.app.adapter.WodepingjiaAdapter;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;

import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 * @ClassName: ActivityRating
 */
public class ActivityRating extends BaseActivity {
    /**
     * 评价
     */

    @InjectView(R.id.rg_rating)
    public RadioGroup rg_rating;
    @InjectView(R.id.rb_all)
    public RadioButton rb_all;
    @InjectView(R.id.rb_good)
    public RadioButton rb_good;
    @InjectView(R.id.rb_bad)
    public RadioButton rb_bad;
    @InjectView(R.id.tv_tipline)
    public TextView tv_tipline;
    @InjectView(R.id.lv)
    public FlsdListView lv;

    private int total_all = 0;
    private int total_good = 0;
    private int total_bad = 0;
    /**
     * Picks both the URL segment and the adapter. initView sets its start value from
     * ActivityUserInfo.isFwz, and the title button toggles it.
     */
    private boolean isFromMe;// true:我的评论 false:顾客坪论

    /**
     * Sent as the size parameter; a reply with fewer items than this counts as the end of the
     * list.
     */
    private int pageAmount = 10;
    /**
     * Last page loaded with success; load-more asks for the page after it.
     */
    private int currentPage = 1;
    private ArrayList<Rating> data;
    private WodepingjiaAdapter adapterFromMe;
    private GukepingjiaAdapter adapterToMe;
    private int type = 0; // 0:全部 1:满意 2:不满意

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        this.setTitleLeftButtonVisibility(true);
        ButterKnife.inject(this);
        initView();
        setClick();
        refreshView();
    }

    private void initView() {
        Drawable iconIdDrawable = getResources().getDrawable(R.drawable.icon_change);
        iconIdDrawable.setBounds(0, 0, iconIdDrawable.getMinimumWidth(), iconIdDrawable.getMinimumHeight());
        mRightButtonTWO.setCompoundDrawables(null, null, iconIdDrawable, null); //设置右图标
        // This listener is replaced by the one set in setClick, which runs right after initView.
        mRightButtonTWO.setOnClickListener(this);
        if (ActivityUserInfo.isFwz) {
            mRightButtonTWO.setVisibility(View.VISIBLE);
            // 服务者进该页面默认查看顾客评价
            isFromMe = false;
        } else {
            mRightButtonTWO.setVisibility(View.GONE);
            // 顾客进该页面默认查看我的评价
            isFromMe = true;
        }

        // One list backs both adapters, so clearing or filling data changes whichever adapter is
        // attached.
        data = new ArrayList<Rating>();
        adapterFromMe = new WodepingjiaAdapter(this, data, null);
        adapterToMe = new GukepingjiaAdapter(this, data, null);
    }

    private void setClick() {
        mRightButtonTWO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromMe = !isFromMe;
                refreshView();
            }
        });

        rg_rating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all) {
                    type = 0;
                } else if (checkedId == R.id.rb_good) {
                    type = 1;
                } else if (checkedId == R.id.rb_bad) {
                    type = 2;
                }
                // Changing the filter empties the rows before lv.downRefresh is called for the new
                // type.
                data.clear();
                lv.downRefresh();
            }
        });

        lv.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // The attached adapter is notified of the cleared list before page 1 is requested.
                data.clear();
                (isFromMe ? adapterFromMe : adapterToMe).notifyDataSetChanged();
                getData(this, 1);
            }
        });

        lv.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {

            @Override
            public void onUpLoadMore() {
                // The next page is requested. The success callback sets currentPage to the
                // requested page.
                getData(this, currentPage + 1);
            }
        });
    }

    /**
     * Checking an already checked radio button fires no change event, so when all is already
     * selected the refresh is started directly. Otherwise, checking it triggers onCheckedChanged,
     * which sets type to 0 and refreshes.
     */
    private void refreshView() {
        initData();
        if (isFromMe) {
            getCenterTextView().setText("我的评价");
            lv.setAdapter(adapterFromMe);
        } else {
            getCenterTextView().setText("顾客评价");
            lv.setAdapter(adapterToMe);
        }
        if (rb_all.isChecked()) {
            lv.downRefresh();
        } else {
            rb_all.setChecked(true);
        }
    }

    /**
     * Totals are zeroed because they belong to the previous list; setTotal fills them in again as
     * each filter is loaded.
     */
    private void initData() {
        total_all = 0;
        total_good = 0;
        total_bad = 0;
        rb_all.setText("全部");
        rb_good.setText("满意");
        rb_bad.setText("不满意");
    }

    private void getData(final FlsdListView.OnLoadDataListener listener, final int page) {
        // Builds the endpoint from the two switches. For example, isFromMe false with type 2 gives
        // /ratings/toMe/bad, and type 0 adds no filter segment.
        String url = "/ratings";
        if (isFromMe) {
            url += "/fromMe";
        } else {
            url += "/toMe";
        }

        switch (type) {
            case 1:
                url += "/good";
                break;
            case 2:
                url += "/bad";
                break;
            default:
                break;
        }

        // Only a first-page load shows the progress dialog; load-more shows none.
        if (page == 1) {
            showProgressDialog();
        }

        // Snapshot of both switches at send time, compared in success to spot a reply for a list
        // that is no longer shown.
        final boolean reqFromMe = isFromMe;
        final int reqType = type;
        ApiRequest request = new ApiRequest(url);
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.post(new ApiRequestDelegate() {

            @Override
            public void timeout(ApiRequest req) {
                Log.i("request", req.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
                dismissProgressDialog();
                listener.onComplete(false);
            }

            @Override
            public void success(ApiRequest req, ApiResponse response) {
                Log.i("request", req.inspect().toString());
                Log.i("success", (isFromMe ? "我的" : "顾客") + "评论:" + response.getResponseString());
                // A mismatch means the list or the filter changed while waiting. The reply is
                // dropped, and a fresh pull-down load is started for the current settings.
                if (reqFromMe != isFromMe || reqType != type) {
                    // The switch found the list busy and was refused, so it is reloaded now.
                    dismissProgressDialog();
                    listener.onComplete(false);
                    lv.downRefresh();
                    return;
                }
                dismissProgressDialog();
                // Set only on success, so a failed load-more asks for the same page again.
                currentPage = page;
                try {
                    JSONObject obj = response.getObjectData().getNativeObject();
                    int total = obj.optJSONObject("page").optInt("total");
                    setTotal(total);

                    boolean isAllLoaded = false;
                    // Example with pageAmount 10: a page of 7 rows marks the list fully loaded,
                    // while exactly 10 leaves load-more open. A null list means the filter has no
                    // rows at all.
                    ArrayList<Rating> temp = JSONParser.parseJSONArrayRating(obj.optJSONArray("list"));
                    if (temp == null) {// 当前类别无数据
                        isAllLoaded = true;
                    } else {
                        data.addAll(temp);
                        if (temp.size() < pageAmount) {// 当前类别已全部请求完毕
                            isAllLoaded = true;
                        }
                    }
                    listener.onComplete(isAllLoaded);
                    String message;
                    if (isFromMe) {
                        adapterFromMe.notifyDataSetChanged();
                        message = "您还没有发出评论喔~";
                    } else {
                        adapterToMe.notifyDataSetChanged();
                        message = "您还没有收到评论喔~";
                    }
                    // An empty result hides the tip line, shows the message chosen above and calls
                    // lv.footHide.
                    if (data == null || data.size() == 0) {
                        tv_tipline.setVisibility(View.GONE);
                        showNoDataTv(message);
                        lv.footHide();
                    } else {
                        tv_tipline.setVisibility(View.VISIBLE);
                        dismissNoDataTv();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the rows already shown are kept, and the empty message
                    // appears only if there are none.
                    listener.onComplete(false);
                    if (data.size() == 0) {
                        tv_tipline.setVisibility(View.GONE);
                        showNoDataTv(isFromMe ? "您还没有发出评论喔~" : "您还没有收到评论喔~");
                        lv.footHide();
                    }
                }
            }

            @Override
            public void failure(ApiRequest req, ApiResponse response) {
                Log.i("request", req.inspect().toString());
                Log.i("failure", (isFromMe ? "我的" : "顾客") + "评论:" + response.getResponseString());
                showToast(response.getMessage());
                dismissProgressDialog();
                // Failure and timeout leave data and currentPage unchanged and report the load as
                // not complete.
                listener.onComplete(false);
            }
        });
    }

    /**
     * Stores the total under the active filter, then relabels all three buttons. A zero total
     * shows the bare label; for example, total_good 5 appends (5) to the good button's label.
     */
    private void setTotal(int total) {
        switch (type) {
            case 0:
                total_all = total;
                break;
            case 1:
                total_good = total;
                break;
            case 2:
                total_bad = total;
                break;
            default:
                break;
        }
        rb_all.setText("全部" + (total_all == 0 ? "" : "(" + total_all + ")"));
        rb_good.setText("满意" + (total_good == 0 ? "" : "(" + total_good + ")"));
        rb_bad.setText("不满意" + (total_bad == 0 ? "" : "(" + total_bad + ")"));
    }
}

/*
 * Shows a paged list of the user's certificates, with entries for opening guarantees and adding a
 * certificate. onCreate binds the views, wires the listeners, builds the empty list and adapter,
 * then calls lv_cert.downRefresh; the down-refresh listener requests page 1 from /certs/list. Each
 * successful response replaces or extends dataCert, stores the response's name in target, enables
 * the add entry and tells the list whether all pages are in. Certificates created or edited in
 * CertInfoActivity come back through onActivityResult and are merged into dataCert.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.CertAdapter;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.user.Cert;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.ImageHelper;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GrowthCenterActivity extends BaseActivity {

    /**
     * These request codes tell onActivityResult whether a returned certificate is new or replaces
     * an existing one.
     */
    private static final int REQUEST_CERT_ADD = 1;
    private static final int REQUEST_CERT_UPDATE = 2;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOADING_BG = R.color.cert_state_loading;
    public static final String STATE_LOADING_STR = "审核中";
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_SUCCESS_BG = R.color.cert_state_success;
    public static final String STATE_SUCCESS_STR = "已认证";
    public static final int STATE_FAIL = 3;
    public static final int STATE_FAIL_BG = R.color.cert_state_fail;
    public static final String STATE_FAIL_STR = "未通过";

    @InjectView(R.id.layout_guarantee)
    public View layout_guarantee;

    @InjectView(R.id.layout_add)
    public View layout_add;

    @InjectView(R.id.lv_cert)
    public FlsdListView lv_cert;

    @InjectView(R.id.img_bg)
    public ImageView img_bg;

    /**
     * 一页加载数量
     */
    private int pageAmount = 10;
    private int currentPage = 1;

    /**
     * The adapter is built over this same list, so additions from network callbacks and returned
     * results show once notifyDataSetChanged is called.
     */
    private List<Cert> dataCert;
    private CertAdapter adapterCert;

    /**
     * Holds the name field of the latest list response (an empty string when absent, per
     * optString). It is passed as extra "target" to CertInfoActivity both when adding and when
     * opening a certificate.
     */
    private String target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_center);
        setCenterTitle(getResString(R.string.label_activity_growth_center));
        super.setTitleLeftButtonVisibility(true);
        ButterKnife.inject(this);

        initView();
        setListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are merged; any other result leaves the list untouched. The child
        // returns the certificate as a JSON string under "data".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CERT_ADD:
                    Cert tempCert = JSON.parseObject(data.getStringExtra("data"), Cert.class);
                    dataCert.add(tempCert);
                    adapterCert.notifyDataSetChanged();
                    break;
                case REQUEST_CERT_UPDATE:
                    tempCert = JSON.parseObject(data.getStringExtra("data"), Cert.class);
                    // indexOf matches through Cert.equals, so the returned certificate replaces,
                    // in place, the element considered equal to it.
                    dataCert.set(dataCert.indexOf(tempCert), tempCert);
                    adapterCert.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            resetNullDataTips();
        }
    }

    private void initView() {
        ImageHelper.display("drawable://" + R.drawable.growth_center_bg, img_bg);
        // Adding stays disabled until the first successful load, which is also what sets target.
        layout_add.setEnabled(false);
    }

    private void setListener() {
        layout_guarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGuarantees();
            }
        });

        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAdd();
            }
        });

        // Pull-down refresh always reloads from page 1, passing this listener so getDataCert can
        // report completion to it.
        lv_cert.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                getDataCert(this, 1);
            }
        });

        lv_cert.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                // Load-more requests nothing and at once reports all data loaded.
                onComplete(true);
            }
        });

        lv_cert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is read from the adapter and sent as JSON under "data",
                // together with target, inside a nested Bundle under "bundle"; doAdd uses the same
                // shape without "data".
                Cert temp = (Cert) parent.getAdapter().getItem(position);
                Intent intent = new Intent(GrowthCenterActivity.this, CertInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", JSON.toJSONString(temp));
                bundle.putString("target", target);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, REQUEST_CERT_UPDATE);
            }
        });
    }

    private void initData() {
        dataCert = new ArrayList<Cert>();
        adapterCert = new CertAdapter(this, dataCert);
        lv_cert.setAdapter(adapterCert);
        // Runs after the adapter is attached, so the first page's results land in the list the
        // adapter shows.
        resetData();
    }

    private void doGuarantees() {
        Intent intent = new Intent(this, ActivityGuaranteeList.class);
        startActivity(intent);
    }

    private void doAdd() {
        Intent intent = new Intent(this, CertInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, REQUEST_CERT_ADD);
    }

    private void resetData() {
        lv_cert.downRefresh();
    }

    private void resetNullDataTips() {
        // Called after each load and each returned result, so the background image appears only
        // while there are no certificates.
        if (BaseUtils.isEmptyList(dataCert)) {
            lv_cert.footHide();
            img_bg.setVisibility(View.VISIBLE);
        } else {
            img_bg.setVisibility(View.GONE);
        }
    }

    private void getDataCert(final FlsdListView.OnLoadDataListener listener, final int pageNum) {
        // This dialog is dismissed first in each of the three callbacks.
        showProgressDialog();
        ApiRequest request = new ApiRequest("/certs/list");
        request.setTimeout(BaseKey.timeOut);
        // Pages are 1-based. size is pageAmount, the same count the end-of-data test below
        // compares against.
        request.setParam("page", pageNum);
        request.setParam("size", pageAmount);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "证书列表信息:" + response.getResponseString());
                // Page 1 replaces the list, as on pull-down refresh; later pages append to it.
                if (pageNum == 1) {
                    dataCert.clear();
                }
                layout_add.setEnabled(true);
                currentPage = pageNum;
                boolean isAllLoaded = false;
                // 拼装实体类
                JSONObject obj = response.getObjectData().getNativeObject();
                target = obj.optString("name");
                List<Cert> temp = new ArrayList<Cert>();
                temp.addAll(JSON.parseArray(obj.optJSONArray("certs").toString(), Cert.class));
                dataCert.addAll(temp);
                // 根据一页加载量，判断是否已加载完毕
                if (temp.size() < pageAmount || temp.size() == 0) {
                    // With pageAmount 10, a page of 7 items marks the end, while a full page of 10
                    // leaves more to load.
                    isAllLoaded = true;
                }
                resetNullDataTips();
                adapterCert.notifyDataSetChanged();
                // The failure and timeout paths also call onComplete, after dismissing the dialog
                // and showing a toast.
                listener.onComplete(isAllLoaded);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "证书列表信息:" + response.getResponseString());
                showToast(response.getMessage());
                listener.onComplete(false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast(getResString(R.string.show_time_out));
                listener.onComplete(false);
            }
        });
    }
}

/*
 * Lets the user pick a certificate name from a server list or add a new one, and returns the
 * chosen Cert as JSON in the result. onCreate reads an optional preselected name from the "bundle"
 * extra and binds the views. initView then inflates the add dialog's content, setListener wires
 * the add row, the clear button and the text watcher, and initData attaches the adapter and loads
 * page 1. This order is required: setListener uses views built in initView, and getDataCert fills
 * the list and adapter created in initData. Tapping a row or adding a name ends in doSelected,
 * while a checkbox change only moves the single "on" mark through resetData.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.CertNameAdapter;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.user.Cert;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 证书名号编辑
 */
public class CertNameEditActivity extends BaseActivity {

    @InjectView(R.id.layout_add)
    public View layout_add;

    @InjectView(R.id.lv_cert_name)
    public FlsdListView lv_cert_name;

    /**
     * Inflated once and reused as the dialog body each time showDialogAdd runs, so edt_content
     * keeps its text between openings until it is cleared.
     */
    private View layout_edit;
    private EditText edt_content;
    private View layout_clean;

    /** 每页数量 */
    private int pageAmount = 10;
    /**
     * Set by getDataCert to the page number of the last successful load.
     */
    private int currentPage = 1;
    /** 证书实体 */
    private List<Cert> dataCertName;
    /** 证书适配器 */
    private CertNameAdapter adapterCertName;

    /**
     * Preselected name from the caller; when it is set, the loaded list turns on the cert with
     * exactly this name.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cert_name_edit);
        setCenterTitle(getResString(R.string.label_activity_cert_name_edit));
        super.setTitleLeftButtonVisibility(true);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null){
            name = bundle.getString("name");
        }
        ButterKnife.inject(this);

        initView();
        setListener();
        initData();
    }

    private void initView(){
        layout_edit = View.inflate(this, R.layout.layout_edit_cert_name, null);
        layout_clean = layout_edit.findViewById(R.id.layout_clean);
        edt_content = (EditText) layout_edit.findViewById(R.id.edt_content);
    }

    private void setListener(){
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAdd();
            }
        });

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows whenever there is any text, spaces included.
                if (s.length() > 0) {
                    layout_clean.setVisibility(View.VISIBLE);
                } else {
                    layout_clean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layout_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_content.setText(null);
            }
        });
    }

    private void initData(){
        dataCertName = new ArrayList<>();
        adapterCertName = new CertNameAdapter(this, dataCertName);
        adapterCertName.setOnClickListener(new CertNameAdapter.OnClickListener() {
            @Override
            public void onClick(Cert cert) {
                doSelected(cert);
            }
        });
        adapterCertName.setOnCheckedChangeListener(new CertNameAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Cert cert, boolean isChecked) {
                resetData(cert, isChecked);
            }
        });

        lv_cert_name.setAdapter(adapterCertName);
        refreshData();
    }

    private void refreshData() {
        // Passing no listener means onComplete is not called, and page 1 clears the existing list
        // before filling it.
        getDataCert(null, 1);
    }

    /**
     * The chosen cert takes isOn and every other cert is turned off. With A, B and C,
     * checking B turns A and C off, while unchecking B leaves A and C off.
     */
    private void resetData(Cert cert, boolean isOn) {
        for (Cert temp : dataCertName) {
            if(!temp.equals(cert)){
                temp.setOn(false);
            }
        }
        cert.setOn(isOn);
        adapterCertName.notifyDataSetChanged();
    }

    private void showDialogAdd() {
        showDialogTwoButton(this, getString(R.string.title_edit_cert_name), null, layout_edit,
                getString(R.string.cancel),
                getString(R.string.submit_edit_cert_name), true, false
        );

        getDialogLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        getDialogRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected here, but doAddCertEdit stores the untrimmed
                // text.
                String name = edt_content.getText().toString();
                if(name.trim().length() > 0){
                    dismissDialog();
                    doAddCertEdit();
                }else {
                    showToast("你没有输入任何内容哦");
                }
            }
        });
    }

    /** 添加证书处理 */
    private void doAddCertEdit(){
        String name = edt_content.getText().toString();
        // The duplicate check is exact and case-sensitive on the untrimmed text, so "A " counts as
        // new when "A" exists. A match shows a dialog and adds nothing.
        for (Cert cert : dataCertName) {
            if(name.equals(cert.getName())){
                showDialogOneButtonDefault(this, String.format(getString(R.string.cert_edit_tips_name_repeat), name), false);
                return;
            }
        }
        // The new cert has only its name set; it is added to the local list, turned on, and
        // returned at once without any server request.
        Cert temp = new Cert();
        temp.setName(name);
        dataCertName.add(temp);
        resetData(temp, true);

        //清空edt框内内容
        edt_content.setText(null);
        doSelected(temp);
    }

    /** 已选自动跳回上一界面 */
    private void doSelected(Cert cert){
        Intent intent = new Intent();
        // Serialised with fastjson, so the caller receives the whole Cert, including its on flag,
        // under the data extra.
        intent.putExtra("data", JSON.toJSONString(cert));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取证书列表
     */
    private void getDataCert(final FlsdListView.OnLoadDataListener listener, final int pageNum) {
        showProgressDialog();
        ApiRequest request = new ApiRequest("/certs/types");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("page",pageNum);
        request.setParam("size",pageAmount);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "证书称号列表信息:" + response.getResponseString());
                // Page 1 replaces the list, while later pages are appended.
                if(pageNum == 1){
                    dataCertName.clear();
                }
                currentPage = pageNum;
                boolean isAllLoaded = false;

                JSONArray arr = response.getArrayData().getNativeObject();
                List<Cert> temp = new ArrayList<>();
                temp.addAll(JSON.parseArray(arr.toString(), Cert.class));
                dataCertName.addAll(temp);

                //设置默认
                if(!TextUtils.isEmpty(name)){
                    for (Cert cert : dataCertName) {
                        if(name.equals(cert.getName())){
                            resetData(cert, true);
                            break;
                        }
                    }
                }

                // A page shorter than pageAmount marks the end: with pageAmount 10, a page of 7
                // sets isAllLoaded, while a page of 10 leaves more to fetch.
                if (temp.size() < pageAmount || temp.size() == 0) {
                    isAllLoaded = true;
                }

                // An empty list hides the list footer.
                if (dataCertName.size() == 0) {
                    lv_cert_name.footHide();
                }
                adapterCertName.notifyDataSetChanged();
                if (listener != null) {
                    listener.onComplete(isAllLoaded);
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "证书称号列表信息:" + response.getResponseString());
                // Failure shows the server's message and leaves the current list unchanged; the
                // listener is not notified on failure or timeout.
                showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast(getResString(R.string.show_time_out));
            }
        });
    }
}

/*
 * Monthly income and spending report screen. It shows a year and month, defaulting to the current
 * month. It loads paged records from /wallet/report into a list that supports pull-down refresh
 * and load-more, and shows the month's income and spending totals. The year and month fields hold
 * the query: getInit copies them from the text views once, confirming the wheel dialog replaces
 * them, and getData sends them. Confirming a new month clears the list and reloads it.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.wheel.test.WheelView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.adapter.AdapterReport;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Report;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;

import com.alibaba.fastjson.JSON;
import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 账户明细记录
 */
public class ActivityAccountDetail extends BaseActivity {

    @InjectView(R.id.layout_time)
    public View layout_time;
    @InjectView(R.id.tv_year)
    public TextView tv_year;
    @InjectView(R.id.tv_month)
    public TextView tv_month;
    @InjectView(R.id.tv_income_amount)
    public TextView tv_income_amount;
    @InjectView(R.id.tv_pay_amount)
    public TextView tv_pay_amount;
    @InjectView(R.id.lv)
    public FlsdListView lv;//收支列表

    /**
     * Captured once in initData; it supplies the default month and the last year offered in the
     * year wheel.
     */
    Calendar cal;//日期对象
    private AdapterReport adapter;
    private List<Report> data;//收支数据

    /**
     * Sent as "size" and also used to detect the last page when fewer records come back.
     */
    private int pageAmount = 10;
    /**
     * Last page that loaded successfully; it changes only on success, so a failed load-more asks
     * for the same page again.
     */
    private int currentPage = 1;
    /**
     * Query parameter; it stays null until getInit in buildDateDialog copies the text view value.
     */
    private String year;//年
    private String month;//月

    // 日期管理器
    private WheelView wv_month;
    private WheelView wv_year;
    private Button btn_submit;
    private AlertDialog dia;

    private AdapterDate yearAdapter;
    private AdapterDate monthAdapter;
    private List<String> yearData;
    private List<String> monthData;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        super.setTitleLeftButtonVisibility(true);
        setCenterTitle((byte) 0,
                getResString(R.string.trading_details_title), null);
        setTitleViewBackground(R.color.red_new);
        setTitleColor(R.color.red_new);
        setTitleLineColor(R.color.red_new);
        setTitleTextColor(R.color.white);
        ButterKnife.inject(this);

        setClick();//事件处理
        // initData must run before buildDateDialog: getInit reads the text views it fills, and
        // setDateDialogData needs cal.
        initData();//数据初始化
        buildDateDialog();//构造时间选择Dialog
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded every time the screen resumes, not only on the first create.
        showProgressDialog();
        refreshData();
    }

    private void setClick() {
        layout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        lv.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
            @Override
            public void onDownRefresh() {
                // Pull-down drops all loaded rows and starts again from page 1.
                data.clear();
                getData(this, 1);//获取账户收支信息
            }
        });

        lv.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
            @Override
            public void onUpLoadMore() {
                // Load-more asks for the page after the last one that succeeded.
                getData(this, currentPage + 1);//获取账户收支信息
            }
        });
    }

    private void initData() {
        // 获取日期
        cal = Calendar.getInstance();
        tv_year.setText(cal.get(Calendar.YEAR) + "");
        // Calendar months start at 0, hence the +1. Both the text view and the wheel's month
        // entries are formatted with Constants.get2bit, so getIndex can match them.
        tv_month.setText(Constants.get2bit(cal.get(Calendar.MONTH) + 1));

        // 收支列表
        data = new ArrayList<>();
        adapter = new AdapterReport(ActivityAccountDetail.this, data);
        lv.setAdapter(adapter);
    }

    private void refreshData() {
        // 请求网络获取数据
        lv.downRefresh();
    }

    /**
     * pa is the page to fetch; listener is the list's own refresh or load-more listener and is
     * always told when the request ends.
     */
    private void getData(final FlsdListView.OnLoadDataListener listener, final int pa) {
        ApiRequest request = new ApiRequest("/wallet/report");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("year", year);
        request.setParam("month", month);
        request.setParam("page", pa);
        request.setParam("size", pageAmount);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success",
                        "账户收支信息:" + response.getResponseString());
                // currentPage moves only here, after a page has arrived.
                currentPage = pa;
                boolean isAllLoaded = false;
                JSONObject obj = response.getObjectData().getNativeObject();

                tv_income_amount.setText(""
                        + obj.optInt("income"));
                // Spending is negated for display, e.g. 250 shows as "-250"; optInt gives 0 when a
                // field is missing.
                tv_pay_amount.setText(""
                        + -obj.optInt("spending"));
                List<Report> temp = new ArrayList<>();
                // Reads the record array at logs.list and maps each element to a Report.
                temp.addAll(JSON.parseArray(obj.optJSONObject("logs")
                        .optJSONArray("list").toString(), Report.class));
                data.addAll(temp);
                // A page shorter than pageAmount marks the end, e.g. 7 records with a page size of
                // 10; an empty page also ends loading.
                if (temp.size() < pageAmount || temp.size() == 0) {
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }

                // When nothing at all has loaded, the footer is hidden and the empty-state image
                // is shown instead.
                if (data.size() == 0) {
                    lv.footHide();
                    showNoDataAlert(R.drawable.img_notrade_tip);
                } else {
                    dismissNoDataAlert();
                }

                adapter.notifyDataSetChanged();
                listener.onComplete(isAllLoaded);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure",
                        "账户收支信息:" + response.getResponseString());
                showToast(response.getMessage());
                adapter.notifyDataSetChanged();
                // Reporting false keeps load-more available after a failed request.
                listener.onComplete(false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast(getResString(R.string.show_time_out));
                adapter.notifyDataSetChanged();
                listener.onComplete(false);
            }
        });
    }

    private void buildDateDialog() {
        // getInit must come before setDateDialogData, whose refreshDateData looks up year and
        // month in the wheel lists.
        getInit();

        View v = View.inflate(ActivityAccountDetail.this,
                R.layout.dialog_account_detail_choose_time, null);
        wv_year = (WheelView) v.findViewById(R.id.wv_year);
        wv_month = (WheelView) v.findViewById(R.id.wv_month);
        btn_submit = (Button) v.findViewById(R.id.btn_submit);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ActivityAccountDetail.this);
        builder.setView(v);
        dia = builder.create();
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setWindowAnimations(R.style.view_animation);

        setDateDialogData();
        setDateDialogClick();
    }

    private void showDateDialog() {
        // The wheels are reset to the current query each time, so a selection left without
        // confirming is discarded.
        refreshDateData();
        dia.show();
    }

    private void closeDateDialog() {
        dia.dismiss();
    }

    private void getInit() {
        year = tv_year.getText().toString();
        month = tv_month.getText().toString();
    }

    private void setDateDialogData() {
        // 年
        yearData = new ArrayList<>();
        monthData = new ArrayList<>();

        // Years run from 2015 up to the year in cal and are inserted at the front, so the newest
        // year sits at index 0 and 2015 comes last.
        for (int i = 2015; i <= cal.get(Calendar.YEAR); i++) {
            yearData.add(0, "" + i);
        }

        // 月
        for (int i = 1; i <= 12; i++) {
            monthData.add(Constants.get2bit(i));
        }

        // 适配器
        yearAdapter = new AdapterDate(ActivityAccountDetail.this, yearData);
        monthAdapter = new AdapterDate(ActivityAccountDetail.this, monthData);

        // 设置数据适配器
        wv_year.setViewAdapter(yearAdapter);
        wv_month.setViewAdapter(monthAdapter);

        // 设置默认值
        refreshDateData();
    }

    private void refreshDateData() {
        // getIndex returns -1 when the value is not in the list.
        int index_year = getIndex(yearData, year);
        int index_month = getIndex(monthData, month);

        wv_year.setCurrentItem(index_year);
        wv_month.setCurrentItem(index_month);
    }

    private void setDateDialogClick() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while reading the selection is turned into the wrong-date toast,
                // and the dialog stays open.
                try {
                    year = yearData.get(wv_year.getCurrentItem());
                    month = monthData.get(wv_month.getCurrentItem());
                    if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)) {
                        //没显示完日期
                        showToast(getResString(R.string.choose_date_title));
                    } else {
                        tv_year.setText(year);
                        tv_month.setText(month);
                        // Clears the old month's rows before the reload, so the new month's pages
                        // are not appended to them.
                        data.clear();
                        //重新读取网络收支数据
                        refreshData();
                        closeDateDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //选择日期不正确
                    showToast(getResString(R.string.choose_true_date_title));
                }
            }
        });
    }

    /**
     * Linear search that returns the index of the first entry equal to value, or -1 when none
     * matches.
     */
    private int getIndex(List<String> data, String value) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }
}

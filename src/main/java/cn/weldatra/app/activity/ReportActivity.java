/*
 * Shows a list of report types loaded from the server, lets the user pick one and optionally type
 * a description, and posts a report about a product or a shop. onCreate reads the product and shop
 * ids from the intent, binds the views, and wires the list and the title-bar submit button. It
 * then fetches "/report/types" behind a progress dialog. Picking a row stores its id in type_id,
 * which both the adapter's check mark and report() read. After a successful post it opens
 * ReportSuccessActivity and closes itself.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {
    private Button button2;
    @InjectView(R.id.lv_reason)
    public ListView lv_reason;                          //理由列表
    @InjectView(R.id.root)
    public LinearLayout mRoot;                          //布局主容器
    @InjectView(R.id.et_reasondescription)
    public EditText et_reasondescription;               //填写理由描述框
    private ScrollView scroll;
    /**
     * Report types in server order; initData fills it, and the adapter and click listener read it
     * by position.
     */
    private List<Reasonclass> rea = new ArrayList<>();
    /**
     * Renders rea by position, reusing a recycled row view when one is given. A row's check icon
     * is visible only when that item's id equals type_id, so notifyDataSetChanged after changing
     * type_id redraws the marks.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_item, null);
            }
            TextView et = (TextView) view.findViewById(R.id.tv_reason);
            et.setText(rea.get(position).reason);
            view.findViewById(R.id.iv_duigou).setVisibility(
                    rea.get(position).id == type_id ? View.VISIBLE : View.GONE);
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return rea.get(position);
        }

        @Override
        public int getCount() {
            return rea.size();
        }
    };
    /**
     * product_id and shop_id default to -1 when the extra is absent. report() and the success
     * screen treat a product_id above zero as a product report, and anything else as a shop
     * report.
     */
    private int product_id;
    /**
     * Stays 0 until a row is clicked, so a submit without a choice sends type 0.
     */
    private int type_id;//举报类型id
    private int shop_id;//传过来的商家id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitleLeftButtonVisibility(true);
        product_id = getIntent().getIntExtra("product_id", -1);
        shop_id = getIntent().getIntExtra("shop_id", -1);
        System.out.println("shop_id===" + shop_id);
        setCenterTitle("举报");
        // Must follow setContentView, because the finder looks the ids up in the content just set.
        // It must also precede initview, which uses the injected fields.
        ButterKnife.inject(this);
        initview();

        showProgressDialog();
        initData();
    }
    private void initData() {
        //从网络获取最新数据
        ApiRequest request = new ApiRequest("/report/types");
        // Every callback dismisses the progress dialog opened in onCreate, so the dialog does not
        // stay up after success, failure or timeout.
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showToast("网络超时，请重试");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {

                JSONArray json = response.getArrayData().getNativeObject();

                for (int i = 0; i < json.length(); i++) {
                    // An entry lacking "id" or "name" throws JSONException before add and is
                    // skipped, so rea may hold fewer items than the array.
                    JSONObject jsonobject = (JSONObject) json.opt(i);
                    Reasonclass r = new Reasonclass();
                    try {
                        r.id = jsonobject.getInt("id");
                        r.reason = jsonobject.getString("name");
                        rea.add(r);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // rea was appended to in place, so notifying the adapter is enough to show the new
                // rows.
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                showToast("加载举报类型失败");
            }
        });
    }

    private void initview() {
        lv_reason.setAdapter(adapter);
        controlKeyboardLayout(mRoot, et_reasondescription);

        lv_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores the chosen id, then switches the submit button to color_33 text.
                type_id = rea.get(position).id;
                button2.setEnabled(true);
                button2.setTextColor(getResources().getColor(R.color.color_33));
                adapter.notifyDataSetChanged();
                // Keeps the clicked row view on its item. The loop then hides the check icon on
                // every view kept so far, and the clicked one is shown, so the mark moves at once
                // without waiting for getView.
                rea.get(position).view = view;
                for(int i=0;i<rea.size();i++){
                    if (rea.get(i).view != null){
                        rea.get(i).view.findViewById(R.id.iv_duigou).setVisibility(View.GONE);
                    }
                }

                view.findViewById(R.id.iv_duigou).setVisibility(View.VISIBLE);
            }
        });


        // button2 is assigned after the item listener that uses it is set; that listener only runs
        // on a later tap, by which time the field holds the button.
        button2 = getRightButtontwo();
        button2.setText("提交");
        button2.setEnabled(true);
        // The button starts enabled with color_cc text; a row click switches the text to color_33.
        button2.setTextColor(getResources().getColor(R.color.color_cc));
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                report();

            }
        });

    }
    //软键盘弹出输入提交等显示隐藏实现
    private void controlKeyboardLayout(final View root, final View scrollToVeiw) {
        // On each layout pass, measures how much of the root view lies below the visible window
        // frame. Example: a root view height of 1920 and a frame bottom of 1100 leave 820 hidden,
        // which is above 100, so the keyboard counts as shown. An input at window y 1000 with
        // height 200 ends at 1200, so root scrolls by 1200 - 1100 = 100 to bring that edge into
        // view. At 100 or less, the scroll resets to 0.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.i("llx", "Height 改变-----");
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);
                        int rootInvisibleHeight = root.getRootView().getHeight()
                                - rect.bottom;
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            scrollToVeiw.getLocationInWindow(location);
                            int srollHeight = (location[1] + scrollToVeiw.getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        } else {
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }
    //举报请求数据
    private void report() {
        ApiRequest request = new ApiRequest("/report");
        request.addParam("type_id", type_id);
        // Example: product_id -1 and shop_id 7 send target "shop:7", while product_id 12 sends
        // "product:12" whatever shop_id is.
        if(product_id>0){
            request.addParam("target", "product:" + product_id);
        }else{
            request.addParam("target", "shop:" + shop_id);
        }
        // The description is sent only when the field holds text; empty input omits the parameter.
        if(!"".equals(et_reasondescription.getText().toString())&&et_reasondescription.getText()!=null){
            request.addParam("description", et_reasondescription.getText().toString());
        }

        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                showToast("网络超时，请重试");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Intent intent = new Intent(ReportActivity.this, ReportSuccessActivity.class);
                // The same product-or-shop test used for target decides which extra the success
                // screen receives.
                if(product_id>0){
                    intent.putExtra("product_id",product_id);
                }else{
                    intent.putExtra("shop_id",shop_id);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // Server messages "501" to "504" map to specific toasts; any other failure message
                // shows nothing.
                if ("501".equals(response.getMessage())) {
                    showToast("请选择要举报的类型");
                } else if ("502".equals(response.getMessage())) {
                    showToast("请选择正确的举报对象");
                } else if ("503".equals(response.getMessage())) {
                    showToast("请输入举报的内容");
                } else if ("504".equals(response.getMessage())) {
                    showToast("举报的内容过长");
                }
            }
        });
    }
    /**
     * One report type: id comes from the server's "id", reason from "name", and view holds the row
     * last clicked for it, which is null until then.
     */
    private class Reasonclass {
        public int id;
        public String reason;
        public View view;
    }
}

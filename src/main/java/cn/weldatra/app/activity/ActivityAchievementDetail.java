/*
 * Lets the user add or edit an achievement, made of a year-month date and a description, and sends
 * it to the server. onCreate binds the layout views through ButterKnife, then initview reads the
 * intent extras to pick add or edit mode and prefill the fields. Tapping the date builds a fresh
 * wheel dialog whose starting position comes from the current date text, and its submit button
 * writes back "year-month". The confirm button calls doOK, which posts to the add or modify
 * endpoint depending on the mode and closes the activity on success.
 */
package cn.weldatra.app.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityAchievementDetail extends BaseActivity{
    private String[] date;

    private AlertDialog dia;
    private WheelView wv_year;//弹出的年的滚轮
    private WheelView wv_month;//弹出的月的滚轮

    private AdapterDate yearAdapter;
    private AdapterDate monthAdapter;
    private List<String> yearData;
    private List<String> monthData;
    private Button btn_submit; // 确定按钮
    private String month;
    private String year;
    private int type;
    private int type_id; //类型(添加:0 编辑:1)
    private String achievement_id;

    @InjectView(R.id.tv_date)
    public TextView tvDate;
    @InjectView(R.id.edt_description)
    public EditText edtDescription;
    @InjectView(R.id.bt_queding)
    public Button  bt_queding;

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//调用父类的onCreate
        setContentView(R.layout.activity_achievement_detail);  //绑定xml布局
        setTitleLeftButtonVisibility(true);//设置title左边可见
        setTitleViewBackground(R.drawable.black);
        getCenterTextView().setText("编辑成就");
        // Must run after setContentView so the views can be found, and before initview, which uses
        // the injected fields.
        ButterKnife.inject(this);//绑定butterknif
        initview();
    }

    private void initview(){
        bt_queding.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras(); //通过intent携带过来的数值
        // A missing "type" extra falls back to 0, so the screen opens in add mode with empty
        // fields.
        type_id = bundle.getInt("type",0); //0是添加 1是编辑
        if(type_id == 1){ //编辑
            achievement_id = bundle.getString("id");
            tvDate.setText(bundle.getString("date"));
            edtDescription.setText(bundle.getString("description"));
        }
        // Places the cursor after any prefilled description; with empty text the position is 0.
        edtDescription.setSelection(edtDescription.getText().toString().length()); //光标移到最后
    }

    /**
     * 事件
     */
    @Override
    public void onClick(View v) {//事件的入口方法
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date:
                showDateDialog(0);
                break;
            case R.id.bt_queding:
                doOK();
                break;

        }
    }



    /**
     * Inflates a new dialog on every call and overwrites dia, the two wheels and btn_submit, so
     * these fields refer to the most recently opened dialog.
     */
    private void buildDateDialog(int type) { //创建对话框
        View view = View.inflate(this, R.layout.dialog_resume_choose_time,
                null); //弹出窗口
        wv_year = (WheelView) view.findViewById(R.id.wv_year); //WheelView 年的滚轮
        wv_month = (WheelView) view.findViewById(R.id.wv_month); //WheelView月的滚轮

        btn_submit = (Button) view.findViewById(R.id.btn_submit); //确定按钮

        AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框
        builder.setView(view);//布局添加到对话框
        dia = builder.create();
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置对话框属性
        dia.getWindow().setWindowAnimations(R.style.view_animation); //动画
        // Data goes in before the listeners are attached, and both steps rely on the wheel fields
        // assigned just above.
        setDateDialogData();
        setDateDialogClick(type);
    }

    private void showDateDialog(int type) { //显示对话框
        buildDateDialog(type);
        dia.show(); //显示对话框
    }
    private void closeDateDialog() {
        dia.dismiss();//关闭对话框
    }

    private void setDateDialogData() { //设置对话框的数据
        yearData = new ArrayList<String>();
        monthData = new ArrayList<String>();

        Calendar cal = Calendar.getInstance();
        // Inserting at index 0 builds the list newest first: index 0 is the current year and the
        // last index is 1915.
        for (int i = 1915; i <= cal.get(Calendar.YEAR); i++) //从1915到当前年
        {
            yearData.add(0, i + "");
        }
        for (int i = 1; i <= 12; i++) { //12月
            monthData.add(Constants.get2bit(i));
        }
        yearAdapter = new AdapterDate(this, yearData);
        monthAdapter = new AdapterDate(this, monthData);

        wv_year.setViewAdapter(yearAdapter);
        wv_month.setViewAdapter(monthAdapter);

        // With no date set, the year wheel starts 20 entries down (the current year minus 20) and
        // the month wheel starts on its first entry.
        int index_year = 20; //默认索引
        int index_month = 0; //默认索引
        if (!tvDate.getText().toString().equals("") ) { //已有日期时定位到该日期
            String date = tvDate.getText().toString();

            // The list is newest first, so the index is the distance back from the current year.
            // For example, text "2010-03" in 2024 gives 2024 - 2010 = 14, the entry "2010". The
            // text must start with a four-digit year and hold the month at positions 5–6, as the
            // submit handler writes it.
            index_year = cal.get(Calendar.YEAR) - Integer.valueOf(date.substring(0, 4)); // 当前年份和选择的年份的差值
            // For "2010-03" this parses "03" to 3 and subtracts 1, giving index 2, the entry built
            // from month 3.
            index_month = Integer.valueOf(date.substring(5, 7)) - 1;  // 选择的月份对应的索引
            System.out.println(index_year + "--" + index_month);
        }

        wv_year.setCurrentItem(index_year + 0); //轮子
        wv_month.setCurrentItem(index_month + 0);
    }

    /**
     * 点击事件
     */
    private void setDateDialogClick(final int type) { // 点击事件
        wv_year.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        wv_month.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        // Reads the chosen entries by wheel position at submit time; the change listeners above do
        // nothing.
        btn_submit.setOnClickListener(new View.OnClickListener() { //点击提交按钮的时候

            @Override
            public void onClick(View v) {//根据索引获取数据
                try {
                    year = yearData.get(wv_year.getCurrentItem()); //现在选择的年数
                    month = monthData.get(wv_month.getCurrentItem()); //月
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请选择正确日期");
                }
                // This check catches the null values left when no selection has been stored yet.
                if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)) {
                    showToast("请选择日期");
                } else if (type == 0) {
                    tvDate.setText(year + "-" + month); // 设置我们的text
                    closeDateDialog();
                }
            }
        });

    }


    /**
     * Sends the date and description text exactly as shown, without checking them. type_id from
     * the intent decides the endpoint.
     */
    private void doOK() {

        String date = tvDate.getText().toString();
        String description = edtDescription.getText().toString();
        if (type_id == 0){ //添加
            ApiRequest request = new ApiRequest("/achievements/add");
            request.setParam("date",date);
            request.setParam("description",description);
            request.post(new ApiRequestDelegate() {
                // A timeout leaves the screen open and shows no message.
                @Override
                public void timeout(ApiRequest request) {

                }

                @Override
                public void failure(ApiRequest request, ApiResponse response) {
                    Log.e("failure","code:"+response.getCode()+" message:"+response.getMessage());
                    showToast(response.getMessage());
                }

                @Override
                public void success(ApiRequest request, ApiResponse response) {
                    Log.e("out","obj="+response.getObjectData());
                    // Closing the activity returns the user to the previous screen once the server
                    // has accepted the achievement.
                    ActivityAchievementDetail.this.finish();
                }
            });
        }else{  //编辑
            ApiRequest request = new ApiRequest("/achievements/modify");
            // Edit mode also sends the id received in the intent extras, so the server can tell
            // which achievement to change.
            request.setParam("achievement_id",achievement_id); //修改的时候要带过来id
            request.setParam("date",date);
            request.setParam("description",description);
            request.post(new ApiRequestDelegate() {
                @Override
                public void timeout(ApiRequest request) {

                }

                @Override
                public void failure(ApiRequest request, ApiResponse response) {
                    Log.e("failure","code:"+response.getCode()+" message:"+response.getMessage());
                    showToast(response.getMessage());
                }

                @Override
                public void success(ApiRequest request, ApiResponse response) {
                    Log.e("out","obj="+response.getObjectData());
                    ActivityAchievementDetail.this.finish();
                }
            });
        }

    }


}

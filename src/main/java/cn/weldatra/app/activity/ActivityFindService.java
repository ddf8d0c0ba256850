/*
 * Runs a service filter screen. The user picks a service category in another screen, then uses
 * wheel dialogs to choose a mode, a price range and a shop type, plus education, horoscope, gender
 * and age when the shop type has id "2", and ticks any number of guarantee tags. onCreate binds
 * the views, attaches click handlers, builds seven wheel dialogs around empty option lists, and
 * loads all option lists in one request to /service/filterForm. Each confirmed pick is stored in a
 * field, and refreshViewData redraws the labels and, once a category is set, asks
 * /service/filter/count how many services match. Submit passes every choice as string extras to
 * ActivityFindServiceResult.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.wheel.test.WheelView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterOption;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.Option;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityFindService extends BaseActivity {

    /**
     * Request code that routes the category screen's result back through onActivityResult; results
     * under any other code are ignored there.
     */
    private static final int REQUEST_CHOOSE_SERVICE_TYPE = 1;
    /**
     * Arrow icons for the education, horoscope, gender and age rows. A row shows ICON_UP while its
     * dialog flag is true and ICON_DOWN otherwise.
     */
    private static final int ICON_UP = R.drawable.service_up;
    private static final int ICON_DOWN = R.drawable.service_down;

    @InjectView(R.id.layout_type)
    public View layout_type;
    @InjectView(R.id.layout_mode)
    public View layout_mode;
    @InjectView(R.id.layout_price)
    public View layout_price;
    @InjectView(R.id.layout_shop_type)
    public View layout_shop_type;
    /**
     * refreshViewData shows this only when the chosen shop type has id "2" and sets it GONE
     * otherwise.
     */
    @InjectView(R.id.layout_user_optional)
    public View layout_user_optional;
    @InjectView(R.id.layout_edu)
    public View layout_edu;
    @InjectView(R.id.layout_horoscope)
    public View layout_horoscope;
    @InjectView(R.id.layout_gender)
    public View layout_gender;
    @InjectView(R.id.layout_age)
    public View layout_age;
    /**
     * Receives one checkbox view per guarantee option from addTagData.
     */
    @InjectView(R.id.layout_iden)
    public FlowLayout layout_iden;
    @InjectView(R.id.tv_type_content)
    public TextView tv_type_content;
    @InjectView(R.id.tv_mode_content)
    public TextView tv_mode_content;
    @InjectView(R.id.tv_price_content)
    public TextView tv_price_content;
    @InjectView(R.id.tv_shop_type_content)
    public TextView tv_shop_type_content;
    @InjectView(R.id.tv_edu)
    public TextView tv_edu;
    @InjectView(R.id.tv_horoscope)
    public TextView tv_horoscope;
    @InjectView(R.id.tv_gender)
    public TextView tv_gender;
    @InjectView(R.id.tv_age)
    public TextView tv_age;
    @InjectView(R.id.img_edu)
    public ImageView img_edu;
    @InjectView(R.id.img_horoscope)
    public ImageView img_horoscope;
    @InjectView(R.id.img_gender)
    public ImageView img_gender;
    @InjectView(R.id.img_age)
    public ImageView img_age;
    /**
     * Each count response rewrites its text and enabled state.
     */
    @InjectView(R.id.btn_submit)
    public Button btn_submit;

    /**
     * 数据字典
     */
    private ServiceType serviceType;
    private Option mode;// 服务方式
    private Option price;// 价格区间
    private Option shopType;// 店铺类型
    private Option edu;// 学历
    private Option horoscope;// 星座
    private Option gender;// 性别
    private Option age;// 年龄
    /**
     * Each list is created empty in its buildDialog method and handed to that wheel's adapter.
     * getData later adds into the same instance, so the adapter keeps the list it was built with.
     */
    private List<Option> dataMode;
    private List<Option> dataPrice;
    private List<Option> dataShopType;
    private List<Option> dataEdu;
    private List<Option> dataHoroscope;
    private List<Option> dataGender;
    private List<Option> dataAge;
    /**
     * Guarantee options. Each item's on flag is toggled by its checkbox and read back by doSubmit.
     */
    private List<Option> dataIden;
    /**
     * dialog相关标记
     */
    private boolean isDialogEduShow;
    /**
     * Like the education flag, these are set true when their row is tapped and set false only when
     * the dialog confirms with a non-empty list. They only choose which arrow icon is shown.
     */
    private boolean isDialogHoroscopeShow;
    private boolean isDialogGenderShow;
    private boolean isDialogAgeShow;

    /**
     * Dialog相关控件
     */
    private View viewDialogMode;
    /**
     * Each dialog view and its wheel are built once in initData, and the same instance is passed
     * every time that dialog opens.
     */
    private WheelView wv_mode;
    private View viewDialogPrice;
    private WheelView wv_price;
    private View viewDialogShopType;
    private WheelView wv_shop_type;
    private View viewDialogEdu;
    private WheelView wv_edu;
    private View viewDialogHoroscope;
    private WheelView wv_horoscope;
    private View viewDialogGender;
    private WheelView wv_gender;
    private View viewDialogAge;
    private WheelView wv_age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_service);
        super.setTitleLeftButtonVisibility(true);
        setCenterTitle("帮我找服务");
        // Binds the @InjectView fields. setClick and refreshViewData both use those fields, so
        // binding has to come first.
        ButterKnife.inject(this);
        setClick();
        // Creates the option lists and dialog views before getData starts, because the success
        // callback adds into these lists.
        initData();
        getData();
        // On first entry serviceType is still null, so this only sets the arrow icons and hides
        // the personal filter section; no count is requested yet.
        refreshViewData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled category screen keeps the previous category and button state.
        if (resultCode == RESULT_OK) {
            switch(requestCode){
                case REQUEST_CHOOSE_SERVICE_TYPE:
                    // The category comes back as a Serializable extra under "ServiceType";
                    // refreshing then shows its name and re-queries the count.
                    serviceType = (ServiceType)data.getSerializableExtra("ServiceType");
                    refreshViewData();
                    break;
            }
        }
    }

    /**
     * 设置点击事件
     */
    private void setClick() {

        layout_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category list marked as coming from this screen and waits for it to
                // return a ServiceType.
                Intent temp = new Intent(ActivityFindService.this, ActivityServiceListCate.class);
                temp.putExtra("isFromFind", true);
                startActivityForResult(temp, REQUEST_CHOOSE_SERVICE_TYPE);
            }
        });

        layout_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMode();
            }
        });

        layout_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPrice();
            }
        });

        layout_shop_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogShopType();
            }
        });

        layout_edu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before refreshViewData so the arrow turns up while the dialog is
                // open. This refresh also re-queries the count if a category is set.
                isDialogEduShow = true;
                refreshViewData();
                showDialogEdu();
            }
        });

        layout_horoscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogHoroscopeShow = true;
                refreshViewData();
                showDialogHoroscope();
            }
        });

        layout_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogGenderShow = true;
                refreshViewData();
                showDialogGender();
            }
        });

        layout_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogAgeShow = true;
                refreshViewData();
                showDialogAge();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    private void initData() {

        // dataIden has no wheel dialog, so it is the only list created here directly; the others
        // are created inside their buildDialog methods.
        dataIden = new ArrayList<>();

        buildDialogMode();
        buildDialogPrice();
        buildDialogShopType();
        buildDialogEdu();
        buildDialogHoroscope();
        buildDialogGender();
        buildDialogAge();

    }

    /**
     * A progress dialog covers the request, and every callback dismisses it first. On success the
     * response's option arrays are added into the lists the wheels already use, and then the
     * guarantee checkboxes are built.
     */
    private void getData() {
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/filterForm");
        request.setTimeout(BaseKey.timeOut);
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "找服务信息:" + response.getResponseString());
                // Each options array is turned back into a JSON string and parsed by fastjson into
                // Option objects. addAll appends to the existing lists rather than replacing them.
                JSONObject data = response.getObjectData().getNativeObject();
                dataMode.addAll(JSON.parseArray(data.optJSONArray("type_options").toString(), Option.class));
                dataPrice.addAll(JSON.parseArray(data.optJSONArray("price_options").toString(), Option.class));
                dataShopType.addAll(JSON.parseArray(data.optJSONArray("organization_options").toString(), Option.class));
                dataEdu.addAll(JSON.parseArray(data.optJSONArray("degree_options").toString(), Option.class));
                dataHoroscope.addAll(JSON.parseArray(data.optJSONArray("horoscope_options").toString(), Option.class));
                dataGender.addAll(JSON.parseArray(data.optJSONArray("gender_options").toString(), Option.class));
                dataAge.addAll(JSON.parseArray(data.optJSONArray("age_options").toString(), Option.class));
                dataIden.addAll(JSON.parseArray(data.optJSONArray("guarantee_options").toString(), Option.class));

                // Only the guarantee tags need views built here; the wheels already refer to the
                // filled lists.
                setData();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "找服务信息:" + response.getResponseString());
                showToast(response.getMessage());
            }
        });
    }

    /**
     * Adds one checkbox to layout_iden for each loaded guarantee option, in the order the response
     * gave them.
     */
    private void setData() {

        for (final Option temp : dataIden) {
            addTagData(temp);
        }
    }

    /**
     * dialog相关
     */
    private void buildDialogMode() {

        viewDialogMode = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_mode = (WheelView) viewDialogMode.findViewById(R.id.wv_content);

        dataMode = new ArrayList<>();
        AdapterOption adapterMode = new AdapterOption(this, dataMode);
        wv_mode.setViewAdapter(adapterMode);
    }

    private void showDialogMode() {

        // Only OnLeftButtonClick acts on a choice; the right and center callbacks do nothing.
        showDialogOneButton(this, "请选择服务方式", null, viewDialogMode, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                // The size check skips a pick when getData has not yet filled the list. Otherwise
                // the option at the wheel's current index is stored.
                if (dataMode.size() != 0) {
                    mode = dataMode.get(wv_mode.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    private void buildDialogPrice() {

        viewDialogPrice = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_price = (WheelView) viewDialogPrice.findViewById(R.id.wv_content);

        dataPrice = new ArrayList<>();
        AdapterOption adapterPrice = new AdapterOption(this, dataPrice);
        wv_price.setViewAdapter(adapterPrice);

    }

    private void showDialogPrice() {

        showDialogOneButton(this, "请选择价格区间", null, viewDialogPrice, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                if (dataPrice.size() != 0) {
                    // The whole price Option is kept because requestCount and doSubmit read both
                    // getFrom and getTo from it.
                    price = dataPrice.get(wv_price.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    private void buildDialogShopType() {

        viewDialogShopType = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_shop_type = (WheelView) viewDialogShopType.findViewById(R.id.wv_content);

        dataShopType = new ArrayList<>();
        AdapterOption adapterShopType = new AdapterOption(this, dataShopType);
        wv_shop_type.setViewAdapter(adapterShopType);
    }

    private void showDialogShopType() {
        showDialogOneButton(this, "请选择店铺类型", null, viewDialogShopType, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                if (dataShopType.size() != 0) {
                    // Changing the shop type also decides, through refreshViewData and
                    // requestCount, whether the personal filters are shown and sent.
                    shopType = dataShopType.get(wv_shop_type.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    private void buildDialogEdu() {

        viewDialogEdu = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_edu = (WheelView) viewDialogEdu.findViewById(R.id.wv_content);

        dataEdu = new ArrayList<>();
        AdapterOption adapterEdu = new AdapterOption(this, dataEdu);
        wv_edu.setViewAdapter(adapterEdu);

    }

    private void showDialogEdu() {
        showDialogOneButton(this, "请选择学历", null, viewDialogEdu, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                if (dataEdu.size() != 0) {
                    // The arrow flag is cleared only on a pick from a non-empty list; with an
                    // empty list the arrow stays up.
                    isDialogEduShow = false;
                    edu = dataEdu.get(wv_edu.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    private void buildDialogHoroscope() {

        viewDialogHoroscope = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_horoscope = (WheelView) viewDialogHoroscope.findViewById(R.id.wv_content);

        dataHoroscope = new ArrayList<>();
        AdapterOption adapterHoroscope = new AdapterOption(this, dataHoroscope);
        wv_horoscope.setViewAdapter(adapterHoroscope);

    }

    private void showDialogHoroscope() {
        showDialogOneButton(this, "请选择星座", null, viewDialogHoroscope, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                if (dataHoroscope.size() != 0) {
                    isDialogHoroscopeShow = false;
                    horoscope = dataHoroscope.get(wv_horoscope.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    private void buildDialogGender() {

        viewDialogGender = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_gender = (WheelView) viewDialogGender.findViewById(R.id.wv_content);

        dataGender = new ArrayList<>();
        AdapterOption adapterGender = new AdapterOption(this, dataGender);
        wv_gender.setViewAdapter(adapterGender);

    }

    private void showDialogGender() {
        showDialogOneButton(this, "请选择性别", null, viewDialogGender, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                if (dataGender.size() != 0) {
                    isDialogGenderShow = false;
                    gender = dataGender.get(wv_gender.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    private void buildDialogAge() {

        viewDialogAge = View.inflate(this, R.layout.dialog_wheel_view_1, null);
        wv_age = (WheelView) viewDialogAge.findViewById(R.id.wv_content);

        dataAge = new ArrayList<>();
        AdapterOption adapterAge = new AdapterOption(this, dataAge);
        wv_age.setViewAdapter(adapterAge);

    }

    private void showDialogAge() {
        showDialogOneButton(this, "请选择年龄", null, viewDialogAge, "确定", false, new OnDialogButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }

            @Override
            public void OnLeftButtonClick(View v) {
                if (dataAge.size() != 0) {
                    isDialogAgeShow = false;
                    age = dataAge.get(wv_age.getCurrentItem());
                    refreshViewData();
                }
            }

            @Override
            public void OnCenterButtonClick(View v) {

            }
        });
    }

    /**
     * Builds the count query from the current choices. Each value is sent only when its string is
     * non-empty, and is sent as an int parsed with Integer.parseInt, so ids and price bounds must
     * be numeric strings. Any response updates the submit button.
     */
    public void requestCount() {

        showProgressDialog();

        // serviceType must be set before this runs; refreshViewData only calls it when it is.
        String category_id = serviceType.getId();
        String type_id = mode == null ? "" : mode.getId();
        // With no price chosen, both bounds are empty and neither is sent. For example, an option
        // with from "100" sends price_from=100.
        String price_from = price == null ? "" : price.getFrom();
        String price_to = price == null ? "" : price.getTo();
        String organization_type = shopType == null ? "" : shopType.getId();

        ApiRequest request = new ApiRequest("/service/filter/count");
        if (!category_id.equals("")) request.setParam("category_id", Integer.parseInt(category_id));
        if (!type_id.equals("")) request.setParam("type_id", Integer.parseInt(type_id));
        if (!price_from.equals("")) request.setParam("price_from", Integer.parseInt(price_from));
        if (!price_to.equals("")) request.setParam("price_to", Integer.parseInt(price_to));
        if (!organization_type.equals("")) request.setParam("organization_type", Integer.parseInt(organization_type));
        // 个人类型的店铺才按个人条件筛选
        if (organization_type != null && organization_type.equals("2")) {
            // For that shop type, each chosen education, horoscope or gender goes in as its parsed
            // id. Age is never part of this count query.
            if (edu != null) request.setParam("degree", Integer.parseInt(edu.getId()));
            if (horoscope != null) request.setParam("horoscope", Integer.parseInt(horoscope.getId()));
            if (gender != null) request.setParam("gender", Integer.parseInt(gender.getId()));
        }

        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showToast("网络连接超时");
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();

                JSONObject data = response.getObjectData().getNativeObject();
                if (data != null) {
                    // optInt gives 0 when count is absent, which shows the no-match text and
                    // disables submit. For example, count 5 enables the button with text showing 5
                    // services found.
                    int count = data.optInt("count");
                    if (count != 0) {
                        btn_submit.setEnabled(true);
                        btn_submit.setText("已找到" + count + "条服务，去看看");
                    } else {
                        // A disabled button keeps the result screen from opening until a later
                        // count comes back non-zero.
                        btn_submit.setEnabled(false);
                        btn_submit.setText("没有符合的服务，重新筛选");
                    }
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                // Failures show the server's message in a dialog, while getData reports its
                // failures with a toast.
                showDialogOneButtonDefault(ActivityFindService.this, response.getMessage(), false);
            }
        });
    }

    /**
     * Redraws the labels and arrows from the stored choices. Whenever a category is set, it also
     * sends a new count request, so every confirmed pick and every tap on a personal filter row
     * re-queries the server.
     */
    private void refreshViewData() {
        if (serviceType != null) {
            // The category name is treated as a ">"-separated path, and only its last segment is
            // shown; for example "A>B>C" shows "C". split returns an empty array only for a name
            // made solely of separators, and in that case the full name is used.
            String[] nameArray = serviceType.getName().split(">");
            if (nameArray.length > 0) {
                tv_type_content.setText(nameArray[nameArray.length - 1]);
            } else {
                tv_type_content.setText(serviceType.getFull_name());
            }

            requestCount();
        }

        img_edu.setImageResource(isDialogEduShow ? ICON_UP : ICON_DOWN);
        img_horoscope.setImageResource(isDialogHoroscopeShow ? ICON_UP : ICON_DOWN);
        img_gender.setImageResource(isDialogGenderShow ? ICON_UP : ICON_DOWN);
        img_age.setImageResource(isDialogAgeShow ? ICON_UP : ICON_DOWN);

        // Labels are written only once a choice exists, so each keeps its layout text until the
        // first pick.
        if (mode != null) {
            tv_mode_content.setText(mode.getName());
        }
        if (price != null) {
            tv_price_content.setText(price.getName());
        }

        if (shopType != null) {
            tv_shop_type_content.setText(shopType.getName());
        }

        // GONE when no shop type is picked or its id is not "2", and VISIBLE otherwise.
        layout_user_optional.setVisibility(shopType == null || !shopType.getId().equals("2") ? View.GONE : View.VISIBLE);

        if (edu != null) {
            tv_edu.setText(edu.getName());
        }

        if (horoscope != null) {
            tv_horoscope.setText(horoscope.getName());
        }
        if (gender != null) {
            tv_gender.setText(gender.getName());
        }
        if (age != null) {
            tv_age.setText(age.getName());
        }

    }

    /**
     * The checkbox starts from the option's on flag and writes every toggle back to that same
     * Option object, so dataIden itself holds the selection doSubmit reads. temp is final so the
     * listener can capture it.
     */
    private void addTagData(final Option temp) {

        View temp_view = View.inflate(this, R.layout.item_service_tag_choose, null);
        final CheckBox cb = (CheckBox) temp_view.findViewById(R.id.cb_choose);
        cb.setText(temp.getName());
        if (temp.isOn()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    temp.setOn(true);
                } else {
                    temp.setOn(false);
                }
            }
        });

        layout_iden.addView(temp_view);
    }

    private void doSubmit() {

        // serviceType must already be chosen here, because its id is read without a null check.
        String category_id = serviceType.getId();
        String type_id = mode == null ? "" : mode.getId();
        String price_from = price == null ? "" : price.getFrom();
        String price_to = price == null ? "" : price.getTo();
        String organization_type = shopType == null ? "" : shopType.getId();
        String guarantee_types = "";
        // Adds each checked tag's id followed by a comma, then cuts the last comma. For example,
        // checked ids "1" and "3" give "1,3,", trimmed to "1,3"; with nothing checked the string
        // stays empty.
        for (Option temp : dataIden) {
            if (temp.isOn()) {
                guarantee_types += temp.getId() + ",";
            }
        }
        if(!TextUtils.isEmpty(guarantee_types)){
            guarantee_types=guarantee_types.substring(0,guarantee_types.length()-1);
        }
        // Unlike requestCount, the education, horoscope, gender and age values are passed whatever
        // the shop type is, with empty strings for unset choices.
        String degree = edu == null ? "" : edu.getId();
        // These locals shadow the horoscope and gender fields, so the fields are reached through
        // this.
        String horoscope = this.horoscope == null ? "" : this.horoscope.getId();
        String gender = this.gender == null ? "" : this.gender.getId();
        String age_from = age == null ? "" : age.getFrom();
        String age_to = age == null ? "" : age.getTo();

        // Every extra is a String, empty when unset, including ids that requestCount sends as
        // ints, so the result screen has to read them as strings.
        Intent intent = new Intent(this, ActivityFindServiceResult.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("type_id", type_id);
        intent.putExtra("price_from", price_from);
        intent.putExtra("price_to", price_to);
        intent.putExtra("organization_type", organization_type);
        intent.putExtra("guarantee_types", guarantee_types);
        intent.putExtra("degree", degree);
        intent.putExtra("horoscope", horoscope);
        intent.putExtra("gender", gender);
        intent.putExtra("age_from", age_from);
        intent.putExtra("age_to", age_to);
        startActivity(intent);

    }

}

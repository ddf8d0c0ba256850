/*
 * Shows a list of schools loaded from SchoolApi and returns the one the user taps to the calling
 * activity. The main list mixes two Address header rows with School rows: a header built from the
 * response's city, then the nearby schools, then a fixed header, then the other schools. Typing in
 * the search box filters the School rows by name into a second list shown over the first. Focus on
 * the box widens it across the bar, and losing focus shrinks it back. Either list's tap ends the
 * activity with RESULT_OK and the chosen school.
 */
package cn.weldatra.app.school.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.school.adapter.AdapterSchool;
import cn.weldatra.app.school.api.SchoolApi;
import cn.weldatra.app.school.model.School;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.BaseUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolListActivity extends BaseActivity {
    @InjectView(R.id.lv_school)
    public ListView lv_school;

    @InjectView(R.id.lv_search)
    public ListView lv_search;

    @InjectView(R.id.layout_search)
    public View layout_search;

    @InjectView(R.id.layout_clean)
    public View layout_clean;

    @InjectView(R.id.layout_space_left)
    public View layout_space_left;

    @InjectView(R.id.layout_space_right)
    public View layout_space_right;

    /**
     * Holds both Address headers and School rows, in load order; the search list holds School rows
     * only.
     */
    private List<Object> dataSchool;
    private List<Object> dataSearch;

    private AdapterSchool adapterSchool;
    private AdapterSchool adapterSearch;

    @InjectView(R.id.edt_search)
    public EditText edt_search;

    /**
     * Fixed header placed before the other schools, with id "0"; it is created once in initData
     * and added again on each load.
     */
    private Address otherAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject and initView, because both look the
        // views up in it. setClick and initData run before getData so the listeners and adapters
        // exist when results arrive.
        setContentView(R.layout.activity_school_list);
        setCenterTitle(getString(R.string.title_activity_school_list));
        setTitleLeftButtonVisibility(true);
        ButterKnife.inject(this);
        initView();
        setClick();
        initData();
        getData();
    }

    private void initView() {
        lv_school = (ListView) findViewById(R.id.lv_school);
        lv_search = (ListView) findViewById(R.id.lv_search);
        layout_search = findViewById(R.id.layout_search);
        layout_clean = findViewById(R.id.layout_clean);
        edt_search = (EditText) findViewById(R.id.edt_search);

        Drawable drawable = getResources().getDrawable(R.drawable.img_sousuo);
        // setCompoundDrawables draws with the drawable's own bounds, so these are set first: a
        // square of getAutoSize(46) on each side.
        drawable.setBounds(0, 0, BaseUtils.getAutoSize(this, 46), BaseUtils.getAutoSize(this, 46));
        edt_search.setCompoundDrawables(drawable, null, null, null);

    }

    private void setClick() {
        edt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus widens the box and opens the keyboard; losing it hides the
                // keyboard and restores the narrow layout.
                if (hasFocus) {
                    showKeyboard(edt_search);
                    setEditTextOpen();
                } else {
                    dismissKeyboard(edt_search);
                    setEditTextClose();
                }

            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-runs the search. Clearing the text hides the search list and clear
                // button instead of searching for an empty string.
                if (s.length() > 0) {
                    doSearchSchool(s.toString());
                    layout_clean.setVisibility(View.VISIBLE);
                    lv_search.setVisibility(View.VISIBLE);
                } else {
                    layout_clean.setVisibility(View.GONE);
                    lv_search.setVisibility(View.GONE);
                    dismissNoDataTv();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting null empties the text, which fires the watcher above and hides the
                // search list.
                edt_search.setText(null);
            }
        });
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking focus triggers the focus listener, which widens the box.
                edt_search.requestFocus();
            }
        });
        // One listener serves both lists and acts only on School rows, so taps on header rows do
        // nothing.
        final AdapterView.OnItemClickListener chooseSchoolListener=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object object=adapterView.getAdapter().getItem(i);
                if(object instanceof School){
                    School school=(School) object;
                    doChooseSchool(school);
                }
            }
        };
        lv_school.setOnItemClickListener(chooseSchoolListener);
        lv_search.setOnItemClickListener(chooseSchoolListener);
    }

    private void initData() {
        otherAddress = new Address();
        otherAddress.setId("0");
        otherAddress.setName("其他");
        dataSchool = new ArrayList<Object>();
        adapterSchool = new AdapterSchool(this, dataSchool);
        lv_school.setAdapter(adapterSchool);

        dataSearch = new ArrayList<Object>();
        adapterSearch = new AdapterSchool(this, dataSearch);
        lv_search.setAdapter(adapterSearch);
    }

    private void doChooseSchool(School school){
        Intent data=new Intent();
        // putExtra only accepts School if it is Serializable or Parcelable.
        data.putExtra("school",school);
        setResult(RESULT_OK,data);
        finish();
    }

    private void getData() {
        getSchoolData();
    }

    private void getSchoolData() {
        // The progress dialog is dismissed on every path: success, failure and timeout.
        showProgressDialog();
        SchoolApi.getData(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                JSONObject obj = response.getObjectData().getNativeObject();
                // Clearing first keeps a reload from duplicating rows.
                dataSchool.clear();
                Address addressNearby = JSON.parseObject(obj.optJSONObject("city").toString(), Address.class);
                // The city object becomes the first header, with its name replaced by a fixed
                // label.
                addressNearby.setName("附近");
                dataSchool.add(addressNearby);
                List<School> listSchoolNearby = JSON.parseArray(obj.optJSONArray("nearby").toString(), School.class);
                for (School temp : listSchoolNearby) {
                    dataSchool.add(temp);
                }
                dataSchool.add(otherAddress);
                List<School> listSchoolOthers = JSON.parseArray(obj.optJSONArray("others").toString(), School.class);
                for (School temp : listSchoolOthers) {
                    dataSchool.add(temp);
                }
                // When both lists are empty, the two headers are removed as well, so the list
                // shows nothing and the empty-data text appears.
                if (listSchoolNearby.isEmpty() && listSchoolOthers.isEmpty()) {
                    dataSchool.clear();
                    showNoDataTv(getString(R.string.tips_null_data_school));
                } else {
                    dismissNoDataTv();
                }
                adapterSchool.notifyDataSetChanged();

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                // Failure shows the server's message, while timeout shows a fixed load-failed
                // prompt.
                showDialogOneButtonDefault(SchoolListActivity.this, response.getMessage(), false);
            }

            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                showDialogOneButtonDefault(SchoolListActivity.this, getString(R.string.prompt_content_load_faile), false);
            }
        });
    }


    private void setEditTextOpen() {
        Log.i("EditTextOpen","EditTextOpen");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edt_search.getLayoutParams();
        // Width 0 with weight 1 lets the box fill the space left in the LinearLayout once the
        // spacers on each side are gone. The cast requires the box's parent to be a LinearLayout.
        params.width = 0;
        params.weight = 1;
        edt_search.setLayoutParams(params);
        layout_space_left.setVisibility(View.GONE);
        layout_space_right.setVisibility(View.GONE);
    }

    private void setEditTextClose() {
        Log.i("EditTextClose","EditTextClose");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edt_search.getLayoutParams();
        // Returns the box to its content width with no weight, and brings the spacers back.
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.weight = 0f;
        edt_search.setLayoutParams(params);
        layout_space_left.setVisibility(View.VISIBLE);
        layout_space_right.setVisibility(View.VISIBLE);


    }

    private void doSearchSchool(String search) {
        dataSearch.clear();
        // Matching is a case-sensitive substring test over School rows only; "Park" matches "North
        // Park School" but not "north park". If the load has not finished, the result is empty.
        for (Object object : dataSchool) {
            if(object instanceof School){
                School school=(School)object;
                String name = school.getName();
                if (name.contains(search)) {
                    dataSearch.add(school);
                }
            }
        }
        // The adapter receives the keyword along with the filtered rows.
        adapterSearch.setKeyword(search);
        adapterSearch.notifyDataSetChanged();
        if(dataSearch.isEmpty()){
            showNoDataTv(getString(R.string.tips_null_data_school));
        }else{
            dismissNoDataTv();
        }
    }


}

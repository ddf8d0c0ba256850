/*
 * Lets the user pick up to three traits from a list loaded from the server, add new traits, and
 * save the chosen ids. onCreate sets up the title bar, injects views, wires the adapter callbacks
 * and builds the add popup, and onResume then loads the list with getData(true). The checkbox and
 * delete callbacks keep checkList, checkListName and the "n/3" count in the title in step. Save
 * sends the ids through doSubmit, which returns the chosen names to the caller and finishes. The
 * popup posts a new name through doAdd, which reloads the list with getData(false).
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterBrandTrait;
import cn.weldatra.app.event.BrandTraitEvent;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.model.Hobbies;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.AdaHeightGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Doc 品牌特质
 */
public class ActivityBrandTrait extends BaseActivity {

    public static final String API_DELETE_CHARACTERISTICS = "/characteristics/delete";
    private static final String API_CHARACTERISTICS_LIST = "/characteristics/list";
    private static final String API_ADD_CHARACTERISTICS = "/characteristics/add";
    /**
     * Endpoint that saves the selection; doSubmit posts the chosen ids here as characteristic_ids.
     */
    private static final String API_UPDATE_CHARACTERISTICS = "/organizations/updateCharacteristics";


    /**
     * Backing list for the adapter, which is given this same instance, so getData clears and
     * refills it in place and then notifies the adapter instead of replacing it.
     */
    private List<Hobbies> hdata;
    private AdapterBrandTrait adapter;
    @InjectView(R.id.gv_hobbies)
    public AdaHeightGridView gv_hobbies;
    @InjectView(R.id.bt_add)
    public Button bt_add;
    private PopupWindow pop;
    /**
     * Ids of the checked traits, added and removed together with checkListName, and capped at
     * three by the checkbox handler. Being static, it is one list across instances: onCreate
     * assigns a new list and onDestroy clears it only while it is the one this instance assigned.
     */
    private static List<Integer> checkList;
    /**
     * Compared by reference in onDestroy, not by content.
     */
    private List<Integer> ownCheckList;
    /**
     * Names kept alongside the ids in checkList: every add or remove on one list is paired with
     * the same change on the other, so doSubmit can return the names.
     */
    private List<String> checkListName;
    /**
     * Text field inside the add popup, found in buildPop; doAdd sends its text and clears it after
     * a successful add.
     */
    private EditText et_name;
    private boolean isUpdate = false;
    private String intentDate;

    @InjectView(R.id.tv_bg)
    public TextView tv_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hobbies);
        // The title starts at 0/3, and each later change to checkList rewrites it as the list size
        // plus "/3", e.g. two chosen ids give "2/3".
        setCenterTitle("品牌特点" + "0/3");
        getLeftButton().setVisibility(View.VISIBLE);
        getLeftButton().setText("");
        getRight_1Button().setBackgroundResource(R.drawable.selector_bg_shop_choose);
        // Leaving by the back button posts the same BrandTraitEvent(true) that a successful save
        // posts, so listeners hear of both exits.
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.post(new BrandTraitEvent(true));
                finish();
            }
        });
        // Save stays hidden until getData gets its first successful response and makes it visible.
        getRight_1Button().setVisibility(View.INVISIBLE);
        getRight_1Button().setText("保存");
        getRight_1Button().setTextSize(14.0f);
        getRight_1Button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly three ids are allowed; only four or more are refused here.
                if (checkList.size() > 3) {
                    showToast("最多选择三种品牌特点");
                } else {
                    doSubmit();
                }
            }
        });
        EventBusUtils.register(this);
        // Injection must run before initView and showPop, which use gv_hobbies, bt_add and tv_bg;
        // until then those fields are null.
        ButterKnife.inject(this);
        hdata = new ArrayList<>();
        // Each onCreate assigns a fresh list, and ownCheckList records which one it is.
        checkList = new ArrayList<>();
        ownCheckList = checkList;
        checkListName = new ArrayList<>();
        intentDate = getIntent().getStringExtra("key_extra_data_content");
        initView();
        buildPop();
    }

    private void initView() {
        hdata.clear();

        adapter = new AdapterBrandTrait(ActivityBrandTrait.this, hdata);
        gv_hobbies.setAdapter(adapter);
        adapter.setOnDelDataClickListener(new AdapterBrandTrait.OnDelDataListener() {
            @Override
            public void onClick(int position) {
                // The Integer cast selects remove(Object), so the id is removed by value and not
                // used as an index: with checkList [5, 9], removing id 9 leaves [5]. The name and
                // the title change only when the id was actually present.
                if (checkList.remove((Integer) hdata.get(position).getId())) {
                    checkListName.remove(hdata.get(position).getName());
                    setCenterTitle("品牌特点" + (checkList.size()) + "/3");
                }
            }
        });
        adapter.setOnContentClickListener(new AdapterBrandTrait.OnContentClickListener() {
            @Override
            public void OnClick(final int position, final boolean isChecked, CompoundButton view) {
                // With three ids already chosen, checking a fourth box is undone and a toast is
                // shown: with [1, 2, 3], checking id 7 unchecks its box and leaves the list as it
                // is. Unchecking still removes the id.
                if (checkList.size() >= 3) {
                    if (isChecked) {
                        view.setChecked(false);
                        showToast("超过三个了");
                    } else {
                        checkList.remove((Integer) hdata.get(position).getId());
                        checkListName.remove(hdata.get(position).getName());
                        setCenterTitle("品牌特点" + (checkList.size()) + "/3");
                    }
                } else {
                    // Below three, a checked box appends its name and id and an unchecked one
                    // removes them, and the title count follows.
                    if (isChecked) {
                        checkListName.add(hdata.get(position).getName());
                        checkList.add(hdata.get(position).getId());
                        setCenterTitle("品牌特点" + (checkList.size()) + "/3");
                    } else {
                        checkList.remove((Integer) hdata.get(position).getId());
                        checkListName.remove(hdata.get(position).getName());
                        setCenterTitle("品牌特点" + (checkList.size()) + "/3");
                    }
                }
                // Save is enabled only while one to three ids are chosen.
                if (checkList.size() == 0 || (checkList.size() > 3)) {
                    getRight_1Button().setEnabled(false);
                } else {
                    getRight_1Button().setEnabled(true);
                }
            }
        });
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    /**
     * The isUpdate parameter is true from onResume, which merges the server's selected flags into
     * checkList, and false after an add, which only reloads the list.
     */
    private void getData(final boolean isUpdate) {
        showProgressDialog();
        ApiRequest request=new ApiRequest(API_CHARACTERISTICS_LIST);
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.e("request",request.inspect().toString());
                try {
                    JSONObject obj = new JSONObject(response.getResponseString());
                    Log.e("request..brand",obj.toString());
                    // Only a response with code "200" changes the list; any other code leaves the
                    // list and the Save button as they were.
                    if (obj.optString("code").equals("200")) {
                        JSONArray data = obj.optJSONArray("data");
                        List<Hobbies> temp = new ArrayList<Hobbies>();
                        // fastjson maps each element of the data array onto a Hobbies object.
                        List<Hobbies> tempList = JSON.parseArray(data.toString(), Hobbies.class);
                        temp.addAll(tempList);
                        getRight_1Button().setVisibility(View.VISIBLE);
                        // Save is enabled after a load only when the server returned at least one
                        // trait.
                        if (tempList.size() > 0) {
                            getRight_1Button().setEnabled(true);
                        } else {
                            getRight_1Button().setEnabled(false);
                        }
                        hdata.clear();
                        hdata.addAll(temp);
                        adapter.notifyDataSetChanged();
                        // Marks each loaded item whose id is already in checkList as selected, so
                        // local choices survive a reload, for example after adding a new trait.
                        if (checkList.size() > 0) {
                            for (int j = 0; j < hdata.size(); j++) {
                                for (int k = 0; k < checkList.size(); k++) {
                                    if (hdata.get(j).getId() == checkList.get(k)) {
                                        hdata.get(j).setIs_selected(true);
                                    }
                                }
                            }
                        }
                        // Appends each item the server reports as selected whose id is not yet in
                        // checkList, with its name, and updates the title. This merge does not
                        // stop at three; the save handler's size check refuses four or more.
                        if (isUpdate) {
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i).is_selected() && !checkList.contains(temp.get(i).getId())) {
                                    checkList.add(temp.get(i).getId());
                                    checkListName.add(String.valueOf(temp.get(i).getName()));
                                    setCenterTitle("品牌特点" + (checkList.size()) + "/3");
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
            }
        });
    }

    private void doSubmit() {
        showProgressDialog();
        String str="";
        ApiRequest request=new ApiRequest(API_UPDATE_CHARACTERISTICS);
        // The chosen ids are joined into one string by the base class helper before they are sent.
        str=BaseActivity.getIntListToString(checkList);
        request.addParam("characteristic_ids",str);
        Log.i("characteristic_ids./...", str+", "+checkListName);
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject obj = new JSONObject(response.getResponseString());
                    // On code 200 the chosen names are joined and returned under the extra "input"
                    // with the result code BRAND_TRAID_CODE, the event is posted, and the activity
                    // closes.
                    if (obj.optString("code").equals("200")) {
                        showToast("提交成功");
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        String stringBuilder = getChangeListToString(checkListName);
                        intent.putExtra("input", stringBuilder);
                        setResult(ActivityOrganizationInfoApprove.BRAND_TRAID_CODE, intent);
                        EventBusUtils.post(new BrandTraitEvent(true));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the popup's text as the name of a new trait; no progress dialog is shown for this
     * request.
     */
    private void doAdd() {
        ApiRequest request=new ApiRequest(API_ADD_CHARACTERISTICS);
        request.addParam("name",et_name.getText().toString());
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                try {
                    JSONObject obj = new JSONObject(response.getResponseString());
                    if (obj.optString("code").equals("200")) {
                        showToast("添加成功");
                        et_name.setText("");
                        // Reloads with false so the server's selected flags are not merged again,
                        // while the loop in getData still marks the ids already in checkList.
                        getData(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                showToast("添加失败");
            }

            @Override
            public void timeout(ApiRequest request) {
                showToast("添加失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the list and the
        // server's saved selection are reloaded each time the screen returns.
        getData(true);
    }

    private void showPop() {
        // tv_bg is shown as a backdrop while the popup is open; the popup's dismiss listener hides
        // it again.
        tv_bg.setVisibility(View.VISIBLE);
        pop.showAtLocation(findViewById(R.id.gv_hobbies), Gravity.CENTER, 50, -200);
    }

    private void buildPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_hobbies_add, null);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        et_name = (EditText) contentView.findViewById(R.id.et_name);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doAdd reads et_name before the popup closes, and because the request is
                // asynchronous the popup closes right away without waiting for the result.
                doAdd();
                pop.dismiss();
            }
        });
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside touch lets a tap outside the popup dismiss it, and
        // focus lets et_name receive keyboard input.
        pop.setBackgroundDrawable(getResDrawable(R.color.transparent));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_bg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (checkList == ownCheckList) {
            checkList.clear();
        }
        // checkListName belongs to this instance, so it is cleared without the reference check
        // used for checkList.
        checkListName.clear();
    }
}

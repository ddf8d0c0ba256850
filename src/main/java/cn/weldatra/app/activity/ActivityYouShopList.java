/*
 * Loads a list of partner shops from "/shops/h5" and shows them in a grid; tapping a shop opens
 * ActivityServiceWebView. The shop's url and name travel there inside a ServiceType extra. The
 * list, the adapter and the grid's adapter are all set together in the request's success callback.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterHshop;
import cn.weldatra.app.model.Hshop;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.MyGridView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityYouShopList extends BaseActivity {

    private MyGridView gv_shop;
    private AdapterHshop adapterHshop;
    private List<Hshop> hdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faxian_shop_list);
        setTitleLeftButtonVisibility(true);
        setCenterTitle(R.string.title_business_cooperation_recommended);
        initview();
        getData();
    }

    private void initview() {
        gv_shop = (MyGridView) findViewById(R.id.gv_shop);

        gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hdata is assigned in the same callback that sets the adapter, so any item that
                // can be clicked has a matching entry at this position.
                Hshop hshop_temp = hdata.get(position);

                Intent intent = new Intent(ActivityYouShopList.this, ActivityServiceWebView.class);
                ServiceType serviceType = new ServiceType();
                serviceType.setSource_url(hshop_temp.getUrl());
                serviceType.setSource_name(hshop_temp.getName());
                // The web view screen reads the ServiceType under the key "ServiceType"; only
                // source_url and source_name are filled here.
                intent.putExtra("ServiceType", serviceType);
                startActivity(intent);
            }
        });
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

    }


    private void getData() {
        ApiRequest request = new ApiRequest("/shops/h5");
        request.post(new ApiRequestDelegate() {
            @Override
            public void timeout(ApiRequest request) {

            }

            @Override
            public void success(ApiRequest request, ApiResponse response) {
                System.out.println(response.getResponseString());
                try {
                    // The raw response string is parsed here; items are only shown when "code"
                    // reads "200", and optString also yields "200" when the value is sent as a
                    // number.
                    JSONObject obj = new JSONObject(response.getResponseString());
                    if (obj.optString("code").equals("200")) {
                        JSONArray data = obj.optJSONArray("data");
                        hdata = JSON.parseArray(data.toString(), Hshop.class);
                        // The screen width is passed so the adapter can size its cells.
                        adapterHshop = new AdapterHshop(ActivityYouShopList.this, hdata, getScreenWidth());
                        gv_shop.setAdapter(adapterHshop);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }
        });
    }

}

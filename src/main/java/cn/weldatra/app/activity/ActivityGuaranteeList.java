/*
 * Shows the list of guarantee types fetched from "/guarantees/types". onCreate binds the views and
 * attaches an adapter to an empty list, then starts the request. On success the raw response text
 * is parsed, and only when its "code" is "200" is the "data" array converted to Guarantees objects
 * and appended to the list. The timeout and failure callbacks leave the screen unchanged.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterGuaranteeList;
import cn.weldatra.app.model.Guarantees;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保障服务
 */
public class ActivityGuaranteeList extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.lv_guarantee) public ListView lv_guarantee;
	private AdapterGuaranteeList adapter;
	private List<Guarantees> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guarantee_manage);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle((byte) 0, "保障体系", null);
		setTitleViewBackground(R.drawable.black);
        // Injection needs the content view set above, and it must run before lv_guarantee is used
        // on the next lines.
        ButterKnife.inject(this);

        // The adapter shares this list, so it is changed in place and then the adapter is
        // notified.
        data = new ArrayList<Guarantees>();
        adapter = new AdapterGuaranteeList(this, data);
        lv_guarantee.setAdapter(adapter);
		getData();
	}

	private void getData() {
		ApiRequest request = new ApiRequest("/guarantees/types");

		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				
			}
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					// The raw response string is parsed here, and "code" is read as text and
					// compared with "200".
					JSONObject obj = new JSONObject(response.getResponseString());
					System.out.println("obj="+response.getResponseString());
					if (obj.getString("code").equals("200")) {
						List<Guarantees> temp_data = JSON.parseArray(obj.getString("data"), Guarantees.class);
						// Items are appended, not replaced; getData runs once from onCreate, so
						// the list starts empty.
						data.addAll(temp_data);
						adapter.notifyDataSetChanged();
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

/*
 * Shows the user's own external links in a list, fetched by POST to /links/mine on every resume,
 * so changes made in ActivityLinksDetail appear on return. The title's right text, the empty-state
 * root view and the tv_addresumes click all open ActivityLinksDetail with type 0 to add a link.
 * Tapping a row opens it with type 1 plus that link's id, name and url. Leaving through the
 * title's left button or a key press posts a WorkHistoryEvent with the current link count and sets
 * result code 11, carrying the same count under key_link_code.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.AdapterLink;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.event.WorkHistoryEvent;
import cn.weldatra.app.model.Link;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLinksActivity extends BaseActivity {


	@InjectView(R.id.root)
	public View root;
	
	@InjectView(R.id.lv_links)
	public ListView lv_links;
	private List<Link> data;
	private AdapterLink adapterLink;
	private int codeKey;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_external_links);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		intent=getIntent();
		super.getCenterTextView().setText("外部链接");
		getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter is only created in initview, so this check covers a tap before
				// setup; the count sent is the number of rows currently held.
				if (adapterLink != null) {
					EventBusUtils.post(new WorkHistoryEvent(adapterLink.getCount()));
					Intent intent = new Intent();
					intent.putExtra("key_link_code", adapterLink.getCount());
					setResult(11, intent);
				}
				finish();		
			}
		});
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setText("添加");
		getRightTextView().setBackgroundResource(R.drawable.shape_bg_shop_click);
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addLinks();				
			}
		});
		// Must run before initview, which dereferences lv_links and root; injecting later would
		// throw NullPointerException there.
		ButterKnife.inject(this);
		initview();
		// The dialog stays up until getData's callback dismisses it, on success, failure, timeout
		// or a parse error.
		showProgressDialog(true);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same reporting as the left button, after which the key event is passed on to the base
		// handling.
		if (adapterLink!=null) {
			EventBusUtils.post(new WorkHistoryEvent(adapterLink.getCount()));
			Intent intent = new Intent();
			intent.putExtra("key_link_code", adapterLink.getCount());
			setResult(11, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initview() {
		data=new ArrayList<Link>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// data is shared with the adapter, so getData updates it in place with clear and addAll
		// rather than replacing the reference.
		adapterLink=new AdapterLink(ExternalLinksActivity.this, data, dm.widthPixels);
		lv_links.setAdapter(adapterLink);
		lv_links.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ExternalLinksActivity.this, ActivityLinksDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("link_id", data.get(position).getId());
				bundle.putString("name", data.get(position).getName());
				bundle.putString("url", data.get(position).getUrl());
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addLinks();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);			
		switch (v.getId()) {
		case R.id.tv_addresumes:
			addLinks();
			break;
		
			
		}
	}
	
	private void addLinks() {
		Intent intent = new Intent(
				ExternalLinksActivity.this, ActivityLinksDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type",0);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void getData() {
		ApiRequest request = new ApiRequest("/links/mine");
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Toast.makeText(ExternalLinksActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {

				try {
					// A missing or non-array data field yields null and leaves the current list
					// untouched.
					JSONArray link_list = new JSONObject(response.getResponseString().toString()).optJSONArray("data");
					if (link_list == null) {
						dismissProgressDialog();
						return;
					}
					List<Link> temp = new ArrayList<Link>();
					temp = JSON.parseArray(link_list.toString(),Link.class);					
					System.out.println("------"+ temp.size());
					data.clear();
					data.addAll(temp);
					// root doubles as the empty state: zero links shows it, and its click opens
					// the add screen; any link hides it.
					if(data.size() == 0) {
						root.setVisibility(View.VISIBLE);
					} else {
						root.setVisibility(View.GONE);
					}
					adapterLink.notifyDataSetChanged();
					dismissProgressDialog();
					
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
				
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Toast.makeText(ExternalLinksActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}

}

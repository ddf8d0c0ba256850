/*
 * Shows a chat screen whose header row previews the first system message and whose list body holds
 * chat sessions. Each refresh, including the one fired on every onResume, first posts to
 * /messages/list to fill the header. Whatever the outcome of that request, it then posts to
 * /chat/talks and replaces the list contents. The list view's loading listener is told to complete
 * only after this second request ends. The page number goes only to the system-message request,
 * while the session request takes no paging. doDelChatItem deletes one session on the server and
 * drops it locally only on success.
 */
package cn.weldatra.app.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityXiaoxi;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.chat.adapter.AdapterChatList;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.model.user.ItemXiaoxi;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;

import com.zentarex.common.widget.FlsdListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityChatList extends BaseActivity {

	private View layout_msg;
	private ImageView img_avatar;
	private TextView tv_name;
	private TextView tv_content;
	private TextView tv_time;
	private FlsdListView lv_chat;
	private AdapterChatList adapter;
	/**
	 * This list instance is handed to the adapter once and is then changed only in place with
	 * clear, addAll and remove, each followed by notifyDataSetChanged. Assigning a new list to
	 * this field would detach it from the adapter.
	 */
	private List<Chat> data;
	/**
	 * The page is incremented before each load-more request, so the first load-more asks for page
	 * 2. A pull-down refresh always asks for page 1 but leaves this counter unchanged.
	 */
	private int currentPage = 1;
	private int pageAmount = 10;
	
	/**
	 * Stays null until the first successful system-message response, and is replaced with a fresh
	 * object on each success after that.
	 */
	private ItemXiaoxi sysMsg;
	
	@SuppressLint("InflateParams") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView, whose findViewById calls need the layout.
		// initView must come before initData, which uses tv_name, img_avatar and lv_chat.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		super.getCenterTextView().setText("消息列表");
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Starts the full two-request chain each time the screen returns to the foreground,
	    // including its first appearance after onCreate.
	    lv_chat.downRefresh();
	}

	@SuppressLint("InflateParams") 
	private void initView() {
		// The header is inflated without a parent, which is why the InflateParams lint warning is
		// suppressed. Its row views are looked up inside layout_msg, and it is attached before
		// initData sets the adapter.
		View head = View.inflate(this, R.layout.head_chat_list, null);
		layout_msg  = head.findViewById(R.id.layout_msg);
		img_avatar = (ImageView) layout_msg.findViewById(R.id.img_avatar);
		tv_name = (TextView) layout_msg.findViewById(R.id.tv_name);
		tv_content = (TextView) layout_msg.findViewById(R.id.tv_content);
		tv_time = (TextView) layout_msg.findViewById(R.id.tv_time);
		lv_chat = (FlsdListView) findViewById(R.id.lv_chat);
		setClick();
		lv_chat.addHeaderView(head);
	}
	
	private void setClick() {
		layout_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityChatList.this,
						ActivityXiaoxi.class);
				startActivity(intent);
			}
		});

		lv_chat.setOnDownRefreshListener(new FlsdListView.OnDownRefreshListener() {
					@Override
					public void onDownRefresh() {
					    // Here this is the anonymous refresh listener, passed on as the listener
					    // whose onComplete ends the refresh.
					    getSysMsgData(this, 1);
					}
				});

		lv_chat.setOnUpLoadDataListener(new FlsdListView.OnUpLoadDataListener() {
					@Override
					public void onUpLoadMore() {
						// The pre-increment advances the shared counter before the request is
						// sent, so a failed load-more still moves the counter forward.
						getSysMsgData(this, ++currentPage);
							}
						});
	}

	private void initData() {
	    tv_name.setText("系统通知");
	    img_avatar.setImageResource(R.drawable.icon_chat_msg);
	    data = new ArrayList<Chat>();
        adapter = new AdapterChatList(this, data);
        lv_chat.setAdapter(adapter);
	}
	
	/**
	 * Only the first entry of "list" feeds the header. If that array is empty, optJSONObject(0)
	 * gives null and the header falls back to placeholder text. The chat list is fetched once
	 * this request ends, whether it succeeded or not.
	 */
	private void getSysMsgData(final FlsdListView.OnLoadDataListener listener, int page) {
        
        ApiRequest request = new ApiRequest("/messages/list");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("page", page);
        request.setParam("size", pageAmount);
        request.post(new ApiRequestDelegate() {
            
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "系统消息:" + response.getResponseString());
                JSONObject msgObj = response.getObjectData().getNativeObject().optJSONArray("list").optJSONObject(0);
                sysMsg = new ItemXiaoxi();
                if(msgObj != null) {
                    // org.json's opt getters return "", 0, 0L or false for missing keys, so an
                    // entry without some field leaves that default in sysMsg.
                    sysMsg.setId(msgObj.optString("id"));
                    sysMsg.setName(msgObj.optString("name"));
                    sysMsg.setType_id(msgObj.optInt("type_id"));
                    sysMsg.setDescription(msgObj.optString("description"));
                    sysMsg.setCreated_at(msgObj.optLong("created_at"));
                    sysMsg.setDatetime(msgObj.optString("datetime"));
                    sysMsg.setIs_read(msgObj.optBoolean("is_read"));
                }
                // Runs even when msgObj was null, in which case the header shows the placeholder
                // texts.
                refreshData();
                
                getChatListData(listener);
            }
            
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // On failure or timeout sysMsg is not reassigned, so the header keeps whatever it
                // showed before while the session list is still fetched.
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "系统消息:" + response.getResponseString());
                showToast(response.getMessage());
                getChatListData(listener);
            }
            
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
                getChatListData(listener);
            }
        });
    }
	
	private void getChatListData(final FlsdListView.OnLoadDataListener listener) {
        
        ApiRequest request = new ApiRequest("/chat/talks");
        request.setTimeout(BaseKey.timeOut);
        request.post(new ApiRequestDelegate() {
            
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "会话列表:" + response.getResponseString());
                // Expects the response data to be a top-level JSON array of sessions.
                JSONArray arr = response.getArrayData().getNativeObject();
                
                List<Chat> temp = JSONParser.parseJSONArrayChatList(arr);
                // The list is cleared and refilled in place, so every successful fetch fully
                // replaces the previous sessions.
                data.clear();
                data.addAll(temp);
                adapter.notifyDataSetChanged();
                // All three branches call onComplete(true), so the list's loading state ends
                // whether or not the fetch worked.
                listener.onComplete(true);
            }
            
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "会话列表:" + response.getResponseString());
                showToast(response.getMessage());
                listener.onComplete(true);
            }
            
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
                listener.onComplete(true);
            }
        });
    }
	
	private void refreshData() {
	    String desc = sysMsg.getDescription();
	    // TextUtils.isEmpty is true for both null and "", so a missing description, for example
	    // from an empty "list", shows the no-message placeholder.
	    tv_content.setText(TextUtils.isEmpty(desc)?"暂无系统消息":desc);
	    String time = sysMsg.getDatetime();
        tv_time.setText(TextUtils.isEmpty(time)?"":time);
	}

	public void doDelChatItem(final Chat chat) {
	    // The progress dialog opened here is dismissed in each of the three callbacks.
	    showProgressDialog();
        ApiRequest request = new ApiRequest("/chat/talk/delete");
        request.setTimeout(BaseKey.timeOut);
        request.setParam("talk_id", chat.getId());
        request.post(new ApiRequestDelegate() {
            
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "删除会话Item:" + response.getResponseString());
                // List.remove(Object) removes the first element equal to chat, so chat should be
                // the object taken from data. If none matches, the list stays unchanged.
                data.remove(chat);
                adapter.notifyDataSetChanged();
                showToast(chat.getName() + "删除成功!");
            }
            
            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "删除会话Item:" + response.getResponseString());
                // A failed or timed-out delete leaves the local list untouched, so the row stays
                // on screen.
                showToast(response.getMessage());
            }
            
            @Override
            public void timeout(ApiRequest request) {
                dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                showToast("网络超时");
            }
        });
    }
}

/*
 * Lists Link items in rows that swipe to reveal an action. Each row's HorizontalScrollView holds a
 * content area as wide as the width passed in, followed by an action area with a delete button.
 * When the finger lifts, the row snaps fully open or closed depending on how far it was dragged.
 * Tapping the content opens ActivityLinksDetail for that link. Tapping delete posts
 * "/links/delete" and asks the hosting ExternalLinksActivity to reload, so the context must be
 * that activity.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityLinksDetail;
import cn.weldatra.app.activity.ExternalLinksActivity;
import cn.weldatra.app.model.Link;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdapterLink extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater infater;

	/**
	 * ScrollView的总宽度
	 */
	private int mScreentWidth;
	
	private List<Link> data;

	private Context context;

	public AdapterLink(Context context,
			List<Link> data,
			int mScreentWidth) {
		this.context = context;
		this.data = data;
		infater = LayoutInflater.from(context);
		this.mScreentWidth = mScreentWidth;
	}

	@Override
	public int getCount() {
		// data must be non-null, because unlike other adapters here no zero fallback exists.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_links, null);
			holder = new ViewHolder(convertView);
			// A single listener serves all rows. The row position reaches onClick through the tag
			// set on each bind.
			holder.btTwo.setOnClickListener(this);
			// 同理加载左屏内容
			holder.tv_link_name = (TextView) holder.content.findViewById(R.id.tv_link_name);
			holder.tv_link_address = (TextView) holder.content.findViewById(R.id.tv_link_address);
			holder.root = holder.content.findViewById(R.id.root);
			// 动态设置ContentView的宽度
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			lp.width = mScreentWidth;
			// The touch handler reads the holder back from the view tag, which is set on the next
			// line.
			convertView.setOnTouchListener(onTouchListener);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btTwo.setTag(position);

		// 每次进入重置隐藏菜单的位置
		holder.hSView.scrollTo(0, 0);
		setView(position,holder);

		return convertView;
	}

	private void setView(final int position, ViewHolder holder) {
		System.out.println("data"+data);
		holder.tv_link_name.setText(data.get(position).getName());
		holder.tv_link_address.setText(data.get(position).getUrl());
		// Each bind installs a new listener that captures this position, so a recycled row opens
		// its current link.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityLinksDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("link_id",data.get(position).getId() );
				bundle.putString("name", data.get(position).getName());
				bundle.putString("url", data.get(position).getUrl());
				// Opens the detail screen with type set to 1.
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// The position is read from the tag that getView refreshes on every bind.
			int postion = (Integer) v.getTag();
			doDel(postion);
			break;
		}
	}

	/**
	 * The progress dialog is dismissed in each of the timeout, success and failure callbacks. Only
	 * success calls getData to reload the list.
	 */
	private void doDel(int position) {
		final ExternalLinksActivity activity = (ExternalLinksActivity)context;
		activity.showProgressDialog();
		ApiRequest request = new ApiRequest("/links/delete");
		// The id is read at the moment of the click, so the position must still index the same
		// link.
		request.setParam("link_id", data.get(position).getId());
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				activity.dismissProgressDialog();
			}
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				activity.showToast("删除成功");
				activity.getData();
				activity.dismissProgressDialog();
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				activity.showToast("删除失败");
				activity.dismissProgressDialog();
			}
		});
	}

	class ViewHolder {

		@InjectView(R.id.hsv)
		public HorizontalScrollView hSView;

		@InjectView(R.id.ll_content)
		public View content;

		@InjectView(R.id.ll_action)
		public View action;
		
		@InjectView(R.id.button2)
		public Button btTwo;
		
		public TextView tv_link_name;
		
		public View root;
		
		public TextView tv_link_address;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * 在向右滑动时，如果达到菜单的宽度一半，则显示菜单，否则隐藏菜单
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				ViewHolder holder = (ViewHolder) v.getTag();
				int scrollX = holder.hSView.getScrollX();// 获取当前子组件横向滑动的距离
				int actionW = holder.action.getWidth();// 获取操作布局的宽度
				if (scrollX < actionW / 2) {
					holder.hSView.smoothScrollTo(0, 0);
				} else {
					
					// Rebinding runs getView, which scrolls every bound row back to 0, so other
					// open rows close.
					notifyDataSetChanged();
					holder.hSView.smoothScrollTo(actionW, 0);
				}
				return true;

			default:
				break;
			}

			return false;
		}
	};
}

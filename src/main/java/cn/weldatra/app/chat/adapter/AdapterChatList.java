/*
 * Binds a list of conversations into swipe-to-reveal rows: each row is a HorizontalScrollView
 * holding a content area as wide as the screen and an action area with a delete button. getView
 * resets each row to scroll 0, and setView fills in name, time, a preview of the last message and
 * the avatar, and wires taps to open the chat screen or ask ActivityChatList to delete. One shared
 * touch listener, attached to each inflated row, snaps the row open or closed when the finger
 * lifts.
 */
package cn.weldatra.app.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.chat.activity.ActivityChat;
import cn.weldatra.app.chat.activity.ActivityChatList;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.ChatMessage;
import cn.weldatra.app.messages.AudioMessage;
import cn.weldatra.app.messages.PhotoMessage;
import cn.weldatra.app.messages.TextMessage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterChatList extends BaseAdapter {
	private List<Chat> data;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Read once in the constructor, which requires the context to be a BaseActivity.
	 */
	private int screenWidth;
	
	/**
	 * Display.getSize needs API level 13.
	 */
	@SuppressLint("NewApi")
	public AdapterChatList(Context context, List<Chat> data) {
		this.context = context;
		this.data = data;
		
		Point point = new Point();
		((BaseActivity)context).getWindowManager().getDefaultDisplay().getSize(point);
		screenWidth = point.x;
		
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
			convertView = View.inflate(context, R.layout.item_chat_list_del,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			convertView.setOnTouchListener(onTouchListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset before binding so a recycled row never appears with its delete button already
		// revealed.
		holder.hsv.scrollTo(0, 0);
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, final ViewHolder holder) {
		final Chat temp = (Chat) getItem(position);
		ChatMessage msg = temp.getMessage();
		holder.tv_name.setText(temp.getName());
		holder.tv_time.setText(temp.getDatetime_human());

		// Text messages preview their text, audio and photo messages a fixed label; any other
		// message class leaves the preview empty.
		String content = null;
		if (msg instanceof TextMessage) {
			content = ((TextMessage) msg).text();
		} else if (msg instanceof AudioMessage) {
			content = "[\u8bed\u97f3]";
		} else if (msg instanceof PhotoMessage) {
			content = "[\u56fe\u7247]";
		}
		holder.tv_content.setText(content);

		imageLoader.displayImage(temp.getOther_avatar(), holder.img_avatar,
				options, null);
		android.view.ViewGroup.LayoutParams params = holder.layout_content.getLayoutParams();
		// The content fills the whole screen width, which keeps the action area off screen until
		// the row is scrolled.
		params.width = screenWidth;
		holder.layout_content.setLayoutParams(params);
		holder.layout_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the row before opening the chat. The Chat goes in as an extra, so it must
				// be Serializable or Parcelable for this putExtra call to compile.
				holder.hsv.smoothScrollTo(0, 0);
				Intent intent = new Intent(context, ActivityChat.class);
				intent.putExtra("title", temp.getName());
				intent.putExtra("chat", temp);
				context.startActivity(intent);
			}
		});
		
		holder.btn_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion is delegated only when the context is ActivityChatList; any other
				// context makes the button do nothing.
				if(context instanceof ActivityChatList ){
					((ActivityChatList)context).doDelChatItem(temp);
				}
			}
		});
	}
	
	private OnTouchListener onTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				int scrollX = viewHolder.hsv.getScrollX();
				int actionW = viewHolder.layout_action.getWidth();
				
				// The row snaps open only past half the action width: with a 200-pixel action
				// area, lifting at 90 closes it and at 120 opens it to 200. Opening first rebinds
				// the visible rows, which scrolls every other open row back to 0.
				if(scrollX < actionW / 2 ){
					viewHolder.hsv.smoothScrollTo(0, 0);
				}else{
					AdapterChatList.this.notifyDataSetChanged();
					viewHolder.hsv.smoothScrollTo(actionW, 0);
				}
				// Returning true consumes the finger-up event.
				return true;

			default:
				break;
			}
			// Every other event returns false, so dragging is left to the scroll view.
			return false;
		}
	};
	

	private class ViewHolder {
		ImageView img_avatar;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		
		HorizontalScrollView hsv;
		LinearLayout layout_content;
		LinearLayout layout_action;
		Button btn_del;
		
		ViewHolder(View view) {
			hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
			layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
			layout_action = (LinearLayout) view.findViewById(R.id.layout_action);
			
			btn_del = (Button) view.findViewById(R.id.btn_del);
			
			// These four are looked up inside layout_content rather than the whole row.
			img_avatar = (ImageView) layout_content.findViewById(R.id.img_avatar);
			tv_name = (TextView) layout_content.findViewById(R.id.tv_name);
			tv_content = (TextView) layout_content.findViewById(R.id.tv_content);
			tv_time = (TextView) layout_content.findViewById(R.id.tv_time);
		}
	}
}

/*
 * Turns a list of Reply entries into rows of one text line each. getView recycles rows through the
 * ViewHolder in the row tag. setView builds the line from the sender's name, the recipient's name
 * when one is present, and the body, coloring the names with spans.
 */
package cn.weldatra.app.topic.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.topic.data.Reply;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 回复列表
 *
 */
public class ReplyAdapter extends BaseAdapter {
	private Context context;
	private List<Reply> data;

	public ReplyAdapter(Context context, List<Reply> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Reply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_reply, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setTag(position);
		setView(position, holder);
		return convertView;
	}

	private void setView(final int position, ViewHolder holder) {
		Reply temp = getItem(position);
		UserInfo fromUser = temp.getFromuser(),
				toUser = temp.getTouser();
		
		// A null touser marks a plain comment; fromuser must be non-null, since its name is read
		// unconditionally.
		boolean isReply = toUser != null;
		String fromUserName = fromUser.getName(),
				toUserName = isReply ? toUser.getName() : "";

		String content = fromUserName + (isReply ? " 回复 " + toUserName : "") + "："
				+ temp.getBody();
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.color_66));
		// The first span colors the sender name, from 0 to its length.
		style.setSpan(colorSpan, 0, fromUserName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context
				.getResources().getColor(R.color.color_66));
		// The second span starts after the sender name and reply word and runs one char past the
		// recipient name to take in the colon: for Amy 回复 Bo：hi it covers 7 to 10, which is Bo：;
		// with no recipient, Amy：hi gets 3 to 4, just the colon.
		int index = fromUserName.length() + (isReply ? " 回复 ".length() : 0);
		style.setSpan(colorSpan1, index,
				index + toUserName.length() + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.tv_content.setText(style);
	}

	public class ViewHolder {
		@InjectView(R.id.tv_content)
		public TextView tv_content;

		private Object tag;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}
}

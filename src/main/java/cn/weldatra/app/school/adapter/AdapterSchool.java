/*
 * Feeds a pinned-section list of schools grouped under addresses: the shared list holds Address
 * and School objects in display order, and each position's class picks its row type. Address rows
 * use their own layout and are reported as pinned, so PinnedSectionListView keeps the current one
 * stuck at the top while scrolling. School rows show the name, with the part matching the current
 * keyword shown in red. Call setKeyword and then refresh the list to re-highlight the rows.
 */
package cn.weldatra.app.school.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.school.model.School;
import cn.weldatra.app.view.PinnedSectionListView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdapterSchool extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private Context context;
	/**
	 * Mixed list of Address headers and School rows; the adapter keeps the caller's list, so the
	 * caller's changes show after notifyDataSetChanged.
	 */
	private List<Object> data;
	private static final int TYPE_SCHOOL = 0;
	private static final int TYPE_ADDRESS = 1;
	private static final int TYPE_COUNT = 2;
	/**
	 * Search text to highlight in school names; null or empty turns highlighting off.
	 */
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public AdapterSchool(Context context,List<Object> data) {
		this.context = context;
		this.data = data;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
	public boolean isItemViewTypePinned(int viewType) {
		// Only address headers stick to the top of the list.
		return viewType == TYPE_ADDRESS;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// The item's class picks the layout, so headers and schools are recycled separately.
		return (item instanceof Address) ? TYPE_ADDRESS
				: (item instanceof School) ? TYPE_SCHOOL : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type is set; the other stays null and is never
		// used.
		ViewHolderSchool holderSchool = null;
		ViewHolderAddress holderAddress = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_SCHOOL:
				convertView = View.inflate(context,
						R.layout.item_school_type_school, null);
				holderSchool = new ViewHolderSchool(convertView);
				convertView.setTag(holderSchool);
				break;
			case TYPE_ADDRESS:
				convertView = View.inflate(context,
						R.layout.item_school_type_address, null);
				holderAddress = new ViewHolderAddress(convertView);
				convertView.setTag(holderAddress);
				break;
			default:
				break;
			}
			// Scales the freshly inflated row for the screen; recycled rows were already scaled.
			AutoUtils.autoSize(convertView);
		} else {
			switch (type) {
			case TYPE_SCHOOL:
				// A recycled view always has the same type as this row, so its tag is the matching
				// holder.
				holderSchool = (ViewHolderSchool) convertView.getTag();
				break;
			case TYPE_ADDRESS:
				holderAddress = (ViewHolderAddress) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case TYPE_SCHOOL:
			setView(position, holderSchool);
			break;
		case TYPE_ADDRESS:
			setView(position, holderAddress);
			break;
		default:
			break;
		}

		return convertView;
	}

	private void setView(int position, ViewHolderAddress holder) {
		Address temp = (Address) getItem(position);
        holder.tv_title.setText(temp.getName());
	}
	
	private void setView(int position, ViewHolderSchool holder) {
		School temp = (School) getItem(position);
		String content = temp.getName();
		if (TextUtils.isEmpty(keyword)) {
			holder.tv_title.setText(content);
		} else {
			// For example, name "Beijing No.1 School" and keyword "No.1" give start 8 and end 12,
			// so only "No.1" turns red.
			int start = content.indexOf(keyword);
			int end = start + keyword.length();
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_account));
			// Exclusive bounds keep text inserted at either edge of the match uncoloured.
			builder.setSpan(redSpan, start
					, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_title.setText(builder);
		}

	}

	private class ViewHolderSchool {
		TextView tv_title;

		ViewHolderSchool(View view) {
			tv_title = (TextView) view.findViewById(R.id.tv_title);
		}

	}

	private class ViewHolderAddress {
		TextView tv_title;

		ViewHolderAddress(View view) {
			tv_title = (TextView) view.findViewById(R.id.tv_title);
		}

	}
}

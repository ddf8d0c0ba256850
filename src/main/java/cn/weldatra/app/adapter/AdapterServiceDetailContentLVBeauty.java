/*
 * Binds a list of PriceValue entries to rows built from the item_price_opt_content_legal layout,
 * showing each entry's name as the title and its value in an ExpTextView. New rows get a
 * TextHolder stored as their tag plus AutoUtils scaling, and recycled rows reuse that holder.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.view.ExpTextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdapterServiceDetailContentLVBeauty extends BaseAdapter {
	private List<PriceValue> data;
	private Context context;

	public AdapterServiceDetailContentLVBeauty(Context context,
			List<PriceValue> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, which keeps getItem from being called on it.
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
		TextHolder textHolder = null;
		// getItem casts to PriceValue, so the list may hold only PriceValue objects.
		PriceValue temp = (PriceValue) getItem(position);

		if (convertView == null) {
			textHolder = new TextHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_price_opt_content_legal, null);
			textHolder.tv_content = (ExpTextView) convertView
					.findViewById(R.id.tv_content);
			textHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(textHolder);
			// Sizing adjustment happens once per inflated row, not on each rebind.
			AutoUtils.autoSize(convertView);
		} else {
			textHolder = (TextHolder) convertView.getTag();
		}

		// Text is rewritten on every bind so recycled rows don't keep old content.
		textHolder.tv_content.setText(temp.getValue());
		textHolder.tv_title.setText(temp.getName());
		
		return convertView;
	}

	class TextHolder {
		ExpTextView tv_content;
		TextView tv_title;
	}

}

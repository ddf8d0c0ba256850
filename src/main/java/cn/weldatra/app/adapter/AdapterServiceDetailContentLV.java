/*
 * Lists PriceValue entries as title-and-content rows, putting each entry's name in the title and
 * its value in an expandable ExpTextView. Rows are recycled through a TextHolder kept in the
 * view's tag, and AutoUtils scaling is applied only when a row is first inflated.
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

public class AdapterServiceDetailContentLV extends BaseAdapter {
private List<PriceValue> data;
	private Context context;
	
	public AdapterServiceDetailContentLV(Context context, List<PriceValue> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem is never asked for a position in a missing
		// list.
		return data==null?0:data.size();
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
		// The entry is fetched before the row view so the same PriceValue fills either a new or a
		// recycled row.
		PriceValue temp = (PriceValue) getItem(position);
		
		TextHolder textHolder  = null;
		if(convertView == null){
			textHolder = new TextHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_price_opt_content_legal,null);
			textHolder.tv_content = (ExpTextView) convertView.findViewById(R.id.tv_content);
			textHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(textHolder);
			// Scaling runs only on fresh inflation; recycled rows already carry the adjusted
			// sizes.
			AutoUtils.autoSize(convertView);
		}else{
			textHolder = (TextHolder) convertView.getTag();
		}

		 // Both texts are set on every call because a recycled row still shows the previous entry.
		 textHolder.tv_content.setText(temp.getValue());
		 textHolder.tv_title.setText(temp.getName());

		return convertView;
	}

	
	class TextHolder{
		ExpTextView tv_content;
		TextView tv_title;
	}

}

/*
 * Lists price fields for input. Fields whose type is 'enum' get a row that shows their value text,
 * and all other fields get a text box whose edits are written straight back into the matching
 * PriceValue. getView reuses rows per view type, stamps each holder with the position it now
 * shows, then binds it through setView or setViewMenu. Required fields have their title prefixed
 * with '* ', and the rest with two spaces.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.PriceValue;

import java.util.List;

public class AdapterInputString extends BaseAdapter {

	private Context				context;
	private List<PriceValue>	mDataList;
	private LayoutInflater		infater;
	/**
	 * View-type ids returned by getItemViewType.
	 */
	private final int			type_normal	= 0;
	private final int			type_menu	= 2;
	private int iTemp;
	
	public AdapterInputString(Context context, List<PriceValue> mDataList) {
		super();
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}
	
	@Override
	public boolean isEnabled(int i) {
		// Every row, including enum rows, can be tapped.
		return true;
	}
	
	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType returns only 0 or 2, so a count of 3 keeps both below the limit the list
		// requires.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		String type = mDataList.get(position).getType();
		if ("enum".equals(type)) {
			return type_menu;
		} else {
			return type_normal;
		}
	}
	
	@Override
	public View getView(int position, View convent, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convent == null) {
			holder = new ViewHolder();
			switch (type) {
			case type_normal:
				convent = infater.inflate(R.layout.item_input_string, null);
				holder.tv_title = (TextView) convent
						.findViewById(R.id.tv_title);
				holder.et_input = (EditText) convent
						.findViewById(R.id.et_input);
				convent.setTag(holder);
				break;
			case type_menu:
				convent = infater.inflate(R.layout.item_input_menu, null);
				holder.tv_title = (TextView) convent
						.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convent
						.findViewById(R.id.tv_content);
				convent.setTag(holder);
				break;
			}
		} else {
			holder = (ViewHolder) convent.getTag();
		}
		
		// The position is stamped before binding. setView detaches the watcher from the earlier bind
		// before setText, so only the watcher for this row writes back.
		holder.setTag(position);
		switch (type) {
		case type_normal:
			setView(position, holder);
			break;
		case type_menu:
			setViewMenu(position, holder);
			break;
		}
		return convent;
	}
	
	private void setViewMenu(int position, ViewHolder holder) {
		PriceValue pv = mDataList.get(position);
		if (pv.isIs_required()) {
			holder.tv_title.setText("* " + pv.getName());
		} else {
			holder.tv_title.setText("  " + pv.getName());
		}
		holder.tv_content.setText(pv.getValue_text());
	}
	
	private void setView(final int position, final ViewHolder holder) {
		
		PriceValue pv = mDataList.get(position);
		if (pv.isIs_required()) {
			holder.tv_title.setText("* " + pv.getName());
		} else {
			holder.tv_title.setText("  " + pv.getName());
		}
		// The hint comes from the first option's short name, so every normal field needs at least
		// one option.
		holder.et_input.setHint(pv.options.get(0).nameShort);
		// Without this removal, watchers would pile up on a reused EditText, one for each bind.
		if (holder.watcher != null) {
			holder.et_input.removeTextChangedListener(holder.watcher);
		}
		String value = pv.getValue();
		// A null or empty value clears the box, so a reused row never keeps the previous field's
		// text.
		if (TextUtils.isEmpty(value)) {
			holder.et_input.setText("");
		} else {
			holder.et_input.setText(value);
		}
		
		// The new watcher is attached only after setText, so filling in the stored value does not
		// itself trigger a write-back.
		holder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only write back if the recycled holder still shows this row
				int tag = (Integer) holder.getTag();
				if(tag==position){
					// Each keystroke replaces the stored value with the full current text.
					mDataList.get(position).setValue(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		holder.et_input.addTextChangedListener(holder.watcher);
	}
	
	class ViewHolder {
		TextView	tv_title;
		EditText	et_input;
		TextView	tv_content;
		TextWatcher	watcher;
		/**
		 * Holds the position the row currently shows, as an Integer set by getView.
		 */
		private Object tag;
		
		public Object getTag() {
			return tag;
		}
		
		public void setTag(Object tag) {
			this.tag = tag;
		}
		
	}
	
	private int	posFocus	= -1;
}

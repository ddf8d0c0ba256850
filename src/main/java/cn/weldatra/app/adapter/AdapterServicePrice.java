/*
 * Backs a list of editable price rows: each row shows a Price's name, price and description in
 * EditTexts plus a unit label, and edits are written straight back into the shared Price list.
 * getView reuses rows through ViewHolder, and setView rebinds a row by tagging its three fields
 * with the position and replacing each field's TextWatcher, which reads that tag to find the Price
 * to update. Deleting goes through a confirmation dialog on the hosting BaseActivity, with the
 * chosen Price held in temp until doDelItemOk or doDelItemCancel runs. Edits and confirmed deletes
 * set the static ActivityFuwudanjia2.isEdit flag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityFuwudanjia2;
import cn.weldatra.app.model.Price;

import java.util.List;

public class AdapterServicePrice extends BaseAdapter {
	private Context context;
	private List<Price> data;
	/**
	 * Price waiting for delete confirmation; set by doShowAlertDelItem and cleared by either
	 * dialog button.
	 */
	private Price temp;
	/**
	 * Suffix for each row's unit label, shown after 元/.
	 */
	private String unit;

	/**
	 * The list is kept by reference, so edits, inserts and removals here change the caller's list.
	 * The context must be a BaseActivity, because the delete dialog casts it.
	 */
	public AdapterServicePrice(Context context, List<Price> data,String untit) {
		this.context = context;
		this.data = data;
		this.unit = untit ;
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

	/**
	 * Removes by index and redraws; an index outside the list makes the List throw
	 * IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		data.remove(position);
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts at position and shifts later items down; a position equal to the size appends.
	 */
	public void insert(Price item, int position) {
		data.add(position, item);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_service_price,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row keeps the text watchers from the previous bind until setView swaps
			// them. Re-tagging with the current position makes those watchers write into the row now shown.
			holder.edt_name.setTag(position);
			holder.edt_price.setTag(position);
			holder.edt_desc.setTag(position);
		}
		setView(position, holder);
		return convertView;
	}

	/**
	 * Remembers the item, then asks for confirmation: the right button (确定) deletes it, the left
	 * button (取消) drops it, and the centre callback does nothing.
	 */
	private void doShowAlertDelItem(Price temp) {
		this.temp = temp;
		((BaseActivity) context).showDialogTwoButton(context, "确定删除该套餐？", "取消",
				"确定", true, true, new BaseActivity.OnDialogButtonClickListener() {

					@Override
					public void OnRightButtonClick(View rootView) {
						doDelItemOk();
					}

					@Override
					public void OnLeftButtonClick(View rootView) {
						doDelItemCancel();

					}

					@Override
					public void OnCenterButtonClick(View rootView) {

					}
				});
	}

	/**
	 * Removes the pending item by equality rather than by index, so the right Price goes even if
	 * positions shifted while the dialog was open. isEdit is set before the null check, so it is
	 * raised even when nothing is pending.
	 */
	public void doDelItemOk() {
		ActivityFuwudanjia2.isEdit = true;
		if(temp!=null){
			data.remove(temp);
			notifyDataSetChanged();
			temp = null;
		}
	}

	public void doDelItemCancel() {
		if(temp!=null){
			temp = null ;
		}
	}

	private void setView(final int position, final ViewHolder holder) {
		final Price temp = data.get(position);
		final String name = temp.getName();
		final String price = temp.getPrice();
		final String desc = temp.getDescription();

		// Tags are set for the watchers, which pick the row by tag. The previous watchers are
		// detached before setText below, so showing a row does not count as an edit.
		holder.edt_name.setTag(position);
		holder.edt_price.setTag(position);
		holder.edt_desc.setTag(position);
		holder.edt_name.removeTextChangedListener(holder.nameWatcher);
		holder.edt_price.removeTextChangedListener(holder.priceWatcher);
		holder.edt_desc.removeTextChangedListener(holder.descWatcher);

		// Null or empty values show as an empty field rather than the text null.
		holder.edt_name.setText(TextUtils.isEmpty(name) ? "" : name);
		holder.edt_price.setText(TextUtils.isEmpty(price) ? "" : price);
		holder.edt_desc.setText(TextUtils.isEmpty(desc) ? "" : desc);
		// For example, a unit of 小时 shows 元/小时.
		holder.tv_unit.setText("元/"+unit);

		// The click handler captures this row's Price object, not its position, so the dialog
		// targets the item shown when the row was bound.
		holder.layout_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doShowAlertDelItem(temp);
			}
		});

		// Storing the watcher in the holder while attaching it lets the next setView detach
		// exactly this instance. On each change the text goes to the Price at the field's tag
		// position; any exception, such as an index no longer in the list, is printed and ignored.
		holder.edt_name.addTextChangedListener(holder.nameWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
 
				try {
					ActivityFuwudanjia2.isEdit = true ;
					int position = (Integer) holder.edt_name.getTag();
					Price price = data.get(position);
					price.setName(s.toString());
				} catch (Exception e) {
 					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		holder.edt_price.addTextChangedListener(holder.priceWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
 
				try {
					ActivityFuwudanjia2.isEdit = true ;
					// A lone "0" is replaced with "1" and the cursor is put after it. That setText
					// re-enters this watcher with "1", which takes the else branch and stores "1".
					// So "0" alone is never stored, while "10" or a pasted "05" are stored.
					if(s.length()==1&&s.charAt(0)=='0'){
						holder.edt_price.setText("1");
						holder.edt_price.setSelection(1);
					}else{
						int position = (Integer) holder.edt_price.getTag();
						Price price = data.get(position);
						price.setPrice(s.toString());
					}
				} catch (Exception e) {
 					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same pattern as the name watcher, writing the description of the Price at the tag
		// position.
		holder.edt_desc.addTextChangedListener(holder.descWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
 
				try {
					ActivityFuwudanjia2.isEdit = true ;
					int position = (Integer) holder.edt_desc.getTag();
					Price price = data.get(position);
					price.setDescription(s.toString());
				} catch (Exception e) {
 					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	class ViewHolder {
		@InjectView(R.id.edt_name)
		EditText edt_name;
		@InjectView(R.id.edt_price)
		EditText edt_price;
		@InjectView(R.id.edt_desc)
		EditText edt_desc;
		@InjectView(R.id.tv_unit)
		TextView tv_unit;	
		@InjectView(R.id.img_del)
		ImageView img_del;
		@InjectView(R.id.layout_del)
		View layout_del;
		/**
		 * Remembered so setView can detach the previous bind's watchers before attaching new ones.
		 */
		TextWatcher nameWatcher;
		TextWatcher priceWatcher;
		TextWatcher descWatcher;
		
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

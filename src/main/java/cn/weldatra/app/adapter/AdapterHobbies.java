/*
 * Shows a list of hobbies as checkable rows, each with a delete icon that is visible only for
 * entries whose is_mine flag is set. getView reuses a row and its holder, then setView binds the
 * hobby and wires the checkbox so that toggling it sets whether delete can be clicked and notifies
 * an optional content listener. Tapping delete posts an '/interests/delete' request through doDel
 * and tells an optional delete listener at once. Only when the server reports success is the
 * matching hobby removed from the shared list and the list redrawn.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Hobbies;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.List;

public class AdapterHobbies extends BaseAdapter {

	private Context				 context;
	private List<Hobbies>		 data;
	private OnContentClickListener onContentClickListener;
	private OnDelClickListener	 onDelClickListener;
	
	public void setOnContentClickListener(
			OnContentClickListener onDelListenner) {
		this.onContentClickListener = onDelListenner;
	}
	
	public void setOnDelClickListener(OnDelClickListener onDelListenner) {
		this.onDelClickListener = onDelListenner;
	}
	
	public AdapterHobbies(Context context, List<Hobbies> data) {
		super();
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hobbies, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}
	
	private void setView(final int position, final ViewHolder holder) {
		final Hobbies temp = data.get(position);
		holder.bt_hobby.setText(temp.getName());
		// The old listener is detached before setChecked, so restoring a recycled row's state does
		// not fire the previous row's callback or report a change the user never made.
		holder.bt_hobby.setOnCheckedChangeListener(null);
		holder.bt_hobby.setChecked(temp.is_selected());
		if (temp.is_mine()) {
			holder.iv_del.setVisibility(View.VISIBLE);
		} else {
			holder.iv_del.setVisibility(View.GONE);
		}
		
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete listener is told immediately, before the server answers, while the
				// list itself changes only in doDel's success callback.
				doDel(temp.getId(), position);
				if (onDelClickListener != null) {
					onDelClickListener.OnClick(position);
				}
			}
		});
		// A checked hobby cannot be deleted, and the listener below keeps this in step whenever
		// the box is toggled.
		holder.iv_del.setClickable(!holder.bt_hobby.isChecked());
		
		holder.bt_hobby
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							holder.iv_del.setClickable(false);
						} else {
							holder.iv_del.setClickable(true);
						}
						if (onContentClickListener != null) {
							onContentClickListener.OnClick(position, isChecked,
									buttonView);
						}
					}
				});
	}
	
	private void doDel(final int id, final int position) {
		final ApiRequest request = new ApiRequest("/interests/delete");
		request.addParam("interest_id", id);
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void timeout(ApiRequest request) {
				
			}
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				// The hobby is matched by id rather than by the tapped position, because the list
				// may have changed between the tap and the reply; only the first match is removed.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i) != null && data.get(i).getId() == id) {
						data.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				
			}
		});
	}
	
	class ViewHolder {
		
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
		
		@InjectView(R.id.bt_hobby)
		CheckBox  bt_hobby;
		@InjectView(R.id.iv_del)
		ImageView iv_del;
	}
	
	public interface OnDelClickListener {
		
		public void OnClick(int position);
	}
	
	public interface OnContentClickListener {
		
		public void OnClick(int position, boolean isChecked,
				CompoundButton buttonView);
	}
}

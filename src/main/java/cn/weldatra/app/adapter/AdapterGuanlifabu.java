/*
 * List adapter that binds items in state 1 or 3 into rows, styles each row by its state and routes
 * its two row buttons back to the hosting context. Each row is inflated once from item_guanlifabu,
 * its views are cached in a ViewHolder stored as the row's tag, and setView rebinds it on every
 * getView. The edit and state buttons carry their position as a tag and share this adapter as
 * click listener, so onClick looks the item up by that tag. The context must implement
 * UpperAndDown, since the constructor casts it, and must be an ActivityGuanlifabu for the edit
 * button to work.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.activity.mine.ActivityGuanlifabu;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.user.ItemGuanlifabu;
import cn.weldatra.app.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class AdapterGuanlifabu extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater infater;
	private ArrayList<ItemGuanlifabu> mDataList;
	/**
	 * These colors are read once in the constructor and reused on every bind. The On set styles
	 * state 3 rows and the Off set styles state 1 rows.
	 */
	private int colorOn;//上架背景颜色
	private int colorOnName;//上架类目字体颜色
	private int colorOnPrice;//上架价格颜色
	private int colorOff;//未上架背景颜色
	private int colorOffText;//未上架字体颜色
	/**
	 * Per adapter, so each adapter's own context
	 * receives the calls.
	 */
	private UpperAndDown mListener;// 上下架接口

	/** 上下架列表操作 **/
	public interface UpperAndDown {
		/**
		 * Called with the row position when the state button of a state 1 row is pressed.
		 */
		void onShelf(int position);

		/**
		 * Called with the row position when the state button of a state 3 row is pressed.
		 */
		void offShelf(int position);
	}

	/**
	 * 上下架和编辑按钮监听
	 */
	@Override
	public void onClick(View arg0) {
		// The tag is the Integer position set in setView, so it matches the row the button
		// currently shows.
		ItemGuanlifabu itemAsks = mDataList.get((Integer) arg0.getTag());
		switch (arg0.getId()) {
		case R.id.tv_state://上下架按钮
			// State 3 rows go to offShelf and state 1 rows to onShelf; other states do nothing.
			if (itemAsks.state == 3) {
				mListener.offShelf((Integer) arg0.getTag());
			} else if (itemAsks.state == 1) {
				mListener.onShelf((Integer) arg0.getTag());
			}
			break;
		case R.id.tv_update://编辑按钮
			// Editing is allowed only on state 1 rows; others get a toast instead.
			if (itemAsks.state == 1) {
				((ActivityGuanlifabu) context).doBianjifuwuneirong((Integer) arg0.getTag());
			} else {
				((ActivityGuanlifabu) context).showToast("修改前请先下架服务!");
			}
			break;
		default:
			break;
		}
	}

	public AdapterGuanlifabu(Context context, ArrayList<ItemGuanlifabu> mDataList, String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		// Throws ClassCastException here if the context does not implement UpperAndDown.
		mListener = ((UpperAndDown) context);
		colorOn = context.getResources().getColor(R.color.white);
		colorOnName = context.getResources().getColor(R.color.color_4d);
		colorOnPrice = context.getResources().getColor(R.color.price);
		colorOff =context.getResources().getColor(R.color.color_f5);
		colorOffText = context.getResources().getColor(R.color.color_80);
	}
	
	class ViewHolder {
		View vRoot;
		LinearLayout layout_content;//整个内容
		TextView tv_category;//类目
		TextView tv_parentcategory;//父级类目
		TextView tv_price;//价格
		TextView tv_unit;//单位
		TextView tv_update;//编辑
		TextView tv_state_line;//状态上一条线图
		TextView tv_state;//状态

		ViewHolder(View view) {
			vRoot = view.findViewById(R.id.root);
			layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
			tv_category = (TextView) view.findViewById(R.id.tv_category);
			tv_parentcategory = (TextView) view.findViewById(R.id.tv_parentcategory);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_unit = (TextView) view.findViewById(R.id.tv_unit);
			tv_update = (TextView) view.findViewById(R.id.tv_update);
			tv_state = (TextView) view.findViewById(R.id.tv_state);
			tv_state_line = (TextView) view.findViewById(R.id.tv_state_line);
		}
	}
	
	public int typeCurrent;
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Listeners are attached only when the row is first inflated. Recycled rows keep them,
			// and the current position comes from the tags reset in setView.
			convertView = infater.inflate(R.layout.item_guanlifabu, null);
			holder = new ViewHolder(convertView);
			holder.tv_update.setOnClickListener(this);
			holder.tv_state.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	/**
	 * 填充内容设置
	 * @param position
	 * @param holder
	 */
	private void setView(int position, ViewHolder holder) {
		ItemGuanlifabu item = mDataList.get(position);
		Categories category = item.getCategory();
		
		// Parent names are joined with "-", so ["A","B","C"] gives "A-B-C". A null or empty list
		// leaves the buffer empty.
		List<String> parent = category.getParent_names();
		StringBuffer parentStr = new StringBuffer();
		if(parent != null && parent.size() > 0){
			for(int i = 0; i < parent.size();i++){
				parentStr.append(parent.get(i));
				if(i < parent.size() -1 ){
					parentStr.append("-");
				}
			}
		}
		
		// With no parent names, the parent line falls back to the category's own name.
		holder.tv_parentcategory.setText(TextUtils.isEmpty(parentStr.toString())?category.getName() : parentStr.toString());
		holder.tv_category.setText(category.getName());
		holder.tv_price.setText(item.getPrice()+"");
		holder.tv_unit.setText("元/"+category.getUnit());

		// Tags are reset on every bind because a recycled view would otherwise report the position
		// of an earlier row.
		holder.tv_update.setTag(position);
		holder.tv_state.setTag(position);
		
		// Each case sets every color it uses, so a recycled row switching between state 1 and 3 is
		// fully restyled.
		switch (item.getState()) {
		case 1:		 // 未上架
			// 渲染Item颜色
			holder.tv_update.setTag(position);
			holder.tv_state.setTextColor(context.getResources().getColor(
					R.color.red_new));
			holder.tv_state_line.setBackgroundColor(colorOffText);
			holder.tv_state.setText("上架");
			
			// 未上架
			holder.layout_content.setBackgroundColor(colorOff);
			holder.tv_update.setBackgroundColor(colorOff);
			holder.tv_state.setBackgroundColor(colorOff);
			holder.tv_category.setTextColor(colorOffText);
			holder.tv_price.setTextColor(colorOffText);
			holder.tv_unit.setTextColor(colorOffText);
		
			break;
		case 3://上架
			// 渲染Item颜色
			holder.tv_state.setTextColor(context.getResources().getColor(
					R.color.red_new));
			holder.tv_state_line.setBackgroundColor(context.getResources().getColor(
					R.color.red_new));
			holder.tv_state.setText("下架");
			
			// 上架
			holder.layout_content.setBackgroundColor(colorOn);
			holder.tv_update.setBackgroundColor(colorOn);
			holder.tv_state.setBackgroundColor(colorOn);
			holder.tv_category.setTextColor(colorOnName);
			holder.tv_price.setTextColor(colorOnPrice);
			holder.tv_unit.setTextColor(colorOnPrice);
			
			break;
		}
	}

	/**
	 * Highlights the touched view on press and clears it on release or cancel; a release also
	 * opens the detail screen. Returning true consumes every event, and v must be an ImageView or
	 * the cast fails.
	 */
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Constants.changeLight((ImageView) v, true);
				break;
			case MotionEvent.ACTION_UP:
				Constants.changeLight((ImageView) v, false);
				doClickTouxiang();
				break;
			case MotionEvent.ACTION_CANCEL:
				Constants.changeLight((ImageView) v, false);
				break;
			}
			return true;
		}
	};

	/**
	 * 头像
	 */
	private void doClickTouxiang() {
		// Starts GukeDetail from the adapter's context, with no extras.
		Intent intent = new Intent(context, GukeDetail.class);
		context.startActivity(intent);
	}
	
}

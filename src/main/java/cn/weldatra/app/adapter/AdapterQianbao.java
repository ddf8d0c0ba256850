/*
 * Shows wallet entries as coupon cards using a single layout. Only entries of type 1 are filled
 * in, from their CouponItem: a state label, validity dates, the discount or reduction, a
 * description and a minimum spend. Unused coupons (state 1) use red and price colours, and every
 * other state is greyed.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.CouponItem;
import cn.weldatra.app.model.user.ItemQianbao2;

import java.util.ArrayList;

public class AdapterQianbao extends BaseAdapter {
	private ArrayList<ItemQianbao2> mDataList;
	private Context context;
	private LayoutInflater infater;

	public AdapterQianbao(Context context, ArrayList<ItemQianbao2> mDataList,
			String dataType) {
		infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mDataList == null ? 0 : mDataList.size();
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
			holder = new ViewHolder();
			convertView = infater.inflate(R.layout.item_coupons, null);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.tv_coupon=(TextView)convertView.findViewById(R.id.tv_coupon);
			holder.tv_description=(TextView)convertView.findViewById(R.id.tv_description);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	/**
	 * 
	 * 功能：根据返回不同的数据类型设置不同的View
	 * 
	 * @param position
	 * @param holder
	 */
	private void setView(int position, ViewHolder holder) {

		// 首先判断数据类型，设置不同的view
		ItemQianbao2 item = mDataList.get(position);
		// Entries of any other type are not filled in here.
		if (item.getType() == 1) {
			CouponItem coutontItem = item.getCoupontItem();

			switch (coutontItem.getState()) {  //未使用1  已使用2   已过期3
			case 1:
				holder.tv_state.setText("未使用");
				break;
			case 2:
				holder.tv_state.setText("已使用");
				break;
			case 3:
				holder.tv_state.setText("已过期");
				break;

			default:
				// An unknown state leaves the label text as it was.
				break;
			}
			// Any state except 1 (used, expired or unknown) counts as out of date and is greyed.
			setTimeStatue(coutontItem.getState()==1?false:true, holder);
			holder.tv_date.setText("有效期："+coutontItem.getDate_from()+"至"+coutontItem.getDate_to());
			// A discount of 0 means a fixed reduction, so discount 0 with reduce 20 shows the
			// currency symbol then 20. A discount of 8 shows "8折".
			holder.tv_coupon.setText(coutontItem.getDiscount()==0?context.getResources().getString(R.string.symbol_rmb)+coutontItem.getReduce():coutontItem.getDiscount()+"折");
			holder.tv_description.setText(coutontItem.getDescription());
			holder.tv_amount.setText("消费满 "+coutontItem.getAmount() +" 元可用");
			}
	}

	// 设置优惠券已过期或未使用
	private void setTimeStatue(boolean isOutDate,ViewHolder holder){
		// Both branches set every colour, so a recycled row never keeps the previous coupon's
		// look. The grey branch uses color_b3 for everything, while the active branch uses
		// red_new, price and color_66.
		int color;
		int testColor;
		if (isOutDate) {
			color= context.getResources().getColor(R.color.color_b3);
			holder.tv_state.setBackgroundColor(color);
			holder.tv_date.setBackgroundColor(color);
			holder.tv_coupon.setTextColor(color);
			testColor=context.getResources().getColor(R.color.color_b3);
			holder.tv_description.setTextColor(testColor);
			holder.tv_amount.setTextColor(testColor);
		} else{
			color= context.getResources().getColor(R.color.red_new);
			testColor=context.getResources().getColor(R.color.price);
			holder.tv_state.setBackgroundColor(color);
			holder.tv_date.setBackgroundColor(color);
			holder.tv_coupon.setTextColor(testColor);
			testColor=context.getResources().getColor(R.color.color_66);
			holder.tv_description.setTextColor(testColor);
			holder.tv_amount.setTextColor(testColor);
		}
	}
	
	/**
	 * 自定义ViewHolder
	 * 
	 */
	class ViewHolder {
		/**
		 * These five views are looked up once per inflated row and reused on every rebind.
		 */
		TextView tv_state,tv_date,tv_coupon,tv_description,tv_amount;
	}
}

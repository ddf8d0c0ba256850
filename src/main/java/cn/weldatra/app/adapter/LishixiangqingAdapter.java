/*
 * Lists past booking records, where each row shows the shop name, address detail, region, arrival
 * time and one named amount. getView finds the six used text views once per inflated row and keeps
 * them in a ViewHolder stored as the row's tag. setView then rewrites all of them from the record
 * at that position.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.ChaxunHistoryItem;

import java.util.ArrayList;

public class LishixiangqingAdapter extends BaseAdapter {

	private LayoutInflater infater;
	private Context context;
	private ArrayList<ChaxunHistoryItem> mDataList;

	/**
	 * The list is kept by reference, and a null list shows as empty through getCount.
	 */
	public LishixiangqingAdapter(Context context,
			ArrayList<ChaxunHistoryItem> mDataList, String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;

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

	/** 点击头像 */
	private void doClickTouxiang() {
		Intent intent = new Intent(context, GukeDetail.class);
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Lookups happen only for a newly inflated row, and recycled rows reuse the holder
			// from the tag.
			convertView = infater.inflate(R.layout.item_lishixiangqing, null);
			holder = new ViewHolder();
			holder.histroy_name = (TextView) convertView
					.findViewById(R.id.histroy_name);
			holder.tv_address_detail = (TextView) convertView
					.findViewById(R.id.tv_address_detail);
			holder.item_address_Pro_town = (TextView) convertView
					.findViewById(R.id.item_address_Pro_town);
			holder.item_time = (TextView) convertView
					.findViewById(R.id.item_time);
			holder.tv_cate_amo = (TextView) convertView
					.findViewById(R.id.tv_cate_amo);
			holder.tv_item_amo = (TextView) convertView
					.findViewById(R.id.tv_item_amo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setView(position, holder);

		return convertView;
	}

	/**
	 * 更新item数据显示
	 * 
	 * @param position
	 * @param holder
	 */
	private void setView(int position, ViewHolder holder) {
		ChaxunHistoryItem item = mDataList.get(position);
		holder.histroy_name.setText(item.getShopname());
		holder.tv_address_detail.setText(item.getDetail());
		holder.histroy_name.setText(item.getShopname());
		// Region and time parts are joined with no separator, e.g. province "A", city "B" and town
		// "C" show as "ABC".
		holder.item_address_Pro_town.setText(item.getProvince_name()
				+ item.getCity_name() + item.getTown_name());
		holder.item_time.setText(item.getArrive_date()
				+ item.getArrive_weekday() + item.getArrive_time());
		// The name is followed by a full-width colon and the amount by a leading yuan sign, e.g.
		// amount 50 shows as "¥50".
		holder.tv_cate_amo.setText(item.getName() + "：");
		holder.tv_item_amo.setText("¥" + item.getAmount());
	}

	class ViewHolder {

		TextView tvFwtd; // 服务团队
		ImageView ivTouxiang;
		TextView histroy_name, item_time, item_address_Pro_town, tv_cate_amo,
				tv_item_amo, tv_address_detail;

	}

}

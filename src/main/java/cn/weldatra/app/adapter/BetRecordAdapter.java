/*
 * Backs a list with BetRecordItem rows and reports a count of zero while the list is null. Each
 * newly inflated row has its tv_jiedan and v_call views wired to this adapter as click listener.
 * Reused rows get their holder back from the view's tag, and getView sets no row text. A v_call
 * click opens the phone dialer with a fixed number. A tv_jiedan click shows a one-button dialog
 * with a fixed message through the hosting BaseActivity. The dataType string defaults to
 * DataType_BR and can be read or replaced through its getter and setter.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.user.BetRecordItem;

import java.util.ArrayList;

public class BetRecordAdapter extends BaseAdapter implements
		android.view.View.OnClickListener {
	public static String DataType_BR = "betRecord";
	public static String DataType_ZH = "ZHRecord";

	private LayoutInflater infater;
	private ArrayList<BetRecordItem> mDataList;

	private Context context;

	private String dataType = DataType_BR;
	/**
	 * The constructor reads both colors from resources once: red for colorZhongjiang and color_68
	 * for colorOther.
	 */
	private int colorZhongjiang,colorOther;

	public BetRecordAdapter(Context context,
			ArrayList<BetRecordItem> dataList, String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = dataList;
		this.dataType = dataType;
		colorZhongjiang = context.getResources().getColor(R.color.red);
		colorOther = context.getResources().getColor(R.color.color_68);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.bet_item_record_, null);
			holder = new ViewHolder();

			holder.tv_jiedan = (TextView) convertView
					.findViewById(R.id.tv_jiedan);
			holder.v_call = convertView.findViewById(R.id.v_call);

			// Both views share this adapter as click listener, and onClick tells them apart by id.
			holder.tv_jiedan.setOnClickListener(this);
			holder.v_call.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		BetRecordItem item = mDataList.get(position);
		if (item != null) {
			context.getString(item.getLotteryNameStrId());
			item.getWay();
			item.getMoney();
			item.getBetDate();
		}
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	class ViewHolder {
		
		TextView tv_jiedan;
		View v_call;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.v_call:
			doCall();
			break;
		case R.id.tv_jiedan:
			showSuccessDialog("您已经成功接单，请尽快出发，在10:30之前抵达：示例小区1栋101  张三（家）",true);
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	private void doCall() {
		// ACTION_DIAL only opens the dialer with the number filled in, so the user still places
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + "400-000-0000"));
		context.startActivity(intent);
	}
	/**
	 * The context must be a BaseActivity. The dialog shows message with a single 确定 button, and
	 * all three callbacks of its listener do nothing.
	 */
	private void showSuccessDialog(String message,final boolean success) {
		((BaseActivity)context).showDialogOneButton(context, message, "确定", true, new BaseActivity.OnDialogButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				
			}
			@Override
			public void OnLeftButtonClick(View v) {
				
			}
			@Override
			public void OnCenterButtonClick(View v) {
				
			}
		});
	}
}

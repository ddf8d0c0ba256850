/*
 * Adapter that turns semicolon-separated strings into bet-record rows, held in a
 * BetRecord_Content_Number holder. Each string is split on ";" and its fields fill both the
 * summary texts and the expanded-detail texts. Row 0 shows field 6 in the time slot. Later rows
 * show an odds summary there instead and get a touch listener that toggles the expanded block.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class LinearListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	// 布局加载
	private LayoutInflater mLayoutInflater;
	private int type;

	public LinearListViewAdapter(Context context, int type, List<String> mList) {
		this.type = type;
		this.mList = mList;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BetRecord_Content_Number viewHolder = null;
		if (convertView == null) {
			viewHolder = new BetRecord_Content_Number();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BetRecord_Content_Number) convertView.getTag();
		}

		// 场次;对阵;让球;胆码;比分;彩果;时间
		String[] temp = mList.get(position).split(";");
		// Row 0 gets no touch listener and no odds summary.
		if (position != 0) {
			// 点击展开赔率
			viewHolder.mLinearLayout.setOnTouchListener(new OnTouchClick(viewHolder));
			// The odds are the second-to-last field; for example "1.5,2.1,3.0" splits into three
			// parts and shows as "1.5", "2.1" and "... ..." on three lines.
			String peilv = temp[temp.length - 2];
			String[] subTemp = peilv.split(",");
			StringBuffer strBuffer = new StringBuffer();
			int length = subTemp.length;
			// A single odds value stays on one line, and two values are shown one per line.
			if ((length == 1)) {
				viewHolder.betRecord_time.setSingleLine(true);
				strBuffer.append(subTemp[0]);
			} else if (length == 2) {
				viewHolder.betRecord_duizhen.setSingleLine(false);
				strBuffer.append(subTemp[0]);
				strBuffer.append("\n");
				strBuffer.append(subTemp[1]);
			} else if (length >= 3) {
				viewHolder.betRecord_duizhen.setSingleLine(false);
				strBuffer.append(subTemp[0]);
				strBuffer.append("\n");
				strBuffer.append(subTemp[1]);
				strBuffer.append("\n");
				strBuffer.append("... ...");

			}

			// The full, unsplit odds string goes to the expanded detail text, while the summary
			// keeps at most two values.
			viewHolder.betRecord_time.setText(strBuffer.toString());
			viewHolder.textView7.setText("投注赔率：" + peilv);
		} else {
			viewHolder.betRecord_time.setText(temp[6]);
		}
		viewHolder.betRecord_changci.setText(temp[0]);
		viewHolder.textView1.setText("场次：" + temp[0]);
		viewHolder.betRecord_duizhen.setText(temp[1]);

		viewHolder.textView2.setText("对阵：" + temp[temp.length - 1]);
		viewHolder.betRecord_touzhu.setText(temp[2]);
		viewHolder.textView3.setText("让球：" + temp[2]);
		viewHolder.betRecord_caiguo.setText(temp[5]);
		viewHolder.textView6.setText("彩果：" + temp[5]);
		// Field 3 holds "1" or "0" for the 胆码 mark, shown as a check or as the escaped symbol; any
		// other value is shown as it is, and the detail text is left unchanged.
		if (temp[3].equals("1")) {
			viewHolder.betRecord_bifen.setText("√");
			viewHolder.textView4.setText("胆码：√");
		} else if (temp[3].equals("0")) {
			viewHolder.betRecord_bifen.setText("\u2179");
			viewHolder.textView4.setText("胆码：\u2179");
		} else {
			viewHolder.betRecord_bifen.setText(temp[3]);
		}
		viewHolder.textView5.setText("比分：" + temp[4]);
		return convertView;
	}

}

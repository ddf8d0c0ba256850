/*
 * Adapts a list of PerSon records to item_zijinxiangqing rows. It uses ZijinxiangqingActivity's
 * Holder class to keep the looked-up views, and reuses the holder through the view tag. On every
 * bind, the four text fields are rewritten from the PerSon at that position.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ZijinxiangqingActivity;
import cn.weldatra.app.model.PerSon;

import java.util.ArrayList;

/**
 * 资金详情 rows. Each row fills the screen's Holder with the four texts of a PerSon; the two
 * images keep what the row layout shows.
 */
public class listadpd extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PerSon> arrayPerson;

	public listadpd(Context context, ArrayList<PerSon> arrayPerson) {
		this.inflater = LayoutInflater.from(context);
		this.arrayPerson = arrayPerson;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return arrayPerson == null ? 0 : arrayPerson.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayPerson.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZijinxiangqingActivity.Holder holder;
		// The holder is built and attached only for a newly inflated row; later binds read it back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zijinxiangqing, null);
			holder = new ZijinxiangqingActivity.Holder();
			holder.textview1 = (TextView) convertView.findViewById(R.id.textview1);
			// The ids textview2 and textview6 are cast to ImageView, so in item_zijinxiangqing
			// they must be image views, or the cast throws ClassCastException.
			holder.textview2 = (ImageView) convertView.findViewById(R.id.textview2);
			holder.textview3 = (TextView) convertView.findViewById(R.id.textview3);
			holder.textview4 = (TextView) convertView.findViewById(R.id.textview4);
			holder.textview5 = (TextView) convertView.findViewById(R.id.textview5);
			holder.textview6 = (ImageView) convertView.findViewById(R.id.textview6);
			convertView.setTag(holder);
		} else {
			holder = (ZijinxiangqingActivity.Holder) convertView.getTag();
		}
		PerSon person = arrayPerson.get(position);
		// Each bind overwrites all four texts, so a recycled row shows only the current record's
		// values.
		holder.textview1.setText(person.getTextview1());
		holder.textview3.setText(person.getTextview3());
		holder.textview4.setText(person.getTextview4());
		holder.textview5.setText(person.getTextview5());
		return convertView;
	}
}

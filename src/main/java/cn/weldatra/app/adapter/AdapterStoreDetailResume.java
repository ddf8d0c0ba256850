package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Resume;

import java.util.List;

/**
 * 店铺详情-店长简历: the rows of AdapterShopDetailResume. The period column takes a third of the
 * screen width passed in, so the columns line up across rows.
 */
public class AdapterStoreDetailResume extends AdapterShopDetailResume {

	private int dateWidth;

	public AdapterStoreDetailResume(Context context, List<Resume> data, int screenWidth) {
		super(context, data);
		dateWidth = screenWidth / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_date)).setWidth(dateWidth);
		return view;
	}
}

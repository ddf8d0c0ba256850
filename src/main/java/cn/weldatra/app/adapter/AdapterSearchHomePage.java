/*
 * Shows search results as one flat list: shop names first, then service names. The constructor
 * merges the two arrays into data and records the index where the services start. setView uses
 * that index to place a section header above the first row of each group. When the search string
 * is not empty, it is drawn in each row's text in a highlight colour.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class AdapterSearchHomePage extends BaseAdapter {

	private Context context;
	private List<String> data = new ArrayList<String>();
	/**
	 * Index in data of the first service; it equals the number of shops.
	 */
	private int ServiceStart;
	private String searchString;
	private String shops[], services[];

	public AdapterSearchHomePage(Context context, String[] shops,
			String services[], String searchString) {
		this.shops = shops;
		this.services = services;
		this.context = context;
		// Example: 2 shops and 3 services give data of 5 rows with ServiceStart 2, so rows 0 and 2
		// get headers.
		this.data.addAll(Arrays.asList(shops));
		this.data.addAll(Arrays.asList(services));
		ServiceStart = shops.length;
		this.searchString = searchString;
	}

	@Override
	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_search_homepage, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {

		// Row 0 always starts a group. With no shops, ServiceStart is also 0, so this branch must
		// label it as services; the else-if is never reached in that case.
		if (position == 0) {

			holder.tv_head.setVisibility(View.VISIBLE);
			if (shops.length == 0) {

				holder.tv_head.setText("关于“" + searchString + "”的服务");
			} else {

				holder.tv_head.setText("关于“" + searchString + "”的店铺");
			}
		} else if (position == ServiceStart) {
			holder.tv_head.setVisibility(View.VISIBLE);
			holder.tv_head.setText("关于“" + searchString + "”的服务");
		} else {

			holder.tv_head.setVisibility(View.GONE);
		}

		String content = data.get(position);

		// An empty query skips highlighting and shows the plain text.
		if (!searchString.equals("")) {
			holder.tv_content.setSpecifiedTextsColor(content, searchString,
					Color.parseColor("#51d1cc"));

		} else {
			holder.tv_content.setText(content);
		}

	}

	class ViewHolder {
		@InjectView(R.id.tv_content)
		MyTextView tv_content;

		// 头部提示
		@InjectView(R.id.tv_head)
		TextView tv_head;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

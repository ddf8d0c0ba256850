/*
 * Lists help topics from the help_items string array and opens the chosen one in
 * HelpWebViewActivity, passing a title and a local asset URL through KEY_TITLE and KEY_URL. The
 * first fourteen rows map to a few fixed pages, and later rows index sData for their file.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;

/**
 * @file HelpActivity.java
 * @description 帮助列表
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	/**
	 * Indexed by list position for rows 14 and up. Entry i must name the asset file for help_items
	 * row i, and the array must be at least as long as help_items, or onItemClick throws.
	 */
	public static String[] sData = {
			"aboutnetease",
			"aboutcaipiao",
			"howtobuy",
			"howtorecharge",
			"howtoprize",
			"howtowithdraw",
			"howtoactiveepay",
			"whatismicropay",
			"whyrealname",
			"whatisnickname",
			"whatishongbao",
			"howtogroupby",
			"gorup_record",
			"whatisfollowandtimes",
			
			"ssq/ssq_howto.html",
			"dlt/dlt_howto.html",
			"y11/y11_howto.html",
			"bjdc/bjdc_howto.html",
			"jczq/jczq_howto.html",
			"sfc/sfc_howto.html",
			"f9/f9_howto.html",
			
			"jxssc/jxssc_howto.html",
			"x3d/x3d_howto.html",
			"qlc/qlc_howto.html",
			"qxc/qxc_howto.html",
			"pl3/pl3_howto.html",
			"pl5/pl5_howto.html",
			"ssc/ssc_howto.html",
			"kl8/kl8_howto.html",
			"jclq/jclq_howto.html",
			"k3/k3_howto.html",
			"y11/y11_howto.html",
			
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		super.setTitleLeftButtonVisibility(true);
		findViewById(R.id.left_divider).setVisibility(View.VISIBLE);
		super.getCenterTextView().setText(R.string.help);
		ListView lv = (ListView) findViewById(R.id.lv_help_list);
		lv.setOnItemClickListener(this);
		// Titles come from the same array that onItemClick reads again, so its order must match
		// sData.
		CharSequence[] array = getResources().getTextArray(R.array.help_items);
		lv.setAdapter(new HelpAdapter(array));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String title;
		String url;
		// Rows 0-13 share help.html with a generic title, except row 11, the group-buy page, and
		// row 12, which uses its own row text as the title.
		if (position < 14) {
			if(position == 11){
				title = getString(R.string.create_groupbuy) + getString(R.string.help);
				url = "file:///android_asset/help/group_buy.html";
			}else if(position == 12){
				title = getResources().getTextArray(R.array.help_items)[position].toString();
				url = "file:///android_asset/help/group_record.html";
			}else{
			title = getString(R.string.help);
			url = "file:///android_asset/help/help.html";
			}
		} else {
			title = getResources().getTextArray(R.array.help_items)[position]
					.toString();
			url = "file:///android_asset/help/"+sData[position];
		}
		Intent intent = new Intent();
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		intent.setClass(this, HelpWebViewActivity.class);
		startActivity(intent);
	}

	private class HelpAdapter extends BaseAdapter {

		private CharSequence[] mData;

		public HelpAdapter(CharSequence[] data) {
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick uses only the position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled. A new view caches its title and divider in a Holder tag, and
			// reused views read that tag back.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(HelpActivity.this).inflate(
						R.layout.help_item, null);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.tv_help_title);
				holder.mDivider = (ImageView) convertView
						.findViewById(R.id.iv_help_divider);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.mTitle.setText((CharSequence) getItem(position));
			// The divider is hidden only under the last row. It is set back to visible on recycled
			// views so that it does not stay hidden.
			if (position == mData.length - 1) {
				holder.mDivider.setVisibility(View.GONE);
			} else {
				holder.mDivider.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class Holder {
			TextView mTitle;
			ImageView mDivider;
		}
	}
}

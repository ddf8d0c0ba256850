package cn.weldatra.app.adapter;

import android.content.Context;

import cn.weldatra.app.model.Rating;

import java.util.ArrayList;

/**
 * 我的收藏 (followed shops): the rows of the results list (avatar, name, categories, stars and
 * counts; a shop has no price, so none shows). The screen opens the shop's first service on a tap.
 */
public class ShoucangAdapter extends ResultListAdapter {

	public ShoucangAdapter(Context context, ArrayList<Rating> mDataList, String dataType) {
		super(context, mDataList, dataType);
	}
}

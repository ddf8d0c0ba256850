/*
 * Feeds a PinnedSectionListView with one flat list in which String items are section headers and
 * Address items are entries. getItemViewType classifies each item by its runtime class. getView
 * and the two setView overloads branch on that type, so headers use ViewHolderAddress and entries
 * use ViewHolderSchool. Header rows are the ones the list pins while scrolling.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.view.PinnedSectionListView;

import java.util.List;

public class AdapterCityChoose extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Items appear in list order, so each header String has to come before the Address entries it
     * titles.
     */
    private List<Object> data;
    private Context context;

    /**
     * Type ids must stay within 0..TYPE_COUNT-1, because ListView keys its recycled views by them.
     */
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_COUNT = 2;

    public AdapterCityChoose(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while their section scrolls.
        return viewType == TYPE_HEAD;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof String) {
            return TYPE_HEAD;
        } else if (item instanceof Address) {
            return TYPE_CONTENT;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderAddress holderAddress = null;
        ViewHolderSchool holderSchool = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case TYPE_HEAD :
                    convertView = View.inflate(context, R.layout.item_city_choose_head, null);
                    holderAddress = new ViewHolderAddress(convertView);
                    convertView.setTag(holderAddress);
                    break;
                case TYPE_CONTENT :
                    convertView = View.inflate(context,
                            R.layout.item_city_choose_content, null);
                    holderSchool = new ViewHolderSchool(convertView);
                    convertView.setTag(holderSchool);
                    break;
            }
        } else {
            // ListView only hands back a view of the same type, so the cast of the tag matches the
            // row type.
            switch (type) {
                case TYPE_HEAD :
                    holderAddress = (ViewHolderAddress) convertView.getTag();
                    break;
                case TYPE_CONTENT :
                    holderSchool = (ViewHolderSchool) convertView.getTag();
                    break;
            }
        }
        // The overload is chosen by the holder's static type: ViewHolderAddress binds the header
        // text, and ViewHolderSchool binds the Address name.
        switch (type) {
            case TYPE_HEAD :
                setView(position, holderAddress);
                break;
            case TYPE_CONTENT :
                setView(position, holderSchool);
                break;
        }
        return convertView;
    }

    private void setView(int position, ViewHolderAddress holder) {
        String temp = (String) getItem(position);
        holder.tv_title.setText(temp);
    }

    private void setView(int position, ViewHolderSchool holder) {
        Address temp = (Address) getItem(position);
        holder.tv_title.setText(temp.getName());
    }

    /**
     * Holds the title view of a header row.
     */
    private class ViewHolderAddress {
        TextView tv_title;

        ViewHolderAddress(View view) {
            this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the title view of an Address row.
     */
    private class ViewHolderSchool {
        TextView tv_title;

        ViewHolderSchool(View view) {
            this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}

package cn.seldevan.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.seldevan.app.view.ListItemView;

/**
 * Base adapter that wraps every row in a ListItemView. Subclasses supply the layout id in
 * getView(ListItemView) and fill the row in displayView.
 */
public abstract class ListDataAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built when nothing is recycled, when reuseView refuses, or when the
        // recycled view is not a ListItemView, which the cast below requires.
        if (convertView == null || !reuseView(position) || !(convertView instanceof ListItemView)) {
            // this a new view we inflate the new layout
            ListItemView itemView = new ListItemView(parent.getContext());
            itemView.setPosition(position);
            convertView = itemView;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            int viewResourceId = getView(itemView);
            // A layout id of zero or less inflates nothing into the row.
            if (viewResourceId > 0) {
                LayoutInflater.from(itemView.getContext()).inflate(viewResourceId, (ViewGroup)convertView);
            }
            // initView runs only for newly built rows, while displayView below runs on every call.
            initView((ListItemView)convertView);
        }
        // Clears any animation still running on a recycled row.
        convertView.clearAnimation();
        ListItemView itemView = (ListItemView)convertView;
        // Position and data are set on every call because a recycled row may have shown another
        // position.
        itemView.setPosition(position);
        itemView.setData(getItem(position));
        displayView(itemView);
        // here we display the data into this view.
        return convertView;
    }

    /**
     * reuse view
     * @return true if a recycled view may be reused for this position, false to always create a new one.
     */
    public boolean reuseView(int position) {
        return true;
    }

    /**
     * if we reuse the view, we could reset some view properties
     * here
     */
    public void recycleView(ListItemView itemView) {
    }

    /**
     * @return the resource id of a view layout
     */
    public abstract int getView(ListItemView itemView);

    /**
     * this method will be called once, after a new view has been created and inflated
     */
    public void initView(ListItemView itemView) {
    }

    /**
     * this method will be called every time a view is shown for a position.
     * here we display every visible view
     */
    public abstract void displayView(ListItemView itemView);

}

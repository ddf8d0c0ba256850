/*
 * Keeps an in-memory list of items behind a list adapter, exposing the list's size and items to
 * the base adapter's view building. Every change to the list (clear or either addAll) calls
 * notifyDataSetChanged so the attached list view redraws. The activity passed in is held only so
 * subclasses can fetch it through getActivity.
 */
package cn.seldevan.app.adapter;

import android.app.Activity;

import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class ListArrayAdapter<T> extends ListDataAdapter {

    private List<T> _list = new ArrayList<T>();
    private Activity _activity;

    public ListArrayAdapter(Activity activity) {
        _activity = activity;
    }

    public void clear() {
        _list.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> newList) {
        _list.addAll(newList);
        notifyDataSetChanged();
    }

    public T get(int position) {
        return _list.get(position);
    }

    /**
     * Null entries from the array are skipped, and each remaining JSONObject is cast to T
     * unchecked, so T is expected to be JSONObject or a supertype of it.
     */
    public void addAll(JSONArray array) {
        int count = array.count();
        for (int i = 0; i < count; i++) {
            JSONObject obj = array.getObject(i);
            if (obj != null) {
                _list.add((T)obj);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return _list.size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    public android.app.Activity getActivity() {
        return _activity;
    }
}

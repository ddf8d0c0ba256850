/*
 * Multi-select list adapter that keeps the selected positions in a map and shows them through each
 * row view's selected state. onItemClick toggles a position both in the map and on the clicked
 * view. createMultiSpinnerView restores the state from the map whenever a row is bound, so
 * recycled views show the right state. Each row shows its list item, cast to String, in the text
 * view given by textId.
 */
package cn.weldatra.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class MutiSpinnerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private int mResourceId = -1;
    private int mTextId = -1;
    private int mImageId = -1;
    private List<?> mList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Keys are the selected positions: a key that is present means selected, and its value is
     * always true.
     */
    private HashMap<Integer, Boolean> spinnerMap;

    public MutiSpinnerAdapter(Context context, int resource, List<?> list, int textId, int imageId) {

        mContext = context;
        mResourceId = resource;
        inflater = LayoutInflater.from(mContext);
        mTextId = textId;
        mImageId = imageId;
        mList = list;
        // A new adapter always has a null map at this point, so this always creates one.
        if (spinnerMap == null) {
            spinnerMap = new HashMap<Integer, Boolean>();
        }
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
        return createMultiSpinnerView(position, convertView, parent, mResourceId);
    }

    public View createMultiSpinnerView(int position, View convertView, ViewGroup parent, int resourceId) {
        // Items must be Strings, otherwise this cast throws ClassCastException.
        String strText = (String) mList.get(position);
        View view;
        // Recycled views are reused, and their selected state is set from spinnerMap below as well
        // as in onItemClick.
        if (convertView == null) {
            // Inflates the current mResourceId rather than the resourceId argument, so
            // setDropDownViewResource affects only rows inflated afterwards.
            view = inflater.inflate(mResourceId, parent, false);
        } else {
            view = convertView;
        }
        view.setSelected(spinnerMap.containsKey(position));

        // With a textId of -1 the row is returned without any text being set.
        if (mTextId != -1) {
            TextView mText = (TextView) view.findViewById(mTextId);
            mText.setText(strText);
        }
        return view;
    }

    public void setDropDownViewResource(int resource) {
        mResourceId = resource;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: the first click on position 2 adds it and selects the view, and a second click
        // removes it and deselects the view.
        if (spinnerMap.get(position) == null) {
            spinnerMap.put(position, true);
            view.setSelected(true);
        } else {
            spinnerMap.remove(position);
            view.setSelected(false);
        }

    }
}

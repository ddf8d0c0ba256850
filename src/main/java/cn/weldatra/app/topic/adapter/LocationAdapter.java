/*
 * Fills rows that show a title line and an address line from a list of Address entries. getView
 * reuses recycled rows through the ViewHolder kept in the row tag and passes the position to
 * setView, which sets text, text color and visibility from the entry. An entry whose isOn() is
 * true is drawn in the selected color with its layout_on view visible; every other entry uses the
 * normal color.
 */
package cn.weldatra.app.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Address;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 选地址
 *
 */
public class LocationAdapter extends BaseAdapter {
    private Context context;
    private List<Address> data;

    /**
     * Both colors are resolved once here, so each row only picks between two ints; selected
     * applies to an entry whose isOn() is true.
     */
    private int colorNormal;
    private int colorSelected;

    public LocationAdapter(Context context, List<Address> data) {
        this.context = context;
        this.data = data;

        colorNormal = context.getResources().getColor(R.color.color_33);
        colorSelected = context.getResources().getColor(R.color.red_new);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing; getItem itself has no such guard.
        return data == null ? 0 : data.size();
    }
    
    @Override
    public Address getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation and id lookup happen only for fresh rows; the holder is kept in the view
            // tag so recycled rows reuse it.
            convertView = View.inflate(context, R.layout.item_location_nearby, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setTag(position);
        setView(position, holder);
        return convertView;
    }

    private void setView(int position, ViewHolder holder) {
        Address temp = getItem(position);
        String address = temp.getAddress();
        String name = temp.getName();
        
        // A null or empty name is replaced by the location_null_address string.
        if (TextUtils.isEmpty(name))
            name = context.getString(R.string.location_null_address);

        holder.tv_title.setText(name);
        holder.tv_title.setTextColor(temp.isOn() ? colorSelected : colorNormal);

        holder.tv_content.setText(address);
        holder.tv_content.setTextColor(temp.isOn() ? colorSelected : colorNormal);

        // An empty address hides its line entirely, while layout_on shows only for an entry whose
        // isOn() is true.
        holder.tv_content.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        holder.layout_on.setVisibility(temp.isOn() ? View.VISIBLE : View.GONE);
    }

    public class ViewHolder {
        @InjectView(R.id.tv_title)
        public TextView tv_title;
        @InjectView(R.id.tv_content)
        public TextView tv_content;
        @InjectView(R.id.layout_on)
        public View layout_on;

        private Object tag;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}

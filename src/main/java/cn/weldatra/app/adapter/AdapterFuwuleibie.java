/*
 * Shows service types as a single-choice list of radio buttons whose checked state is kept in each
 * ServiceType's on flag, not in the views. Checking a row sets its flag, clears every other row's
 * flag and every sub-type's flag, and then refreshes the list so every button redraws from the
 * flags. A type that is not enabled, or is already used, is grayed out, made unclickable and given
 * a suffix. A separate listener path drives the adapters held in linkAdapter, hiding all of their
 * items or showing those of the first one.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.user.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class AdapterFuwuleibie extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater infater;
    private Context context;
    private List<ServiceType> mDataList;
    public List<AdapterFuwuleibie> linkAdapter = new ArrayList<AdapterFuwuleibie>();
    private int type;
    public int typeCurrent;
    public static final int TYPE_QUANBU = 0;
    public static final int TYPE_HAOPING = 1;
    public static final int TYPE_CHAPING = 2;

    /**
     * type picks the row layout in getView and must be TYPE_QUANBU, TYPE_HAOPING or TYPE_CHAPING;
     * any other value leaves the view null.
     */
    public AdapterFuwuleibie(Context context, List<ServiceType> mDataList, int type) {
        infater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void doClickTouxiang() {
        Intent intent = new Intent(context, GukeDetail.class);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            switch (type) {
                case TYPE_QUANBU:
                    convertView = infater.inflate(R.layout.item_fuwuleibie, null);
                    break;
                case TYPE_HAOPING:
                    convertView = infater.inflate(R.layout.item_fuwuleibie2, null);
                    break;
                case TYPE_CHAPING:
                    convertView = infater.inflate(R.layout.item_fuwuleibie2, null);
                    break;
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder);
        return convertView;
    }

    private void setView(final int position, ViewHolder holder) {
        final ServiceType item = mDataList.get(position);
        // The old listener is removed first so that restoring the checked state on a recycled row
        // does not fire the listener bound to the row's previous item.
        holder.rb_name.setOnCheckedChangeListener(null);
        if (item.isOn()) {
            holder.rb_name.setChecked(true);
        } else {
            holder.rb_name.setChecked(false);
        }
        final int textColor = context.getResources().getColor(R.color.color_66);
        StringBuffer name = new StringBuffer(item.getName());
        // Resets the text to the colors captured when the row was inflated, so a row that was
        // grayed for an earlier item gets its normal colors back.
        holder.rb_name.setTextColor(holder.defaultTextColors);
        if (item.isIs_enabled()) {
            holder.rb_name.setClickable(true);
        } else {
            holder.rb_name.setTextColor(textColor);
            holder.rb_name.setClickable(false);
            name.append("(暂未认证)");
        }
        // Both checks can apply: an item that is disabled and already used ends up gray,
        // unclickable and labelled name + "(暂未认证)(已发布)".
        if (item.isIs_used()) {
            holder.rb_name.setTextColor(textColor);
            if (holder.rb_name.isClickable()) {
                holder.rb_name.setClickable(false);
            }
            name.append("(已发布)");
        } else {
            if (holder.rb_name.isClickable()) {
                holder.rb_name.setClickable(true);
            }
        }
        holder.rb_name.setText(name.toString());
        holder.rb_name.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check changes state; unchecking does nothing. refreshData rebuilds the
                // flags before notifyDataSetChanged redraws every row.
                if (isChecked) {
                    item.setOn(true);
                    refreshData(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Clears the on flag of every item except the one at position, and of every sub-type of every
     * item, including the chosen item's own.
     */
    private void refreshData(int position) {
        for (int i = 0; i < mDataList.size(); i++) {
            ServiceType item = mDataList.get(i);
            if (i != position) {
                item.setOn(false);
            }
            if (item.getSub() != null) {
                for (ServiceType temp : item.getSub()) {
                    temp.setOn(false);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All flags are cleared first, so only the newly checked row stays on, and posLast records
        // which row was on before. With no linked adapters nothing is cleared and posLast stays
        // -1.
        int posLast = -1;
        if (linkAdapter.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                ServiceType item = mDataList.get(i);
                if (item.isOn()) {
                    posLast = i;
                    item.setOn(false);
                }
            }
        }
        // The button's tag must hold its row position as an Integer, or this cast fails.
        int position = (Integer) buttonView.getTag();
        if (isChecked) {
            mDataList.get(position).setOn(isChecked);
            // Moving to a different row resets the linked menus, turning every item off and hiding
            // it, before the first linked adapter is shown again. Checking the same row again only
            // shows it.
            if (position != posLast) {
                MenuLinkHide();
            }
            MenuLinkShow();
        } else {
            MenuLinkHide();
        }
        notifyDataSetChanged();
    }

    public void MenuLinkHide() {
        for (AdapterFuwuleibie item : linkAdapter) {
            for (ServiceType item2 : item.mDataList) {
                if (item2.isOn())
                    item2.setOn(false);
                item2.setHide(true);
            }
            item.notifyDataSetChanged();
        }
    }
    /**
     * Unhides only the first linked adapter's items and leaves their on flags as they are.
     */
    public void MenuLinkShow() {
        if (linkAdapter.size() > 0){
            AdapterFuwuleibie item = linkAdapter.get(0);
            for (ServiceType item2 : item.mDataList) {
                item2.setHide(false);
            }
            item.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        @InjectView(R.id.tb_item)
        ToggleButton tbItem;
        @InjectView(R.id.rb_name)
        RadioButton rb_name;
        /**
         * Captured right after injection from the freshly inflated button, before setView changes
         * any color.
         */
        ColorStateList defaultTextColors;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
            defaultTextColors = rb_name.getTextColors();
        }
    }
}

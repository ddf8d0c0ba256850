/*
 * Shows service-type search results with every occurrence of the keyword coloured, matched without
 * regard to case. One extra row follows the last result. It inflates an add layout when
 * isChooseType is true and a feedback layout otherwise, and it is never bound to data. setKeyword
 * must run before any result row is drawn, because setView searches each name for it.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ServiceType;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdapterCateSearch extends BaseAdapter {
    private List<ServiceType> data;
    private Context context;

    /**
     * View type ids, kept within 0..getViewTypeCount()-1 as ListView requires; normal rows are
     * results, and add is the trailing row.
     */
    private final int type_normal = 0;
    private final int type_add = 1;
    private String keyword;
    private int keywordLen;

    private boolean isChooseType;

    private ForegroundColorSpan fontColorYellow = new ForegroundColorSpan(0xfff39c12);

    public AdapterCateSearch(Context context, List<ServiceType> data,
                             boolean isChooseType) {
        this.context = context;
        this.data = data;
        this.isChooseType = isChooseType;
    }

    /**
     * Uppercases the keyword so it can be matched against uppercased names.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword.toUpperCase();
        keywordLen = keyword.length();
    }

    @Override
    public int getCount() {
        // One more than the results: with 3 results, positions 0-2 are results and position 3 is
        // the extra row.
        return  data.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? type_add : type_normal;
    }

    @Override
    public ServiceType getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // Only normal rows get a ViewHolder; the extra row's holder stays null and is never read.
        if (convertView == null) {
            switch (type) {
                case type_normal :
                    convertView = View.inflate(context, R.layout.item_cate_search, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case type_add :
                    if (isChooseType)
                        convertView = View.inflate(context,
                                R.layout.item_cate_search_add, null);
                    else
                        convertView = View.inflate(context,
                                R.layout.item_cate_search_feedback, null);
                    break;
                default :
                    break;
            }
            // Scaling runs only on inflation; a recycled view was scaled when it was first
            // inflated.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case type_normal :
                setView(position, holder);
                break;
            case type_add :
                break;
            default :
                break;
        }
        return convertView;
    }

    private void setView(int position, ViewHolder holder) {
        ServiceType temp = getItem(position);
        SpannableStringBuilder ssb = new SpannableStringBuilder(temp.getName());
        String name = temp.getName().toUpperCase();
        // Example: for name Piano piano and keyword pia, the uppercased strings are PIANO PIANO
        // and PIA. The shared span covers 0-3, the loop adds a new span at 6-9, and the search
        // from 9 finds nothing more.
        int start = 0;

        // the first match reuses the shared span, later matches need their own
        start = name.indexOf(keyword, start);
        if (start != -1) {
            ssb.setSpan(fontColorYellow, start, keywordLen + start,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            start += keywordLen;
        }
        // The keywordLen check stops an endless loop for an empty keyword, where indexOf would
        // keep returning start without advancing.
        while (keywordLen > 0 && (start = name.indexOf(keyword, start)) != -1) {
            ssb.setSpan(new ForegroundColorSpan(0xfff39c12), start, keywordLen
                    + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            start += keywordLen;
        }
        holder.tv_name.setText(ssb);
    }

    class ViewHolder {
        @InjectView(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

/*
 * Lists guarantee programs, each with a name, a description and a join button whose look follows
 * the item's state, where 0 means not joined. Tapping an unjoined button shows the host
 * BaseActivity's confirm dialog. Its OK button calls setJoin, which posts to /guarantees/open and,
 * when the code is "200", marks the item joined and repaints the button. The context must be a
 * BaseActivity, because dialogs and toasts are reached through casts to it.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.Guarantees;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterGuaranteeList extends BaseAdapter {
    private LayoutInflater infater;
    private Activity context;
    private List<Guarantees> mDataList;

    @SuppressLint("NewApi")
    public AdapterGuaranteeList(Activity context, List<Guarantees> mDataList) {
        infater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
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

    private void doClickTouxiang(){
        Intent intent = new Intent(context, GukeDetail.class);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infater.inflate(R.layout.item_guarantee_list, null);
            holder.tv_guarantee = (TextView) convertView.findViewById(R.id.tv_guarantee);
            holder.tv_isopen = (TextView) convertView.findViewById(R.id.tv_isopen);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder);
        return convertView;
    }

    private void setView(int position, ViewHolder holder){
        final Guarantees item = mDataList.get(position);
        setViewOther(holder, item);
    }

    private void setViewOther(final ViewHolder holder, final Guarantees item){
        holder.tv_title.setText(item.getName());
        holder.tv_guarantee.setText(item.getDescription());
        // The button is tagged with its current item so that setJoin can tell whether the row
        // still shows that item when the response arrives.
        holder.tv_isopen.setTag(item);
        // Any state other than 0 is shown as joined.
        if (item.getState() == 0){
            holder.tv_isopen.setText("加入");
            holder.tv_isopen.setTextColor(context.getResources().getColor(R.color.red_new));
            holder.tv_isopen.setBackgroundResource(R.drawable.bg_round_corners_red_new);
        }else{
            holder.tv_isopen.setText("已加入");
            holder.tv_isopen.setTextColor(context.getResources().getColor(R.color.color_cc));
            holder.tv_isopen.setBackgroundResource(R.drawable.bg_round_corners_gray);
        }
        holder.tv_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined check reads the button's label, not the item state. The OK listener
                // replaces any listener an earlier dialog left on that button. The dialog closes
                // as soon as setJoin returns, without waiting for the response.
                if (!holder.tv_isopen.getText().equals("已加入")) {
                    ((BaseActivity)context).showAlertDialog(null, context.getResources().getString(R.string.join_sure_title), context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.ok));
                    ((BaseActivity)context).getButtonRightOK().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setJoin(item, holder);
                            ((BaseActivity)context).dismissAlertDialog();
                        }
                    });
                }
            }
        });
    }

    private void setJoin(final Guarantees item, final ViewHolder holder){
        // A non-zero state only shows a toast, and no request is sent.
        if (item.getState() == 0) {
            ApiRequest request = new ApiRequest("/guarantees/open");
            request.addParam("type_id", item.getId());
            request.post(new ApiRequestDelegate() {
                // Timeouts and failures change nothing and show no message.
                @Override
                public void timeout(ApiRequest request) {

                }

                @Override
                public void success(ApiRequest request, ApiResponse response) {
                    try {
                        JSONObject json = new JSONObject(response.getResponseString());
                        // The code field is read as a string. Any value other than "200" only
                        // shows the failure toast and leaves the state at 0.
                        if (json.optString("code").equals("200")) {
                            ((BaseActivity) context).showToast("加入成功");
                            item.setState(1);
                            // The row may have been recycled for another item while the request
                            // ran, so the button is repainted only if its tag is still this same
                            // item. The item's state is set to 1 either way.
                            if (holder.tv_isopen.getTag() == item) {
                                holder.tv_isopen.setText("已加入");
                                holder.tv_isopen.setTextColor(context.getResources().getColor(R.color.color_cc));
                                holder.tv_isopen.setBackgroundResource(R.drawable.bg_round_corners_gray);
                            }
                        } else {
                            ((BaseActivity) context).showToast("加入失败");
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is only logged, and the item and
                        // button stay unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(ApiRequest request, ApiResponse response) {

                }
            });
        }else{
            ((BaseActivity)context).showToast("已加入");
        }
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_isopen;
        TextView tv_guarantee;

        ViewHolder(){}
    }
}

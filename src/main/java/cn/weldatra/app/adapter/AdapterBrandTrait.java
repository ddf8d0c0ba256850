/*
 * Lists hobby and skill entries as checkboxes, each with a delete icon shown only when is_mine()
 * is true. getView recycles rows through ViewHolder, and setView rebinds the checked state and
 * both listeners every time a row is shown. Toggling a checkbox reports to OnContentClickListener
 * and locks the delete icon while it is checked. Tapping the icon sends a delete through doDel and
 * notifies OnDelDataListener at once. The constructor's list is shared, and a successful delete
 * removes the entry from it.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Hobbies;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱好特长adapter
 */
public class AdapterBrandTrait extends BaseAdapter {
    private List<Hobbies> data;
    private Context context;
    private OnContentClickListener onContentClickListener;
    private OnDelDataListener onDelData;

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public void setOnDelDataClickListener(OnDelDataListener onDelData) {
        this.onDelData = onDelData;
    }

    /**
     * Keeps the caller's list itself, so a removal in doDel is also seen by the caller.
     */
    public AdapterBrandTrait(Context context, List<Hobbies> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates a row and builds its holder only when no view is recycled; a recycled row
        // reuses the holder stored in its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_hobbies, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setView(position, holder);
        return view;
    }

    private void setView(final int position, final ViewHolder holder) {
        final Hobbies temp = data.get(position);
        if (temp != null) {
            if (temp.getName() != null) {
                holder.bt_hobby.setText(temp.getName());
            }

            // Clears the old listener first. The recycled checkbox may still carry another
            // position's listener, and setChecked below would fire it and report a change the user
            // never made.
            holder.bt_hobby.setOnCheckedChangeListener(null);
            if (temp.is_selected()) {
                holder.bt_hobby.setChecked(true);
            } else {
                holder.bt_hobby.setChecked(false);
            }

            // GONE also frees the icon's space in the row.
            if (temp.is_mine()) {
                holder.iv_del.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.GONE);
            }

            // Runs doDel and then onDelData right away, so the listener hears of the delete before
            // the server answers, even if the delete later fails.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("delete...", temp.getId() + "," + temp.getName());
                    doDel(temp.getId(), position);
                    if (onDelData != null) {
                        onDelData.onClick(position);
                    }
                }
            });
            // The icon accepts taps only while the checkbox is unchecked; the listener below keeps
            // this in step with later toggles.
            holder.iv_del.setClickable(!holder.bt_hobby.isChecked());

            holder.bt_hobby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        holder.iv_del.setClickable(false);
                    } else {
                        holder.iv_del.setClickable(true);
                    }
                    if (onContentClickListener != null) {
                        onContentClickListener.OnClick(position, isChecked, compoundButton);
                    }
                }
            });
        }
    }

    /**
     * 删除爱好，特长
     */
    private void doDel(final int id, final int position) {
        // Posts the delete for one characteristic id. On success, it removes the entry with that
        // id and redraws the list.
        ApiRequest apiRequest = new ApiRequest("/characteristics/delete");
        apiRequest.addParam("characteristic_id", id);
        // The callbacks use id rather than position to find the entry again once the answer
        // arrives.
        apiRequest.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                Log.i("isSuccess...", response.getResponseString());
                // Searches by id because positions may have shifted before the response. Only the
                // first match is removed, and with no match the list is just redrawn.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null && data.get(i).getId() == id) {
                        data.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                // Shows the server's message field as a toast. A body that is not JSON, or has no
                // message, ends in the catch with no toast.
                try {
                    JSONObject j = new JSONObject(response.getResponseString());
                    if (j.getString("message") != null) {
                        Toast.makeText(context, j.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void timeout(ApiRequest request) {
                // A timeout leaves the list untouched and asks the user to retry.
                Toast.makeText(context, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                Log.i("isSuccess...", "timeout");
            }
        });
    }

    class ViewHolder {
        @InjectView(R.id.bt_hobby)
        CheckBox bt_hobby;
        @InjectView(R.id.iv_del)
        ImageView iv_del;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the position, the new checked state and the checkbox itself after each toggle.
     */
    public interface OnContentClickListener {
        void OnClick(int position, boolean isCheck, CompoundButton compoundButton);
    }

    /**
     * Receives the position of the row whose delete icon was tapped, right after the request is
     * sent.
     */
    public interface OnDelDataListener {
        void onClick(int position);
    }
}

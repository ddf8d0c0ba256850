/*
 * Shows saved addresses as rows that slide sideways to uncover a delete button, with the same
 * snap-open touch handling as the achievements list. Each row is bound from a ViewHolder filled
 * partly by ButterKnife and partly by findViewById. setView writes the address text and wires
 * three taps: delete with confirmation, a content tap passed to an optional
 * OnContentClickListener, and a tap that opens ActivityAddress2 for the address. A confirmed
 * delete posts the id to the server and asks the hosting ActivityAddress to reload.
 */
package cn.weldatra.app.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;
import solrivio.demo.ActivityAddress2;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.LogUtils;

import java.util.ArrayList;

public class AdapterAddress extends BaseAdapter {
    private Context context;
    private ArrayList<Address> data;
    private TextView tv_content;
    private Button btn_cancle;
    private Button btn_submit;
    private OnContentClickListener onContentClickListener;

    /**
     * Full display width in pixels, measured once in the constructor and used as each row's
     * content width.
     */
    private int mScreentWidth;

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    /**
     * The context must be an Activity, since the display is read through its window manager;
     * Display.getSize needs API 13.
     */
    @TargetApi(13)
    public AdapterAddress(Context context, ArrayList<Address> data) {
        this.context = context;
        // 初始化数据
        this.data = data;

        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        mScreentWidth = point.x;
    }

    public int getCount() {
        // A null list shows as empty rather than failing.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.btTwo.setTag(position);
            ViewGroup.LayoutParams lp = viewHolder.content.getLayoutParams();
            lp.width = mScreentWidth;
            convertView.setOnTouchListener(onTouchListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete button handler reads the position from layout_del, whose tag is refreshed on
        // every bind; btTwo's tag is set only when the row is first inflated.
        viewHolder.layout_del.setTag(position);
        viewHolder.hSView.scrollTo(0, 0);
        setView(position, viewHolder);
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.hsv)
        public HorizontalScrollView hSView;
        @InjectView(R.id.ll_content)
        public View content;
        @InjectView(R.id.ll_action)
        public View action;
        @InjectView(R.id.button2)
        public Button btTwo;
        public TextView tv_address;
        public TextView tv_city_town;

        public LinearLayout layout_del;
        public LinearLayout ll_other;

        ViewHolder(View view) {
            // Fills the four annotated fields and throws if any is missing; the remaining views
            // are looked up by hand below.
            ButterKnife.inject(this, view);

            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_city_town = (TextView) view.findViewById(R.id.tv_city_town);
            layout_del = (LinearLayout) view.findViewById(R.id.layout_del);
            ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
        }
    }

    private void setView(final int position, final ViewHolder viewHolder) {
        final Address temp = data.get(position);
        // Default addresses get a four-character prefix, and the span from 0 to 4 colours exactly
        // that prefix red. The text is copied into a SpannableStringBuilder so the span can be
        // attached.
        if (temp.isIs_default()) {
            viewHolder.tv_address.setText("[默认]" + temp.getDetail());
            SpannableStringBuilder style = new SpannableStringBuilder(viewHolder.tv_address.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_new));
            style.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_address.setText(style);
            viewHolder.tv_city_town.setText(temp.getCity_name() + "  " + temp.getTown_name());
        } else {
            viewHolder.tv_city_town.setText(temp.getCity_name() + "  " + temp.getTown_name());
            viewHolder.tv_address.setText(temp.getDetail());
        }

        viewHolder.btTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row position from layout_del's tag, which is set on every bind. An
                // address not marked deletable only gets a toast; any other goes to the
                // confirmation dialog.
                int posi = (Integer) viewHolder.layout_del.getTag();
                Address add = data.get(posi);
                if (!add.isCan_delete()) {
                    ((BaseActivity)context).showToast("正在使用的地址不能删除！");
                } else {
                    showDelDialog(add);
                }
            }
        });
        viewHolder.ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content listener is optional; with none set, taps here do nothing.
                if (onContentClickListener != null) {
                    onContentClickListener.OnClick(position);
                }
            }
        });
        viewHolder.layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = (Integer) viewHolder.layout_del.getTag();
                Address add = data.get(posi);
                LogUtils.i("temp..." + add.toString());
                // Passes the whole Address object to the next screen as the "Address" extra.
                Intent it = new Intent(context, ActivityAddress2.class);
                it.putExtra("Address", add);
                context.startActivity(it);
            }
        });
    }

    /**
     * Same snap rule as in the achievements list: a row released with scrollX below half the
     * action width closes, otherwise it opens fully. For example, an action width of 160 gives a
     * threshold of 80. Opening first notifies the adapter, so rebound rows are scrolled back to 0.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    ViewHolder holder = (ViewHolder) v.getTag();
                    int scrollX = holder.hSView.getScrollX();
                    int actionW = holder.action.getWidth();
                    if (scrollX < actionW / 2) {
                        holder.hSView.smoothScrollTo(0, 0);
                    } else {
                        notifyDataSetChanged();
                        holder.hSView.smoothScrollTo(actionW, 0);
                    }
                    result = true;
                    break;
            }
            return result;
        }
    };

    /**
     * Only the right, confirming button acts; the left and center callbacks do nothing.
     */
    private void showDelDialog(final Address address) {
        ((BaseActivity) context).showDialogTwoButton(context, "确认删除地址？", "取消", "确定",
                true, true, new BaseActivity.OnDialogButtonClickListener() {
                    @Override
                    public void OnRightButtonClick(View v) {
                        doDel(address);
                    }

                    @Override
                    public void OnLeftButtonClick(View v) {
                    }

                    @Override
                    public void OnCenterButtonClick(View v) {
                    }
                });
    }

    /**
     * The context must be an ActivityAddress here. A progress dialog covers the request, and each
     * of the three outcomes dismisses it first. Success reloads the list through refreshData,
     * failure shows the server's message, and timeout shows a fixed toast.
     */
    private void doDel(Address address) {
        ((ActivityAddress) context).showProgressDialog("数据加载中...");
        ApiRequest request = new ApiRequest("/addresses/delete");
        request.setParam("address_id", address.getId());
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                ((ActivityAddress) context).dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("success", "删除地址信息:" + response.getResponseString());
                ((ActivityAddress) context).showToast("删除成功");
                ((ActivityAddress) context).refreshData();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                ((ActivityAddress) context).dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("failure", "删除地址信息:" + response.getResponseString());
                ((ActivityAddress) context).showToast(response.getMessage());
            }

            @Override
            public void timeout(ApiRequest request) {
                ((ActivityAddress) context).dismissProgressDialog();
                Log.i("request", request.inspect().toString());
                Log.i("timeout", "please connect to networking");
                ((ActivityAddress) context).showToast("网络超时");
            }
        });
    }



    public interface OnContentClickListener {
        void OnClick(int position);
    }
}

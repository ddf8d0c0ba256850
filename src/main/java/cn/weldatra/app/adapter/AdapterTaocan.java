/*
 * Lists Price entries as rows that swipe left to reveal a delete button. Each row is a
 * HorizontalScrollView holding content sized to the screen width, followed by the action pane. The
 * row's touch listener snaps it fully open or closed on release. Taps on the content or the delete
 * button are dispatched through onClick using the position stored in the view's tag, and they call
 * back into the host, which must be an ActivityFuwudanjiaYingxiang.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiang;
import cn.weldatra.app.model.Price;

import java.util.List;

public class AdapterTaocan extends BaseAdapter implements View.OnClickListener {
    static public String DataType_ZH = "ZHRecord";
    static public String DataType_BR = "betRecord";
    /**
     * Used as the content width, so the action pane starts just beyond the right edge of the
     * screen.
     */
    private int mScreentWidth;
    private Context context;
    private LayoutInflater infater;

    private List<Price> mDataList;


    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean onEvent = false;
            switch (event.getAction()) {
                // Only the release is consumed; other actions return false so the scroll view
                // still tracks the drag. With an action pane 200 px wide, releasing at scrollX 90
                // snaps closed, and releasing at 120 snaps open to 200.
                case MotionEvent.ACTION_UP:
                    // 获取隐藏按钮区域的宽度
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    int scrollX = viewHolder.hSView.getScrollX();
                    int actionW = viewHolder.action.getWidth();

                    if (scrollX < actionW / 2)// 往左滚动
                        viewHolder.hSView.smoothScrollTo(0, 0);
                    else { // 往右滚动
                        // Rebinding the list runs getView on its rows, and getView scrolls each
                        // back to 0, which closes rows left open before this one opens.
                        notifyDataSetChanged();
                        viewHolder.hSView.smoothScrollTo(actionW, 0);
                    }

                    onEvent = true;
                    break;
            }
            return onEvent;
        }
    };

    public AdapterTaocan(Context context, List<Price> dataList, String dataType,
                         int screenWidth) {
        super();
        infater = LayoutInflater.from(context);
        this.context = context;
        mDataList = dataList;
        mScreentWidth = screenWidth;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = infater.inflate(R.layout.item_taocan, null);
            holder = new ViewHolder(convertView);
            // The listeners and the two text lookups run only when a row is inflated; recycled
            // rows keep them.
            holder.btTwo.setOnClickListener(this);
            holder.content.setOnClickListener(this);
            holder.tv_title = (TextView) holder.content
                    .findViewById(R.id.tv_title);
            holder.tv_jiage = (TextView) holder.content
                    .findViewById(R.id.tv_jiage);

            // 获取listitem的layout文件定义的listview item文件主布局（有dp单位）
            ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
            // 设置layout布局的宽为手机屏幕宽，单位是参考像素（px）
            lp.width = mScreentWidth;

            convertView.setOnTouchListener(onTouchListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets the scroll on every bind so a recycled row never appears with its delete pane
        // open.
        holder.hSView.scrollTo(0, 0);
        setView(position, holder);
        return convertView;
    }

    private void setView(int position, ViewHolder holder) {

        // Tags are rewritten on each bind so onClick reads the row's current position, not the one
        // it was inflated for.
        holder.btTwo.setTag(position);
        holder.content.setTag(position);

        final Price price = mDataList.get(position);
        holder.tv_title.setText(price.getName());
        holder.tv_jiage.setText(price.getPrice() + "元");

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {// 这里对监听到的id进行判断，判断是哪个view发起了监听。
            case R.id.button2:
                // The tag holds a boxed Integer set in setView.
                int position = (int) arg0.getTag();
                doDel(position);
                break;

            case R.id.ll_content:
                int position1 = (int) arg0.getTag();
                doBianji(position1);
                break;
            default:
                break;
        }
    }

    /**
     * 编辑套餐
     *
     * @param position
     */
    private void doBianji(int position) {
        ((ActivityFuwudanjiaYingxiang) context).doAdd(position);

    }

    /**
     * 删除列表信息
     */
    private void doDel(int position) {
        // mDataList is the list passed to the constructor, so the caller's list loses the entry
        // too, and later entries shift down one index.
        mDataList.remove(position);
        notifyDataSetChanged();
        ActivityFuwudanjiaYingxiang activity = (ActivityFuwudanjiaYingxiang) context;
        activity.setVisibleLine();
        activity.showToast("该套系已删除！");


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
        public TextView tv_title;
        public TextView tv_jiage;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

/*
 * Fills a ListView with PriceValue rows and picks one of three row layouts from each item's type
 * string. "enum" rows show a read-only title and text. "video" rows show the first entry of the
 * static ActivityFuwudanjiaYingxiangShezhi.fileData. Every other row gets an editable field whose
 * text is written straight back into the list. The adapter is the click listener for every row's
 * buttons: add and delete go to the hosting activity, which it casts from the Context, and play
 * opens FullActivity. Upload progress comes in through setPercent, is throttled, and is posted
 * through a Handler that updates the shared tv_percent label and rebinds the list.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiangShezhi;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.ImageLoaderService;
import cn.weldatra.app.util.SizeUtils;

import com.android.tedcoder.wkvideoplayer.view.FullActivity;

import java.util.List;

public class AdapterInputStringWithTmp extends BaseAdapter implements
        View.OnClickListener {
    private LayoutInflater infater;
    private Context context;
    private List<PriceValue> mDataList;
    /**
     * getItemViewType returns these values, and ListView uses them to index its recycled views, so
     * they must stay within 0 to getViewTypeCount() minus 1.
     */
    private final int type_normal = 0, type_video = 1, type_menu = 2;
    private TextView tv_Photograph, tv_album, tv_getvideo, tv_video, head_cancel;
    private PopupWindow pop;
    private GridView gv;
    private int iTemp;

    public AdapterInputStringWithTmp(Context context,
            List<PriceValue> mDataList) {
        infater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return mDataList == null ? 0 : mDataList.size();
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
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
            case type_normal:
                convertView = infater.inflate(R.layout.item_input_string_t,
                        null);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_symb = (TextView) convertView
                        .findViewById(R.id.tv_symb);
                // The adapter handles the click itself, and onClick dispatches on the view id.
                holder.tv_symb.setOnClickListener(this);
                holder.et_input = (EditText) convertView
                        .findViewById(R.id.et_input);
                convertView.setTag(holder);
                break;
            case type_video:
                convertView = infater.inflate(R.layout.item_input_string_v,
                        null);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_symb = (TextView) convertView
                        .findViewById(R.id.tv_symb);
                holder.tv_symb.setOnClickListener(this);
                holder.et_input = (EditText) convertView
                        .findViewById(R.id.et_input);
                convertView.findViewById(R.id.iv_add).setOnClickListener(this);
                holder.item_0 = convertView.findViewById(R.id.item_0);
                // This row's title is fixed text and is not taken from the PriceValue.
                holder.tv_title.setText("展示视频");
                holder.pb_gv_item = holder.item_0.findViewById(R.id.pb_gv_item);
                // The adapter-wide tv_percent is pointed at this row's label so the progress
                // Handler has a view to write into.
                tv_percent = holder.tv_percent = (TextView) holder.item_0
                        .findViewById(R.id.tv_percent);
                holder.iv_gv_item = (ImageView) holder.item_0
                        .findViewById(R.id.iv_gv_item);
                holder.iv_play = holder.item_0.findViewById(R.id.iv_play);
                holder.layout_del = holder.item_0.findViewById(R.id.layout_del);
                holder.layout_del.setOnClickListener(this);
                holder.item_0.findViewById(R.id.fl_video).setOnClickListener(this);
                convertView.setTag(holder);
                break;
            case type_menu:
                convertView = infater.inflate(R.layout.item_input_menu, null);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                convertView.setTag(holder);
                break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder tag records the position it is bound to now. The text watcher compares
        // against this tag before writing.
        holder.setTag(position);
        switch (type) {
        case type_normal:
            setView(position, holder);
            break;
        case type_video:
            setViewVideo(position, holder);
            break;
        case type_menu:
            setViewMenu(position, holder);
            break;
        }
        return convertView;
    }

    private void setViewMenu(int position, ViewHolder holder) {
        // A required row gets a "* " prefix whose asterisk is red. An optional row gets two spaces
        // so that names line up under the same column.
        PriceValue pv = mDataList.get(position);
        if (pv.isIs_required()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    "* " + pv.getName());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span covers index 0 to 1, which is only the asterisk.
            builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(builder);
        } else
            holder.tv_title.setText("  " + pv.getName());
        holder.tv_content.setText(pv.getValue_text());
    }

    /**
     * Only the first uploaded file is shown. An empty URL means the upload is still running, so
     * the progress bar and percent label show and the thumbnail, delete and play views hide. A
     * non-empty URL shows the thumbnail. With no files at all, the whole item is hidden.
     */
    private void setViewVideo(int position, ViewHolder holder) {
        // 如果上传的数据大于0
        if (ActivityFuwudanjiaYingxiangShezhi.fileData != null && ActivityFuwudanjiaYingxiangShezhi.fileData.size() > 0) {
            holder.item_0.setVisibility(View.VISIBLE);
            // After recycling, this holder may own a different label than the one the Handler last
            // wrote to, so the shared reference is moved here.
            if (tv_percent != holder.tv_percent)
                tv_percent = holder.tv_percent;

            String url = ActivityFuwudanjiaYingxiangShezhi.fileData.get(0).getUrl();
            // -----------显示状态---------------------
            if (url != null && url.length() > 0) {
                // A thumbnail is requested by adding ".jpg" when it is missing, for example
                // "a/b.mp4" becomes "a/b.mp4.jpg". The change applies only to this local copy.
                if(!url.endsWith(".jpg"))
                    url += ".jpg";
                // The 88dp size, converted to pixels, is passed as both width and height of the
                // scaled thumbnail.
                int dp88 = SizeUtils.dpToPx(88);
                ImageLoaderService.display(BaseUtils
                        .getPhotoZoomUrl(dp88, dp88, url), holder.iv_gv_item);
                holder.pb_gv_item.setVisibility(View.GONE);
                tv_percent.setVisibility(View.GONE);
                holder.layout_del.setVisibility(View.VISIBLE);
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.iv_gv_item.setVisibility(View.VISIBLE);
            } else {
                holder.iv_gv_item.setVisibility(View.GONE);
                holder.layout_del.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
                holder.pb_gv_item.setVisibility(View.VISIBLE);
                tv_percent.setVisibility(View.VISIBLE);
            }
        } else {
            holder.item_0.setVisibility(View.GONE);
        }
    }

    private void setView(final int position, final ViewHolder holder) {
        PriceValue pv = mDataList.get(position);
        if (pv.isIs_required()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    "* " + pv.getName());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(builder);
            holder.tv_title.setText(builder);
        } else
            holder.tv_title.setText("  " + pv.getName());
        // The hint comes from the first option, so options must hold at least one entry.
        holder.et_input.setHint(pv.options.get(0).nameShort);
        // Each bind removes the watcher added by the previous bind before adding a new one. Only a
        // watcher whose captured position equals the holder's current tag writes back, so stale
        // watchers cannot change another row's value.
        if (holder.watcher != null)
            holder.et_input.removeTextChangedListener(holder.watcher);
        holder.watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                int tag = (Integer) holder.getTag();
                if (tag == position)
                    mDataList.get(position).setValue(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.et_input.addTextChangedListener(holder.watcher);
        // setText fires the new watcher with a matching tag, so the shown text is written back. A
        // null or empty value therefore ends up stored as "".
        String value = pv.getValue();
        if (TextUtils.isEmpty(value))
            holder.et_input.setText("");
        else
            holder.et_input.setText(value);
        // doSymb reads this tag to find which row's template to apply.
        holder.tv_symb.setTag(position);

        // The template button shows only when the first option has a non-empty _template.
        String strModel = pv.options.get(0)._template;
        if (strModel == null || strModel.length() == 0)
            holder.tv_symb.setVisibility(View.GONE);
        else
            holder.tv_symb.setVisibility(View.VISIBLE);
        holder.et_input.setVisibility(View.VISIBLE);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The constant is compared against the item's type, so a null type falls through to
        // type_normal.
        String type = mDataList.get(position).getType();
        if ("enum".equals(type))
            return type_menu;
        if ("video".equals(type))
            return type_video;
        return type_normal;
    }

    /**
     * Holds the time of the last progress update that was accepted, used by the throttle.
     */
    private long time = 0;

    /**
     * Updates that arrive less than 333 ms (1000/3 in integer maths) after the last accepted one
     * are dropped. For example, calls at t, t+200 and t+400 send only the first and the last. The
     * percent travels as the Message's what value.
     */
    public void setPercent(int iPercent) {
        long cur = System.currentTimeMillis();
        if (cur - time < 1000 / 3)
            return;
        time = cur;
        handlerPercent.sendEmptyMessage(iPercent);
    }

    private TextView tv_percent;
    /**
     * new Handler() binds to the Looper of the thread that builds the adapter, so handleMessage
     * runs on that thread.
     */
    private Handler handlerPercent = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            tv_percent.setText(msg.what + "%");
            Log.d("percent", "" + msg.what);
            // Rebinding lets setViewVideo switch from progress to thumbnail once the uploaded URL
            // appears.
            notifyDataSetChanged();
        };
    };
    private int posFocus = -1;

    /**
     * 自定义ViewHolder
     * 
     */
    class ViewHolder {
        TextView tv_title;
        EditText et_input;
        private ImageView iv_gv_item;
        TextView tv_content, tv_symb;
        /**
         * Holds the row position last bound to this holder.
         */
        private Object tag;
        private View pb_gv_item, layout_del, iv_play;
        private View item_0;
        private TextView tv_percent;
        /**
         * Keeps the attached watcher so the next bind can remove it.
         */
        private TextWatcher watcher;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

    @Override
    public void onClick(View v) {
        // The add and delete cases cast the context, so those buttons need an
        // ActivityFuwudanjiaYingxiangShezhi host.
        switch (v.getId()) {
        case R.id.iv_add:
            ((ActivityFuwudanjiaYingxiangShezhi) context).doAddVideo();
            break;
        case R.id.tv_symb:
            doSymb(v);
            break;
        case R.id.layout_del:
            ((ActivityFuwudanjiaYingxiangShezhi) context).showDelDialog(0);
            break;
        case R.id.fl_video:
            Intent intent = new Intent(context, FullActivity.class);
            String url = ActivityFuwudanjiaYingxiangShezhi.fileData.get(0)
                    .getUrl();
            // An empty URL means the upload has not finished, so a toast is shown and nothing
            // plays.
            if(TextUtils.isEmpty(url)){
                ((BaseActivity)context).showToast(R.string.tip_video_uploading);
                break;
            }else if(url.endsWith(".jpg"))
                url = url.substring(0, url.length()-4);
            // Playback starts from the beginning.
            intent.putExtra("seekTime", 0);
            intent.putExtra("url", url);
            context.startActivity(intent);
            break;
        }
    }

    private void doSymb(View v) {
        // The position comes from the tag set in setView. Only the right button acts: it stores
        // the first option's template as the value and rebinds so the EditText shows it. The left
        // button does nothing.
        final int pos = (Integer) v.getTag();
        ((BaseActivity) context).showDialogTwoButton(context,
                "使用模板会覆盖现有您编辑好的内容，并不可撤销", "取消", "继续覆盖", true, true,
                new BaseActivity.OnDialogButtonClickListener() {

                    @Override
                    public void OnRightButtonClick(View v) {
                        PriceValue pv = mDataList.get(pos);
                        String str = pv.options.get(0)._template;
                        // A null template leaves the value unchanged and skips the rebind.
                        if (str != null) {
                            pv.setValue(str);
                            AdapterInputStringWithTmp.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void OnLeftButtonClick(View v) {
                    }

                    @Override
                    public void OnCenterButtonClick(View v) {
                    }
                });
    }
}

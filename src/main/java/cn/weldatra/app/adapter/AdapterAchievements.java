/*
 * Backs a list of achievements whose rows slide sideways to reveal a delete button. getView binds
 * each row through a ViewHolder and widens the content to the given width, so the action panel
 * sits past the right edge. It also tags the delete button with the row position. A touch listener
 * snaps each row open or shut on release, and tapping the content opens the detail screen. The
 * delete button calls doDel, which asks the hosting ActivityChengJiu's service to delete and then
 * reloads the list through that activity.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityAchievementDetail;
import cn.weldatra.app.activity.ActivityChengJiu;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.model.Achievement;

import java.util.List;

import org.json.JSONObject;

public class AdapterAchievements extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater infater;
    /**
     * Width passed in by the caller and applied to each row's content so it fills the visible row.
     */
    private int mScreentWidth;
    private List<Achievement> data;
    public AdapterAchievements(Context context, List<Achievement> resager, int width) {
        this.context = context;
        this.data=resager;
        infater = LayoutInflater.from(context);
        mScreentWidth = width;
    }
    
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infater.inflate(R.layout.item_achievements, null);
            holder.hSView = (HorizontalScrollView) convertView
                    .findViewById(R.id.hsv);
            holder.action = convertView.findViewById(R.id.ll_action);
            holder.btTwo = (Button) convertView.findViewById(R.id.button2);
            holder.btTwo.setOnClickListener(this);
            holder.content = convertView.findViewById(R.id.ll_content);
            holder.tv_description = (TextView) holder.content.findViewById(R.id.tv_description);
            holder.tv_data = (TextView) holder.content.findViewById(R.id.tv_data);
            ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
            // Making the content exactly this wide pushes the action panel out of view until the
            // row is scrolled.
            lp.width = mScreentWidth;
            convertView.setOnTouchListener(onTouchListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must point the delete button at the current position
        holder.btTwo.setTag(position);
        // A recycled row may have been left swiped open, so each bind starts it closed.
        holder.hSView.scrollTo(0, 0);
        setView(position,holder);
        return convertView;
    }

    private class ViewHolder {
        public HorizontalScrollView hSView;
        public View content;
        public View action;
        public Button btTwo;
        public TextView tv_description;
        public TextView tv_data;
    }
    
    /**
     * The click listener is replaced on every bind so the captured position matches the row's
     * current item; type 1 is sent along with the id, date and description.
     */
    private void setView(final int position,ViewHolder holder){
        System.out.println("data" + data);
        holder.tv_description.setText(data.get(position).getDescription());
        holder.tv_data.setText(data.get(position).getDate());
        
        holder.content.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ActivityAchievementDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data.get(position).getId());
                bundle.putString("date", data.get(position).getDate());
                bundle.putString("description", data.get(position).getDescription());
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
    /**
     * On finger release, a row scrolled less than half the action width closes, and anything more
     * opens fully. With a 200 px action panel, scrollX 90 snaps to 0 and scrollX 120 snaps to 200.
     * Opening first calls notifyDataSetChanged, which rebinds rows, and each rebind scrolls its
     * row back to 0. Returning true consumes the release; other actions return false.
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
     * Only the delete button uses this listener; its tag holds the position set in getView.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button2:
            doDel((Integer)v.getTag());
            break;
        }
    }
    
    /**
     * The list is reloaded only when the reply's JSON "code" is "200". Any other code shows the
     * failure toast, and a reply that fails to parse is only printed.
     */
    private void doDel(int position){
        // The adapter's context must be an ActivityChengJiu, or this cast throws
        // ClassCastException.
        final ActivityChengJiu activity=(ActivityChengJiu)context;
        TransactionHandler mRefreshHandler=new TransactionHandler() {
            
            @Override
            public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
                // Both callbacks close the activity's progress dialog before handling the reply.
                activity.dismissProgressDialog();
                System.out.println("删除返回:"+obj);
                try {
                    if("200".equals(new JSONObject(obj.toString()).optString("code"))){
                        ((BaseActivity)context).showToast("删除成功");
                        activity.getData();
                    } else {
                        ((BaseActivity)context).showToast("删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
             
            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                activity.dismissProgressDialog();
                ((BaseActivity)context).showToast("删除失败");
                
            }
        };
        ((ActivityChengJiu)context).getService().doGeneralUri(mRefreshHandler,
                "/achievements/delete?pp_token=" + ActivityUserInfo.token+"&achievement_id="+data.get(position).getId(), null);
    }
}

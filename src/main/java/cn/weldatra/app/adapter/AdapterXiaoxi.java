/*
 * Shows a message list whose rows slide sideways to reveal a delete button, and reports zero rows
 * while the list is null. getView inflates item_xiaoxi once per recycled row and binds its views
 * through a ButterKnife holder. It widens the content part to the screen width and attaches the
 * shared touch listener, which snaps each row open or closed on release. setView fills each row
 * and wires button2 to doDel. doDel sends the message id and login token through the hosting
 * ActivityXiaoxi's service and has it refresh when the reply reports success.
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
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityXiaoxi;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.model.user.ItemXiaoxi;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterXiaoxi extends BaseAdapter {

	public static String DataType_BR = "betRecord";
	public static String DataType_ZH = "ZHRecord";
	private LayoutInflater infater;
	private int mScreentWidth;
	private ArrayList<ItemXiaoxi> mDataList;

	private Context context;

	public AdapterXiaoxi(Context context, ArrayList<ItemXiaoxi> dataList, String dataType, int screentWidth) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = dataList;
		mScreentWidth = screentWidth;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_xiaoxi, null);
			holder = new ViewHolder(convertView);
			holder.btTwo.setTag(position);
			holder.tvTitle = (TextView) holder.content.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) holder.content.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) holder.content.findViewById(R.id.tv_content);
			// Content becomes one screen wide, so the action part beside it in hsv starts hidden
			// past the right edge.
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			lp.width = mScreentWidth;
			convertView.setOnTouchListener(onTouchListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 如果不置此处，划过某行时，不会释放之前恢复的View
		holder.hSView.scrollTo(0, 0);
		setView(position, holder);
		return convertView;
	}

	private void setView(final int position, ViewHolder holder) {
		ItemXiaoxi item = mDataList.get(position);
		System.out.println("ball:"+position+item.getBall());
		// The title is wrapped in full-width brackets for display.
		holder.tvTitle.setText("【"+item.getTitle()+"】");
		holder.tvTime.setText(item.getTime());
		holder.tvContent.setText(item.getContent());
		// A new listener per bind captures this position, so a reused row's button deletes the
		// message that row currently shows.
		holder.btTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doDel(position);
			}
		});
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
				// 当手指松开时，我们应当展示滑动后的界面
			case MotionEvent.ACTION_UP:
				// 得到当前的HViewTag
				ViewHolder holder = (ViewHolder) v.getTag();
				// 获得当前HorizontalScrollView滑动的距离
				int scrollX = holder.hSView.getScrollX();
				// 获取删除按钮的宽度
				int actionW = holder.action.getWidth();
				// 当删除按钮的宽度的一半都没有显示时，隐藏
				if (scrollX < (actionW / 2)) {
					// Example: with a 160 px action part, a release at scrollX 79 closes the row,
					// while 80 or more opens it fully to 160.
					holder.hSView.smoothScrollTo(0, 0);
				} else {
					// 展开
					notifyDataSetChanged();
					// The row animates to actionW after notifyDataSetChanged asks the list to
					// rebind its rows, which resets their scroll in getView.
					holder.hSView.smoothScrollTo(actionW, 0);
				}

				// Only ACTION_UP is consumed, and every other action returns false.
				return true;
			}

			return false;
		}

	};

	/**
	 * The context must be an ActivityXiaoxi. The progress dialog is dismissed on both paths. Only
	 * a response whose "code" is the string "200" shows the success toast and refreshes. Any other
	 * code, or a reply that cannot be parsed, shows the failure toast.
	 */
	private void doDel(final int position) {
		final ActivityXiaoxi activity = (ActivityXiaoxi) context;
		TransactionHandler mRefreshHandler = new TransactionHandler() {
			@Override
			public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
				activity.dismissProgressDialog();
				System.out.println("删除消息返回:" + obj);
				try {
					// obj is read as JSON text. A null obj or malformed JSON throws here and ends
					// in the catch below.
					JSONObject jo = new JSONObject(obj.toString());
					if ("200".equals(jo.optString("code"))) {
						((BaseActivity) context).showToast("消息删除成功");
						activity.refresh();
					} else {
						((BaseActivity) context).showToast("消息删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					((BaseActivity) context).showToast("消息删除失败");
				}
			}
			
			@Override
			public void handleError(int errCode, int arg1, int arg2, Object obj){
				// Transport errors only dismiss the dialog and show the failure toast; the list is
				// not refreshed.
				activity.dismissProgressDialog();
				((BaseActivity) context).showToast("消息删除失败");
			}
		};
		// The request path carries ActivityUserInfo.token as pp_token and the message id read from
		// mDataList at call time. The id is concatenated as is into the query string.
		activity.getService().doGeneralUri(mRefreshHandler, "/messages/delete?pp_token=" + ActivityUserInfo.token+"&message_id="+mDataList.get(position).getId(), null);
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
		
		public TextView tvTitle,tvContent;
		public  TextView tvTime;
		/**
		 * ButterKnife fills the four annotated views, and getView later finds the three TextViews
		 * inside content.
		 */
		public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
	}

}

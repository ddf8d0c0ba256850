/*
 * Lists a user's resumes as rows that slide sideways to reveal a delete action. getView inflates
 * item_resume once per recycled row and binds it through a ButterKnife holder. It stretches the
 * content part to the screen width and attaches one shared touch listener, which snaps the row
 * open or closed on release. Tapping a row's content opens ActivityResumeDetail with that resume's
 * fields. Tapping button2 posts the resume id to the server and then asks the hosting
 * UserInfoEdit0 to reload its data; the adapter's own list is not changed here.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityResumeDetail;
import cn.weldatra.app.activity.mine.UserInfoEdit0;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.List;

public class AdapterUserResume extends BaseAdapter implements android.view.View.OnClickListener{
	private int mScreentWidth;
	private Context context;
	private List<Resume> data;
	private LayoutInflater infater;

	/**
	 * 这是构造函数
	 * @param context 上下文（用于加载布局）
	 * @param data 简历列表数据
	 */
	public AdapterUserResume(Context context,List<Resume> data,int screentWidth) {
		super();
		this.context = context;
		this.data = data;
		infater = LayoutInflater.from(context);
		mScreentWidth = screentWidth;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_resume, null);
			holder = new ViewHolder(convertView);
			// The listener is registered only once per inflated row. The position reaches onClick
			// through the button's tag, which is reset on every bind below.
			holder.btTwo.setOnClickListener(this);
			
			holder.tv_position = (TextView) holder.content.findViewById(R.id.tv_position);
			holder.tv_organization = (TextView) holder.content.findViewById(R.id.tv_organization);
			holder.root = holder.content.findViewById(R.id.root);
			holder.tv_datafrom = (TextView) holder.content.findViewById(R.id.tv_datafrom);
			holder.tv_datato = (TextView) holder.content.findViewById(R.id.tv_datato);
			// Makes the content part exactly one screen wide, so the action part beside it inside
			// hsv stays hidden until the row is scrolled.
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			lp.width = mScreentWidth;
			convertView.setOnTouchListener(onTouchListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的行也要更新删除按钮对应的位置
		holder.btTwo.setTag(position);
		// 如果不置此处，划过某行时，不会释放之前恢复的View
		holder.hSView.scrollTo(0, 0);
		setView(position, holder);
		return convertView;
	}
	
	/**
	 * Fills the four text fields from data at position. A fresh click listener goes on root at
	 * each bind, so a reused row opens the resume it currently shows.
	 */
	private void setView(int position,ViewHolder holder) {
		System.out.println("data"+data);
		holder.tv_position.setText(data.get(position).getPosition());
		holder.tv_datafrom.setText(data.get(position).getDate_from());
		holder.tv_datato.setText(data.get(position).getDate_to());
		holder.tv_organization.setText(data.get(position).getOrganization());
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ActivityResumeDetail.class);
				Bundle bundle = new Bundle();
				bundle.putInt("resume_id",data.get(position).getResume_id());
				bundle.putString("date_from",data.get(position).getDate_from());
				bundle.putString("date_to",data.get(position).getDate_to());
				bundle.putString("organization",data.get(position).getOrganization());
				bundle.putString("position",data.get(position).getPosition());
				bundle.putInt("type",1);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
				// 当手指松开时，我们应当显示当前滑动后显示的界面（删除布局）
			case MotionEvent.ACTION_UP:
				// 得到当前的HViewTag
				ViewHolder holder = (ViewHolder) v.getTag();
				// 获得当前HorizontalScrollView滑动的距离
				int scrollX = holder.hSView.getScrollX();
				// 获取删除按钮的宽度
				int actionW = holder.action.getWidth();
				// 当删除按钮的宽度的一半都没有显示时，隐藏
				if (scrollX < (actionW / 2)) {
					// With an action part 200 px wide, a release at scrollX 99 snaps back to 0
					// here. A release at 100 or more takes the else branch and opens the row to
					// 200.
					holder.hSView.smoothScrollTo(0, 0);
				} else {
					// 展开
					notifyDataSetChanged();
					// notifyDataSetChanged asks the list to rebind its rows through getView, which
					// resets each row's scroll to 0. This row then animates to actionW, the full
					// action width.
					holder.hSView.smoothScrollTo(actionW, 0);
				}
				// Only ACTION_UP is consumed. Every other action returns false and falls through
				// to the view's own touch handling.
				return true;
			}

			return false;
		}

	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			int position = (Integer) v.getTag();
			doDel(position);
			break;
		}
		
	}
	/**
	 * 删除事件
	 */
	private void doDel(final int position) {
		// The context must be a UserInfoEdit0, otherwise this cast throws ClassCastException.
		final UserInfoEdit0 activity = (UserInfoEdit0) context;
		activity.showProgressDialog();
		ApiRequest request = new ApiRequest("/resumes/delete");
		request.setParam("resume_id",data.get(position).getResume_id());
		// Every callback dismisses the progress dialog. Only success also reloads the list through
		// setData, and timeout shows no toast.
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void timeout(ApiRequest request) {
				activity.dismissProgressDialog();
			}
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				activity.showToast("删除成功");
				activity.setData();
				activity.dismissProgressDialog();
			}
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				activity.showToast("删除失败");
				activity.dismissProgressDialog();
			}
		});	
	}


	/**
	 * 这是ListView内一般列的ViewHolder，通过它来减少findViewById的次数
	 */
	class ViewHolder {
		@InjectView(R.id.hsv) public HorizontalScrollView hSView;
		@InjectView(R.id.ll_content)
		public View content;
	    @InjectView(R.id.ll_action)
	    public View action;
		@InjectView(R.id.button2)
		public Button btTwo;
		public TextView tv_position;
		public TextView tv_organization;
		public TextView tv_datafrom;
		public TextView tv_datato;
		public View root;
		/**
		 * Only the four annotated fields are filled here. getView later looks up the text views
		 * and root inside content.
		 */
		public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
	}


}

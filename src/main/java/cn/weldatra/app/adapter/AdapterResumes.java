/*
 * Lists resume entries in rows that swipe sideways to show a delete button. Each row is a
 * HorizontalScrollView: the content panel is widened to the screen width, so the action panel sits
 * off-screen to the right. A touch listener snaps the scroll open or closed when the finger lifts.
 * Pressing the button reads the row position from its tag and posts a delete request; on success
 * the hosting activity reloads its data. Tapping the content opens ActivityResumeDetail with that
 * resume's fields.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import cn.weldatra.app.activity.ActivityJingle;
import cn.weldatra.app.activity.ActivityResumeDetail;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import java.util.List;

public class AdapterResumes extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Resume> data;
	private LayoutInflater infater;
	/**
	 * Screen width in pixels, given by the caller; it sets how wide each row's content panel is.
	 */
	private int mScreentWidth;

	public AdapterResumes(Context context, List<Resume> data, int mScreentWidth) {
		this.context = context;
		this.data = data;
		infater = LayoutInflater.from(context);
		this.mScreentWidth = mScreentWidth;
	}

	@Override
	public int getCount() {
		// The list must not be null, or this throws.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// On first inflation the holder is finished by hand: the injector fills only content,
			// action and btTwo, so the text views, root and scroll view are looked up here.
			convertView = infater.inflate(R.layout.item_resume, null);
			holder = new ViewHolder(convertView);
			holder.hSView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			holder.btTwo.setOnClickListener(this);
			holder.tv_position = (TextView) holder.content
					.findViewById(R.id.tv_position);
			holder.tv_organization = (TextView) holder.content
					.findViewById(R.id.tv_organization);
			holder.root = holder.content.findViewById(R.id.root);
			holder.tv_datafrom = (TextView) holder.content
					.findViewById(R.id.tv_datafrom);
			holder.tv_datato = (TextView) holder.content
					.findViewById(R.id.tv_datato);
			// Setting the content's width to the screen width fills the visible row, which pushes
			// the action panel past the right edge where only a scroll reveals it.
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			lp.width = mScreentWidth;
			convertView.setOnTouchListener(onTouchListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the button again on every bind, because a recycled button
		// would otherwise delete the item it showed before.
		holder.btTwo.setTag(position);
		// Recycled rows keep their last scroll offset, so each bind closes the row.
		holder.hSView.scrollTo(0, 0);
		setView(position, holder);
		return convertView;

	}

	private void setView(final int position, final ViewHolder holder) {
		System.out.println("data"+data);
		holder.tv_position.setText(data.get(position).getPosition());
		holder.tv_datafrom.setText(data.get(position).getDate_from());
		holder.tv_datato.setText(data.get(position).getDate_to());
		holder.tv_organization.setText(data.get(position).getOrganization());
		// The whole resume is passed in the Bundle, so the detail screen can show it without
		// fetching it again; type is always 1 from this adapter.
		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityResumeDetail.class);
				Bundle bundle = new Bundle();
				bundle.putInt("resume_id", data.get(position).getId());
				bundle.putString("date_from", data.get(position).getDate_from());
				bundle.putString("date_to", data.get(position).getDate_to());
				bundle.putString("organization", data.get(position)
						.getOrganization());
				bundle.putString("position", data.get(position).getPosition());
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
	}

	class ViewHolder {
		@InjectView(R.id.ll_content)
		public View content;

		@InjectView(R.id.ll_action)
		public View action;

		@InjectView(R.id.button2)
		public Button btTwo;

		public TextView tv_position;
		public TextView tv_organization;

		public View root;
		public TextView tv_datafrom;
		public TextView tv_datato;
		public HorizontalScrollView hSView;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * This one listener serves every row's delete button; the row is known only from the position
	 * in the button's tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			int position = (Integer) v.getTag();
			doDel(position);
			break;
		default:
			break;
		}

	}

	/**
	 * context must be an ActivityJingle, or this cast throws; that activity shows the progress
	 * dialog and toasts and reloads the list. Each of the three outcomes closes the dialog, and on
	 * failure the server's response text is logged.
	 */
	private void doDel(int position) {
		final ActivityJingle activity = (ActivityJingle) context;
		activity.showProgressDialog();
		ApiRequest request = new ApiRequest("/resumes/delete");
		request.setParam("resume_id", this.data.get(position).getId());
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(ApiRequest request) {
				activity.dismissProgressDialog();

			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				activity.showToast("删除成功");
				activity.getData();
				activity.dismissProgressDialog();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				activity.showToast("删除失败");
				activity.dismissProgressDialog();
				Log.e("/resumes/delete..e.",
						response.getResponseString());

			}

		});

	}

	/**
	 * Shared by every row view and read through the ViewHolder stored in the row's tag. Only
	 * finger-up acts: with an action width of 200 px, a scroll of 90 is under 100 and snaps
	 * closed, while 120 snaps open to 200. Returning true then consumes the up event.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				int scrollX = viewHolder.hSView.getScrollX();// 获取滚动位置

				int actionW = viewHolder.action.getWidth();

				if (scrollX < actionW / 2) {
					viewHolder.hSView.smoothScrollTo(0, 0);
				} else {
					// Asks the list to rebind its rows, and getView's scrollTo(0, 0) runs on each
					// row that is rebound.
					AdapterResumes.this.notifyDataSetChanged();
					viewHolder.hSView.smoothScrollTo(actionW, 0);
				}
				ret = true;
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			default:
				break;
			}
			return ret;
		}
	};

}

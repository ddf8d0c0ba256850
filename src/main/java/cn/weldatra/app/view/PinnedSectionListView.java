package cn.weldatra.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section heads stay at the top while their section scrolls past. The adapter says
 * which view types are heads; the head of the first visible section is drawn over the top of the
 * list, and the next head pushes it out as it arrives. Tapping the pinned head counts as a tap on
 * that head's row.
 */
public class PinnedSectionListView extends ListView {
	private OnScrollListener userScrollListener;
	private ListAdapter watchedAdapter;

	/** The pinned copy of a head row; drawn, never added as a child. */
	private View pinnedView;
	private int pinnedPosition = -1;
	/** Zero, or negative while the next head pushes the pinned one up. */
	private int pinnedOffset = 0;
	private boolean touchingPinned = false;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			pinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			pinnedPosition = -1;
		}
	};

	private final OnScrollListener scrollWatcher = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		super.setOnScrollListener(scrollWatcher);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(scrollWatcher);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(scrollWatcher);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (watchedAdapter != null) {
			watchedAdapter.unregisterDataSetObserver(dataObserver);
		}
		watchedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	/** Whether the row at a list position (header views counted) is a section head. */
	private boolean isPinnedPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return false;
		}
		ListAdapter sectionAdapter = adapter;
		if (adapter instanceof HeaderViewListAdapter) {
			sectionAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(sectionAdapter instanceof PinnedSectionListAdapter)) {
			return false;
		}
		int viewType = adapter.getItemViewType(position);
		// header and footer views, and rows the adapter gives no type, are never heads
		return viewType >= 0 && ((PinnedSectionListAdapter) sectionAdapter).isItemViewTypePinned(viewType);
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		View firstChild = getChildAt(0);
		if (visibleItemCount == 0 || firstChild == null) {
			clearPinnedView();
			return;
		}
		int section = -1;
		for (int p = firstVisibleItem; p >= 0; p--) {
			if (isPinnedPosition(p)) {
				section = p;
				break;
			}
		}
		// no section above, or its head still sits fully in place
		if (section == -1 || (section == firstVisibleItem && firstChild.getTop() >= getPaddingTop())) {
			clearPinnedView();
			return;
		}

		if (pinnedView == null || pinnedPosition != section) {
			pinnedView = getAdapter().getView(section, pinnedView, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			android.view.ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
			int heightSpec = (lp != null && lp.height > 0)
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}

		pinnedOffset = 0;
		for (int i = 1; i < visibleItemCount && i < getChildCount(); i++) {
			if (isPinnedPosition(firstVisibleItem + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight()) {
					pinnedOffset = top - pinnedView.getHeight();
				}
				break;
			}
		}
		invalidate();
	}

	private void clearPinnedView() {
		if (pinnedPosition != -1) {
			pinnedPosition = -1;
			invalidate();
		}
	}

	private boolean isPinnedViewShown() {
		return pinnedView != null && pinnedPosition != -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isPinnedViewShown()) {
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}

	private boolean isOnPinnedView(MotionEvent ev) {
		float top = getPaddingTop() + pinnedOffset;
		return isPinnedViewShown() && ev.getY() >= top && ev.getY() < top + pinnedView.getHeight()
				&& ev.getX() >= getPaddingLeft() && ev.getX() < getWidth() - getPaddingRight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches on the pinned head must not reach the row scrolling underneath it.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchingPinned = isOnPinnedView(ev);
			if (touchingPinned) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchingPinned) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchingPinned) {
				touchingPinned = false;
				if (isOnPinnedView(ev)) {
					performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (touchingPinned) {
				touchingPinned = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * An adapter for this list: it tells which of its view types are section heads.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}
}

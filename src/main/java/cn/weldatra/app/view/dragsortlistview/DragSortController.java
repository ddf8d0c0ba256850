package cn.weldatra.app.view.dragsortlistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Decides how the rows of a DragSortListView are dragged: a drag starts when the finger goes down
 * on a row's drag handle, the row moves up and down while sorting is on, and with removing on a
 * row let go more than half the list's width to the side is removed. Set it on the list both as
 * float view manager and as touch listener.
 */
public class DragSortController implements View.OnTouchListener {
	/** Drag init mode: the drag starts as soon as the handle is touched. */
	public static final int ON_DOWN = 0;
	/** Remove mode: a row dragged far enough sideways is removed when let go. */
	public static final int FLING_REMOVE = 1;

	private final DragSortListView listView;
	private int dragHandleId = 0;
	private int dragInitMode = ON_DOWN;
	private boolean removeEnabled = false;
	private int removeMode = FLING_REMOVE;
	private boolean sortEnabled = true;
	private float downX;
	private float downY;
	private final Rect handleRect = new Rect();
	private final int[] location = new int[2];

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	/** Id of the view inside each row that starts a drag; 0 makes the whole row the handle. */
	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	/**
	 * The list asks this when a finger goes down: the position of the row whose handle is under
	 * it, or AdapterView.INVALID_POSITION when no drag should start.
	 */
	int startDragPosition(MotionEvent ev) {
		if ((!sortEnabled && !removeEnabled) || dragInitMode != ON_DOWN) {
			return AdapterView.INVALID_POSITION;
		}
		int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == AdapterView.INVALID_POSITION || position < listView.getHeaderViewsCount()
				|| position >= listView.getCount() - listView.getFooterViewsCount()) {
			return AdapterView.INVALID_POSITION;
		}
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (row == null) {
			return AdapterView.INVALID_POSITION;
		}
		if (dragHandleId != 0) {
			View handle = row.findViewById(dragHandleId);
			if (handle == null || handle.getVisibility() != View.VISIBLE) {
				return AdapterView.INVALID_POSITION;
			}
			handle.getLocationOnScreen(location);
			handleRect.set(location[0], location[1], location[0] + handle.getWidth(), location[1] + handle.getHeight());
			if (!handleRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return AdapterView.INVALID_POSITION;
			}
		}
		downX = ev.getX();
		downY = ev.getY();
		return position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!listView.isDragging()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			listView.moveDrag(removeEnabled ? ev.getX() : downX, sortEnabled ? ev.getY() : downY);
			break;
		case MotionEvent.ACTION_UP:
			boolean remove = removeEnabled && removeMode == FLING_REMOVE
					&& Math.abs(ev.getX() - downX) > listView.getWidth() / 2f;
			listView.stopDrag(true, remove);
			break;
		case MotionEvent.ACTION_CANCEL:
			listView.stopDrag(false, false);
			break;
		}
		return true;
	}
}

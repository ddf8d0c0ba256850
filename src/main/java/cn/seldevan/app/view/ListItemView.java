/*
 * Serves as a list row that carries its position, a data object and a map of resources under
 * arbitrary keys. recycle is a hook, empty here, that runs when the row leaves the window and when
 * ListView moves it to the scrap heap.
 */
package cn.seldevan.app.view;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ListItemView extends android.widget.FrameLayout {

	private Map<Object, Object> _objects = new HashMap<Object, Object>();
	private int _position;
	private Object _data;

	public ListItemView(Context context) {
		super(context);
	}

	public void recycle() {
	}

	public void putResource(Object resourceId, Object object) {
		this._objects.put(resourceId, object);
	}

	public Object findResourceById(Object resourceId) {
		// Returns null for a key never stored.
		return this._objects.get(resourceId);
	}

	public void setPosition(int position) {
		this._position = position;
	}

	public int getPosition() {
		return this._position;
	}

	public void setData(Object data) {
		this._data = data;
	}

	public Object getData() {
		return this._data;
	}

	@Override
	public void onDetachedFromWindow() {
		recycle();
		super.onDetachedFromWindow();
	}

	public static interface OnItemClickListener {

		public void onClick(ListItemView view);
	}
}

/*
 * Callback that passes the position of a selected item to a listener.
 */
package cn.weldatra.app.adapter;

public interface OnActivityItemSelectedListener {
	void onItemSelected(int position);

}

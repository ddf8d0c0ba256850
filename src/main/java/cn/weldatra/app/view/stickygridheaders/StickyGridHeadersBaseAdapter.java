package cn.weldatra.app.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyGridHeadersGridView: its items in one flat list, cut into sections, each
 * with a header. The sections follow each other in item order: section 0 holds the first
 * getCountForHeader(0) items, and so on.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {
	/** Number of items in the section of this header. */
	int getCountForHeader(int header);

	int getNumHeaders();

	/** View of the header at position, built like getView builds items. */
	View getHeaderView(int position, View convertView, ViewGroup parent);
}

package cn.weldatra.app.view.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid cut into sections, each under a header as wide as the grid. Each section starts on a new
 * row: the grid puts a header row before it, and the header is drawn across that row. With sticky
 * headers on, the header of the section at the top stays there until the next one pushes it out.
 * Item clicks are reported with the item's position in the adapter, headers not counted.
 */
public class StickyGridHeadersGridView extends GridView {
	private StickyGridHeadersBaseAdapter sectionAdapter;
	private SectionedAdapter sectionedAdapter;
	private OnItemClickListener onItemClickListener;
	private boolean areHeadersSticky = true;
	/** Header views by header index, reused when drawing. */
	private final SparseArray<View> headerViews = new SparseArray<View>();

	private final DataSetObserver sectionObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			headerViews.clear();
			if (sectionedAdapter != null) {
				sectionedAdapter.build();
				sectionedAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public StickyGridHeadersGridView(Context context) {
		super(context);
		init();
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onItemClickListener == null) {
					return;
				}
				if (sectionedAdapter == null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				} else if (sectionedAdapter.kinds[position] == SectionedAdapter.ITEM) {
					onItemClickListener.onItemClick(parent, view, sectionedAdapter.refs[position], id);
				}
			}
		});
	}

	public void setAreHeadersSticky(boolean sticky) {
		if (areHeadersSticky != sticky) {
			areHeadersSticky = sticky;
			invalidate();
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (sectionAdapter != null) {
			sectionAdapter.unregisterDataSetObserver(sectionObserver);
		}
		headerViews.clear();
		if (adapter instanceof StickyGridHeadersBaseAdapter) {
			sectionAdapter = (StickyGridHeadersBaseAdapter) adapter;
			sectionAdapter.registerDataSetObserver(sectionObserver);
			sectionedAdapter = new SectionedAdapter(Math.max(getNumColumns(), 1));
			super.setAdapter(sectionedAdapter);
		} else {
			sectionAdapter = null;
			sectionedAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The header rows depend on the number of columns, which the grid settles while measuring.
		int columns = getNumColumns();
		if (sectionedAdapter != null && columns > 0 && columns != sectionedAdapter.columns) {
			sectionedAdapter.columns = columns;
			sectionedAdapter.build();
			sectionedAdapter.notifyDataSetChanged();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int getInnerWidth() {
		return Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
	}

	/** The header view of a section, measured and laid out across the grid's width. */
	private View getLaidOutHeader(int header, int width) {
		View view = sectionAdapter.getHeaderView(header, headerViews.get(header), this);
		headerViews.put(header, view);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || getChildCount() == 0) {
			return;
		}
		int width = getInnerWidth();
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

		// the headers of the visible sections, over their header rows
		int firstHeaderTop = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof HeaderRowView) {
				View header = getLaidOutHeader(((HeaderRowView) child).header, width);
				canvas.save();
				canvas.translate(getPaddingLeft(), child.getTop());
				header.draw(canvas);
				canvas.restore();
				if (child.getTop() > getPaddingTop()) {
					firstHeaderTop = Math.min(firstHeaderTop, child.getTop());
				}
			}
		}

		// the header of the section at the top, held there until the next header reaches it
		int first = getFirstVisiblePosition();
		View firstChild = getChildAt(0);
		boolean headerInPlace = firstChild instanceof HeaderRowView && firstChild.getTop() >= getPaddingTop();
		if (areHeadersSticky && !headerInPlace && first < sectionedAdapter.sections.length) {
			int section = sectionedAdapter.sections[first];
			if (section >= 0) {
				View header = getLaidOutHeader(section, width);
				int top = getPaddingTop();
				if (firstHeaderTop != Integer.MAX_VALUE && firstHeaderTop < top + header.getHeight()) {
					top = firstHeaderTop - header.getHeight();
				}
				canvas.save();
				canvas.translate(getPaddingLeft(), top);
				header.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();
	}

	/** The cell that starts a header row; it takes the header's height, the header is drawn over it. */
	private class HeaderRowView extends View {
		int header;

		HeaderRowView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = getInnerWidth();
			if (width == 0) {
				width = MeasureSpec.getSize(widthMeasureSpec) * Math.max(sectionedAdapter.columns, 1);
			}
			int height = getLaidOutHeader(header, width).getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/**
	 * The grid's own adapter: the section adapter's items with a header row before each section
	 * and empty cells filling the header rows and each section's last row.
	 */
	private class SectionedAdapter extends BaseAdapter {
		static final int ITEM = 0;
		static final int HEADER = 1;
		static final int FILLER = 2;

		int columns;
		/** Per grid position: what it shows. */
		int[] kinds = new int[0];
		/** Per grid position: the item position for an ITEM, the header index for a HEADER. */
		int[] refs = new int[0];
		/** Per grid position: the header index of the section it belongs to. */
		int[] sections = new int[0];

		SectionedAdapter(int columns) {
			this.columns = columns;
			build();
		}

		void build() {
			int headers = sectionAdapter.getNumHeaders();
			int items = sectionAdapter.getCount();
			int size = 0;
			int counted = 0;
			for (int h = 0; h < headers && counted < items; h++) {
				int inSection = Math.min(sectionAdapter.getCountForHeader(h), items - counted);
				size += columns + roundUp(inSection);
				counted += inSection;
			}
			size += roundUp(items - counted);

			kinds = new int[size];
			refs = new int[size];
			sections = new int[size];
			int pos = 0;
			int item = 0;
			for (int h = 0; h < headers && item < items; h++) {
				kinds[pos] = HEADER;
				refs[pos] = h;
				sections[pos] = h;
				pos++;
				for (int c = 1; c < columns; c++) {
					kinds[pos] = FILLER;
					sections[pos] = h;
					pos++;
				}
				int inSection = Math.min(sectionAdapter.getCountForHeader(h), items - item);
				pos = fill(pos, item, inSection, h);
				item += inSection;
			}
			// items beyond the counts the headers give stand in a last section without a header
			fill(pos, item, items - item, -1);
		}

		private int roundUp(int count) {
			return (count + columns - 1) / columns * columns;
		}

		private int fill(int pos, int firstItem, int count, int section) {
			for (int i = 0; i < roundUp(count); i++) {
				kinds[pos] = i < count ? ITEM : FILLER;
				refs[pos] = firstItem + i;
				sections[pos] = section;
				pos++;
			}
			return pos;
		}

		@Override
		public int getCount() {
			return kinds.length;
		}

		@Override
		public Object getItem(int position) {
			return kinds[position] == ITEM ? sectionAdapter.getItem(refs[position]) : null;
		}

		@Override
		public long getItemId(int position) {
			return kinds[position] == ITEM ? sectionAdapter.getItemId(refs[position]) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return kinds[position] == ITEM && sectionAdapter.isEnabled(refs[position]);
		}

		@Override
		public int getViewTypeCount() {
			return sectionAdapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			switch (kinds[position]) {
			case HEADER:
				return sectionAdapter.getViewTypeCount();
			case FILLER:
				return sectionAdapter.getViewTypeCount() + 1;
			default:
				return sectionAdapter.getItemViewType(refs[position]);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			switch (kinds[position]) {
			case HEADER:
				HeaderRowView headerRow = convertView instanceof HeaderRowView ? (HeaderRowView) convertView : new HeaderRowView(getContext());
				headerRow.header = refs[position];
				headerRow.requestLayout();
				return headerRow;
			case FILLER:
				View filler = convertView != null ? convertView : new View(getContext());
				filler.setVisibility(INVISIBLE);
				return filler;
			default:
				return sectionAdapter.getView(refs[position], convertView, parent);
			}
		}
	}
}

/*
 * Extends Android's ListView with pull-to-reload, row recycling hooks and row click forwarding.
 * setReloadView adds a header hosting a LoadingView and lets the list over-scroll past its top by
 * the header height. onOverScrolled records the offset and marks the view ready when it is dragged
 * far enough, and releasing the touch either starts the reload or ends it. A press that lands
 * below the last row is mapped to the last data row, and on release the list scrolls back after a
 * delay.
 */
package cn.seldevan.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.seldevan.app.adapter.ListDataAdapter;

public class ListView extends android.widget.ListView {

    /**
     * Header height in pixels; it is compared directly with scroll offsets.
     */
    private int _headerHeight;
    /**
     * Latest vertical over-scroll offset, negative while the list is pulled down past its top.
     */
    private int _scrollY = 0;
    private boolean _isTouching = false;
    private boolean _isReloadable = false;
    private int _lastLoadingItem = 0;
    /**
     * Set when pointToPosition maps a press outside every row to the last data row.
     */
    private boolean _isFakeItem = false;
    /**
     * Last action seen by onTouchEvent, read by pointToPosition to tell whether a press is in
     * progress.
     */
    private int _touchEventAction = MotionEvent.ACTION_DOWN;
    private android.widget.FrameLayout _headerView;
    private LoadingView _reloadingView;
    private ListItemView.OnItemClickListener _itemClickListener;

    public ListView(Context context) {
        super(context);
        _init();
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init();
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _init();
    }

    private void _init() {
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View v) {
                if (v instanceof ListItemView) {
                    ListItemView listItemView = (ListItemView) v;
                    Adapter adapter = getAdapter();
                    if (adapter != null) {
                        // addHeaderView wraps the adapter in a HeaderViewListAdapter, so it is
                        // unwrapped to reach the ListDataAdapter.
                        if (adapter instanceof HeaderViewListAdapter) {
                            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                        }
                        if (adapter instanceof ListDataAdapter) {
                            ((ListDataAdapter) adapter).recycleView(listItemView);
                        }
                    }
                    // Runs after the adapter's recycleView, for every ListItemView sent to the
                    // scrap heap.
                    listItemView.recycle();
                }
            }
        });
    }

    public void setReloadView(LoadingView reloadingView, int headerHeight) {
        _isReloadable = true;
        _reloadingView = reloadingView;
        _headerHeight = headerHeight;
        _headerView = new android.widget.FrameLayout(getContext());
        // Added as a non-selectable header, so it gets no item clicks.
        addHeaderView(_headerView, null, false);
        _headerView.addView(_reloadingView);
        int marginTop = ViewHelper.dpToPx(0);
        // The loading view fills the header's full height, starting at its top.
        ViewHelper.setViewFrame(_reloadingView, 0, marginTop, LayoutParams.MATCH_PARENT, _headerHeight - marginTop);
        // Needed so the list can be dragged past its top at all; overScrollBy also checks this
        // mode.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // A fling leaves _isTouching unchanged; only the idle state clears it and a
                    // finger drag sets it.
                    _isTouching = false;
                } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    _isTouching = true;
                }
                int lastItem = getLastVisiblePosition();
                int countItems = getCount();
                ListAdapter listAdapter = getAdapter();
                if (listAdapter != null && countItems != _lastLoadingItem) {
                    // Records the count once the last visible row is within two of the end: with
                    // 20 rows and row 18 visible, 18 >= 18 stores 20, and the test is skipped
                    // until the count changes.
                    if (lastItem >= countItems - 2) {
                        _lastLoadingItem = countItems;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // The threshold is the header height less 2 dp. If 2 dp converts to 4 px, a
                    // 150 px header needs an offset of -146 or lower.
                    if (_scrollY <= -_headerHeight + ViewHelper.dpToPx(2)) {
                        if (_reloadingView.isReady()) {
                            smoothScrollBy(0, 0);
                            // Releasing past the threshold starts the reload only if the view was
                            // marked ready while dragging; otherwise, or when released short of
                            // it, the reload view is ended.
                            _reloadingView.start();
                        } else {
                            _reloadingView.end();
                        }
                    } else {
                        _reloadingView.end();
                    }
                }
                // Returning false lets the list's own touch handling continue.
                return false;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only ListItemView rows are forwarded, and only when a listener is set.
                if (_itemClickListener != null && view instanceof ListItemView) {
                    _itemClickListener.onClick((ListItemView) view);
                }
            }
        });
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        _scrollY = scrollY;
        if (_isReloadable) {
            if (_reloadingView != null) {
                // Readiness is set only while a finger is dragging, so a fling that overshoots the
                // top does not arm the reload.
                if (_isTouching) {
                    if (_scrollY <= -_headerHeight + ViewHelper.dpToPx(2)) {
                        _reloadingView.ready();
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int maxY = maxOverScrollY;
        if (_isReloadable) {
            if (getOverScrollMode() == OVER_SCROLL_ALWAYS) {
                // Caps vertical over-scroll, at both ends, at the header height instead of the
                // limit the platform passes in.
                maxY = _headerHeight;
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxY, isTouchEvent);
    }

    public Adapter getSourceAdapter() {
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    @Override
    public int pointToPosition(int x, int y) {
        // Only presses are remapped; other actions use the base result.
        if (_touchEventAction != MotionEvent.ACTION_DOWN) {
            return super.pointToPosition(x, y);
        } else {
            int position = super.pointToPosition(x, y);
            if (position < 0) {
                Adapter adapter = getSourceAdapter();
                if (adapter != null) {
                    _isFakeItem = true;
                    // With one header and 10 data rows, the press maps to position 10, the last
                    // data row.
                    position = adapter.getCount() - 1 + getHeaderViewsCount();
                }
            }
            return position;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        _touchEventAction = ev.getAction();
        // A release after a remapped press, and any cancel, skip the base handler, so no click
        // fires for the mapped row. Instead, the scroll offset is reset to zero 800 ms later
        // unless a reload is armed.
        if ((_isFakeItem && _touchEventAction == MotionEvent.ACTION_UP) || _touchEventAction == MotionEvent.ACTION_CANCEL) {
            _isFakeItem = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (_reloadingView == null || _reloadingView.isReady() == false) {
                        scrollTo(0, 0);
                    }
                }
            }, 800);
        } else {
            try {
                result = super.onTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return result;
    }
}

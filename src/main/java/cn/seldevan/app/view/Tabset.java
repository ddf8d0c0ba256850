/*
 * Builds a row of clickable tabs from the names and fragments given through addTab, and keeps the
 * highlighted tab, an optional highlight line and an optional ViewPager in step. update runs
 * either directly or through the Adapter's change notice, via the observer registered in
 * setAdapter, and lays the tabs out in a posted step; names added later stay hidden until update
 * runs again. bindPane must come before update for the pager to receive the fragments. With a
 * pager bound, selection goes through the pager, and its page listener highlights the tab, tells
 * the Delegate and reloads TabReloadable fragments.
 */
package cn.seldevan.app.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Tabset extends FrameLayout {
    /**
     * _tabWidth and _tabStartX are computed in _postUpdate and reused by every highlight-line
     * placement: slot i starts at _tabStartX + _tabWidth * i.
     */
    private int _tabWidth;
    private int _tabStartX;
    private List<String> _tabNames = new ArrayList<String>();
    /**
     * Names and fragments are separate lists: a null fragment adds a name but no page, so every
     * later page index stops matching its tab index.
     */
    private List<Fragment> _fragments = new ArrayList<Fragment>();
    private Adapter _adapter;
    private Delegate _delegate;
    private ViewPager _pager;
    private TabsetPagerAdapter _pageAdapter;
    private boolean _isUpdated = false;

    public Tabset(Context context) {
        super(context);

        _init();
    }

    public Tabset(Context context, AttributeSet attrs) {
        super(context, attrs);

        _init();
    }

    public Tabset(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        _init();
    }

    private void _init() {

    }

    public void setAdapter(Adapter adapter) {
        _adapter = adapter;

        _adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                update();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        // Firing the adapter's change notice right away runs update through the observer above, so
        // tabs added before setAdapter are built without a separate update call.
        _adapter.notifyDataSetChanged();
    }

    public void addTab(String name, Fragment fragment) {
        _tabNames.add(name);

        if(fragment != null) {
            _fragments.add(fragment);
        }
    }

    public void addTab(int nameResourceId, Fragment fragment) {
        addTab(getContext().getString(nameResourceId), fragment);
    }

    /**
     * Once add all fragments, then update.
     */
    public void update() {
        if(_pageAdapter != null) {
            // The page adapter keeps a reference to this same list, so it sees later additions,
            // but the pager is only told about them here.
            _pageAdapter.setFragments(_fragments);
        }

        // The flag is set before the deferred build below has run, so isUpdated can be true while
        // the container is still empty.
        _isUpdated = true;

        // Deferred with post so the build runs in a later message, after this view has had a
        // chance to be laid out; if getWidth is still 0 by then, every tab gets width 0.
        post(new Runnable() {
            @Override
            public void run() {
                _postUpdate();
            }
        });
    }

    private void _postUpdate() {
        int width = getWidth();

        _tabWidth = width;

        if(_tabNames.size() == 0) {
            return;
        }

        // Two tabs each take a quarter of the width and are centred, four take a quarter each and
        // fill the row, and other counts split the row evenly; with width 1080, two tabs are 270
        // wide starting at x 270, and three are 360 wide starting at x 0.
        if(_tabNames.size() == 2) {
            // 2 tabs
            _tabWidth = width / 4;
        } else if(_tabNames.size() == 3) {
            // 3 tabs
            _tabWidth = width / 3;
        } else if(_tabNames.size() == 4) {
            // 4 tabs
            _tabWidth = width / 4;
        } else {
            _tabWidth = width / _tabNames.size();
        }

        // When the adapter names a highlight line, it is sized to one tab and then placed at the
        // first slot.
        if(_adapter != null && _adapter.getHighlightLineId() > 0) {
            View highlightLine = findViewById(_adapter.getHighlightLineId());
            ViewHelper.setViewWidth(highlightLine, _tabWidth);
        }

        // center the row of tabs
        _tabStartX = (width - _tabWidth * _tabNames.size()) / 2;

        if(_adapter != null && _adapter.getHighlightLineId() > 0) {
            View highlightLine = findViewById(_adapter.getHighlightLineId());
            ViewHelper.setViewX(highlightLine, _tabStartX);
        }

        android.widget.FrameLayout container = (android.widget.FrameLayout) findViewById(_adapter.getContainerId());
        // Clearing the container first lets update run again and rebuild the tabs instead of
        // adding duplicates.
        container.removeAllViews();

        // add tabs
        Tab tab;
        int x;
        for(int i = 0; i < _tabNames.size(); i++) {
            x = _tabStartX + _tabWidth * i;

            String tabName = _tabNames.get(i);
            tab = new Tab(getContext());
            tab.setName(tabName);
            tab.setIndex(i);
            container.addView(tab);

            if(_adapter != null) {
                _adapter.onCreate(tab);
            }
            tab.setViewFrame(x, 0, _tabWidth, LayoutParams.MATCH_PARENT);

            // The listener reads the index from the clicked Tab rather than from the loop
            // variable, and it goes through selectTab just like a selection made in code.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v instanceof Tab) {
                        Tab tab = (Tab) v;

                        selectTab(tab.getIndex());
                    }
                }
            });
        }
    }

    public boolean isUpdated() {
        return _isUpdated;
    }

    /**
     * Will call asynchronous
     *
     * @param index of tabs
     */
    public void selectTab(final int index) {
        // Posting keeps the selection behind any pending posted update, so a selectTab called
        // right after update sees the built tabs.
        post(new Runnable() {
            @Override
            public void run() {
                _postSelectTab(index);
            }
        });
    }

    private void _postSelectTab(final int index) {
        if(_pager != null) {
            // ViewPager does not report onPageSelected when asked for the page it is already on,
            // so highlighting and the delegate call happen here; otherwise the page listener in
            // bindPane does both.
            if(_pager.getCurrentItem() == index) {
                highlightTab(index);

                if(_delegate != null) {
                    _delegate.onTabSelected(Tabset.this, index);
                }
            } else {
                _pager.setCurrentItem(index); // will obtain highlightTab when swipe pages
            }
        } else {
            // for the case without FragmentPage
            highlightTab(index);

            if(_adapter != null && _adapter.getHighlightLineId() > 0) {
                View highlightLine = findViewById(_adapter.getHighlightLineId());
                ViewHelper.setViewX(highlightLine, _tabStartX + _tabWidth * index);
            }

            if(_delegate != null) {
                _delegate.onTabSelected(Tabset.this, index);
            }
        }
    }

    /**
     *
     * @param index of tabs
     */
    public void highlightTab(int index) {
        // Every child of the container is cast to Tab, so the container must hold only the tabs
        // added by _postUpdate. An index outside the tabs highlights none of them but still moves
        // the line: start 270, width 270 and index 1 give x 540.
        android.widget.FrameLayout container = (android.widget.FrameLayout) findViewById(_adapter.getContainerId());
        int count = container.getChildCount();
        Tab tab;
        for(int i = 0; i < count; i++) {
            tab = (Tab) container.getChildAt(i);

            if(_adapter != null) {
                _adapter.onHighlight(tab, i == index);
            }
        }

        if(_adapter != null && _adapter.getHighlightLineId() > 0) {
            View highlightLine = findViewById(_adapter.getHighlightLineId());
            ViewHelper.setViewX(highlightLine, _tabStartX + _tabWidth * index);
        }
    }

    public Tab getTab(int index) {
        android.widget.FrameLayout container = (android.widget.FrameLayout) findViewById(_adapter.getContainerId());

        // 1st tab index is 0
        int count = container.getChildCount();
        // Returns null when no tab exists at that position yet, including before the posted build
        // has run.
        if(count <= index) {
            return null;
        }

        return (Tab) container.getChildAt(index);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Fragment pages

    private class TabsetPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> _tabFragments = new ArrayList<Fragment>();

        public TabsetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            _tabFragments = fragments;

            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return _tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return _tabFragments.size();
        }
    }

    public void bindPane(ViewPager viewPager, FragmentManager fragmentManager) {
        _pager = viewPager;
        // Using the tab count as the limit keeps every page alive on both sides of the current
        // one, so pages are not destroyed when switching tabs; the count is read when bindPane is
        // called.
        _pager.setOffscreenPageLimit(_tabNames.size());

        _pageAdapter = new TabsetPagerAdapter(fragmentManager);
        viewPager.setAdapter(_pageAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pageIndex, float distancePercent, int distancePx) {
                // Moves the line in proportion to the swipe: with start 0 and width 270, page 1
                // scrolled halfway gives x 0 + (int)(270 * 1.5) = 405. A zero offset is skipped,
                // and the idle handler below sets the final position.
                if(distancePercent > 0) {
                    // Relocate highlight line
                    if(_adapter != null && _adapter.getHighlightLineId() > 0) {
                        View highlightLine = findViewById(_adapter.getHighlightLineId());
                        ViewHelper.setViewX(highlightLine, _tabStartX + (int)(_tabWidth * (pageIndex + distancePercent)));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);

                if(_delegate != null) {
                    _delegate.onTabSelected(Tabset.this, position);
                }

                // position is a pager index, so it indexes the fragment list, not the tab names.
                Fragment tabFragment = _fragments.get(position);
                if(tabFragment instanceof TabReloadable) {
                    TabReloadable reloadableFragment = (TabReloadable) tabFragment;
                    reloadableFragment.onTabReload();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The line snaps to the settled page's slot, clearing any offset left by the last
                // scroll callback.
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    // Relocate highlight line
                    if(_adapter != null && _adapter.getHighlightLineId() > 0) {
                        View highlightLine = findViewById(_adapter.getHighlightLineId());
                        ViewHelper.setViewX(highlightLine, _tabStartX + _tabWidth * _pager.getCurrentItem());
                    }
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Adapter

    /**
     * Tab adapter should extend this abstract class
     */
    public static abstract class Adapter {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        /**
         * Id of an android.widget.FrameLayout inside the Tabset that receives the tab views; it is
         * looked up each time it is needed.
         */
        public abstract int getContainerId();

        /**
         * Returning 0 means there is no highlight line; every line update in Tabset checks for an
         * id above 0.
         */
        public int getHighlightLineId() { return 0; }

        /**
         * Called when a new tab created
         * @param tab
         */
        public void onCreate(Tab tab) {

        }

        /**
         * Called when the tab needs to change highlight state
         *
         * @param tab The tab
         * @param isHighlight if true, means set tab highlight
         */
        public void onHighlight(Tab tab, boolean isHighlight) {
            if(isHighlight) {
                tab.getTextView().setTextColor(Color.BLACK);
            } else {
                tab.getTextView().setTextColor(Color.GRAY);
            }
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        /**
         * Unregister an observer from the set of Observers for this subject.
         *
         * @param observer the Observer object to unregister.
         */
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Delegate

    public void setDelegate(Delegate delegate) {
        _delegate = delegate;
    }

    public interface Delegate {
        public void onTabSelected(Tabset tabset, int index);
    }
}

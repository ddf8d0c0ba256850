package cn.seldevan.app.view;

/**
 * Fragments that implement this get onTabReload each time their pager page becomes the selected
 * one.
 */
public interface TabReloadable {
    /**
     * Called by Tabset when shown a tab page
     */
    void onTabReload();
}

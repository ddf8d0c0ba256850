/*
 * Page counter starting at page 1; increase moves to the next page and returns it, and the page
 * size is fixed at construction.
 */
package cn.seldevan.app.view;

public class ViewPage {
    private int _page = 1;
    private int _size = 10;

    public ViewPage(int size) {
        _size = size;
    }

    public int increase() {
        _page = _page + 1;
        return _page;
    }

    public int getPage() {
        return _page;
    }

    public int getSize() {
        return _size;
    }
}

/*
 * Offset cursor for offset-based paging: the offset starts at 0 and moves by one, by a given count
 * or by the page size, and each call returns the new offset; with size 10, increasePage gives 10,
 * then 20.
 */
package cn.seldevan.app.view;

public class ViewData {
    private int _offset = 0;
    private int _size = 10;

    public ViewData(int size) {
        _size = size;
    }

    public void setSize(int size) {
        _size = size;
    }

    public int getOffset() {
        return _offset;
    }

    public int getSize() {
        return _size;
    }

    /**
     * @return 增加一条记录
     */
    public int increase() {
        _offset = _offset + 1;
        return _offset;
    }

    /**
     * 增加偏移
     */
    public int increase(int size) {
        _offset = _offset + size;
        return _offset;
    }

    /**
     * 翻页查询，假设每页都是固定的size
     */
    public int increasePage() {
        _offset = _offset + _size;
        return _offset;
    }
}

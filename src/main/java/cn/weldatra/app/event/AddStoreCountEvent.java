/*
 * Event carrying the number of newly added stores, fixed at construction with no setter.
 */
package cn.weldatra.app.event;

/**
 * 自定义事件： 新增店铺数量事件
 */
public class AddStoreCountEvent {
    private int count = 0;

    public AddStoreCountEvent(int count){
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Event carrying an int update marker for brand-style edits, fixed when the event is constructed.
 */
package cn.weldatra.app.event;

/**
 * 自定义事件：编辑品牌风采
 */
public class UpdateBrandTraitEvent {
    private int isUpdate = -1;

    public UpdateBrandTraitEvent(int isUpdate){
        this.isUpdate = isUpdate;
    }

    public int getIsUpDate() {
        return isUpdate;
    }
}

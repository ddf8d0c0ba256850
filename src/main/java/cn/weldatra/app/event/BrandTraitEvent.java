package cn.weldatra.app.event;

/**
 * 自定义事件：修改品牌特色
 */
public class BrandTraitEvent {
    private boolean isUpdate = false;

    public BrandTraitEvent(boolean isUpdate){
        this.isUpdate = isUpdate;
    }

    /**
     * Returns the boolean isUpdate flag given to the constructor, not a number.
     */
    public boolean getUpdateNumber() {
        return isUpdate;
    }
}

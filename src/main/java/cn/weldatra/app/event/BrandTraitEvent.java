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
     * Returns the isUpdate flag given to the constructor.
     */
    public boolean isUpdate() {
        return isUpdate;
    }
}

/*
 * Event carrying an update number for published brand-detail photos, set by the constructor.
 */
package cn.weldatra.app.event;

/**
 * 自定义事件：品牌详情发布图片事件
 */
public class UpdateAlbumEvent {
    private int updateNumber = -1;

    public UpdateAlbumEvent(int number){
        this.updateNumber = number;
    }

    public int getUpdateNumber() {
        return updateNumber;
    }
}

/*
 * Event carrying an update number for photo deletions in the personal home album, fixed at
 * construction.
 */
package cn.weldatra.app.event;

/**
 * 自定义事件：个人首页相册删除事件
 */
public class UpdatePersonalAlbumEvent {
    private int updateNumber = -1;

    public UpdatePersonalAlbumEvent(int number){
        this.updateNumber = number;
    }

    public int getUpdateNumber() {
        return updateNumber;
    }
}

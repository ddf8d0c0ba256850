/*
 * Event carrying an update number for work-experience edits, set by the constructor and read-only
 * afterwards.
 */
package cn.weldatra.app.event;

/**
 * 自定义事件：修改工作经历
 */
public class WorkHistoryEvent {
    private int updateNumber = 0;

    public WorkHistoryEvent(int updateNumber){
        this.updateNumber = updateNumber;
    }

    public int getUpdateNumber() {
        return updateNumber;
    }
}

/*
 * Event carrying whether the home-page guide prompt should be shown; the flag is fixed at
 * construction.
 */
package cn.weldatra.app.event;

/**
 *  自定义事件：App首页提示框
 */

public class ShowHomeGuideEvent {

     private boolean isShow =false;

    public ShowHomeGuideEvent(boolean isShow){
        this.isShow = isShow;
    }

    public boolean getIsShow() {
        return isShow;
    }

}

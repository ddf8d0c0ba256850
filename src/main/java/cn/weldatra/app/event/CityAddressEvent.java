/*
 * Event carrying an edited city address string, set once in the constructor and only readable
 * afterwards.
 */
package cn.weldatra.app.event;

/**
 * 城市地址编辑事件
 */
public class CityAddressEvent {
    private String mAddress;

    public CityAddressEvent(String address) {
        this.mAddress = address;
    }

    public String getmAddress() {
        return mAddress;
    }
}

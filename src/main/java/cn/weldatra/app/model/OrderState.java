/*
 * Serializable pair of a can_order flag and a title. It declares no serialVersionUID, so Java
 * derives one from the class's shape.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 判断订单是否可以支付
 */
public class OrderState implements Serializable{
    private boolean can_order;
    private String title;

    public boolean isCan_order() {
        return can_order;
    }

    public void setCan_order(boolean can_order) {
        this.can_order = can_order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

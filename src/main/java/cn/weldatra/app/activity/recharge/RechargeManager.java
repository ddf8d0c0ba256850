/*
 * Base for payment handlers bound to a RechargeActivity: subclasses run the payment, handle the
 * returned activity result and report the outcome to the server.
 */
package cn.weldatra.app.activity.recharge;

import android.content.Intent;

import cn.weldatra.app.activity.mine.RechargeActivity;

public abstract class RechargeManager {
    protected RechargeActivity activity;
    public RechargeManager(RechargeActivity activity){
        this.activity = activity;
    }
    public abstract void doResultBack(int requestCode,int resultCode, Intent data);
    protected  abstract void doPay(Object... objects);
    public abstract void getDataFromServer(String payResult, boolean isSuc);


}

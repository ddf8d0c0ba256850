/*
 * Static wrappers around the default greenrobot EventBus for registering, unregistering and
 * posting. Each call swallows any Throwable, so a failed register or post is invisible to the
 * caller.
 */
package cn.weldatra.app.event;

import de.greenrobot.event.EventBus;

/**
 * eventBus工具类
 */
public class EventBusUtils {

    public static void register(Object subscriber){
        try {
            EventBus.getDefault().register(subscriber);
        }catch (Throwable e){

        }

    }

    public static  void unregister(Object subscriber){
        try {
            EventBus.getDefault().unregister(subscriber);
        }catch (Throwable e){

        }
    }

    public static  void post(Object event){
        try {
            EventBus.getDefault().post(event);
        }catch (Throwable e){

        }

    }
}

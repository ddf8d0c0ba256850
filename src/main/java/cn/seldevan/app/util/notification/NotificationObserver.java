/*
 * Callback that NotificationCenter invokes once for each matching post.
 */
package cn.seldevan.app.util.notification;

public interface NotificationObserver
{
  public abstract void onReceiveNotification(Notification notification);
}

/*
 * Keeps a process-wide registry that maps notification names to observer lists, and delivers posts
 * synchronously on the caller's thread. defaultCenter lazily creates the shared instance.
 * Observers register per name, and posting walks that name's list, handing each observer a fresh
 * Notification that carries the name and data.
 */
package cn.seldevan.app.util.notification;

import cn.seldevan.app.util.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {

	private static NotificationCenter _instance = null;
	private Map<String, List<NotificationObserver>> _observers = new HashMap<String, List<NotificationObserver>>();

	public static NotificationCenter defaultCenter() {
		if (_instance == null)
			_instance = new NotificationCenter();
		return _instance;
	}

	public void addObserver(String notification, NotificationObserver observer) {
		List<NotificationObserver> observers = _observers.get(notification);
		if (observers == null) {
			observers = new ArrayList<NotificationObserver>();
		}
		// An observer already registered under this name is ignored, so it is called once per post
		// however many times it is added.
		if (observers.contains(observer) == false) {
			observers.add(observer);
			_observers.put(notification, observers);
		}
	}
	
	public void removeObserver(NotificationObserver observer) {
		for (List<NotificationObserver> observers : _observers.values()) {
			// Removes the observer from every name; lists left empty stay in the map.
			observers.remove(observer);
		}
	}

	public void removeObserver(String notificationName, NotificationObserver observer) {
		List<NotificationObserver> observers = _observers.get(notificationName);
		if (observers != null) {
			observers.remove(observer);
		}
	}

	public void postNotification(String notificationName, Params data) {
		List<NotificationObserver> observers = _observers.get(notificationName);
		if (observers != null) {
			// Iterates over a copy so observers may add or remove registrations during delivery
			// without disturbing this loop.
			for (NotificationObserver observer : new ArrayList<NotificationObserver>(observers)) {
				// Each observer gets its own Notification; null data becomes an empty Params
				// through setParams.
				Notification notification = new Notification();
				notification.setName(notificationName);
				notification.setParams(data);
				observer.onReceiveNotification(notification);
			}
		}
	}

	public void postNotification(String notificationName) {
		postNotification(notificationName, null);
	}

	public Map<String, List<NotificationObserver>> getObservers() {
		// Returns the live map, so changes made through it alter registrations.
		return _observers;
	}

	public List<NotificationObserver> getObservers(String notificationName) {
		return _observers.get(notificationName);
	}
}

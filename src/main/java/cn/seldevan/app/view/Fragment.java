/*
 * Gives android.app.Fragment an activity-like API: onCreateView calls onCreate, where a subclass
 * must call setContentView, and returns the resulting view. Each setContentView scans this class's
 * declared members: @Bind fields receive views by id, @OnClick methods become click listeners, and
 * @Observe methods are registered with the default NotificationCenter. Those observers are kept
 * and unregistered in onDestroy, and onLoad runs on every onStart.
 */
package cn.seldevan.app.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.seldevan.app.annotations.Bind;
import cn.seldevan.app.annotations.Observe;
import cn.seldevan.app.annotations.OnClick;
import cn.seldevan.app.controller.Activity;
import cn.seldevan.app.util.notification.Notification;
import cn.seldevan.app.util.notification.NotificationCenter;
import cn.seldevan.app.util.notification.NotificationObserver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Fragment extends android.app.Fragment {

	private LayoutInflater _inflater;
	private ViewGroup _container;
	private View _contentView;
	private List<NotificationObserver> _observers = new ArrayList<NotificationObserver>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_inflater = inflater;
		_container = container;
		onCreate();
		// Null if onCreate never called setContentView.
		return _contentView;
	}

	public void setContentView(int layoutResID) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		_contentView = _inflater.inflate(layoutResID, _container, false);
		_initAnnotations();
	}

	public void setContentView(View view) {
		_contentView = view;
		_initAnnotations();
	}

	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		_contentView = view;
		_contentView.setLayoutParams(params);
		_initAnnotations();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		return (T) _contentView.findViewById(id);
	}

	private void _initAnnotations() {
		// getDeclaredFields and getDeclaredMethods cover only the runtime class itself, so
		// annotated members declared in a superclass are not processed.
		Field[] fields = this.getClass().getDeclaredFields();
		for (final Field field : fields) {
			Bind bind = field.getAnnotation(Bind.class);
			if (bind != null) {
				field.setAccessible(true);
				try {
					// An id with no matching view assigns null.
					field.set(this, findViewById(bind.value()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		Method[] methods = this.getClass().getDeclaredMethods();
		for (final Method method : methods) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick != null) {
				method.setAccessible(true);
				for (int id : onClick.value()) {
					final View view = findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The method must take one parameter that accepts a View; it
									// receives the clicked view.
									method.invoke(Fragment.this, view);
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}

			Observe observe = method.getAnnotation(Observe.class);
			if (observe != null) {
				method.setAccessible(true);
				for (String notification : observe.value()) {
					NotificationObserver observer = new NotificationObserver() {
						@Override
						public void onReceiveNotification(Notification notification) {
							try {
								// The method must take one parameter that accepts a Notification;
								// it receives the posted one.
								method.invoke(Fragment.this, notification);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					};
					// Kept so onDestroy can unregister it.
					_observers.add(observer);
					NotificationCenter.defaultCenter().addObserver(notification, observer);
				}
			}
		}
	}

	public void onCreate() {
	}

	public void onLoad() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// onLoad runs each time the fragment starts, not just once.
		onLoad();
	}

	@Override
	public void onDestroy() {
		for (NotificationObserver observer : _observers) {
			// Removal covers every name the observer was registered under.
			NotificationCenter.defaultCenter().removeObserver(observer);
		}
		super.onDestroy();
	}

	/**
	 * Throws ClassCastException if the host is not a cn.seldevan.app.controller.Activity.
	 */
	public Activity getParentActivity() {
		return (Activity) super.getActivity();
	}
}

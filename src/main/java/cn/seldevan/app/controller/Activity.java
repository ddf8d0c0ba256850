/*
 * Base activity that wires annotated members after each setContentView call. @Bind fields get
 * views by id, @OnClick methods become click listeners, and @Observe methods are registered with
 * the shared notification center. The observers are removed again in onDestroy. Subclasses
 * override the no-argument onCreate and onLoad hooks. push starts another activity and passes a
 * Params object through a static map, keyed by a string stored in the intent, which the target
 * reads back with getParams_2.
 */
package cn.seldevan.app.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.seldevan.app.annotations.Bind;
import cn.seldevan.app.annotations.Observe;
import cn.seldevan.app.annotations.OnClick;
import cn.seldevan.app.util.Params;
import cn.seldevan.app.util.notification.Notification;
import cn.seldevan.app.util.notification.NotificationCenter;
import cn.seldevan.app.util.notification.NotificationObserver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity extends android.app.Activity {

    /**
     * Static, so a pushed activity can look up the params its caller stored. The entry is removed
     * when the receiving activity finishes, and kept while it is recreated.
     */
    private static Map<String, Params> _paramsMap = new HashMap<String, Params>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs after the framework's onCreate, so a subclass can call setContentView
        // there and have its annotations processed.
        onCreate();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Annotations are processed only once content is set, because findViewById finds nothing
        // before that. Each setContentView call repeats the scan, and a repeated scan registers
        // the @Observe methods again.
        _initAnnotations();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        _initAnnotations();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        _initAnnotations();
    }

    private void _initAnnotations() {
        // getDeclared* covers only members declared on the runtime class itself, so annotated
        // members inherited from a superclass are not processed.
        final Class<?> clazz = this.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Bind bind = field.getAnnotation(Bind.class);
            if (bind != null) {
                field.setAccessible(true);
                try {
                    // The field receives whatever findViewById returns, which is null when the id
                    // is not in the current layout.
                    field.set(this, findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        Method[] methods = clazz.getDeclaredMethods();
        for (final Method method : methods) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                method.setAccessible(true);
                for (int resId : onClick.value()) {
                    final View view = findViewById(resId);
                    // Ids with no matching view in the layout are skipped without error.
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The clicked view is passed as the only argument, so the
                                    // annotated method must take a single View parameter.
                                    // Exceptions are printed and swallowed.
                                    method.invoke(Activity.this, view);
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
                for (String name : observe.value()) {
                    // One observer is created per notification name, and each forwards the
                    // Notification as the method's only argument.
                    NotificationObserver observer = new NotificationObserver() {
                        @Override
                        public void onReceiveNotification(Notification notification) {
                            try {
                                method.invoke(Activity.this, notification);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The observers are tracked so onDestroy can unregister each one. Without
                    // this, the center would keep calling into a destroyed activity.
                    _observers.add(observer);
                    NotificationCenter.defaultCenter().addObserver(name, observer);
                }
            }
        }
    }

    private List<NotificationObserver> _observers = new ArrayList<NotificationObserver>();

    public void onCreate() {}

    public void onLoad() {}

    @Override
    protected void onStart() {
        super.onStart();
        // onLoad runs on every onStart, including each return to the activity, not only once.
        onLoad();
    }

    @Override
    protected void onDestroy() {
        for (NotificationObserver observer : _observers) {
            NotificationCenter.defaultCenter().removeObserver(observer);
        }
        // Drops this activity's params from the shared map once it finishes (not when recreated).
        String rockParams = getIntent().getStringExtra("rock_params");
        if (rockParams != null && isFinishing()) {
            _paramsMap.remove(rockParams);
        }
        super.onDestroy();
    }

    public void push(Class<?> cls) {
        push(cls, null);
    }

    /**
     * The key is "params@" plus the object's hash code, for example "params@12345". Pushing the
     * same Params object twice reuses one key and one map entry.
     */
    public void push(Class<?> cls, Params params) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (params != null) {
            String uniqueKey = "params@" + params.hashCode();
            _paramsMap.put(uniqueKey, params);
            intent.putExtra("rock_params", uniqueKey);
        }
        startActivity(intent);
    }

    public Params getParams_2() {
        String rockParams = getIntent().getStringExtra("rock_params");
        // With no key in the intent, a fresh empty Params is returned. Otherwise the result is the
        // map entry stored by push.
        return rockParams == null ? new Params() : _paramsMap.get(rockParams);
    }
}

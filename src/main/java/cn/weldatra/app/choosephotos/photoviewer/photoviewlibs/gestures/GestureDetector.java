/*
 * Consumes MotionEvents, reports whether a scale gesture is in progress, and forwards recognized
 * gestures to a listener.
 */
package cn.weldatra.app.choosephotos.photoviewer.photoviewlibs.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}

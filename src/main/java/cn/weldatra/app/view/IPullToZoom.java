/*
 * Contract for a pull-to-zoom view: it reads its styled attributes, exposes its header, zoom and
 * root views, and reports its mode flags.
 */
package cn.weldatra.app.view;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    void handleStyledAttributes(TypedArray a);
    View getHeaderView();
    View getZoomView();
    T getPullRootView();
    boolean isHideHeader();
    boolean isParallax();
    boolean isPullToZoomEnabled();
    boolean isZooming();
}

/*
 * Static helpers that place and size views through their layout params, using the left and top
 * margins as x and y inside the parent. Setters that build or cast params by parent type need the
 * view to be attached already; when a parent or params type does not fit, they log through Logger
 * and change nothing. Getters fall back from laid-out values to measured or declared ones, while
 * dpToPx and addViewBorder cover unit conversion and a debug outline.
 */
package cn.seldevan.app.view;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import cn.seldevan.app.util.log.Logger;

public class ViewHelper {
    /**
     * Find view by specified container
     *
     * @param containerView
     * @param resourceId
     * @param <T>
     * @return
     */
    public static <T extends View> T findViewById(View containerView, int resourceId) {
        // Searches only the container's own subtree and returns null when no view there has the
        // id; the result type is inferred at the call site.
        return containerView.findViewById(resourceId);
    }

    /**
     * dp 转 px (像素点)
     *
     * @param dp
     * @return
     */
    public static int dpToPx(int dp) {
        // Uses the system-wide display metrics, so no Context is needed. Adding 0.5 before
        // truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float density = displayMetrics.density; // density: 设备(像素)密度，这个属性是安卓各个手机之间差距的一个依据。
        return (int) (dp * density + 0.5F); // +0.5为了四舍五入
    }

    /**
     * 定位、大小
     *
     * @param view
     * @param x     在父容器X位置
     * @param y     在父容器Y位置
     * @param width
     * @param height
     */
    public static void setViewFrame(View view, int x, int y, int width, int height) {
        // The parent's class decides which LayoutParams type is created; the new params replace
        // the old ones entirely, so any earlier margins, rules or weights on the view are dropped.
        ViewParent parent = view.getParent();

        if(parent == null) {
            Logger.e("View should be 'setViewFrame' after added to parent");
        } else if(parent instanceof android.widget.FrameLayout) {
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin    = x;
            layoutParams.topMargin     = y;
            // LEFT|TOP gravity makes the margins count from the parent's top-left corner.
            layoutParams.gravity       = Gravity.LEFT | Gravity.TOP; // All align by Parent left & Top
            view.setLayoutParams(layoutParams);
        } else if(parent instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.leftMargin = x;
            layoutParams.topMargin  = y;
            layoutParams.gravity    = Gravity.LEFT | Gravity.TOP;

            view.setLayoutParams(layoutParams);
        } else if(parent instanceof android.widget.RelativeLayout) {
            // RelativeLayout places a child with no rules at its top-left, so the margins act as
            // coordinates without any extra rules.
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(width, height);
            layoutParams.leftMargin = x;
            layoutParams.topMargin  = y;

            view.setLayoutParams(layoutParams);
        } else {
            Logger.e("'" + view + "' parent must be either 'FrameLayout' or 'LinearLayout' or 'RelativeLayout'");
        }
    }

    public static int getViewWidth(View view) {
        // Tries the laid-out width, then the measured width, then a positive width from the layout
        // params; MATCH_PARENT and WRAP_CONTENT are negative, so a view with one of them that has
        // not been measured yet reports 0.
        int width = view.getWidth();	// width changed after view added to parent (FrameLayout etc)
        if(width <= 0) {
            width = view.getMeasuredWidth();
            if(width > 0) {
                // measured
            } else {
                // not measured yet, fall back to layout params
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams != null && layoutParams.width > 0) {
                    width = layoutParams.width;
                } else {
                    width = 0;
                }
            }
        }

        return width;
    }

    public static void setViewWidth(View view, int width) {
        // Changes the existing params in place and passes them back, so that setLayoutParams
        // requests a new layout; the view must already have params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;

        view.setLayoutParams(layoutParams);
    }

    public static int getViewHeight(View view) {
        // Same fallback order as getViewWidth, applied to height.
        int height = view.getHeight();	// height changed after view added to parent (FrameLayout etc)

        if(height <= 0) {
            height = view.getMeasuredHeight();
            if(height > 0) {
                // measured
            } else {
                // not measured yet, fall back to layout params
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams != null && layoutParams.height > 0) {
                    height = layoutParams.height;
                } else {
                    height = 0;
                }
            }
        }

        return height;
    }

    public static void setViewHeight(View view, int height) {
        // Same in-place change as setViewWidth, applied to height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;

        view.setLayoutParams(layoutParams);
    }

    /**
     * Set view gravity by parent align method.
     * Set view at parent align with the gravity
     * Gravity can be:<br/>
     * 		Gravity.CENTER<br/>
     * 		Gravity.CENTER_HORIZONTAL<br/>
     * 		Gravity.CENTER_VERTICAL<br/>
     * 		Gravity.LEFT<br/>
     * 		Gravity.TOP<br/>
     * 		Gravity.RIGHT<br/>
     * 		Gravity.BOTTOM<br/>
     * 		Gravity.LEFT|Gravity.BOTTOM<br/>
     *
     * @param view
     * @param gravity
     */
    public static void setViewGravity(View view, int gravity) {
        ViewParent parent = view.getParent();

        if(parent == null) {
            Logger.e("View should be 'setViewGravity' after added to parent");
        } else if(parent instanceof LinearLayout) {
            // For linear and frame parents, only the gravity field is set on the view's existing
            // params, cast to the parent's type, so the params must already be of that type, as
            // addView or setViewFrame leave them; no new layout is requested here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = gravity;

        } else if(parent instanceof android.widget.FrameLayout) {
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = gravity;

        } else if(parent instanceof android.widget.RelativeLayout) {
            // RelativeLayout params have no gravity field, so gravity is turned into rules:
            // Gravity.CENTER sets both centre rules, TOP and BOTTOM align to the parent's edge,
            // and LEFT or RIGHT add no rule. Rules are only ever added, so repeated calls
            // accumulate them.
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();

            // 其他：
            // CENTER_IN_PARENT, CENTER_HORIZONTAL, CENTERVERTICAL, ALIGN_PARENT_TOP, ALIGN_PARENT_BOTTOM (Relative to parent)
            // ALIGN_LEFT, ALIGN_BASELINE, ALIGN_RIGHT, ALIGN_TOP, ALIGN_BOTTOM (Relative to anchor: Any position at any anchor view's position )

            if((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                layoutParams.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            }

            if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                layoutParams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
            }

            if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                layoutParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                layoutParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
    }

    /**
     * 修改View的X(将leftMargin修改)
     */
    public static void setViewX(View view, int x) {
        // Moves the view horizontally by rewriting leftMargin; a view whose params are not margin
        // params is left as it is, with no log.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = x;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static int getViewX(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int x = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            // A negative margin, or params without margins, falls back to the laid-out left edge,
            // which is 0 before the first layout.
            if (x >= 0) {
                return x;
            }
        }

        return view.getLeft();
    }

    public static int getViewY(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int y = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            // Same rule as getViewX, using the top margin and the top edge.
            if (y >= 0) {
                return y;
            }
        }

        return view.getTop();
    }

    public static void setViewTopMargin(View view, int top) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Params that are null or are not margin params are logged and left unchanged; the left
        // and right margin setters below do the same.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = top;

            view.setLayoutParams(marginLayoutParams);
        } else {
            Logger.e(view.toString() + " must be has a 'MarginLayoutParams' before use 'setViewTopMargin'");
        }
    }

    public static void setViewLeftMargin(View view, int left) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = left;

            view.setLayoutParams(marginLayoutParams);
        } else {
            Logger.e(view.toString() + " must be has a 'MarginLayoutParams' before use 'setViewLeftMargin'");
        }
    }

    public static void setViewRightMargin(View view, int right) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.rightMargin = right;

            view.setLayoutParams(marginLayoutParams);
        } else {
            Logger.e(view.toString() + " must be has a 'MarginLayoutParams' before use 'setViewRightMargin'");
        }
    }

    /**
     * 显示边框，用于调试
     *
     * @param view
     * @param color
     * @param borderSize
     */
    public static void addViewBorder(View view, int color, int borderSize) {
        ShapeDrawable shape = new ShapeDrawable();
        shape.getPaint().setColor(color);
        shape.getPaint().setStyle(Paint.Style.STROKE);
        shape.getPaint().setAntiAlias(true);
        shape.getPaint().setStrokeWidth(borderSize);

        Drawable[] layers = new Drawable[2];
        // The original background stays underneath as the first layer and the stroke is drawn on
        // top of it; the stroke width is in pixels, and each call wraps the current background in
        // another layer.
        layers[0] = view.getBackground();    // Original
        layers[1] = shape;

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        view.setBackgroundDrawable(layerDrawable);
    }
}

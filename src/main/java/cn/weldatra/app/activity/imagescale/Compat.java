/*
 * Schedules a runnable on a view after one frame's delay at sixty frames per second, which integer
 * division makes 16 milliseconds.
 */
package cn.weldatra.app.activity.imagescale;

import android.view.View;

/**
 * class containing some static utility methods
 */
public class Compat {
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public Compat() {
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}

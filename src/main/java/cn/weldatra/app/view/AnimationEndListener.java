/*
 * Starts an AnimationDrawable and calls onAnimationEnd after a delay equal to the sum of its frame
 * durations. The delay is posted on a Handler created inside start.
 */
package cn.weldatra.app.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * @Description : AnimationDrawable执行完成回调接口
 */
public abstract class AnimationEndListener {
    private Handler finishHandler;
    private AnimationDrawable mAd;

    public AnimationEndListener(AnimationDrawable ad) {
        this.mAd = ad;
    }

    public void start() {
        mAd.start();
        // The Handler binds to the calling thread's Looper, so start must be called on a thread
        // that has one, normally the UI thread.
        finishHandler = new Handler();
        finishHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationEnd();
            }
        }, this.getTotalDuration());
    }

    /**
     * 获取动画总播放周期
     *
     * @return
     */
    public int getTotalDuration() {
        // Example: frames of 100, 100 and 200 ms give a 400 ms delay.
        int durationTime = 0;
        for (int i = 0; i < this.mAd.getNumberOfFrames(); i++) {
            durationTime += this.mAd.getDuration(i);
        }
        return durationTime;
    }

    /**
     * 回调接口
     */
    public abstract void onAnimationEnd();

}

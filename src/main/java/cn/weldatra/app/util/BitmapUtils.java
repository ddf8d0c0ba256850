/*
 * Bitmap helpers. Two of them mask a source onto a new ARGB_8888 bitmap, and one detaches and
 * recycles an ImageView's bitmap. Both shape methods follow the same steps: draw the shape with an
 * anti-aliased paint, switch that paint to SRC_IN, then draw the source so it shows only where the
 * shape was painted. The source bitmap itself is neither altered nor recycled.
 */
package cn.weldatra.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Bitmap shapes and clean-up.
 */
public class BitmapUtils {

    /**
     * A copy of bitmap with its corners rounded by radius pixels.
     */
    public static Bitmap getRadiusBitmap(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // The mode must change after the shape is drawn. With SRC_IN set first, the shape would
        // land on an empty canvas and leave nothing to mask against.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The largest centred circle of bitmap, as a square bitmap.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The crop is centred on the longer side. For example, 300x200 gives size 200, left 50 and
        // top 0, so columns 50 to 250 are kept.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * Takes the bitmap out of the view and frees it. For screens that are going away.
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view is cleared before recycling so it never draws a recycled bitmap.
        imageView.setImageDrawable(null);
        // Only a BitmapDrawable has a bitmap to free. Any other drawable is just detached.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}

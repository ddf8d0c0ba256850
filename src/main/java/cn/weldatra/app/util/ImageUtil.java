/*
 * Downloads a bitmap over HTTP and makes a blurred copy of a bitmap. blurBitmap copies the pixels
 * into an int array and calls boxBlur four times, rows into a second buffer and then columns back,
 * so the result ends in the first array. boxBlur keeps a sliding sum per channel, so each output
 * pixel costs the same work whatever the radius.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetching and blurring images. Both are slow: call them off the main thread.
 */
public class ImageUtil {
    private static final int BLUR_RADIUS = 20;

    /**
     * Downloads and decodes the image at url; null if it can't be decoded.
     */
    public static Bitmap getBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 30 seconds and throw; a URL that isn't HTTP fails
        // at the cast above.
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        try {
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null, not an exception, when the bytes are not an image it
                // can decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A blurred copy of bitmap (a box blur, run twice each way, of radius 20 pixels).
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass writes rows into buffer and then columns back into pixels, so after both
        // passes the result is in pixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, BLUR_RADIUS, true);
            boxBlur(buffer, pixels, width, height, BLUR_RADIUS, false);
        }
        // The output is always ARGB_8888, whatever config the input bitmap had.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from in to out.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // Sums of alpha, red, green and blue for the current window of one row or column.
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Seeds the window for position 0 with the pixels 0..radius that exist; with radius 20
            // on a line of 100 pixels, count starts at 21.
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[index(line, i, width, horizontal)];
                    // Alpha uses an unsigned shift so a high alpha byte doesn't come out negative.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the integer average over the window, truncated; near the ends
                // the window is clipped, so the average covers fewer pixels.
                out[index(line, i, width, horizontal)] = (int) ((a / count) << 24 | (r / count) << 16
                        | (g / count) << 8 | (b / count));
                // Slides the window from i to i+1 by dropping pixel i-radius; with radius 20,
                // count grows from 21 to 41 by i = 20 and stays there until the window nears the
                // end.
                int leaving = i - radius;
                if (leaving >= 0) {
                    int p = in[index(line, leaving, width, horizontal)];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int p = in[index(line, entering, width, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Rows are contiguous in the array, so a column step moves by width.
        return horizontal ? line * width + i : i * width + line;
    }
}

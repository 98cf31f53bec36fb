package com.bralerix.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Copy of the bitmap, the same size, clipped to a rounded rectangle from (0, 0) to
     * (width, height) with the given corner radius; outside it is transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int width, int height, int cornerRadius) {
        // ARGB_8888 gives the alpha channel the transparent corners need. The output keeps the
        // source's size, so a smaller width or height also cuts off the rest.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        // SRC_IN keeps source pixels only where the rectangle was drawn, so the rectangle has to
        // be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}

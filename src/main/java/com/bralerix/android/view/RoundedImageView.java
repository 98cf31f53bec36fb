/*
 * ImageView that draws its bitmap stretched to the measured size with rounded corners, plus an
 * optional outline. The scaled and rounded bitmap is cached and rebuilt only when the source
 * bitmap, size or radius changes. Drawables that are not BitmapDrawables draw nothing, because
 * ImageView's own onDraw is never called.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralerix.android.util.ImageUtils;

public class RoundedImageView extends ImageView {
    /**
     * Key and result of the last scale-and-round pass, reused while the key matches.
     */
    private int mCacheHash;
    private Bitmap mCachedBitmap;
    /**
     * Zero means the radius is derived from the view size in onDraw.
     */
    private int mCornerRadius;
    /**
     * Opaque black in ARGB.
     */
    private int mStrokeColor = 0xFF000000;
    private boolean mStrokeEnabled;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only BitmapDrawable works here; other drawable types are skipped.
        BitmapDrawable drawable = getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) getDrawable() : null;

        if (drawable == null)
            return;

        if (getWidth() == 0 || getHeight() == 0)
            return; // nothing to draw (empty bounds)

        Bitmap bitmap = drawable.getBitmap();

        // Measured size sets both the scaled bitmap and the outline bounds.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int cornerRadius = mCornerRadius;
        // A 200x150 view gets a radius of 150 / 5 = 30.
        if (cornerRadius == 0)
            cornerRadius = Math.min(width, height) / 5;
        // The key combines the inputs by position, so swapped width and height give different keys;
        // a rare hash collision can still reuse the stale cached bitmap.
        int cacheHash = ((bitmap.hashCode() * 31 + width) * 31 + height) * 31 + cornerRadius;
        if (mCachedBitmap == null || cacheHash != mCacheHash) {
            // Scales to exactly the view size, ignoring scaleType and the aspect ratio.
            if (width != bitmap.getWidth() || height != bitmap.getHeight())
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (cornerRadius > 0)
                mCachedBitmap = ImageUtils.getRoundedCornerBitmap(bitmap, width - 1, height - 1, cornerRadius);
            else
                mCachedBitmap = bitmap;
            mCacheHash = cacheHash;
        }

        // Drawn at the origin, ignoring padding and the image matrix.
        canvas.drawBitmap(mCachedBitmap, 0, 0, null);

        if (mStrokeEnabled) {
            Paint strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(mStrokeColor);
            // The outline uses the same radius as the clip, including a derived one.
            canvas.drawRoundRect(new RectF(0, 0, width - 1, height - 1), cornerRadius, cornerRadius, strokePaint);
        }
    }
}

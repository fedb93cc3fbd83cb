/*
 * Renders three passes on each draw: a full outline circle, a ring-coloured arc on top of it, then
 * a filled centre disc, all sized from the drawable's bounds. Each setter stores one value and
 * calls invalidateSelf so the host redraws. The colours and ring width are fixed at construction
 * through Builder. One Paint is reused, with its style and colour switched between passes.
 */
package org.telegram.ui.Pythonsoft.pythongram.cleaner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring with a progress arc and a centre circle. progress is in degrees; while indeterminate a
 * quarter arc turns with it instead. circleScale sizes the centre circle from 0 to 1.
 */
public class CircularProgressDrawable extends Drawable {
    /**
     * This Paint is shared by all three passes, so a colour filter set on it applies to each pass.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset on every draw from the current bounds, so a change of bounds needs no extra call.
     */
    private final RectF arcBounds = new RectF();
    private final int ringWidth;
    private final int outlineColor;
    private final int ringColor;
    private final int centerColor;
    /**
     * In degrees, with no clamping on set. In determinate mode the sweep is capped at 360 in draw;
     * in indeterminate mode the value acts as a rotation.
     */
    private float progress;
    /**
     * Starts at 0, which gives a centre disc of radius 0, so no disc shows until this is set.
     */
    private float circleScale;
    private boolean indeterminate;

    private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
        this.ringWidth = ringWidth;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // ringWidth is subtracted before halving so the stroke, which is centred on the path,
        // stays inside the bounds. A 100 by 80 box with ringWidth 8 gives radius (80 - 8) / 2 =
        // 36, so the stroke spans 32 to 40 from the centre.
        float radius = (Math.min(bounds.width(), bounds.height()) - ringWidth) / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(outlineColor);
        // The outline is a full circle under the arc, so the unfilled part of the ring shows
        // outlineColor.
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(ringColor);
        if (indeterminate) {
            // Canvas angle 0 points to 3 o'clock, so progress - 90 starts at 12 o'clock when
            // progress is 0, and a fixed 90-degree sweep turns as progress grows. Progress 180
            // draws from 90 to 180, that is from 6 to 9 o'clock.
            canvas.drawArc(arcBounds, progress - 90, 90, false, paint);
        } else {
            // The sweep starts at 12 o'clock and runs clockwise. Progress 90 fills a quarter, up
            // to 3 o'clock, and any value above 360 draws the whole ring.
            canvas.drawArc(arcBounds, -90, Math.min(progress, 360), false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        // The inner edge of the ring stroke lies at radius - ringWidth/2, so a scale of 1 fills
        // exactly to it. With radius 36 and ringWidth 8, a scale of 0.5 gives a disc of radius 16.
        canvas.drawCircle(cx, cy, (radius - ringWidth / 2f) * circleScale, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidateSelf();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the round shape leaves the corners of the bounds
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Unset fields stay 0. A missing colour therefore gives fully transparent paint, and a missing
     * ring width gives a hairline stroke.
     */
    public static class Builder {
        private int ringWidth;
        private int outlineColor;
        private int ringColor;
        private int centerColor;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        /**
         * Each call builds a new drawable from the builder's current fields, so one builder can
         * make several drawables.
         */
        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
        }
    }
}

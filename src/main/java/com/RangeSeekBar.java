/*
 * Draws a two-thumb track and turns touches into thumb positions, kept as fractions of the track
 * in places, which drawing and touch handling both use. Each position is reported to one listener
 * as its fraction times the scale maximum. Setting the maximum or the listener reports both thumbs
 * at once. A press picks the nearer thumb, and each move clamps that thumb in whole scale units,
 * redraws and reports it. The radius both sizes the thumbs and insets the track at each end, so a
 * thumb at an end stays inside the view.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with two thumbs that mark two places between 0 and the scale maximum. The track runs
 * left to right, or top to bottom with android:orientation="vertical". Thumb 0 is the first (left
 * or top) and thumb 1 the second; a dragged thumb stops a whole unit of the scale short of the
 * other one and of either end, so the values, truncated, keep 0 < first < second < max.
 * The thumbs start at a third and two thirds of the track.
 */
public class RangeSeekBar extends View {
    /**
     * Gets the thumb index, 0 or 1, and that thumb's fraction times the current maximum, so every
     * value is 0 while the maximum is still 0.
     */
    public interface OnRangeChangeListener {
        void onRangeChanged(int thumbIndex, float value);
    }

    /**
     * Indexed by thumb number, so thumb 0 is drawn red and thumb 1 blue.
     */
    private static final int[] THUMB_COLORS = {Color.RED, Color.BLUE};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean vertical;
    /**
     * 12 density-independent pixels in screen pixels, used as the thumb radius, as the inset at
     * each end of the track and, divided by 3, as the line width.
     */
    private final float radius;
    /** The thumb places as fractions of the track. */
    private final float[] places = {1.0F / 3, 2.0F / 3};
    private float max;
    /**
     * -1 while no thumb is held, and MOVE events are then ignored.
     */
    private int draggedThumb = -1;
    private OnRangeChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:orientation reads as 1 for "vertical".
        this.vertical = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 0) == 1;
        this.radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /** Sets the value the end of the track stands for, and reports both thumbs at the new scale. */
    public void setScaleRangeMax(float max) {
        this.max = max;
        reportPlaces();
    }

    /** The listener hears both thumbs' values at once, and then every drag. */
    public void setListener(OnRangeChangeListener listener) {
        this.listener = listener;
        reportPlaces();
    }

    private void reportPlaces() {
        if (this.listener != null) {
            this.listener.onRangeChanged(0, this.places[0] * this.max);
            this.listener.onRangeChanged(1, this.places[1] * this.max);
        }
    }

    /**
     * Example: a horizontal view 300 pixels wide with a 12-pixel radius gives a 276-pixel track
     * running from 12 to 288.
     */
    private float trackLength() {
        return (this.vertical ? getHeight() : getWidth()) - 2 * this.radius;
    }

    protected void onDraw(Canvas canvas) {
        float across = (this.vertical ? getWidth() : getHeight()) / 2.0F;
        float end = this.radius + trackLength();
        this.paint.setColor(Color.GRAY);
        this.paint.setStrokeWidth(this.radius / 3);
        if (this.vertical) {
            canvas.drawLine(across, this.radius, across, end, this.paint);
        } else {
            canvas.drawLine(this.radius, across, end, across, this.paint);
        }
        for (int i = 0; i < 2; i++) {
            // With that 276-pixel track, the thumb at a third sits at 12 + 92 = 104 pixels.
            float along = this.radius + this.places[i] * trackLength();
            this.paint.setColor(THUMB_COLORS[i]);
            canvas.drawCircle(this.vertical ? across : along, this.vertical ? along : across, this.radius, this.paint);
        }
    }

    /** A touch takes the nearer thumb, which then follows the finger until it lifts. */
    public boolean onTouchEvent(MotionEvent event) {
        // Touches inside the end insets give fractions below 0 or above 1, and the unit clamp
        // below pulls them back.
        float place = ((this.vertical ? event.getY() : event.getX()) - this.radius) / trackLength();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press exactly halfway between the thumbs goes to thumb 0.
                this.draggedThumb = Math.abs(place - this.places[0]) <= Math.abs(place - this.places[1]) ? 0 : 1;
                // falls through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (this.draggedThumb >= 0) {
                    // in whole units: thumb 0 keeps between the start and thumb 1, thumb 1 between
                    // thumb 0 and the end, a unit away from each
                    int low = this.draggedThumb == 0 ? 1 : (int) (this.places[0] * this.max) + 1;
                    int high = this.draggedThumb == 0 ? (int) (this.places[1] * this.max) - 1 : (int) this.max - 1;
                    // Example with max 300 and thumb 0 at 100.5: dragging thumb 1 gives low 101
                    // and high 299, so a finger at 0.9 lands on unit 270 and is stored as 270.5 /
                    // 300.
                    int unit = Math.max(low, Math.min(high, (int) (place * this.max)));
                    // the middle of the unit, so that its value truncates to the unit
                    this.places[this.draggedThumb] = (unit + 0.5F) / this.max;
                    invalidate();
                    if (this.listener != null) {
                        this.listener.onRangeChanged(this.draggedThumb, this.places[this.draggedThumb] * this.max);
                    }
                }
                // Returning true on ACTION_DOWN makes Android send the following MOVE and UP
                // events of the gesture to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so stray MOVE events before the next press change nothing.
                this.draggedThumb = -1;
                return true;
            default:
                return true;
        }
    }
}

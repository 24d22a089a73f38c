/*
 * Draws a Button background as two stacked rounded rectangles, a face layer over a lower strip
 * shadowHeight pixels tall, and swaps between two such drawables on touch so the face and label
 * appear to sink. Colours, shadow height and corner radius start from resources and are then
 * overridden by any FButton XML attributes. refreshAppearance rebuilds both drawables from that
 * shared state, and it runs after inflation, on every setter and on setEnabled. onTouch only swaps
 * the prebuilt drawables and padding, so they must already exist before the first touch.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;

public class FlatButton extends Button implements View.OnTouchListener
{
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private boolean shadowEnabled = true;
    private int buttonColor;
    private int shadowColor;
    private int shadowHeight;
    private int cornerRadius;
    /**
     * Padding as read from XML, kept apart so shadowHeight can be added on top each time the
     * background changes.
     */
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;


    /**
     * No attributes are read here, and refreshAppearance is not called, so a button built in code
     * has no custom background until a setter or setEnabled runs.
     */
    public FlatButton(Context context)
    {
        super(context);
        initDefaults();
        this.setOnTouchListener(this);
    }

    public FlatButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDefaults();
        loadAttributes(context, attrs);
        this.setOnTouchListener(this);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initDefaults();
        loadAttributes(context, attrs);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        refreshAppearance();
    }

    /**
     * Returns false so the touch is not consumed and the Button's own press and click handling
     * still runs after the background swap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Bottom padding drops the shadowHeight offset, so the label moves down by
                // shadowHeight while held.
                this.setBackgroundCompat(normalDrawable);
                this.setPadding(paddingLeft,
                                paddingTop + shadowHeight,
                                paddingRight,
                                paddingBottom);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            {
                // Restores the resting drawable and padding that refreshAppearance sets.
                this.setBackgroundCompat(pressedDrawable);
                this.setPadding(paddingLeft,
                                paddingTop + shadowHeight,
                                paddingRight,
                                paddingBottom + shadowHeight);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // getLocalVisibleRect uses view-local coordinates, which match event.getX() and
                // getY().
                Rect rect = new Rect();
                v.getLocalVisibleRect(rect);
                // The finger counts as still inside if the point moved up or down by three shadow
                // heights is in the rect; e.g. with shadowHeight 4 and height 100, y=108 tests 96
                // (inside, keep pressed), while y=120 tests 108 and 132 (both outside, revert).
                if (rect.contains((int) event.getX(), (int) event.getY() + shadowHeight * 3) ||
                    rect.contains((int) event.getX(), (int) event.getY() - shadowHeight * 3))
                    break;

                this.setBackgroundCompat(pressedDrawable);
                this.setPadding(paddingLeft,
                                paddingTop + shadowHeight,
                                paddingRight,
                                paddingBottom + shadowHeight);
                break;
            }
        }

        return false;
    }

    private void initDefaults()
    {
        shadowEnabled = true;
        Resources res = getResources();
        // Falls back to the field defaults (all zero) if no Resources are available.
        if (res != null)
        {
            this.buttonColor = res.getColor(R.color.fbutton_default_color);
            this.shadowColor = res.getColor(R.color.fbutton_default_shadow_color);
            this.shadowHeight = res.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
            this.cornerRadius = res.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
        }
    }
    /**
     * When true, refreshAppearance keeps shadowColor as given instead of deriving it from
     * buttonColor.
     */
    boolean shadowColorSet = false;

    private void loadAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FButton);
        if (a != null)
        {
            // Iterates only the attributes actually present, so any attribute missing from XML
            // keeps its initDefaults value.
            for (int i = 0; i < a.getIndexCount(); i++)
            {
                // attr is the position within the FButton styleable
                int attr = a.getIndex(i);
                if (attr == R.styleable.FButton_shadowEnabled)
                {
                    shadowEnabled = a.getBoolean(attr, true);
                }
                else if (attr == R.styleable.FButton_buttonColor)
                {
                    buttonColor = a.getColor(attr, R.color.fbutton_default_color);
                }
                else if (attr == R.styleable.FButton_shadowColor)
                {
                    shadowColor = a.getColor(attr, R.color.fbutton_default_shadow_color);
                    shadowColorSet = true;
                }
                else if (attr == R.styleable.FButton_shadowHeight)
                {
                    shadowHeight = a.getDimensionPixelSize(attr, R.dimen.fbutton_default_shadow_height);
                }
                else if (attr == R.styleable.FButton_cornerRadius)
                {
                    cornerRadius = a.getDimensionPixelSize(attr, R.dimen.fbutton_default_conner_radius);
                }
            }

            a.recycle();

            // Index 0 and 1 of each returned array follow the order of the requested attribute
            // array; absent values become 0.
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingLeft, android.R.attr.paddingRight});
            if (a != null)
            {
                paddingLeft = a.getDimensionPixelSize(0, 0);
                paddingRight = a.getDimensionPixelSize(1, 0);
                a.recycle();

                a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingTop, android.R.attr.paddingBottom});
                if (a != null)
                {
                    paddingTop = a.getDimensionPixelSize(0, 0);
                    paddingBottom = a.getDimensionPixelSize(1, 0);
                    a.recycle();
                }
            }
        }
    }

    private void refreshAppearance()
    {
        // The derived shadow keeps buttonColor's alpha and scales HSV value by 0.8, e.g. value 1.0
        // becomes 0.8, giving a darker tone of the same hue.
        int alpha = Color.alpha(buttonColor);
        float[] hsv = new float[3];
        Color.colorToHSV(buttonColor, hsv);
        hsv[2] *= 0.8f;
        if (!shadowColorSet)
        {
            shadowColor = Color.HSVToColor(alpha, hsv);
        }

        if (isEnabled())
        {
            if (shadowEnabled)
            {
                normalDrawable = createLayerDrawable(cornerRadius, Color.TRANSPARENT, buttonColor);
                pressedDrawable = createLayerDrawable(cornerRadius, buttonColor, shadowColor);
            }
            else
            {
                // This overwrites the stored height, so later re-enabling shadows keeps 0 until
                // setShadowHeight is called.
                shadowHeight = 0;
                normalDrawable = createLayerDrawable(cornerRadius, shadowColor, Color.TRANSPARENT);
                pressedDrawable = createLayerDrawable(cornerRadius, buttonColor, Color.TRANSPARENT);
            }

        }
        else
        {
            // hsv is reloaded because its value channel was already scaled above; saturation times
            // 0.25 gives a washed-out colour that replaces shadowColor even when one was set
            // explicitly.
            Color.colorToHSV(buttonColor, hsv);
            hsv[1] *= 0.25f;
            shadowColor = Color.HSVToColor(alpha, hsv);
            normalDrawable = createLayerDrawable(cornerRadius, shadowColor, Color.TRANSPARENT);
            pressedDrawable = createLayerDrawable(cornerRadius, shadowColor, Color.TRANSPARENT);
        }

        // pressedDrawable is the resting look, with both top and bottom padding grown by
        // shadowHeight.
        this.setBackgroundCompat(pressedDrawable);
        this.setPadding(paddingLeft,
                               paddingTop + shadowHeight,
                               paddingRight,
                               paddingBottom + shadowHeight);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(Drawable d)
    {
        // Skips nulls so a touch before any refresh leaves the current background unchanged.
        if (d == null) return;

        if (Build.VERSION.SDK_INT >= 16)
        {
            setBackground(d);
        }
        else
        {
            setBackgroundDrawable(d);
        }
    }

    private LayerDrawable createLayerDrawable(int cornerRadius, int topColor, int botColor)
    {
        // Eight values are x and y radii for the four corners, all the same.
        float[] outterRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape outterRoundRectShape = new RoundRectShape(outterRadii, null, null);
        ShapeDrawable topShapeDrawable = new ShapeDrawable(outterRoundRectShape);
        topShapeDrawable.getPaint().setColor(topColor);
        RoundRectShape backgroundShape = new RoundRectShape(outterRadii, null, null);
        ShapeDrawable bottomShapeDrawable = new ShapeDrawable(backgroundShape);
        bottomShapeDrawable.getPaint().setColor(botColor);

        // Layer 0 is drawn first, so the top layer paints over the bottom one.
        Drawable[] drawables = new Drawable[]{bottomShapeDrawable, topShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        // The bottom layer fills the full height only when there is a visible top face with
        // shadows on; otherwise it starts shadowHeight down.
        if(shadowEnabled && topColor != Color.TRANSPARENT)
        {
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        }
        else
        {
            layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
        }
        // The top face stops shadowHeight above the bottom, exposing a strip of the bottom layer;
        // e.g. with height 100 and shadowHeight 6 the face covers 0 to 94.
        layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);

        return layerDrawable;
    }

    public void setShadowEnabled(boolean enabled)
    {
        this.shadowEnabled = enabled;
        // Turning shadows off makes the height 0; turning them on keeps the height.
        if (!enabled)
        {
            setShadowHeight(0);
        }
        refreshAppearance();
    }

    public void setButtonColor(int buttonColor)
    {
        this.buttonColor = buttonColor;
        refreshAppearance();
    }

    public void setShadowColor(int shadowColor)
    {
        this.shadowColor = shadowColor;
        this.shadowColorSet = true;
        refreshAppearance();
    }

    public void setShadowHeight(int shadowHeight)
    {
        this.shadowHeight = shadowHeight;
        refreshAppearance();
    }

    public void setCornerRadius(int cornerRadius)
    {
        this.cornerRadius = cornerRadius;
        refreshAppearance();
    }

    /**
     * Rebuilds the drawables because disabled buttons use a desaturated colour for both states.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        refreshAppearance();
    }

    public int getButtonColor()
    {
        return buttonColor;
    }

    /**
     * Overrides TextView's text-shadow getter and returns the background shadow colour instead.
     */
    @Override
    public int getShadowColor()
    {
        return shadowColor;
    }

    public int getShadowHeight()
    {
        return shadowHeight;
    }

    public int getCornerRadius()
    {
        return cornerRadius;
    }
}

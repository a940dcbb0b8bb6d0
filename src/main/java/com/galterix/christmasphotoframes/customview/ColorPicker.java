/*
 * A view that paints a two-layer colour field and maps between touch position and colour in both
 * directions. onSizeChanged rebuilds, for the new size, the horizontal hue shader and the vertical
 * overlay that goes from white through transparent to black. onDraw places the ring from the
 * current colour's HSV values. onTouchEvent turns the touch point into HSV and stores the result
 * through setColor, which asks for a redraw.
 */
package com.galterix.christmasphotoframes.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field: the hue runs from left to right, the shade from white at the top through the full
 * hue in the middle to black at the bottom. A touch picks the colour under it, and a ring shows
 * the current choice.
 */
public class ColorPicker extends View {
    private final Paint huePaint = new Paint(), shadePaint = new Paint(), markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White puts the ring at the top-left corner: hue 0 gives x 0 and saturation 0 gives y 0.
     */
    private int color = Color.WHITE;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStrokeWidth(3);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        huePaint.setShader(new LinearGradient(0, 0, w, 0, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT,
                Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float x = hsv[0] / 360f * getWidth();
        // The inverse of the touch mapping. Below full saturation the colour lies in the upper
        // half, at saturation/2 of the height; at full saturation it lies in the lower half, at 1
        // − value/2. For example, saturation 0.5 gives y = 0.25 of the height, and full saturation
        // with value 0.5 gives y = 0.75.
        float y = (hsv[1] < 1f ? hsv[1] / 2f : 1f - hsv[2] / 2f) * getHeight();
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(color);
        canvas.drawCircle(x, y, 16, markPaint);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.GRAY);
        canvas.drawCircle(x, y, 16, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the fractions below would divide by zero, so the touch is not consumed.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamped to 0–1, so a drag past an edge picks the colour at that edge.
        float fx = Math.max(0f, Math.min(event.getX() / getWidth(), 1f));
        float fy = Math.max(0f, Math.min(event.getY() / getHeight(), 1f));
        // Capped below 360, because a hue of 360 comes back from colorToHSV as 0 and would send
        // the ring from the right edge to the left edge.
        float hue = Math.min(fx * 360f, 359.9f);
        // In the top half, saturation rises from 0 to 1 at full value; in the bottom half, value
        // falls from 1 to 0 at full saturation. At fy = 0.5 both give the pure hue.
        setColor(fy < 0.5f ? Color.HSVToColor(new float[]{hue, fy * 2f, 1f})
                : Color.HSVToColor(new float[]{hue, 1f, (1f - fy) * 2f}));
        return true;
    }
}

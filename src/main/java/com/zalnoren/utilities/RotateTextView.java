package com.zalnoren.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is rotated about its centre by textRotation degrees.
 */
public class RotateTextView extends TextView {

    private float textRotation;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Use the TextView canvas
        canvas.save();
        // Rotate the canvas, either way
        if(textRotation != 0) {
            canvas.rotate(textRotation,
                    getWidth() / 2,
                    getHeight() / 2);
        }
        // Draw the text (canvas has been rotated)
        super.onDraw(canvas);
        // Restore the canvas (very important!)
        canvas.restore();
    }

    /**
     * Does not invalidate, so the new angle only shows at the next redraw.
     */
    public void setTextRotation(float rotation) {
        this.textRotation = rotation;
    }
}

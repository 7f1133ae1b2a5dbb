/*
 * Shifts its children's drawing by an amount taken from its position in its parent. The parent's
 * height must be set first; until then parentHeight is 0 and nothing moves.
 */
package lianjie.mima.cunnong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A wheel item. Its content is drawn moved left by a Matrix translation that grows with its
 * distance from the list's vertical centre, up to half its width at the list's edge, so that the
 * items lie on an arc.
 */
public class MatrixTranslateLayout extends FrameLayout {
    private final Matrix matrix = new Matrix();
    private int parentHeight;

    public MatrixTranslateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float half = parentHeight / 2f;
        // distance is 0 at the centre and 1 at an edge or beyond it. With parentHeight 1000 and a
        // 100-high item at top 600: (650 - 500) / 500 = 0.3.
        float distance = half > 0 ? Math.min(Math.abs(getTop() + getHeight() / 2f - half) / half, 1) : 0;
        // Squaring bends the items into an arc: at width 200 and distance 0.3, the shift is 100 *
        // 0.09 = 9 pixels.
        matrix.setTranslate(-getWidth() / 2f * distance * distance, 0);
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

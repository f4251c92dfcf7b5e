/*
 * Gathers each stroke in a Path while the finger moves and draws it live in onDraw over an
 * off-screen bitmap. When the finger lifts, the stroke is painted into that bitmap and the Path is
 * reset. The bitmap only exists once onSizeChanged has run, so a stroke finished before the view
 * has a size shows while it is drawn but is not kept.
 */
package prileto.com.traffic_citation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: draws the finger's strokes with the given paint on a transparent background, so
 * the snapshot of its container shows the container's background under the strokes.
 */
public class DrawingView extends View {

    /**
     * Measured in pixels: a move of less than 4 px on both axes from the last kept point is
     * ignored, which thins out the points.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private final Paint paint;
    private final Path path = new Path();
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private float lastX;
    private float lastY;

    public DrawingView(Context context, Paint paint) {
        super(context);
        this.paint = paint;
    }

    /**
     * A new, empty drawing surface of the view's size; what was drawn before is lost.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        viewCanvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE) {
                    // Curves to the midpoint, using the last point as the control. From (10, 10),
                    // a move to (16, 10) adds a curve ending at (13, 10), while a move to (12, 13)
                    // is under the tolerance and skipped.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The line ends at the last accepted point, not at the lift point.
                path.lineTo(lastX, lastY);
                if (canvas != null) {
                    canvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are reported as not handled and leave the
                // current path as it is.
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Erases every stroke.
     */
    public void clearDrawing() {
        path.reset();
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }
}

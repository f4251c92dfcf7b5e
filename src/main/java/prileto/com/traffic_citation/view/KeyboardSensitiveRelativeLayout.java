/*
 * Tracks the tallest height seen at the current width and compares each new height with it on
 * every size change. The listener is told only when the shown state flips.
 */
package prileto.com.traffic_citation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells a listener when the soft keyboard shows or hides. It relies on the
 * window resizing for the keyboard (windowSoftInputMode adjustResize): the keyboard counts as
 * shown while the layout is more than {@link #KEYBOARD_MIN_HEIGHT_DP} dp shorter than the tallest
 * height it had at its current width.
 */
public class KeyboardSensitiveRelativeLayout extends RelativeLayout {

    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    private OnKeyboardShowHideListener keyboardListener;
    private int tallestHeight;
    private boolean keyboardShown;

    public interface OnKeyboardShowHideListener {
        void onKeyboardShowHide(boolean shown);
    }

    public KeyboardSensitiveRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardSensitiveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardSensitiveRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(OnKeyboardShowHideListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /**
     * A width change (e.g. rotation) starts the tallest height over.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout oldw is 0, so the starting height is always recorded.
        if (w != oldw || h > tallestHeight) {
            tallestHeight = h;
        }
        float density = getResources().getDisplayMetrics().density;
        // The threshold in pixels is 100 dp times the density. At density 3 that is 300 px, so a
        // drop from 1800 px to 1000 px counts as shown and a return to 1800 px as hidden.
        boolean shown = tallestHeight - h > KEYBOARD_MIN_HEIGHT_DP * density;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            // With no listener the state is still tracked, so a listener set later only hears the
            // next flip.
            if (keyboardListener != null) {
                keyboardListener.onKeyboardShowHide(shown);
            }
        }
    }
}

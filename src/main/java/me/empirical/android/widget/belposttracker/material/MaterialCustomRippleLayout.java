/*
 * Ripple container whose two-argument constructor, the one used when it is inflated from XML,
 * applies a fixed grey ripple with hover and overlay; the other constructors keep the library's
 * defaults. Its onInterceptTouchEvent returns the public interceptTouches flag, so the flag
 * decides whether this layout takes every touch from its children.
 */
package me.empirical.android.widget.belposttracker.material;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.balysv.materialripple.MaterialRippleLayout;

public class MaterialCustomRippleLayout extends MaterialRippleLayout {

    /**
     * While true, every touch is intercepted here and child views receive none; set it to false to
     * let the children handle touches themselves.
     */
    public boolean interceptTouches = true;

    public MaterialCustomRippleLayout(Context context) {
        super(context, null, 0);
    }

    public MaterialCustomRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        super.setRippleColor(Color.parseColor("#585858"));
        // Alpha is on a 0 to 255 scale, so 51 is about 20% opacity.
        super.setRippleAlpha(51);
        super.setRippleDuration(200);
        super.setRippleFadeDuration(1);
        super.setRippleHover(true);
        super.setRippleOverlay(true);
    }

    public MaterialCustomRippleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptTouches;
    }
}

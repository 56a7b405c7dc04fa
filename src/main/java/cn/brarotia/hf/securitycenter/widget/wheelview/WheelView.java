/*
 * Security-centre name for the app's wheel view. Both constructors pass straight up; the second
 * one serves inflation from XML layouts.
 */
package cn.brarotia.hf.securitycenter.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/** The security centre's wheel: the app's WheelView (android-wheel). */
public class WheelView extends com.evterel.component.widget.wheelview.WheelView {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for anim.view.helper.ViewProperties, a relocated NineOldAndroids-style "ViewHelper":
// reads a view's animated properties.
package anim.view.helper;

import android.view.View;
import android.view.ViewGroup;

public final class ViewProperties {
    private ViewProperties() {
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    /** How far the view is shifted from its laid-out place: left margin plus translation. */
    public static float getOffset(View view) {
        float margin = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            margin = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        }
        return margin + view.getTranslationX();
    }
}

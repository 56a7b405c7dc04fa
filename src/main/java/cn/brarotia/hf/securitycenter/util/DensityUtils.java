/*
 * Multiplies by the display density without rounding: 16 dp at density 3.0 gives 48.0 pixels, and
 * at 1.5 gives 24.0.
 */
package cn.brarotia.hf.securitycenter.util;

import android.content.Context;

/** dp to pixels with the context's display density. */
public class DensityUtils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

/*
 * Gives the security centre its own bottom-sheet type; it adds nothing to the app's dialog and
 * just passes the context up.
 */
package cn.brarotia.hf.securitycenter.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

/** The security centre's bottom sheet: the app's CusBottomSheetDialog. */
public class CusBottomSheetDialog extends com.evterel.component.widget.CusBottomSheetDialog {
    public CusBottomSheetDialog(@NonNull Context context) {
        super(context);
    }
}

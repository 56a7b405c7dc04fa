/*
 * Lets security-centre code show a message without referring to the app's ToastUtil directly.
 */
package cn.brarotia.hf.securitycenter.util;

import android.content.Context;

import com.evterel.component.utils.ToastUtil;

/** Short toast; the app's ToastUtil shows it. */
public class ToastUtils {
    public static void show(Context context, String message) {
        ToastUtil.showMessage(context, message);
    }
}

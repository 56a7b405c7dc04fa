/*
 * Abstract, so each subclass still supplies whatever the app's text adapter leaves abstract; the
 * constructor only passes the context up.
 */
package cn.brarotia.hf.securitycenter.widget.wheelview.adapter;

import android.content.Context;

import com.evterel.component.widget.wheelview.adapter.AbstractWheelTextAdapter;

/** Text wheel adapter of the security centre: the app's AbstractWheelTextAdapter. */
public abstract class AbstractWheelAdapter extends AbstractWheelTextAdapter {
    protected AbstractWheelAdapter(Context context) {
        super(context);
    }
}

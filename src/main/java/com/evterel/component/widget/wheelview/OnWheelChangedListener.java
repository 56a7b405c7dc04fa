package com.evterel.component.widget.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever the current wheel position changes.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when the current item changes
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of the current item
     * @param newValue the new value of the current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * A bare Handler subclass with no behavior of its own.
 */
package com.evterel.component.network;

import android.os.Handler;

public class ProgressHandler extends Handler {
}

/*
 * Handler subclass that adds no behaviour of its own.
 */
package cn.brarotia.hf.securitycenter.network;

import android.os.Handler;

public class SubscriberHandler extends Handler {

}

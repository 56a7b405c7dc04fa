/*
 * Single callback for the end of a request's progress state.
 */
package cn.brarotia.hf.securitycenter.network;

/** Told when the progress dialog closes (or the request ends without one). */
public interface ProgressDismissListener {
    void onProgressDismiss();
}

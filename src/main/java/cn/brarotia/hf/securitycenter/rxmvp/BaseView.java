package cn.brarotia.hf.securitycenter.rxmvp;

/** Marker for the view (activity) of a security-centre screen. */
public interface BaseView {
}

package cn.brarotia.hf.securitycenter.rxmvp;

/** Marker for the model of a security-centre screen. */
public interface BaseModel {
}

// Stand-in for the AMap navigation SDK class com.amap.api.navi.model.AMapNaviPath. The app only names
// the type (an unused contract method), so it has no members.
package com.amap.api.navi.model;

public class AMapNaviPath {
}

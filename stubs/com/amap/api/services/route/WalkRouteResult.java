// Stand-in for the AMap search SDK class com.amap.api.services.route.WalkRouteResult. The app only receives it
// in RouteSearch.OnRouteSearchListener callbacks it leaves empty, and the stand-in never computes
// this kind of route, so it has no members.
package com.amap.api.services.route;

public class WalkRouteResult {
}

// Stand-in for the AMap SDK interface com.amap.api.fence.GeoFenceListener: told when fences added to
// a GeoFenceClient are created.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}

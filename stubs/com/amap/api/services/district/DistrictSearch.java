// Stand-in for the AMap search SDK class com.amap.api.services.district.DistrictSearch: looks the
// keywords up in the local region list (StandInPlaces.REGIONS: a region whose name starts with the
// keywords, or whose adcode, or a city whose city code, equals them) and answers each match with its
// sub-regions down to the query's subdistrict depth. An empty query is an invalid-parameter error.
// The answer is posted to the main Looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs at once on the calling thread and only the listener call is posted to the
     * main Looper, unlike AMap, whose async search queries its service off the calling thread.
     */
    public void searchDistrictAsyn() {
        final DistrictResult result = search(query);
        handler.post(() -> {
            if (listener != null) {
                listener.onDistrictSearched(result);
            }
        });
    }

    private static DistrictResult search(DistrictSearchQuery query) {
        ArrayList<DistrictItem> items = new ArrayList<>();
        if (query == null || query.getKeywords() == null || query.getKeywords().trim().isEmpty()) {
            return new DistrictResult(query, items, new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
        }
        String k = query.getKeywords().trim();
        for (StandInPlaces.Region region : StandInPlaces.REGIONS) {
            if (region.name.startsWith(k) || region.adcode.equals(k)
                    || ("city".equals(region.level) && region.citycode.equals(k))) {
                items.add(item(region, query.getSubDistrict()));
            }
        }
        return new DistrictResult(query, items, new AMapException());
    }

    private static DistrictItem item(StandInPlaces.Region region, int depth) {
        DistrictItem item = new DistrictItem(region.name, region.citycode, region.adcode,
                new LatLonPoint(region.lat, region.lng), region.level);
        if (depth > 0) {
            for (StandInPlaces.Region child : StandInPlaces.REGIONS) {
                if (child.parentAdcode.equals(region.adcode)) {
                    item.getSubDistrict().add(item(child, depth - 1));
                }
            }
        }
        return item;
    }
}

// Stand-in for the AMap search SDK class com.amap.api.services.poisearch.PoiSearch: keyword search
// over the local data set (StandInPlaces). A place matches when its name, address, district or type
// contains the keyword (or the type contains the category); the city limits the search when
// setCityLimit(true). Distances are measured from the bound's centre, else the query location,
// else the configured device position (system properties amap.lat/amap.lng); with a bound,
// places beyond its radius are left out and the list is sorted by distance. Results are posted to
// the main Looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;
        private boolean distanceSort = true;
        private LatLonPoint location;

        public Query(String keyword, String category) {
            this(keyword, category, null);
        }

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize <= 0 ? 20 : Math.min(pageSize, 50);
        }

        /** Page number, starting at 1 (0 is read as 1). */
        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(1, pageNum);
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    /**
     * Nothing in this stub assigns bound, so it stays null and searches are never bounded, unlike
     * AMap, where setBound sets it.
     */
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs at once on the calling thread and only the listener call is posted, unlike
     * AMap, which searches off the calling thread.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final PoiResult result = search(q, b);
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, result == null
                        ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static PoiResult search(Query q, SearchBound b) {
        if (q == null || (isBlank(q.keyword) && isBlank(q.category) && b == null)) {
            return null;
        }
        LatLonPoint centre = b != null ? b.center : q.location;
        if (centre == null) {
            centre = new LatLonPoint(Double.parseDouble(System.getProperty("amap.lat", "30.657")),
                    Double.parseDouble(System.getProperty("amap.lng", "104.066")));
        }
        final List<PoiItem> hits = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            if (q.cityLimit && !StandInPlaces.inCity(place, q.city)) {
                continue;
            }
            if (!matches(place, q)) {
                continue;
            }
            int distance = (int) Math.round(StandInPlaces.distance(centre.getLatitude(), centre.getLongitude(),
                    place.lat, place.lng));
            if (b != null && distance > b.radius) {
                continue;
            }
            hits.add(place.toPoiItem(distance));
        }
        boolean sort = b != null ? b.distanceSort : q.distanceSort;
        if (sort) {
            Collections.sort(hits, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem c) {
                    return Integer.compare(a.getDistance(), c.getDistance());
                }
            });
        }
        int pageCount = (hits.size() + q.pageSize - 1) / q.pageSize;
        int from = Math.min(hits.size(), (q.pageNum - 1) * q.pageSize);
        int to = Math.min(hits.size(), from + q.pageSize);
        return new PoiResult(q, new ArrayList<>(hits.subList(from, to)), pageCount);
    }

    private static boolean matches(StandInPlaces.Place place, Query q) {
        if (!isBlank(q.category)) {
            boolean typeHit = false;
            for (String part : q.category.split("\\|")) {
                if (!part.isEmpty() && place.type.contains(part)) {
                    typeHit = true;
                }
            }
            if (!typeHit) {
                return false;
            }
        }
        if (isBlank(q.keyword)) {
            return true;
        }
        String k = q.keyword.trim();
        return place.name.contains(k) || place.address.contains(k) || place.district.name.contains(k)
                || place.city().name.contains(k) || place.type.contains(k) || k.contains(place.name);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

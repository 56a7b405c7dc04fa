// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeSearch: geocoding and
// reverse geocoding over the local data set (StandInPlaces). Reverse: the region and street come
// from the nearest place, the POIs are the places within the query radius, nearest first. Forward:
// places whose name or address contains the query (or that the query contains), then regions by
// name, in the query's city when one is given. Answers are posted to the main Looper with 1000.
package com.amap.api.services.geocoder;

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

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Both async methods run the lookup at once on the calling thread and post only the listener
     * call, unlike AMap, which queries its service off the calling thread.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = getFromLocation(query);
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, result == null
                        ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final GeocodeResult result = getFromLocationName(query);
        handler.post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(result, result == null
                        ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static RegeocodeResult getFromLocation(RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) {
            return null;
        }
        final double lat = query.getPoint().getLatitude();
        final double lng = query.getPoint().getLongitude();
        StandInPlaces.Place nearest = StandInPlaces.nearest(lat, lng);
        List<PoiItem> pois = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            int distance = (int) Math.round(StandInPlaces.distance(lat, lng, place.lat, place.lng));
            if (distance <= query.getRadius()) {
                pois.add(place.toPoiItem(distance));
            }
        }
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        RegeocodeAddress address = new RegeocodeAddress(nearest.formatAddress(), nearest.province().name,
                nearest.city().name, nearest.district.citycode, nearest.district.name, nearest.district.adcode,
                nearest.township, pois);
        return new RegeocodeResult(query, address);
    }

    private static GeocodeResult getFromLocationName(GeocodeQuery query) {
        if (query == null || query.getLocationName() == null || query.getLocationName().trim().isEmpty()) {
            return null;
        }
        String name = query.getLocationName().trim();
        List<GeocodeAddress> found = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            if (!StandInPlaces.inCity(place, query.getCity())) {
                continue;
            }
            if (place.name.contains(name) || place.address.contains(name) || name.contains(place.name)) {
                found.add(new GeocodeAddress(new LatLonPoint(place.lat, place.lng), place.formatAddress(),
                        place.province().name, place.city().name, place.district.name, place.district.adcode,
                        "兴趣点"));
            }
        }
        for (StandInPlaces.Region region : StandInPlaces.REGIONS) {
            if (!region.name.contains(name) && !name.equals(region.adcode)) {
                continue;
            }
            StandInPlaces.Region city = "district".equals(region.level) ? StandInPlaces.region(region.parentAdcode)
                    : "city".equals(region.level) ? region : null;
            if (query.getCity() != null && !query.getCity().trim().isEmpty()
                    && (city == null || !(city.name.startsWith(query.getCity().trim())
                    || city.citycode.equals(query.getCity().trim()) || city.adcode.equals(query.getCity().trim())))) {
                continue;
            }
            StandInPlaces.Region province = city == null ? region : StandInPlaces.region(city.parentAdcode);
            String levelName = "district".equals(region.level) ? "区县" : "city".equals(region.level) ? "市" : "省";
            found.add(new GeocodeAddress(new LatLonPoint(region.lat, region.lng),
                    (province == region ? "" : province.name) + (city == null || city == region ? "" : city.name)
                            + region.name,
                    province.name, city == null ? "" : city.name,
                    "district".equals(region.level) ? region.name : "", region.adcode, levelName));
        }
        return new GeocodeResult(query, found);
    }
}

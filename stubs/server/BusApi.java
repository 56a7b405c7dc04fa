// Stands in for the app's backend: the custom-bus line likes, the airport-line list and the
// security centre (trip share link, police call record). Registered before Lines/Personal so these
// answers win over their earlier drafts.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static server.Backend.ApiError;
import static server.Backend.any;
import static server.Backend.get;
import static server.Backend.list;
import static server.Backend.obj;
import static server.Backend.ok;

public final class BusApi {

    /** Line ids the passenger liked. */
    private static final Map<Long, Set<Long>> LIKED = new ConcurrentHashMap<>();
    /** Police calls: userId, orderId, orderNo, phone, address, latitude, longitude, created (s). */
    public static final List<Map<String, Object>> POLICE_CALLS = new CopyOnWriteArrayList<>();
    private static final AtomicLong POLICE_IDS = new AtomicLong(1);

    private BusApi() {
    }

    /** Custom-bus lines: 1 北京南站 -> 于家堡, 2 国贸 -> 首都机场. */
    private static Map<String, Object> line(long id, boolean liked) {
        long start = id == 2 ? 2 : 1;
        long end = id == 2 ? 5 : 4;
        Map<String, Object> s = Lines.stationById(start);
        Map<String, Object> e = Lines.stationById(end);
        return obj("id", id, "lineId", id, "startStation", s.get("name"), "endStation", e.get("name"),
                "startCityCode", s.get("cityCode"), "endCityCode", e.get("cityCode"),
                "lineDescribe", s.get("name") + " - " + e.get("name"), "status", liked);
    }

    private static List<Map<String, Object>> lines(long passengerId) {
        Set<Long> liked = LIKED.getOrDefault(passengerId, ConcurrentHashMap.newKeySet());
        List<Map<String, Object>> out = new ArrayList<>();
        for (long id : new long[]{1, 2}) {
            out.add(line(id, liked.contains(id)));
        }
        return out;
    }

    /** Stations of a line in order, with onOff: 1 boarding only (first), 2 alighting only (last), 3 both. */
    static List<Map<String, Object>> lineStations(long lineId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : Lines.STATIONS) {
            long l = ((Number) s.get("lineId")).longValue();
            long id = ((Number) s.get("id")).longValue();
            if (l == lineId || (lineId == 2 && id == 2)) {
                out.add(new java.util.LinkedHashMap<>(s));
            }
        }
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("onOff", i == 0 ? 1 : i == out.size() - 1 ? 2 : 3);
        }
        return out;
    }

    static void register() {
        get("api/v1/country/line/{lineId}/stations", false, r -> ok(lineStations(r.lng("lineId"))));

        // All lines, each with "status" = liked by this passenger.
        get("api/v1/country/lines/collect", true, r -> ok(lines(r.passengerId())));
        // Likes a line (a like is not taken back here); answers the lines again.
        any("api/v1/country/lines/collect/update", true, r -> {
            long lineId = r.lng("lineId", "id");
            if (lineId != 1 && lineId != 2) {
                throw new ApiError(0, "线路不存在");
            }
            LIKED.computeIfAbsent(r.passengerId(), k -> ConcurrentHashMap.newKeySet()).add(lineId);
            return ok(lines(r.passengerId()));
        });

        // Airport line 国贸 -> 首都机场 with both stations as Station objects.
        get("api/v1/carpool/airlines", false, r -> {
            Map<String, Object> a = line(2, false);
            a.put("startStationVo", Lines.stationById(2));
            a.put("endStationVo", Lines.stationById(5));
            return ok(list(a));
        });

        // Share link of a trip, relative to the security centre's web host.
        get("api/v1/safe/share/contents", false, r -> {
            String orderNo = r.str("orderNo", "");
            if (orderNo.isEmpty()) {
                throw new ApiError(0, "订单不存在");
            }
            return ok(obj("url", "article/trip?orderNo=" + orderNo, "platformName", "出行", "title", "我的行程",
                    "minTitle", "行程分享", "picture", "img/share.png"));
        });

        // Police call record.
        any("api/v1/safe/police/call", false, r -> {
            long id = POLICE_IDS.getAndIncrement();
            POLICE_CALLS.add(obj("id", id, "userId", r.lng("userId"), "orderId", r.lng("orderId"),
                    "orderNo", r.str("orderNo", ""), "phone", r.str("phone", ""), "address", r.str("address", ""),
                    "latitude", r.str("latitude", "0"), "longitude", r.str("longitude", "0"),
                    "created", System.currentTimeMillis() / 1000));
            Backend.log("police call " + id + " user " + r.lng("userId") + " order " + r.lng("orderId"));
            return ok(id);
        });
    }
}

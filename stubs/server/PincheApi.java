// Stands in for the app's backend: carpool (PincheService) routes whose replies have the shapes the
// carpool module reads — lines with their schedules (BanciResult), boarding fences (WeilanResult) and
// the order read by the trip screens. Stations, max tickets and order creation are served by Lines.
package server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.ApiError;
import static server.Backend.Req;
import static server.Backend.get;
import static server.Backend.list;
import static server.Backend.obj;
import static server.Backend.ok;

/** Carpool lines, fences and orders in the carpool module's shapes. */
public final class PincheApi {

    /** Code the app's ErrorCode.ORDER_IS_NULL_ERR stands for: the order does not exist (any more). */
    static final int ORDER_IS_NULL = 20003;
    /** Sale of a schedule stops this long before departure (seconds). */
    static final long STOP_SALE_S = 30 * 60;

    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private PincheApi() {
    }

    /** Schedules (Lines' shape) between two stations on a day that have not left yet, by line. */
    static Map<Long, List<Map<String, Object>>> schedulesByLine(LocalDate d, long startId, long endId) {
        Map<Long, List<Map<String, Object>>> byLine = new LinkedHashMap<>();
        List<Map<String, Object>> schedules;
        try {
            schedules = Lines.schedules(d, startId, endId);
        } catch (ApiError e) {
            return byLine; // no line between the two stations
        }
        for (Map<String, Object> s : schedules) {
            byLine.computeIfAbsent(((Number) s.get("lineId")).longValue(), k -> new ArrayList<>()).add(s);
        }
        return byLine;
    }

    static String hm(long epochS) {
        return java.time.Instant.ofEpochSecond(epochS).atZone(ZoneId.systemDefault()).format(HM);
    }

    /** Fence polygon (a square of about 1 km) around a station, as WeilanInfo vertices. */
    static List<Map<String, Object>> coordinate(Map<String, Object> station) {
        double lat = ((Number) station.get("latitude")).doubleValue();
        double lng = ((Number) station.get("longitude")).doubleValue();
        double d = 0.005;
        return list(obj("latitude", lat - d, "longitude", lng - d), obj("latitude", lat - d, "longitude", lng + d),
                obj("latitude", lat + d, "longitude", lng + d), obj("latitude", lat + d, "longitude", lng - d));
    }

    static long id(Map<String, Object> station) {
        return ((Number) station.get("id")).longValue();
    }

    /** True when some line runs from station a to station b. */
    static boolean reachable(long a, long b) {
        try {
            Lines.schedules(LocalDate.now(), a, b);
            return true;
        } catch (ApiError e) {
            return false;
        }
    }

    /** The caller's own order of this business, or ORDER_IS_NULL. */
    static Orders.Order ownOrder(Req r, String serviceType) {
        Orders.Order o = Orders.get(r.lng("orderId", "id"));
        if (o == null || o.deleted || o.passengerId != r.passengerId() || !serviceType.equals(o.serviceType)) {
            throw new ApiError(ORDER_IS_NULL, "订单不存在");
        }
        return o;
    }

    static void register() {
        // BanciResult: [{scheduleQueryVos: [Banci]}] per line
        get("api/v1/carpool/lines/schedules", false, r -> {
            LocalDate d = Lines.day(r.str("day"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (List<Map<String, Object>> schedules : schedulesByLine(d, r.lng("startStationId"), r.lng("endStationId")).values()) {
                List<Map<String, Object>> vos = new ArrayList<>();
                for (Map<String, Object> s : schedules) {
                    long depart = ((Number) s.get("departureTime")).longValue();
                    long arrive = ((Number) s.get("arriveTime")).longValue();
                    int left = ((Number) s.get("seats")).intValue();
                    vos.add(obj("timeSlotId", s.get("timeSlotId"), "lineId", s.get("lineId"), "lineName", s.get("lineName"),
                            "markingPrice", "", "markingTicket", 2, "seats", left, "type", 1, "model", s.get("model"),
                            "timeSlot", hm(depart) + "-" + hm(arrive), "day", d.toString(), "ticket", s.get("price"),
                            "stopTime", depart - STOP_SALE_S, "tickets", left));
                }
                out.add(obj("scheduleQueryVos", vos));
            }
            return ok(out);
        });
        // WeilanResult: fences of a city; with startStationId only those reachable from it
        get("api/v1/carpool/fences", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : Lines.STATIONS) {
                if (r.has("cityCode") && !r.str("cityCode").equals(s.get("cityCode"))) {
                    continue;
                }
                if (r.has("startStationId") && !reachable(r.lng("startStationId"), id(s))) {
                    continue;
                }
                out.add(obj("id", id(s), "name", s.get("stationName"), "coordinate", coordinate(s)));
            }
            return ok(out);
        });
        get("api/v1/carpool/order/info/{orderId}", true, r -> ok(ownOrder(r, "carpool").toJson()));
    }
}

// Stands in for the app's backend: intercity line (CitylineService) routes whose replies have the
// shapes the cityline module reads — lines with their shifts (LineInfo/BanciInfo), the fences of a
// shift's two stations (WeilanResult) and the order read by the trip screen. Stations and order
// creation are served by Lines.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Backend.get;
import static server.Backend.obj;
import static server.Backend.ok;

/** Intercity shifts, fences and orders in the cityline module's shapes. */
public final class CitylineApi {

    /** Pick-up starts (and sale stops) this many minutes before departure. */
    static final int PICK_UP_MINUTES = 15;

    private CitylineApi() {
    }

    private static Map<String, Object> stationVo(long stationId) {
        Map<String, Object> s = Lines.stationById(stationId);
        return obj("id", stationId, "name", s.get("stationName"), "coordinate", PincheApi.coordinate(s));
    }

    /**
     * The order in the app's CitylineOrder status meanings: there 30 is "cancelled on review", so a trip
     * the order store marks evaluated (30) is still reported as finished (25).
     */
    private static Map<String, Object> appStatus(Map<String, Object> order) {
        if (Integer.valueOf(30).equals(order.get("status"))) {
            order.put("status", 25);
        }
        return order;
    }

    static void register() {
        // LineInfo: [{scheduleQueryVos: [BanciInfo]}] per line
        get("api/v1/cityline/lines/schedules", false, r -> {
            LocalDate d = Lines.day(r.str("day"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (List<Map<String, Object>> shifts : PincheApi.schedulesByLine(d, r.lng("startStationId"), r.lng("endStationId")).values()) {
                List<Map<String, Object>> vos = new ArrayList<>();
                for (Map<String, Object> s : shifts) {
                    long depart = ((Number) s.get("departureTime")).longValue();
                    vos.add(obj("id", s.get("scheduleId"), "lineId", s.get("lineId"), "lineName", s.get("lineName"),
                            "hour", PincheApi.hm(depart), "day", d.toString(), "status", 1, "minute", PICK_UP_MINUTES,
                            "seats", s.get("seats"), "ticket", s.get("price"), "time", depart));
                }
                out.add(obj("scheduleQueryVos", vos));
            }
            return ok(out);
        });
        get("api/v1/cityline/fences", false, r -> ok(obj("scheduleId", r.lng("scheduleId"),
                "startStationVo", stationVo(r.lng("startStationId")), "endStationVo", stationVo(r.lng("endStationId")))));
        get("api/v1/cityline/order/info/{orderId}", true, r -> ok(appStatus(PincheApi.ownOrder(r, "cityline").toJson())));
    }
}

// Stands in for the app's backend: line businesses (carpool, intercity line, custom bus, airport line):
// stations, lines, schedules, seats and their orders.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static server.Backend.ApiError;
import static server.Backend.Req;
import static server.Backend.any;
import static server.Backend.get;
import static server.Backend.list;
import static server.Backend.obj;
import static server.Backend.ok;

/**
 * One small network: Beijing (010) and Tianjin (022), line 1 北京南站 -> 国贸 -> 天津站 -> 于家堡 and the
 * airport line 2 国贸 -> 首都机场. Schedules run every day at 08:00, 12:00 and 17:00 (schedule id =
 * yyyyMMdd * 10 + (lineId - 1) * 3 + slot, so an id carries its line); the first two have 12 seats, the evening run
 * sells chosen seats of a 7-seat car (6 for passengers).
 */
public final class Lines {

    /** Stations: id, name, cityCode, city, lat, lng, sequence on its line. */
    static final List<Map<String, Object>> STATIONS = list(
            station(1, "北京南站", "010", "北京市", "B", 39.8652, 116.3786, 1, 1),
            station(2, "国贸", "010", "北京市", "B", 39.9088, 116.4596, 2, 1),
            station(3, "天津站", "022", "天津市", "T", 39.1361, 117.2098, 3, 1),
            station(4, "于家堡", "022", "天津市", "T", 39.0076, 117.7012, 4, 1),
            station(5, "首都机场", "010", "北京市", "B", 40.0799, 116.6031, 2, 2));

    private static final int SEATS = 12;
    private static final int CAR_SEATS = 6;
    private static final int[] HOURS = {8, 12, 17};
    /** Sold seats by schedule id (an id carries its line). */
    private static final Map<Long, Integer> SOLD = new ConcurrentHashMap<>();
    /** Chosen seat numbers sold, by schedule id. */
    private static final Map<Long, Set<Integer>> SOLD_SEATS = new ConcurrentHashMap<>();
    private static final Map<Long, Set<Long>> COLLECTED = new ConcurrentHashMap<>();

    private Lines() {
    }

    private static Map<String, Object> station(long id, String name, String cityCode, String city, String letter,
                                               double lat, double lng, int sequence, long lineId) {
        return obj("id", id, "stationId", id, "name", name, "stationName", name, "cityCode", cityCode,
                "city", city, "cityName", city, "firstLetter", letter, "pinyin", letter, "latitude", lat,
                "longitude", lng, "lat", lat, "lng", lng, "address", city + name, "describe", name,
                "sequence", sequence, "lineId", lineId, "time", sequence == 1 ? 0 : 40);
    }

    static Map<String, Object> stationById(long id) {
        for (Map<String, Object> s : STATIONS) {
            if (((Number) s.get("id")).longValue() == id) {
                return s;
            }
        }
        throw new ApiError(0, "站点不存在");
    }

    private static long lineOf(long startId, long endId) {
        long a = ((Number) stationById(startId).get("lineId")).longValue();
        long b = ((Number) stationById(endId).get("lineId")).longValue();
        if (startId == 2 && endId == 5) {
            return 2;
        }
        if (a != b || seq(startId, a) >= seq(endId, a)) {
            throw new ApiError(0, "该线路暂未开通");
        }
        return a;
    }

    /** A station's place on a line: 国贸 (2) is also the first stop of the airport line 2. */
    private static int seq(long stationId, long lineId) {
        return lineId == 2 && stationId == 2 ? 1 : ((Number) stationById(stationId).get("sequence")).intValue();
    }

    /** Seat numbers of a seat-mode booking's "seats" (SeatBean list), or none. */
    static List<String> seatNumbers(String seatsJson) {
        List<String> out = new ArrayList<>();
        try {
            for (JsonElement seat : new JsonParser().parse(seatsJson).getAsJsonArray()) {
                out.add(seat.getAsJsonObject().get("seatNo").getAsString());
            }
        } catch (RuntimeException notSeats) {
            out.clear();
        }
        return out;
    }

    static LocalDate day(String s) {
        try {
            return s == null || s.isEmpty() ? LocalDate.now() : LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    private static long scheduleId(LocalDate d, long lineId, int slot) {
        return (d.getYear() * 10000L + d.getMonthValue() * 100 + d.getDayOfMonth()) * 10 + (lineId - 1) * HOURS.length + slot;
    }

    private static int slotOf(long scheduleId) {
        return (int) (scheduleId % 10 % HOURS.length);
    }

    private static int seatsLeft(long scheduleId) {
        return (slotOf(scheduleId) == 2 ? CAR_SEATS : SEATS) - SOLD.getOrDefault(scheduleId, 0);
    }

    private static LocalDate dayOf(long scheduleId) {
        long ymd = scheduleId / 10;
        return LocalDate.of((int) (ymd / 10000), (int) (ymd / 100 % 100), (int) (ymd % 100));
    }

    /** One schedule between two stations (QueryLineListBean / BanciResult / LineInfo). */
    static Map<String, Object> schedule(long scheduleId, long startId, long endId) {
        int slot = slotOf(scheduleId);
        long lineId = lineOf(startId, endId);
        long depart = dayOf(scheduleId).atTime(HOURS[slot], 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        depart += (seq(startId, lineId) - 1) * 40L * 60;
        long arrive = depart + (seq(endId, lineId) - seq(startId, lineId)) * 40L * 60;
        Map<String, Object> s = stationById(startId);
        Map<String, Object> e = stationById(endId);
        int left = seatsLeft(scheduleId);
        double price = 15.0 * (seq(endId, lineId) - seq(startId, lineId));
        return obj("id", scheduleId, "scheduleId", scheduleId, "timeSlotId", scheduleId, "lineId", lineId,
                "lineName", s.get("city") + "-" + e.get("city"), "startId", startId, "endId", endId,
                "startStationId", startId, "endStationId", endId, "startStationName", s.get("name"),
                "endStationName", e.get("name"), "startAddress", s.get("address"), "endAddress", e.get("address"),
                "startLat", s.get("lat"), "startLng", s.get("lng"), "endLat", e.get("lat"), "endLng", e.get("lng"),
                "price", price, "money", price, "ticket", price, "departureTime", depart, "time", depart, "bookTime", depart, "arriveTime", arrive,
                "timeSlot", String.format("%02d:00", HOURS[slot]), "model", slot == 2 ? 2 : 1, "restrict", 4, "seats", left,
                "tickets", left, "remainTickets", left,
                "soldSeats", new ArrayList<>(SOLD_SEATS.getOrDefault(scheduleId, Set.of())), "maxTicket", Math.min(4, left), "isRest", 0);
    }

    /** The runs between two stations on a day that have not left yet. */
    static List<Map<String, Object>> schedules(LocalDate d, long startId, long endId) {
        List<Map<String, Object>> out = new ArrayList<>();
        long nowS = System.currentTimeMillis() / 1000;
        for (int slot = 0; slot < HOURS.length; slot++) {
            Map<String, Object> s = schedule(scheduleId(d, lineOf(startId, endId), slot), startId, endId);
            if (((Number) s.get("departureTime")).longValue() > nowS) {
                out.add(s);
            }
        }
        return out;
    }

    private static Map<String, Object> line(long lineId) {
        long start = lineId == 2 ? 2 : 1;
        long end = lineId == 2 ? 5 : 4;
        Map<String, Object> s = stationById(start);
        Map<String, Object> e = stationById(end);
        Set<Long> fav = COLLECTED.get(0L);
        return obj("id", lineId, "lineId", lineId, "itemType", 1, "startStation", s.get("name"),
                "endStation", e.get("name"), "startStationId", start, "endStationId", end,
                "startCityCode", s.get("cityCode"), "endCityCode", e.get("cityCode"),
                "lineDescribe", s.get("name") + " - " + e.get("name"), "shortName", s.get("name") + "-" + e.get("name"),
                "firstHour", 8 * 3600L, "lastHour", 17 * 3600L, "collect", fav != null && fav.contains(lineId) ? 1 : 0);
    }

    private static List<Map<String, Object>> lineStations(long lineId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : STATIONS) {
            long l = ((Number) s.get("lineId")).longValue();
            long id = ((Number) s.get("id")).longValue();
            if (l == lineId) {
                out.add(s);
            } else if (lineId == 2 && id == 2) {
                Map<String, Object> first = new LinkedHashMap<>(s);
                first.put("sequence", 1);
                first.put("time", 0);
                out.add(first);
            }
        }
        return out;
    }

    /** Fence (pick-up area) around a station: a square of about 1 km. */
    private static Map<String, Object> fence(long stationId) {
        Map<String, Object> s = stationById(stationId);
        double lat = (Double) s.get("lat");
        double lng = (Double) s.get("lng");
        double d = 0.005;
        return obj("id", stationId, "stationId", stationId, "name", s.get("name"), "stationName", s.get("name"),
                "latitude", lat, "longitude", lng, "radius", 1000,
                "points", list(obj("latitude", lat - d, "longitude", lng - d), obj("latitude", lat - d, "longitude", lng + d),
                        obj("latitude", lat + d, "longitude", lng + d), obj("latitude", lat + d, "longitude", lng - d)));
    }

    private static Orders.Order book(String type, Req r, long scheduleId, long startId, long endId, int count) {
        Accounts.Passenger p = r.passenger();
        List<String> seats = seatNumbers(r.str("seats", "seatsJson"));
        if (!seats.isEmpty()) {
            count = seats.size();
        }
        if (count < 1 || count > 4) {
            throw new ApiError(0, "每单限购 1-4 张");
        }
        Map<String, Object> sch = schedule(scheduleId, startId, endId);
        synchronized (SOLD) {
            if (count > seatsLeft(scheduleId)) {
                throw new ApiError(0, "余票不足");
            }
            Set<Integer> taken = SOLD_SEATS.computeIfAbsent(scheduleId, k -> ConcurrentHashMap.newKeySet());
            for (String seat : seats) {
                if (taken.contains(Integer.valueOf(seat))) {
                    throw new ApiError(0, seat + "号座已售出");
                }
            }
            for (String seat : seats) {
                taken.add(Integer.valueOf(seat));
            }
            SOLD.merge(scheduleId, count, Integer::sum);
        }
        Orders.Order o = Orders.create(type, p, r);
        o.scheduleId = scheduleId;
        o.lineId = ((Number) sch.get("lineId")).longValue();
        o.lineName = (String) sch.get("lineName");
        o.startStationId = startId;
        o.endStationId = endId;
        o.startStationName = (String) sch.get("startStationName");
        o.endStationName = (String) sch.get("endStationName");
        o.timeSlot = (String) sch.get("timeSlot");
        o.bookTime = ((Number) sch.get("departureTime")).longValue();
        o.ticketNumber = count;
        o.budgetFee = ((Number) sch.get("price")).doubleValue() * count;
        o.remark = r.str("orderRemark", "memo", "remark");
        if (o.remark == null) {
            o.remark = "";
        }
        o.passengersJson = r.str("passengers", "passengersJson");
        o.seatsJson = r.str("seats", "seatsJson");
        if (o.startLat == 0) {
            o.startLat = (Double) sch.get("startLat");
            o.startLng = (Double) sch.get("startLng");
            o.startAddress = (String) sch.get("startAddress");
            o.endLat = (Double) sch.get("endLat");
            o.endLng = (Double) sch.get("endLng");
            o.endAddress = (String) sch.get("endAddress");
        }
        if (r.has("couponId")) {
            o.couponId = r.lng("couponId");
            o.couponFee = Personal.useCoupon(p, o.couponId, 0);
        }
        return o;
    }

    private static Orders.Order ownOf(Req r, String type) {
        Orders.Order o = Orders.own(r, r.lng("id", "orderId"));
        if (!type.equals(o.serviceType)) {
            throw new ApiError(0, "订单类型不符");
        }
        return o;
    }

    static void register() {
        // ---- carpool (PincheService, CommonService.createCarpoolOrder / getAirLines)
        get("api/v1/carpool/stations", false, r -> ok(STATIONS));
        get("api/v1/carpool/schedules", false, r ->
                ok(schedules(day(r.str("day")), r.lng("startStationId", "startId"), r.lng("endStationId", "endId"))));
        get("api/v1/carpool/fence", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : STATIONS) {
                long id = ((Number) s.get("id")).longValue();
                if ((!r.has("cityCode") || r.str("cityCode").equals(s.get("cityCode")))
                        && (!r.has("startStationId") || r.lng("startStationId") != id)) {
                    out.add(fence(id));
                }
            }
            return ok(out);
        });
        get("api/v1/carpool/maxTicket", false, r -> {
            int left = seatsLeft(r.lng("timeSlotId", "scheduleId"));
            return ok(Math.max(0, Math.min(4, left)));
        });
        get("api/v1/carpool/airlines", false, r -> {
            Map<String, Object> a = line(2);
            a.put("startStationObj", stationById(2));
            a.put("endStationObj", stationById(5));
            return ok(list(a));
        });
        any("api/v1/carpool/order/create", true, r -> ok(book("carpool", r, r.lng("timeSlotId", "scheduleId"),
                r.lng("startStationId", "startId"), r.lng("endStationId", "endId"),
                r.integer("ticketNumber", r.integer("count", 1))).id));
        get("api/v1/carpool/order/get/{id}", true, r -> ok(ownOf(r, "carpool").toJson()));

        // ---- intercity line (CitylineService)
        get("api/v1/cityline/stations", false, r -> ok(STATIONS));
        get("api/v1/cityline/schedules", false, r ->
                ok(schedules(day(r.str("day")), r.lng("startStationId", "startId"), r.lng("endStationId", "endId"))));
        get("api/v1/cityline/fence", false, r -> ok(obj("start", fence(r.lng("startStationId", "startId")),
                "end", fence(r.lng("endStationId", "endId")), "scheduleId", r.lng("scheduleId", "banciId"))));
        any("api/v1/cityline/order/create", true, r -> ok(book("cityline", r, r.lng("scheduleId", "banciId"),
                r.lng("startStationId"), r.lng("endStationId"), r.integer("ticketNumber", 1)).id));
        get("api/v1/cityline/order/get/{id}", true, r -> ok(ownOf(r, "cityline").toJson()));

        // ---- custom bus (BusService, CommonService.createDzBusOrder / buyTicketByScan)
        get("api/v1/country/lines/hot", false, r -> ok(list(line(1), line(2))));
        get("api/v1/country/lines/collect", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Long id : COLLECTED.getOrDefault(r.passengerId(), ConcurrentHashMap.newKeySet())) {
                out.add(line(id));
            }
            return ok(out);
        });
        any("api/v1/country/lines/collect/update", true, r -> {
            long lineId = r.lng("lineId", "id");
            line(lineId);
            Set<Long> set = COLLECTED.computeIfAbsent(r.passengerId(), k -> ConcurrentHashMap.newKeySet());
            if (!set.remove(lineId)) {
                set.add(lineId);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Long id : set) {
                out.add(line(id));
            }
            return ok(out);
        });
        get("api/v1/country/stations/start", false, r -> ok(STATIONS));
        get("api/v1/country/stations/end", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : STATIONS) {
                if (!r.has("cityCode") || !r.str("cityCode").equals(s.get("cityCode"))) {
                    out.add(s);
                }
            }
            return ok(out);
        });
        get("api/v1/country/lines", false, r -> {
            String from = r.str("startCityCode");
            String to = r.str("endCityCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (long id : new long[]{1, 2}) {
                Map<String, Object> l = line(id);
                if ((from == null || from.equals(l.get("startCityCode"))) && (to == null || to.equals(l.get("endCityCode")))) {
                    out.add(l);
                }
            }
            return ok(out);
        });
        get("api/v1/country/line/{lineId}/stations", false, r -> ok(lineStations(r.lng("lineId"))));
        get("api/v1/country/line/{lineId}", false, r -> {
            long lineId = r.lng("lineId");
            Map<String, Object> l = line(lineId);
            l.put("stations", lineStations(lineId));
            l.put("stationVos", lineStations(lineId));
            l.put("currentStationId", 0L);
            l.put("currentStationStatus", 0);
            return ok(l);
        });
        get("api/v1/country/schedules", false, r -> {
            List<Map<String, Object>> all = schedules(day(r.str("day")), r.lng("startId", "startStationId"),
                    r.lng("endId", "endStationId"));
            return Backend.page(all, r.integer("page", 1), r.integer("size", 100));
        });
        get("api/v1/country/schedule/scan", false, r -> {
            Map<String, Object> s = schedule(r.lng("scheduleId"), r.lng("onStationId", "startId"),
                    r.lng("endStationId", "endId"));
            Map<String, Object> env = ok(s);
            env.putAll(s);
            env.put("code", 1);
            return env;
        });
        get("api/v1/country/schedule/{id}", false, r -> {
            long id = r.lng("id");
            long lineId = id % 10 / HOURS.length + 1;
            Map<String, Object> l = line(lineId);
            l.put("id", id);
            l.put("firstHour", dayOf(id).atTime(HOURS[slotOf(id)], 0).atZone(ZoneId.systemDefault()).toEpochSecond());
            l.put("stations", lineStations(lineId));
            l.put("stationVos", lineStations(lineId));
            l.put("currentStationId", 0L);
            l.put("currentStationStatus", 0);
            return ok(l);
        });
        any("api/v1/country/order/create", true, r -> ok(book("country", r, r.lng("scheduleId"),
                r.lng("startId", "startStationId"), r.lng("endId", "endStationId"),
                r.integer("ticketNumber", r.integer("count", 1))).id));
        get("api/v1/country/order/get/{id}", true, r -> ok(ownOf(r, "country").toJson()));
        get("api/v1/country/scan/buy", true, r -> {
            Drivers.Driver d = Drivers.byId(r.lng("driverId"));
            if (d == null) {
                throw new ApiError(0, "无效的司机二维码");
            }
            // each driver runs one line from its first station: the scan offers the driver's next run
            long lineId = d.id % 2 == 0 ? 2 : 1;
            List<Map<String, Object>> stations = lineStations(lineId);
            long onId = ((Number) stations.get(0).get("id")).longValue();
            long lastId = ((Number) stations.get(stations.size() - 1).get("id")).longValue();
            List<Map<String, Object>> runs = schedules(LocalDate.now(), onId, lastId);
            Map<String, Object> run = runs.isEmpty() ? schedules(LocalDate.now().plusDays(1), onId, lastId).get(0) : runs.get(0);
            Map<String, Object> scan = obj("driverName", d.name, "portraitPath", d.portrait, "isRest", 0,
                    "onStationId", onId, "onStationName", stations.get(0).get("name"), "lineVo", line(lineId),
                    "scheduleVo", obj("id", run.get("id"), "lineId", lineId, "model", run.get("model"), "seats", run.get("seats"),
                            "time", run.get("time"), "hour", run.get("timeSlot")), "stationVos", stations);
            Map<String, Object> env = ok(scan);
            env.putAll(scan);
            env.put("code", 1);
            return env;
        });
    }
}

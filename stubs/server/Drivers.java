// Stands in for the app's backend: the driver pool (positions, assignment, ratings).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Backend.obj;

/** A fixed pool of drivers around each company; the nearest free one is assigned on acceptance. */
public final class Drivers {

    /** One driver with a vehicle. */
    public static final class Driver {
        public final long id;
        public final long companyId;
        public final String name;
        public final String phone;
        public final String portrait;
        public final String carPhoto;
        public final String brand;
        public final String model;
        public final String vehicleNo;
        public final String color;
        public volatile double star = 4.8;
        public volatile int rated = 10;
        public volatile double lat;
        public volatile double lng;
        public volatile double bearing;
        public volatile long busyWith;

        Driver(long id, long companyId, String name, String vehicleNo, String brand, String model, String color,
               double lat, double lng) {
            this.id = id;
            this.companyId = companyId;
            this.name = name;
            this.phone = "139" + String.format("%08d", id);
            this.portrait = "img/driver_" + id + ".png";
            this.carPhoto = "img/car_" + id + ".png";
            this.brand = brand;
            this.model = model;
            this.vehicleNo = vehicleNo;
            this.color = color;
            this.lat = lat;
            this.lng = lng;
        }

        synchronized void rate(double score) {
            star = Math.round((star * rated + score) / (rated + 1) * 10) / 10.0;
            rated++;
        }

        /** Puts the driver where the order's status says: near pick-up, at pick-up, en route, at drop-off. */
        synchronized void moveFor(Orders.Order o) {
            double toLat;
            double toLng;
            if (o.status <= 15 && o.startLat != 0) {
                toLat = o.startLat + 0.004;
                toLng = o.startLng + 0.004;
            } else if (o.status == 20 && o.startLat != 0) {
                toLat = o.startLat;
                toLng = o.startLng;
            } else if (o.status == 25 && o.endLat != 0) {
                toLat = (o.startLat + o.endLat) / 2;
                toLng = (o.startLng + o.endLng) / 2;
            } else if (o.endLat != 0) {
                toLat = o.endLat;
                toLng = o.endLng;
            } else {
                return;
            }
            bearing = Geo.bearing(lat, lng, toLat, toLng);
            lat = toLat;
            lng = toLng;
            if (!Orders.running(o) || o.status >= 30) {
                busyWith = 0;
            }
        }

        public Map<String, Object> loc() {
            return obj("driverId", id, "latitude", lat, "longitude", lng, "lat", lat, "lng", lng,
                    "bearing", bearing, "updated", System.currentTimeMillis() / 1000);
        }

        public Map<String, Object> info() {
            return obj("id", id, "driverId", id, "name", name, "nickName", name, "phone", phone,
                    "portraitPath", portrait, "photo", portrait, "star", star, "vehicleNo", vehicleNo,
                    "brand", brand, "model", model, "vehicleColor", color, "companyId", companyId);
        }
    }

    private static final List<Driver> POOL = new ArrayList<>();

    static {
        String[] names = {"张师傅", "李师傅", "王师傅"};
        String[] brands = {"大众", "丰田", "比亚迪"};
        String[] models = {"帕萨特", "凯美瑞", "汉"};
        String[] colors = {"黑色", "白色", "银色"};
        long id = 1;
        for (Map<String, Object> c : Config.COMPANIES) {
            long companyId = ((Number) c.get("id")).longValue();
            double lat = (Double) c.get("lat");
            double lng = (Double) c.get("lon");
            for (int i = 0; i < 3; i++) {
                POOL.add(new Driver(id, companyId, names[i], "京A" + (10000 + id * 37), brands[i], models[i],
                        colors[i], lat + 0.01 * (i - 1), lng + 0.012 * (1 - i)));
                id++;
            }
        }
    }

    private Drivers() {
    }

    public static Driver byId(long id) {
        for (Driver d : POOL) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** Nearest free driver to the order's start (any driver when all are busy). */
    static synchronized Driver assign(Orders.Order o) {
        double lat = o.startLat != 0 ? o.startLat : (Double) Config.companyById(o.companyId).get("lat");
        double lng = o.startLng != 0 ? o.startLng : (Double) Config.companyById(o.companyId).get("lon");
        Driver best = null;
        for (Driver d : POOL) {
            if (d.busyWith != 0 && d.busyWith != o.id) {
                continue;
            }
            if (best == null || Geo.km(lat, lng, d.lat, d.lng) < Geo.km(lat, lng, best.lat, best.lng)) {
                best = d;
            }
        }
        if (best == null) {
            best = POOL.get(0);
        }
        best.busyWith = o.id;
        return best;
    }

    /** Drivers within distance km of a point, nearest first. */
    static synchronized List<Map<String, Object>> near(double lat, double lng, double km, String serviceType, int limit) {
        List<Driver> found = new ArrayList<>();
        for (Driver d : POOL) {
            if (d.busyWith == 0 && Geo.km(lat, lng, d.lat, d.lng) <= km) {
                found.add(d);
            }
        }
        // None around (the map stand-in's places lie outside the company cities): free drivers come over.
        double step = Math.min(km, 3) / 4 / 111.0;
        if (found.isEmpty() && km > 0) {
            for (Driver d : POOL) {
                if (d.busyWith == 0 && found.size() < 3) {
                    d.lat = lat + step * (found.size() + 1);
                    d.lng = lng + step * (1 - found.size());
                    found.add(d);
                }
            }
        }
        found.sort(Comparator.comparingDouble(d -> Geo.km(lat, lng, d.lat, d.lng)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Driver d : found) {
            if (out.size() >= limit) {
                break;
            }
            Map<String, Object> m = d.loc();
            m.put("id", d.id);
            m.put("serviceType", serviceType == null ? "special" : serviceType);
            m.put("distance", Math.round(Geo.km(lat, lng, d.lat, d.lng) * 1000) / 1000.0);
            out.add(m);
        }
        return out;
    }
}

// Stands in for the app's backend: orders of every business (private car, taxi, carpool, intercity line,
// custom bus), drivers, budgets, cancel/pay/evaluate, and the driver control that moves an order on.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static server.Backend.ApiError;
import static server.Backend.Req;
import static server.Backend.any;
import static server.Backend.list;
import static server.Backend.obj;
import static server.Backend.ok;

/**
 * Orders in memory. Status codes follow the app:
 * special/taxi 1 new, 5 dispatched, 10 accepted, 15 driver on the way, 20 arrived at pick-up, 25 in trip,
 * 30 arrived (to pay), 35 paid, 40 evaluated, 45 cancelled; carpool 1 unpaid, 5 paid, 10 assigned, 15 on the
 * way, 20 not started, 25 in trip, 30 finished, 40 evaluated, 45 cancelled, 55 refunded; cityline 1 new,
 * 5 paid, 10 waiting pick-up, 15 waiting departure, 25 arrived, 30 evaluated, 35 refunded; country (custom
 * bus) 1 unpaid, 5 not started, 6 boarding, 8 ticket check, 10 in trip, 15 arrived, 25 evaluated,
 * 30 cancelled, 35 refunded. Every status change made by the driver side is pushed over MQTT.
 */
public final class Orders {

    /** One order (all businesses share the shape; toJson emits the names every entity class reads). */
    public static final class Order {
        public final long id;
        public final String serviceType;
        public final long passengerId;
        public volatile String appKey = Backend.APP_KEY;
        public volatile int status = 1;
        public volatile long companyId = 1;
        public final long created = now();
        public volatile long bookTime = now();
        public volatile int isBookOrder;
        public volatile String passengerName = "";
        public volatile String passengerPhone = "";
        public volatile double startLat;
        public volatile double startLng;
        public volatile String startAddress = "";
        public volatile String startDetail = "";
        public volatile double endLat;
        public volatile double endLng;
        public volatile String endAddress = "";
        public volatile String endDetail = "";
        public volatile double distanceKm;
        public volatile int minutes;
        public volatile double budgetFee;
        public volatile double couponFee;
        public volatile long couponId;
        public volatile double totalFee;
        public volatile boolean prepayment;
        public volatile boolean paid;
        public volatile double refundMoney;
        public volatile long businessId;
        public volatile long modelId;
        public volatile Drivers.Driver driver;
        public volatile long finishTime;
        public volatile long arriveTime;
        public volatile boolean deleted;
        public volatile boolean invoiced;
        public volatile String cancelReason;
        public volatile double score;
        public volatile String rateSign = "";
        public volatile String memo = "";
        // line businesses
        public volatile long lineId;
        public volatile long scheduleId;
        public volatile long startStationId;
        public volatile long endStationId;
        public volatile String startStationName = "";
        public volatile String endStationName = "";
        public volatile String lineName = "";
        public volatile String timeSlot = "";
        public volatile int ticketNumber = 1;
        public volatile String remark = "";
        public volatile String channelAlias = "passenger";
        public volatile String passengersJson = "";
        public volatile String seatsJson = "";

        Order(long id, String serviceType, long passengerId) {
            this.id = id;
            this.serviceType = serviceType;
            this.passengerId = passengerId;
        }

        public String orderNo() {
            return "T" + (20240000000L + id);
        }

        public double shouldPay() {
            return Math.max(0, Math.round(((totalFee > 0 ? totalFee : budgetFee) - couponFee) * 100) / 100.0);
        }

        public boolean special() {
            return "special".equals(serviceType) || "taxi".equals(serviceType);
        }

        /** The order's seats for the trip panel ("3,4"): the picked seat numbers, else one per ticket. */
        String sorts() {
            List<String> seats = Lines.seatNumbers(seatsJson);
            if (seats.isEmpty()) {
                for (int i = 1; i <= ticketNumber; i++) {
                    seats.add(String.valueOf(i));
                }
            }
            return String.join(",", seats);
        }

        /** JSON read by ZhuancheOrder, TaxiOrder, PincheOrder, CitylineOrder, BusOrder and MyOrderBean. */
        public Map<String, Object> toJson() {
            Drivers.Driver d = driver;
            Map<String, Object> fee = obj("budgetFee", budgetFee, "couponFee", couponFee, "totalFee", totalFee,
                    "shouldPay", shouldPay());
            List<Map<String, Object>> addresses = list(
                    obj("type", 1, "sort", 1, "latitude", startLat, "longitude", startLng, "address", startAddress,
                            "detailAddress", startDetail),
                    obj("type", 3, "sort", 2, "latitude", endLat, "longitude", endLng, "address", endAddress,
                            "detailAddress", endDetail));
            Map<String, Object> m = obj("id", id, "orderId", id, "orderNo", orderNo(), "serviceType", serviceType,
                    // Country orders booked by the custom-bus screens are the "custom" kind the app checks.
                    "orderType", "country".equals(serviceType) ? "custom" : serviceType,
                    "status", status, "passengerId", passengerId,
                    "passengerName", passengerName, "passengerPhone", passengerPhone, "companyId", companyId,
                    "companyPhone", Config.companyById(companyId).get("telephone"), "created", created,
                    "bookTime", bookTime, "beginBookTimes", bookTime, "isBookOrder", isBookOrder,
                    "waitOrdersMinutes", 5, "prepayment", prepayment, "paid", paid,
                    "orderAddressVos", addresses, "orderFee", fee, "orderFeesVo", fee,
                    "budgetFee", budgetFee, "totalFee", totalFee, "realPay", paid ? shouldPay() : 0.0,
                    "money", shouldPay(), "refundMoney", refundMoney, "startAddress", startAddress,
                    "endAddress", endAddress, "finishTime", finishTime, "arriveTime", arriveTime,
                    "payMinute", 15, "waitMinute", 5, "minute", 5, "isCancelButton", status < 10 ? 1 : 0,
                    "lineId", lineId, "scheduleId", scheduleId, "lineName", lineName, "timeSlot", timeSlot,
                    "startStationId", startStationId, "endStationId", endStationId,
                    "startStationName", startStationName, "endStationName", endStationName,
                    "ticketNumber", ticketNumber, "orderRemark", remark, "channelAlias", channelAlias,
                    "rideCode", String.valueOf(100000 + id % 900000), "sorts", sorts(),
                    "distance", distanceKm, "time", minutes, "updated", now());
            if (d != null) {
                m.put("driverId", d.id);
                m.put("driverName", d.name);
                m.put("driverNickName", d.name);
                m.put("driverPhone", d.phone);
                m.put("portraitPath", d.portrait);
                m.put("star", d.star);
                m.put("photo", d.carPhoto);
                m.put("brand", d.brand);
                m.put("model", d.model);
                m.put("vehicleNo", d.vehicleNo);
                m.put("vehicleColor", d.color);
                m.put("driverVo", obj("portraitPath", d.portrait, "star", d.star, "name", d.name, "phone", d.phone));
                m.put("vehicleVo", obj("brand", d.brand, "model", d.model, "photo", d.carPhoto,
                        "vehicleNo", d.vehicleNo, "vehicleColor", d.color));
            }
            return m;
        }
    }

    /** The app's ErrorCode.BOOKORDER_TIMEOUT: a booked order whose time is (almost) reached unpaid. */
    static final int BOOKORDER_TIMEOUT = 20002;

    private static final AtomicLong IDS = new AtomicLong(5000);
    private static final Map<Long, Order> ORDERS = new ConcurrentHashMap<>();
    private static final List<Order> ALL = new CopyOnWriteArrayList<>();

    private Orders() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static Order get(long id) {
        return ORDERS.get(id);
    }

    /** Orders of a passenger, newest first. */
    public static List<Order> of(long passengerId) {
        List<Order> out = new ArrayList<>();
        for (int i = ALL.size() - 1; i >= 0; i--) {
            Order o = ALL.get(i);
            if (o.passengerId == passengerId && !o.deleted) {
                out.add(o);
            }
        }
        return out;
    }

    static Set<Long> companiesUsedBy(long passengerId) {
        Set<Long> out = new LinkedHashSet<>();
        for (Order o : of(passengerId)) {
            out.add(o.companyId);
        }
        return out;
    }

    /** Creates an order for a passenger (used by every business's create endpoint). */
    public static Order create(String serviceType, Accounts.Passenger p, Req r) {
        Order o = new Order(IDS.incrementAndGet(), serviceType, p.id);
        o.appKey = r == null ? p.appKey : r.appKey();
        o.passengerName = r != null && r.has("passengerName") ? r.str("passengerName") : p.name;
        o.passengerPhone = r != null && r.has("passengerPhone") ? r.str("passengerPhone") : p.phone;
        if (r != null && r.has("companyId")) {
            o.companyId = r.lng("companyId");
        }
        if (r != null && r.has("orderAddress")) {
            readAddresses(o, r.str("orderAddress"));
        }
        ORDERS.put(o.id, o);
        ALL.add(o);
        Backend.log("order " + o.id + " (" + serviceType + ") created for passenger " + p.id);
        return o;
    }

    private static void readAddresses(Order o, String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            JsonArray arr = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            for (JsonElement it : arr) {
                JsonObject a = it.getAsJsonObject();
                int type = a.has("type") ? a.get("type").getAsInt() : 1;
                double lat = a.has("latitude") ? a.get("latitude").getAsDouble() : 0;
                double lng = a.has("longitude") ? a.get("longitude").getAsDouble() : 0;
                String addr = a.has("address") && !a.get("address").isJsonNull() ? a.get("address").getAsString() : "";
                String det = a.has("detailAddress") && !a.get("detailAddress").isJsonNull()
                        ? a.get("detailAddress").getAsString() : addr;
                if (type == 1) {
                    o.startLat = lat;
                    o.startLng = lng;
                    o.startAddress = addr;
                    o.startDetail = det;
                } else {
                    o.endLat = lat;
                    o.endLng = lng;
                    o.endAddress = addr;
                    o.endDetail = det;
                }
            }
        } catch (RuntimeException ex) {
            Backend.log("orderAddress not readable: " + json);
        }
    }

    /** The passenger's own order, or an API error. */
    static Order own(Req r, long id) {
        Order o = ORDERS.get(id);
        if (o == null || o.passengerId != r.passengerId()) {
            throw new ApiError(PincheApi.ORDER_IS_NULL, "订单不存在");
        }
        return o;
    }

    /** Budget: start fee + per km + per minute, by business/model. */
    static double budget(long modelId, double km, long minutes) {
        double base = modelId == 12 ? 15 : modelId == 21 ? 8 : 10;
        double perKm = modelId == 12 ? 3.2 : modelId == 21 ? 1.8 : 2.5;
        return Math.round((base + perKm * Math.max(0, km) + 0.5 * Math.max(0, minutes)) * 100) / 100.0;
    }

    static void register() {
        // ---- private car (ZhuancheService)
        any("api/v1/taxi_online/order/create", true, r -> {
            Accounts.Passenger p = r.passenger();
            if (hasRunning(p.id, "special")) {
                throw new ApiError(0, "您有进行中的订单");
            }
            Order o = create(r.str("serviceType", "special"), p, r);
            o.bookTime = r.lng("bookTime") > 0 ? r.lng("bookTime") : now();
            o.isBookOrder = o.bookTime > now() + 5 * 60 ? 1 : 0;
            o.businessId = r.lng("businessId");
            o.modelId = r.lng("modelId");
            o.distanceKm = r.dbl("distance");
            o.minutes = r.integer("time", 0);
            o.budgetFee = r.has("budgetFee") ? r.dbl("budgetFee") : budget(o.modelId, o.distanceKm, o.minutes);
            o.couponId = r.lng("couponId");
            o.couponFee = Personal.useCoupon(p, o.couponId, r.dbl("couponFee"));
            o.prepayment = r.bool("prepayment");
            if (o.startLat == 0) {
                o.startLat = r.dbl("createdLatitude");
                o.startLng = r.dbl("createdLongitude");
                o.startAddress = r.str("address", "");
            }
            return ok(o.id);
        });
        any("api/v1/taxi_online/order/assignAgain", true, r -> {
            Order o = own(r, r.lng("id", "orderId"));
            if (o.status > 5) {
                throw new ApiError(0, "订单已被接单");
            }
            o.status = 1;
            Backend.log("order " + o.id + " sent out again");
            return ok(null);
        });
        Backend.get("api/v1/taxi_online/order/rsa/budget", false, r -> {
            double fee = budget(r.lng("modelId"), r.dbl("distance"), r.lng("time"));
            double couponFee = 0;
            long couponId = r.lng("couponId");
            Accounts.Passenger p = Accounts.byId(r.lng("passengerId"));
            if (p != null && couponId > 0) {
                couponFee = Personal.couponValue(p, couponId);
            }
            Order quote = new Order(0, "special", 0);
            quote.modelId = r.lng("modelId");
            quote.distanceKm = r.dbl("distance");
            quote.budgetFee = fee;
            quote.couponFee = couponFee;
            return ok(obj("budgetFee", fee, "couponFee", couponFee, "couponId", couponId,
                    "prepayment", Config.prepays(r.lng("businessId")),
                    "total", fee, "shouldPay", Math.max(0, fee - couponFee), "feeDetail", feeDetail(quote)));
        });
        Backend.get("api/v1/taxi_online/order/get/{id}", true, r -> ok(own(r, r.lng("id")).toJson()));
        Backend.get("api/v1/taxi_online/order/real_fee", true, r -> ok(feeDetail(own(r, r.lng("id", "orderId")))));
        Backend.get("api/v1/system/pay/check", true, r -> {
            Order o = own(r, r.lng("orderId"));
            long left = o.bookTime - now();
            return ok(o.isBookOrder == 1 && left < 60 ? Backend.envelope(BOOKORDER_TIMEOUT, "预约超时", left > 0 ? 1 : 0, null)
                    : Backend.envelope(1, "ok", 0, null));
        });

        // ---- taxi (TaxiService)
        any("api/v1/taxi/order/create", true, r -> {
            Accounts.Passenger p = r.passenger();
            if (hasRunning(p.id, "taxi")) {
                throw new ApiError(0, "您有进行中的订单");
            }
            Order o = create("taxi", p, r);
            o.startLat = r.dbl("startLat");
            o.startLng = r.dbl("startLng");
            o.startAddress = r.str("startAddress", "");
            o.startDetail = r.str("startDetailAddr", o.startAddress);
            o.endLat = r.dbl("endLat");
            o.endLng = r.dbl("endLng");
            o.endAddress = r.str("endAddress", "");
            o.endDetail = r.str("endDetailAddr", o.endAddress);
            o.distanceKm = Geo.km(o.startLat, o.startLng, o.endLat, o.endLng) * 1.3;
            o.minutes = (int) Math.ceil(o.distanceKm * 2.5);
            o.budgetFee = budget(21, o.distanceKm, o.minutes);
            Map<String, Object> c = Config.companyFor(null, null, o.startLat, o.startLng);
            if (c != null) {
                o.companyId = ((Number) c.get("id")).longValue();
            }
            return ok(o.id);
        });
        Backend.get("api/v1/taxi/order/get/{id}", true, r -> ok(own(r, r.lng("id", "orderId")).toJson()));

        // ---- common order calls (CommonService)
        Backend.get("api/v1/order/passenger/running", true, r -> {
            String type = r.str("serviceType");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : of(r.passengerId())) {
                if (running(o) && (type == null || type.equals(o.serviceType))) {
                    out.add(o.toJson());
                }
            }
            return ok(out);
        });
        Backend.get("api/v1/order/cancel/reasons", false, r -> ok(list(
                obj("id", 1L, "tagContent", "行程有变，暂不需要用车"), obj("id", 2L, "tagContent", "等待时间太长"),
                obj("id", 3L, "tagContent", "司机要求取消"), obj("id", 4L, "tagContent", "信息填写错误"),
                obj("id", 5L, "tagContent", "其他原因"))));
        any("api/v1/order/passenger/cancel", true, r -> {
            cancelByPassenger(own(r, r.lng("orderId", "id")), r.str("reason", "cancelReason"));
            return ok(null);
        });
        any("api/v1/order/passenger/delete", true, r -> {
            Order o = own(r, r.lng("orderId", "id"));
            if (running(o)) {
                throw new ApiError(0, "进行中的订单不能删除");
            }
            o.deleted = true;
            return ok(null);
        });
        any("api/v1/system/pay/order", true, Orders::pay);
        Backend.get("api/v1/order/passenger/riders", true, r -> {
            Order o = own(r, r.lng("orderId", "id"));
            // the riders booked with the order (PassengerBean entries), else the account holder
            List<Object> riders = new ArrayList<>();
            try {
                for (JsonElement rider : new JsonParser().parse(o.passengersJson).getAsJsonArray()) {
                    riders.add(new Gson().fromJson(rider, Map.class));
                }
            } catch (RuntimeException noRiders) {
                riders.clear();
            }
            if (riders.isEmpty()) {
                riders.add(obj("name", o.passengerName, "phone", o.passengerPhone, "idCard", "", "type", 1));
            }
            return ok(obj("sorts", o.sorts(), "type", 1, "passengerRiderDetailsVos", riders));
        });
        Backend.get("api/v1/carpool/order/refund/detail", true, r -> refundDetail(own(r, r.lng("orderId", "id"))));
        Backend.get("api/v1/country/order/refund/detail", true, r -> refundDetail(own(r, r.lng("orderId", "id"))));

        // ---- drivers
        Backend.get("api/v1/resources/driver/near", false, r -> ok(Drivers.near(r.dbl("lat", "latitude"),
                r.dbl("lng", "longitude"), r.has("distance") ? r.dbl("distance") : 5, r.str("serviceType"),
                r.integer("limit", 100))));
        Backend.get("api/v1/resources/driver/location", true, r -> {
            Drivers.Driver d = Drivers.byId(r.lng("driverId"));
            if (d == null) {
                throw new ApiError(0, "司机不存在");
            }
            return ok(d.loc());
        });
        Backend.get("api/v1/resources/driver/{driverId}", true, r -> {
            Drivers.Driver d = Drivers.byId(r.lng("driverId"));
            if (d == null) {
                throw new ApiError(0, "司机不存在");
            }
            return ok(d.info());
        });
        any("api/v1/resources/driver/code/time", true, r -> ok(null));

        // ---- evaluation and privacy phone (component ApiService)
        Backend.get("api/v1/system/article/evaluate/byOrderId/{orderId}", true, r -> {
            int grade = r.integer("grade", 5);
            List<Map<String, Object>> tags = grade >= 4
                    ? list(tag(1, "车内整洁"), tag(2, "准时到达"), tag(3, "服务热情"), tag(4, "驾驶平稳"))
                    : list(tag(11, "绕路"), tag(12, "迟到"), tag(13, "态度差"), tag(14, "车内有异味"));
            return ok(tags);
        });
        any("api/v1/order/rate/passenger_rate", true, r -> {
            Order o = own(r, r.lng("orderId"));
            evaluate(o, r.dbl("score"), r.str("rateSign", ""), r.str("memo", ""));
            return ok(null);
        });
        Backend.get("api/v1/safe/privacy/phone", true, r -> {
            Order o = own(r, r.lng("orderId"));
            Drivers.Driver d = o.driver;
            if (d == null) {
                throw new ApiError(0, "司机未接单");
            }
            return ok("170" + String.format("%08d", (d.id * 7919 + o.id) % 100000000));
        });
    }

    private static Map<String, Object> tag(long id, String content) {
        return obj("id", id, "content", content, "checked", false);
    }

    // ------------------------------------------------------------------ rules

    public static boolean running(Order o) {
        switch (o.serviceType) {
            case "special":
            case "taxi":
                return o.status < 35 && o.status != 45;
            case "carpool":
                return o.status < 30;
            case "cityline":
                return o.status < 25;
            default:
                return o.status < 15;
        }
    }

    static boolean hasRunning(long passengerId, String serviceType) {
        for (Order o : of(passengerId)) {
            if (serviceType.equals(o.serviceType) && running(o)) {
                return true;
            }
        }
        return false;
    }

    public static boolean cancelled(Order o) {
        switch (o.serviceType) {
            case "special":
            case "taxi":
            case "carpool":
                return o.status == 45 || o.status == 55;
            case "cityline":
                return o.status == 35;
            default:
                return o.status == 30 || o.status == 35;
        }
    }

    static void cancelByPassenger(Order o, String reason) {
        synchronized (o) {
            if (cancelled(o)) {
                throw new ApiError(0, "订单已取消");
            }
            if (o.special() && o.status >= 25) {
                throw new ApiError(0, "行程已开始，无法取消");
            }
            if (!o.special() && !running(o)) {
                throw new ApiError(0, "订单已完成，无法取消");
            }
            o.cancelReason = reason;
            refundIfPaid(o);
            o.status = cancelStatus(o);
            Backend.log("order " + o.id + " cancelled by passenger: " + reason);
        }
    }

    private static int cancelStatus(Order o) {
        switch (o.serviceType) {
            case "carpool":
                return o.refundMoney > 0 ? 55 : 45;
            case "cityline":
                return 35;
            case "country":
                return o.refundMoney > 0 ? 35 : 30;
            default:
                return 45;
        }
    }

    private static void refundIfPaid(Order o) {
        if (o.paid) {
            Accounts.Passenger p = Accounts.byId(o.passengerId);
            double amount = o.shouldPay();
            if (p != null && amount > 0) {
                p.move(amount, "订单退款 " + o.orderNo(), "ORDER_REFUND");
            }
            o.refundMoney = amount;
            o.paid = false;
        }
        if (o.couponId > 0) {
            Personal.releaseCoupon(o.passengerId, o.couponId);
        }
    }

    /** payOrder(channel, orderId, payMethod): balance pays at once; WeChat/Alipay return an unpaid prepay. */
    private static Object pay(Req r) {
        Order o = own(r, r.lng("orderId", "id"));
        String channel = r.str("channel", "payType", "payWay");
        channel = channel == null ? "" : channel.toUpperCase();
        boolean pre = "PRE_PAY_MENT".equals(r.str("payMethod"));
        synchronized (o) {
            if (o.paid) {
                throw new ApiError(0, "订单已支付");
            }
            boolean payable = o.special() ? (o.status == 30 || (pre || o.prepayment) && o.status < 25)
                    : o.status == 1;
            if (!payable) {
                throw new ApiError(0, "订单当前不能支付");
            }
            double amount = o.shouldPay();
            long left = o.bookTime - now();
            if (o.special() && o.isBookOrder == 1 && pre && left < 60) {
                return ok(obj("code", BOOKORDER_TIMEOUT, "data", left > 0 ? 1 : 0));
            }
            if (channel.contains("BALANCE") || channel.contains("YUE")) {
                Accounts.Passenger p = r.passenger();
                if (p.balance < amount) {
                    throw new ApiError(0, "余额不足");
                }
                p.move(-amount, "订单支付 " + o.orderNo(), "PAY_PASSENGER_BALANCE");
                markPaid(o);
                return ok(obj("paid", true, "code", 1, "data", 1));
            }
            if (channel.contains("ALI")) {
                // This Alipay order string holds only the trade number and amount, with no app id
                // or signature. A real Alipay app order string is signed by the server with the
                // merchant key before the app hands it to the Alipay SDK. Nothing here marks the
                // order paid; only markPaid does that.
                return ok(obj("ali_app_url", "alipay_sdk=stub&out_trade_no=" + o.orderNo() + "&total_amount=" + amount));
            }
            // These WeChat Pay fields are fixed values or values made up here, and the sign is the
            // constant "stub-sign". In a real WeChat Pay prepay, the prepay id comes from WeChat's
            // unified order and the sign is computed over the fields with the merchant key. The
            // order stays unpaid until markPaid is called.
            return ok(obj("wx_app_id", "wx-stub-app", "wx_mch_id", "1000000001", "wx_pre_id",
                    "prepay" + o.id + "_" + now(), "wx_app_nonce", Long.toHexString(System.nanoTime()),
                    "wx_app_ts", String.valueOf(now()), "wx_app_pkg", "Sign=WXPay", "wx_app_sign", "stub-sign"));
        }
    }

    /** Marks an order paid (balance, or a test confirming a third-party payment). */
    public static void markPaid(Order o) {
        synchronized (o) {
            o.paid = true;
            if (o.special()) {
                if (o.status == 30) {
                    o.status = 35;
                }
            } else if (o.status == 1) {
                o.status = 5;
            }
            if (o.couponId > 0) {
                Personal.consumeCoupon(o.passengerId, o.couponId);
            }
        }
        Backend.log("order " + o.id + " paid, status " + o.status);
    }

    static void evaluate(Order o, double score, String rateSign, String memo) {
        synchronized (o) {
            int from;
            int to;
            switch (o.serviceType) {
                case "carpool":
                    from = 30;
                    to = 40;
                    break;
                case "cityline":
                    from = 25;
                    to = 30;
                    break;
                case "country":
                    from = 15;
                    to = 25;
                    break;
                default:
                    from = 35;
                    to = 40;
            }
            if (o.status == to) {
                throw new ApiError(0, "订单已评价");
            }
            if (o.status != from && !(o.special() && o.status == 30 && o.paid)) {
                throw new ApiError(0, "订单当前不能评价");
            }
            o.score = score;
            o.rateSign = rateSign;
            o.memo = memo;
            o.status = to;
            if (o.driver != null) {
                o.driver.rate(score);
            }
        }
    }

    private static Map<String, Object> feeDetail(Order o) {
        double start = o.modelId == 12 ? 15 : o.modelId == 21 ? 8 : 10;
        double fee = o.totalFee > 0 ? o.totalFee : o.budgetFee;
        double rest = Math.max(0, Math.round((fee - start) * 100) / 100.0);
        List<Map<String, Object>> detail = list(
                obj("key", "起步价", "value", String.valueOf(start), "lastDetail", list()),
                obj("key", "里程费", "value", String.valueOf(rest), "lastDetail", list(
                        obj("detailName", "里程 " + String.format("%.1f", o.distanceKm) + " 公里",
                                "detailFee", String.valueOf(rest)))));
        return obj("budgetFee", String.valueOf(fee), "feeDetail", detail,
                "couponFee", list(obj("key", "优惠券", "value", "-" + o.couponFee, "fontSize", 14, "color", "#FF8C00")),
                "chargingId", 1, "remark", "按实际里程和时长计费", "modelName", Config.modelName(o.modelId));
    }

    /** Refund detail envelope (read whole): rows under data and dataList. */
    private static Object refundDetail(Order o) {
        List<Map<String, Object>> rows = list(
                obj("key", "订单金额", "value", String.valueOf(o.shouldPay())),
                obj("key", "退款金额", "value", String.valueOf(o.refundMoney)),
                obj("key", "退款状态", "value", o.refundMoney > 0 ? "已退款" : "未退款"));
        Map<String, Object> m = ok(rows);
        m.put("dataList", rows);
        return m;
    }

    // ------------------------------------------------------------------ driver control

    /** Next status of the driver side for each business. */
    static int next(Order o) {
        int[] flow;
        switch (o.serviceType) {
            case "carpool":
                flow = new int[]{1, 5, 10, 15, 20, 25, 30};
                break;
            case "cityline":
                flow = new int[]{1, 5, 10, 15, 25};
                break;
            case "country":
                flow = new int[]{1, 5, 6, 8, 10, 15};
                break;
            default:
                flow = new int[]{1, 5, 10, 15, 20, 25, 30};
        }
        for (int i = 0; i < flow.length - 1; i++) {
            if (flow[i] == o.status) {
                return flow[i + 1];
            }
        }
        throw new ApiError(0, "订单状态 " + o.status + " 不能继续推进");
    }

    /**
     * Driver side: moves the order on. action: next, dispatch, accept, depart, arrive, start, finish, cancel
     * (the named ones are for private car/taxi: 5, 10, 15, 20, 25, 30). Publishes the change over MQTT.
     */
    public static Order driverAction(long orderId, String action) {
        Order o = ORDERS.get(orderId);
        if (o == null) {
            throw new ApiError(0, "订单不存在");
        }
        synchronized (o) {
            int status;
            switch (action == null ? "next" : action) {
                case "dispatch":
                    status = 5;
                    break;
                case "accept":
                    status = o.special() ? 10 : next(o);
                    break;
                case "depart":
                    status = 15;
                    break;
                case "arrive":
                    status = 20;
                    break;
                case "start":
                    status = 25;
                    break;
                case "finish":
                    status = o.special() ? 30 : ("cityline".equals(o.serviceType) ? 25
                            : "country".equals(o.serviceType) ? 15 : 30);
                    break;
                case "cancel":
                    refundIfPaid(o);
                    o.status = cancelStatus(o);
                    o.cancelReason = "平台取消";
                    Mqtt.publishOrder(o, o.special() ? "statusChange" : "cancel");
                    return o;
                default:
                    status = next(o);
            }
            if (cancelled(o)) {
                throw new ApiError(0, "订单已取消");
            }
            if (status < o.status && !(o.serviceType.equals("country") && status == 6)) {
                throw new ApiError(0, "订单状态 " + o.status + " 不能变为 " + status);
            }
            setStatus(o, status);
        }
        return o;
    }

    /** Sets a status from the driver side (assigns a driver when needed) and pushes it. */
    public static void setStatus(Order o, int status) {
        synchronized (o) {
            int acceptAt = o.special() ? 10 : "country".equals(o.serviceType) ? 6 : 10;
            if (o.driver == null && status >= acceptAt) {
                o.driver = Drivers.assign(o);
            }
            o.status = status;
            if (o.driver != null) {
                o.driver.moveFor(o);
            }
            if (o.special() && status == 30) {
                o.totalFee = o.budgetFee > 0 ? o.budgetFee : budget(o.modelId, o.distanceKm, o.minutes);
                o.finishTime = now();
                o.arriveTime = now();
                if (o.prepayment && o.paid) {
                    o.status = 35;
                }
            }
            if (!o.special() && status == ("cityline".equals(o.serviceType) ? 25
                    : "country".equals(o.serviceType) ? 15 : 30)) {
                o.finishTime = now();
                o.arriveTime = now();
            }
        }
        Backend.log("order " + o.id + " (" + o.serviceType + ") -> status " + o.status);
        if ("cityline".equals(o.serviceType) && o.status == 10) {
            Mqtt.publishOrder(o, "scheduleStatusChange");
        } else {
            Mqtt.publishOrder(o, "statusChange");
        }
        if (o.driver != null) {
            Mqtt.publishGps(o);
        }
    }
}

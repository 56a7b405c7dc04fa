// Stands in for the app's backend: personal centre (order lists, wallet, coupons, invoices, notices,
// feedback, promotion, invite/share, upload token, face/real-name settings).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static server.Backend.ApiError;
import static server.Backend.Req;
import static server.Backend.any;
import static server.Backend.get;
import static server.Backend.list;
import static server.Backend.obj;
import static server.Backend.ok;
import static server.Backend.page;
import static server.Backend.route;

/** Per-passenger lists kept in memory. */
public final class Personal {

    private static final AtomicLong IDS = new AtomicLong(100);
    /** Coupons: id, passengerId, name, couponType (1 deduct, 2 discount), deductible, discount, state. */
    private static final List<Map<String, Object>> COUPONS = new CopyOnWriteArrayList<>();
    private static final Map<Long, List<Map<String, Object>>> NEW_COUPONS = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> INVOICES = new CopyOnWriteArrayList<>();
    private static final Map<Long, Boolean> SHARED = new ConcurrentHashMap<>();

    private Personal() {
    }

    static void register() {
        // ---- orders (PersenalService)
        get("api/v1/order/appList", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order o : Orders.of(r.passengerId())) {
                if (!Orders.cancelled(o)) {
                    rows.add(o.toJson());
                }
            }
            return page(rows, r.integer("page", 1), r.integer("size", 10));
        });
        get("api/v1/order/cancel", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order o : Orders.of(r.passengerId())) {
                if (Orders.cancelled(o)) {
                    rows.add(o.toJson());
                }
            }
            return page(rows, r.integer("page", 1), r.integer("size", 10));
        });
        get("api/v1/order/passenger/running/allServiceOrders", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order o : Orders.of(r.passengerId())) {
                if (Orders.running(o)) {
                    rows.add(o.toJson());
                }
            }
            return ok(rows);
        });

        // ---- invoices
        get("api/v1/order/invoice_orders", true, r -> {
            String type = r.str("serviceType");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Orders.Order o : Orders.of(r.passengerId())) {
                if (!o.invoiced && !Orders.running(o) && !Orders.cancelled(o)
                        && (type == null || type.equals(o.serviceType))) {
                    Map<String, Object> m = o.toJson();
                    m.put("realPay", o.shouldPay());
                    rows.add(m);
                }
            }
            return page(rows, r.integer("page", 1), r.integer("size", 10));
        });
        any("api/v1/finance/order/invoice", true, r -> {
            Accounts.Passenger p = r.passenger();
            String ids = r.require("orderIds");
            double fee = 0;
            List<Orders.Order> chosen = new ArrayList<>();
            for (String s : ids.split(",")) {
                Orders.Order o = Orders.get(Long.parseLong(s.trim()));
                if (o == null || o.passengerId != p.id || o.invoiced || Orders.running(o)) {
                    throw new ApiError(0, "订单 " + s + " 不能开票");
                }
                chosen.add(o);
                fee += o.shouldPay();
            }
            for (Orders.Order o : chosen) {
                o.invoiced = true;
            }
            INVOICES.add(0, obj("id", IDS.incrementAndGet(), "passengerId", p.id, "invoiceRise", r.str("invoiceRise"),
                    "invoiceType", r.integer("invoiceType", 1), "email", r.str("email", ""), "orderIds", ids,
                    "invoiceFee", Math.round(fee * 100) / 100.0, "remark", r.str("remark", ""), "status", 1,
                    "created", Orders.now()));
            return ok(null);
        });
        get("api/v1/finance/order/invoice/passenger", true, r ->
                page(mine(INVOICES, r.passengerId()), r.integer("page", 1), r.integer("size", 10)));

        // ---- notices
        get("api/v1/message/notice/passenger/notice", true, r -> {
            List<Map<String, Object>> rows = mine(NOTICES, r.passengerId());
            Map<String, Object> out = page(rows, r.integer("page", 1), r.integer("size", 10));
            for (Map<String, Object> n : rows) {
                n.put("isRead", 1);
            }
            return out;
        });
        get("api/v1/message/notice/passenger/unread", true, r -> {
            int n = 0;
            for (Map<String, Object> m : mine(NOTICES, r.passengerId())) {
                if (((Number) m.get("isRead")).intValue() == 0) {
                    n++;
                }
            }
            return ok(n);
        });

        // ---- wallet
        get("api/v1/finance/passenger/account/{passengerId}", true, r -> {
            Accounts.Passenger p = r.passenger();
            return ok(obj("passengerId", p.id, "passengerName", p.name, "passengerPhone", p.phone,
                    "presentBalance", p.balance, "rechargeBalance", p.balance, "giftBalance", 0.0,
                    "balance", p.balance));
        });
        get("api/v1/finance/passenger/flowing", true, r -> {
            Accounts.Passenger p = r.passenger();
            return page(new ArrayList<>(p.flowing), r.integer("page", 1), r.integer("size", 10));
        });
        get("api/v1/resources/passenger/recharge/configure", false, r -> ok(list(
                obj("id", 1L, "money", 50.0, "fee", 50.0, "give", 0.0), obj("id", 2L, "money", 100.0, "fee", 100.0,
                        "give", 5.0), obj("id", 3L, "money", 200.0, "fee", 200.0, "give", 15.0))));
        any("api/v1/resources/passenger/recharge", true, r -> {
            // third-party payment: answered unpaid (prepay data only)
            double fee = r.dbl("fee");
            if (fee <= 0) {
                throw new ApiError(0, "充值金额不正确");
            }
            String channel = r.str("channel", "");
            if (channel.toUpperCase().contains("ALI")) {
                return ok(obj("ali_app_url", "alipay_sdk=stub&total_amount=" + fee));
            }
            return ok(obj("wx_app_id", "wx-stub-app", "wx_mch_id", "1000000001", "wx_pre_id",
                    "recharge" + Orders.now(), "wx_app_nonce", Long.toHexString(System.nanoTime()),
                    "wx_app_ts", String.valueOf(Orders.now()), "wx_app_pkg", "Sign=WXPay", "wx_app_sign", "stub-sign"));
        });

        // ---- coupons (CommonService)
        get("api/v1/resources/coupon/passenger/list", true, r -> {
            String type = r.str("serviceType");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : mine(COUPONS, r.passengerId())) {
                if ("unused".equals(c.get("state")) && (type == null || "all".equals(c.get("serviceType"))
                        || type.equals(c.get("serviceType")))) {
                    rows.add(c);
                }
            }
            return page(rows, r.integer("page", 1), r.integer("size", 10));
        });
        get("api/v1/resources/coupon/new", true, r -> {
            List<Map<String, Object>> fresh = NEW_COUPONS.remove(r.passengerId());
            return ok(fresh == null ? new ArrayList<>() : fresh);
        });

        // ---- feedback
        any("api/v1/order/feedback/save", true, r -> {
            Accounts.Passenger p = r.passenger();
            long orderId = r.lng("orderId");
            Orders.Order o = Orders.get(orderId);
            String content = r.require("content");
            FEEDBACK.add(0, obj("id", IDS.incrementAndGet(), "passengerId", p.id, "orderId", orderId,
                    "orderNo", o == null ? "" : o.orderNo(), "serviceType", o == null ? "" : o.serviceType,
                    "content", content, "replyContent", "", "status", 0, "created", Orders.now(), "isRead", 0));
            return ok(null);
        });
        get("api/v1/order/feedback/appList", true, r ->
                page(mine(FEEDBACK, r.passengerId()), r.integer("page", 1), r.integer("size", 10)));
        get("api/v1/order/feedback/appDetail", true, r -> {
            long id = r.lng("id");
            for (Map<String, Object> f : mine(FEEDBACK, r.passengerId())) {
                if (((Number) f.get("id")).longValue() == id) {
                    f.put("isRead", 1);
                    return ok(f);
                }
            }
            throw new ApiError(0, "记录不存在");
        });
        get("api/v1/order/feedback/unread", true, r -> {
            int n = 0;
            for (Map<String, Object> f : mine(FEEDBACK, r.passengerId())) {
                if (((Number) f.get("status")).intValue() == 1 && ((Number) f.get("isRead")).intValue() == 0) {
                    n++;
                }
            }
            return ok(n);
        });

        // ---- invite / share
        any("api/v1/resources/public/invite/paySave", true, r -> ok(reward(r, r.integer("activityType", 2))));
        any("api/v1/resources/public/invite/save", true, r -> ok(reward(r, r.integer("activityType", 3))));
        get("api/v1/resources/public/invite/shareUrl", true, r -> {
            Accounts.Passenger p = r.passenger();
            SHARED.put(p.id, true);
            return ok(obj("url", Backend.baseUrl() + "h5/article/invite?phone=" + p.phone, "title", "邀请好友出行",
                    "minTitle", "新用户注册即得优惠券", "picture", "img/share.png", "platformName", "出行"));
        });
        get("api/v1/safe/share/contents", false, r -> ok(obj("url", Backend.baseUrl() + "h5/article/trip?orderNo="
                + r.str("orderNo", ""), "platformName", "出行", "title", "我的行程", "minTitle", "行程分享",
                "picture", "img/share.png")));

        // ---- promotion
        get("api/v1/resources/promoter", true, r -> ok(obj("url", Backend.baseUrl() + "h5/article/invite?phone="
                + r.str("phone", ""), "qrCode", "img/qr.png", "code", r.str("phone", ""))));
        get("api/v1/resources/promoter/passenger/list", true, r -> page(new ArrayList<Map<String, Object>>(),
                r.integer("page", 1), r.integer("size", 10)));
        get("api/v1/resources/promoter/passenger/summary", true, r -> ok(obj("total", 0, "count", 0, "money", 0.0,
                "settlementTotal", 0.0, "unsettled", 0.0)));
        get("api/v1/order/order_fee/commissionDetailApp", true, r -> ok(list()));
        get("api/v1/resources/promote/apply/details", true, r -> ok(obj("status", 0, "phone", r.str("phone", ""),
                "type", r.integer("type", 1))));
        get("api/v1/resources/promote/settlement/records", true, r -> ok(list()));
        any("api/v1/resources/promote/apply", true, r -> ok(null));
        any("api/v1/resources/promote/settlement/passengerApply", true, r -> {
            throw new ApiError(0, "暂无可结算金额");
        });

        // ---- account
        get("api/v1/resources/passenger/cancellation", true, r -> {
            Accounts.logout(r.passenger());
            return ok(null);
        });
        route("DELETE", "api/v1/resources/passenger/{id}", true, r -> {
            Accounts.Passenger p = r.passenger();
            if (r.lng("id") != p.id) {
                throw new ApiError(0, "只能注销自己的账户");
            }
            Accounts.logout(p);
            return ok(null);
        });

        // ---- upload token, face / real name
        get("api/v1/system/qny_token", true, r -> {
            Map<String, Object> m = ok(null);
            m.put("qiniuyun", "upload-token-" + r.passengerId());
            m.put("data", "upload-token-" + r.passengerId());
            return m;
        });
        get("api/v1/safe/face/config", true, r -> ok(obj("faceSwitch", 0, "faceType", 1, "status", 0)));
        get("api/v1/safe/real/name", true, r -> {
            Accounts.Passenger p = r.passenger();
            return ok(obj("status", p.realNameStatus, "realNameStatus", p.realNameStatus,
                    "realName", p.realName, "idCardNo", p.idCardNo));
        });
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> all, long passengerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (((Number) m.get("passengerId")).longValue() == passengerId) {
                out.add(m);
            }
        }
        return out;
    }

    /** Reward for inviting/sharing (RecordResource), given once per activity type. */
    private static Map<String, Object> reward(Req r, int activityType) {
        Accounts.Passenger p = r.passenger();
        for (Map<String, Object> c : mine(COUPONS, p.id)) {
            if (((Number) c.get("activityType")).intValue() == activityType) {
                throw new ApiError(0, "已领取过该奖励");
            }
        }
        return addCoupon(p, activityType, "分享奖励券", 5.0, false);
    }

    // ------------------------------------------------------------------ coupons

    private static Map<String, Object> addCoupon(Accounts.Passenger p, int activityType, String name, double deductible,
                                                 boolean announce) {
        Map<String, Object> c = obj("id", IDS.incrementAndGet(), "passengerId", p.id, "name", name,
                "resourcesName", name, "activityType", activityType, "resourcesType", 1, "couponType", 1,
                "activityTips", "恭喜获得" + name, "deductible", deductible, "discount", 0.0,
                "serviceType", "all", "state", "unused", "created", Orders.now(),
                "endTime", Orders.now() + 30L * 86400);
        COUPONS.add(c);
        if (announce) {
            NEW_COUPONS.computeIfAbsent(p.id, k -> new CopyOnWriteArrayList<>()).add(c);
        }
        return c;
    }

    /** On a passenger's first login: a welcome coupon (returned as Consumer.recordResourceVo), else null. */
    static Map<String, Object> grantLoginCoupon(Accounts.Passenger p) {
        for (Map<String, Object> c : mine(COUPONS, p.id)) {
            if (((Number) c.get("activityType")).intValue() == 1) {
                return null;
            }
        }
        return addCoupon(p, 1, "新人立减券", 10.0, false);
    }

    /** Welcome notice for a new passenger. */
    static void welcome(Accounts.Passenger p) {
        NOTICES.add(obj("id", IDS.incrementAndGet(), "passengerId", p.id, "title", "欢迎使用",
                "content", "欢迎使用出行服务，新人立减券已放入您的账户。", "created", Orders.now(), "isRead", 0));
    }

    private static Map<String, Object> coupon(long passengerId, long couponId) {
        for (Map<String, Object> c : COUPONS) {
            if (((Number) c.get("id")).longValue() == couponId
                    && ((Number) c.get("passengerId")).longValue() == passengerId) {
                return c;
            }
        }
        return null;
    }

    static double couponValue(Accounts.Passenger p, long couponId) {
        Map<String, Object> c = coupon(p.id, couponId);
        return c == null || !"unused".equals(c.get("state")) ? 0 : ((Number) c.get("deductible")).doubleValue();
    }

    /** Reserves a coupon for an order; returns its value (0 when none/invalid). */
    static double useCoupon(Accounts.Passenger p, long couponId, double claimed) {
        if (couponId <= 0) {
            return 0;
        }
        Map<String, Object> c = coupon(p.id, couponId);
        if (c == null || !"unused".equals(c.get("state"))) {
            throw new ApiError(0, "优惠券不可用");
        }
        c.put("state", "locked");
        return ((Number) c.get("deductible")).doubleValue();
    }

    static void releaseCoupon(long passengerId, long couponId) {
        Map<String, Object> c = coupon(passengerId, couponId);
        if (c != null && "locked".equals(c.get("state"))) {
            c.put("state", "unused");
        }
    }

    static void consumeCoupon(long passengerId, long couponId) {
        Map<String, Object> c = coupon(passengerId, couponId);
        if (c != null) {
            c.put("state", "used");
        }
    }
}

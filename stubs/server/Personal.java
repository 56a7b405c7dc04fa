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
import static server.Backend.post;
import static server.Backend.route;

/** Per-passenger lists kept in memory. */
public final class Personal {

    private static final AtomicLong IDS = new AtomicLong(100);
    /** Coupons: id, passengerId, name, couponType (1 discount, 2 deduct: as the app reads it), deductible, discount, state. */
    private static final List<Map<String, Object>> COUPONS = new CopyOnWriteArrayList<>();
    private static final Map<Long, List<Map<String, Object>>> NEW_COUPONS = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> INVOICES = new CopyOnWriteArrayList<>();
    private static final Map<Long, Boolean> SHARED = new ConcurrentHashMap<>();
    /** Saved addresses: id, passengerId, type (1 home, 2 company), name, address, latitude, longitude. */
    private static final List<Map<String, Object>> ADDRESSES = new CopyOnWriteArrayList<>();
    /** Uploaded pictures by storage key. */
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, Object>> PROMOTE_APPLY = new ConcurrentHashMap<>();
    private static final Map<Long, List<Long>> PROMOTED = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> SETTLEMENTS = new CopyOnWriteArrayList<>();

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
                if (type == null || type.isEmpty() || "all".equals(c.get("serviceType"))
                        || type.equals(c.get("serviceType"))) {
                    // status as the app reads it: 1 usable, 2 used/reserved (hidden by the picker)
                    c.put("status", "unused".equals(c.get("state")) ? 1 : 2);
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
                    "content", content, "replyContent", "", "status", 1, "created", Orders.now(), "isRead", 0));
            return ok(null);
        });
        get("api/v1/order/feedback/appList", true, r ->
                page(mine(FEEDBACK, r.passengerId()), r.integer("page", 1), r.integer("size", 10)));
        get("api/v1/order/feedback/appDetail", true, r -> {
            long id = r.lng("id");
            for (Map<String, Object> f : mine(FEEDBACK, r.passengerId())) {
                if (((Number) f.get("id")).longValue() == id) {
                    Map<String, Object> shown = new java.util.LinkedHashMap<>(f);
                    f.put("isRead", 0);
                    return ok(shown);
                }
            }
            throw new ApiError(0, "记录不存在");
        });
        get("api/v1/order/feedback/unread", true, r -> {
            int n = 0;
            for (Map<String, Object> f : mine(FEEDBACK, r.passengerId())) {
                if (((Number) f.get("isRead")).intValue() == 1) {
                    n++;
                }
            }
            return ok(n);
        });

        // operator side (not called by the app): /debug/feedback/reply?id=&content= answers a feedback
        any("debug/feedback/reply", false, r -> {
            long id = r.lng("id");
            for (Map<String, Object> f : FEEDBACK) {
                if (((Number) f.get("id")).longValue() == id) {
                    f.put("replyContent", r.require("content"));
                    f.put("status", 2);
                    f.put("isRead", 1);
                    return ok(f);
                }
            }
            throw new ApiError(0, "记录不存在");
        });

        // ---- saved addresses (ApiService.getCommUseLoc): type 1 home, 2 company
        get("api/v1/resources/passenger/address", true, r -> {
            int type = r.integer("type", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : mine(ADDRESSES, r.passengerId())) {
                if (type == 0 || ((Number) a.get("type")).intValue() == type) {
                    rows.add(a);
                }
            }
            return ok(rows);
        });

        // operator side: /debug/address?phone=&type=&address= saves a passenger's home (1) or company (2) address
        any("debug/address", false, r -> {
            Accounts.Passenger p = Accounts.byPhone(r.require("phone"));
            if (p == null) {
                throw new ApiError(0, "没有该乘客");
            }
            Map<String, Object> a = obj("id", IDS.incrementAndGet(), "passengerId", p.id, "type", r.integer("type", 1),
                    "name", r.require("address"), "address", r.require("address"), "latitude", 0.0, "longitude", 0.0);
            ADDRESSES.add(a);
            return ok(a);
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

        // ---- promotion: applications (status 0 none, 1 under review, 2 refused, 3 approved, 4 suspended, as
        // BaseHomeActivity reads promoteApplyStatus), passengers a promoter brought in, commission (10 % of their
        // finished orders) and settlement requests (status 1 pending, 2 paid, 3 refused)
        get("api/v1/resources/promote/apply/details", true, r -> {
            Map<String, Object> a = PROMOTE_APPLY.get(r.passengerId());
            return ok(a != null ? a : obj("status", 0, "phone", r.passenger().phone, "type", r.integer("type", 1)));
        });
        any("api/v1/resources/promote/apply", true, r -> {
            Accounts.Passenger p = r.passenger();
            String realName = r.require("realName");
            int status = promoteApplyStatus(p.id);
            if (status == 1 || status == 3 || status == 4) {
                throw new ApiError(0, status == 1 ? "申请审核中" : "已是推广员");
            }
            PROMOTE_APPLY.put(p.id, obj("id", IDS.incrementAndGet(), "passengerId", p.id, "realName", realName,
                    "phone", p.phone, "type", r.integer("type", 1), "status", 1, "created", Orders.now()));
            return ok(null);
        });
        // operator side (not called by the app): /debug/promote?phone=&status=3 approves (2 refuses) an application
        any("debug/promote", false, r -> {
            Accounts.Passenger p = Accounts.byPhone(r.require("phone"));
            Map<String, Object> a = p == null ? null : PROMOTE_APPLY.get(p.id);
            if (a == null) {
                throw new ApiError(0, "没有申请");
            }
            a.put("status", r.integer("status", 3));
            return ok(a);
        });
        // operator side: /debug/promote/invitee?promoterId=&phone= records a passenger brought in by a promoter
        any("debug/promote/invitee", false, r -> {
            Accounts.Passenger invitee = Accounts.loginDirect(r.require("phone"));
            PROMOTED.computeIfAbsent(r.lng("promoterId"), k -> new CopyOnWriteArrayList<>()).add(invitee.id);
            return ok(null);
        });
        get("api/v1/resources/promoter", true, r -> {
            Accounts.Passenger p = promoter(r);
            return ok(obj("url", Backend.baseUrl() + "h5/article/invite?code=P" + p.id, "qrCode", "img/qr.png",
                    "code", "P" + p.id));
        });
        get("api/v1/resources/promoter/passenger/list", true, r -> {
            Accounts.Passenger p = promoter(r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (long id : PROMOTED.getOrDefault(p.id, new ArrayList<>())) {
                Accounts.Passenger q = Accounts.byId(id);
                if (q != null) {
                    rows.add(obj("id", q.id, "name", q.name, "phone", q.phone, "created", Orders.now()));
                }
            }
            return page(rows, r.integer("page", 1), r.integer("size", 10));
        });
        get("api/v1/resources/promoter/passenger/summary", true, r -> {
            Accounts.Passenger p = promoter(r);
            List<Map<String, Object>> fees = commissions(p.id);
            double money = 0;
            for (Map<String, Object> f : fees) {
                money += ((Number) f.get("commission")).doubleValue();
            }
            double settled = 0;
            for (Map<String, Object> s : mine(SETTLEMENTS, p.id)) {
                if (((Number) s.get("status")).intValue() != 3) {
                    settled += ((Number) s.get("settlementTotal")).doubleValue();
                }
            }
            int count = PROMOTED.getOrDefault(p.id, new ArrayList<>()).size();
            return ok(obj("promoterAppId", ((Number) PROMOTE_APPLY.get(p.id).get("id")).longValue(), "count", count,
                    "total", fees.size(), "money", round(money), "settlementTotal", round(settled),
                    "unsettled", round(money - settled)));
        });
        get("api/v1/order/order_fee/commissionDetailApp", true, r -> ok(commissions(r.lng("promoterPassengerId"))));
        get("api/v1/resources/promote/settlement/records", true, r -> ok(mine(SETTLEMENTS, promoter(r).id)));
        any("api/v1/resources/promote/settlement/passengerApply", true, r -> {
            Accounts.Passenger p = promoter(r);
            double amount = Double.parseDouble(r.require("settlementTotal"));
            double unsettled = 0;
            for (Map<String, Object> f : commissions(p.id)) {
                unsettled += ((Number) f.get("commission")).doubleValue();
            }
            for (Map<String, Object> s : mine(SETTLEMENTS, p.id)) {
                if (((Number) s.get("status")).intValue() != 3) {
                    unsettled -= ((Number) s.get("settlementTotal")).doubleValue();
                }
            }
            if (amount <= 0 || amount > round(unsettled)) {
                throw new ApiError(0, "暂无可结算金额");
            }
            SETTLEMENTS.add(0, obj("id", IDS.incrementAndGet(), "passengerId", p.id, "settlementTotal", amount,
                    "status", 1, "created", Orders.now()));
            return ok(null);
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
            Accounts.remove(p);
            return ok(null);
        });

        // ---- cloud storage form upload (the app's uploadPic): multipart "token" + "file"; bare {hash,key} reply.
        // The stored picture is served under images/files/ (H5).
        post("upload/qiniu", false, r -> {
            String type = r.header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                return new Backend.Raw(400, "application/json", "{\"error\":\"not multipart\"}".getBytes("UTF-8"));
            }
            String token = null;
            byte[] file = null;
            String body = new String(r.rawBody, "ISO-8859-1");
            for (String part : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) {
                    continue;
                }
                String head = part.substring(0, sep);
                String value = part.substring(sep + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (head.contains("name=\"token\"")) {
                    token = value;
                } else if (head.contains("name=\"file\"")) {
                    file = value.getBytes("ISO-8859-1");
                }
            }
            // Only the "upload-token-" prefix of the token is checked, which matches what the
            // qny_token route hands out; Qiniu's form upload instead verifies the signed upload
            // token and its scope, and refuses one that is not signed.
            if (token == null || !token.startsWith("upload-token-") || file == null || file.length == 0) {
                return new Backend.Raw(401, "application/json", "{\"error\":\"bad token or file\"}".getBytes("UTF-8"));
            }
            // The reply hash is the lowercase hex SHA-1 of the file, padded to 40 digits, whereas
            // Qiniu answers with its own URL-safe base64 etag.
            String hash = String.format("%040x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("SHA-1").digest(file)));
            // The key is always the first 16 hex digits of that hash plus ".jpg", and any "key"
            // form field is ignored; Qiniu stores the file under the key given in the form or in
            // the token policy.
            String key = "files/" + hash.substring(0, 16) + ".jpg";
            UPLOADS.put(key, file);
            return new Backend.Raw(200, "application/json",
                    ("{\"hash\":\"" + hash + "\",\"key\":\"" + key + "\"}").getBytes("UTF-8"));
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

    /** promoteApplyStatus of a passenger (0 when never applied). */
    static int promoteApplyStatus(long passengerId) {
        Map<String, Object> a = PROMOTE_APPLY.get(passengerId);
        return a == null ? 0 : ((Number) a.get("status")).intValue();
    }

    private static Accounts.Passenger promoter(Req r) {
        Accounts.Passenger p = r.passenger();
        if (promoteApplyStatus(p.id) != 3) {
            throw new ApiError(0, "尚未成为推广员");
        }
        return p;
    }

    /** 10 % of each finished order of the passengers a promoter brought in. */
    private static List<Map<String, Object>> commissions(long promoterId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (long id : PROMOTED.getOrDefault(promoterId, new ArrayList<>())) {
            for (Orders.Order o : Orders.of(id)) {
                if (!Orders.running(o) && !Orders.cancelled(o)) {
                    out.add(obj("orderId", o.id, "orderNo", o.orderNo(), "orderFee", o.shouldPay(),
                            "commission", round(o.shouldPay() * 0.1), "created", Orders.now()));
                }
            }
        }
        return out;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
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
                "resourcesName", name, "activityType", activityType, "resourcesType", 2, "couponType", 2,
                "activityTips", "恭喜获得" + name, "deductible", deductible, "discount", 0.0,
                "serviceType", "all", "state", "unused", "status", 1, "created", Orders.now(),
                "termOfValidity", 30, "endTime", Orders.now() + 30L * 86400);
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

// Stands in for the app's backend: passengers, SMS codes, image captcha, login, tokens, passenger info.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import static server.Backend.ApiError;
import static server.Backend.Raw;
import static server.Backend.Req;
import static server.Backend.any;
import static server.Backend.get;
import static server.Backend.obj;
import static server.Backend.ok;

/**
 * Passenger accounts. sendSms/sendSystemSms issue a 6-digit code per phone (written to the log); login
 * accepts exactly that code (once), creates the passenger on first login and returns it with a token.
 */
public final class Accounts {

    /** One passenger. */
    public static final class Passenger {
        public final long id;
        public final String phone;
        public volatile String name;
        public volatile String avatar = "";
        public volatile int sex;               // 0 unset, 1 male, 2 female
        public volatile int version = 1;
        public volatile int realNameStatus = 1; // 1 not confirmed, 2 confirmed (PersonalApi)
        public volatile String realName = "";
        public volatile String idCardNo = "";
        public volatile String urgentName = "";
        public volatile String urgentPhone = "";
        public volatile double balance; // starts at zero; only a test's own call (move) credits it
        public volatile String token;
        public volatile String appKey = Backend.APP_KEY;
        public final List<Map<String, Object>> flowing = new ArrayList<>();

        Passenger(long id, String phone) {
            this.id = id;
            this.phone = phone;
            this.name = "乘客" + phone.substring(Math.max(0, phone.length() - 4));
        }

        public Map<String, Object> info() {
            return obj("id", id, "name", name, "phone", phone, "avatar", avatar, "sex", sex,
                    "version", version, "realNameStatus", realNameStatus, "realName", realName,
                    "idCardNo", idCardNo, "urgentName", urgentName, "urgentPhone", urgentPhone,
                    "isInvitation", 1, "isOpenPromote", 1, "promoteApplyStatus", Personal.promoteApplyStatus(id), "balance", balance);
        }

        /** Adds a wallet movement (positive = income). */
        public synchronized void move(double amount, String title, String type) {
            balance = Math.round((balance + amount) * 100) / 100.0;
            long now = System.currentTimeMillis() / 1000;
            flowing.add(0, obj("id", flowing.size() + 1L, "title", title, "detail", title, "money", amount,
                    "fee", amount, "cost", amount, "balance", balance, "created", now, "time", now,
                    "type", type));
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(1000);
    private static final Map<Long, Passenger> BY_ID = new ConcurrentHashMap<>();
    private static final Map<String, Passenger> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();     // phone -> code
    private static final Map<String, String> SMS_RANDOM = new ConcurrentHashMap<>();    // phone -> randomStr
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();      // randomStr -> code
    private static final List<String> RANDOM_KEYS = new ArrayList<>();

    private Accounts() {
    }

    static void register() {
        get("api/v1/system/captcha/code/{randomStr}", false, Accounts::captchaImage);
        any("api/v1/system/sms/send", false, Accounts::sendSms);
        any("api/v1/system/sms/sendSystem", false, Accounts::sendSystemSms);
        any("api/v1/resources/passenger/isLogin", false, r ->
                ok(byPhone(r.str("phone")) != null && byPhone(r.str("phone")).token != null));
        any("api/v1/resources/passenger/login", false, Accounts::login);
        any("api/v1/resources/passenger/token/refresh", true, Accounts::refreshToken);
        any("api/v1/resources/passenger/logout", true, r -> {
            logout(r.passenger());
            return ok(null);
        });
        get("api/v1/resources/passenger/info/{passengerId}", true, r -> ok(r.passenger().info()));
        get("api/v1/resources/passenger/info", true, r -> ok(r.passenger().info()));
        any("api/v1/resources/passenger/update", true, Accounts::updateInfo);
        // real-name confirmation (personal: registration / isConfirmed)
        any("api/v1/resources/passenger/realName", true, r -> {
            Passenger p = r.passenger();
            p.realName = r.str("realName", p.realName);
            p.idCardNo = r.str("idCardNo", "idCard", "cardNo");
            p.realNameStatus = PersonalApi.REAL_NAME_CONFIRMED;
            return ok(obj("realNameStatus", p.realNameStatus));
        });
    }

    // ------------------------------------------------------------------ lookups

    public static long passengerIdForToken(String token) {
        if (token == null || token.isEmpty()) {
            return 0;
        }
        Long id = TOKENS.get(token);
        return id == null ? 0 : id;
    }

    public static Passenger byId(long id) {
        return BY_ID.get(id);
    }

    public static Passenger byPhone(String phone) {
        return phone == null ? null : BY_PHONE.get(phone);
    }

    /** The code the last sendSms/sendSystemSms issued for this phone (for tests and /debug/sms). */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The code drawn on the captcha image of this random string. */
    public static String captchaCode(String randomStr) {
        return CAPTCHAS.get(randomStr);
    }

    static synchronized List<String> randomKeys() {
        return new ArrayList<>(RANDOM_KEYS);
    }

    /** Creates (or returns) a passenger and logs them in; for tests and the debug endpoint. */
    public static synchronized Passenger loginDirect(String phone) {
        Passenger p = BY_PHONE.get(phone);
        if (p == null) {
            p = new Passenger(IDS.incrementAndGet(), phone);
            BY_ID.put(p.id, p);
            BY_PHONE.put(phone, p);
            Personal.welcome(p);
        }
        if (p.token != null) {
            TOKENS.remove(p.token);
        }
        p.token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(p.token, p.id);
        return p;
    }

    static void logout(Passenger p) {
        if (p.token != null) {
            TOKENS.values().removeIf(id -> id == p.id);
            p.token = null;
        }
    }

    /** Unregistering: the passenger is gone, so the next login with the phone makes a new account. */
    static synchronized void remove(Passenger p) {
        logout(p);
        BY_ID.remove(p.id);
        BY_PHONE.remove(p.phone, p);
    }

    // ------------------------------------------------------------------ handlers

    private static Object captchaImage(Req r) throws Exception {
        String random = r.require("randomStr");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CAPTCHAS.put(random, code);
        Backend.log("captcha for " + random + ": " + code);
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 40);
        g.setColor(new Color(0x1565C0));
        for (int i = 0; i < code.length(); i++) {
            drawDigit(g, code.charAt(i) - '0', 12 + i * 26, 6);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** Seven-segment digit (no fonts needed on a headless machine). Segments a..g as bits 0..6. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static void drawDigit(Graphics2D g, int d, int x, int y) {
        int s = SEGMENTS[d];
        int w = 16;
        int h = 13;
        int t = 3;
        if ((s & 1) != 0) g.fillRect(x, y, w, t);
        if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h);
        if ((s & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
        if ((s & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
        if ((s & 16) != 0) g.fillRect(x, y + h, t, h);
        if ((s & 32) != 0) g.fillRect(x, y, t, h);
        if ((s & 64) != 0) g.fillRect(x, y + h - 1, w, t);
    }

    private static Object sendSms(Req r) {
        String random = r.require("randomStr");
        String expected = CAPTCHAS.get(random);
        if (expected == null || !expected.equalsIgnoreCase(r.str("captcha", "code"))) {
            throw new ApiError(0, "图形验证码错误");
        }
        CAPTCHAS.remove(random);
        return issueSms(r.require("phone"), random);
    }

    private static Object sendSystemSms(Req r) {
        return issueSms(r.require("phone"), r.str("randomStr"));
    }

    private static Object issueSms(String phone, String random) {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(0, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        if (random != null) {
            SMS_RANDOM.put(phone, random);
            synchronized (Accounts.class) {
                if (random.length() == 16 && !RANDOM_KEYS.contains(random)) {
                    RANDOM_KEYS.add(random);
                }
            }
        }
        Backend.log("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private static Object login(Req r) {
        String phone = r.require("phone");
        String code = r.str("code", "smsCode");
        String expected = SMS_CODES.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(0, "验证码错误");
        }
        SMS_CODES.remove(phone);
        Passenger p = loginDirect(phone);
        p.appKey = r.appKey();
        Map<String, Object> reward = Personal.grantLoginCoupon(p);
        return ok(obj("id", p.id, "token", p.token, "name", p.name, "phone", p.phone,
                "recordResourceVo", reward));
    }

    private static Object refreshToken(Req r) {
        Passenger p = r.passenger();
        // the old token stays valid until logout: the app refreshes while its other home requests are in flight
        p.token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(p.token, p.id);
        return ok(obj("token", p.token));
    }

    private static Object updateInfo(Req r) {
        Passenger p = r.passenger();
        synchronized (p) {
            if (r.has("version") && r.integer("version", p.version) != p.version) {
                throw new ApiError(0, "资料已被修改，请刷新后重试");
            }
            if (r.has("name")) {
                p.name = r.str("name");
            }
            if (r.has("sex")) {
                p.sex = r.integer("sex", p.sex);
            }
            if (r.has("avatar")) {
                p.avatar = r.str("avatar");
            }
            if (r.has("urgentName")) {
                p.urgentName = r.str("urgentName");
            }
            if (r.has("urgentPhone")) {
                p.urgentPhone = r.str("urgentPhone");
            }
            p.version++;
        }
        return ok(p.info());
    }
}

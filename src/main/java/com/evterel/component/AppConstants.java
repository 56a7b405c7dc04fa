/*
 * Holds the app's fixed and run-time settings as static fields. The server host and ports are read
 * from system properties once, when the class is first loaded, and every URL constant is built
 * from them. Because of this, the many alias names always carry the same values. A few non-final
 * fields (MQTT values and the encryption switches) are plain statics that other code overwrites at
 * run time. The RSA key is reached only through getPublicKey.
 */
package com.evterel.component;

/**
 * Settings of the app. Server host and ports come from system properties (app.server.host,
 * app.server.port, app.mqtt.port); every base URL name is an alias of the one HOST value.
 */
public class AppConstants {

    public static final String SERVER_HOST = System.getProperty("app.server.host", "127.0.0.1");
    /**
     * Integer.parseInt runs during class initialization, so a non-numeric app.server.port stops
     * the class from loading (ExceptionInInitializerError) and makes every constant here
     * unreachable.
     */
    public static final int SERVER_PORT = Integer.parseInt(System.getProperty("app.server.port", "18080"));

    /** Base URL of the API server (Retrofit needs the trailing "/"). */
    public static final String HOST = "http://" + SERVER_HOST + ":" + SERVER_PORT + "/";
    /**
     * These names differ only in spelling and all hold HOST, so changing the host or port property
     * moves every one of them together.
     */
    public static final String baseUrl = HOST;
    public static final String BASE_URL = HOST;
    public static final String API_HOST = HOST;
    public static final String ORDER_HOST = HOST;
    /** Used as a base URL by the custom bus screens. */
    public static final String CITY_CODE = HOST;

    /** Image prefix. */
    public static final String IMAGE_HOST = HOST + "images/";
    /**
     * Every image alias is HOST plus "images/", so it ends with a slash and a relative image path
     * can be appended directly.
     */
    public static final String IMAGE_URL = IMAGE_HOST;
    public static final String IMG_HOST = IMAGE_HOST;
    public static final String IMG_SERVER = IMAGE_HOST;
    public static final String IMAGE_BASE_URL = IMAGE_HOST;
    public static final String imageBaseUrl = IMAGE_HOST;
    public static final String IMAGE_URL_PREFIX = IMAGE_HOST;

    /** H5 pages. */
    public static final String H5_HOST = HOST + "h5/";
    /**
     * Also ends with a slash, so paths and "#/" routes can be appended to it directly, as
     * WebActivity does.
     */
    public static final String WEB_HOST = H5_HOST;

    public static final String APP_KEY = "trip-passenger";
    public static final String APP_SECRET = "trip-passenger-secret";
    public static final String VERSION_NAME = "1.0";
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String QQ_APP_ID = "1000000000";

    /** Security centre. */
    public static final String SECURITY_APP_KEY = APP_KEY;
    public static final String SECURITY_HOST = HOST;
    public static final String SECURITY_WEB_HOST = H5_HOST;
    public static final String SECURITY_H5_HOST = H5_HOST;
    public static final String SECURITY_SERVER = HOST;
    public static final String SECURITY_APP_ID = "trip-security";
    public static final String SECURITY_APP_SECRET = APP_SECRET;
    public static final String SECURITY_CLIENT_ID = "passenger";
    public static final String SECURITY_CLIENT_TYPE = "android";
    /**
     * The SEC_ names are more aliases of the SECURITY_ values above; only SEC_CENTER_ENV has a
     * literal of its own.
     */
    public static final String SEC_APP_KEY = SECURITY_APP_KEY;
    public static final String SEC_SERVER_HOST = SECURITY_HOST;
    public static final String SEC_WEB_HOST = SECURITY_WEB_HOST;
    public static final String SEC_APP_ID = SECURITY_APP_ID;
    public static final String SEC_APP_SECRET = SECURITY_APP_SECRET;
    public static final String SEC_CENTER_APP_ID = SECURITY_APP_ID;
    public static final String SEC_CENTER_APP_SECRET = SECURITY_APP_SECRET;
    public static final String SEC_CENTER_ENV = "release";
    public static final String SEC_CENTER_CHANNEL = SECURITY_CLIENT_ID;

    /** MQTT: host is the server host, TCP port from app.mqtt.port. */
    public static final String MQTT_HOST = SERVER_HOST;
    /**
     * Parsed at class load, like SERVER_PORT. MQTT_PORT_TCP below starts as its decimal text, for
     * example "18830" when the property is unset.
     */
    public static final int MQTT_PORT = Integer.parseInt(System.getProperty("app.mqtt.port", "18830"));

    /** Written from the server's config (HomePresenter); the broker and port start at the settings. */
    public static String MQTT_USER_NAME = "";
    public static String MQTT_PASSWORD = "";
    public static String MQTT_BROKER = MQTT_HOST;
    public static String MQTT_PORT_HTTP = "";
    public static String MQTT_PORT_TCP = String.valueOf(MQTT_PORT);
    public static String MQTT_TOPIC = "";
    public static String MQTT_CONNECTION_URL = "";
    public static String MQTT_CLIENT_ID = "";

    /** Encryption of form/query values (EncryptInterceptor). */
    public static boolean isEncrypt = true;
    public static String excludeEncryptUrl = "";
    /** 16-byte AES key of EncApi. */
    public static final String ENC_KEY = "9670c117b75b2f7b";

    /**
     * Private, and handed out only through getPublicKey.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQ/BVG2UQjQHGYvt9tmXk54oxZqvr20ExV4QMefjFwE4+o/WLOCdYMGeuAtWN3fcTTCEofPntIsZGCFpyRh4+ncvm67YOEy0WdGVsS+2wA5v5E+2n4z7Pf0QY9+ofTdxbLESYx2ccJeDYtyihoOGhnspa7gS9V8PooB2kvRJZjiwIDAQAB";

    /** Base64 of the X.509 RSA public key used for "type: rsa" requests. */
    public static String getPublicKey() {
        // Returns the same constant string every time; no parsing or decoding happens here.
        return PUBLIC_KEY;
    }
}

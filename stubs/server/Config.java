// Stands in for the app's backend: system settings, companies and regions, home business list, adverts,
// pay types, private-car/taxi configuration and the vehicle/business catalogue.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Backend.ApiError;
import static server.Backend.Req;
import static server.Backend.any;
import static server.Backend.get;
import static server.Backend.list;
import static server.Backend.obj;
import static server.Backend.ok;

/** Read-mostly configuration served to every caller (most need no login). */
public final class Config {

    /** Error code of "no business opened in this city" (the app's ErrorCode.UNOPENED_BUSINESS_ERR). */
    public static final int UNOPENED_BUSINESS_ERR = 20001;

    /** One operating company per city (id, city, cityCode, adCode, area, lat, lon, phone). */
    static final List<Map<String, Object>> COMPANIES = list(
            company(1, "北京市", "010", "110105", "朝阳区", 39.9219, 116.4436, "010-64000001"),
            company(2, "上海市", "021", "310115", "浦东新区", 31.2213, 121.5447, "021-58000002"),
            company(3, "广州市", "020", "440106", "天河区", 23.1247, 113.3612, "020-38000003"),
            company(4, "深圳市", "0755", "440305", "南山区", 22.5333, 113.9305, "0755-26000004"),
            // the place the location stand-in reports by default (stubs/com/amap/api/location/AMapLocationClient)
            company(5, "成都市", "028", "510105", "青羊区", 30.657, 104.066, "028-86000005"));

    private Config() {
    }

    private static Map<String, Object> company(long id, String city, String cityCode, String adCode, String area,
                                               double lat, double lon, String phone) {
        return obj("id", id, "companyId", id, "companyName", city + "出行服务有限公司", "city", city,
                "cityCode", cityCode, "adCode", adCode, "area", area, "lat", lat, "lon", lon,
                "telephone", phone, "modeType", modeType());
    }

    /** 1 = grid home (HomeActivity), else the tab home with the map. Setting: app.server.modeType. */
    static int modeType() {
        return Integer.parseInt(System.getProperty("app.server.modeType", "1"));
    }

    static Map<String, Object> companyById(long id) {
        for (Map<String, Object> c : COMPANIES) {
            if (((Number) c.get("id")).longValue() == id) {
                return c;
            }
        }
        return COMPANIES.get(0);
    }

    /** Company serving a place: same district, else same city, else the nearest one within 100 km. */
    static Map<String, Object> companyFor(String adCode, String cityCode, double lat, double lng) {
        for (Map<String, Object> c : COMPANIES) {
            if (adCode != null && adCode.equals(c.get("adCode"))) {
                return c;
            }
        }
        for (Map<String, Object> c : COMPANIES) {
            if (cityCode != null && cityCode.equals(c.get("cityCode"))) {
                return c;
            }
        }
        Map<String, Object> best = null;
        double bestKm = 100;
        for (Map<String, Object> c : COMPANIES) {
            double km = Geo.km(lat, lng, (Double) c.get("lat"), (Double) c.get("lon"));
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    static void register() {
        // ---- common
        any("api/v1/resources/company/location", false, r -> {
            Map<String, Object> c = companyFor(r.str("adCode", "adcode"), r.str("cityCode", "citycode"),
                    r.dbl("latitude", "lat"), r.dbl("longitude", "lng", "lon"));
            if (c == null) {
                throw new ApiError(UNOPENED_BUSINESS_ERR, "当前城市暂未开通业务");
            }
            return ok(c);
        });
        get("api/v1/system/config/modeType", false, r -> ok(modeType()));
        get("api/v1/system/config/login", false, r ->
                ok(obj("captchaCode", Integer.parseInt(System.getProperty("app.server.captcha", "0")))));
        // userType: 1 means the passenger must choose a sex before ordering
        get("api/v1/system/config/sex", false, r -> {
            Accounts.Passenger p = Accounts.byId(r.passengerId());
            return ok(p != null && p.sex == 0 ? 1 : 0);
        });
        get("api/v1/system/pay/type", false, r -> ok(obj("aliPay", true, "weChat", true, "balance", true)));
        get("api/v1/system/business/list", false, r -> ok(homeList()));
        get("api/v1/system/advert/list", false, r -> ok(list(
                obj("advertisementImg", "img/adv_home.png", "urlAddress", Backend.baseUrl() + "h5/article/guide",
                        "sort", 1, "displayPosition", 1, "elasticFrame", "img/adv_pop.png"),
                obj("advertisementImg", "img/adv_pop.png", "urlAddress", Backend.baseUrl() + "h5/article/activity",
                        "sort", 2, "displayPosition", 2, "elasticFrame", "img/adv_pop.png"))));
        get("api/v1/resources/company/regions", false, r -> ok(regions()));
        get("api/v1/resources/company/regions/common", true, r -> ok(commonAreas(r)));
        any("api/v1/resources/city/count", false, r -> ok(null));
        get("api/v1/system/platform", false, r -> ok(obj("cantactWay", "400-000-0000", "phone", "400-000-0000", "telephone", "400-000-0000",
                "email", "service@example.com", "wechat", "trip-service", "address", "北京市朝阳区")));

        // ---- private car (ZhuancheService) and taxi configuration
        get("api/v1/taxi_online/config/base/get/rsa", false, r -> ok(zcConfig()));
        get("api/v1/taxi_online/config/app/getByRsa", false, r -> ok(zcConfig()));
        get("api/v1/taxi_online/config/rsa/app/passenger", false, r -> ok("1"));
        get("api/v1/taxi_online/business_config/rsa/get/{companyId}", false, r -> ok(obj("companyBusinessVos", businesses(r.lng("companyId")))));
        get("api/v1/taxi/config/range", false, r -> ok(obj("passengerDistance", 5.0, "distance", 5.0,
                "waitTime", 5)));
    }

    static Map<String, Object> zcConfig() {
        return obj("beforehandBookDays", 3, "passengerDistance", 5.0, "bookOrderTime", 30,
                "cancelTime", 5, "waitOrderMinutes", 5);
    }

    static List<Map<String, Object>> homeList() {
        return list(
                obj("icon", "img/home_special.png", "label", "专车", "value", "special"),
                obj("icon", "img/home_taxi.png", "label", "出租车", "value", "taxi"),
                obj("icon", "img/home_carpool.png", "label", "拼车", "value", "carpool"),
                obj("icon", "img/home_cityline.png", "label", "城际专线", "value", "cityline"),
                obj("icon", "img/home_country.png", "label", "定制班车", "value", "country"),
                obj("icon", "img/home_airline.png", "label", "机场专线", "value", "airline"));
    }

    /** Businesses and vehicle models of a company (ZcBusiness / VehicleModel). */
    static List<Map<String, Object>> businesses(long companyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(obj("businessId", 1L, "businessName", "专车", "logo", "img/biz_special.png", "isBook", 1,
                "isTaxiNormal", 0, "childBusinessType", 1, "businessVehicleModelVos", list(
                        model(11, companyId, 1, "舒适型", "5座 宽敞舒适"),
                        model(12, companyId, 1, "商务型", "7座 商务出行"))));
        out.add(obj("businessId", 2L, "businessName", "快车", "logo", "img/biz_fast.png", "isBook", 1,
                "isTaxiNormal", 1, "childBusinessType", 2, "businessVehicleModelVos", list(
                        model(21, companyId, 2, "经济型", "4座 实惠快捷"))));
        out.add(obj("businessId", 3L, "businessName", "预约", "logo", "img/biz_book.png", "isBook", 1,
                "isTaxiNormal", 0, "childBusinessType", 3, "businessVehicleModelVos", list(
                        model(11, companyId, 3, "舒适型", "5座 宽敞舒适"),
                        model(12, companyId, 3, "商务型", "7座 商务出行"))));
        return out;
    }

    /** A model's name as the model list gives it ("" for none, e.g. a taxi). */
    static String modelName(long modelId) {
        for (Map<String, Object> business : businesses(0)) {
            for (Object model : (List<?>) business.get("businessVehicleModelVos")) {
                if (((Number) ((Map<?, ?>) model).get("modelId")).longValue() == modelId) {
                    return (String) ((Map<?, ?>) model).get("modelName");
                }
            }
        }
        return "";
    }

    /** The booking business (预约) is paid ahead: its budget answers prepayment. */
    static boolean prepays(long businessId) {
        return businessId == 3;
    }

    private static Map<String, Object> model(long modelId, long companyId, long businessId, String name, String remark) {
        return obj("modelId", modelId, "modelName", name, "modelPicture", "img/model_" + modelId + ".png",
                "vehicleRemark", remark, "companyId", companyId, "businessId", businessId);
    }

    static List<Map<String, Object>> regions() {
        List<Map<String, Object>> out = new ArrayList<>();
        String[] pinyin = {"B", "S", "G", "S", "C"};
        for (int i = 0; i < COMPANIES.size(); i++) {
            Map<String, Object> c = COMPANIES.get(i);
            out.add(obj("cityFirstPinyin", pinyin[i], "city", c.get("city"), "cityCode", c.get("cityCode"),
                    "simpleCompanyAreaVoList", list(area(c))));
        }
        return out;
    }

    static Map<String, Object> area(Map<String, Object> c) {
        return obj("city", c.get("city"), "area", c.get("area"), "cityCode", c.get("cityCode"),
                "adCode", c.get("adCode"), "companyId", c.get("id"));
    }

    /** Areas the passenger has ordered in (most used first), else the first company's area. */
    private static List<Map<String, Object>> commonAreas(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Long companyId : Orders.companiesUsedBy(r.passengerId())) {
            out.add(area(companyById(companyId)));
        }
        if (out.isEmpty()) {
            out.add(area(COMPANIES.get(0)));
        }
        return out;
    }
}

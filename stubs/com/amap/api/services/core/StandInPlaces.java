// Not an AMap SDK class: the small local data set that the AMap search stand-ins (PoiSearch,
// GeocodeSearch, DistrictSearch) answer from, with the distance helpers they share. Places are
// around the default position of the location stand-in (30.657, 104.066, Chengdu city centre),
// plus one more city so that district search can tell cities apart, the Beijing and Tianjin stations
// of the backend stand-in's carpool and intercity lines, and the districts of its other companies.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInPlaces {
    private static final double EARTH_RADIUS = 6371008.8d;

    /** A province, city or district: name, level, codes, centre, and the adcode of its parent. */
    public static final class Region {
        public final String name;
        public final String level;
        public final String adcode;
        public final String citycode;
        public final double lat;
        public final double lng;
        public final String parentAdcode;

        Region(String name, String level, String adcode, String citycode, double lat, double lng,
               String parentAdcode) {
            this.name = name;
            this.level = level;
            this.adcode = adcode;
            this.citycode = citycode;
            this.lat = lat;
            this.lng = lng;
            this.parentAdcode = parentAdcode;
        }
    }

    /** A point of interest with its address and the region it lies in. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String type;
        public final String address;
        public final String township;
        public final double lat;
        public final double lng;
        public final Region district;

        Place(String id, String name, String type, String address, String township, double lat, double lng,
              Region district) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.address = address;
            this.township = township;
            this.lat = lat;
            this.lng = lng;
            this.district = district;
        }

        /**
         * Each call to city() or province() scans REGIONS for the parent adcode. Every district
         * used by PLACES has its city listed there, and every such city has its province listed,
         * so neither lookup gives null for the places defined below.
         */
        public Region city() {
            return region(district.parentAdcode);
        }

        public Region province() {
            return region(city().parentAdcode);
        }

        /** Province + city + district + township + street address, as AMap formats addresses. */
        public String formatAddress() {
            return province().name + city().name + district.name + township + address;
        }

        public PoiItem toPoiItem(int distance) {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
            item.setDistance(distance);
            item.setTypeDes(type);
            item.setProvinceName(province().name);
            item.setCityName(city().name);
            item.setCityCode(district.citycode);
            item.setAdName(district.name);
            item.setAdCode(district.adcode);
            return item;
        }
    }

    public static final List<Region> REGIONS;
    public static final List<Place> PLACES;

    static {
        List<Region> r = new ArrayList<>();
        Region sichuan = new Region("四川省", "province", "510000", "", 30.651526, 104.075931, "100000");
        Region chengdu = new Region("成都市", "city", "510100", "028", 30.572815, 104.066801, "510000");
        Region jinjiang = new Region("锦江区", "district", "510104", "028", 30.657000, 104.083347, "510100");
        Region qingyang = new Region("青羊区", "district", "510105", "028", 30.674406, 104.062499, "510100");
        Region jinniu = new Region("金牛区", "district", "510106", "028", 30.691359, 104.052236, "510100");
        Region wuhou = new Region("武侯区", "district", "510107", "028", 30.642330, 104.043235, "510100");
        Region chenghua = new Region("成华区", "district", "510108", "028", 30.659966, 104.101255, "510100");
        Region shuangliu = new Region("双流区", "district", "510116", "028", 30.574474, 103.923648, "510100");
        Region mianyang = new Region("绵阳市", "city", "510700", "0816", 31.467459, 104.679004, "510000");
        Region fucheng = new Region("涪城区", "district", "510703", "0816", 31.455101, 104.756894, "510700");
        Region youxian = new Region("游仙区", "district", "510704", "0816", 31.473303, 104.766013, "510700");
        Region beijingProvince = new Region("北京市", "province", "110000", "", 39.904989, 116.405285, "100000");
        Region beijing = new Region("北京市", "city", "110100", "010", 39.904989, 116.405285, "110000");
        Region chaoyang = new Region("朝阳区", "district", "110105", "010", 39.921506, 116.443108, "110100");
        Region fengtai = new Region("丰台区", "district", "110106", "010", 39.858427, 116.286968, "110100");
        Region tianjinProvince = new Region("天津市", "province", "120000", "", 39.125596, 117.190182, "100000");
        Region tianjin = new Region("天津市", "city", "120100", "022", 39.125596, 117.190182, "120000");
        Region hebei = new Region("河北区", "district", "120105", "022", 39.147783, 117.196648, "120100");
        Region binhai = new Region("滨海新区", "district", "120116", "022", 39.032846, 117.654173, "120100");
        Region shanghaiProvince = new Region("上海市", "province", "310000", "", 31.231706, 121.472644, "100000");
        Region shanghai = new Region("上海市", "city", "310100", "021", 31.231706, 121.472644, "310000");
        Region pudong = new Region("浦东新区", "district", "310115", "021", 31.221517, 121.544379, "310100");
        Region guangdong = new Region("广东省", "province", "440000", "", 23.132191, 113.266531, "100000");
        Region guangzhou = new Region("广州市", "city", "440100", "020", 23.125178, 113.280637, "440000");
        Region tianhe = new Region("天河区", "district", "440106", "020", 23.124670, 113.361200, "440100");
        Region shenzhen = new Region("深圳市", "city", "440300", "0755", 22.547, 114.085947, "440000");
        Region nanshan = new Region("南山区", "district", "440305", "0755", 22.531221, 113.929430, "440300");
        Collections.addAll(r, shanghaiProvince, shanghai, pudong, guangdong, guangzhou, tianhe, shenzhen, nanshan);
        Collections.addAll(r, sichuan, chengdu, jinjiang, qingyang, jinniu, wuhou, chenghua, shuangliu,
                mianyang, fucheng, youxian, beijingProvince, beijing, chaoyang, fengtai, tianjinProvince, tianjin,
                hebei, binhai);
        REGIONS = Collections.unmodifiableList(r);

        List<Place> p = new ArrayList<>();
        p.add(new Place("B001", "天府广场", "风景名胜;城市广场", "人民南路一段", "西御河街道", 30.657420, 104.065890, qingyang));
        p.add(new Place("B002", "人民公园", "风景名胜;公园", "少城路12号", "少城街道", 30.659240, 104.056510, qingyang));
        p.add(new Place("B003", "宽窄巷子", "风景名胜;步行街", "长顺上街127号", "少城街道", 30.663720, 104.053710, qingyang));
        p.add(new Place("B004", "四川省人民医院", "医疗保健服务;综合医院", "一环路西二段32号", "草市街街道", 30.666020, 104.038590, qingyang));
        p.add(new Place("B005", "春熙路", "购物服务;步行街", "春熙路", "春熙路街道", 30.655730, 104.080810, jinjiang));
        p.add(new Place("B006", "成都国际金融中心", "购物服务;购物中心", "红星路三段1号", "春熙路街道", 30.655520, 104.080430, jinjiang));
        p.add(new Place("B007", "成都远洋太古里", "购物服务;购物中心", "中纱帽街8号", "督院街街道", 30.653390, 104.083190, jinjiang));
        p.add(new Place("B008", "武侯祠", "风景名胜;纪念馆", "武侯祠大街231号", "浆洗街街道", 30.646020, 104.047850, wuhou));
        p.add(new Place("B009", "锦里古街", "风景名胜;步行街", "武侯祠大街231号附1号", "浆洗街街道", 30.645090, 104.049020, wuhou));
        p.add(new Place("B010", "四川大学望江校区", "科教文化服务;高等院校", "一环路南一段24号", "望江路街道", 30.630600, 104.083600, wuhou));
        p.add(new Place("B011", "成都东站", "交通设施服务;火车站", "邛崃山路333号", "保和街道", 30.629900, 104.141300, chenghua));
        p.add(new Place("B012", "成都大熊猫繁育研究基地", "风景名胜;动物园", "熊猫大道1375号", "青龙街道", 30.733500, 104.146600, chenghua));
        p.add(new Place("B013", "成都站", "交通设施服务;火车站", "二环路北二段", "驷马桥街道", 30.696800, 104.073300, jinniu));
        p.add(new Place("B014", "成都双流国际机场", "交通设施服务;飞机场", "机场路", "西航港街道", 30.578500, 103.949400, shuangliu));
        p.add(new Place("B015", "绵阳站", "交通设施服务;火车站", "临园路东段", "城郊街道", 31.476800, 104.740200, fucheng));
        p.add(new Place("B016", "绵阳师范学院", "科教文化服务;高等院校", "仙人路一段30号", "富乐街道", 31.473100, 104.774300, youxian));
        p.add(new Place("B017", "北京南站", "交通设施服务;火车站", "永外大街车站路12号", "右安门街道", 39.865200, 116.378600, fengtai));
        p.add(new Place("B018", "国贸", "购物服务;购物中心", "建国门外大街1号", "建外街道", 39.908800, 116.459600, chaoyang));
        p.add(new Place("B019", "天津站", "交通设施服务;火车站", "新纬路1号", "望海楼街道", 39.136100, 117.209800, hebei));
        p.add(new Place("B020", "于家堡", "交通设施服务;火车站", "于家堡金融区", "于家堡街道", 39.007600, 117.701200, binhai));
        PLACES = Collections.unmodifiableList(p);
    }

    private StandInPlaces() {
    }

    public static Region region(String adcode) {
        for (Region region : REGIONS) {
            if (region.adcode.equals(adcode)) {
                return region;
            }
        }
        return null;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Math.min caps sqrt(h) at 1, so rounding just above 1 for nearly opposite points cannot
        // make asin return NaN. With EARTH_RADIUS in metres, the result is in metres.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }

    /** The place nearest to the point. */
    public static Place nearest(double lat, double lng) {
        // The scan is linear and the comparison is strict, so on a tie the earlier place wins. For
        // example, (30.657, 104.066) gives 天府广场 (B001), about 48 m away. The result is null only
        // if no distance falls below Double.MAX_VALUE, as with a NaN input.
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = distance(lat, lng, place.lat, place.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** True when a region name, code or city code names the given city (null/empty names any). */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        Region c = place.city();
        String q = city.trim();
        // Only the place's city is compared, never its district. "成都" matches 成都市 through
        // startsWith, and "510100" or "028" also match. A district adcode such as "510104" does
        // not match.
        return c.name.equals(q) || c.name.startsWith(q) || c.adcode.equals(q) || c.citycode.equals(q);
    }
}

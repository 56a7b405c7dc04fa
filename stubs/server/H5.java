// Stands in for the app's backend web pages: plain HTML under /h5/ (protocol/article pages, carpool page)
// and placeholder images for every image path the app loads from this host.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.Backend.Raw;
import static server.Backend.get;

/** Static pages. The app opens H5_HOST + "#/protocol?articleName=..": the page reads the name from the hash. */
public final class H5 {

    static final Map<String, String[]> ARTICLES = new LinkedHashMap<>();

    static {
        article("passengerLogin", "用户服务协议", "欢迎使用本出行服务。登录即表示您同意遵守本协议中关于账户、下单、支付与评价的约定。");
        article("privacyPolicy", "隐私政策", "我们仅为提供出行服务收集必要的信息（手机号、位置、订单），不会向无关第三方提供。");
        article("passengerRefund", "退款规则", "司机接单前取消免费；接单后取消可能产生取消费，退款原路返回。");
        article("passengerCountryRefund", "班车退票规则", "发车前 30 分钟以上退票全额退款，30 分钟内不可退票。");
        article("passengerCarpoolRefund", "拼车退款规则", "发车前 1 小时以上取消全额退款，1 小时内取消收取 20% 手续费。");
        article("passengerCancelSpecialOrder", "专车取消规则", "司机接单 2 分钟内取消免费，之后取消收取取消费。");
        article("passengerCreateCountryOrderNotes", "班车购票须知", "请提前 10 分钟到达上车点，凭乘车码上车。");
        article("passengerCarpoolOrderNotes", "拼车下单须知", "拼车可能与其他乘客同行，请在约定时间内到达上车点。");
        article("passengerCreateCarpoolOrderNotes", "拼车下单须知", "拼车可能与其他乘客同行，请在约定时间内到达上车点。");
        article("passengerCreateCountryOrderService", "班车服务协议", "班车按线路和班次运营，准点发车。");
        article("passengerCreateCarpoolOrderService", "拼车服务协议", "拼车按班次运营，系统安排车辆与座位。");
        article("guide", "乘车指南", "选择出发地和目的地，确认车型与价格后下单，司机接单后请保持电话畅通。");
        article("activity", "优惠活动", "新用户注册即得新人立减券。");
        article("invite", "邀请好友", "好友通过您的链接注册，双方均可获得优惠券。");
        article("trip", "行程分享", "这是一次正在进行的行程。");
        article("chargeStandard", "计费规则", "起步价 10 元，里程费 2.5 元/公里，时长费 0.5 元/分钟。");
    }

    private H5() {
    }

    private static void article(String name, String title, String body) {
        ARTICLES.put(name, new String[]{title, body});
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body><h1 id=\"title\">" + esc(title) + "</h1><div id=\"content\">" + body + "</div></body></html>";
    }

    static void register() {
        // hash router: #/protocol?articleName=<name>&appKey=..
        get("h5", false, r -> Raw.html(index()));
        get("h5/index.html", false, r -> Raw.html(index()));
        get("h5/article/{name}", false, r -> {
            String[] a = ARTICLES.get(r.str("name"));
            if (a == null) {
                return new Raw(404, "text/html; charset=utf-8", page("未找到", "<p>文章不存在</p>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return Raw.html(page(a[0], "<p>" + esc(a[1]) + "</p>"));
        });
        get("h5/carpool", false, r -> Raw.html(carpool()));
        get("h5/carpool/index.html", false, r -> Raw.html(carpool()));
        get("img/{name}", false, r -> png(r.str("name")));
        get("files/{name}", false, r -> png(r.str("name")));
        // the app's image prefix (AppConstants.IMAGE_HOST) is "images/", before a bare name or a served path
        get("images/{name}", false, r -> png(String.valueOf(r.str("name"))));
        get("images/img/{name}", false, r -> png(String.valueOf(r.str("name"))));
        get("images/files/{name}", false, r -> png(String.valueOf(r.str("name"))));
    }

    private static String index() {
        StringBuilder js = new StringBuilder("var A={");
        boolean first = true;
        for (Map.Entry<String, String[]> e : ARTICLES.entrySet()) {
            js.append(first ? "" : ",").append('"').append(e.getKey()).append("\":[\"")
                    .append(e.getValue()[0]).append("\",\"").append(e.getValue()[1]).append("\"]");
            first = false;
        }
        js.append("};var m=/articleName=([^&]+)/.exec(location.hash||location.search);")
                .append("var a=m&&A[decodeURIComponent(m[1])];")
                .append("if(a){document.title=a[0];document.getElementById('title').textContent=a[0];")
                .append("document.getElementById('content').textContent=a[1];}");
        return page("出行", "<p>请选择文章</p>").replace("</body>", "<script>" + js + "</script></body>");
    }

    private static String carpool() {
        StringBuilder rows = new StringBuilder("<ul id=\"stations\">");
        for (Map<String, Object> s : Lines.STATIONS) {
            rows.append("<li data-id=\"").append(s.get("id")).append("\">").append(esc((String) s.get("name")))
                    .append("（").append(esc((String) s.get("city"))).append("）</li>");
        }
        rows.append("</ul><p>班次：每天 08:00、12:00、17:00，每班 12 座。</p>");
        return page("拼车", rows.toString());
    }

    /** A solid placeholder image; the colour comes from the name so different images differ. */
    static Raw png(String name) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }
}

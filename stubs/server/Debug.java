// Stands in for the app's backend operator/driver side: debug endpoints (driver control, SMS lookup)
// for hand checks and tests. Not called by the app.
package server;

import static server.Backend.ApiError;
import static server.Backend.any;
import static server.Backend.obj;
import static server.Backend.ok;

/**
 * /debug/driver?orderId=&action=next|dispatch|accept|depart|arrive|start|finish|cancel moves an order on
 * (Java: {@link Orders#driverAction}); each change is pushed over MQTT. /debug/sms?phone= gives the last code,
 * /debug/captcha?randomStr= the captcha text, /debug/login?phone= a token, /debug/enc?value= encrypts like the
 * app, /debug/mqtt lists pushed messages. A WeChat/Alipay payment is confirmed only by a test's own
 * {@link Orders#markPaid} call.
 */
public final class Debug {
    private Debug() {
    }

    static void register() {
        any("debug/driver", false, r -> ok(Orders.driverAction(r.lng("orderId", "id"), r.str("action", "next")).toJson()));
        any("debug/order/{id}", false, r -> {
            Orders.Order o = Orders.get(r.lng("id"));
            if (o == null) {
                throw new ApiError(0, "订单不存在");
            }
            return ok(o.toJson());
        });
        any("debug/sms", false, r -> ok(Accounts.lastSmsCode(r.require("phone"))));
        any("debug/captcha", false, r -> ok(Accounts.captchaCode(r.require("randomStr"))));
        any("debug/login", false, r -> {
            Accounts.Passenger p = Accounts.loginDirect(r.require("phone"));
            return ok(obj("id", p.id, "token", p.token, "name", p.name, "phone", p.phone));
        });
        any("debug/enc", false, r -> ok(Crypto.aesEncrypt(r.require("value"))));
        any("debug/mqtt", false, r -> ok(Mqtt.published()));
    }
}

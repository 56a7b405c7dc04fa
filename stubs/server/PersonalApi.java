// Stands in for the app's backend: personal-centre endpoints the app calls beyond Personal.java
// (real-name submission of the personal module's TrueNameConfirmActivity).
package server;

import static server.Backend.ApiError;
import static server.Backend.ok;
import static server.Backend.post;

/** Real-name submission: name, ID number and the storage keys of both ID-card pictures. */
public final class PersonalApi {

    /** realNameStatus as the app reads it (SettingActivity): 1 = not confirmed, 2 = confirmed. */
    static final int REAL_NAME_CONFIRMED = 2;

    private PersonalApi() {
    }

    static void register() {
        post("api/v1/safe/real/name", true, r -> {
            Accounts.Passenger p = r.passenger();
            if (r.lng("passengerId") != p.id) {
                throw new ApiError(0, "只能认证自己的账户");
            }
            String realName = r.require("realName");
            String idCardNo = r.require("idCardNo");
            r.require("idCardFront");
            r.require("idCardBack");
            if (!idCardNo.matches("\\d{17}[\\dXx]")) {
                throw new ApiError(0, "身份证号格式不正确");
            }
            p.realName = realName;
            p.idCardNo = idCardNo;
            p.realNameStatus = REAL_NAME_CONFIRMED;
            p.version++;
            return ok(null);
        });
    }
}

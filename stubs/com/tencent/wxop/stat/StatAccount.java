// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.StatAccount: an account the app reports.
package com.tencent.wxop.stat;

import org.json.JSONException;
import org.json.JSONObject;

public class StatAccount {
    public static final int DEFAULT_TYPE = 0;

    private String account;
    private int accountType;
    private String ext;

    public StatAccount(String account) {
        this(account, DEFAULT_TYPE);
    }

    public StatAccount(String account, int accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public String getAccount() {
        return account;
    }

    /** {"a": account, "t": type[, "e": ext]} */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            if (account != null) {
                json.put("a", account);
            }
            json.put("t", accountType);
            if (ext != null) {
                json.put("e", ext);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}

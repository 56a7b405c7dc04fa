/*
 * Parses the raw Alipay result by splitting on ';' and matching each part's leading key, then
 * reading the text inside its braces. A field stays null when its part is missing or has no
 * closing brace, and empty input leaves all three null.
 */
package com.evterel.component.result;

import android.text.TextUtils;

/**
 * Alipay result string "resultStatus={..};memo={..};result={..}" split into its parts.
 */
public class PayResult {
    /** "9000" = paid. */
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        // Example: content "memo={ok}" with key "memo" gives prefix "memo={" of length 6 and end
        // 8, returning "ok".
        String prefix = key + "={";
        if (!content.startsWith(prefix)) {
            return null;
        }
        // lastIndexOf keeps any inner braces in the value; text after the last brace is dropped.
        int end = content.lastIndexOf("}");
        // With no closing brace end is -1, so the result is null instead of a substring exception.
        if (end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    @Override
    public String toString() {
        // Rebuilds the raw format from the parsed parts; null parts print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

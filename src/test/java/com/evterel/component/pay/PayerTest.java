/*
 * Builds a PayResult from the raw string an Alipay listener receives. Checks that resultStatus
 * comes from the braces after resultStatus=, so 9000 and 6001 come back as plain strings.
 */
package com.evterel.component.pay;

import com.evterel.component.result.PayResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** An Alipay result handed to the listener reads as paid ("9000") or not. */
public class PayerTest {

    @Test
    public void alipayResultStatus() {
        List<String> status = new ArrayList<>();
        Payer.OnAlipayListener listener = result -> status.add(new PayResult(result).resultStatus);
        listener.payResult("resultStatus={9000};memo={};result={ok}");
        listener.payResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("9000", status.get(0));
        assertEquals("6001", status.get(1));
    }
}

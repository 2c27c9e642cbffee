// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing can't be had here, so every payment
// answers unpaid (resultStatus 6001, the user cancelled). Only a test's own call to setNextResult makes
// the next payment answer what it gives.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * The orderInfo and showPayLoading arguments are ignored and nothing is shown here, while
     * Alipay's payV2 opens the payment and blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}

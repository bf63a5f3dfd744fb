// Stand-in for the Alipay SDK's payment call (billing; the SDK is not served; see README,
// Stand-ins). No payment is ever made: pay() answers unpaid (resultStatus 6001, cancelled) unless a
// test has set another answer with setAnswerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static volatile String answerForTest;

    /**
     * The activity is not kept; the Alipay SDK uses it to show its own payment screens.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (call it off the main thread); returns the Alipay result string. */
    public String pay(String payInfo) {
        // payInfo is ignored here, while the Alipay SDK sends it on to start the payment.
        String answer = answerForTest;
        return answer != null ? answer : UNPAID;
    }

    /** For tests only: the answer pay() gives until reset with null. */
    public static void setAnswerForTest(String answer) {
        answerForTest = answer;
    }
}

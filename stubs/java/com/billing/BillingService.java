/*
 * Stand-in for the outside billing service that takes real money through WeChat Pay and Alipay
 * (recharging coins, buying VIP, red packets and tips, paid photos, contact details and chats).
 * The real service can't be had here: every payment is answered unpaid, unless a test's own call
 * has set the service to paid. Nothing in the app or the start sets it.
 */
package com.billing;

public class BillingService {

    public static final int WEIXIN = 0;

    private static boolean paid;
    private static int tradeSeq;

    /** For tests only: whether the payer completes the payments asked from now on. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Asks the payer to pay the amount (yuan) through the channel (WEIXIN, any other is Alipay).
     * Answers the trade number of the completed payment, or null when it was not paid.
     */
    public static synchronized String pay(int channel, String amount) {
        if (!paid) {
            return null;
        }
        return (channel == WEIXIN ? "wx" : "ali") + System.currentTimeMillis() + (tradeSeq++);
    }
}

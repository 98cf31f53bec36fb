package com.bralerix.android.iap;

/**
 * A purchase as the store reports it; the signed data and signature go to the server for checking.
 */
public interface Purchase {

    /**
     * The first three follow the billing library's purchase state codes (GooglePlayStore maps a
     * code to the constant with that ordinal); Cancelled is the Amazon receipt state.
     */
    enum PurchaseState {
        /**
         * Keep these first and in this order; moving one shifts the codes 0, 1 and 2 that map onto
         * them.
         */
        Unspecified,
        Purchased,
        Pending,
        Cancelled
    }

    String getOrderId();

    String getSku();

    long getPurchaseTime();

    PurchaseState getPurchaseState();

    String getDeveloperPayload();

    String getPurchaseToken();

    String getSignedData();

    String getSignature();

    String getItemType();
}

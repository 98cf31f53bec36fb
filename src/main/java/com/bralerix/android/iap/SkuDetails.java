package com.bralerix.android.iap;

/**
 * A product as the store lists it.
 */
public interface SkuDetails {

    /**
     * The product id, as passed to Store.getSkuDetails and startPurchaseFlow.
     */
    String getSku();

    String getPrice();

    String getTitle();

    String getDescription();
}

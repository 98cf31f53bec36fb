package com.bralerix.games.wordsmith.provider.purchase;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

import java.util.Date;

/**
 * Data model for the {@code purchase} table.
 */
public interface PurchaseModel extends BaseModel {

    /**
     * Cannot be {@code null}.
     */
    String getOrderId();

    /**
     * Cannot be {@code null}.
     */
    Date getPurchaseTime();

    /**
     * Cannot be {@code null}.
     */
    String getSku();

    /**
     * Cannot be {@code null}.
     */
    String getStoreType();

    /**
     * Cannot be {@code null}.
     */
    String getSignedData();

    /**
     * Cannot be {@code null}.
     */
    String getSignature();

    /**
     * Can be {@code null}.
     */
    String getDeveloperPayload();

    /**
     * Can be {@code null}.
     */
    String getItemType();

    /**
     * Can be {@code null}.
     */
    String getPurchaseToken();

    /**
     * purchase_state, service_state and service_response_code are primitive ints, so the model
     * never exposes null for them.
     */
    int getPurchaseState();

    int getServiceState();

    int getServiceResponseCode();
}

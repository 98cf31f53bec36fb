/*
 * Reads one row of the purchase table from a wrapped cursor and returns each column as a typed
 * value. Getters for columns the model marks as required throw NullPointerException when the
 * stored value is null. The developer payload, item type and purchase token getters pass null
 * through. The purchase time is read back through a Date helper, the counterpart of the content
 * values setters that write it.
 */
package com.bralerix.games.wordsmith.provider.purchase;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Cursor wrapper for the {@code purchase} table.
 */
public class PurchaseCursor extends AbstractCursor implements PurchaseModel {
    /**
     * The wrapped cursor is handed to the base class, whose OrNull helpers do the column reads for
     * every getter below.
     */
    public PurchaseCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // The boxed result separates a null key from 0 before unboxing to long.
        Long res = getLongOrNull(PurchaseColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public String getOrderId() {
        // A row missing its order id is treated as corrupt and raises an exception instead of
        // returning null.
        String res = getStringOrNull(PurchaseColumns.ORDER_ID);
        if (res == null)
            throw new NullPointerException("The value of 'order_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public Date getPurchaseTime() {
        // The Date helper returns null for a null column, which this getter turns into an
        // exception since the purchase time is required.
        Date res = getDateOrNull(PurchaseColumns.PURCHASE_TIME);
        if (res == null)
            throw new NullPointerException("The value of 'purchase_time' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public String getSku() {
        String res = getStringOrNull(PurchaseColumns.SKU);
        if (res == null)
            throw new NullPointerException("The value of 'sku' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public String getStoreType() {
        String res = getStringOrNull(PurchaseColumns.STORE_TYPE);
        if (res == null)
            throw new NullPointerException("The value of 'store_type' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public String getSignedData() {
        String res = getStringOrNull(PurchaseColumns.SIGNED_DATA);
        if (res == null)
            throw new NullPointerException("The value of 'signed_data' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public String getSignature() {
        String res = getStringOrNull(PurchaseColumns.SIGNATURE);
        if (res == null)
            throw new NullPointerException("The value of 'signature' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be {@code null}.
     */
    public String getDeveloperPayload() {
        // No check here: a null payload, such as one written by putDeveloperPayloadNull, is
        // returned to the caller as null.
        return getStringOrNull(PurchaseColumns.DEVELOPER_PAYLOAD);
    }

    /**
     * Can be {@code null}.
     */
    public String getItemType() {
        return getStringOrNull(PurchaseColumns.ITEM_TYPE);
    }

    /**
     * Can be {@code null}.
     */
    public String getPurchaseToken() {
        return getStringOrNull(PurchaseColumns.PURCHASE_TOKEN);
    }

    public int getPurchaseState() {
        // Returning a null Integer would also throw when it is unboxed, but the explicit check
        // gives a message that names the column.
        Integer res = getIntegerOrNull(PurchaseColumns.PURCHASE_STATE);
        if (res == null)
            throw new NullPointerException("The value of 'purchase_state' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getServiceState() {
        Integer res = getIntegerOrNull(PurchaseColumns.SERVICE_STATE);
        if (res == null)
            throw new NullPointerException("The value of 'service_state' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getServiceResponseCode() {
        Integer res = getIntegerOrNull(PurchaseColumns.SERVICE_RESPONSE_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'service_response_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}

/*
 * Collects column values for inserting into or updating the purchase table. The values sit in a
 * map held by the base class, and each put method fills it and returns this so calls can be
 * chained. The update methods send the collected values, with a selection's where clause and
 * arguments, to the content resolver and return the resolver's result. Required text columns
 * reject null with IllegalArgumentException. Developer payload, item type and purchase token
 * accept null and also have explicit null setters.
 */
package com.bralerix.games.wordsmith.provider.purchase;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Content values wrapper for the {@code purchase} table.
 */
public class PurchaseContentValues extends AbstractContentValues {
    /**
     * Points every update made by this class at the purchase table.
     */
    @Override
    public Uri uri() {
        return PurchaseColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, PurchaseSelection where) {
        // With a null selection, both the where clause and its arguments are null, so no row
        // filter is sent to the resolver. The count the resolver returns is passed back unchanged.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(Context context, PurchaseSelection where) {
        // Same as the resolver overload, with the resolver taken from the context.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public PurchaseContentValues putOrderId(String value) {
        if (value == null) throw new IllegalArgumentException("orderId must not be null");
        mContentValues.put(PurchaseColumns.ORDER_ID, value);
        return this;
    }

    public PurchaseContentValues putPurchaseTime(Date value) {
        if (value == null) throw new IllegalArgumentException("purchaseTime must not be null");
        // Stores the time as epoch milliseconds from getTime, so a Date one second after the epoch
        // is written as 1000.
        mContentValues.put(PurchaseColumns.PURCHASE_TIME, value.getTime());
        return this;
    }

    public PurchaseContentValues putPurchaseTime(long value) {
        // The raw long is stored as is, so it must already be in the same millisecond unit that
        // the Date overload writes.
        mContentValues.put(PurchaseColumns.PURCHASE_TIME, value);
        return this;
    }

    public PurchaseContentValues putSku(String value) {
        if (value == null) throw new IllegalArgumentException("sku must not be null");
        mContentValues.put(PurchaseColumns.SKU, value);
        return this;
    }

    public PurchaseContentValues putStoreType(String value) {
        if (value == null) throw new IllegalArgumentException("storeType must not be null");
        mContentValues.put(PurchaseColumns.STORE_TYPE, value);
        return this;
    }

    public PurchaseContentValues putSignedData(String value) {
        if (value == null) throw new IllegalArgumentException("signedData must not be null");
        mContentValues.put(PurchaseColumns.SIGNED_DATA, value);
        return this;
    }

    public PurchaseContentValues putSignature(String value) {
        if (value == null) throw new IllegalArgumentException("signature must not be null");
        mContentValues.put(PurchaseColumns.SIGNATURE, value);
        return this;
    }

    public PurchaseContentValues putDeveloperPayload(String value) {
        // Unlike the required columns, a null here is stored without an exception.
        mContentValues.put(PurchaseColumns.DEVELOPER_PAYLOAD, value);
        return this;
    }

    public PurchaseContentValues putDeveloperPayloadNull() {
        // Writes an explicit null, which in an update clears the stored payload rather than
        // leaving the column out of the update.
        mContentValues.putNull(PurchaseColumns.DEVELOPER_PAYLOAD);
        return this;
    }

    public PurchaseContentValues putItemType(String value) {
        mContentValues.put(PurchaseColumns.ITEM_TYPE, value);
        return this;
    }

    public PurchaseContentValues putItemTypeNull() {
        mContentValues.putNull(PurchaseColumns.ITEM_TYPE);
        return this;
    }

    public PurchaseContentValues putPurchaseToken(String value) {
        mContentValues.put(PurchaseColumns.PURCHASE_TOKEN, value);
        return this;
    }

    public PurchaseContentValues putPurchaseTokenNull() {
        mContentValues.putNull(PurchaseColumns.PURCHASE_TOKEN);
        return this;
    }

    public PurchaseContentValues putPurchaseState(int value) {
        // Primitive int columns have no null form, so these setters need no check.
        mContentValues.put(PurchaseColumns.PURCHASE_STATE, value);
        return this;
    }

    public PurchaseContentValues putServiceState(int value) {
        mContentValues.put(PurchaseColumns.SERVICE_STATE, value);
        return this;
    }

    public PurchaseContentValues putServiceResponseCode(int value) {
        mContentValues.put(PurchaseColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }
}

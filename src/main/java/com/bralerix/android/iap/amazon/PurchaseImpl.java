/*
 * Adapts an Amazon Receipt to the library's Purchase interface, reading each field from the
 * wrapped receipt when asked. Equality and hashing follow the receipt.
 */
package com.bralerix.android.iap.amazon;

import com.amazon.device.iap.model.Receipt;
import com.bralerix.android.iap.Purchase;

public class PurchaseImpl implements Purchase {
    private Receipt mReceipt;

    public PurchaseImpl(Receipt receipt) {
        mReceipt = receipt;
    }

    @Override
    public String getItemType() {
        // Lower-cases the name of the SDK's ProductType enum, for example ENTITLED becomes
        // "entitled".
        return mReceipt.getProductType().name().toLowerCase();
    }

    @Override
    public String getOrderId() {
        return mReceipt.getReceiptId();
    }

    @Override
    public String getSku() {
        return mReceipt.getSku();
    }

    @Override
    public String getDeveloperPayload() {
        return null;
    }

    @Override
    public String getPurchaseToken() {
        return null;
    }

    @Override
    public long getPurchaseTime() {
        return mReceipt.getPurchaseDate().getTime();
    }

    @Override
    public PurchaseState getPurchaseState() {
        // A canceled receipt maps to Cancelled, and every other receipt is reported as Purchased.
        if (mReceipt.isCanceled()) {
            return PurchaseState.Cancelled;
        }
        return PurchaseState.Purchased;
    }

    @Override
    public String getSignature() {
        return "";
    }

    @Override
    public String getSignedData() {
        // The receipt's JSON form serves as the signed data, while getSignature returns an empty
        // string.
        return mReceipt.toJSON().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseImpl that = (PurchaseImpl) o;

        if (mReceipt != null ? !mReceipt.equals(that.mReceipt) : that.mReceipt != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mReceipt != null ? mReceipt.hashCode() : 0;
    }
}

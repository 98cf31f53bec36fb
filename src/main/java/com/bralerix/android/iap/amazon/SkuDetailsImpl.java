/*
 * Adapts an Amazon Product to the library's SkuDetails interface, passing SKU, price, title and
 * description straight through from the wrapped product. Two instances are equal when their
 * products are equal or both null, and they hash the same way.
 */
package com.bralerix.android.iap.amazon;

import com.amazon.device.iap.model.Product;
import com.bralerix.android.iap.SkuDetails;

public class SkuDetailsImpl implements SkuDetails {
    private Product mProduct;

    public SkuDetailsImpl(Product product) {
        mProduct = product;
    }

    @Override
    public String getSku() {
        return mProduct.getSku();
    }

    @Override
    public String getPrice() {
        // Returned as the SDK's string, not parsed into an amount.
        return mProduct.getPrice();
    }

    @Override
    public String getTitle() {
        return mProduct.getTitle();
    }

    @Override
    public String getDescription() {
        return mProduct.getDescription();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuDetailsImpl that = (SkuDetailsImpl) o;

        if (mProduct != null ? !mProduct.equals(that.mProduct) : that.mProduct != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mProduct != null ? mProduct.hashCode() : 0;
    }
}

/*
 * Builds filter and sort criteria for rows of the purchase table and runs them as a
 * content-resolver query. Each column has a set of fluent methods that pass the column name and
 * the values to inherited helpers and then return the same instance, so conditions and orderings
 * build up on one object across chained calls. The query overloads then read that built-up state
 * back through uri(), sel(), args() and order() and wrap the resulting cursor in a PurchaseCursor.
 * Add filters before querying, since a query uses only what has been added to the instance up to
 * that call.
 */
package com.bralerix.games.wordsmith.provider.purchase;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

import java.util.Date;

/**
 * Selection for the {@code purchase} table.
 */
public class PurchaseSelection extends AbstractSelection<PurchaseSelection> {
    /**
     * Hands the table's content URI to the inherited base class. The query methods pass the
     * inherited uri() rather than reading this constant directly, so change the target table here
     * and not in each query.
     */
    @Override
    protected Uri baseUri() {
        return PurchaseColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseCursor query(ContentResolver contentResolver, String[] projection) {
        // The arguments follow ContentResolver.query's order: URI, projection, selection text,
        // selection arguments, sort order. sel() supplies the WHERE text, args() the values bound
        // to its placeholders, and order() the sort clause, all built by the filter and orderBy
        // calls made earlier on this instance.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query can itself return null. That null is passed straight to the caller
        // instead of being wrapped, so every caller must check the result before reading from it.
        if (cursor == null) return null;
        // The wrapper gives typed access to the purchase columns over the raw cursor. The cursor
        // stays open until the caller closes it.
        return new PurchaseCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseCursor query(ContentResolver contentResolver) {
        // Passes a null projection, so the selection, arguments and sort order are the same as in
        // the two-argument form.
        return query(contentResolver, null);
    }


    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseCursor query(Context context, String[] projection) {
        // Same steps as the ContentResolver overload, except the resolver comes from the context.
        // Keep the two bodies in step when changing the query arguments or the null handling.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new PurchaseCursor(cursor);
    }
    
    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param context The context to use for the query.
     * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseCursor query(Context context) {
        // Delegates with a null projection to the Context overload above.
        return query(context, null);
    }

    /**
     * The id column is written table-qualified as "purchase._id", while every other column here
     * uses its bare name. The long values go through toObjectArray before reaching addEquals.
     * Example: new PurchaseSelection().id(5, 7).query(context) passes both ids to one equality
     * filter on _id.
     */
    public PurchaseSelection id(long... value) {
        addEquals("purchase._id", toObjectArray(value));
        return this;
    }

    /**
     * Mirror of id(): the same qualified column name and conversion, but through addNotEquals.
     */
    public PurchaseSelection idNot(long... value) {
        addNotEquals("purchase._id", toObjectArray(value));
        return this;
    }

    /**
     * A false flag means ascending and true means descending; the no-argument form below passes
     * false.
     */
    public PurchaseSelection orderById(boolean desc) {
        orderBy("purchase._id", desc);
        return this;
    }

    public PurchaseSelection orderById() {
        return orderById(false);
    }

    /**
     * String columns get six filters (equals, not-equals, like, contains, starts-with, ends-with)
     * plus two orderBy forms. The String array goes to the helper as given, with no conversion.
     */
    public PurchaseSelection orderId(String... value) {
        addEquals("order_id", value);
        return this;
    }

    public PurchaseSelection orderIdNot(String... value) {
        addNotEquals("order_id", value);
        return this;
    }

    /**
     * The values reach addLike unchanged. The separate contains, starts-with and ends-with helpers
     * exist alongside it for the common partial-match cases.
     */
    public PurchaseSelection orderIdLike(String... value) {
        addLike("order_id", value);
        return this;
    }

    public PurchaseSelection orderIdContains(String... value) {
        addContains("order_id", value);
        return this;
    }

    public PurchaseSelection orderIdStartsWith(String... value) {
        addStartsWith("order_id", value);
        return this;
    }

    public PurchaseSelection orderIdEndsWith(String... value) {
        addEndsWith("order_id", value);
        return this;
    }

    public PurchaseSelection orderByOrderId(boolean desc) {
        orderBy("order_id", desc);
        return this;
    }

    /**
     * Calls orderBy directly with false instead of delegating to orderByOrderId(false) as
     * orderById does. The effect is the same: ascending on order_id.
     */
    public PurchaseSelection orderByOrderId() {
        orderBy("order_id", false);
        return this;
    }

    /**
     * purchase_time has two equality overloads. This one passes Date objects straight to
     * addEquals, while the long overload below converts its primitives through toObjectArray
     * first. Both filter the same column.
     */
    public PurchaseSelection purchaseTime(Date... value) {
        addEquals("purchase_time", value);
        return this;
    }

    public PurchaseSelection purchaseTimeNot(Date... value) {
        addNotEquals("purchase_time", value);
        return this;
    }

    /**
     * Equality on purchase_time using long values instead of Dates. The comparison methods that
     * follow accept only a single Date.
     */
    public PurchaseSelection purchaseTime(long... value) {
        addEquals("purchase_time", toObjectArray(value));
        return this;
    }

    /**
     * Strictly greater-than on purchase_time. Pairing it with a before-method adds both bounds to
     * the same selection. Example: purchaseTimeAfterEq(start).purchaseTimeBefore(end) keeps start
     * itself but drops rows at exactly end.
     */
    public PurchaseSelection purchaseTimeAfter(Date value) {
        addGreaterThan("purchase_time", value);
        return this;
    }

    public PurchaseSelection purchaseTimeAfterEq(Date value) {
        addGreaterThanOrEquals("purchase_time", value);
        return this;
    }

    /**
     * Strict less-than. The BeforeEq variant below also includes rows whose time equals the given
     * Date.
     */
    public PurchaseSelection purchaseTimeBefore(Date value) {
        addLessThan("purchase_time", value);
        return this;
    }

    public PurchaseSelection purchaseTimeBeforeEq(Date value) {
        addLessThanOrEquals("purchase_time", value);
        return this;
    }

    /**
     * Sorts on purchase_time, ascending when desc is false. It can be combined with any of the
     * time filters above on the same instance.
     */
    public PurchaseSelection orderByPurchaseTime(boolean desc) {
        orderBy("purchase_time", desc);
        return this;
    }

    public PurchaseSelection orderByPurchaseTime() {
        orderBy("purchase_time", false);
        return this;
    }

    /**
     * Equality filter on sku. Several values go to addEquals in one call as a single array.
     */
    public PurchaseSelection sku(String... value) {
        addEquals("sku", value);
        return this;
    }

    public PurchaseSelection skuNot(String... value) {
        addNotEquals("sku", value);
        return this;
    }

    public PurchaseSelection skuLike(String... value) {
        addLike("sku", value);
        return this;
    }

    public PurchaseSelection skuContains(String... value) {
        addContains("sku", value);
        return this;
    }

    public PurchaseSelection skuStartsWith(String... value) {
        addStartsWith("sku", value);
        return this;
    }

    public PurchaseSelection skuEndsWith(String... value) {
        addEndsWith("sku", value);
        return this;
    }

    public PurchaseSelection orderBySku(boolean desc) {
        orderBy("sku", desc);
        return this;
    }

    public PurchaseSelection orderBySku() {
        orderBy("sku", false);
        return this;
    }

    /**
     * Filters on store_type follow the same six-filter, two-order pattern as the other String
     * columns.
     */
    public PurchaseSelection storeType(String... value) {
        addEquals("store_type", value);
        return this;
    }

    public PurchaseSelection storeTypeNot(String... value) {
        addNotEquals("store_type", value);
        return this;
    }

    public PurchaseSelection storeTypeLike(String... value) {
        addLike("store_type", value);
        return this;
    }

    public PurchaseSelection storeTypeContains(String... value) {
        addContains("store_type", value);
        return this;
    }

    public PurchaseSelection storeTypeStartsWith(String... value) {
        addStartsWith("store_type", value);
        return this;
    }

    public PurchaseSelection storeTypeEndsWith(String... value) {
        addEndsWith("store_type", value);
        return this;
    }

    public PurchaseSelection orderByStoreType(boolean desc) {
        orderBy("store_type", desc);
        return this;
    }

    public PurchaseSelection orderByStoreType() {
        orderBy("store_type", false);
        return this;
    }

    /**
     * signed_data and signature below are ordinary String columns here, filtered and ordered
     * through the same inherited helpers as sku.
     */
    public PurchaseSelection signedData(String... value) {
        addEquals("signed_data", value);
        return this;
    }

    public PurchaseSelection signedDataNot(String... value) {
        addNotEquals("signed_data", value);
        return this;
    }

    public PurchaseSelection signedDataLike(String... value) {
        addLike("signed_data", value);
        return this;
    }

    public PurchaseSelection signedDataContains(String... value) {
        addContains("signed_data", value);
        return this;
    }

    public PurchaseSelection signedDataStartsWith(String... value) {
        addStartsWith("signed_data", value);
        return this;
    }

    public PurchaseSelection signedDataEndsWith(String... value) {
        addEndsWith("signed_data", value);
        return this;
    }

    public PurchaseSelection orderBySignedData(boolean desc) {
        orderBy("signed_data", desc);
        return this;
    }

    public PurchaseSelection orderBySignedData() {
        orderBy("signed_data", false);
        return this;
    }

    /**
     * Equality filter on signature, with the values passed through unchanged.
     */
    public PurchaseSelection signature(String... value) {
        addEquals("signature", value);
        return this;
    }

    public PurchaseSelection signatureNot(String... value) {
        addNotEquals("signature", value);
        return this;
    }

    public PurchaseSelection signatureLike(String... value) {
        addLike("signature", value);
        return this;
    }

    public PurchaseSelection signatureContains(String... value) {
        addContains("signature", value);
        return this;
    }

    public PurchaseSelection signatureStartsWith(String... value) {
        addStartsWith("signature", value);
        return this;
    }

    public PurchaseSelection signatureEndsWith(String... value) {
        addEndsWith("signature", value);
        return this;
    }

    public PurchaseSelection orderBySignature(boolean desc) {
        orderBy("signature", desc);
        return this;
    }

    public PurchaseSelection orderBySignature() {
        orderBy("signature", false);
        return this;
    }

    /**
     * developer_payload gets the same String filters. Any matching is done by the provider when
     * the query runs, not in this class.
     */
    public PurchaseSelection developerPayload(String... value) {
        addEquals("developer_payload", value);
        return this;
    }

    public PurchaseSelection developerPayloadNot(String... value) {
        addNotEquals("developer_payload", value);
        return this;
    }

    public PurchaseSelection developerPayloadLike(String... value) {
        addLike("developer_payload", value);
        return this;
    }

    public PurchaseSelection developerPayloadContains(String... value) {
        addContains("developer_payload", value);
        return this;
    }

    public PurchaseSelection developerPayloadStartsWith(String... value) {
        addStartsWith("developer_payload", value);
        return this;
    }

    public PurchaseSelection developerPayloadEndsWith(String... value) {
        addEndsWith("developer_payload", value);
        return this;
    }

    public PurchaseSelection orderByDeveloperPayload(boolean desc) {
        orderBy("developer_payload", desc);
        return this;
    }

    public PurchaseSelection orderByDeveloperPayload() {
        orderBy("developer_payload", false);
        return this;
    }

    /**
     * item_type uses the same set of String filters and orderings.
     */
    public PurchaseSelection itemType(String... value) {
        addEquals("item_type", value);
        return this;
    }

    public PurchaseSelection itemTypeNot(String... value) {
        addNotEquals("item_type", value);
        return this;
    }

    public PurchaseSelection itemTypeLike(String... value) {
        addLike("item_type", value);
        return this;
    }

    public PurchaseSelection itemTypeContains(String... value) {
        addContains("item_type", value);
        return this;
    }

    public PurchaseSelection itemTypeStartsWith(String... value) {
        addStartsWith("item_type", value);
        return this;
    }

    public PurchaseSelection itemTypeEndsWith(String... value) {
        addEndsWith("item_type", value);
        return this;
    }

    public PurchaseSelection orderByItemType(boolean desc) {
        orderBy("item_type", desc);
        return this;
    }

    public PurchaseSelection orderByItemType() {
        orderBy("item_type", false);
        return this;
    }

    /**
     * purchase_token, the last String column, follows the same pattern; its ordering methods come
     * after the filters.
     */
    public PurchaseSelection purchaseToken(String... value) {
        addEquals("purchase_token", value);
        return this;
    }

    public PurchaseSelection purchaseTokenNot(String... value) {
        addNotEquals("purchase_token", value);
        return this;
    }

    public PurchaseSelection purchaseTokenLike(String... value) {
        addLike("purchase_token", value);
        return this;
    }

    public PurchaseSelection purchaseTokenContains(String... value) {
        addContains("purchase_token", value);
        return this;
    }

    public PurchaseSelection purchaseTokenStartsWith(String... value) {
        addStartsWith("purchase_token", value);
        return this;
    }

    public PurchaseSelection purchaseTokenEndsWith(String... value) {
        addEndsWith("purchase_token", value);
        return this;
    }

    public PurchaseSelection orderByPurchaseToken(boolean desc) {
        orderBy("purchase_token", desc);
        return this;
    }

    public PurchaseSelection orderByPurchaseToken() {
        orderBy("purchase_token", false);
        return this;
    }

    /**
     * Integer columns get equality and not-equality, which convert the int values through
     * toObjectArray, plus four single-value comparisons in place of the text-matching filters.
     * Example: purchaseStateGtEq(1).purchaseStateLt(3) brackets the integer states 1 and 2.
     */
    public PurchaseSelection purchaseState(int... value) {
        addEquals("purchase_state", toObjectArray(value));
        return this;
    }

    public PurchaseSelection purchaseStateNot(int... value) {
        addNotEquals("purchase_state", toObjectArray(value));
        return this;
    }

    /**
     * Strictly greater-than: Gt(2) excludes a state of exactly 2, while GtEq(2) below includes it.
     */
    public PurchaseSelection purchaseStateGt(int value) {
        addGreaterThan("purchase_state", value);
        return this;
    }

    public PurchaseSelection purchaseStateGtEq(int value) {
        addGreaterThanOrEquals("purchase_state", value);
        return this;
    }

    /**
     * Strictly less-than. LtEq below also admits the given value itself.
     */
    public PurchaseSelection purchaseStateLt(int value) {
        addLessThan("purchase_state", value);
        return this;
    }

    public PurchaseSelection purchaseStateLtEq(int value) {
        addLessThanOrEquals("purchase_state", value);
        return this;
    }

    public PurchaseSelection orderByPurchaseState(boolean desc) {
        orderBy("purchase_state", desc);
        return this;
    }

    public PurchaseSelection orderByPurchaseState() {
        orderBy("purchase_state", false);
        return this;
    }

    /**
     * service_state has the same integer filter set as purchase_state, applied to its own column.
     */
    public PurchaseSelection serviceState(int... value) {
        addEquals("service_state", toObjectArray(value));
        return this;
    }

    public PurchaseSelection serviceStateNot(int... value) {
        addNotEquals("service_state", toObjectArray(value));
        return this;
    }

    public PurchaseSelection serviceStateGt(int value) {
        addGreaterThan("service_state", value);
        return this;
    }

    public PurchaseSelection serviceStateGtEq(int value) {
        addGreaterThanOrEquals("service_state", value);
        return this;
    }

    public PurchaseSelection serviceStateLt(int value) {
        addLessThan("service_state", value);
        return this;
    }

    public PurchaseSelection serviceStateLtEq(int value) {
        addLessThanOrEquals("service_state", value);
        return this;
    }

    public PurchaseSelection orderByServiceState(boolean desc) {
        orderBy("service_state", desc);
        return this;
    }

    public PurchaseSelection orderByServiceState() {
        orderBy("service_state", false);
        return this;
    }

    /**
     * service_response_code uses the same integer pattern. The int varargs of the equality forms
     * are converted, while the comparison forms take one value.
     */
    public PurchaseSelection serviceResponseCode(int... value) {
        addEquals("service_response_code", toObjectArray(value));
        return this;
    }

    public PurchaseSelection serviceResponseCodeNot(int... value) {
        addNotEquals("service_response_code", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on service_response_code. Combine it with Lt or LtEq to bound a range on
     * this instance.
     */
    public PurchaseSelection serviceResponseCodeGt(int value) {
        addGreaterThan("service_response_code", value);
        return this;
    }

    public PurchaseSelection serviceResponseCodeGtEq(int value) {
        addGreaterThanOrEquals("service_response_code", value);
        return this;
    }

    public PurchaseSelection serviceResponseCodeLt(int value) {
        addLessThan("service_response_code", value);
        return this;
    }

    public PurchaseSelection serviceResponseCodeLtEq(int value) {
        addLessThanOrEquals("service_response_code", value);
        return this;
    }

    /**
     * Ordering on service_response_code, descending when desc is true.
     */
    public PurchaseSelection orderByServiceResponseCode(boolean desc) {
        orderBy("service_response_code", desc);
        return this;
    }

    /**
     * Ascending ordering on service_response_code. It calls orderBy directly, like the other
     * no-argument order methods after orderById.
     */
    public PurchaseSelection orderByServiceResponseCode() {
        orderBy("service_response_code", false);
        return this;
    }
}

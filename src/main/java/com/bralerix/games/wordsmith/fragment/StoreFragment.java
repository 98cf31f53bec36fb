/*
 * Shows the in-app store as a list of products that the player can buy. Products load in two
 * stages: ProductInfoLoader fetches product info for the current store type from the game client,
 * and then StoreItemsLoader merges that info with store SKU details and locally recorded purchase
 * rows into StoreItem rows for the adapter. Clicking an unowned row starts a Store purchase flow.
 * A successful purchase is written to the purchase provider, marked in the list and synced. Only
 * after that sync reports back is the purchase acknowledged and the product info reloaded.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bralerix.android.iap.Purchase;
import com.bralerix.android.iap.SkuDetails;
import com.bralerix.android.iap.Store;
import com.bralerix.android.iap.StoreException;
import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.model.ProductInfo;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseContentValues;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseCursor;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseSelection;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoreFragment extends Fragment
		implements AdapterView.OnItemClickListener, Store.ConnectCallback, LoaderManager.LoaderCallbacks<Object> {

	public static final String TAG = "StoreFragment";
	/**
	 * Request code handed to startPurchaseFlow; activity results are offered to the Store first in
	 * onActivityResult.
	 */
	private static final int	PURCHASE_REQUEST	= 5657;
	/**
	 * Loader ids must differ: the product info result decides whether the store items loader runs
	 * at all.
	 */
	private static final int	PRODUCT_LOADER = 1;
	private static final int	STORE_ITEMS_LOADER = PRODUCT_LOADER + 1;

	public interface Callback {
		//Provide something here if you need it.
	}

	private Store mStore;

	/**
	 * Null means product info failed to load, which shows store_not_available; an empty list means
	 * the server offered nothing.
	 */
	private List<ProductInfo>	mProductInfoList;
	private List<StoreItem>		mStoreItemList;
	private AbsListView			mListView;
	private StoreItemAdapter	mAdapter;
	private Callback			mCallback;

	public StoreFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment StoreFragment.
	 */
	public static StoreFragment newInstance() {
		StoreFragment fragment = new StoreFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so it already exists when onCreateView attaches it to the list.
		mAdapter = new StoreItemAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_store, container, false);

		mListView = (AbsListView)root.findViewById(android.R.id.list);
		View emptyView = root.findViewById(android.R.id.empty);
		// The empty view appears whenever the adapter count is zero, including before any items
		// load.
		mListView.setEmptyView(emptyView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement Callback fails here with a ClassCastException instead
			// of failing later.
			mCallback = (Callback)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needs getView(), so this must run after onCreateView; rebuildItems hides the progress
		// bar again.
		setProgressShowing(true);

		mStore = Store.getStore(getActivity());
		// Registered before connect so that results of flows started later reach this fragment.
		mStore.setPurchaseCallback(new Store.PurchaseCallback() {
			@Override
			public void onPurchaseSuccess(Purchase purchase) {
				handlePurchaseSuccess(purchase);
				//Need to sync
				WordsmithServiceHelper.syncPurchases(getActivity(), true, false, null);
			}

			@Override
			public void onPurchaseError(Purchase purchase, StoreException exception) {
				StoreFragment.this.complain(exception.getMessage());
			}

			@Override
			public void onPurchaseCanceled(Purchase purchase) {

			}
		});
		mStore.connect(this);
		// Starts the load chain: product info, then store items in onLoadFinished, then
		// rebuildItems.
		getLoaderManager().initLoader(PRODUCT_LOADER, null, this);
	}

	private void setProgressShowing(boolean showing) {
		ProgressBar v = (ProgressBar)getView().findViewById(R.id.progress);
		v.setVisibility(showing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
		// After detach mStore is null, so onActivityResult returns early and nothing more reaches
		// the Store.
		if (mStore != null) {
			mStore.disconnect(new Store.DisconnectCallback() {
				@Override
				public void onDisconnectSuccess() {

				}

				@Override
				public void onDisconnectError(StoreException exception) {

				}
			});
			mStore = null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mStore == null) return;

		// A false return means the result was not the Store's, so default fragment handling runs.
		if (!mStore.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by Store.");
		}
	}

	void complain(String message) {
		alert("Error: " + message);
	}

	void alert(String message) {
		Log.d(TAG, "Showing alert dialog: " + message);

		// When the fragment is detached the message is only logged.
		if (getActivity() != null) {
			AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
			bld.setMessage(message);
			bld.setNeutralButton("OK", null);
			AlertDialog dialog = bld.create();
			dialog.show();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoreItem item = mAdapter.getItem(position);
		// getItem returns null only while the adapter has no list.
		if (item == null) {
			return;
		}
		// Owned rows ignore clicks; bindView also hides their buy container.
		if (item.productInfo.isOwned()) {
			//Already own this
			return;
		}
		purchase(item.productInfo.getProductId());
	}

	public void purchase(String productId) {
		WordsmithApplication app = (WordsmithApplication)getActivity().getApplication();
		String playerId = app.getPlayerId();
		// Runs before the flow starts, so a consumable already recorded as purchased is consumed
		// and can be bought again.
		consumeIfNecessary(productId);
		mStore.startPurchaseFlow(getActivity(), productId, PURCHASE_REQUEST, playerId, new Store.PurchaseFlowCallback() {

			@Override
			public void onPurchaseFlowStarted() {

			}

			@Override
			public void onPurchaseFlowError(StoreException exception) {
				complain(exception.getMessage());
			}
		});
	}

	private void consumeIfNecessary(String productId) {
		if (mStoreItemList != null) {
			for (StoreItem item : mStoreItemList) {
				if (item.productInfo.getProductId().equals(productId)) {
					// The purchased flag comes from the local purchase rows read by
					// StoreItemsLoader. A consume failure is logged, and the purchase flow still
					// starts.
					if (item.productInfo.isConsumable() && item.purchased) {
						try {
							Log.w(TAG, "Consuming unconsumed product before purchase.");
							mStore.consume(productId);
						} catch (StoreException error) {
							Log.w(TAG, "Cannot consume sku before purchasing.", error);
						}
					}
				}
			}
		}
	}

	private void handlePurchaseSuccess(final Purchase purchase) {
		//Store some information about this purchase in our content provider
		ContentResolver resolver = getActivity().getContentResolver();
		// With no resolver, nothing is recorded and no sync or acknowledge happens.
		if (resolver == null) return;
		String orderId = purchase.getOrderId();
		// Upsert keyed by order id: matching rows are updated, and a new row is inserted only when
		// zero rows changed, so repeated success for one order adds no duplicate.
		PurchaseSelection selection = new PurchaseSelection()
				.orderId(orderId);
		PurchaseContentValues values = new PurchaseContentValues()
				.putStoreType(mStore.getStoreType())
				.putItemType(purchase.getItemType())
				.putOrderId(orderId)
				.putSku(purchase.getSku())
				.putPurchaseTime(purchase.getPurchaseTime())
				.putPurchaseState(purchase.getPurchaseState().ordinal())
				.putDeveloperPayload(purchase.getDeveloperPayload())
				.putPurchaseToken(purchase.getPurchaseToken())
				.putSignedData(purchase.getSignedData())
				.putSignature(purchase.getSignature())
				.putServiceState(2);
		int updated = values.update(resolver, selection);
		if (updated == 0) {
			values.insert(resolver);
		}
		//Update adapter
		if (mStoreItemList != null) {
			// Marks the first matching row. With syncedWithServer still false and the product not
			// owned, bindView shows it as purchasing.
			for (StoreItem item : mStoreItemList) {
				if (item.productInfo.getProductId().equals(purchase.getSku())) {
					item.purchased = true;
					break;
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		// The acknowledge and the reload wait for this sync callback rather than following the
		// purchase directly.
		WordsmithServiceHelper.syncPurchases(getActivity(), true, false, new WordsmithServiceHelper.Callback() {
			@Override
			public void onServiceResult(int resultCode, Bundle resultData) {
				//Now that we synced with the server, it's safe to acknowledge
				mStore.acknowledgePurchase(purchase.getPurchaseToken(), new Store.AcknowledgePurchaseCallback() {
					@Override
					public void onAcknowledgePurchaseSuccess() {
						Log.i(TAG, "onAcknowledgePurchaseSuccess");
					}

					@Override
					public void onAcknowledgePurchaseError(StoreException exception) {
						Log.i(TAG, "onAcknowledgePurchaseError", exception);
					}
				});
				// Reloading product info also restarts the store items loader in onLoadFinished,
				// which refreshes ownership.
				getLoaderManager().restartLoader(PRODUCT_LOADER, null, StoreFragment.this);
			}
		});
	}

	public void setEmptyText(CharSequence emptyText) {
		View empty = mListView.getEmptyView();

		// Only a TextView empty view takes the text; null text hides it.
		if (empty instanceof TextView) {
			((TextView)empty).setVisibility(emptyText != null ? View.VISIBLE : View.GONE);
			((TextView)empty).setText(emptyText);
		}
	}

	@Override
	public void onConnectSuccess() {

	}

	@Override
	public void onConnectError(StoreException exception) {
		//TODO - handle error connecting.
		complain(exception.getMessage());
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// No loader is created while detached.
		if (getActivity() == null) {
			return null;
		}
		if (id == PRODUCT_LOADER) {
			return (Loader)new ProductInfoLoader(getActivity());
		} else if (id == STORE_ITEMS_LOADER) {
			// Gets the product list as it stands at creation time, which is why it only starts
			// after PRODUCT_LOADER finishes.
			return (Loader)new StoreItemsLoader(getActivity(), mStore, mProductInfoList);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		int id = loader.getId();
		if (id == PRODUCT_LOADER) {
			//We have product information
			mProductInfoList = (List<ProductInfo>)data;
			// A non-null list, even an empty one, goes on to the SKU stage; null skips straight to
			// showing store_not_available.
			if (mProductInfoList != null) {
				//Now that we have product info, we can check item information.
				getLoaderManager().restartLoader(STORE_ITEMS_LOADER, null, this);
			} else {
				rebuildItems();
			}
		} else if (id == STORE_ITEMS_LOADER) {
			//We have store items
			mStoreItemList = (List<StoreItem>)data;
			rebuildItems();
		}
	}

	/**
	 * Picks the empty text by state. For example, if the server returns null products,
	 * ProductInfoLoader turns that into an empty list, the SKU stage yields no items, and
	 * no_products is shown.
	 */
	private void rebuildItems() {
		mAdapter.swapItems(mStoreItemList);
		setProgressShowing(false);
		if (mProductInfoList == null) {
			setEmptyText(getActivity().getString(R.string.store_not_available));
		} else if (mStoreItemList == null || mStoreItemList.isEmpty()) {
			setEmptyText(getActivity().getString(R.string.no_products));
		} else {
			setEmptyText(null);
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
		int id = loader.getId();
		if (id == PRODUCT_LOADER) {
			mProductInfoList = null;
		} else if (id == STORE_ITEMS_LOADER) {
			mStoreItemList = null;
		}
	}

	private static class StoreItemsLoader extends ObjectLoader<List<StoreItem>> {

		private static final String			TAG = "StoreItemsLoader";
		private Store						mStore;
		private List<ProductInfo>			mProductInfoList;

		public StoreItemsLoader(Context context, Store store, List<ProductInfo> productInfoList) {
			super(context);
			mStore = store;
			mProductInfoList = productInfoList;
			// A null list is treated as empty, so getSkus and the merge loop see no products.
			if (mProductInfoList == null) {
				mProductInfoList = Collections.emptyList();
			}
		}

		private List<String> getSkus() {
			List<String> ret = new ArrayList<String>(mProductInfoList.size());
			for (ProductInfo productInfo : mProductInfoList) {
				ret.add(productInfo.getProductId());
			}
			return ret;
		}

		@Override
		public List<StoreItem> loadInBackground() {

			List<String> skuList = getSkus();
			Log.i(TAG, "Loading sku details: " + skuList);

			//Collect sku details for skus. Note, not all sku's may actually be registered
			//in the store. Only the sku's that are queryable in the store will return valid
			//SkuDetails
			Map<String, SkuDetails> skuToDetailsMap = new HashMap<String, SkuDetails>();
			try {
				// Connects synchronously on the loader's background thread if the Store is not yet
				// connected.
				if (!mStore.isConnected()) {
					mStore.sync().connect();
				}
				List<SkuDetails> details = mStore.sync().getSkuDetails(skuList);
				for (SkuDetails skuDetails : details) {
					// Null entries in the returned details are skipped.
					if (skuDetails == null) {
						continue;
					}
					skuToDetailsMap.put(skuDetails.getSku(), skuDetails);
				}
			} catch (Exception ex) {
				Log.i(TAG, "Cannot load sku details.", ex);
			}

			Map<String, StoreItem> storeItemsMap = new HashMap<String, StoreItem>();
			List<StoreItem> ret = new ArrayList<StoreItem>();

			for (ProductInfo productInfo : mProductInfoList) {
				SkuDetails details = skuToDetailsMap.get(productInfo.getProductId());
				// Only "iap" products need store details to be listed; other types are kept even
				// without them.
				if ("iap".equals(productInfo.getProductType()) && details == null) {
					//This IAP product wasn't available to be purchased, remove it from the list.
					Log.i(TAG, "Filtering out store item. productId=" + productInfo.getProductId()
							+ ",type=" + productInfo.getProductType() + ",skuDetails=" + details);
					continue;
				}
				//There is store info. Add item to list.
				StoreItem item = new StoreItem();
				item.skuDetails = details;
				item.productInfo = productInfo;
				ret.add(item);
				// Indexed by product id so purchase rows can be matched. A duplicate id keeps both
				// rows in the list, but only the later one is in the map.
				storeItemsMap.put(productInfo.getProductId(), item);
			}

			//Get purchase state from our resolver
			PurchaseSelection selection = new PurchaseSelection();
			// An empty selection reads every recorded purchase row.
			PurchaseCursor cursor = selection.query(getContext().getContentResolver());
			if (cursor.moveToFirst()) {
				do {
					StoreItem item = storeItemsMap.get(cursor.getSku());
					if (item != null) {
						//This is a later purchase date than what we have
						if (item.purchaseTime < cursor.getPurchaseTime().getTime()) {
							item.purchased = cursor.getPurchaseState()
									== Purchase.PurchaseState.Purchased.ordinal();
							item.syncedWithServer =
									cursor.getServiceState() == 0;
							item.purchaseTime = cursor.getPurchaseTime().getTime();
						}
					}
				} while (cursor.moveToNext());
			}

			return ret;
		}

		@Override
		protected void onReleaseResources(List<StoreItem> data) {

		}
	}

	private static class ProductInfoLoader extends ObjectLoader<List<ProductInfo>> {

		private static final String TAG = "ProductInfoLoader";
		private WordsmithApplication		mApp;
		private WordsClient					mClient;

		public ProductInfoLoader(Context context) {
			super(context);
			mApp = (WordsmithApplication)context.getApplicationContext();
			mClient = mApp.getClient();
		}

		@Override
		public List<ProductInfo> loadInBackground() {
			List<ProductInfo> ret = null;
			try {
				String storeType = Store.getStore(getContext()).getStoreType();
				// The server request depends on both the player id and the current store type.
				ret = mClient.getStore(mApp.getPlayerId(), storeType).getProducts();
				// A null product list from the server becomes an empty list, while an exception
				// leaves ret null, which the fragment shows as store not available.
				if (ret == null) {
					//null means store is not available from server. That's an empty list to us.
					ret = Collections.emptyList();
				}
			} catch (Exception ex) {
				Log.i(TAG, "Cannot load product info.", ex);
			}
			return ret;
		}

		@Override
		protected void onReleaseResources(List<ProductInfo> data) {

		}
	}

	private static class StoreItemAdapter extends BaseAdapter {

		private final Context context;
		private final LayoutInflater mInflater;
		private List<StoreItem> mItems;

		public StoreItemAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Zero rows until a list is swapped in.
			return mItems != null ? mItems.size() : 0;
		}

		@Override
		public StoreItem getItem(int position) {
			return mItems != null ? mItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so bindView resets visibility and text on every call, not only
			// for new views.
			if (convertView == null) {
				convertView = newView(context, parent);
			}
			bindView(convertView, context, getItem(position));
			return convertView;
		}

		protected View newView(Context context, ViewGroup parent) {
			return mInflater.inflate(R.layout.product_list_item, parent, false);
		}

		protected void bindView(View view, Context context, StoreItem item) {
			TextView productName = (TextView)view.findViewById(R.id.product_name);
			TextView productDescription = (TextView)view.findViewById(R.id.product_description);
			View buyContainer = view.findViewById(R.id.buy_container);
			TextView status = (TextView)view.findViewById(R.id.status);
			TextView price = (TextView)view.findViewById(R.id.price);
			ImageView productImage = (ImageView)view.findViewById(R.id.product_image);
			TextView savingsLabel = (TextView)view.findViewById(R.id.savings_label);

			// Ownership comes from the server product info, while purchasePending comes from local
			// purchase state.
			boolean owned = item.productInfo.isOwned();
			//Purchased, but not synced with server
			boolean purchasePending = !owned && item.purchased && !item.syncedWithServer;

			// Shows a savings percentage; for example, a saving of 20 passes "20%" into the
			// savings_label string.
			if (item.productInfo.getSavings() > 0) {
				savingsLabel.setVisibility(View.VISIBLE);
				savingsLabel.setText(WordsUtils.getText(context.getResources(),
						R.string.savings_label, item.productInfo.getSavings() + "%"));
			} else {
				savingsLabel.setVisibility(View.GONE);
			}
			productName.setText(item.productInfo.getProductName());
			productDescription.setText(item.productInfo.getDescription());
			// An owned or pending row swaps the buy container for the status text; owned decides
			// the text when both hold.
			buyContainer.setVisibility(owned | purchasePending ? View.GONE : View.VISIBLE);
			status.setVisibility((owned | purchasePending) ? View.VISIBLE : View.GONE);
			if (owned) {
				status.setText(context.getText(R.string.own));
			} else if (purchasePending) {
				status.setText(context.getText(R.string.purchasing));
			} else {
				// Shows the store's price when details exist, or the generic buy label when they
				// don't.
				if (item.skuDetails != null) {
					price.setText(item.skuDetails.getPrice());
				} else {
					price.setText(context.getText(R.string.buy_button));
				}
			}

			// Picasso loads the image and fits it to the view; a null URL clears the image so a
			// recycled row keeps no earlier image.
			if (item.productInfo.getProductImageUrl() != null) {
				Picasso.get()
						.load(item.productInfo.getProductImageUrl())
						.fit()
						.into(productImage);
			} else {
				productImage.setImageDrawable(null);
			}
		}

		public void swapItems(List<StoreItem> items) {
			// Keeps the given list reference and redraws; null empties the list.
			mItems = items;
			notifyDataSetChanged();
		}
	}

	/**
	 * Row model: purchaseTime holds the newest matching purchase row's time in milliseconds, or 0
	 * if there is none.
	 */
	private static class StoreItem {
		public ProductInfo productInfo;
		public SkuDetails skuDetails;
		public boolean purchased;
		public boolean syncedWithServer;
		public long purchaseTime;
	}



}

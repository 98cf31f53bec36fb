package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's products; null when the reply has no "products" array (the store is unavailable).
 */
public class GetStoreResponse {

    private List<ProductInfo> products;

    public GetStoreResponse(JSONObject response) {
        JSONArray infos = response.optJSONArray("products");
        if (infos != null) {
            products = new ArrayList<ProductInfo>(infos.length());
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info != null) {
                    products.add(new ProductInfo(info));
                }
            }
        }
    }

    public List<ProductInfo> getProducts() {
        return products;
    }
}

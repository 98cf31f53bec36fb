/*
 * Describes one purchasable item parsed from JSON, with the price kept as text and flags for
 * whether the item is consumable and already owned. The product type is the only field that can
 * change after construction, through its setter.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * Product info object
 * 
 */
public class ProductInfo {
  private String productId;
  private String productName;
  private String productType;
  private int savings;
  private String productImageUrl;
  private String largeImageUrl;
  private String price;
  private String description;
  private boolean consumable;
  private boolean owned;

  public ProductInfo(JSONObject json) {
    productId = WordsUtils.optString(json, "productId", null);
    // The name and type come from the short keys "name" and "type", not from keys matching the
    // field names.
    productName = WordsUtils.optString(json, "name", null);
    productType = WordsUtils.optString(json, "type", null);
    savings = json.optInt("savings");
    productImageUrl = WordsUtils.optString(json, "productImageUrl", null);
    largeImageUrl = WordsUtils.optString(json, "largeImageUrl", null);
    // The price stays as the JSON string, so no arithmetic or currency handling happens here.
    price = WordsUtils.optString(json, "price", null);
    description = WordsUtils.optString(json, "description", null);
    // Both flags default to false when the key is missing or not a boolean.
    consumable = json.optBoolean("consumable", false);
    owned = json.optBoolean("owned", false);
  }

  public boolean isConsumable() {
    return consumable;
  }

  public String getProductId() {
    return productId;
  }

  public String getProductName() {
    return productName;
  }

  public String getProductImageUrl() {
    return productImageUrl;
  }

  public String getPrice() {
    return price;
  }

  public int getSavings() {
    return savings;
  }

  public String getProductType() {
    return productType;
  }
  
  /**
   * Overwrites the type read from JSON; no other field has a setter.
   */
  public void setProductType(String productType) {
    this.productType = productType;
  }
  
  public String getLargeImageUrl() {
    return largeImageUrl;
  }
  
  public String getDescription() {
    return description;
  }
  
  public boolean isOwned() {
    return owned;
  }
}

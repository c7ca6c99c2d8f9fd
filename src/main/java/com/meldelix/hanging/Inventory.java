/*
 * Collects product details and purchases in two maps keyed by product id, so a second entry with
 * the same id replaces the first; only same-package code can create or fill it.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {}

    List<String> getProductIdsByType(String type){
        List<String> list = new ArrayList<String>();
        // Type matching is exact and case-sensitive, and ids come out in HashMap order.
        for(Purchase p : purchases.values()){
            if(p.getType().equals(type)){
                list.add(p.getProductId());
            }
        }
        return list;
    }

    public List<Purchase> getPurchases(){
        return new ArrayList<Purchase>(purchases.values());
    }

    void addSkuDetails(SkuDetails details){
        skuDetails.put(details.getProductId(), details);
    }
    void addPurchase(Purchase purchase){
        purchases.put(purchase.getProductId(), purchase);
    }
}

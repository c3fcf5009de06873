// Stands in for the Play Store's billing service behind IInAppBillingService: unpaid - it owns
// nothing and consumes nothing - unless a test records a purchase with addPurchase.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayStoreService extends IInAppBillingService.Stub {
    private final HashMap<String, String> purchases = new HashMap<String, String>(); // token -> sku

    public void addPurchase(String sku, String token) { purchases.put(token, sku); }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(purchases.values()));
        return bundle;
    }

    // 0 consumed, 8 BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchases.remove(purchaseToken) != null ? 0 : 8;
    }
}

/*
 * Turns a completed in-app purchase into game rewards. handlePurchaseIntent reads the purchase
 * JSON from the Intent's INAPP_PURCHASE_DATA extra and passes it to applyPurchase. applyPurchase
 * matches productId against fixed names: disable_ad removes ads, and each gold product grants a
 * fixed amount of gold and saves progress once BillingManager accepts the purchase token. Any
 * parsing or lookup failure is caught and printed, so nothing is granted and no error reaches the
 * caller.
 */
package com.jalrinor.owls_match.game.shop;

import android.content.Intent;

import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.data.GameProgress;

import org.json.JSONObject;

public class PurchaseHandler {

    public static void handlePurchaseIntent(Intent data) {
        String purchasePayload = data.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            applyPurchase(new JSONObject(purchasePayload));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyPurchase(JSONObject object) {
        try {
            String productID = (object.getString("productId"));
            // Both keys are required: getString throws if either is absent, so no reward is
            // applied.
            String raw = (object.getString("purchaseToken"));


            if (productID.equals("disable_ad")) { GameProgress.getInstance().removeAds(); }

            if (productID.equals("gold_per_1_dollar")) {
                // Gold is granted and persisted only when isSkuPurchasable accepts the token;
                // otherwise the product is silently skipped. The six gold products grant 250, 550,
                // 850, 1500, 3500 and 6000 gold in that order.
                if (BillingManager.getInstance().isSkuPurchasable(raw)) {
                    GameProgress.getInstance().giveGold(250);
                    GameProgress.getInstance().persist();
                }
            }
            if (productID.equals("gold_per_2_dollars")) {
                if (BillingManager.getInstance().isSkuPurchasable(raw)) {
                    GameProgress.getInstance().giveGold(550);
                    GameProgress.getInstance().persist();
                }
            }
            if (productID.equals("gold_per_3_dollars")) {
                if (BillingManager.getInstance().isSkuPurchasable(raw)) {
                    GameProgress.getInstance().giveGold(850);
                    GameProgress.getInstance().persist();
                }
            }
            if (productID.equals("gold_per_5_dollars")) {
                if (BillingManager.getInstance().isSkuPurchasable(raw)) {
                    GameProgress.getInstance().giveGold(1500);
                    GameProgress.getInstance().persist();
                }
            }
            if (productID.equals("gold_per_10_dollars")) {
                if (BillingManager.getInstance().isSkuPurchasable(raw)) {
                    GameProgress.getInstance().giveGold(3500);
                    GameProgress.getInstance().persist();
                }
            }
            if (productID.equals("gold_per_15_dollars")) {
                if (BillingManager.getInstance().isSkuPurchasable(raw)) {
                    GameProgress.getInstance().giveGold(6000);
                    GameProgress.getInstance().persist();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

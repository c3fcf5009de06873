/*
 * Singleton holding the sign-in helper, the activity and the in-app billing service, and answering
 * sign-in and purchase questions from them. Sign-in queries treat a null client as signed out, and
 * purchase queries give false while no service is set or the remote call fails. The last two
 * methods route returns from outside screens to GameProgress, one reloading the saved progress and
 * the other flushing it.
 */
package com.jalrinor.owls_match.core.services;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalrinor.owls_match.data.GameProgress;
import com.google.example.games.basegameutils.GameHelper;

public class BillingManager {

    private static BillingManager instance;
    private GameHelper client;
    private Activity activity;
    private IInAppBillingService service;

    public static BillingManager getInstance() {
        if (instance == null) instance = new BillingManager();
        return instance;
    }

    public static void clearInstance() { instance = null; }

    public void setClient(GameHelper c) { client = c; }

    // no Play services: no sign-in
    public void markDisabled() { client = null; }

    public void setActivity(Activity a) { activity = a; }

    public void setService(IInAppBillingService s) { service = s; }

    public boolean isConnected() { return client != null && client.isSignedIn(); }

    // a sign-in is under way
    public boolean isSigningIn() { return client != null && client.isConnecting(); }

    public void startConnection() {
        if (client != null) client.beginUserInitiatedSignIn();
    }

    /**
     * Needs a non-null client: unlike the queries above, this method and getPlayerId do not check
     * for one.
     */
    public void signOut() { client.signOut(); }

    public String getPlayerId() { return client.getPlayerId(); }

    public boolean hasNoAds() {
        if (service == null) return false;
        try {
            // Asks billing API version 3 for the owned in-app items; the result is true only when
            // the response code is 0 and the list holds disable_ad.
            Bundle owned = service.getPurchases(3, activity.getPackageName(), "inapp", null);
            return owned.getInt("RESPONSE_CODE") == 0 && owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").contains("disable_ad");
        } catch (RemoteException e) {
            return false;
        }
    }

    // the store consumed the purchase: it was paid
    public boolean isSkuPurchasable(String token) {
        if (service == null) return false;
        try {
            // A response of 0 from the consume call counts as success; any other code, or a
            // RemoteException, gives false.
            return service.consumePurchase(3, activity.getPackageName(), token) == 0;
        } catch (RemoteException e) {
            return false;
        }
    }

    // back from an outside screen (1234): reload the saved progress
    public void resetGame() { GameProgress.getInstance().init(); }

    // back from an outside screen (1235): push the progress to the cloud save
    public void postLevelEvent() { GameProgress.getInstance().flushStore(); }
}

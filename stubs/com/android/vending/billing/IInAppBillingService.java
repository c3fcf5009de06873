// Stands in for the Play Store's AIDL billing interface (IInAppBillingService, API 3): the calls the app makes.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    abstract class Stub extends Binder implements IInAppBillingService {
        // the service runs in this process; no binder (no store) gives no service
        public static IInAppBillingService asInterface(IBinder obj) {
            return (IInAppBillingService) obj;
        }

        @Override
        public IBinder asBinder() { return this; }
    }

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}

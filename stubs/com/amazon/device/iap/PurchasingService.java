package com.amazon.device.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.UUID;

/**
 * Stand-in for Amazon In-App Purchasing's PurchasingService (billing; not Amazon's code). It
 * answers as a store where nothing is bought and nothing can be: user data is the device's store
 * user (an id kept in the app's private preferences "com.amazon.device.iap.standin"), and every
 * purchase FAILS without a receipt. Answers reach the registered listener on the main thread.
 * Only a test, from code in this package, may make purchases succeed (the field answerPaid).
 */
public final class PurchasingService {

    private static final String TAG = "PurchasingService";

    /** Set only by tests in this package: purchases then succeed with a receipt. */
    static boolean answerPaid;

    private static Context context;
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        PurchasingService.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PurchasingService.listener = listener;
    }

    public static RequestId getUserData() {
        final RequestId requestId = new RequestId();
        final UserData userData = userData();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(requestId, userData != null
                        ? UserDataResponse.RequestStatus.SUCCESSFUL : UserDataResponse.RequestStatus.FAILED, userData));
            }
        });
        return requestId;
    }

    public static RequestId purchase(final String sku) {
        final RequestId requestId = new RequestId();
        final UserData userData = userData();
        deliver(new Runnable() {
            @Override
            public void run() {
                if (answerPaid && userData != null) {
                    listener.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.SUCCESSFUL,
                            userData, new Receipt(UUID.randomUUID().toString(), sku)));
                } else {
                    listener.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.FAILED,
                            userData, null));
                }
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        Log.i(TAG, "Fulfillment of receipt " + receiptId + ": " + fulfillmentResult);
    }

    private static UserData userData() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.amazon.device.iap.standin", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        return new UserData(userId);
    }

    private static void deliver(final Runnable answer) {
        if (listener == null) {
            Log.w(TAG, "No PurchasingListener registered; the answer is dropped");
            return;
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

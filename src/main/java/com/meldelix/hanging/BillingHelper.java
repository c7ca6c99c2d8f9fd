package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Play in-app billing client: this build carries no Play billing service
 * client. Setup connects and the inventory holds nothing, so the store shows its coin packs; every
 * purchase and consume answers unpaid (an error result, no purchase). Nothing is ever bought or
 * consumed through it.
 */
public class BillingHelper
{
    /** Google Play's response codes: "OK", and "billing unavailable". */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final String publicKey;
    private boolean debugLogging = false;
    private boolean disposed = false;

    public BillingHelper(Context context, String base64PublicKey)
    {
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void setDebugLogging(boolean enable)
    {
        this.debugLogging = enable;
    }

    private ErrorInfo unavailable()
    {
        return new ErrorInfo(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public void startSetup(SetupFinishedListener listener)
    {
        checkNotDisposed();
        if (listener != null)
        {
            listener.onSetupFinished(new ErrorInfo(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void queryInventoryAsync(InventoryCallback listener)
    {
        checkNotDisposed();
        if (listener != null)
        {
            listener.onInventoryResult(new ErrorInfo(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener)
    {
        checkNotDisposed();
        if (listener != null)
        {
            listener.onPurchaseFinished(unavailable(), null);
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener)
    {
        checkNotDisposed();
        if (listener != null)
        {
            listener.onConsumeFinished(purchase, unavailable());
        }
    }

    public void dispose()
    {
        disposed = true;
    }

    private void checkNotDisposed()
    {
        if (disposed)
        {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
    }
}

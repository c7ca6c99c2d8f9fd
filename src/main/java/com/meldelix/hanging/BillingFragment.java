/*
 * Base fragment that drives in-app purchases for the store chosen by storeType, with branches for
 * AmazonAppstore, GooglePlayStore and ATTPreload. onCreate builds the store's listeners before it
 * starts the billing helper. The callback classes read and write the per-store state in
 * amazonState, googleState and attState. Every outcome reaches the subclass through the
 * BillingView set with setView. For Google, readiness comes only after setup finishes and owned
 * items are passed to consumePurchase, and onDestroy disposes the Google helper.
 */
package com.meldelix.hanging;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amazon.device.iap.PurchasingService;
import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public abstract class BillingFragment extends BaseFragment
{
    private static final String TAG = BillingFragment.class.getSimpleName();

    /**
     * Must be set through setView before onCreate, because the ATT branch of initStoreListeners
     * calls it straight away.
     */
    protected BillingView view;

    AmazonPurchaseState amazonState = new AmazonPurchaseState();
    PurchaseState attState = new PurchaseState();
    GooglePurchaseState googleState = new GooglePurchaseState();
    /**
     * Read from the application when the fragment is built, since a new fragment has no context
     * yet; so storeType is already set when the init calls in onCreate run.
     */
    protected final AppStore storeType = GameApplication.getStoreVariantFor(GameApplication.getInstance()).getStore();

    /**
     * Listeners are created before the helper starts, so Amazon's registerListener gets a non-null
     * listener. Both run once the fragment has its context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initStoreListeners();
        initBillingHelper();
    }

    /**
     * Needs attState.pendingPurchase and carrierId to be set. It shows progress for the item code,
     * then asks the coin store to validate the charge, and AttPurchaseCallback handles the answer.
     */
    private void submitAttPurchase()
    {
        view.showMessage(attState.pendingPurchase.getCode());

        AttPurchaseCallback callback = new AttPurchaseCallback(this);
        ServiceLocator2.getCoinStore().requestAttValidation(getContext(), attState.pendingPurchase.getCode(), attState.carrierId, callback);
    }

    protected void startPurchase(PricedItem item)
    {
        switch(storeType)
        {
            case AmazonAppstore:
            {
                // The SKU is stored first so that later callbacks and failure reports can name it.
                // The returned request id is kept as a string to compare with PurchaseResponse
                // ids.
                amazonState.sku = item.getCode();
                amazonState.requestId = PurchasingService.purchase(item.getCode()).toString();
                view.showMessage(item.getCode());
                break;
            }
            case GooglePlayStore:
            {
                // The result arrives at googleState.listener. The helper is null for other stores
                // and after onDestroy.
                googleState.helper.launchPurchaseFlow(getActivity(), item.getCode(), 10, googleState.listener);
                break;
            }
            case ATTPreload:
            {
                attState.pendingPurchase = item;
                // Once an SMS has validated the account, later purchases skip the confirmation
                // dialog and go straight to validation.
                if (attState.smsValidated)
                {
                    submitAttPurchase();
                    break;
                }
                // Ask the user to confirm the carrier-billed charge first
                WFNewAlertDialogFragment.Builder confirm = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.WFPaymentFragment_ATTPurchaseConfirmation.ordinal());
                confirm.setTitle(StringResourceIds.txt_att_store_confirm_title);
                // The price is shown as a dollar sign followed by Double.toString, so 0.99 becomes
                // $0.99 and 1.0 becomes $1.0.
                confirm.setMessage(String.format(getString(StringResourceIds.txt_att_store_confirm_message), "$" + Double.toString(attState.pendingPurchase.getPrice())));
                confirm.setPositiveText(StringResourceIds.btn_ok);
                confirm.setNegativeText(StringResourceIds.btn_cancel);
                showDialog(confirm.build());
                break;
            }
        }
    }

    @Override
    public void onDialogPositive(int dialogRequestCode, String result)
    {
        // Request codes are the TextKey ordinals the dialogs were built with; any other code goes
        // to the superclass.
        if (dialogRequestCode == TextKey.WFPaymentFragment_ATTPurchaseCompleted.ordinal())
        {
            view.onPurchaseSucceeded(attState.pendingPurchase.getCode());
        }
        else if (dialogRequestCode == TextKey.WFPaymentFragment_ATTPurchaseConfirmation.ordinal())
        {
            submitAttPurchase();
        }
        else
        {
            super.onDialogPositive(dialogRequestCode, result);
        }
    }

    protected void showBillingError()
    {
        showDialog(WFNewAlertDialogFragment.newInstance(getContext(),
                TextKey.WFPaymentFragment_BillingCannotConnect.getIndex(),
                getString(StringResourceIds.txt_billing_cannot_connect_title),
                getString(StringResourceIds.txt_billing_cannot_connect_message)));
    }

    /**
     * Only the Google helper needs releasing. A dispose failure is logged to Crashlytics instead
     * of being thrown, so onDestroy still completes, and the field is nulled in either case.
     */
    private void releaseBillingHelper()
    {
        switch(storeType)
        {
            case GooglePlayStore:
            {
                if (googleState.helper != null) {
                    try {
                        googleState.helper.dispose();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
                googleState.helper = null;
                break;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        releaseBillingHelper();
        super.onDestroy();
    }

    protected void setView(BillingView view)
    {
        this.view = view;
    }

    /**
     * Must run before initBillingHelper, whose Amazon branch registers amazonState.listener. For
     * Google it is called again by InventoryCheckRunnable after setup succeeds, which replaces
     * googleState.listener with a new one.
     */
    protected void initStoreListeners()
    {
        switch (storeType)
        {
            case AmazonAppstore:
            {
                amazonState.listener = new AmazonPurchasingListener(this);
                break;
            }
            case GooglePlayStore:
            {
                googleState.listener = new GooglePurchaseListener(this);
                break;
            }
            case ATTPreload:
            {
                attState.carrierId = DeviceInfo.getCarrierId(getContext());
                if (attState.carrierId == null)
                {
                    view.showStoreError(BillingError.BILLING_NOT_SUPPORTED);
                }
                else
                {
                    synchronized (attState)
                    {
                        // The SMS receiver is registered only once per process
                        if (!attState.smsReceiverRegistered)
                        {
                            attState.smsReceiverRegistered = true;
                            // The receiver keeps the fragment that registered it, so SMS results
                            // update that fragment's attState.
                            SmsReceiverCallback callback = new SmsReceiverCallback(this, getContext(), null);
                            SmsReceiver smsReceiver = new SmsReceiver(callback);
                            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                            getContext().registerReceiver(smsReceiver, filter);
                        }
                    }
                    // ATT needs no asynchronous setup, so billing is ready as soon as a carrier id
                    // is known.
                    view.onBillingReady();
                }
                break;
            }
        }
    }

    protected void initBillingHelper()
    {
        switch (storeType)
        {
            case AmazonAppstore:
            {
                // The listener must be registered before getUserData, whose answer reaches
                // AmazonPurchasingListener.onUserDataResponse and decides readiness.
                PurchasingService.registerListener(getContext(), amazonState.listener);
                PurchasingService.getUserData();
                break;
            }
            case GooglePlayStore:
            {
                String publicKey = "";
                // The key is read from the application's manifest meta-data. If the package or the
                // meta-data bundle is missing, the error is logged and setup still goes ahead with
                // publicKey unchanged.
                try {
                    ApplicationInfo ai = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    publicKey = bundle.getString("GOOGLE_PLAY_BASE_64_ENCODED_PUBLIC_KEY");
                }
                catch (PackageManager.NameNotFoundException e) {
                    Logger.error(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                }
                catch (NullPointerException e) {
                    Logger.error(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
                }
                googleState.helper = new BillingHelper(getContext(), publicKey);
                googleState.helper.setDebugLogging(false);
                // Setup is asynchronous: InventoryListener posts the result to the main thread,
                // where InventoryCheckRunnable queries owned items.
                googleState.helper.startSetup(new InventoryListener(this));
                break;
            }
        }
    }

    /**
     * Sends the purchase JSON and signature to the server first. ConsumeCallback consumes the item
     * in the store only after the server succeeds or answers PreconditionFailed.
     */
    public void consumePurchase(Purchase purchase, boolean itemAlreadyOwned)
    {
        ConsumeCallback callback = new ConsumeCallback(this, GameApplication.getInstance(), null, purchase);
        ServiceLocator2.getHangmanApi().consumeAsync(
                GameApplication.getInstance(),
                purchase.getOriginalJson(),
                purchase.getSignature(),
                callback,
                ThreadMode2.BackgroundThreadCallbackToUI);
    }

    public BillingHelper getBillingHelper()
    {
        return googleState.helper;
    }

    /**
     * Passes the text to view.onPurchaseSucceeded and does nothing while no view is set;
     * ConsumeSuccessCallback passes a product id here.
     */
    void showMessage(String message)
    {
        if (view != null)
        {
            view.onPurchaseSucceeded(message);
        }
    }
}

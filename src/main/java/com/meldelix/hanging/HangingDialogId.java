package com.meldelix.hanging;

/**
 * Ids of the game's own dialogs. They follow TextKey's ids, so the two sets never share a
 * request code.
 */
public enum HangingDialogId {
    HangingGameFragment_LoadingResourcesInitial,
    HangingGameFragment_CoinPurchaseUnsupported,
    HangingGameFragment_NoNetwork,

    HangingGameListFragment_AndEngineUnsupported,
    HangingGameListFragment_RandomGame,
    HangingGameListFramgent_ResignTheirTurnGame,

    HangingCustomizeFragment_Loading,
    HangingCustomizeFragment_Saving,
    HangingCustomizeFragment_SaveOrClose,
    HangingCustomizeFragment_SavingFailed,
    HangingCustomizeFragment_NetworkError,
    HangingCustomizeFragment_NotEnoughCoins,
    HangingCustomizeFragment_PatcherNotComplete,
    HangingCustomizeFragment_PurchaseRequested,
    HangingCustomizeFragment_PurchasingCoins,
    HangingCustomizeFragment_CoinPackPurchaseError,
    HangingCustomizeFragment_CoinPurchaseUnsupported,
    HangingCustomizeFragment_UnlockInProgress,
    HangingCustomizeFragment_UnlockFailed;

    /**
     * The request code of the dialog: TextKey.count() plus the ordinal.
     */
    public int getId() {
        return TextKey.count() + ordinal();
    }
}

/*
 * Identifies user-facing text entries, grouped by the screen whose name prefixes each constant.
 * getIndex exposes the ordinal and count gives the number of constants, so the keys can index an
 * array of length count(). Because the index is the ordinal, inserting, removing or reordering
 * constants shifts the index of every later key. Any array filled by index must then be rebuilt in
 * the new order.
 */
package com.meldelix.hanging;

public enum TextKey {

    /**
     * The first constant has index 0. The five payment entries take indices 0 to 4, so
     * ChatFragment_Sending has index 5.
     */
    WFPaymentFragment_BillingCannotConnect,
    WFPaymentFragment_BillingNotSupported,
    WFPaymentFragment_StoreLoadFailed,
    WFPaymentFragment_ATTPurchaseConfirmation,
    WFPaymentFragment_ATTPurchaseCompleted,

    ChatFragment_Sending,
    ChatFragment_CreatingGame,
    ChatFragment_CreateGamePrompt,
    ChatFragment_Error,

    TermsOfServiceFragment_Error,

    FacebookContactsFragment_CreateGame,
    FacebookContactsFragment_RefreshFacebook,
    FacebookContactsFragment_NoNetwork,
    FacebookContactsFragment_Error,
    FacebookContactsFragment_StartGamePrompt,
    FacebookContactsFragment_Loading,

    GWFWRenameFragment_Updating,

    /**
     * The WFGameFragment group holds fifteen entries, from index 17 (SendingMove) to 31
     * (UpdatingUserData).
     */
    WFGameFragment_SendingMove,
    WFGameFragment_CreatingGame,
    WFGameFragment_CreateGamePrompt,
    WFGameFragment_Resign,
    WFGameFragment_NoResign,
    WFGameFragment_Invite,
    WFGameFragment_Rematch,
    WFGameFragment_Error,
    WFGameFragment_OutOfSync,
    WFGameFragment_FirstTimeUserExperience,
    WFGameFragment_NetworkMoveError,
    WFGameFragment_TwitterBrag,
    WFGameFragment_TwitterSuccess,
    WFGameFragment_Progress,
    WFGameFragment_UpdatingUserData,

    ContactListFragment_CreateGame,
    ContactListFragment_Error,
    ContactListFragment_Invite,
    ContactListFragment_StartGamePrompt,
    ContactListFragment_NoDetails,

    CreateGamesFragment_CreateGame,
    CreateGamesFragment_Progress,
    CreateGamesFragment_NoNetwork,
    CreateGamesFragment_Error,
    CreateGamesFragment_Merging,
    CreateGamesFragment_MergeConfirm,
    CreateGamesFragment_MergeRequest,
    CreateGamesFragment_MergeFailure,
    CreateGamesFragment_MergeSuccess,
    CreateGamesFragment_SuggestedFriend,

    /**
     * The GameListFragment group is the largest, with twenty-five entries, covering indices 47 to
     * 71.
     */
    GameListFragment_LoggingOut,
    GameListFragment_Refreshing,
    GameListFragment_DbReset,
    GameListFragment_Progress,
    GameListFragment_CreateGamePrompt,
    GameListFragment_CreatingGame,
    GameListFragment_LaunchingGame,
    GameListFragment_NoNetwork,
    GameListFragment_NoNetworkPrompt,
    GameListFragment_TosPrompt,
    GameListFragment_ClientUpgrade,
    GameListFragment_Merging,
    GameListFragment_MergeConfirm,
    GameListFragment_MergeRequest,
    GameListFragment_MergeFailure,
    GameListFragment_MergeSuccess,
    GameListFragment_Error,
    GameListFragment_TwitterInvite,
    GameListFragment_TwitterSuccess,
    GameListFragment_CustomServerDialog,
    GameListFragment_SuggestedFriend,
    GameListFragment_FacebookAuthMethod,
    GameListFragment_CreateGameNotifPrompt,
    GameListFragment_BuildDetails,
    GameListFragment_WatchToEarn,

    SearchUserFragment_SearchUser,
    SearchUserFragment_NoNetwork,
    SearchUserFragment_Error,

    UserLoginFragment_Progress,
    UserLoginFragment_Upgrading,
    UserLoginFragment_NoNetwork,
    UserLoginFragment_PasswordNotSet,
    UserLoginFragment_Error,
    UserLoginFragment_Deauthorized,
    UserLoginFragment_UsernameTooLong,
    UserLoginFragment_UsernameTaken,
    UserLoginFragment_ChooseUsername,
    UserLoginFragment_Password,
    UserLoginFragment_FacebookAuthMethod,

    SettingsFragment_NoNetwork,

    UserAccountSettingsFragment_Loading,
    UserAccountSettingsFragment_Progress,
    UserAccountSettingsFragment_Saving,
    UserAccountSettingsFragment_LoggingOut,
    UserAccountSettingsFragment_SaveOrClose,
    UserAccountSettingsFragment_Error,

    /**
     * WATCH2EARN_REWARD is the last constant, with index 93, one less than count().
     */
    WATCH2EARN_REWARD,

    /**
     * This lone semicolon closes the constant list after the trailing comma so methods can follow.
     * New constants go above it, each ending in a comma.
     */
    ;

    /**
     * Example: ChatFragment_Sending.getIndex() returns 5.
     */
    public int getIndex() {
        return ordinal();
    }

    /**
     * Builds a new values() array on each call and returns its length, 94 for the constants listed
     * here.
     */
    public static int count() {
        return TextKey.values().length;
    }

}

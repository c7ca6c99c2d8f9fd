/*
 * Keys for section header tab backgrounds and menu cell backgrounds. The cell keys vary by
 * position in a list (first, middle, last, only) and by cell kind, such as social media,
 * dashboard, store and leaderboard. Store and leaderboard each have a small variant.
 */
package com.meldelix.hanging;

public enum SectionImages implements ImageKey{
    SectionHeaderTabBackgroundLeft,
    SectionHeaderTabBackgroundRight,
    MenuCellBackground_FirstLeftTab,
    MenuCellBackground_FirstRightTab,
    MenuCellBackground_Middle,
    MenuCellBackground_SocialMedia,
    MenuCellBackground_SocialMediaStates,
    MenuCellBackground_Last,
    MenuCellBackground_Last_ConnectDashboard,
    MenuCellBackground_DashboardLast,
    MenuCellBackground_OnlyLeftTab,
    MenuCellBackground_OnlyRightTab,
    MenuCellBackground_Store,
    MenuCellBackground_StoreSmall,
    MenuCellBackground_Leaderboard,
    MenuCellBackground_LeaderboardSmall

}

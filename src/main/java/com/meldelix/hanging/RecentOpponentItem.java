/*
 * One row of the recent opponents list: either a divider holding its header text or an opponent
 * holding a WFUser. For an opponent, setData derives the name, the initials avatar, and a status
 * line and text color from the fragment's active-game set and last-played times. UserLoadCallback
 * calls setData again when a fetched user arrives.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Calendar;

public class RecentOpponentItem {
    private int colorResId;
    private long userId;
    private NameInitialsHelper avatarType;
    private Object data;
    private String displayName;
    private String statusText;
    private String letter;
    private String avatarTag;
    final RecentOpponentsFragment fragment;

    public RecentOpponentItem(RecentOpponentsFragment fragment, String dividerText) {
        this.fragment = fragment;
        setData(dividerText);
    }

    public RecentOpponentItem(RecentOpponentsFragment fragment, WFUser user) {
        this.fragment = fragment;
        setData(user);
    }

    /**
     * -1 marks an item built with a null user: neither branch of setData matched, so data stays
     * null until a fetched user is set.
     */
    public int getViewType() {
        if (this.data instanceof WFUser) {
            return RowType.RecentOpponent.ordinal();
        }
        if (this.data instanceof String) {
            return RowType.Divider.ordinal();
        }
        return -1;
    }

    public WFUser getUser() {
        if (this.data == null || !(this.data instanceof WFUser)) {
            return null;
        }
        return (WFUser) this.data;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public NameInitialsHelper getAvatarType() {
        return this.avatarType;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public String getLetter() {
        return this.letter;
    }

    public String getAvatarTag() {
        return this.avatarTag;
    }

    public String getDividerText() {
        if (this.data == null || !(this.data instanceof String)) {
            return null;
        }
        return (String) this.data;
    }

    public long getUserId() {
        return this.userId;
    }

    /**
     * Called right after construction, so that a row whose user is not yet known can still be
     * matched by UserLoadCallback.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getColorResId() {
        return this.colorResId;
    }

    /**
     * A user overwrites every derived field, userId included; a String replaces only data; null or
     * any other type leaves the item unchanged.
     */
    public void setData(Object newData) {
        if (newData instanceof WFUser) {
            this.data = newData;
            this.userId = ((WFUser) newData).getUserId();
            this.displayName = ((WFUser) newData).getDisplayName();
            this.avatarType = NameInitialsHelper.fromName(((WFUser) newData).getDisplayName());
            // Names that NameInitialsHelper can't map fall back to the question-mark avatar, so
            // avatarType is never null after this.
            if (this.avatarType == null) {
                this.avatarType = NameInitialsHelper.QuestionMark;
            }
            this.letter = this.avatarType.getLetter();
            this.avatarTag = this.avatarType.getValue();
            // An active game takes priority over recency: the status says so, and the last-played
            // text and color are skipped.
            if (this.fragment.isActiveGame(this.userId)) {
                this.statusText = this.fragment.getContext().getString(R.string.hwf_txt_active_game);
                this.colorResId = R.color.selector_hwf_facebook_contacts_cell_active_game_text_color;
                return;
            }
            long lastPlayedTime = this.fragment.getLastPlayedDate((WFUser) newData).getTime();
            // Whole days since last play. getLastPlayedDate reads the fragment's lastPlayedTimes,
            // so the user's id must be a key there.
            long days = (Calendar.getInstance().getTimeInMillis() - lastPlayedTime) / 86400000;
            if (days == 0) {
                this.statusText = this.fragment.getContext().getString(R.string.hwf_txt_last_played_today);
            } else if (days == 1) {
                this.statusText = this.fragment.getContext().getString(R.string.hwf_txt_last_played_yesterday);
            } else if (days >= 2 && days <= 30) {
                this.statusText = this.fragment.getContext().getString(R.string.hwf_txt_last_played_n_days_ago_1, Long.valueOf(days));
            } else if (days < 31 || days > 364) {
                this.statusText = this.fragment.getContext().getString(R.string.hwf_txt_last_played_n_years_ago_2, Long.valueOf(days / 365), (days / 365) > 1 ? "s" : "");
            } else {
                this.statusText = this.fragment.getContext().getString(R.string.hwf_txt_last_played_n_months_ago_2, Long.valueOf(days / 30), (days / 30) > 1 ? "s" : "");
            }
            this.colorResId = R.color.selector_hwf_facebook_contacts_cell_last_played_more_than_two_hours_ago_text_color;
        } else if (newData instanceof String) {
            this.data = newData;
        }
    }
}

/*
 * Handles the contact-list lookup that comes before an invite. On success it records a tracking
 * event and asks the hangman API to create a ContactList game against the first user found,
 * reporting through creationListener. A UserNotFound failure becomes a user-facing error.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class ContactListGameCallback extends ServiceCallback<List<WFUser>, WFGame> {
    final DefaultGameCenter gameCenter;
    final Callback4 creationListener;

    ContactListGameCallback(DefaultGameCenter gameCenter, Context context, ResultCallback4<WFGame> callback, Callback4 creationListener) {
        super(context, callback);
        this.gameCenter = gameCenter;
        this.creationListener = creationListener;
    }

    @Override
    public void onSuccess(int threadId, List<WFUser> users) {
        // Requires a non-empty list; only the first user is used.
        WFUser opponent = users.get(0);
        ServiceLocator.getTrackerListener().onEventData(this.gameCenter.getContext(), GameTypes.creationCategory, GameTypes.creationAction, WFGame.WFGameCreationType.ContactList.toString());
        ServiceLocator2.getHangmanApi().createGame(this.gameCenter.getContext(), opponent.getUserId(), this.gameCenter.getPlayerLabel(opponent.getUserId()), WFGame.WFGameCreationType.ContactList, this.creationListener, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void onResult(int threadId, List<WFUser> users) {
    }

    @Override
    public void onFailure(int threadId, ErrorCode2 errorCode, String errorMessage) {
        // Errors other than UserNotFound fall back to the base failure handling.
        if(!this.handleErrorResource(errorCode, ErrorCode2.UserNotFound, ErrorCode.UserNotFound, StringResourceIds.error_code_user_not_found)) {
            super.onFailure(threadId, errorCode, errorMessage);
        }

    }
}

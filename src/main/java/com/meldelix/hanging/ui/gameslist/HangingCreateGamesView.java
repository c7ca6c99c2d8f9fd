/*
 * Builds the game-creation option menu and opens the recent opponents screen. initViews installs a
 * CreateGamesOptionsAdapter after the base setup. buildMenu turns each adapter position into a
 * view and wires it to the listener for the option the adapter reports at that index. The static
 * openRecentOpponentsFor exposes the private openRecentOpponents, which logs an analytics event,
 * plays a sound effect and starts HangingRecentOpponentsActivity.
 */
package com.meldelix.hanging.ui.gameslist;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.hanging.R;
import com.meldelix.hanging.CreateGamesOptionsAdapter;
import com.meldelix.hanging.HangingCreateGamesClickListener;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.CreateGamesView;
import com.meldelix.hanging.ui.facebook.HangingRecentOpponentsActivity;

public class HangingCreateGamesView extends CreateGamesView {

    protected final OnClickListener recentOpponentsClickListener =
        new HangingCreateGamesClickListener( this);

    public static void openRecentOpponentsFor(HangingCreateGamesView view, View anchor) {
        view.openRecentOpponents(anchor);
    }

    public HangingCreateGamesView(Context context) {
        super(context);
    }

    public HangingCreateGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangingCreateGamesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void initViews() {
        super.initViews();
        // Assigned after the base initViews returns, so later reads of menuAdapter, including
        // those in buildMenu, use this adapter.
        this.menuAdapter = new CreateGamesOptionsAdapter(this.getContext());
    }
    
    /*
     * Builds the menu from the adapter and assigns each item's click listener.
     */
    @Override
    public void buildMenu() {
        LinearLayout menu = (LinearLayout)this.findViewById(R.id.create_games_menu);
        // Cleared first, so a second call rebuilds the menu instead of appending duplicate items.
        menu.removeAllViews();

        for(int i=0; i<this.menuAdapter.getCount(); ++i) {
            // Each item is created fresh, with no view to reuse and no parent; positions whose
            // view is null are skipped.
            View v = this.menuAdapter.getView(i, null, null);
            if(v != null) {
                // The index checks run in this order, so if two option indices are equal, only the
                // first listener is attached. A position that matches none of them is still added,
                // without a click listener.
                if(i == this.menuAdapter.facebookFriendsIndex()) {
                    v.setOnClickListener(this.secondaryItemClickListener);
                }
                else if(i == this.menuAdapter.randomOpponentIndex()) {
                    v.setOnClickListener(this.primaryItemClickListener);
                }
                else if(i == this.menuAdapter.suggestedFriendIndex()) {
                    v.setOnClickListener(this.septenaryItemClickListener);
                }
                else if(i == this.menuAdapter.userNameIndex()) {
                    v.setOnClickListener(this.tertiaryItemClickListener);
                }
                else if(i == this.menuAdapter.contactListIndex()) {
                    v.setOnClickListener(this.quaternaryItemClickListener);
                }
                else if(i == this.menuAdapter.passAndPlayIndex()) {
                    v.setOnClickListener(this.quinaryItemClickListener);
                }
                else if(i == this.menuAdapter.recentOpponentsIndex()) {
                    v.setOnClickListener(this.recentOpponentsClickListener);
                }
                else if(i == this.menuAdapter.mfsInviteIndex()) {
                    v.setOnClickListener(this.senaryItemClickListener);
                }
                
                menu.addView(v);
            }
        }
    }
    
    private void openRecentOpponents(View anchor) {
        ServiceLocator.getAnalytics().logSessionEvent("flows","game_creation","gameslist_create_game_button","select_creation_option","recent_opponents_match",null,null);
        ServiceLocator.getSoundPlayer().playEffect(906);
        Intent intent = new Intent(this.getContext(),HangingRecentOpponentsActivity.class);
        this.getContext().startActivity(intent);
    }
    
}

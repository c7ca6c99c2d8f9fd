/*
 * Custom layout that inflates the create-games screen, binds its section header and builds a menu
 * of rows from a CreateGamesAdapter. Each constructor makes seven click listeners and then calls
 * initViews, which inflates the layout and creates the adapter, so menuAdapter exists once
 * construction ends. setDataSource must run before refresh, because the header reads its style
 * from the data source; the adapter gets the same source. Every item listener forwards to the
 * delegate set with setDelegate.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.wfframework.ui.general.SectionHeader;

public class CreateGamesView extends RelativeLayout {

    /**
     * Created in initViews; supplies the row count, the row views and the index of each menu item.
     */
    public CreateGamesAdapter menuAdapter;

    /**
     * Null until setDataSource; bindHeader dereferences it without a check.
     */
    private CreateGamesDataSource dataSource;

    /**
     * Package-private so the item listeners can read it; while it is null, clicks do nothing and
     * rows stay enabled.
     */
    CreateGamesMenuDelegate delegate;

    /**
     * One listener per menu item, created in each constructor; buildMenu attaches them by row
     * index, e.g. the randomOpponentIndex row gets this one.
     */
    public final View.OnClickListener primaryItemClickListener;

    public final View.OnClickListener septenaryItemClickListener;

    public final View.OnClickListener secondaryItemClickListener;

    public final View.OnClickListener tertiaryItemClickListener;

    public final View.OnClickListener quaternaryItemClickListener;

    public final View.OnClickListener quinaryItemClickListener;

    public final View.OnClickListener senaryItemClickListener;

    public CreateGamesView(Context context) {
        super(context);
        primaryItemClickListener = new PrimaryItemClickListener(this);
        septenaryItemClickListener = new SeptenaryItemClickListener(this);
        secondaryItemClickListener = new SecondaryItemClickListener(this);
        tertiaryItemClickListener = new TertiaryItemClickListener(this);
        quaternaryItemClickListener = new QuaternaryItemClickListener(this);
        quinaryItemClickListener = new QuinaryItemClickListener(this);
        senaryItemClickListener = new SenaryItemClickListener(this);
        this.initViews();
    }

    public CreateGamesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        primaryItemClickListener = new PrimaryItemClickListener(this);
        septenaryItemClickListener = new SeptenaryItemClickListener(this);
        secondaryItemClickListener = new SecondaryItemClickListener(this);
        tertiaryItemClickListener = new TertiaryItemClickListener(this);
        quaternaryItemClickListener = new QuaternaryItemClickListener(this);
        quinaryItemClickListener = new QuinaryItemClickListener(this);
        senaryItemClickListener = new SenaryItemClickListener(this);
        this.initViews();
    }

    public CreateGamesView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        primaryItemClickListener = new PrimaryItemClickListener(this);
        septenaryItemClickListener = new SeptenaryItemClickListener(this);
        secondaryItemClickListener = new SecondaryItemClickListener(this);
        tertiaryItemClickListener = new TertiaryItemClickListener(this);
        quaternaryItemClickListener = new QuaternaryItemClickListener(this);
        quinaryItemClickListener = new QuinaryItemClickListener(this);
        senaryItemClickListener = new SenaryItemClickListener(this);
        this.initViews();
    }

    public void initViews() {
        // Inflates the layout as children of this view, so section_header and create_games_menu
        // are found with findViewById on this view.
        LayoutInflater.from(this.getContext()).inflate(LayoutResourceIds.create_games, this);
        this.menuAdapter = new CreateGamesAdapter(this.getContext());
    }

    /**
     * Rebinds only the header; the menu rows are rebuilt separately by buildMenu.
     */
    public void refresh() {
        this.bindHeader();
    }

    protected void bindHeader() {
        SectionHeader sectionHeader = (SectionHeader) this.findViewById(ViewIds.section_header);
        sectionHeader.setText(this.getContext().getString(StringResourceIds.txt_create_games_title));
        // Calling refresh before setDataSource throws a NullPointerException here.
        String headerTypeface = this.getDataSource().getHeaderStyle().headerTypefaceName;
        // A null typeface name keeps the header's current font; otherwise the named asset becomes
        // the header font.
        if (headerTypeface != null) {
            sectionHeader.setFont(Typeface.createFromAsset(this.getContext().getAssets(), headerTypeface));
        }

    }

    public CreateGamesDataSource getDataSource() {
        return dataSource;
    }

    public CreateGamesMenuDelegate getDelegate() {
        return delegate;
    }

    public void setDataSource(CreateGamesDataSource dataSource) {
        this.dataSource = dataSource;
        // Relies on menuAdapter already existing, which every constructor ensures through
        // initViews.
        this.menuAdapter.setDataSource(dataSource);
    }

    public void setDelegate(CreateGamesMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public void buildMenu() {
        LinearLayout menuLayout = (LinearLayout) this.findViewById(ViewIds.create_games_menu);
        // Clears old rows first, so calling buildMenu again replaces the menu instead of appending
        // a second copy.
        menuLayout.removeAllViews();

        for (int index = 0; index < this.menuAdapter.getCount(); ++index) {
            // Asks for a fresh row with no recycled view and no parent; a null row is skipped and
            // not added.
            View view = this.menuAdapter.getView(index, null, null);
            if (view != null) {
                // The checks run in this order and the first match wins: if two index methods both
                // returned 2, row 2 would get the secondary listener. A row matching none is added
                // without a listener.
                if (index == this.menuAdapter.facebookFriendsIndex()) {
                    view.setOnClickListener(this.secondaryItemClickListener);
                } else if (index == this.menuAdapter.randomOpponentIndex()) {
                    view.setOnClickListener(this.primaryItemClickListener);
                } else if (index == this.menuAdapter.suggestedFriendIndex()) {
                    view.setOnClickListener(this.septenaryItemClickListener);
                } else if (index == this.menuAdapter.userNameIndex()) {
                    view.setOnClickListener(this.tertiaryItemClickListener);
                } else if (index == this.menuAdapter.contactListIndex()) {
                    view.setOnClickListener(this.quaternaryItemClickListener);
                } else if (index == this.menuAdapter.passAndPlayIndex()) {
                    view.setOnClickListener(this.quinaryItemClickListener);
                } else if (index == this.menuAdapter.mfsInviteIndex()) {
                    view.setOnClickListener(this.senaryItemClickListener);
                }

                menuLayout.addView(view);
            }
        }

    }
}

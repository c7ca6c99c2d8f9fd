/*
 * Custom layout that inflates the settings frame, owns a SettingsAdapter and turns its rows into
 * clickable views inside the settings_menu container. A data source must be set before refresh or
 * populateMenu, since both read it; setDataSource also hands it to the adapter. Each row gets the
 * listener that matches its adapter index, and those listeners forward clicks to the delegate
 * field, which stays null until setDelegate.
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

/**
 * Root view of the settings frame. Displays a left menu panel
 * of the settings menu items.
 */
public class SettingsView extends RelativeLayout {

    private SettingsDataSource dataSource;
    private SettingsAdapter adapter;
    /**
     * Package-private; the click listener classes read it directly and skip the call while it is
     * null.
     */
    SettingsDelegate delegate;

    /**
     * One listener per menu item, created once with this view and shared by every populateMenu
     * call.
     */
    private final OnClickListener customizeListener = new CustomizeClickListener(this);
    private final OnClickListener storeListener = new StoreClickListener(this);
    private final OnClickListener optionsListener = new OptionsClickListener(this);
    private final OnClickListener accountListener = new AccountClickListener(this);
    private final OnClickListener helpListener = new HelpClickListener(this);

    public SettingsView(Context context) {
        super(context);
        initViews();
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Initializes the view
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutResourceIds.settings, this);

        // The adapter starts with no data source; setDataSource must supply one before the adapter
        // is queried.
        adapter = new SettingsAdapter(getContext());
    }

    public void refresh() {
        updateHeader();
    }

    /**
     * Sets the displayed header for the top of the settings panel.
     */
    public void updateHeader() {
        SectionHeader sectionHeader = (SectionHeader)findViewById(ViewIds.section_header);
        sectionHeader.setType(SectionTabStyle.LeftTab);
        sectionHeader.setText(getContext().getString(StringResourceIds.txt_settings_title));

        // Requires a data source with a configuration. A null typeface name keeps the header's
        // current font; otherwise the font is loaded from the app's assets under that name.
        String titleTypefaceName = getDataSource().getConfiguration().headerTypefaceName;
        if(titleTypefaceName != null) {
            Typeface titleTypeface = Typeface.createFromAsset(getContext().getAssets(), titleTypefaceName);
            sectionHeader.setFont(titleTypeface);
        }
    }

    public void setDelegate(SettingsDelegate delegate) { this.delegate = delegate; }
    public void setDataSource(SettingsDataSource dataSource) {
        this.dataSource = dataSource;
        this.adapter.setDataSource(dataSource);
    }

    public SettingsDataSource getDataSource() { return this.dataSource; }
    public SettingsDelegate getDelegate() { return this.delegate; }
    public SettingsAdapter getAdapter() { return this.adapter; }

    public void populateMenu() {
        LinearLayout menuItems = (LinearLayout)findViewById(ViewIds.settings_menu);

        // Each row is built fresh with no recycled view or parent. Its position is then matched
        // against the adapter's indices to pick its listener.
        for(int i = 0; i < this.adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            if(view != null) {
                if(i == adapter.customizeIndex()) {
                    view.setOnClickListener(this.customizeListener);
                } else if(i == adapter.storeIndex()) {
                    view.setOnClickListener(this.storeListener);
                } else if(i == adapter.optionsIndex()) {
                    view.setOnClickListener(this.optionsListener);
                } else if(i == adapter.accountSettingsIndex()) {
                    view.setOnClickListener(this.accountListener);
                } else if(i == adapter.helpIndex()) {
                    view.setOnClickListener(this.helpListener);
                }

                menuItems.addView(view);
            }
        }
    }
}

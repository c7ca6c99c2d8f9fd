/*
 * Shows recent opponents in a list. Each constructor inflates the layout and builds an adapter
 * that loads avatars, but the adapter is attached to the list only when show() runs. setDataSource
 * gives the same source to the adapter and to the click handler, so a clicked position maps to the
 * item that was drawn there. reload refreshes the rows. A tap on a RecentOpponent row passes its
 * user to the delegate, and other row types are ignored.
 */
package com.meldelix.hanging.ui.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldelix.hanging.AvatarLoadCallback;
import com.meldelix.hanging.ImageLoadListener;
import com.meldelix.hanging.OpponentItemSource;
import com.meldelix.hanging.R;
import com.meldelix.hanging.RecentOpponentItem;
import com.meldelix.hanging.RecentOpponentsAdapter;
import com.meldelix.hanging.RowType;
import com.meldelix.hanging.UserSelectListener;
import com.meldelix.wfframework.datamodel.WFUser;

public class HangingRecentOpponentsView extends RelativeLayout implements
        android.widget.AdapterView.OnItemClickListener
{
    private static final String TAG = HangingRecentOpponentsView.class.getSimpleName();


    private ListView listView;
    private RecentOpponentsAdapter adapter;
    private UserSelectListener delegate;
    private OpponentItemSource dataSource;

    /**
     * Field initializers run after super() and before the constructor body, so this callback
     * already exists when initView hands it to the adapter.
     */
    protected final ImageLoadListener imageCallback = new AvatarLoadCallback(this);

    public static ListView getListView(HangingRecentOpponentsView view) {
        return view.listView;
    }

    public HangingRecentOpponentsView(Context context) {
        super(context);

        initView();
    }

    public HangingRecentOpponentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HangingRecentOpponentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.recent_opponents_view, this);
        adapter = new RecentOpponentsAdapter(getContext(), imageCallback);
        listView = (ListView) findViewById(R.id.list_recent_opponents);
        listView.setOnItemClickListener(this);
    }

    /**
     * Until this runs the list has no adapter and shows no rows.
     */
    public void show() {
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setDataSource must be called before any click; the position indexes the data source
        // directly.
        RecentOpponentItem item = dataSource.getItem(position);

        // The row type is stored as an int, so it is compared with the enum's ordinal.
        if (item.getViewType() == RowType.RecentOpponent.ordinal())
        {
            WFUser user = item.getUser();
            // setDelegate must have been called before a RecentOpponent row is tapped.
            delegate.onUserSelected(user);
        }
    }

    public void setDataSource(OpponentItemSource dataSource) {
        this.dataSource = dataSource;
        adapter.setSource(dataSource);
    }

    public void reload() {
        adapter.notifyDataSetChanged();
    }

    public void setDelegate(UserSelectListener delegate) {
        this.delegate = delegate;
    }
}

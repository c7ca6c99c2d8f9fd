/*
 * A compound view that inflates the contact list layout into itself and shows contacts in a
 * divider-less ListView through a ContactsAdapter. Taps go to a ContactItemClickListener built
 * with this view. A data source and a selection delegate are plugged in after construction.
 * setDataSource feeds the adapter and decides whether fast scrolling is on, and refresh makes the
 * list re-read the source.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldelix.hanging.ActivityHeaderImages;
import com.meldelix.hanging.ContactItemClickListener;
import com.meldelix.hanging.ContactListDataSource;
import com.meldelix.hanging.ContactSelectListener;
import com.meldelix.hanging.ContactsAdapter;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

public class ContactListView extends RelativeLayout
{
    /**
     * Static accessor that returns the same field as getDataSource(). It is null until
     * setDataSource has been called.
     */
    public static ContactListDataSource getDataSource2(final ContactListView view)
    {
        return view.dataSource;
    }

    /**
     * Static accessor that returns the same field as getDelegate(). It is null until setDelegate
     * has been called.
     */
    public static ContactSelectListener getDelegate3(final ContactListView view)
    {
        return view.delegate;
    }

    private ListView contactList;
    private ContactsAdapter adapter;
    private ContactListDataSource dataSource;
    private ContactSelectListener delegate;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it to the list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);

    public ContactListView(Context context)
    {
        super(context);
        this.initViews();
    }

    public ContactListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initViews();
    }

    public ContactListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.initViews();
    }

    /**
     * Every constructor calls this method. Inflating with this view as the root attaches the
     * layout's children here, which is why findViewById can then find the list and the header.
     */
    private void initViews()
    {
        LayoutInflater.from(this.getContext()).inflate(LayoutResourceIds.contact_list, this);
        this.adapter = new ContactsAdapter(this.getContext());
        this.contactList = (ListView)findViewById(ViewIds.list_contacts);
        this.contactList.setAdapter(this.adapter);
        this.contactList.setOnItemClickListener(this.itemClickListener);
        // Clearing the divider and setting its height to 0 removes the separators between rows
        // completely.
        this.contactList.setDivider(null);
        this.contactList.setDividerHeight(0);
        this.setUpHeader();
    }

    private void setUpHeader()
    {
        ViewStyles.setBackground(findViewById(ViewIds.header), (ImageKey) ActivityHeaderImages.ActivityHeaderBarBackground);
    }

    public ContactListDataSource getDataSource()
    {
        return this.dataSource;
    }

    public ContactSelectListener getDelegate()
    {
        return this.delegate;
    }

    /**
     * dataSource must be non-null, because hasManyContacts is called on it right away. Fast
     * scrolling is turned on only when the source reports many contacts.
     */
    public void setDataSource(ContactListDataSource dataSource)
    {
        this.dataSource = dataSource;
        this.adapter.setContactSource(this.dataSource);
        this.contactList.setFastScrollEnabled(this.dataSource.hasManyContacts());
    }

    public void setDelegate(ContactSelectListener delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Tells the adapter its data changed, so the list redraws rows from the current source.
     */
    public void refresh()
    {
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Feeds a sectioned contact list to an Android list view and its fast-scroll index, reading
 * everything from a ContactListDataSource set after construction. Rows are of three kinds: a
 * single placeholder when there are no contacts, section dividers and contact cells.
 * getItemViewType keeps recycled views within one kind, and section lookups for fast scrolling go
 * through the source's titles and getSectionPosition.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldelix.toybox.contacts.Contact;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private ContactListDataSource contactSource;

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    public void setContactSource(ContactListDataSource contactSource) {
        this.contactSource = contactSource;
    }

    @Override
    public int getCount() {

        int contactCount;

        // Without a source the list is empty; a source with no contacts still yields one row, so
        // the no-contacts cell can be drawn.
        if (contactSource == null) {
            contactCount = 0;
        } else {
            contactCount = contactSource.getContactCount();

            if (contactCount == 0) {
                contactCount = 1;
            }
        }

        return contactCount;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // The placeholder is inflated fresh on each call and carries no holder.
        if (contactSource.getContactCount() == 0) {
            view = View.inflate(context, LayoutResourceIds.no_contacts_cell, null);

        } else {
            // Check if an existing view is being reused, otherwise inflate the view
            if (view == null) {
                view = View.inflate(context, contactSource.isSectionHeader(position) ? LayoutResourceIds.contacts_divider : LayoutResourceIds.contacts_cell, null);

                // Create a ViewHolder. Store a reference to the child Views for later
                if (contactSource.isSectionHeader(position)) {

                    // section dividers are only shown when there are many contacts; otherwise an empty view is used
                    if (!contactSource.hasManyContacts()) {
                        // With few contacts a header becomes an empty view returned at once,
                        // without a holder. If such a view is recycled for another header, the
                        // fill step below also skips it because hasManyContacts is still false.
                        view = View.inflate(context, LayoutResourceIds.empty_view, null);
                        return view;
                    } else {
                        DividerHolder viewHolder = new DividerHolder();
                        viewHolder.dividerView = (TextView) view.findViewById(ViewIds.text_divider);

                        // The holder is stored under a keyed tag so the fill step can read it back
                        // from recycled views.
                        view.setTag(IntegerResourceIds.tag_view_holder, viewHolder);
                    }

                } else {
                    ContactNameHolder viewHolder = new ContactNameHolder();
                    viewHolder.nameView = (TextView) view.findViewById(ViewIds.text_name);

                    view.setTag(IntegerResourceIds.tag_view_holder, viewHolder);
                }
            }

            // Get the TextViews, and fill in the data
            if (contactSource.isSectionHeader(position)) {

                if (contactSource.hasManyContacts()) {
                    String name = contactSource.getContactName(position);
                    DividerHolder viewHolder = (DividerHolder) view.getTag(IntegerResourceIds.tag_view_holder);

                    if (viewHolder.dividerView != null) {
                        viewHolder.dividerView.setText(name);
                    }
                }

            } else {
                ContactNameHolder viewHolder = (ContactNameHolder) view.getTag(IntegerResourceIds.tag_view_holder);

                if (viewHolder.nameView != null) {
                    Contact contact = contactSource.getContact(position);
                    viewHolder.nameView.setText(contact.getName());
                }
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the placeholder, 0 a header and 1 a contact; each must stay below the 3
        // returned by getViewTypeCount.
        return contactSource.getContactCount() == 0 ? 2 : contactSource.isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and the placeholder are disabled, so only contact rows can be tapped.
        return contactSource.getContactCount() != 0 && !contactSource.isSectionHeader(position);
    }

    //
    // Implements SectionIndexer interface
    //

    @Override
    public int getPositionForSection(int section) {

        // A section beyond the titles falls back to the first title's position, and no titles at
        // all gives 0.
        if (contactSource.getSectionTitles().length > section) {
            return contactSource.getSectionPosition(contactSource.getSectionTitles()[section]);
        } else if (contactSource.getSectionTitles().length > 0) {
            return contactSource.getSectionPosition(contactSource.getSectionTitles()[0]);
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int sectionPosition) {

        // A contact's name is matched by its first character to a title, ignoring case; a header's
        // letter from getContactName is matched exactly. No match gives section 0.
        if (!contactSource.isSectionHeader(sectionPosition)) {
            Contact content = contactSource.getContact(sectionPosition);
            String currentLetter = String.format("%c", content.getName().charAt(0));

            int pos = 0;

            for (String letter : contactSource.getSectionTitles()) {
                if (letter.equalsIgnoreCase(currentLetter)) {
                    return pos;
                }

                pos++;
            }

        } else {

            String letter = contactSource.getContactName(sectionPosition);
            int pos = 0;

            for (String title : contactSource.getSectionTitles()) {
                if (title.equals(letter)) {
                    return pos;
                }

                pos++;
            }
        }

        return 0;
    }

    @Override
    public Object[] getSections() {
        return contactSource.getSectionTitles();
    }

}

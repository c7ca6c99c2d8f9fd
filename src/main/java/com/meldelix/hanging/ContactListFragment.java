/*
 * Shows the device's contacts as a sectioned list and starts a game with the one the user picks.
 * onCreate groups the sorted contacts into letter sections laid out on one flat position scale,
 * and the fragment then serves as both data source and selection listener for its ContactListView.
 * A tap reloads the full contact and opens a dialog, and the positive answer arrives in
 * onDialogPositive. That answer creates the game through gameCallback, whose success loads the
 * summary through startCallback before the delegate is told. selectedContact carries the chosen
 * contact between these asynchronous steps.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelix.toybox.contacts.Contact;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.ContactListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends BaseFragment implements ContactListDataSource, ContactSelectListener {

    /**
     * Set true only in groupContacts, when there are more than 15 contacts; the adapter then draws
     * section dividers instead of empty views.
     */
    private boolean hasManyContacts;
    /**
     * Built by getSectionTitles on its first call and reused afterwards.
     */
    private String[] sectionTitles;
    private ContactListView listView;

    // sections keyed by their first letter
    private Map<String, ContactSection> sections = new HashMap<>();

    // the contact associated with a cell row that has been tapped
    Contact selectedContact;

    /**
     * Receives the createGame result, and on success chains to loadSummary with startCallback.
     * startCallback is read only when a game has been created, not when this field is built, so
     * its later declaration does not leave it null here. The creating-game progress dialog stays
     * up until one of the two callbacks dismisses it.
     */
    private final ResultCallback4<WFGame> gameCallback = new ResultCallback4<WFGame>() {
        @Override
        public void onComplete(WFGame wfGame) {
            onGameCreated(wfGame);
        }

        public void onGameCreated(WFGame game) {
            ServiceLocator2.getGameManager().loadSummary(game.getGameId(), startCallback);
        }

        @Override
        public void onError(ErrorCode errorCode, String error) {

            dismissDialog(TextKey.ContactListFragment_CreateGame.ordinal());

            // UserNotFound means the contact could not be matched to a player, so an invite offer
            // replaces the error. Its message names the contact's first email, or an empty string
            // when there is none, and a yes leads to sendInviteEmail.
            if (errorCode == ErrorCode.UserNotFound) {
                ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: cant_find_contact");

                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.ContactListFragment_Invite.ordinal());
                builder.setTitle(getString(StringResourceIds.txt_send_invite_title));
                builder.setMessage(String.format(getString(StringResourceIds.txt_send_invite_question), firstItem(selectedContact.getEmails())));
                builder.setNegativeText(getString(StringResourceIds.txt_no));
                builder.setPositiveText(getString(StringResourceIds.txt_yes));

                final WFNewAlertDialogFragment dialog = builder.build();
                showDialog(dialog);

            } else {

                // Only the two full-games codes are logged; every error other than UserNotFound
                // ends in the generic dialog showing the server's message.
                if (errorCode == ErrorCode.TooManyGames) {
                    ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
                } else if (errorCode == ErrorCode.TooManyGamesInvite) {
                    ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_server_deny");
                }

                showError(getString(StringResourceIds.txt_oops), error);
            }
        }
    };

    final ResultCallback4<GameSummary> startCallback = new ResultCallback4<GameSummary>() {
        @Override
        public void onComplete(GameSummary response) {
            onGameStarted(response);
        }

        @Override
        public void onError(ErrorCode errorCode, String error) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            dismissDialog(TextKey.ContactListFragment_CreateGame.ordinal());
        }

        // The delegate hears of the opened game first, then the progress dialog closes and the
        // loading flag is raised.
        public void onGameStarted(GameSummary response) {
            if (getDelegate() != null) {
                getDelegate().onContactListOpened(ContactListFragment.this);
            }
            dismissDialog(TextKey.ContactListFragment_CreateGame.ordinal());
            notifyLoadingChanged(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Grouping runs before onCreateView hands this fragment to the list as its data source, so
        // counts and positions are ready when the list first refreshes.
        groupContacts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResourceIds.contact_list_fragment, container, false);
        listView = (ContactListView) view.findViewById(ViewIds.contact_list_view);
        listView.setDataSource(this);
        listView.setDelegate(this);
        listView.refresh();

        return view;
    }

    @Override
    protected ContactListFragmentDelegate getDelegate() {
        return (ContactListFragmentDelegate) super.getDelegate();
    }

    @Override
    public void onContactSelected(ContactListView listView, Contact contact) {

        // The tapped row's Contact is looked up again by id to get its emails and phone numbers,
        // and the result is kept for the dialog answers that follow.
        selectedContact = ContactsProvider.getInstance().findContact(getContext().getContentResolver(), contact.getId());

        // With neither emails nor phone numbers there is nothing to pass to createGame, so only an
        // informational dialog with a sound effect is shown.
        if (selectedContact.getEmails().size() <= 0 && selectedContact.getPhoneNumbers().size() <= 0) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.ContactListFragment_NoDetails.ordinal());
            builder.setTitle(getString(StringResourceIds.txt_no_details_title));
            builder.setMessage(getString(StringResourceIds.txt_no_details_message));
            builder.setPositiveText(StringResourceIds.btn_ok);

            final WFNewAlertDialogFragment dialog = builder.build();
            showDialog(dialog);

            ServiceLocator.getSoundPlayer().playEffect(909);

        } else {
            // This request code is what onDialogPositive checks before starting game creation.
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.ContactListFragment_StartGamePrompt.ordinal());
            builder.setTitle(getString(StringResourceIds.txt_start_game));
            builder.setMessage(getString(StringResourceIds.txt_would_you_like_to_start_a_game_with_1, new Object[]{selectedContact.getName()}));
            builder.setNegativeText(getString(StringResourceIds.txt_no));
            builder.setPositiveText(getString(StringResourceIds.txt_yes));

            final WFNewAlertDialogFragment dialog = builder.build();
            showDialog(dialog);
        }
    }

    @Override
    public Contact getContact(int position) {
        return (Contact) getItemAt(position);
    }

    @Override
    public int getContactCount() {

        // Each section adds one header row plus its contacts, e.g. section A with 2 contacts and B
        // with 1 give (2+1)+(1+1) = 5. No contacts gives 0, which the adapter turns into a single
        // placeholder row.
        int count = 0;
        for (ContactSection section : sections.values()) {
            count += section.getContacts().size() + 1;
        }

        return count;

    }

    @Override
    public String getContactName(int position) {
        return (String) getItemAt(position);
    }

    @Override
    public boolean isSectionHeader(int position) {
        for (ContactSection section : sections.values()) {
            if (section.getSectionIndex() == position) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasManyContacts() {
        return hasManyContacts;
    }


    @Override
    public String[] getSectionTitles() {

        // Sorting the sections by index puts the titles in list order; each title is the
        // upper-cased first character of the section's first contact.
        if (sectionTitles == null) {

            final List<ContactSection> headers = new ArrayList<>(sections.values());
            Collections.sort(headers);

            sectionTitles = new String[sections.size()];

            int index = 0;
            for (ContactSection header : headers) {
                Contact info = header.getContacts().get(0);
                char firstLetter = info.getName().charAt(0);
                String curLetter = String.format("%c", firstLetter);
                sectionTitles[index++] = curLetter.toUpperCase();
            }

        }

        return sectionTitles;
    }

    @Override
    public int getSectionPosition(String sectionName) {

        int retValue = 0;

        // Null names, names longer than one character and letters without a section all give 0,
        // the top of the list. Keys are the upper-cased first letters from groupContacts.
        if (sectionName != null && sectionName.length() <= 1) {
            ContactSection headerInfo = sections.get(sectionName);

            if (headerInfo != null) {
                retValue = headerInfo.getSectionIndex();
            }
        }

        return retValue;
    }

    // returns the section letter or contact at this position of the overall table data, or null if there is none
    private Object getItemAt(int position) {
        Object toReturn = null;

        if (sections.size() == 0) {

            // no sections, nothing to return
        } else if (isSectionHeader(position)) {

            // For a header position the section's map key, its letter, is returned instead of a
            // Contact; this is the value getContactName casts to String.
            for (Map.Entry<String, ContactSection> entry : sections.entrySet()) {
                if (entry.getValue().getSectionIndex() == position) {
                    return entry.getKey();
                }
            }

        } else {

            final List<ContactSection> headers = new ArrayList<>(sections.values());
            Collections.sort(headers);

            ContactSection header = null;

            // Sections are sorted by index, so the last one starting at or before the position
            // owns it. E.g. with headers at 0 and 3, position 4 belongs to the section at 3 and
            // maps to its contact 4 - 3 - 1 = 0.
            for (ContactSection cur : headers) {

                if (cur.getSectionIndex() > position) {
                    break;
                }

                header = cur;
            }

            if (header != null) {
                toReturn = header.getContacts().get(position - header.getSectionIndex() - 1);
            }
        }

        return toReturn;
    }


    private List<Contact> loadContacts() {
        final List<Contact> allContacts = ServiceLocator.getContactsProvider().listContacts(getContext().getContentResolver());

        // groupContacts opens a new section whenever an upper-cased name stops starting with the
        // current letter, so it expects this sort to keep same-letter names together.
        Collections.sort(allContacts);

        return allContacts;
    }

    private void groupContacts() {

        sections.clear();

        final List<Contact> allContacts = loadContacts();

        if (allContacts.size() > 15) {
            hasManyContacts = true;
        }

        // Running flat position that advances once per new header and once per contact. E.g. Amy,
        // Ann, Bob give header A at 0, Amy 1, Ann 2, header B at 3, Bob 4.
        int currentSection = 0;
        String lastLetter = null;

        for (int i = 0; i < allContacts.size(); i++) {

            Contact person = allContacts.get(i);
            String curName = person.getName().toUpperCase();

            // we have an item. Have we seen this group before?
            if (lastLetter == null || !curName.startsWith(lastLetter)) {

                // determine which group this goes into
                lastLetter = curName.substring(0, 1);

                // get the header for this item
                ContactSection newSection = new ContactSection(currentSection, new ArrayList<Contact>());
                sections.put(lastLetter, newSection);

                currentSection++;
            }

            // add to group
            ContactSection contactSection = sections.get(lastLetter);
            contactSection.getContacts().add(person);

            currentSection++;
        }
    }


    private void showError(String title, String message) {
        WFNewAlertDialogFragment alertDialogFragment = WFNewAlertDialogFragment.newInstance(getContext(), TextKey.ContactListFragment_Error.ordinal(), title, message);
        showDialog(alertDialogFragment);
    }

    /**
     * Returns an empty string for an empty list, so callers get no index error when a contact has
     * no email.
     */
    static String firstItem(List<String> list) {
        return list.size() > 0 ? list.get(0) : "";
    }


    @Override
    public void onDialogPositive(int requestCode, String selection) {

        // Request codes are the TextKey ordinals given when each dialog was built; unmatched codes
        // go to the base class.
        if (requestCode == TextKey.ContactListFragment_StartGamePrompt.ordinal()) {
            WFNewAlertDialogFragment newAlertDialogFragment = WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.ContactListFragment_CreateGame.ordinal(), getString(StringResourceIds.txt_creating_game));
            showDialog(newAlertDialogFragment);

            // Both the email and phone lists of the chosen contact are sent, and the outcome
            // arrives in gameCallback.
            ServiceLocator2.getGameManager().createGame(selectedContact.getEmails(), selectedContact.getPhoneNumbers(), gameCallback);

        } else if (requestCode == TextKey.ContactListFragment_Invite.ordinal()) {
            sendInviteEmail(firstItem(selectedContact.getEmails()));

        } else {
            super.onDialogPositive(requestCode, selection);
        }
    }

    private void sendInviteEmail(String userEmail) {

        // building email message
        String[] to = new String[]{userEmail};

        String formatString = getString(StringResourceIds.txt_invite_email_subject);
        String softwareName = GameApplication.getSoftwareNameFor(getContext());
        String emailSubject = String.format(formatString, softwareName);

        WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();

        String emailBody;

        // A signed-in user's name is appended through the custom body format; without a user only
        // the base body, formatted with the software name and invite detail, is used.
        if (currentUser != null) {
            String emailBodyFormat = getString(StringResourceIds.txt_invite_email_body);
            String inviteDetail = GameApplication.getInviteDetailFor(getContext());
            emailBody = String.format(emailBodyFormat, softwareName, inviteDetail);

            String CustomFormat = getString(StringResourceIds.txt_invite_email_body_custom);
            emailBody += String.format(CustomFormat, currentUser.getName());

        } else {
            String emailBodyFormat = getString(StringResourceIds.txt_invite_email_body);
            String inviteDetail = GameApplication.getInviteDetailFor(getContext());

            emailBody = String.format(emailBodyFormat, softwareName, inviteDetail);
        }

        // The fragment only composes the message; sending is left to the delegate, and nothing
        // happens when no delegate is set.
        if (getDelegate() != null) {
            getDelegate().onInviteRequested(ContactListFragment.this, to, emailSubject, emailBody, getString(StringResourceIds.txt_send_mail));
        }
    }

    protected void notifyLoadingChanged(boolean isLoading) {

        if (getDelegate() != null) {
            getDelegate().onLoadingChanged(this, isLoading);
        }
    }
}

package com.meldelix.hanging;

import java.util.Comparator;

/**
 * A Facebook contact: its Facebook id and name. Two contacts are equal when their ids are.
 */
public class ContactUser {

    /**
     * Orders contacts by name, ignoring case; contacts without a name come last.
     */
    public static final Comparator<ContactUser> COMPARATOR = new Comparator<ContactUser>() {
        @Override
        public int compare(ContactUser a, ContactUser b) {
            if (a.getName() == null) {
                return b.getName() == null ? 0 : 1;
            }
            if (b.getName() == null) {
                return -1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    private final String id;
    private final String name;

    public ContactUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * The name as "First L.", like FacebookUser.getShortName().
     */
    public String getShortName() {
        return shortenName(name);
    }

    /**
     * "Ann Lee" gives "Ann L."; a name of one word, and null, are returned as they are.
     */
    public static String shortenName(String fullName) {
        if (fullName == null) {
            return null;
        }
        final String trimmed = fullName.trim();
        final int space = trimmed.lastIndexOf(' ');
        if (space <= 0 || space == trimmed.length() - 1) {
            return trimmed;
        }
        return trimmed.substring(0, space) + " " + trimmed.charAt(space + 1) + ".";
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContactUser)) {
            return false;
        }
        final String otherId = ((ContactUser) other).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id + " " + name;
    }
}

package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x (not Facebook's code): the users the stand-in signs in and
 * lists come from a small JSON data file that a run or a test puts in place, never from code.
 *
 * Where: the file named by the system property "facebook.standin.file", else
 * "facebook-standin.json" in the app's files directory (Context.getFilesDir()).
 *
 * Form:
 * <pre>
 * {
 *   "me":          {"id": "1001", "first_name": "Ann", "last_name": "Lee", "email": "ann@example.com"},
 *   "friends":     [{"id": "1002", "name": "Bob Stone"}, ...],
 *   "permissions": ["public_profile", "email", "user_friends"],
 *   "login":       "complete" | "cancel",
 *   "dialogs":     "complete" | "cancel"
 * }
 * </pre>
 * "me" is the user who signs in (without it, signing in fails). "permissions" lists what that user
 * grants when asked (left out: everything asked for). "login" and "dialogs" say whether the sign-in
 * and the web dialogs complete (the default) or are cancelled by the user.
 *
 * The file is read anew on each use, so a test may change it between steps.
 */
public final class StandInData {

    public static final String FILE_PROPERTY = "facebook.standin.file";
    public static final String FILE_NAME = "facebook-standin.json";

    private final JSONObject data;

    private StandInData(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads the data file, or returns null when there is none or it is not valid JSON.
     */
    public static StandInData read(Context context) {
        File file = locate(context);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new StandInData(new JSONObject(readText(file)));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    static File locate(Context context) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null && path.length() > 0) {
            return new File(path);
        }
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), FILE_NAME);
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The signed-in user's profile, or null when the file names none. */
    public JSONObject getMe() {
        JSONObject me = data.optJSONObject("me");
        return (me != null && me.optString("id", "").length() > 0) ? me : null;
    }

    /** The user's friends, each with "id" and "name". */
    public JSONArray getFriends() {
        JSONArray friends = data.optJSONArray("friends");
        return friends != null ? friends : new JSONArray();
    }

    public List<String> getFriendIds() {
        JSONArray friends = getFriends();
        List<String> ids = new ArrayList<String>(friends.length());
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            if (friend != null && friend.optString("id", "").length() > 0) {
                ids.add(friend.optString("id"));
            }
        }
        return ids;
    }

    /**
     * Of the permissions asked for, those the user grants.
     */
    public List<String> grant(List<String> asked) {
        List<String> granted = new ArrayList<String>();
        if (asked == null) {
            return granted;
        }
        JSONArray allowed = data.optJSONArray("permissions");
        for (String permission : asked) {
            if (permission == null || permission.length() == 0 || granted.contains(permission)) {
                continue;
            }
            if (allowed == null || contains(allowed, permission)) {
                granted.add(permission);
            }
        }
        return granted;
    }

    public boolean isLoginCancelled() {
        return "cancel".equalsIgnoreCase(data.optString("login", "complete"));
    }

    public boolean isDialogCancelled() {
        return "cancel".equalsIgnoreCase(data.optString("dialogs", "complete"));
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i, null))) {
                return true;
            }
        }
        return false;
    }
}

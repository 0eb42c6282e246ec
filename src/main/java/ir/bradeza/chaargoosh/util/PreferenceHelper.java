/*
 * Wraps a private SharedPreferences file holding the signed-in user record, plus typed getters and
 * setters for any key. Each put opens its own editor and writes synchronously with commit. getUser
 * returns null unless both a non-negative id and a token are stored.
 */
package ir.bradeza.chaargoosh.util;

import android.content.Context;
import android.content.SharedPreferences;

import ir.bradeza.chaargoosh.model.User;

public class PreferenceHelper {

    /**
     * Public keys for callers to pass to the typed getters and setters.
     */
    public static final String CONSTANT_APP_VERSION = "constant_app_version";
    public static final String PAYMENT_URL = "payment_url";
    public static final String WEB_SERVICE_ROOT = "web_service_root";

    private static final String PREFERENCES_NAME = "main_pref";
    private static final String USER_ID = "user_id";
    private static final String USER_EMAIL = "email";
    private static final String USER_TOKEN = "token";
    private static final String USER_CREDIT = "credit";
    private static final String USER_FIRST_NAME = "first_name";
    private static final String USER_LAST_NAME = "last_name";
    private SharedPreferences sharedPreferences;

    public PreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Performs six separate commits, one for each field. A failure partway through can leave a
     * partly written user.
     */
    public void setUser(User user) {
        putInt(USER_ID, user.getId());
        putString(USER_TOKEN, user.getToken());
        putString(USER_EMAIL, user.getEmail());
        putLong(USER_CREDIT, user.getCredit());
        putString(USER_FIRST_NAME, user.getFirstName());
        putString(USER_LAST_NAME, user.getLastName());
    }

    /**
     * Leaves credit and the names stored. getUser still returns null afterwards because the id is
     * -1.
     */
    public void removeUser() {
        putInt(USER_ID, -1);
        putString(USER_TOKEN, null);
        putString(USER_EMAIL, null);
    }

    public User getUser() {
        User user = new User();
        user.setId(getInt(USER_ID));
        // getInt returns -1 for a missing key, so an absent id also yields null.
        if (user.getId() < 0) {
            return null;
        }
        user.setEmail(getString(USER_EMAIL));
        user.setToken(getString(USER_TOKEN));
        if (user.getToken() == null) {
            return null;
        }
        // Checked explicitly because getLong returns -1 for a missing key, which would otherwise
        // become the credit.
        if (sharedPreferences.contains(USER_CREDIT)) {
            user.setCredit(getLong(USER_CREDIT));
        } else {
            user.setCredit(0L);
        }
        user.setFirstName(getString(USER_FIRST_NAME));
        user.setLastName(getString(USER_LAST_NAME));
        return user;
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit blocks until the write is done. Every put in this class works this way.
        editor.commit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // The default is -1, which getUser treats as "no user".
        return sharedPreferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, -1L);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

}

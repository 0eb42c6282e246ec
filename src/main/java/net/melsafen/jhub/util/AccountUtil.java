package net.melsafen.jhub.util;

/**
 * The store ticket that verifying the MTN code returns; it is kept in the SDK's preferences and
 * sent as the ticket header of later calls.
 */
public class AccountUtil {
    private static final String PREFS_TICKET = "PREFS_TICKET";

    public static String getTicket() {
        return PrefsUtils.getString(PREFS_TICKET, null);
    }

    public static void setTicket(String ticket) {
        PrefsUtils.putString(PREFS_TICKET, ticket);
    }
}

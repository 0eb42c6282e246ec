/*
 * Entry point of the analytics SDK for the host app: the three tags every session is started with.
 */
package net.melsafen.amaroidsdk;

public class Amaroid {
    private static Amaroid instance;

    private String tag;
    private String tag2;
    private String tag3;

    public static synchronized Amaroid getInstance() {
        if (instance == null)
            instance = new Amaroid();
        return instance;
    }

    public void setTags(String tag, String tag2, String tag3) {
        this.tag = tag;
        this.tag2 = tag2;
        this.tag3 = tag3;
    }

    public String getTag() {
        return tag;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTag3() {
        return tag3;
    }
}

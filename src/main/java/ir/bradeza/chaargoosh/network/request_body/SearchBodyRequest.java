/*
 * Search request body holding the query text, paging values and a comma-separated string of result
 * types. The query is sent under the JSON name "search". setTypes builds the types string from the
 * TYPE_ constants.
 */
package ir.bradeza.chaargoosh.network.request_body;

import com.google.gson.annotations.SerializedName;

public class SearchBodyRequest extends SecureRequestBody {
    public static final int TYPE_TRACK = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_ARTIST = 3;
    public static final int TYPE_SHOW = 4;
    public static final int TYPE_ALL = -1;

    @SerializedName("search")
    private String query;

    /**
     * from and count are Integer, so unset values stay null, and by default Gson leaves null
     * fields out of the JSON.
     */
    private Integer from;

    private Integer count;

    /**
     * 1,2,3
     * 1 = track
     * 2 = album
     * 3 = artist
     * 4 = show
     * default = all
     */
    private String types;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Joins the ids with commas: setTypes(1, 3) gives "1,3". If any argument is TYPE_ALL, types
     * becomes null and the earlier ids are discarded. With no arguments, types becomes "" rather
     * than null.
     */
    public void setTypes(int... types) { //null = all
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == TYPE_ALL) {
                this.types = null;
                return;

            } else {
                builder.append(types[i]);
                if (i != types.length - 1)
                    builder.append(",");
            }
        }

        this.types = builder.toString();
    }

    public String getTypes() {
        return types;
    }
}

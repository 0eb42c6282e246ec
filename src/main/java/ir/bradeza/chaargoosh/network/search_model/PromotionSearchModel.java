/*
 * Promotion search filter holding the wanted type ids as one comma-separated string.
 */
package ir.bradeza.chaargoosh.network.search_model;

public class PromotionSearchModel {
    /**
     * comma-separated type ids, e.g. 1,2,3
     */
    private String types;

    public String getTypes() {
        return types;
    }

    /**
     * Unlike SearchBodyRequest.setTypes, this has no all-types case: -1 is written like any other
     * id, and no arguments give "".
     */
    public void setTypes(int... types) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            builder.append(types[i]);
            if (i != types.length - 1)
                builder.append(",");
        }

        this.types = builder.toString();
    }
}

/*
 * Each list answer subclasses this with a concrete item type, so the element type is fixed in the
 * subclass's declaration and not only at the call site.
 */
package ir.bradeza.chaargoosh.network.response_model;

import java.util.List;

/**
 * Shared shape of the list answers: the items under "data.items".
 */
public class ListResponse<T> extends BaseResponse {
    private Data<T> data;

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }

    public static class Data<T> {
        /**
         * Null, not an empty list, when the body has no items array.
         */
        private List<T> items;

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }
    }
}

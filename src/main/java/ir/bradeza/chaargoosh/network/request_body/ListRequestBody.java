package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body of a list: an optional filter (a search model, serialized by its runtime class) and
 * the page as from/count; null fields are left out.
 */
public class ListRequestBody<T> extends SecureRequestBody {
    private T filter;
    private Integer from;
    private Integer count;

    public ListRequestBody() {
    }

    public ListRequestBody(T filter, int from, int count) {
        this.filter = filter;
        this.from = from;
        this.count = count;
    }

    public T getFilter() {
        return filter;
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getCount() {
        return count;
    }
}

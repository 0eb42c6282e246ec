package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Order;

/**
 * Orders of the user under "data.items".
 */
public class OrderListResponse extends ListResponse<Order> {
}

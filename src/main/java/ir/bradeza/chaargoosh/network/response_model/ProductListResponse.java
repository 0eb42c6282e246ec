package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Product;

/**
 * Products under "data.items".
 */
public class ProductListResponse extends ListResponse<Product> {
}

package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Category;

/**
 * Categories under "data.items".
 */
public class CategoryListResponse extends ListResponse<Category> {
}

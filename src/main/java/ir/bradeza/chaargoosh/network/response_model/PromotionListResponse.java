package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.PromotedItems;

/**
 * Promoted groups under "data.items", in display order.
 */
public class PromotionListResponse extends ListResponse<PromotedItems> {
}

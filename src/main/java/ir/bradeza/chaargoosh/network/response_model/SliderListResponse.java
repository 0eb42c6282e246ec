package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.SliderItem;

/**
 * Slider items under "data.items".
 */
public class SliderListResponse extends ListResponse<SliderItem> {
}

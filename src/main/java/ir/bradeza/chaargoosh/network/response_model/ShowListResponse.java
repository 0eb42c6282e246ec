package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Show;

/**
 * Shows under "data.items".
 */
public class ShowListResponse extends ListResponse<Show> {
}

package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Artist;

/**
 * Artists under "data.items".
 */
public class ArtistListResponse extends ListResponse<Artist> {
}

package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Album;

/**
 * Albums under "data.items".
 */
public class AlbumListResponse extends ListResponse<Album> {
}

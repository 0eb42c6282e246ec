package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.Track;

/**
 * Tracks under "data.items".
 */
public class TrackListResponse extends ListResponse<Track> {
}

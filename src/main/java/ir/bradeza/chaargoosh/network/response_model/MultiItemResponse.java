package ir.bradeza.chaargoosh.network.response_model;

import ir.bradeza.chaargoosh.model.PromotedItems;

/**
 * Mixed answer of search and slider detail: one group per kind under "data", each holding its own
 * list (artists.artist_list, albums.album_list, tracks.track_list, shows.show_list); search may
 * leave a group out.
 */
public class MultiItemResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private PromotedItems artists;
        private PromotedItems albums;
        private PromotedItems tracks;
        private PromotedItems shows;

        public PromotedItems getArtists() {
            return artists;
        }

        public void setArtists(PromotedItems artists) {
            this.artists = artists;
        }

        public PromotedItems getAlbums() {
            return albums;
        }

        public void setAlbums(PromotedItems albums) {
            this.albums = albums;
        }

        public PromotedItems getTracks() {
            return tracks;
        }

        public void setTracks(PromotedItems tracks) {
            this.tracks = tracks;
        }

        public PromotedItems getShows() {
            return shows;
        }

        public void setShows(PromotedItems shows) {
            this.shows = shows;
        }
    }
}

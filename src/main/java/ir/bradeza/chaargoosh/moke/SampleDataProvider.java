/*
 * Builds fixed in-memory sample albums, tracks, artists, categories, promoted sections and
 * transactions, returned as new lists on every call. getPromotedItemsList nests the track, artist
 * and album lists in three sections, and getTransactionList takes its album and track from the
 * first entries of those lists, so edits to those samples show up in both.
 */
package ir.bradeza.chaargoosh.moke;

import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.Category;
import ir.bradeza.chaargoosh.model.PromotedItems;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.model.Transaction;

import java.util.ArrayList;
import java.util.List;

public class SampleDataProvider {
    public static List<Album> getAlbumList(){
        List<Album> list = new ArrayList<>();
        Album album = new Album();
        album.setId(1);
        album.setName("جاده رویاها");
        album.setDuration("۴۵ دقیقه");
        album.setArtistName("سیروان خسروی");
        album.setCategoryName("پاپ");
        album.setNumOfTracks(12);
        album.setImage("http://dl.pop-music.ir/images/Sirvan-Jadeye-Royaha.jpg");

        // All seven entries are the same Album object, so setting a field through one entry
        // changes every entry in the list.
        for (int i = 0; i < 7; i++) {
            list.add(album);
        }
        return list;
    }
    /**
     * Each call creates a new Track, so lists from separate calls share no objects, while the
     * twelve entries inside one list are one shared instance.
     */
    public static List<Track> getTrackList(){
        List<Track> list = new ArrayList<>();
        Track track = new Track();
        track.setId(1);
        track.setName("اینم می گذره");
        track.setAlbumName("جاده رویاها");
        track.setArtistName("سیروان خسروی");
        track.setGenre("پاپ");
        track.setTrackDuration(423);
        track.setTrackSize(3200);
        track.setImage("http://setare.com/files/fa/news/1394/6/10/11343_874.jpg");
        for (int i=0;i<12;i++){
            list.add(track);
        }

        return list;
    }
    /**
     * Returns a new Artist on every call; no id is set on it.
     */
    public static Artist getArtist(){
        Artist artist = new Artist();
        artist.setName("سیروان خسروری");
        artist.setFollowerCount(102);
        artist.setImage("https://assets.rjvn-assets.com/static/artists/backgrounds/fd00afc3a90fcc2.jpg");

        return artist;
    }
    public static List<Category> getCategoryList(){
        List<Category> list = new ArrayList<>();
        Category category = new Category();
        category.setId(1);
        category.setName("پاپ");
        category.setImage("http://setare.com/files/fa/news/1394/6/10/11343_874.jpg");

        // Ten references to the single category built above.
        for (int i = 0; i < 10; i++) {
            list.add(category);
        }
        return list;
    }
    public static List<Artist> getArtistList(){
        List<Artist> list = new ArrayList<>();
        // Calling getArtist in the loop gives ten separate Artist objects, unlike the other lists,
        // which repeat one instance.
        for (int i = 0; i < 10; i++) {
            list.add(getArtist());
        }
        return list;
    }
    /**
     * Sections come in the order tracks, artists, albums, with type 1 holding a track list, 3 an
     * artist list and 2 an album list; each section fills only the list matching its type.
     */
    public static List<PromotedItems> getPromotedItemsList(){
        List<PromotedItems> list = new ArrayList<>();
        PromotedItems trackItems = new PromotedItems();
        trackItems.setName("آهنگ های برتر هفته");
        trackItems.setId(1);
        trackItems.setType(1);
        trackItems.setTrackList(getTrackList());
        list.add(trackItems);

        PromotedItems artistItems = new PromotedItems();
        artistItems.setName("خواننده های پاپ");
        artistItems.setId(2);
        artistItems.setType(3);
        artistItems.setArtistList(getArtistList());
        list.add(artistItems);

        PromotedItems albumItems = new PromotedItems();
        albumItems.setName("آلبوم های داغ");
        albumItems.setId(2);
        albumItems.setType(2);
        albumItems.setAlbumList(getAlbumList());
        list.add(albumItems);

        return list;
    }
    /**
     * Three transactions of types 1, 2 and 3 share one insert time; type 1 carries no album or
     * track, type 2 an album and type 3 a track.
     */
    public static List<Transaction> getTransactionList(){
        List<Transaction> list = new ArrayList<>();
        Transaction transaction = new Transaction();
        transaction.setType(1);
        transaction.setInsertTime(1477122405);
        transaction.setPrice(100000);
        list.add(transaction);

        Transaction albumTransaction = new Transaction();
        albumTransaction.setType(2);
        albumTransaction.setInsertTime(1477122405);
        albumTransaction.setPrice(10000);
        // getAlbumList builds a new list here, so this album is a separate object from any album
        // handed to other callers.
        albumTransaction.setAlbum(SampleDataProvider.getAlbumList().get(0));
        list.add(albumTransaction);

        Transaction trackTransaction = new Transaction();
        trackTransaction.setType(3);
        trackTransaction.setInsertTime(1477122405);
        trackTransaction.setPrice(3000);
        trackTransaction.setTrack(SampleDataProvider.getTrackList().get(0));
        list.add(trackTransaction);

        return list;
    }
}

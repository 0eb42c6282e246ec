/*
 * Supplies the pages shown for one artist: single tracks, then albums, then an optional biography
 * page. getCount returns 2 or 3, so the pager never asks getItem or getPageTitle for position 2
 * when the biography page is hidden. The three methods share the same fixed position order, so
 * titles and fragments stay matched.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.fragment.AlbumListFragment;
import ir.bradeza.chaargoosh.fragment.BiographyFragment;
import ir.bradeza.chaargoosh.fragment.TrackListFragment;
import ir.bradeza.chaargoosh.model.Artist;

public class ArtistPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Artist artist;

    public ArtistPagerAdapter(FragmentManager fm, Context context, Artist artist) {
        super(fm);
        this.context = context;
        this.artist = artist;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                // The track and album pages receive only the artist id, while the biography page
                // receives the whole Artist object.
                fragment = TrackListFragment.newSingleTracksInstance(artist.getId());
                break;
            case 1:
                fragment = AlbumListFragment.newArtistAlbumInstance(artist.getId());
                break;
            case 2:
                fragment = BiographyFragment.newInstance(artist);
                break;
            default:
                // Any position outside 0–2 is a caller error and throws.
                throw new IllegalArgumentException();
        }
        return fragment;
    }

    // The biography page is shown only when the artist has a non-blank biography
    @Override
    public int getCount() {
        // Checks for null before calling trim, so a missing biography does not throw. A biography
        // made only of whitespace also counts as empty, which gives 2 pages.
        return artist.getBiography() != null && !artist.getBiography().trim().equals("") ? 3 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        // These titles must stay in the same order as the cases in getItem.
        if (position == 0) {
            title = context.getString(R.string.single_tracks);
        } else if (position == 1) {
            title = context.getString(R.string.albums);
        } else if (position == 2) {
            title = context.getString(R.string.biography);
        } else {
            throw new IllegalArgumentException();
        }
        return title;
    }
}

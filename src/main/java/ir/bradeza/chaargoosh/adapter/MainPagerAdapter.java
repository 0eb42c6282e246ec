/*
 * Supplies the five main-screen pages. The constants give each page a fixed index, and every
 * position is first turned into that index with count minus position minus one, so position 0
 * shows the top-artists page and position 4 shows home. getItem and getPageTitle use the same
 * mapping, which keeps each tab title next to its fragment.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.fragment.AlbumListFragment;
import ir.bradeza.chaargoosh.fragment.ArtistListFragment;
import ir.bradeza.chaargoosh.fragment.BaseFragment;
import ir.bradeza.chaargoosh.fragment.CategoryFragment;
import ir.bradeza.chaargoosh.fragment.HomeFragment;
import ir.bradeza.chaargoosh.fragment.TrackListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * These are page indices, not pager positions. A position becomes an index through the
     * reversal in getItem and getPageTitle.
     */
    private static final int INDEX_HOME = 0;
    private static final int INDEX_CATEGORY = 1;
    private static final int INDEX_TOP_ALBUM = 2;
    private static final int INDEX_TOP_MUSIC = 3;
    private static final int INDEX_TOP_ARTIST = 4;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // Pages are laid out in reverse index order
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // For example, with a count of 5, position 0 gives 5 − 0 − 1 = 4, which is
        // INDEX_TOP_ARTIST, and position 4 gives 0, which is INDEX_HOME.
        switch (getCount() - position - 1) {
            case INDEX_HOME:
                fragment = HomeFragment.newInstance();
                break;
            case INDEX_CATEGORY:
                fragment = CategoryFragment.newInstance();
                break;
            case INDEX_TOP_ALBUM:
                fragment = AlbumListFragment.newTopAlbumInstance();
                break;
            case INDEX_TOP_MUSIC:
                fragment = TrackListFragment.newTopTracksInstance();
                break;
            case INDEX_TOP_ARTIST:
                fragment = ArtistListFragment.newInstance();
                break;
            default:
                // Reached only for positions outside 0–4.
                throw new IllegalArgumentException();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        // Must use the same reversal and the same cases as getItem, or tab titles would sit next
        // to the wrong fragments.
        switch (getCount() - position - 1) {
            case INDEX_HOME:
                title = context.getString(R.string.title_home);
                break;
            case INDEX_CATEGORY:
                title = context.getString(R.string.title_category);
                break;
            case INDEX_TOP_ALBUM:
                title = context.getString(R.string.title_top_albums);
                break;
            case INDEX_TOP_MUSIC:
                title = context.getString(R.string.title_top_songs);
                break;
            case INDEX_TOP_ARTIST:
                title = context.getString(R.string.title_top_artists);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return title;
    }

    @Override
    public int getCount() {
        // Changing this number shifts every page's position, because the reversal depends on it.
        // Any value other than 5 would also map some position to an index with no case, which
        // throws.
        return 5;
    }
}

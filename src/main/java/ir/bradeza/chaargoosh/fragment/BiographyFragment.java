/*
 * Shows an artist's biography in a vertical list and reports its scrolling to the host activity.
 * newInstance wraps the Artist with Parceler into the arguments and onCreate unwraps it, so the
 * artist is available again after re-creation. onCreateView builds the adapter from the biography,
 * the spacing and the header height, then starts an ArtistScrollController that onDestroy
 * releases.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.BiographyAdapter;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.util.ArtistScrollController;
import ir.bradeza.chaargoosh.util.ScrollController;

import org.parceler.Parcels;

public class BiographyFragment extends Fragment {
    private static final String ARG_ARTIST = "artist";

    private BiographyAdapter adapter;
    private RecyclerView.LayoutManager layoutManger;
    private RecyclerView recyclerView;
    private Artist artist;
    private ScrollController scrollController;

    public static BiographyFragment newInstance(Artist artist) {
        BiographyFragment biographyFragment = new BiographyFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTIST, Parcels.wrap(artist));
        biographyFragment.setArguments(args);
        return biographyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artist = Parcels.unwrap(getArguments().getParcelable(ARG_ARTIST));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_biography, container, false);

        int pxSpace = getResources().getDimensionPixelSize(R.dimen.space_0_5);
        // The artist header height is passed to the adapter together with the spacing, as
        // AlbumListFragment does in artist mode.
        int biographyHeaderHeight = getResources().getDimensionPixelSize(R.dimen.artist_header_height);
        recyclerView = (RecyclerView) root.findViewById(R.id.biography_recycler_view);
        adapter = new BiographyAdapter(getActivity(), artist.getBiography(), pxSpace, biographyHeaderHeight);
        layoutManger = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManger);

        // The cast throws ClassCastException unless the host activity implements
        // ScrollController.ScrollListener, which this controller is given as its listener.
        scrollController = new ArtistScrollController(recyclerView, (ScrollController.ScrollListener) getActivity());
        scrollController.listenToScroll();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller that onCreateView created and started listening with
        // listenToScroll.
        scrollController.freeUpResources();
    }
}

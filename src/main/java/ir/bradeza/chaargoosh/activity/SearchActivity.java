/*
 * Runs a live search as the user types and shows artists, albums, tracks and shows in one
 * multi-section list, with a single-category view reached through the adapter's show-more
 * callbacks. Each text change stores the trimmed query and then either clears the four lists or
 * starts a request. Responses refill the same four lists the adapter was built with, and
 * reCreateMapAndNotify rebuilds what the adapter shows. The query, type and allResultQuery fields
 * are shared: type picks the category and the requested count, allResultQuery remembers what the
 * mixed view last loaded, and the callback compares against query and type to drop stale answers.
 * Pressing back in a category view returns to the mixed view instead of leaving the screen.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.MultiItemAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.SearchBodyRequest;
import ir.bradeza.chaargoosh.network.response_model.MultiItemResponse;
import ir.bradeza.chaargoosh.network.webservice.SearchWebService;
import ir.bradeza.chaargoosh.widget.SearchToolbar;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.amaroidsdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends DrawerActivity implements MultiItemAdapter.Listener {

    /**
     * Count both requested from the server and shown by the adapter in a single-category view; the
     * mixed view asks for 4.
     */
    private static final int NUMBER_OF_ITEMS_TO_SHOW = 100;

    private RecyclerView recyclerView;
    private SearchToolbar searchToolbar;

    private SearchWebService searchWebService;

    private RecyclerView.LayoutManager layoutManger;
    private MultiItemAdapter adapter;

    private List<Artist> artistList;
    private List<Album> albumList;
    private List<Track> trackList;
    private List<Show> showList;

    /**
     * Trimmed text of the search box; when it is empty the screen is cleared instead of searched.
     */
    private String query = "";
    /**
     * Query last typed while in the mixed view. For example, typing abc in the mixed view, opening
     * artists and typing abcd leaves this at abc while query is abcd, so going back reloads the
     * mixed results.
     */
    private String allResultQuery = "";
    private int type = SearchBodyRequest.TYPE_ALL;

    private View noResultV;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if(getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        hideToolbar();

        // These four lists go to the adapter below, and the response callback only clears and
        // refills them and never swaps in new objects.
        artistList = new ArrayList<>();
        albumList = new ArrayList<>();
        trackList = new ArrayList<>();
        showList = new ArrayList<>();

        searchWebService = RetrofitSingleton.getInstance().create(SearchWebService.class);

        recyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        searchToolbar = (SearchToolbar) findViewById(R.id.search_toolbar);

        noResultV = findViewById(R.id.search_no_result);

        int trackSpacing = getResources().getDimensionPixelSize(R.dimen.space_2);

        adapter = new MultiItemAdapter(this, trackSpacing, 0, artistList, albumList, trackList, showList);
        adapter.setListener(this);

        layoutManger = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManger);
        recyclerView.setAdapter(adapter);

        searchToolbar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int cnt, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cnt) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hidden on every keystroke, and shown again only when a current response comes
                // back successful but empty.
                noResultV.setVisibility(View.GONE);

                // Because of the trim, a box holding only spaces counts as empty and clears the
                // screen.
                query = s.toString().trim();

                // Only text typed in the mixed view updates allResultQuery; text typed in a
                // category view is searched there and reloaded for the mixed view on the way back.
                if(type == SearchBodyRequest.TYPE_ALL)
                    allResultQuery = query;

                if (query.isEmpty())
                    clearScreen();
                else
                    getSearchResult();
            }
        });

        searchToolbar.getBackIV().setOnClickListener(v -> onBackPressed());
    }

    private void clearScreen() {
        // A request still on its way is dropped when it answers, so it cannot hide the loading.
        hideLoadingIndicator();

        artistList.clear();
        albumList.clear();
        trackList.clear();
        showList.clear();

        // Rebuilds the adapter's sections from the lists, which are now empty.
        adapter.reCreateMapAndNotify();
    }

    private void getSearchResult() {
        showLoadingIndicator();

        SearchBodyRequest searchBodyRequest = new SearchBodyRequest();

        searchBodyRequest.setQuery(query);
        searchBodyRequest.setFrom(0);

        // The mixed view requests 4 items; a category view requests NUMBER_OF_ITEMS_TO_SHOW, which
        // is 100.
        if(type == SearchBodyRequest.TYPE_ALL)
            searchBodyRequest.setCount(4);
        else
            searchBodyRequest.setCount(NUMBER_OF_ITEMS_TO_SHOW);

        searchBodyRequest.setTypes(type);
        // Captured so the callback can tell whether the view changed while the request was still
        // out.
        final int requestedType = type;

        searchWebService.search(searchBodyRequest)
                .enqueue(new Callback<MultiItemResponse>() {
                    @Override
                    public void onResponse(Call<MultiItemResponse> call,
                                           Response<MultiItemResponse> response) {
                        // The answer to an older query or view is dropped: the newer request
                        // fills the screen, and a cleared screen stays clear.
                        if (!searchBodyRequest.getQuery().equals(query) || requestedType != type)
                            return;
                        // A null response or body, or a status other than success, goes through
                        // onFailure, which shows the network error and hides the indicator and
                        // leaves the lists as they were.
                        if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                            onFailure(call, null);
                        } else {
                            // In the mixed view a category missing from the response has no
                            // results; a category view keeps the other lists for the way back.
                            if (type == SearchBodyRequest.TYPE_ALL)
                                clearScreen();
                            if(response.body().getData().getArtists() != null) {
                                artistList.clear();
                                artistList.addAll(response.body().getData().getArtists().getArtistList());
                            }
                            if(response.body().getData().getAlbums() != null) {
                                albumList.clear();
                                albumList.addAll(response.body().getData().getAlbums().getAlbumList());
                            }
                            if(response.body().getData().getTracks() != null) {
                                trackList.clear();
                                trackList.addAll(response.body().getData().getTracks().getTrackList());
                            }
                            if(response.body().getData().getShows() != null) {
                                showList.clear();
                                showList.addAll(response.body().getData().getShows().getShowList());
                            }

                            // The empty view depends on the sum over all four lists, and in a
                            // category view that sum includes the lists kept from the mixed view.
                            if (artistList.size() + albumList.size() + trackList.size() + showList.size() > 0)
                                noResultV.setVisibility(View.GONE);
                            else
                                noResultV.setVisibility(View.VISIBLE);

                            adapter.reCreateMapAndNotify();
                            hideLoadingIndicator();
                        }
                    }

                    @Override
                    public void onFailure(Call<MultiItemResponse> call, Throwable t) {
                        showNetworkError();
                        hideLoadingIndicator();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The adapter's show type, not the type field, decides whether back leaves the screen;
        // changeType sets both together.
        if (adapter.getShowType() != MultiItemAdapter.SHOW_ALL) {
            changeType(SearchBodyRequest.TYPE_ALL);
        } else
            super.onBackPressed();
    }

    @Override
    public void onArtistShowMore() {
        changeType(SearchBodyRequest.TYPE_ARTIST);
    }

    @Override
    public void onAlbumShowMore() {
        changeType(SearchBodyRequest.TYPE_ALBUM);
    }

    @Override
    public void onTrackShowMore() {
        changeType(SearchBodyRequest.TYPE_TRACK);
    }

    @Override
    public void onShowShowMore() {
        changeType(SearchBodyRequest.TYPE_SHOW);
    }

    /**
     * type is set first because getSearchResult and its callback read it; the adapter's show type,
     * item count and the search hint follow.
     */
    private void changeType(int typeToChangeTo) {
        type = typeToChangeTo;
        if(typeToChangeTo == SearchBodyRequest.TYPE_ALL) {
            adapter.setShowType(MultiItemAdapter.SHOW_ALL);
            adapter.setNumberOfItemsToShow(MultiItemAdapter.DEFAULT_NUMBER_OF_ITEMS_TO_SHOW);
            adapter.reCreateMapAndNotify();
            searchToolbar.getInputET().setHint(R.string.search_hint);
            // With an unchanged query no request is sent, and the lists kept from earlier
            // responses are shown under the adapter's default item count.
            if(!allResultQuery.equals(query))
                getSearchResult();
        } else {
            if (typeToChangeTo == SearchBodyRequest.TYPE_ARTIST) {
                adapter.setShowType(MultiItemAdapter.SHOW_ARTISTS_ONLY);
                searchToolbar.getInputET().setHint(R.string.search_hint_artist);
            } else if (typeToChangeTo == SearchBodyRequest.TYPE_ALBUM) {
                adapter.setShowType(MultiItemAdapter.SHOW_ALBUMS_ONLY);
                searchToolbar.getInputET().setHint(R.string.search_hint_album);
            } else if (typeToChangeTo == SearchBodyRequest.TYPE_TRACK) {
                adapter.setShowType(MultiItemAdapter.SHOW_TRACKS_ONLY);
                searchToolbar.getInputET().setHint(R.string.search_hint_track);
            } else if (typeToChangeTo == SearchBodyRequest.TYPE_SHOW) {
                adapter.setShowType(MultiItemAdapter.SHOW_SHOWS_ONLY);
                searchToolbar.getInputET().setHint(R.string.search_hint_show);
            } else {
                // Any value other than TYPE_ALL and the four category types is rejected.
                throw new IllegalArgumentException("type is wrong");
            }
            adapter.setNumberOfItemsToShow(NUMBER_OF_ITEMS_TO_SHOW);
            adapter.reCreateMapAndNotify();
            // A category view always fetches, because the mixed request asked for only 4 items.
            getSearchResult();
        }
    }
}

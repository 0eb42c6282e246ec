/*
 * Lists the albums of one category, passed in the launching intent, in a two-column right-to-left
 * grid. onCreate requires the category, sets the toolbar title to its name, attaches an
 * AlbumAdapter to albumList and fetches the category's albums. The callback replaces the list with
 * the server's items in reverse order and notifies the adapter, or shows a network error. The list
 * is saved when the activity is recreated, but onCreate fetches again either way.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sollero.widgets.RTLGridLayoutManager;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.AlbumAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Category;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AlbumListResponse;
import ir.bradeza.chaargoosh.network.search_model.AlbumSearchModel;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melsafen.amaroidsdk.TrackHelper;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class AlbumListActivity extends DrawerActivity {
    /**
     * Saved-state key for the album list written in onSaveInstanceState.
     */
    private static final String KEY_ALBUM_LIST = "album_list";
    /**
     * Intent extra key for the category wrapped by Parcels in getIntent.
     */
    private static final String ARG_CATEGORY = "category";

    private AlbumAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private List<Album> albumList;
    private Category category;

    /**
     * Created at construction, so the web service already exists when onCreate calls getAlbumList.
     */
    AlbumWebService albumWebService = RetrofitSingleton.getInstance().create(AlbumWebService.class);


    public static Intent getIntent(Context context, Category category) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra(ARG_CATEGORY, Parcels.wrap(category));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        if (getApplicationContext().getPackageName().equals( "ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);

        // A restored list is shown at once but is still replaced by the fetch at the end of
        // onCreate.
        if (savedInstanceState != null) {
            albumList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_ALBUM_LIST));
        } else {
            albumList = new ArrayList<>();
        }
        category = Parcels.unwrap(getIntent().getParcelableExtra(ARG_CATEGORY));
        // A missing category stops creation, since both the title and the query depend on it.
        if (category == null)
            throw new IllegalArgumentException("category should sent as an argument");
        recyclerView = findViewById(R.id.artist_recycler_view);
        layoutManager = new RTLGridLayoutManager(this, 2);

        getRtlToolbar().setNavigationIcon(R.drawable.ic_arrow_forward_24dp);
        getRtlToolbar().setTitle(category.getName());
        getRtlToolbar().hideLogo();
        getRtlToolbar().setNavigationOnClickListener(v -> onBackPressed());
        int space = getResources().getDimensionPixelSize(R.dimen.space_0_5);
        adapter = new AlbumAdapter(this, albumList, space, 0, getResources().getInteger(R.integer.album_grid_count));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        getAlbumList();
        showLoadingIndicator();
    }

    private void getAlbumList() {

        AlbumSearchModel albumSearchModel = new AlbumSearchModel();
        albumSearchModel.setCategoryId(category.getId());
        albumWebService.listAlbum(new ListRequestBody(albumSearchModel, 0, 999999999)).enqueue(new retrofit2.Callback<AlbumListResponse>() {
            @Override
            public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                // On success the shared list is cleared and refilled, so a restored list is not
                // duplicated. Reversing shows the server's last item first; for example, A, B, C
                // is shown as C, B, A.
                if (response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    albumList.clear();
                    albumList.addAll(response.body().getData().getItems());
                    Collections.reverse(albumList);
                    adapter.notifyDataSetChanged();
                    hideLoadingIndicator();
                } else {
                    // Other outcomes reuse onFailure for the error message and hiding the spinner.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<AlbumListResponse> call, Throwable t) {
                showNetworkError();
                hideLoadingIndicator();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current albums so a recreated activity has something to show while the new
        // fetch runs.
        outState.putParcelable(KEY_ALBUM_LIST, Parcels.wrap(albumList));
        super.onSaveInstanceState(outState);
    }
}

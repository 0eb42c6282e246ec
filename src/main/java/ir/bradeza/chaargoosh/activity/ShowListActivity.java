/*
 * Displays the list of shows in a vertically scrolling RecyclerView. onCreate creates the show web
 * service, sets up the toolbar and binds a ShowAdapter to the showList field, then calls getShows.
 * getShows enqueues an asynchronous list request. Its callback either refills showList in place
 * and notifies the adapter, or shows a network error. The loading indicator shown at the start of
 * the request is hidden on both outcomes.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.ShowAdapter;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.ShowListResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.ShowWebService;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.amaroidsdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Response;

public class ShowListActivity extends DrawerActivity {

    //web services
    private ShowWebService showWebService;


    //view
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Built over showList, so it must be notified after that list changes, as onSuccess does.
     */
    private ShowAdapter adapter;

    //object
    private List<Show> showList;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ShowListActivity.class);
        // The new-task flag lets this intent be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list);

        // View tracking runs only when the app's package name equals this exact id.
        if (getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);

        //web service
        showWebService = RetrofitSingleton.getInstance().create(ShowWebService.class);

        //sets up the toolbar
        getRtlToolbar().setNavigationIcon(R.drawable.ic_arrow_forward_24dp);
        getRtlToolbar().setTitle(R.string.chaargoosh_shows);
        getRtlToolbar().hideLogo();

        //initializes and binds
        recyclerView = (RecyclerView) findViewById(R.id.show_recycler_view);
        showList = new ArrayList<>();
        adapter = new ShowAdapter(this, showList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //if show list is empty calls web service
        if (showList.isEmpty())
            getShows();
    }

    /**
     * Makes call to show web service to fetch shows and notify adapter about the changes
     */
    private void getShows() {
        // Shown before the request is enqueued, and hidden by whichever callback below runs.
        showLoadingIndicator();
        showWebService.list(new ListRequestBody(null, 0, 999999999))
                .enqueue(new SibCallback<ShowListResponse>() {
                    @Override
                    public void onSuccess(Call<ShowListResponse> call, Response<ShowListResponse> response) {
                        //clears and updates show list
                        showList.clear();
                        // Clearing first means a repeated call replaces the list instead of
                        // appending to it.
                        showList.addAll(response.body().getData().getItems());
                        adapter.notifyDataSetChanged();

                        //hides loading indicator
                        hideLoadingIndicator();
                    }

                    // On failure showList is left untouched, so items that were already loaded
                    // stay visible.
                    @Override
                    public void onError(Call<ShowListResponse> call, WebServiceError webServiceError, Throwable throwable) {
                        //shows network error
                        showNetworkError();

                        //hides loading indicator
                        hideLoadingIndicator();
                    }
                });
    }
}

/*
 * Shows one video show passed in through the launch intent and lets a signed-in user like or
 * dislike it from the toolbar. onCreate binds the image, title, description and duration from the
 * intent's copy. getShow then fetches the show and replaces that copy with the server's, which
 * supplies the like state and makes the like button visible. Toolbar toggles arrive through
 * likeChanged, which sends a like or dislike request and flips the toolbar back if the request
 * fails. Tapping the image opens the video player.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ShowLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.ShowResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.ShowWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.widget.ShowToolbar;
import ir.bradeza.chaargoosh.widget.VideoDuration;

import net.melsafen.amaroidsdk.TrackHelper;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class ShowActivity extends DrawerActivity implements View.OnClickListener,
        ShowToolbar.LikeChangedListener {

    /**
     * Extra key that getIntent and onCreate share for the Parceler-wrapped show.
     */
    private static final String ARG_SHOW = "show";

    private ImageView imageIV;
    private TextView titleTV;
    private TextView descriptionTV;
    private VideoDuration duration;

    /**
     * Starts as the intent's copy and is replaced by the server's copy once getShow succeeds; the
     * id and video file used later come from whichever copy is current at that moment.
     */
    private Show show;

    private ShowToolbar showToolbar;

    private ShowWebService showWebService;

    public static Intent getIntent(Context context, Show show) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_SHOW, Parcels.wrap(show));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        if(getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        hideToolbar();

        showWebService = RetrofitSingleton.getInstance().create(ShowWebService.class);

        showToolbar = (ShowToolbar) findViewById(R.id.show_toolbar);
        imageIV = (ImageView) findViewById(R.id.show_image);
        titleTV = (TextView) findViewById(R.id.show_title);
        descriptionTV = (TextView) findViewById(R.id.show_description);
        duration = (VideoDuration) findViewById(R.id.show_duration);

        imageIV.setOnClickListener(this);

        show = Parcels.unwrap(getIntent().getParcelableExtra(ARG_SHOW));

        showToolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
            finish();
        });

        showToolbar.getSearchIV().setOnClickListener(v -> startActivity(SearchActivity.getIntent(this)));

        Picasso.with(this).load(show.getImage()).into(imageIV);
        titleTV.setText(show.getName());
        descriptionTV.setText(show.getDescription());
        duration.setText(CommonUtil.getShortDurationString(this, show.getDuration()));

        showToolbar.setLikeChangedListener(this);

        // The like button is made visible only when this fetch succeeds; after a failure it keeps
        // its visibility from the layout.
        getShow();
    }

    private void setLikeState() {
        // Reads the liked flag from show, so the state is only meaningful once getShow has
        // replaced it with the server's copy.
        showToolbar.setLikeState(show.isLikedByUser());
    }

    private void getShow() {
        showLoadingIndicator();

        showWebService.get(show.getId(),
                new SecureRequestBody())
                .enqueue(new SibCallback<ShowResponse>() {
                    @Override
                    public void onSuccess(Call<ShowResponse> call, Response<ShowResponse> response) {
                        // After this reassignment, later like requests and the image tap use the
                        // server's copy.
                        show = response.body().getShow();
                        showToolbar.getLikeIV().setVisibility(View.VISIBLE);
                        setLikeState();
                        hideLoadingIndicator();
                    }

                    @Override
                    public void onError(Call<ShowResponse> call, WebServiceError error, Throwable t) {
                        showNetworkError();
                        hideLoadingIndicator();
                    }
                });
    }

    private void changeLikeState(boolean isLike) {

        ShowLikeDislikeRequestBody showLikeDislikeRequestBody = new ShowLikeDislikeRequestBody();
        showLikeDislikeRequestBody.setShowId(show.getId());

        Call<BaseResponse> call;
        if (isLike)
            call = showWebService.like(showLikeDislikeRequestBody);
        else
            call = showWebService.dislike(showLikeDislikeRequestBody);

        // Success needs no action, because the toolbar already shows the new state before
        // likeChanged is called.
        call.enqueue(new SibCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onError(Call<BaseResponse> call, WebServiceError error, Throwable t) {
                // Revert the toggle when the request fails
                showNetworkError();
                // The toolbar's current state is inverted, not the isLike argument, so the revert
                // flips back from whatever is shown now.
                showToolbar.setLikeState(!showToolbar.getLikeState());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The player gets the video file of whichever copy of the show is current, with its host
        // text rewritten as in the comment below.
        if (view.getId() == R.id.show_image) {
            // Play the video from the server address instead of the host name
            startActivity(VideoPlayerActivity.getIntent(this, show.getVideoFile().replaceFirst("media.example", "203.0.113.10")));
        }
    }

    @Override
    public void likeChanged(boolean isLike) {
        // When there is no current user no request is sent, so nothing here reverts the toolbar
        // state.
        if (ApplicationContext.getCurrentUser() != null)
            changeLikeState(isLike);
    }
}

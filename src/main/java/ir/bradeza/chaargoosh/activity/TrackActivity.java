/*
 * Shows one track and lets the user buy, download, play and like it. onCreate fills the header
 * from the Track in the intent, then getTrack fetches the server copy; only when that succeeds
 * does setViews choose the button state and start a once-a-second loop that keeps the seek bar in
 * step with the shared player. The int field type holds that state: onClick acts on it, and
 * startDownload, buyTrack and the DownloadHelper callbacks move it forward. The mediaManager,
 * handler, lastDownloadTrack and haveMontly fields of ApplicationContext are shared with other
 * code, and the lifecycle methods release the shared player whenever the screen is paused, resumed
 * or left.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.sollero.downloadmanager.DownloadHelper;
import com.sollero.downloadmanager.Request;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.bradeza.chaargoosh.BuildConfig;
import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.FabricEvents;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.BuyTrackRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.request_body.TrackLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackResponse;
import ir.bradeza.chaargoosh.network.webservice.TrackWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.StringHelper;
import ir.bradeza.chaargoosh.widget.ArtistToolbar;

import java.io.File;
import java.io.IOException;

import net.melsafen.amaroidsdk.TrackHelper;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, for completion of its local player, for download
 * results and for seek bar drags. The download listener is registered in onCreate and removed in
 * onDestroy.
 */
public class TrackActivity extends DrawerActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, DownloadHelper.OnCompleteListener, SeekBar.OnSeekBarChangeListener {

    private static final String ARG_TRACK = "track";
    /**
     * These are the values stored in type. The buy/play container reacts only to
     * TYPE_NOT_PURCHASED, TYPE_NOT_DOWNLOADED and TYPE_DOWNLOAD_FAILED; in the other states a
     * click on it does nothing.
     */
    private static final int TYPE_NOT_PURCHASED = 1;
    private static final int TYPE_NOT_DOWNLOADED = 2;
    private static final int TYPE_DOWNLOADING = 3;
    private static final int TYPE_DOWNLOAD_SUCCESSFUL = 4;
    private static final int TYPE_DOWNLOAD_FAILED = 5;
    private static final int TYPE_PLAYING = 6;

    private Track track;
    private TrackWebService trackWebService;
    private ImageView backgroundIV;
    private ImageView albumCoverIV;
    private TextView titleTV;
    private TextView albumNameTV;
    private TextView artistNameTV;
    private TextView subtitleTV;
    private ViewGroup buyContainerVG;
    private TextView buyTV;
    private ViewGroup playContainerVG;
    /**
     * This is a local player used by playMusic and stopMusic. It is separate from
     * ApplicationContext.mediaManager.mediaPlayer, which drives the seek bar and the play button.
     */
    private MediaPlayer mediaPlayer;
    private DownloadHelper downloadHelper;
    private CircularProgressBar playerProgressBar;
    private ImageView playIconIV;
    private ImageView likeIV;
    private ViewGroup buyPlayContainer;
    private SeekBarCompat seekBar;
    private ImageView imgPlay;
    /**
     * Set to true just before buyTrack on the not-downloaded path, so that a successful buy skips
     * the purchase toast and resets the flag to false.
     */
    private boolean isFree = false;
    /**
     * Stays 0 until setViews runs after the server reply. At 0 the buy container ignores clicks,
     * but the play button still acts because 0 is not TYPE_NOT_PURCHASED.
     */
    private int type;
    private ViewGroup vgTrackPlayer;
    private View fullScreenLoadingV;

    /**
     * The track is wrapped with Parceler under ARG_TRACK, and onCreate unwraps it with the same
     * key. FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static Intent getIntent(Context context, Track track) {
        Intent intent = new Intent(context, TrackActivity.class);
        intent.putExtra(ARG_TRACK, Parcels.wrap(track));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);

        // The view is reported through TrackHelper only when the app runs under this one package
        // name.
        if (getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh")) {
            TrackHelper.trackViewSubject(this, this);
        }

        trackWebService = RetrofitSingleton.getInstance().create(TrackWebService.class);
        hideToolbar();
        downloadHelper = DownloadHelper.getInstance();
        // Registering here lets downloadSuccessful and downloadFailed reach this screen until
        // onDestroy unregisters it.
        downloadHelper.registerListener(this);

        track = Parcels.unwrap(getIntent().getParcelableExtra(ARG_TRACK));
        // The intent copy is shown only until getTrack replaces track with the server copy, and
        // setViews takes the like icon from that copy.
        track.setLikedByUser(false);

        backgroundIV = (ImageView) findViewById(R.id.track_background);
        albumCoverIV = (ImageView) findViewById(R.id.track_album_cover);
        titleTV = (TextView) findViewById(R.id.track_title);
        albumNameTV = (TextView) findViewById(R.id.track_album_name);
        artistNameTV = (TextView) findViewById(R.id.track_artist_name);
        subtitleTV = (TextView) findViewById(R.id.track_subtitle);
        buyContainerVG = (ViewGroup) findViewById(R.id.album_buy_container);
        buyTV = (TextView) findViewById(R.id.album_buy_tv);
        playContainerVG = (ViewGroup) findViewById(R.id.album_play_container);
        playerProgressBar = (CircularProgressBar) findViewById(R.id.track_player_progress_bar);
        playIconIV = (ImageView) findViewById(R.id.play_icon);
        likeIV = (ImageView) findViewById(R.id.track_like_iv);
        buyPlayContainer = (ViewGroup) findViewById(R.id.track_buy_play_container);
        fullScreenLoadingV = findViewById(R.id.loading_full_screen);

        // In the dualpayment flavor the like button is hidden, and buyTrack also skips its login
        // check.
        if (BuildConfig.FLAVOR.equals("dualpayment")) {
            likeIV.setVisibility(View.GONE);
        }

        seekBar = (SeekBarCompat) findViewById(R.id.seek_track_player);
        imgPlay = (ImageView) findViewById(R.id.img_track_player_play);
        vgTrackPlayer = (ViewGroup) findViewById(R.id.vg_track_player);

        seekBar.setOnSeekBarChangeListener(this);
        imgPlay.setOnClickListener(this);
        likeIV.setOnClickListener(this);

        Picasso.with(this)
                .load(track.getImage())
                .into(backgroundIV);
        Picasso.with(this)
                .load(track.getImage())
                .into(albumCoverIV);
        // Long titles are shortened to 42 characters by StringHelper.cutWithEtc.
        titleTV.setText(StringHelper.cutWithEtc(track.getName(), 42));
        albumNameTV.setText(track.getAlbumName());
        artistNameTV.setText(track.getArtistName());
        subtitleTV.setText(generateSubtitle(track));

        buyContainerVG.setOnClickListener(this);
        playContainerVG.setOnClickListener(this);

        ArtistToolbar toolbar = (ArtistToolbar) findViewById(R.id.track_temp_toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.getSearchIV().setOnClickListener(view -> {
            startActivity(SearchActivity.getIntent(TrackActivity.this));
        });

        // This runs last because its callback calls setViews, which uses the views bound above.
        // The full-screen loading view stays up until the call succeeds.
        getTrack();
    }

    /**
     * The state is chosen in three ways. For example, price 5000, not bought and haveMontly false
     * gives TYPE_NOT_PURCHASED with a buy label showing the price and the player hidden. The same
     * track with haveMontly true gives TYPE_NOT_DOWNLOADED. A bought or free track is checked on
     * disk instead.
     */
    private void setViews() {
        buyPlayContainer.setVisibility(View.VISIBLE);
        if (!track.getBoughtByUser() && track.getPrice() != 0 && !ApplicationContext.haveMontly) {
            type = TYPE_NOT_PURCHASED;
            buyTV.setText(getString(R.string.buy_track) + " " + CommonUtil.getPriceTooman(this, track.getPrice()));
            vgTrackPlayer.setVisibility(View.GONE);
        } else if (!track.getBoughtByUser() && track.getPrice() != 0 && ApplicationContext.haveMontly) {
            type = TYPE_NOT_DOWNLOADED;
            buyTV.setText(R.string.donload_track);
        } else {

            // check if the track is already downloaded or not
            if (getDownloadedFile(track).exists()) {
                type = TYPE_DOWNLOAD_SUCCESSFUL;
                buyTV.setText("دانلود شده");
            } else {
                type = TYPE_NOT_DOWNLOADED;
                // A price of 0 only changes the label to the free-download text; the state is
                // TYPE_NOT_DOWNLOADED either way.
                if (track.getPrice() == 0) {
                    buyTV.setText(R.string.free_download);
                } else {
                    buyTV.setText(R.string.donload_track);
                }
            }
        }

        setViewLikeState(track.getLikedByUser());

        // This first maximum is the track's own duration. Once the shared player is prepared, the
        // loop below replaces it with the player's duration.
        seekBar.setMax(track.getTrackDuration());

        // keep the seek bar and play button in sync with the shared player, once a second, until
        // this screen is destroyed
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (ApplicationContext.mediaManager.mediaPlayer != null) {
                    if (ApplicationContext.mediaManager.isPrepared()) {

                        try {

                            // Milliseconds are divided by 1000, so the seek bar counts whole
                            // seconds; onProgressChanged multiplies by 1000 again. For example,
                            // 185400 ms gives a maximum of 185.
                            int mediaMax = ApplicationContext.mediaManager.mediaPlayer.getDuration() / 1000;
                            seekBar.setMax(mediaMax);

                            int mediaPos_new = ApplicationContext.mediaManager.mediaPlayer.getCurrentPosition() / 1000;
                            seekBar.setProgress(mediaPos_new);

                            if (ApplicationContext.mediaManager.mediaPlayer.isPlaying())
                                imgPlay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                            else
                                imgPlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The next run is posted on the shared ApplicationContext.handler. The loop ends
                // when the activity is destroyed or when onBackPressed clears that handler.
                if (!isDestroyed())
                    ApplicationContext.handler.postDelayed(this, 1000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ApplicationContext.mediaManager.mediaPlayer != null) {
            ApplicationContext.mediaManager.mediaPlayer.release();
            ApplicationContext.mediaManager.setPrepared(false);
        }
        ApplicationContext.handler.removeCallbacksAndMessages(null);
    }

    /**
     * The subtitle joins the genre, the formatted duration and the formatted file size through
     * CommonUtil.appendStrings.
     */
    private String generateSubtitle(Track track) {
        return CommonUtil.appendStrings(
                track.getGenre(),
                CommonUtil.getDurationString(this, track.getTrackDuration()),
                CommonUtil.getFileSizeString(this, track.getTrackSize())
        );
    }

    private void startDownload() {
        // Compared by reference. Starting a second download of the same Track object is skipped
        // until it fails, but the server copy from getTrack() is a different object.
        if (ApplicationContext.lastDownloadTrack != track) {

            // The file name matches generateFileName, which getDownloadedFile also uses to find
            // the file later.
            Request request = new Request(track.getTrackUrl())
                    .setDownloadDestination(Environment.DIRECTORY_MUSIC)
                    .setFileName(generateFileName(track))
                    .setTitle(generateFileName(track));

            // The track is recorded before the download starts. downloadFailed swaps in a new
            // Track so that a retry with this object passes the check above.
            ApplicationContext.lastDownloadTrack = track;

            downloadHelper.startDownload(this, request);
            type = TYPE_DOWNLOADING;
            buyTV.setText(getString(R.string.track_downloading));

        }
    }

    private String generateFileName(Track track) {
        // For example, id 42 gives chaargoosh_42.mp3.
        return "chaargoosh" + "_" + track.getId() + ".mp3";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_buy_container:
            case R.id.album_play_container:
                // Both containers share one handler driven by type.
                if (type == TYPE_NOT_PURCHASED) {
                    // buy the track
                    buyTrack();
                } else if (type == TYPE_DOWNLOAD_FAILED) {
                    startDownload();
                } else if (type == TYPE_NOT_DOWNLOADED) {
                    //request for buy & download
                    //or request for download
                    isFree = true;
                    // When haveMontly is set, buyTrack already calls startDownload, and this
                    // second call is skipped by the reference check. Otherwise the download starts
                    // at once, even if buyTrack returned early for a missing login, and the later
                    // call from the buy callback is skipped.
                    buyTrack();
                    startDownload();
                }
                break;
            case R.id.img_track_player_play:
                // Appending "" turns a null address into the text "null", so the equals check
                // below cannot throw.
                String fileAddress = ApplicationContext.mediaManager.getFileAddress() + "";
                boolean isPrepared = ApplicationContext.mediaManager.isPrepared();
                boolean isPlay = false;
                // isPlaying is asked only of a prepared player.
                if (isPrepared)
                    isPlay = ApplicationContext.mediaManager.mediaPlayer.isPlaying();

                // Taps on a not-purchased track are ignored. A playing player is paused. A
                // prepared player holding this track's URL either resumes or, with a duration of
                // 0, is prepared again. Any other case loads this track's URL and prepares it. The
                // pause icon is shown before preparation finishes.
                if (type != TYPE_NOT_PURCHASED) {
                    if(isPlay){
                        ApplicationContext.mediaManager.pause();
                        imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_outline_black_24dp));
                    }else if (isPrepared) {
                        if (fileAddress.equals(track.getTrackUrl())) {
                            if (ApplicationContext.mediaManager.mediaPlayer.getDuration() == 0) {
                                ApplicationContext.mediaManager.prepare();
                                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle_outline_black_24dp));
                            } else {
                                ApplicationContext.mediaManager.play();
                                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle_outline_black_24dp));
                            }
                        } else {
                            imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle_outline_black_24dp));
                            ApplicationContext.mediaManager.setFileAddress(track.getTrackUrl());
                            ApplicationContext.mediaManager.prepare();
                        }
                    } else {
                        imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle_outline_black_24dp));
                        ApplicationContext.mediaManager.setFileAddress(track.getTrackUrl());
                        ApplicationContext.mediaManager.prepare();
                    }
                }

                break;

            case R.id.track_like_iv:
                if (ApplicationContext.getCurrentUser() != null) {
                    // The like is changed on screen first, before the server call. changeLikeState
                    // flips both the flag and the icon back if the server call fails.
                    track.setLikedByUser(!track.getLikedByUser());
                    setViewLikeState(track.getLikedByUser());
                    changeLikeState(track.getLikedByUser());
                } else {
                    Toast.makeText(this, R.string.login_to_continue, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Plays the downloaded file on the local player only if the file exists. On success it sets
     * TYPE_PLAYING, starts watchPlayerProgress and hands completion to stopMusic. An IOException
     * is printed and leaves the state unchanged.
     */
    private void playMusic() {
        File downloadedFile = getDownloadedFile(track);
        Log.e("TAG", "" + String.valueOf(downloadedFile.exists()));
        if (downloadedFile.exists()) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(downloadedFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(this);
                watchPlayerProgress();
                type = TYPE_PLAYING;
                buyTV.setText(R.string.stop);
                playIconIV.setImageResource(R.drawable.ic_stop_black_24dp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        // The shared player is released whenever this screen comes back to the front, and the seek
        // bar returns to 0.
        super.onResume();
        if (ApplicationContext.mediaManager.mediaPlayer != null)
            ApplicationContext.mediaManager.mediaPlayer.release();
        seekBar.setProgress(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ApplicationContext.mediaManager.mediaPlayer != null)
            ApplicationContext.mediaManager.mediaPlayer.release();
        seekBar.setProgress(0);
    }

    /**
     * Stops the local player and puts the button back to the downloaded state with a play label.
     * onCompletion calls it when the local player finishes.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playerProgressBar.setProgress(0);
        buyTV.setText(R.string.play);
        playIconIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        type = TYPE_DOWNLOAD_SUCCESSFUL;
    }

    /**
     * Looks in the app's external music folder. setViews uses it to decide whether the track is
     * already on disk.
     */
    private File getDownloadedFile(Track track) {
        File folder = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return new File(folder, generateFileName(track));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops DownloadHelper from calling back into this finished activity.
        downloadHelper.unregisterListener(this);
    }

    /**
     * Sets progress as a percentage 0–100 every 100 ms. For example 30000 ms of 120000 ms gives
     * 25. The loop ends with the screen.
     */
    private void watchPlayerProgress() {
        // This Handler belongs to the thread that calls the method. Because the loop posts here
        // and not on ApplicationContext.handler, onBackPressed's removeCallbacksAndMessages does
        // not stop it; only the isDestroyed check does.
        Handler mHandler = new Handler();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    // The position is cast to float before dividing. Integer division would give 0
                    // until the very end of the track.
                    int mCurrentPosition = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
                    playerProgressBar.setProgress(mCurrentPosition);
                }
                if (!isDestroyed())
                    mHandler.postDelayed(this, 100);
            }
        });


    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopMusic();
    }

    /**
     * Shows the filled heart when liked and the outlined heart otherwise.
     */
    private void setViewLikeState(boolean likeState) {
        if (likeState) {
            likeIV.setImageResource(R.mipmap.ic_favorite_black_48dp);
        } else {
            likeIV.setImageResource(R.mipmap.ic_favorite_border_black_48dp);
        }
    }

    @Override
    protected void onPause() {
        // The shared player is released and marked unprepared before super.onPause, so the sync
        // loop and onProgressChanged skip it while the screen is away.
        if (ApplicationContext.mediaManager.mediaPlayer != null) {
            ApplicationContext.mediaManager.mediaPlayer.release();
            ApplicationContext.mediaManager.setPrepared(false);
        }
        super.onPause();
    }

    /**
     * Fetches the server copy of the track with a SecureRequestBody. On STATUS_SUCCESS it replaces
     * track, calls setViews, hides the loading view and logs the view through FabricEvents. Any
     * other reply goes to onFailure, which shows a network error and leaves the loading view up.
     */
    private void getTrack() {
        trackWebService.getTrack(track.getId(), new SecureRequestBody())
                .enqueue(new Callback<TrackResponse>() {
                    @Override
                    public void onResponse(Call<TrackResponse> call, Response<TrackResponse> response) {
                        if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                            track = response.body().getTrack();
                            setViews();
                            fullScreenLoadingV.setVisibility(View.GONE);

                            new FabricEvents()
                                    .trackView(track.getId(), track.getName(), track.getArtistName(), track.getPrice());
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackResponse> call, Throwable t) {
                        showNetworkError();
                    }
                });
    }

    /**
     * Sends a like or a dislike depending on newState. Success needs no further action, because
     * the screen was already updated in onClick.
     */
    private void changeLikeState(final boolean newState) {
        TrackLikeDislikeRequestBody body = new TrackLikeDislikeRequestBody();
        body.setTrackId(track.getId());


        Call<BaseResponse> call = newState ?
                trackWebService.like(body) :
                trackWebService.dislike(body);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    // do nothing
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError();
                // A failed or unsuccessful reply sets the flag and the icon back to their state
                // before the tap.
                track.setLikedByUser(!newState);
                setViewLikeState(!newState);
            }
        });
    }

    /**
     * A logged-in user is required except in the dualpayment flavor. With haveMontly the purchase
     * is skipped and the download starts directly. Otherwise the buy call runs. Status 200 shows
     * the player and starts the download; status 400 with sub-code 107 reports too little credit;
     * anything else shows a network error. The loading indicator is hidden on every path.
     */
    private void buyTrack() {
        if (!BuildConfig.FLAVOR.equals("dualpayment") && ApplicationContext.getCurrentUser() == null) {
            Toast.makeText(this, R.string.login_to_continue, Toast.LENGTH_SHORT).show();
            return;
        }

        BuyTrackRequestBody body = new BuyTrackRequestBody();
        body.setTrackId(track.getId());

        if (ApplicationContext.haveMontly) {
            startDownload();
        } else {
            trackWebService.buy(body).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getStatus() == 200) {
                            // buy was successful
                            vgTrackPlayer.setVisibility(View.VISIBLE);
                            startDownload();
                            if (!isFree) {
                                CommonUtil.showToast(TrackActivity.this, R.string.purchas_successful);
                            } else {
                                isFree = false;
                            }
                        } else if (response.body().getStatus() == 400 && response.body().getError().getSubCode() == 107) {
                            // not enough credit
                            CommonUtil.showToast(TrackActivity.this, R.string.error_credit_not_enough);
                        } else {
                            onFailure(call, null);
                        }
                    } else {
                        onFailure(call, null);
                    }

                    hideLoadingIndicator();
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    showNetworkError();
                    hideLoadingIndicator();
                }
            });
        }
    }

    @Override
    public void downloadSuccessful(String downloadAddress) {
        // Only results for this track's URL change the screen; downloads of other tracks are
        // ignored.
        if (downloadAddress.equals(track.getTrackUrl())) {
            buyTV.setText("دانلود شده");
            type = TYPE_DOWNLOAD_SUCCESSFUL;
        }
    }

    @Override
    public void downloadFailed(String downloadAddress) {
        if (downloadAddress.equals(track.getTrackUrl())) {
            buyTV.setText(getString(R.string.track_download_failed));
            type = TYPE_DOWNLOAD_FAILED;
            // A fresh Track object is never the same reference as track, so the next startDownload
            // with this track goes ahead.
            ApplicationContext.lastDownloadTrack = new Track();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (ApplicationContext.mediaManager.isPrepared()) {
            if (fromUser && progress >= ApplicationContext.mediaManager.mediaPlayer.getDuration()) {
                progress = ApplicationContext.mediaManager.mediaPlayer.getDuration() - 1;
            } else if (fromUser && progress < 0) {
                progress = 0;
            }

            if (ApplicationContext.mediaManager.mediaPlayer != null) {
                if (fromUser) {
                    try {
                        ApplicationContext.mediaManager.mediaPlayer.seekTo(progress * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationContext.mediaManager.mediaPlayer.release();
                        ApplicationContext.mediaManager.setPrepared(false);
                    }
                }
            }
        }
    }

    /**
     * Empty because the interface requires it; seeking is handled in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

/*
 * Plays one video from the URL given in the launching intent, in a VideoView with a standard
 * MediaController anchored to it. The loading view stays up until the player reports it is
 * prepared.
 */
package ir.bradeza.chaargoosh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bradeza.chaargoosh.R;

import net.melsafen.amaroidsdk.TrackHelper;

public class VideoPlayerActivity extends Activity {

    private static final String ARG_VIDEO_URL = "video_url";

    private String videoUrl;
    private View loadingV;

    /**
     * onCreate reads the URL back with ARG_VIDEO_URL. FLAG_ACTIVITY_NEW_TASK lets callers start
     * this screen from a context that is not an activity.
     */
    public static Intent getIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_VIDEO_URL, videoUrl);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // The view is reported through TrackHelper only under this one package name.
        if (getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh")) {
            TrackHelper.trackViewSubject(this, this);
        }
        loadingV = findViewById(R.id.loading_full_screen);

        videoUrl = getIntent().getStringExtra(ARG_VIDEO_URL);

        Uri videoUri = Uri.parse(videoUrl);
        final VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();

        // The player calls this when the video is ready to play, which hides the loading view.
        videoView.setOnPreparedListener(mediaPlayer -> {
            loadingV.setVisibility(View.GONE);
        });

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // Playback is requested right away; the VideoView starts once preparation completes.
        videoView.start();
    }
}

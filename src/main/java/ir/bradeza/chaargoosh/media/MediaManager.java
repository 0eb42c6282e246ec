/*
 * Plays one audio source named by a path or address string: setFileAddress must come before
 * prepare, which replaces the player, loads the source asynchronously and starts playback when
 * loading ends. isPrepared is cleared at each prepare and set only by the prepared callback.
 */
package ir.bradeza.chaargoosh.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MediaManager implements MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;

    private boolean isPrepared=false;
    private String fileAddress;

    public MediaManager() {
        mediaPlayer = new MediaPlayer();
    }

    public void prepare() {
        isPrepared = false;
        try {
            // The old player is released and a new one made on each prepare, so code reading the
            // public mediaPlayer field must read it again afterwards.
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.i("TAG","file address: "+fileAddress);
            mediaPlayer.setDataSource(fileAddress);
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Playback starts from this callback, once asynchronous loading ends, not from the caller.
        mediaPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            play();
        });
        mediaPlayer.setOnCompletionListener(this);
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        mediaPlayer.release();
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Stop then reset returns the player to idle and drops its data source, so playing again
        // needs another prepare.
        mediaPlayer.stop();
        mediaPlayer.reset();
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }
}

// Stand-in for the SeekBarCompat library (app.minimize.com.seek_bar_compat, not served by Maven
// Central): the seek bar of TrackActivity's player, which calls only SeekBar's own members.
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.bradeza.chaargoosh.R;

/**
 * Artist screen toolbar (also used by the track and product screens): back and search icons, a
 * title and a follow button.
 */
public class ArtistToolbar extends SliderToolbar {
    private Button fallowBtn;

    public ArtistToolbar(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_artist_toolbar);
        fallowBtn = (Button) findViewById(R.id.toolbar_fallow);
    }

    public Button getFallowBtn() {
        return fallowBtn;
    }

    public void setFallowingState(boolean isFallowed) {
        fallowBtn.setText(isFallowed ? R.string.un_follow : R.string.fallow);
        fallowBtn.setBackgroundResource(isFallowed ? R.drawable.btn_active : R.drawable.btn_transparent_gray);
        fallowBtn.setTextColor(ContextCompat.getColor(getContext(),
                isFallowed ? R.color.text_color_dark : R.color.text_color_default));
    }
}

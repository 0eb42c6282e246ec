package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

/**
 * Artist screen toolbar (also used by the track and product screens): back and search icons, a
 * title and a follow button.
 */
public class ArtistToolbar extends FrameLayout {
    private ImageView navigationIV;
    private ImageView searchIV;
    private TextView titleTV;
    private Button fallowBtn;

    public ArtistToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_artist_toolbar, this);
        navigationIV = (ImageView) findViewById(R.id.toolbar_navigation);
        searchIV = (ImageView) findViewById(R.id.toolbar_search);
        titleTV = (TextView) findViewById(R.id.toolbar_title);
        fallowBtn = (Button) findViewById(R.id.toolbar_fallow);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationIV.setOnClickListener(listener);
    }

    public ImageView getSearchIV() {
        return searchIV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public Button getFallowBtn() {
        return fallowBtn;
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setFallowingState(boolean isFallowed) {
        fallowBtn.setText(isFallowed ? R.string.un_follow : R.string.fallow);
        fallowBtn.setBackgroundResource(isFallowed ? R.drawable.btn_active : R.drawable.btn_transparent_gray);
        fallowBtn.setTextColor(ContextCompat.getColor(getContext(),
                isFallowed ? R.color.text_color_dark : R.color.text_color_default));
    }
}

package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

/**
 * Slider detail toolbar: back and search icons and a title that fades in on scroll.
 */
public class SliderToolbar extends FrameLayout {
    private ImageView navigationIV;
    private ImageView searchIV;
    private TextView titleTV;

    public SliderToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.widget_slider_toolbar);
    }

    /** For the toolbars that add to this one: their layout holds the same back, search and title views. */
    protected SliderToolbar(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        inflate(context, layout, this);
        navigationIV = (ImageView) findViewById(R.id.toolbar_navigation);
        searchIV = (ImageView) findViewById(R.id.toolbar_search);
        titleTV = (TextView) findViewById(R.id.toolbar_title);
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

    public void setTitle(String title) {
        titleTV.setText(title);
    }
}

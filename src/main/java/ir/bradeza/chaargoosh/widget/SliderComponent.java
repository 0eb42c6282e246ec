/*
 * Compound view that inflates the banner layout into itself and exposes its three children through
 * getters; it sets nothing itself, so the caller loads the image, sets the title and changes the
 * top layer's alpha.
 */
package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

/**
 * A slider banner: the image, a dark layer over it whose alpha the caller changes, and the title.
 */
public class SliderComponent extends FrameLayout {
    private ImageView itemIV;
    /**
     * Typed as a plain View; the caller changes view properties such as its alpha on it.
     */
    private View topLayer;
    private TextView titleTV;

    public SliderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_slider_component, this);
        itemIV = (ImageView) findViewById(R.id.slider_component_image);
        topLayer = findViewById(R.id.slider_component_top_layer);
        titleTV = (TextView) findViewById(R.id.slider_component_title);
    }

    public ImageView getItemIV() {
        return itemIV;
    }

    public View getTopLayer() {
        return topLayer;
    }

    public TextView getTitleTV() {
        return titleTV;
    }
}

/*
 * Compound toolbar view that inflates its own layout into itself and forwards its setters to four
 * child views looked up once in the constructor. The screen wires the navigation and search taps
 * and fills the title. hideLogo hides the logo and shows the title, and nothing here shows the
 * logo again.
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
 * The drawer screens' toolbar: navigation icon on the right, the app's logo or a title, and a
 * search icon on the left.
 */
public class RTLToolbar extends FrameLayout {
    private ImageView navigationIV;
    private ImageView searchIV;
    private TextView titleTV;
    private TextView logoTV;

    public RTLToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below must come after it to find them.
        inflate(context, R.layout.widget_rtl_toolbar, this);
        navigationIV = (ImageView) findViewById(R.id.toolbar_navigation);
        searchIV = (ImageView) findViewById(R.id.toolbar_search);
        titleTV = (TextView) findViewById(R.id.toolbar_title);
        logoTV = (TextView) findViewById(R.id.toolbar_logo);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationIV.setOnClickListener(listener);
    }

    public void setSearchIconOnClickListener(View.OnClickListener listener) {
        searchIV.setOnClickListener(listener);
    }

    public void setNavigationIcon(int drawableRes) {
        navigationIV.setImageResource(drawableRes);
    }

    /**
     * Only changes the text; whether the title is visible is left to hideLogo.
     */
    public void setTitle(int stringRes) {
        titleTV.setText(stringRes);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * The title takes the logo's place.
     */
    public void hideLogo() {
        logoTV.setVisibility(GONE);
        titleTV.setVisibility(VISIBLE);
    }
}

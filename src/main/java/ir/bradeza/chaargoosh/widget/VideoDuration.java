/*
 * Text view that adds its own play icon on construction, so layouts only supply the duration text.
 */
package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bradeza.chaargoosh.R;

/**
 * A show's duration, with a play mark beside it.
 */
public class VideoDuration extends AppCompatTextView {
    public VideoDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Right side regardless of layout direction; 0 leaves a side empty.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_arrow_black_24dp, 0);
    }
}

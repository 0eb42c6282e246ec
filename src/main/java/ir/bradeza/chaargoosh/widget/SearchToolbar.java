/*
 * Compound view that inflates the search layout into itself and hands the screen its back icon and
 * query field; it adds no behaviour of its own, so the screen attaches the back click and reads
 * the typed text.
 */
package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradeza.chaargoosh.R;

/**
 * Search screen toolbar: a back icon and the query field.
 */
public class SearchToolbar extends FrameLayout {
    private ImageView backIV;
    private EditText inputET;

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_search_toolbar, this);
        backIV = (ImageView) findViewById(R.id.toolbar_navigation);
        inputET = (EditText) findViewById(R.id.toolbar_input);
    }

    /**
     * Watchers are added, not replaced, so each call adds one more watcher.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        inputET.addTextChangedListener(watcher);
    }

    public ImageView getBackIV() {
        return backIV;
    }

    public EditText getInputET() {
        return inputET;
    }
}

/*
 * Inflates a layout with a label and a progress wheel into itself, copies the label text from the
 * layout attributes, and colors the wheel with the label's text color. setInProgress switches
 * between the two children. The label becomes invisible, so it keeps its size, and the wheel is
 * gone when idle.
 */
package com.sollero.progressbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * A button that shows its label, or a spinning wheel while its job is in progress. The label is the layout's android:text; the background is the theme's
 * colorAccent unless the layout sets one.
 */
public class ProgressButtonComponent extends FrameLayout {

    private ProgressWheel loading;
    private TextView textView;

    public ProgressButtonComponent(Context context) {
        // Null attributes leave the label empty and fall back to the accent background.
        this(context, null);
    }

    public ProgressButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.compoenent_progress_button, this, true);
        loading = findViewById(R.id.component_progress_button_loading);
        textView = findViewById(R.id.component_progress_button_text_view);

        // Only android:text is requested, so index 0 in getText below is that attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            textView.setText(typedArray.getText(0));
        } finally {
            typedArray.recycle();
        }
        // A background from the layout has already been applied by the super constructor, so the
        // accent color only fills the case where none was set.
        if (getBackground() == null) {
            TypedValue accent = new TypedValue();
            if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, accent, true))
                setBackgroundColor(accent.data);
        }
        // Read once here, so a later change of the label's text color does not reach the wheel.
        loading.setBarColor(textView.getCurrentTextColor());
        setClickable(true);
    }

    public void setInProgress(boolean inProgress) {
        textView.setVisibility(inProgress ? View.INVISIBLE : View.VISIBLE);
        loading.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        if (inProgress)
            loading.spin();
        else
            loading.stopSpinning();
    }
}

/*
 * TextView that re-justifies its text through JustifyHelper whenever the text changes or a measure
 * pass sees new font metrics or a new width. It draws in the app-wide typeface. It acts as its own
 * JustifyHelper.JustifyView, passing the helper itself and three reusable scratch arrays.
 * onMeasure caches the last metrics and width so repeated layout passes skip the work, and a flag
 * blocks nested justification while the helper runs. A LinkMovementMethod is installed unless the
 * XML set another one, so links in the text respond to taps.
 */
package net.melsafen.jhub.view.justifytext;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.melsafen.jhub.CharkhoneSdkApp;

public class CHSDKJustifyTextView extends TextView implements JustifyHelper.JustifyView {

	/**
	 * True only while onMeasure is inside JustifyHelper.justify; any measure pass nested in that
	 * call skips justification.
	 */
	private boolean measuring = false;

	private Typeface lastTypeface = null;
	private float lastTextSize = 0;
	private float lastTextScaleX = 0;
	private boolean lastFakeBold = false;

	private int lastWidth = 0;

	/**
	 * Scratch buffers of 512 entries are allocated once and reused by every justify call.
	 */
	private int[] charWidths = new int[512];
	private int[] charOffsets = new int[512];
	private JustifyHelper.JustifySpan[] spans = new JustifyHelper.JustifySpan[512];

	private String textStyle;

	public CHSDKJustifyTextView(Context context) {
		super(context);
		super.setMovementMethod(new LinkMovementMethod());
		textStyle = "";
		applyTypeface();
	}

	public CHSDKJustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only installed when the layout supplied no movement method, so a choice made in XML is
		// kept.
		if (getMovementMethod() == null) {
			super.setMovementMethod(new LinkMovementMethod());
		}
		readTextStyle(attrs);
		applyTypeface();
	}

	public CHSDKJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getMovementMethod() == null) {
			super.setMovementMethod(new LinkMovementMethod());
		}
		readTextStyle(attrs);
		applyTypeface();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CHSDKJustifyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		if (getMovementMethod() == null) {
			super.setMovementMethod(new LinkMovementMethod());
		}
		readTextStyle(attrs);
		applyTypeface();
	}

	private void applyTypeface() {
		if (textStyle != null && textStyle.equals("0x1")) {
			setTypeface(CharkhoneSdkApp.getTypeface(), Typeface.BOLD);
		} else {
			setTypeface(CharkhoneSdkApp.getTypeface());
		}
	}

	private void readTextStyle(AttributeSet attrs) {
		textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
	}

	@Override
	public float getMaxProportion() {
		return 10;
	}

	@Override
	public TextView getTextView() {
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!measuring) {
			Typeface typeface = getTypeface();
			float textSize = getTextSize();
			float textScaleX = getTextScaleX();
			boolean fakeBold = getPaint().isFakeBoldText();
			int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
			// re-justify only when text metrics or the available width changed
			if ((lastTypeface != typeface) || (lastTextSize != textSize) || (lastTextScaleX != textScaleX)
					|| (lastFakeBold != fakeBold) || (widthSize != lastWidth)) {
				// A zero width leaves the cache untouched, so the next pass with a real width
				// still counts as a change and triggers justification.
				if (widthSize > 0) {
					lastTypeface = typeface;
					lastTextSize = textSize;
					lastTextScaleX = textScaleX;
					lastFakeBold = fakeBold;
					lastWidth = widthSize;
					measuring = true;
					try {
						JustifyHelper.justify(this, charWidths, charOffsets, spans);
					} finally {
						measuring = false;
					}
				}
			}
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Before a layout exists, this step is skipped. The first onMeasure with a nonzero width
		// justifies instead, because the cached size starts at 0 and so always differs on that
		// first pass.
		if (getLayout() != null) {
			JustifyHelper.justify(this, charWidths, charOffsets, spans);
		}
	}

}

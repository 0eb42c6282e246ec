/*
 * Text view that treats every string passed to setText as HTML, parsing it with HtmlHelper in
 * compact mode. It inherits the shared typeface handling from CHSDKTextView.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import net.melsafen.util.HtmlHelper;

public class CHSDKHtmlTextView extends CHSDKTextView {

	public CHSDKHtmlTextView(Context context) {
		super(context);
	}

	public CHSDKHtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHSDKHtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null text is passed through as null rather than parsed, so clearing the view still
		// works.
		super.setText(text != null ? HtmlHelper.fromHtml(getContext(), text.toString(), Html.FROM_HTML_MODE_COMPACT) : null, type);
	}

}

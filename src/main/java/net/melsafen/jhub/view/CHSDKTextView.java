/*
 * TextView that draws in the app-wide typeface from CharkhoneSdkApp, in bold only when the
 * layout's android:textStyle reads exactly "0x1". Attribute constructors read that raw value
 * before applying the typeface. The code-only constructor keeps the empty default, which gives the
 * regular face. CHSDKHtmlTextView builds on this class.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.melsafen.jhub.CharkhoneSdkApp;

public class CHSDKTextView extends TextView {

	private String textStyle = "";

	public CHSDKTextView(Context context) {
		super(context);
		applyTypeface();
	}

	public CHSDKTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readTextStyle(attrs);
		applyTypeface();
	}

	public CHSDKTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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

}

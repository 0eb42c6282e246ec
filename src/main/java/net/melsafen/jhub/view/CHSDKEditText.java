/*
 * EditText that uses the app-wide typeface from CharkhoneSdkApp, switching to bold only when the
 * layout's android:textStyle reads exactly "0x1". Constructors that receive attributes store that
 * raw value via readTextStyle before applyTypeface runs. The code-only constructor leaves it null,
 * which gives the regular face.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import net.melsafen.jhub.CharkhoneSdkApp;

public class CHSDKEditText extends EditText {

	private String textStyle;

	public CHSDKEditText(Context context) {
		super(context);
		applyTypeface();
	}

	public CHSDKEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readTextStyle(context, attrs);
		applyTypeface();
	}

	public CHSDKEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readTextStyle(context, attrs);
		applyTypeface();
	}

	private void applyTypeface() {
		if (textStyle != null && textStyle.equals("0x1")) {
			setTypeface(CharkhoneSdkApp.getTypeface(), Typeface.BOLD);
		} else {
			setTypeface(CharkhoneSdkApp.getTypeface());
		}
	}

	private void readTextStyle(Context context, AttributeSet attrs) {
		textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
	}

}

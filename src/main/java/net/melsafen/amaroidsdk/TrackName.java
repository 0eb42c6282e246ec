/*
 * Annotation for classes whose value() names them in tracking; kept at runtime and marked @Keep so
 * code shrinkers leave it.
 */
package net.melsafen.amaroidsdk;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Keep
public @interface TrackName {
	/**
	 * Name that will be seen in track.
	 * 
	 * @return name
	 */
    String value();
}

/*
 * A Runnable that can also report, given a Context, whether it is currently selected.
 */
package ir.bradeza.chaargoosh;

import android.content.Context;

public interface PageRunnable extends Runnable {
    public boolean isSelected(Context context);
}

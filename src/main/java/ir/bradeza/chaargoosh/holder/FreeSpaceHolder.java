/*
 * Holds a row view with no child references, so nothing is bound.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FreeSpaceHolder extends RecyclerView.ViewHolder {
    public FreeSpaceHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Callback pair reporting when a view becomes selected or unselected.
 */
package com.pelrato.circleimageview;

import android.view.View;

public interface ItemSelectedListener {

    void onSelected(View view);

    void onUnselected(View view);

}

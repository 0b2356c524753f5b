/*
 * Callback for a click on the list item at the given position.
 */
package com.quadevio.tcfwriting2.Interface;

import android.view.View;

public interface IProductClickListener {
    void onProductClickListener(View view, int position);
}

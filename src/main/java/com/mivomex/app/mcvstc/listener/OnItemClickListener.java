/*
 * Callback for a click on a RecyclerView item, giving its position, the clicked view and its
 * holder.
 */
package com.mivomex.app.mcvstc.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int parentPosition, View view, RecyclerView.ViewHolder holder);
}

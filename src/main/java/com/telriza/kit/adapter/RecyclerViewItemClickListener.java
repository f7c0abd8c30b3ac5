/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.telriza.kit.adapter;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}

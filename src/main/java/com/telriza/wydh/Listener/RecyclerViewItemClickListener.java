/*
 * Callback that reports the position of a clicked list item.
 */
package com.telriza.wydh.Listener;

public interface RecyclerViewItemClickListener {
    public void onItemClick(int position);
}

/*
 * Callback for taps and long presses on a reply row, given the row's position.
 */
package com.melmelia.sgl.adapter;

public interface ReplyActionListener {

    void onItemClick(int position);

    void onItemLongClick(int position);
}

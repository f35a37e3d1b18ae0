/*
 * Callback interface with one method that receives a selected int index.
 */
package com.melmelia.sgl.view;

public interface IndexSelectListener {

    public void onIndexSelected(int index);
}

/*
 * Callback interface with one method that receives a clicked int index.
 */
package com.melmelia.sgl.view;

public interface IndexClickListener {

    public void onIndexClicked(int index);
}

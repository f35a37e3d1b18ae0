/*
 * Callback interface with one method that receives a selected string, which may be null.
 */
package com.melmelia.sgl.view;

public interface StringSelectListener {

    public void onStringSelected(String selectedString);
}

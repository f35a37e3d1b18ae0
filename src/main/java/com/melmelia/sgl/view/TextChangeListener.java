/*
 * Callback interface with one method that receives changed text as a String.
 */
package com.melmelia.sgl.view;

public interface TextChangeListener {

    public void onTextChanged(String changedText);
}

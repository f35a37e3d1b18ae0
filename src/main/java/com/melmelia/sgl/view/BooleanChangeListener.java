/*
 * Callback interface with one method that receives a changed boolean value.
 */
package com.melmelia.sgl.view;

public interface BooleanChangeListener {

    public void onBooleanChanged(boolean changedValue);
}

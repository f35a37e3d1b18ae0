/*
 * Receives the whole list of selected image paths after each selection change.
 */
package com.melmelia.sgl.storybuild;

import java.util.ArrayList;

public interface SelectionListener
{
    public void onSelectionChanged(ArrayList<String> selected);
}

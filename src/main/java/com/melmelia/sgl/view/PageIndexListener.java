/*
 * Callback interface with one method that receives a page index.
 */
package com.melmelia.sgl.view;

public interface PageIndexListener {

    public void onPageIndex(int pageIndex);
}

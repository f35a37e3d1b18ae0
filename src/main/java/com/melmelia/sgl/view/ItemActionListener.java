/*
 * Callback interface for an item id with an action code, or with edited text.
 */
package com.melmelia.sgl.view;

public interface ItemActionListener<Item> {

    public void onItemAction(String itemId, int action);

    public void onItemEdited(String itemId, String itemText);
}

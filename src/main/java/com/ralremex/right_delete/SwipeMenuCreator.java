package com.ralremex.right_delete;

/**
 * Creator for everyone menu item.
 */
public interface SwipeMenuCreator {

    /**
     * onCreate Menu.
     *
     * @param menu SwipeMenu.
     */
    void create(com.ralremex.right_delete.SwipeMenu menu);
}

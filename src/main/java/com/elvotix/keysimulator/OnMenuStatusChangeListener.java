package com.elvotix.keysimulator;

/**
 * Interface Untuk on menu status change
 */

public interface OnMenuStatusChangeListener {
    /**
     * Called when the menu opens and when it closes.
     */
    void onMenuOpened();
    void onMenuClosed();
}

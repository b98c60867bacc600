package com.elvotix.keysimulator;

/**
 * Interface untuk on menu selected
 */

public interface OnMenuSelectedListener {
    /**
     * Called with the index of the chosen sub menu.
     */
    void onMenuSelected(int index);
}

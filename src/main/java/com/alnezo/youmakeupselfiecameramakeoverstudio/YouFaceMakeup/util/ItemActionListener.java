package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

/**
 * Receives the taps of a photo grid.
 */
public interface ItemActionListener {
    /** An item was tapped. */
    void onItemClick(Object item);

    /** An item was added to or removed from the selection (null after the selection is cleared). */
    void onSelectionChanged(Object item);
}

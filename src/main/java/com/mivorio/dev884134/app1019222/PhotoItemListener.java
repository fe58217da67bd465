package com.mivorio.dev884134.app1019222;

/**
 * Told when a photo of a gallery grid is tapped.
 */
public interface PhotoItemListener {
    /**
     * The index is the tapped photo's position in the grid.
     */
    void openPhotoDetail(int index);
}

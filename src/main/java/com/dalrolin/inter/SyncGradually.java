package com.dalrolin.inter;

/**
 * Receives the size of the bar it drives, to scale the grade to it.
 */
public interface SyncGradually {
    /**
     * Height comes first, then width.
     */
    void syncDimention(int height, int width);
}

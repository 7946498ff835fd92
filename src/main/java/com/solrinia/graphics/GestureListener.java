package com.solrinia.graphics;

/** Notified by WallpaperEngine when a triple tap is detected. **/
public interface GestureListener {
    /**
     * Called once when a third tap lands near the first.
     */
    void onGestureTriggered();
}

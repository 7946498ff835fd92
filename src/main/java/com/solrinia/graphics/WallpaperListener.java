package com.solrinia.graphics;

/** Lifecycle callbacks that WallpaperEngine forwards to the wallpaper. **/
public interface WallpaperListener {
    public void dispose();

    public void onResume();

    public void onPause();

    public void onResize(int width, int height);

    public void update(float deltaTime);

    /**
     * Called at most once per frame, after a preference change and before update.
     */
    public void reloadSettings();
}

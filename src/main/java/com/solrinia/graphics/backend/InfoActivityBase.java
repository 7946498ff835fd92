/*
 * Launcher activity that sends the user to the system live wallpaper picker and then closes
 * itself. If no chooser exists it only shows a toast. Below Jelly Bean it opens the general
 * chooser with a hint, and otherwise it asks the system to preview this app's own wallpaper
 * service, whose class name the subclass supplies.
 */
package com.solrinia.graphics.backend;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.tordevan.coloredpaper.R;

/** The Activity that runs when the user opens the app instead of selecting a Live Wallpaper. **/
public abstract class InfoActivityBase extends Activity {

    /**
     * Return the class name relative to the package, because it is joined to getPackageName() with
     * a dot.
     */
    protected abstract String getWallpaperClassName();

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        //Check if live wallpapers are installed
        Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        // A null resolution means no installed activity handles the chooser intent.
        boolean liveWallpapersInstalled = intent.resolveActivity(getPackageManager()) != null;

        if (!liveWallpapersInstalled) {
            Toast.makeText(getApplicationContext(), R.string.no_live_wallpapers_toast, Toast.LENGTH_LONG).show();
        } else {
            //Go to system wallpaper settings (direct selection on Android 4.1 plus)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(getApplicationContext(), R.string.wallpaper_chooser_toast, Toast.LENGTH_LONG).show();
                Intent i = new Intent();
                i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(i);
            } else {
                String theWallpaper = getPackageName();
                ComponentName componentName = new ComponentName(theWallpaper, theWallpaper + "." + getWallpaperClassName());

                Intent i = new Intent();
                i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
                startActivity(i);
            }
        }

        // Runs on every path, so the activity never stays on screen.
        finish();
    }

}

/*
 * Stand-in for a platform class of SDK 36 that SDK 35's android-all lacks: Robolectric 4.18.1's
 * WallpaperManager shadow names it in its methods, so without it WallpaperManager cannot load
 * in the tests. Nothing here uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}

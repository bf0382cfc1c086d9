package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of SDK 36 in its method
 * signatures, and the SDK 35 framework jar lacks it, so WallpaperManager can't load without it.
 * Nothing calls it.
 */
public final class WallpaperDescription {
}

package com.online;

/**
 * One keypad theme of the chooser: the path of its preview and whether it ships in the assets.
 */
public class OfflineKeypadThemeModel {
    public String packName;
    public boolean isFromAsset;

    /**
     * Plain holder; both public fields can change after construction.
     */
    public OfflineKeypadThemeModel(String packName, boolean isFromAsset) {
        this.packName = packName;
        this.isFromAsset = isFromAsset;
    }
}

package com.evralia.sdk.bean;

/**
 * One row of the shortcuts menu: title string and icon.
 */
public class ShortcutsData {
    public int mTitleId;
    public int mIconId;

    public ShortcutsData(int titleId, int iconId) {
        mTitleId = titleId;
        mIconId = iconId;
    }
}

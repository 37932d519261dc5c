/*
 * Loads the drawable slots inherited from DrawableHolder from one Resources object. The ten
 * numbered slots and defaultDrawable get kz_einzel, and altDrawable gets kz_einzel_entw.
 */
package app.core;

import android.content.res.Resources;

/**
 * Uses {@code kz_einzel} for every drawable except the last, which uses {@code kz_einzel_entw}.
 */
public class ItemDrawables extends DrawableHolder {

    public ItemDrawables(Resources resources) {
        drawable1 = resources.getDrawable(R.drawable.kz_einzel);
        drawable2 = resources.getDrawable(R.drawable.kz_einzel);
        drawable3 = resources.getDrawable(R.drawable.kz_einzel);
        drawable4 = resources.getDrawable(R.drawable.kz_einzel);
        drawable5 = resources.getDrawable(R.drawable.kz_einzel);
        drawable6 = resources.getDrawable(R.drawable.kz_einzel);
        drawable7 = resources.getDrawable(R.drawable.kz_einzel);
        drawable8 = resources.getDrawable(R.drawable.kz_einzel);
        drawable9 = resources.getDrawable(R.drawable.kz_einzel);
        drawable10 = resources.getDrawable(R.drawable.kz_einzel);
        defaultDrawable = resources.getDrawable(R.drawable.kz_einzel);
        // Each slot is assigned by its own call, so changing one slot's image means editing only
        // its line. altDrawable alone names the second resource.
        altDrawable = resources.getDrawable(R.drawable.kz_einzel_entw);
    }
}

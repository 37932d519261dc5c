package app.core;

import android.content.res.Resources;

/**
 * The set for a ticket kind without its own images: the plain ticket in every slot, and the voided
 * ticket as the fallback.
 */
public class FallbackDrawables extends DrawableHolder {
    public FallbackDrawables(Resources resources) {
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
        altDrawable = resources.getDrawable(R.drawable.kz_einzel_entw);
    }
}

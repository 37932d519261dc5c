/*
 * Fills the drawable holder so that the default and all ten numbered slots show one image, while
 * the fallback at index 0 uses a separate one.
 */
package app.core;

import android.content.res.Resources;

public class UniformDrawables extends DrawableHolder {

    /**
     * All slots load in the constructor, so a missing resource id throws
     * Resources.NotFoundException here rather than at drawing time.
     */
    public UniformDrawables(Resources resources) {
        drawable1 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable2 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable3 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable4 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable5 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable6 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable7 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable8 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable9 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        drawable10 = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        defaultDrawable = resources.getDrawable(AppResources.DrawableIds.lz_einzel);
        altDrawable = resources.getDrawable(AppResources.DrawableIds.lz_einzel_entw);
    }

}

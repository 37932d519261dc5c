/*
 * Fills the drawable holder from app resources: indices 1 to 4 get their own images, index 5 and
 * up share one image with the default, and the fallback gets a separate image.
 */
package app.core;

import android.content.res.Resources;

public class PatternDrawables extends DrawableHolder {

    /**
     * Every slot is loaded eagerly here, so each id must exist or getDrawable throws
     * Resources.NotFoundException during construction.
     */
    public PatternDrawables(Resources resources) {
        drawable1 = resources.getDrawable(AppResources.DrawableIds.leinser);
        drawable2 = resources.getDrawable(AppResources.DrawableIds.lzweier);
        drawable3 = resources.getDrawable(AppResources.DrawableIds.ldreier);
        drawable4 = resources.getDrawable(AppResources.DrawableIds.lvierer);
        drawable5 = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        drawable6 = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        drawable7 = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        drawable8 = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        drawable9 = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        drawable10 = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        defaultDrawable = resources.getDrawable(AppResources.DrawableIds.lfuenfer);
        altDrawable = resources.getDrawable(AppResources.DrawableIds.lz_einzel_entw);
    }

}

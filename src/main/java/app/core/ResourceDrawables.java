/*
 * Fills the ten numbered slots of DrawableHolder, plus its default and alternate slots, from app
 * resources at construction time.
 */
package app.core;

import android.content.res.Resources;

public class ResourceDrawables extends DrawableHolder {

    public ResourceDrawables(Resources resources) {
        // Resources.getDrawable throws Resources.NotFoundException for an id that does not
        // resolve, so one missing resource aborts the constructor.
        drawable1 = resources.getDrawable(Res.DrawableIds.einser);
        drawable2 = resources.getDrawable(Res.DrawableIds.zweier);
        drawable3 = resources.getDrawable(Res.DrawableIds.dreier);
        drawable4 = resources.getDrawable(Res.DrawableIds.vierer);
        drawable5 = resources.getDrawable(Res.DrawableIds.fuenfer);
        drawable6 = resources.getDrawable(Res.DrawableIds.sechser);
        drawable7 = resources.getDrawable(Res.DrawableIds.siebener);
        drawable8 = resources.getDrawable(Res.DrawableIds.achter);
        drawable9 = resources.getDrawable(Res.DrawableIds.neuner);
        drawable10 = resources.getDrawable(Res.DrawableIds.zehner);
        // The default slot loads the same resource id as drawable10, through its own getDrawable
        // call.
        defaultDrawable = resources.getDrawable(Res.DrawableIds.zehner);
        altDrawable = resources.getDrawable(Res.DrawableIds.kz_einzel_entw);
    }
}

package app.core;

import android.content.res.Resources;

/**
 * The set DrawableProvider uses for a ticket kind whose image key it doesn't know: the plain
 * single-ticket images.
 */
public class FallbackDrawables extends ItemDrawables {

    public FallbackDrawables(Resources resources) {
        super(resources);
    }
}

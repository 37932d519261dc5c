/*
 * Keeps a default drawable, a fallback drawable and ten numbered drawables, which subclasses fill
 * in their constructors. getDrawableAt maps an index onto these fields.
 */
package app.core;

import android.graphics.drawable.Drawable;

public abstract class DrawableHolder implements DrawableProvider.DrawableSource {

    protected Drawable altDrawable;
    protected Drawable defaultDrawable;
    
    @Override
    public Drawable getFallbackDrawable() {
        return altDrawable;
    }

    protected Drawable drawable1;
    protected Drawable drawable10;
    protected Drawable drawable2;
    protected Drawable drawable3;
    protected Drawable drawable4;
    protected Drawable drawable5;
    protected Drawable drawable6;
    protected Drawable drawable7;
    protected Drawable drawable8;
    protected Drawable drawable9;
    
    @Override
    public Drawable getDrawable() {
        return defaultDrawable;
    }
    
    @Override
    public Drawable getDrawableAt(int index) {
        // Index 0 returns the fallback and 1 to 10 return the matching numbered field. Any other
        // index, negatives included, gives null, and so does a field no subclass assigned.
        switch (index) {
            case 0: return getFallbackDrawable();
            case 1: return drawable1;
            case 2: return drawable2;
            case 3: return drawable3;
            case 4: return drawable4;
            case 5: return drawable5;
            case 6: return drawable6;
            case 7: return drawable7;
            case 8: return drawable8;
            case 9: return drawable9;
            case 10: return drawable10;
            default: return null;
        }
    }

}

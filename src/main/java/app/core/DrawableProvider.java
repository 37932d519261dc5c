/*
 * Maps integer keys to drawable holders and answers three kinds of lookup: the main drawable, one
 * for a given size, and an alternate one. All five holders are built once in the constructor from
 * the same Resources. Any key without a holder is served by the holder stored under -1.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.WeakHashMap;

public class DrawableProvider {


    public interface DrawableSource {
        Drawable getDrawable();

        Drawable getDrawableAt(int size);

        Drawable getFallbackDrawable();
    }

    /**
     * Keys -1 to 4 box to cached Integer objects, which stay reachable, so this weak map keeps
     * these entries.
     */
    private Map<Integer, DrawableHolder> drawables;

    public DrawableProvider(Resources resources) {
        drawables = new WeakHashMap<Integer, DrawableHolder>();
        drawables.put(1, new app.core.ItemDrawables(resources));
        drawables.put(2, new app.core.ResourceDrawables(resources));
        drawables.put(3, new app.core.UniformDrawables(resources));
        drawables.put(4, new app.core.PatternDrawables(resources));
        drawables.put(-1, new app.core.FallbackDrawables(resources));
    }

    public Drawable getDrawable(int key) {
        // A key such as 7 has no entry, so the -1 holder answers it.
        if(!drawables.containsKey(key)){
            return drawables.get(-1).getDrawable();
        }
        DrawableHolder set = drawables.get(key);
        return set.getDrawable();
    }

    public Drawable getDrawableWithSize(int key, int size){
        if(!drawables.containsKey(key)){
            return drawables.get(-1).getDrawableAt(size);
        }
        DrawableHolder set = drawables.get(key);
        return set.getDrawableAt(size);
    }

    public Drawable getDrawableAlt(int key){
        if(!drawables.containsKey(key)){
            return drawables.get(-1).getFallbackDrawable();
        }
        DrawableHolder set = drawables.get(key);
        return set.getFallbackDrawable();
    }
}

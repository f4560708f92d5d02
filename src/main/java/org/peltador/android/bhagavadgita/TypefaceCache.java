package org.peltador.android.bhagavadgita;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Creates each font of the assets folder once and hands out the same Typeface afterwards. The
 * index is a position in FONTS.
 */
public class TypefaceCache {
    private static final String[] FONTS = new String[]{"fonts/DejaVuSans.ttf"};
    private static final Typeface[] cache = new Typeface[FONTS.length];

    public static synchronized Typeface get(AssetManager assets, int index) {
        if (cache[index] == null)
            cache[index] = Typeface.createFromAsset(assets, FONTS[index]);
        return cache[index];
    }
}

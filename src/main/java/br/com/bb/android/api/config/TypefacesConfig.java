/*
 * Loads font files from the app assets once, at build, into a static cache keyed by a short name
 * made from each file path. Names are added through the builder, and build opens each file,
 * logging and skipping any that fail. Later lookups by short name read only the cache.
 */
package br.com.bb.android.api.config;

import android.content.Context;
import android.graphics.Typeface;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TypefacesConfig {

    private static final String TAG = "TypefacesConfig";

    public static final TypefacesConfig SINGLETON = new TypefacesConfig();
    private static final Map<String, Typeface> cache = new HashMap<>();

    private static boolean mBuilt = false;

    public static final ProtocolsConfigPrototyper BUILDER = new ProtocolsConfigPrototyper();

    private TypefacesConfig() {
    }

    public static TypefacesConfig getInstance() {
        return SINGLETON;
    }

    private String getTypefaceName(String fontFile) {
        // Example: for the path "fonts/bold.ttf", cutting at the first dot gives "fonts/bold", and
        // cutting after the first slash then gives "bold".
        String withoutExtension = fontFile.contains(".") ? fontFile.substring(0, fontFile.indexOf(".")) : fontFile;
        return fontFile.contains("/") ? withoutExtension
                .substring(fontFile.indexOf("/") + 1) : withoutExtension;
    }

    private void init(Context context, List<String> mTypefacesName) {
        for (String fontFile : mTypefacesName) {
            loadTypeface(context, fontFile);
        }
    }

    private void loadTypeface(Context context, String fontFile) {

        try {
            // Locking the cache keeps each create-and-store step whole, but getTypeface reads the
            // map without this lock.
            synchronized (cache) {
                final Typeface typeface = Typeface.createFromAsset(context
                        .getAssets(), fontFile);

                if (typeface != null) {
                    // Two files that give the same short name share one key, and the file loaded
                    // later replaces the earlier one.
                    cache.put(getTypefaceName(fontFile), typeface);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG + ".loadTypeface", "Could not get typeface '"
                    + fontFile + "' because " + e.getMessage());
        }

    }

    public Typeface getTypeface(Context context, String typefaceName) {
        // Returns null for a name that was never loaded. The context argument is not used.
        return cache.get(typefaceName);
    }

    public static class ProtocolsConfigPrototyper {

        private final List<String> mTypefacesName = new ArrayList<String>();

        public ProtocolsConfigPrototyper addTypefaceName(String typefaceName) {
            mTypefacesName.add(typefaceName);
            return this;
        }

        public void build(Context context) {
            // Only the first build loads fonts; names added after that are never loaded.
            if (!mBuilt) {
                SINGLETON.init(context, mTypefacesName);
                mBuilt = true;
            }
        }

    }

}

package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.List;

/**
 * Builds a Typeface object after analyzing the style
 */
public abstract class TypefaceBuilder {
    public TypefaceBuilder() {
    }

    /**
     * Finds the font info that can be used best with the style provided.
     *
     * <p>Bit 1 of the style selects bold (700 instead of 400), bit 2 selects italic. A weight
     * difference counts twice, an italic mismatch once; the lowest score wins.
     */
    public static FontFileInfo selectBestFont(FontFileInfo[] fonts, int style) {
        // Example: style 3 targets weight 700 italic, so a weight 400 upright font scores 300 * 2
        // + 1 = 601.
        final int targetWeight = (style & 1) == 0 ? 400 : 700;
        final boolean italic = (style & 2) != 0;

        FontFileInfo bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFileInfo font : fonts) {
            final int score = (Math.abs(font.weight - targetWeight) * 2)
                    + (font.italic == italic ? 0 : 1);
            // The strict comparison keeps the earlier font on equal scores; an empty array returns
            // null.
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }

        return bestFont;
    }

    /**
     * Creates a Typeface.
     */
    public abstract Typeface createFromFontInfos(Context context, FontFileInfo[] fonts, int style);

    /**
     * Copies a font resource to a temporary file and creates a Typeface from that file.
     */
    public Typeface createFromResourceFile(Context context, Resources resources, int id, String path, int style) {
        // Without a temp file nothing is copied and null is returned.
        File tmpFile = FontFileUtils.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // A failed copy returns null, and the finally block still removes the temp file.
            if (!FontFileUtils.copyResource(tmpFile, resources, id)) {
                return null;
            }
            // Map the temp file to a Typeface
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every path, after the Typeface has been built from it.
            tmpFile.delete();
        }
    }

    /**
     * Not supported here; always throws.
     */
    public Typeface createWithFallback(Context context, List fonts, int style) {
        // This always throws, so callers need another way to handle fallback lists.
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Creates a Typeface.
     */
    public abstract Typeface createFromFontRequest(
            Context context,
            final FontRequestInfo request,
            final Resources cachedResources,
            final int style);
}

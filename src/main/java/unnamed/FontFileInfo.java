/*
 * A plain pair of a font file's weight and italic flag, the unit that
 * TypefaceBuilder.selectBestFont chooses among for a requested style.
 */
package unnamed;

/**
 * The weight and slant of one font file.
 */
public final class FontFileInfo {
    public final int weight;
    public final boolean italic;

    public FontFileInfo(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}

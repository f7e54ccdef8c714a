package unnamed;

/**
 * A font request, as TypefaceBuilder.createFromFontRequest takes it.
 */
public class FontRequestInfo {
}

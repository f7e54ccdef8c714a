/*
 * Tests TypefaceBuilder's static font choice and its resource path. selectBestFont must return the
 * exact array element for each style, keep the earlier font on a tie and return null for no fonts.
 * createFromResourceFile is driven through an anonymous subclass whose overridden builders return
 * null, and it must leave no temp file in the cache directory.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceBuilderTest {
    @Test
    public void selectBestFontFollowsTheBoldAndItalicBits() {
        FontFileInfo[] fonts = {new FontFileInfo(400, false), new FontFileInfo(700, false),
            new FontFileInfo(400, true), new FontFileInfo(700, true)};
        for (int style = 0; style < 4; style++) {
            // With the array ordered as Typeface's style values, style i must select fonts[i]
            // itself, not an equal copy.
            assertSame(fonts[style], TypefaceBuilder.selectBestFont(fonts, style));
        }
        // Neither weight is the 400 that NORMAL picked above, and the earlier font must win.
        FontFileInfo[] tie = {new FontFileInfo(500, false), new FontFileInfo(300, false)};
        assertSame(tie[0], TypefaceBuilder.selectBestFont(tie, Typeface.NORMAL)); // earlier stays
        assertNull(TypefaceBuilder.selectBestFont(new FontFileInfo[0], Typeface.NORMAL));
    }

    @Test
    public void createFromResourceFileLeavesNoTempFile() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        // A raw resource from the android framework gives a real id whose bytes can be copied.
        int id = resources.getIdentifier("loaderror", "raw", "android");
        TypefaceBuilder builder = new TypefaceBuilder() {
            @Override
            public Typeface createFromFontInfos(Context c, FontFileInfo[] fonts, int style) {
                return null;
            }

            @Override
            public Typeface createFromFontRequest(
                    Context c, FontRequestInfo request, Resources cachedResources, int style) {
                return null;
            }
        };
        // The result is not null even though both overrides return null, so this path does not
        // hand back their result.
        assertNotNull(builder.createFromResourceFile(context, resources, id, "", Typeface.NORMAL));
        // Id 0 is never a valid resource, so the copy fails and null comes back.
        assertNull(builder.createFromResourceFile(context, resources, 0, "", Typeface.NORMAL));
        // Both the successful and the failed call must have deleted their temp files.
        assertEquals(0, context.getCacheDir().list().length);
        // A null second argument makes createWithFallback throw IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> builder.createWithFallback(context, null, Typeface.NORMAL));
    }
}

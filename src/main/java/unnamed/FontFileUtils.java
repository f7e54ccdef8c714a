/*
 * Copies a raw resource's bytes into a new file in the app's cache directory, reporting failure as
 * null or false rather than throwing. createTempFile supplies the target and copyResource then
 * fills it. Nothing here deletes the file, so the caller owns its cleanup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temp files for fonts copied out of resources.
 */
public final class FontFileUtils {
    /** A new empty file in the cache directory, or null when none can be made. */
    public static File createTempFile(Context context) {
        try {
            // A null suffix makes createTempFile use ".tmp", and the prefix must be at least three
            // characters long, which "font" is.
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the raw resource into the file; false when either side fails. */
    public static boolean copyResource(File file, Resources resources, int id) {
        // Both streams close in reverse order when the block exits, even after a failed read or
        // write, so a failed copy can leave a partly written file behind.
        try (InputStream in = resources.openRawResource(id);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, and a blocking read into a non-empty buffer never
            // returns 0, so the loop stops only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }
}

// Stands in for androidx.exifinterface.media.ExifInterface (only an AAR, so not on the class path),
// under the compiled name that d.g.a.a.b_2 uses. It hands on to the platform's
// android.media.ExifInterface, which reads the same tags.
package c.l.a;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF attributes of a picture from a stream.
 */
public class a {
    private final ExifInterface exif;

    public a(final InputStream in) throws IOException {
        exif = new ExifInterface(in);
    }

    /** Returns the int value of the tag, or defaultValue when the tag is missing or no number. */
    public int e(final String tag, final int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}

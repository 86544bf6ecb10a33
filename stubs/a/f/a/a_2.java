// Stand-in for Matisse's image type enum (obfuscated a.f.a.a_2): each constant carries the MIME
// types it stands for.
package a.f.a;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum a_2 {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp", "image/bmp"),
    WEBP("image/webp");

    public final Set<String> mimeTypes;

    a_2(String... mimeTypes) {
        this.mimeTypes = new HashSet<>(Arrays.asList(mimeTypes));
    }

    /** Whether mimeType names this image type. */
    public boolean accepts(String mimeType) {
        return mimeTypes.contains(mimeType);
    }
}

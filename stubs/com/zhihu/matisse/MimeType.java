// Stand-in for Matisse's image type enum (com.zhihu.matisse.MimeType): each constant carries the
// MIME types it stands for.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp", "image/bmp"),
    WEBP("image/webp");

    public final Set<String> mimeTypes;

    MimeType(String... mimeTypes) {
        this.mimeTypes = new HashSet<>(Arrays.asList(mimeTypes));
    }

    /** Whether mimeType names this image type. */
    public boolean accepts(String mimeType) {
        return mimeTypes.contains(mimeType);
    }
}

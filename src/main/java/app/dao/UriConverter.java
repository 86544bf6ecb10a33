/*
 * Converts between a Uri and its string form for storage. parse turns stored text back into a Uri
 * and toText writes a Uri out; both throw on a null argument.
 */
package app.dao;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class UriConverter {

    public final Uri parse(String string) {

        Intrinsics.checkNotNullParameter(string, "string");
        Uri uri = Uri.parse(string);
        Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(string)");
        return uri;
    }

    public final String toText(Uri uri) {

        Intrinsics.checkNotNullParameter(uri, "uri");
        String s = uri.toString();
        Intrinsics.checkNotNullExpressionValue(s, "uri.toString()");
        return s;
    }
}

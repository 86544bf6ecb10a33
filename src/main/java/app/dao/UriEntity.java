/*
 * Immutable row type wrapping one non-null Uri. Equality, hash and printed form all come from that
 * Uri, so two entities holding equal Uris are equal.
 */
package app.dao;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class UriEntity {

    public final Uri uri;

    public UriEntity(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // areEqual null-checks and then calls equals, so distinct Uri objects with the same
            // value still match.
            return (obj instanceof UriEntity) && Intrinsics.areEqual(this.uri, ((UriEntity) obj).uri);
        }
        return true;
    }

    @Override
    public int hashCode() {
        Uri uri = this.uri;
        if (uri != null) {
            return uri.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UriEntity(uri=");
        builder.append(this.uri);
        builder.append(")");
        return builder.toString();
    }
}

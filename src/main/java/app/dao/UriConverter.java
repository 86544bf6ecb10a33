package app.dao;

import android.net.Uri;

import f.n.c.i;

public final class UriConverter {

    /**
     * Text and Uri convert both ways, so a stored string rebuilds the same Uri.
     */
    public final Uri parse(String string) {

        i.c(string, "string");
        Uri uri = Uri.parse(string);
        i.b(uri, "Uri.parse(string)");
        return uri;
    }

    public final String toText(Uri uri) {

        i.c(uri, "uri");
        String s = uri.toString();
        i.b(s, "uri.toString()");
        return s;
    }
}

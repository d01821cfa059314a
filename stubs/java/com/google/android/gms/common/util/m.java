// Stand-in for Play services' IOUtils (minified name com.google.android.gms.common.util.m): hands on to the served
// com.google.android.gms.common.util.IOUtils.
package com.google.android.gms.common.util;

import java.io.IOException;
import java.io.InputStream;

public class m {

    /** readInputStreamFully */
    public static byte[] e(InputStream in) throws IOException {
        return IOUtils.readInputStreamFully(in);
    }
}

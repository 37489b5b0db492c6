/*
 * Carries a fetch's result code, body stream, and length (-1 unknown).
 */
package com.cyvotia.app142990.net;

import java.io.InputStream;

public class GetResult {
    public long totalBytes = -1;
    public InputStream stream;
    public int result;
}

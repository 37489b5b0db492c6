/*
 * Accepts only regular files whose names begin with "session_", the prefix used to name new
 * Session objects.
 */
package com.cyvotia.app142990.session;

import java.io.File;
import java.io.FileFilter;

public class SessionFileFilter implements FileFilter {

    public boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}

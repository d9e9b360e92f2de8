/*
 * Reports whether anything exists at the given path, whether a file or a directory.
 */
package br.com.calretec.util;

import java.io.File;

public class FileChecker {
    public boolean fileExists(String p) {
        File f = new File(p);
        if(f.exists()) {
            return true;
        }
        return false;
    }
}

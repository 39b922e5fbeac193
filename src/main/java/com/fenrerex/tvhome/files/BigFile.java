/*
 * Plain record of one file found by FileScanner: its size in bytes, name, absolute path, and its
 * path with the scan root removed, plus a type set after construction.
 */
package com.fenrerex.tvhome.files;

public class BigFile {

    public int type;
    public long size;
    public String fileName;
    public String path;

    public BigFile(long fSize, String fName, String fPath, String clonicalPath) {
        size = fSize;
        fileName = fName;
        path = fPath;
        canonicalPath = clonicalPath;
    }

    public String canonicalPath;



    /**
     * FileScanner sets 1 for a directory and 0 for a regular file; until then the type keeps the
     * int default 0.
     */
    public void setType(int fType) {
        type = fType;
    }

    @Override
    public String toString() {
        return "BigFile: type = " + type + ", size = " + size + ", fileName = " + fileName + ", path = " + path + ", canonicalPath = " + canonicalPath;
    }
}

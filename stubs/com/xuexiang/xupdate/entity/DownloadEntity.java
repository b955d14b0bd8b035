// Stand-in for XUpdate's DownloadEntity (com.xuexiang.xupdate.entity), which is not served here: where the
// apk comes from and goes, and the size and MD5 it must have.
package com.xuexiang.xupdate.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadEntity {
    private String downloadUrl;
    private String cacheDir;
    private String md5;
    private long size;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public DownloadEntity setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public DownloadEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public long getSize() {
        return size;
    }

    public DownloadEntity setSize(long size) {
        this.size = size;
        return this;
    }

    /** The file must exist; when an MD5 is known, the file's MD5 must match it (any letter case). */
    public boolean isApkFileValid(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return false;
        }
        if (md5 == null || md5.isEmpty()) {
            return true;
        }
        try {
            return md5.equalsIgnoreCase(md5Of(apkFile));
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static String md5Of(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

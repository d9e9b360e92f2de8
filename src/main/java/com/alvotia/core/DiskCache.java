package com.alvotia.core;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * A cache kept as one file per key under a folder of the base directory. The folder name carries
 * the cache name and the SDK version, so a new version starts with an empty cache; an entry older
 * than the time to live is treated as missing and deleted. Subclasses turn values into bytes.
 */
public abstract class DiskCache<K, V> {
    public static final String TAG = Logger.tagFor(DiskCache.class);

    private final File directory;
    private final long timeToLive;

    public DiskCache(File baseDirectory, String name, String sdkVersion, long timeToLive) {
        this.directory = new File(baseDirectory, fileNameFor(name + "_" + sdkVersion));
        this.timeToLive = timeToLive;
    }

    public abstract void write(K key, V value, OutputStream stream);

    public abstract V read(K key, InputStream stream);

    private static String fileNameFor(String text) {
        Digest digest = new Digest();
        digest.update(text.getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, digest.digest()).toString(16);
    }

    private File fileFor(K key) {
        return new File(directory, fileNameFor(String.valueOf(key)));
    }

    private boolean isExpired(File file) {
        return timeToLive > 0 && System.currentTimeMillis() - file.lastModified() > timeToLive;
    }

    public synchronized void put(K key, V value) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Could not create the cache directory");
        }
        OutputStream stream = new BufferedOutputStream(new FileOutputStream(fileFor(key)));
        try {
            write(key, value, stream);
        } finally {
            stream.close();
        }
    }

    @Nullable
    public synchronized V get(K key) throws IOException {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        if (isExpired(file)) {
            file.delete();
            return null;
        }
        InputStream stream = new BufferedInputStream(new FileInputStream(file));
        try {
            return read(key, stream);
        } finally {
            stream.close();
        }
    }

    public synchronized boolean contains(K key) {
        File file = fileFor(key);
        if (file.exists() && isExpired(file)) {
            file.delete();
            return false;
        }
        return file.exists();
    }

    public synchronized void remove(K key) {
        File file = fileFor(key);
        if (file.exists()) {
            file.delete();
        }
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}

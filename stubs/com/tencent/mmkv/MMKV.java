/* Stand-in for MMKV (com.tencent.mmkv.MMKV): served builds carry only Android-ABI native code, so this
 * is a key-value store in Java, one properties file per id in <filesDir>/mmkv/, written on each change. */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static final Map<String, MMKV> instances = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    /** Sets the store's folder to <filesDir>/mmkv and returns it. */
    public static String initialize(Context context, MMKVLogLevel logLevel) {
        // The log level is ignored in this stub, unlike MMKV, which sets its logging with it.
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (instances) {
            if (!dir.equals(rootDir)) instances.clear();
            rootDir = dir;
        }
        return dir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String id) {
        synchronized (instances) {
            if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
            MMKV kv = instances.get(id);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, id));
                instances.put(id, kv);
            }
            return kv;
        }
    }

    /** Stores the value; a null value removes the key. False when the file could not be written. */
    public synchronized boolean encode(String key, String value) {
        // Every type is kept as text here, so decodeString on an int key gives its digits, while
        // real MMKV stores typed binary values.
        if (value == null) values.remove(key);
        else values.setProperty(key, value);
        return save();
    }

    public boolean encode(String key, int value) {
        return encode(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return encode(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return encode(key, String.valueOf(value));
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        try {
            String value = values.getProperty(key);
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        try {
            String value = values.getProperty(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) save();
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /** Writes all values to a temporary file, then renames it over the store's file. */
    private boolean save() {
        // Each change rewrites the whole file here, unlike real MMKV, which appends to a
        // memory-mapped file.
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }
}

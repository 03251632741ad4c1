/* Stand-in for HumeSDK (com.bytedance.hume.readapk): reads the channel written into the installed APK.
 * Format: the APK's zip entry META-INF/hume_channel holds the channel as UTF-8 text on its first line. */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HumeSDK {
    public static final String CHANNEL_ENTRY = "META-INF/hume_channel";

    /** The channel, or null when the APK or its entry is missing, empty or unreadable. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) return null;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(apk.getInputStream(entry), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? null : line.trim();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

/* Stand-in for com.hncj.android.sysinfo (CPU data, native in the real library): reads the CPU name
 * from /proc/cpuinfo, falling back to Build.HARDWARE. */
package com.hncj.android.sysinfo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuDataNativeProvider {

    /** The "Hardware" line, else the first "model name" or "Processor" line, else Build.HARDWARE. */
    public static String getCpuName() {
        String name = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (value.isEmpty()) continue;
                if (key.equals("Hardware")) return value;
                if (name == null && (key.equals("model name") || key.equals("Processor"))) name = value;
            }
        } catch (IOException ignored) {
            // No /proc/cpuinfo: fall back below.
        }
        return name != null ? name : Build.HARDWARE;
    }
}

/* Stand-in for the HMS Ads SDK's identifier service (com.huawei.hms.ads.identifier): the device's
   advertising id, one random UUID per device kept in the app's files dir and made on the first call. */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        File dir = context == null ? null : context.getFilesDir();
        if (dir == null) throw new IOException("no files dir for the advertising id");
        File file = new File(dir, "hms_advertising_id");
        if (!file.exists()) {
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(UUID.randomUUID().toString());
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String id = reader.readLine();
            if (id == null || id.isEmpty()) throw new IOException("advertising id file is empty");
            return new Info(id);
        }
    }
}

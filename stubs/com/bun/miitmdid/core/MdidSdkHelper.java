/* Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper) and the device's identifier
 * service: one OAID per device, a random UUID kept in <filesDir>/msa_oaid, created on first use. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    private static volatile boolean certSet;

    /** Takes the app's certificate; true when the pem is not empty. */
    public static boolean InitCert(Context context, String pem) {
        certSet = pem != null && !pem.trim().isEmpty();
        return certSet;
    }

    /**
     * Without a certificate answers INIT_ERROR_CERT_ERROR and calls no listener; otherwise hands the
     * device's ids to the listener, then answers INIT_INFO_RESULT_OK.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!certSet) return InfoCode.INIT_ERROR_CERT_ERROR;
        String oaid = deviceOaid(context);
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return oaid != null;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return InfoCode.INIT_INFO_RESULT_OK;
    }

    /** The device's OAID from its file, written on first use; null when the file cannot be used. */
    private static synchronized String deviceOaid(Context context) {
        File file = new File(context.getFilesDir(), "msa_oaid");
        try {
            if (!file.exists()) {
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    out.write(UUID.randomUUID().toString());
                }
            }
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String oaid = in.readLine();
                return oaid == null || oaid.trim().isEmpty() ? null : oaid.trim();
            }
        } catch (IOException e) {
            return null;
        }
    }
}

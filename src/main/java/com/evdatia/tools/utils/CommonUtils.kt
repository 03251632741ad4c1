/*
 * Gathers device and app facts as plain strings or numbers: MD5 hashes of the app's own APK
 * entries and signing certificate, the Android ID, root, ADB, SIM, VPN, proxy and charging flags
 * as "1" or "0", the user agent, boot time and the list of non-system packages. Methods that need
 * a context take it from ToolInit, so ToolInit must be set up before they are called. The hash
 * helpers write each digest byte as two lowercase hex characters and return an empty string
 * instead of throwing when a lookup fails.
 */
package com.evdatia.tools.utils

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Base64

import com.hncj.android.sysinfo.BatteryStatusProvider
import com.hncj.android.sysinfo.CpuDataNativeProvider
import com.hncj.android.sysinfo.OsDataProvider
import com.evdatia.tools.ToolInit

import java.security.MessageDigest
import java.util.zip.ZipFile

object CommonUtils {

    /**
     * Hashes one entry of the installed base APK by streaming it through MD5 in 8 KiB chunks,
     * giving 32 hex characters; a missing entry or any exception yields an empty string.
     */
    fun getApkEntryMD5(entryName: String) : String {
        var result = ""
        try {
            val path = ToolInit.appContext.applicationInfo.sourceDir
            val jf = ZipFile(path);
            val ze = jf.getEntry(entryName);
            if (ze == null) {
                jf.close()
                return ""
            }
            val inputStream = jf.getInputStream(ze)

            val md = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8 * 1024)
            do {
                // read returns -1 only at the end of the entry, and a short read is hashed with
                // its real length so no stale buffer bytes are included.
                var len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                md.update(buffer, 0, len);
            } while (true)

            inputStream.close()
            jf.close()

            val digest = md.digest()
            // %02x turns each byte into two lowercase hex digits, so 16 digest bytes become 32
            // characters.
            result = digest.joinToString("") { String.format("%02x", it) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return result
    }

    /**
     * Returns the first signature's raw bytes Base64-encoded with default flags, which wrap lines;
     * null when the package lookup fails or no signature is present.
     */
    fun getAppAccessPem(): String? {
        var pem: String? = null
        try {
            val packageInfo = ToolInit.appContext.packageManager.getPackageInfo(
                ToolInit.appContext.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            if (signatures != null) {
                val x509cert = signatures.firstOrNull()
                if (x509cert != null) {
                    pem = Base64.encodeToString(x509cert.toByteArray(), Base64.DEFAULT)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pem
    }

    fun getAppSignMD5(): String {
        var result = ""
        try {
            // From API 28 (P) the signing-certificates flag and signingInfo are used, and earlier
            // releases read the older signatures field; a missing array becomes empty, so the
            // result stays an empty string.
            val packageInfo =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ToolInit.appContext.packageManager.getPackageInfo(
                    ToolInit.appContext.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                ToolInit.appContext.packageManager.getPackageInfo(
                    ToolInit.appContext.packageName,
                    PackageManager.GET_SIGNATURES
                )
            }
            val signs =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.signingInfo?.apkContentsSigners ?: arrayOf()
            } else {
                packageInfo.signatures ?: arrayOf()
            }
            // Only the first signer is hashed, so with several signers the result depends on array
            // order.
            val sign = signs.firstOrNull()
            if (sign != null) {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(sign.toByteArray())
                val digest = messageDigest.digest()
                result = digest.joinToString("") { String.format("%02x", it) }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return result
    }

    fun getAndroidId(): String {
        // The !! turns a null setting into a NullPointerException for the caller rather than a
        // null return.
        return Settings.Secure.getString(
            ToolInit.appContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )!!
    }

    fun getCpuName(): String {
        return CpuDataNativeProvider.getCpuName()
    }

    fun getIsRoot(): String {
        // This check and the ones below report their booleans as "1" or "0" through
        // toNumberString.
        return OsDataProvider.isDeviceRooted().toNumberString()
    }

    fun getIsAdb(): String {
        return OsDataProvider.isAdbEnabled(ToolInit.appContext).toNumberString()
    }

    fun getIsSim(): String {
        return OsDataProvider.hasSimCard(ToolInit.appContext).toNumberString()
    }

    fun getIsVpn(): String {
        return OsDataProvider.hasVpn(ToolInit.appContext).toNumberString()
    }

    fun getIsProxy(): String {
        return OsDataProvider.hasProxy(ToolInit.appContext).toNumberString()
    }

    fun getIsCharging(): String {
        return BatteryStatusProvider.getBatteryStatus(ToolInit.appContext).isCharging.toNumberString()
    }

    fun getChargingType(): String {
        // Unlike the flags above, the charging type is returned in its own toString form.
        return BatteryStatusProvider.getBatteryStatus(ToolInit.appContext).chargingType.toString()
    }

    fun getUserAgent(): String {
        System.getProperty("http.agent")?.let { return it }
        return ""
    }

    /**
     * Subtracting milliseconds since boot from wall-clock time gives the boot moment in epoch
     * milliseconds; for example, now 5,000,000 ms and 1,200,000,000,000 ns since boot (1,200,000
     * ms) give 3,800,000.
     */
    fun getStartTime(): Long {
        return System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000_000
    }

    fun getAtTime(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * Signs the values plus the optional key and the current time: empty strings are dropped, the
     * rest are sorted by string form, joined and SHA-1 hashed to 40 hex characters. The timestamp
     * is returned so the caller can send the same one. For example, values "b", "" and "a1" with
     * key "k" and time 17 give "17a1bk" before hashing.
     */
    fun sha1Array(array: Array<Any>, key: String? = null): Pair<String, Long> {
        val timestamp = System.currentTimeMillis()

        val list: MutableList<Any> = array.asList().toMutableList()
        if (key != null) {
            list.add(key)
        }
        list.add(timestamp)

        // The comparison with "" removes only empty strings; numbers and other values are kept and
        // ordered by their toString.
        val result = list.filter { it != ""}.sortedBy { it.toString() }.joinToString("")

        val digest = MessageDigest.getInstance("SHA-1")
        val hash = digest.digest(result.toByteArray())
        val hex = hash.joinToString("") { String.format("%02x", it) }

        return Pair(hex, timestamp)
    }

    fun getAppPackages() : String {
        val packages: MutableList<String> = mutableListOf()

        val list: List<ApplicationInfo> = ToolInit.app.packageManager.getInstalledApplications(
            PackageManager.GET_META_DATA
        )
        // Apps with FLAG_SYSTEM set are skipped, so only user-installed packages are joined with
        // commas; no such apps gives an empty string.
        list.filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }.forEach { item ->
            packages.add(item.packageName)
        }
        return packages.joinToString(",")
    }

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", ToolInit.appContext.getPackageName(), null)
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ToolInit.appContext.startActivity(intent)
    }

    private fun Boolean.toNumberString(): String = if (this) "1" else "0"
}

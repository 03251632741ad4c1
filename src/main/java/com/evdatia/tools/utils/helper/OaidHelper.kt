package com.evdatia.tools.utils.helper

import android.content.Context
import com.bun.miitmdid.core.InfoCode
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.evdatia.tools.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads the OAID through the MSA SDK. The callback gets the OAID, or null when the SDK fails or the
 * device does not support it, exactly once per helper.
 */
class OaidHelper(private val callBack: AppOaidCallBack) : IIdentifierListener {

    interface AppOaidCallBack {
        fun onIdsValid(ids: String?)
    }

    private val answered = AtomicBoolean(false)

    fun getDeviceIds(context: Context, accessPem: String?) {
        val code = try {
            if (!MdidSdkHelper.InitCert(context, accessPem)) LogUtils.e(TAG, "InitCert failed")
            MdidSdkHelper.InitSdk(context, false, this)
        } catch (e: Throwable) {
            LogUtils.e(TAG, "InitSdk threw: ${e.message}")
            null
        }
        LogUtils.d(TAG, "InitSdk code: $code")
        // Any code but OK means no answer will come through onSupport.
        if (code != InfoCode.INIT_INFO_RESULT_OK) answer(null)
    }

    override fun onSupport(supplier: IdSupplier?) {
        val oaid = if (supplier != null && supplier.isSupported) supplier.oaid else null
        if (oaid == null) LogUtils.e(TAG, "OAID not supported")
        answer(oaid)
    }

    private fun answer(ids: String?) {
        if (answered.compareAndSet(false, true)) callBack.onIdsValid(ids)
    }

    companion object {
        private const val TAG = "EvdaTia.Tools.OAID"
    }
}

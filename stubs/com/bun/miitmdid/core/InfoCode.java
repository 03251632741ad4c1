/* Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.InfoCode): the result codes of
 * MdidSdkHelper.InitSdk. */
package com.bun.miitmdid.core;

public class InfoCode {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;
}

/*
 * Launches an ad's target app by trying the bean's deeplink first, then a direct app start, then
 * the default path, both through a StartAppDefaultImpl built from the same bean. start() chooses
 * whether the deeplink attempt runs at all and keeps the listener that later failures are passed
 * to. Each move to a fallback step is reported with a status and the helper's load URL.
 */
package com.hihonor.adsdk.base.startappdelay;

import android.text.TextUtils;

import com.hihonor.adsdk.base.report.event.helper.ReportAdInfoHelper;
import com.hihonor.adsdk.base.report.event.startapp.StartAppReporter;
import com.hihonor.adsdk.base.report.event.startapp.v1.ReportAdInfo;
import com.hihonor.adsdk.base.startapp.remote.RemoteResult;
import com.hihonor.adsdk.base.util.AppTypeUtil;
import com.hihonor.adsdk.common.log.AdLog;

/**
 * Starts the app through its deeplink first, then through a direct app start, then the default path.
 */
public class DelayStartAppDeeplink extends BaseStartAppImpl {

    /**
     * honor fall back deep link.
     */
    public static final String HONOR_FALLBACK_DEEP_LINK = "honorFallbackDeepLink";
    private static final String TAG = "StartAppDelayDpImpl";

    /**
     * Shares this starter's bean and runs the direct start, the default path and the load URL used
     * in reports.
     */
    private final StartAppDefaultImpl fallbackStarter;
    /**
     * Stays null until start() takes the deeplink path.
     */
    private StartAppListener listener;

    /**
     * constructor.
     * @param startAppBean startAppBean
     */
    public DelayStartAppDeeplink(StartAppBean startAppBean) {
        super(startAppBean);
        this.fallbackStarter = new StartAppDefaultImpl(startAppBean);
    }

    @Override
    protected RemoteResult startActivityForDefault(boolean isDefault) {
        AdLog.i(getLogTag(), "startActivityForDefault, isDefault = " + isDefault);
        RemoteResult deeplinkResult = super.startActivityForDefault(isDefault);
        // A null result is returned as is, so no fallback is tried.
        if (deeplinkResult == null) {
            AdLog.w(getLogTag(), "startActivityForDefault, deeplinkRemoteResult is null.");
            return deeplinkResult;
        }
        AdLog.i(getLogTag(), "startActivityForDefault, deeplinkRemoteResult code = " +
                deeplinkResult.getCode() + ", msg = " + deeplinkResult.getMsg());
        // Code 0 counts as success; any other code hands the failure to the listener and moves on
        // to the fallbacks.
        if (deeplinkResult.getCode() == 0) {
            return deeplinkResult;
        }
        handleResult(deeplinkResult, listener, false);

        // when a direct app start is not allowed, go straight to the default path
        if (!shouldStartApp(startAppBean != null && startAppBean.canFallbackToH5(),
                startAppBean != null && startAppBean.canFallbackToDownload())) {
            reportStatus(0);
            return fallbackStarter.startActivityForDefault(isDefault);
        }

        // Status 1 marks an attempt at a direct app start, and status 0 marks a switch to the
        // default path.
        reportStatus(1);

        RemoteResult startAppResult = fallbackStarter.startApp();
        AdLog.i(getLogTag(), "startActivityForDefault, startAppResult code = " +
                startAppResult.getCode() + ", msg = " + startAppResult.getMsg());
        if (startAppResult.getCode() == 0) {
            return startAppResult;
        }

        handleResult(startAppResult, listener, false);
        reportStatus(0);
        // Reached only when the direct start also returned a nonzero code.
        return fallbackStarter.startActivityForDefault(isDefault);
    }

    private void reportStatus(int reportStatus) {
        if (startAppBean != null) {
            // The reported app type is derived from the bean's primary and secondary types;
            // nothing is reported when the bean is null.
            int appTypeInt = AppTypeUtil.toAppType(startAppBean.getPrimaryType(), startAppBean.getSecondaryType());
            ReportAdInfo adInfo = ReportAdInfoHelper.create(startAppBean);
            new StartAppReporter(startAppBean.getAdUnitId(), startAppBean.getRequestId(), adInfo)
                    .setAppType(appTypeInt)
                    .setStatus(reportStatus)
                    .setLoadUrl(fallbackStarter.getLoadUrl())
                    .report();
        }
    }

    @Override
    public void start(StartAppListener startListener) {
        AdLog.i(getLogTag(), "start()...");
        // An empty deeplink or the fallback marker value skips the deeplink and gives the listener
        // straight to the fallback starter, leaving the listener field unset.
        if (TextUtils.isEmpty(getLoadUrl()) || TextUtils.equals(getLoadUrl(), HONOR_FALLBACK_DEEP_LINK)) {
            fallbackStarter.start(startListener);
            return;
        }
        this.listener = startListener;
        super.start(startListener);
    }

    @Override
    public String getLoadUrl() {
        if (startAppBean != null) {
            // The deeplink serves as this starter's load URL.
            return startAppBean.getDeepLink();
        }
        AdLog.e(getLogTag(), "getLoadUrl()...mStartAppBean is null.");
        return "";
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}

/*
 * Routes a delayed app-start report: with no remote result it only logs, result code 1002 goes to
 * a second reporter built on the same bean, and any other code uses the parent's reporting.
 */
package com.hihonor.adsdk.base.delayreport;

import com.hihonor.adsdk.base.startappdelay.StartAppBean;
import com.hihonor.adsdk.common.log.AdLog;

import java.util.Objects;

/**
 * 延时上报的上报类
 */
public class StartAppDelayReporter extends DpReporter {
    private static final String TAG = "StartAppDelayDpReporter";

    /**
     * 拉活成功时用来处理监播上报的上报类
     */
    private final StartAppReporter startAppReporter;

    /**
     * 延时上报类的构造函数
     *
     * @param startAppBean StartAppBean
     */
    public StartAppDelayReporter(StartAppBean startAppBean) {
        super(startAppBean);
        startAppReporter = new StartAppReporter(startAppBean);
    }

    /**
     * 数据上报
     */
    @Override
    public void onReport() {
        AdLog.d(TAG, "onReport()...");
        if (Objects.isNull(remoteResult)) {
            AdLog.d(TAG, "onReport()...mRemoteResult is null, return.");
            return;
        }

        // 1002: 拉活成功，需要执行监播请求
        if (remoteResult.getResultCode() == 1002) {
            // Set the result before calling onReport, since the delegate reads it from its own
            // field, not from this one.
            startAppReporter.setRemoteResult(remoteResult);
            startAppReporter.onReport();
        } else {
            // The parent's reporting relies on getLoadUrl below.
            super.onReport();
        }
    }

    @Override
    protected String getLoadUrl() {
        if (Objects.isNull(startAppBean)) {
            AdLog.e(TAG, "getLoadUrl()...mStartAppBean is null.");
            // A missing bean yields an empty URL rather than an exception.
            return "";
        }
        return startAppBean.getLoadUrl();
    }
}

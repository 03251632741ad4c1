/*
 * Builds the click report event in one of two ways. The first reads position, download modes,
 * shake mode, cache and special-ad flags, quick-app and app identifiers from a BaseAd, together
 * with the current click frequency limits. The second takes a map of ready-made parameters and
 * adds position and click type. Both record the fold status at construction time, and the
 * overrides return a fixed event ID, DB event type and cache TTL.
 */
package com.hihonor.adsdk.base.report.track.event;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.download.limit.ClickFrequencyConfig;
import com.hihonor.adsdk.base.download.limit.ClickFrequencyManager;
import com.hihonor.adsdk.base.report.track.event.model.ReportInfo;
import com.hihonor.adsdk.base.report.track.key.ReportKeys;
import com.hihonor.adsdk.base.report.track.util.FoldStatusUtil;

import java.util.LinkedHashMap;

public class ClickEvent extends BaseReportEvent {

    public ClickEvent(BaseAd baseAd,
                      String eventId,
                      ReportInfo reportInfo,
                      int clickType,
                      int clickSubType,
                      boolean isFakeClick) {
        super(eventId, reportInfo);
        // item_pos takes the ad's sequence while index takes its item position; these come from
        // two separate getters.
        params.put(ReportKeys.itemPos, String.valueOf(baseAd.getSequence()));
        params.put(ReportKeys.clickType, String.valueOf(clickType));
        params.put(ReportKeys.clickSubType, String.valueOf(clickSubType));
        params.put(ReportKeys.index, String.valueOf(baseAd.getItemPosition()));
        params.put(ReportKeys.interactionDownloadMode, String.valueOf(baseAd.getInteractionDownloadMode()));
        params.put(ReportKeys.graphicDownloadMode, String.valueOf(baseAd.getGraphicDownLoadModel()));
        params.put(ReportKeys.buttonDownloadMode, String.valueOf(baseAd.getButtonDownLoadModel()));
        params.put(ReportKeys.foldStatus, FoldStatusUtil.getFoldStatus());
        params.put(ReportKeys.shakeMode, String.valueOf(baseAd.getShakeMode()));
        params.put(ReportKeys.isCache, String.valueOf(baseAd.isCachedData()));
        params.put(ReportKeys.isFakeClick, String.valueOf(isFakeClick));
        params.put(ReportKeys.adSpecial, String.valueOf(baseAd.getSpecialAd()));
        params.put(ReportKeys.quickAppType, String.valueOf(baseAd.getQuickAppType()));
        params.put(ReportKeys.rpkPackage, baseAd.getRpkPackage());
        params.put(ReportKeys.appId, baseAd.getAppId());
        // The config can be null; in that case time_window_sec and threshold are left out of the
        // event instead of being written with defaults.
        ClickFrequencyConfig clickFrequencyConfig = ClickFrequencyManager.getInstance().getConfig();
        if (clickFrequencyConfig != null) {
            params.put(ReportKeys.timeWindowSec, String.valueOf(clickFrequencyConfig.getTimeWindowSec()));
            params.put(ReportKeys.threshold, String.valueOf(clickFrequencyConfig.getThreshold()));
        }
    }

    public ClickEvent(LinkedHashMap<String, String> map,
                      int itemPos,
                      int clickType,
                      String eventId,
                      ReportInfo reportInfo,
                      int clickSubType) {
        super(eventId, reportInfo);
        // The map is copied first, so the puts below win on shared keys: a map holding item_pos
        // "3" with itemPos 5 ends with "5".
        params.putAll(map);
        params.put(ReportKeys.itemPos, String.valueOf(itemPos));
        params.put(ReportKeys.clickType, String.valueOf(clickType));
        params.put(ReportKeys.clickSubType, String.valueOf(clickSubType));
        // Read at construction, so the event carries the fold status current when it was built,
        // not when it is sent.
        params.put(ReportKeys.foldStatus, FoldStatusUtil.getFoldStatus());
    }

    @Override
    public String getEventId() {
        // Returns this literal whatever eventId was passed to either constructor.
        return "8817000006";
    }

    @Override
    public int getDbEventType() {
        return 0;
    }

    @Override
    public int getCacheTtl() {
        return 1;
    }
}

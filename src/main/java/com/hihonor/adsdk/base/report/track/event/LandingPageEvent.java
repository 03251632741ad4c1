/*
 * Abstract base for landing-page report events, whose fillPageData copies page metrics from a
 * PageEventInfo into the inherited params map.
 */
package com.hihonor.adsdk.base.report.track.event;

import com.hihonor.adsdk.base.report.track.event.model.PageEventInfo;
import com.hihonor.adsdk.base.report.track.event.model.ReportInfo;
import com.hihonor.adsdk.base.report.track.key.ReportKeys;

public abstract class LandingPageEvent extends BaseReportEvent {
    public LandingPageEvent(String eventId, ReportInfo reportInfo) {
        super(eventId, reportInfo);
    }

    public void fillPageData(PageEventInfo pageEventInfo) {
        // A null info is ignored and no page keys are added.
        if (null == pageEventInfo) {
            return;
        }
        params.put(ReportKeys.itemPos, pageEventInfo.getItemPos());
        params.put(ReportKeys.type, pageEventInfo.getType());
        params.put(ReportKeys.costTime, pageEventInfo.getCostTime());
        params.put(ReportKeys.loadUrl, pageEventInfo.getLoadUrl());
        params.put(ReportKeys.landingPageType, pageEventInfo.getLandingPageType());
        // interaction_page_type goes through String.valueOf, while the page fields above are put
        // exactly as the getters return them.
        params.put(ReportKeys.interactionPageType, String.valueOf(pageEventInfo.getInteractionPageType()));
        params.put(ReportKeys.newLandingPageType, pageEventInfo.getNewLandingPageType());
        // main_page, click_times and jump_times are added only when set, so an unset value is
        // absent rather than stored as the text "null".
        if (pageEventInfo.getMainPage() != null) {
            params.put(ReportKeys.mainPage, String.valueOf(pageEventInfo.getMainPage()));
        }
        if (pageEventInfo.getClickTimes() != null) {
            params.put(ReportKeys.clickTimes, String.valueOf(pageEventInfo.getClickTimes()));
        }
        if (pageEventInfo.getJumpTimes() != null) {
            params.put(ReportKeys.jumpTimes, String.valueOf(pageEventInfo.getJumpTimes()));
        }
        // The WeChat values are written with no null check, unlike the three optional fields
        // above.
        params.put(ReportKeys.wechatVersion, String.valueOf(pageEventInfo.getWechatVersion()));
        params.put(ReportKeys.wechatSdkVersion, String.valueOf(pageEventInfo.getWechatSdkVersion()));
    }
}

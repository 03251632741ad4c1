/*
 * Builds a report event for a touch flagged with a cheat type. It stores the cheat type, the touch
 * pressures, the view class, the tool type and whether the device supports pressure as strings in
 * the inherited params map, and adds a stack string only when one is given. The overrides return a
 * fixed event ID, DB event type and cache TTL.
 */
package com.hihonor.adsdk.base.report.track.event;

import com.hihonor.adsdk.base.report.track.event.model.ReportInfo;
import com.hihonor.adsdk.base.report.track.key.ReportKeys;
import com.hihonor.adsdk.base.util.PressureUtil;

public class CheatEvent extends BaseReportEvent {

    public CheatEvent(String eventId, int cheatType, ReportInfo reportInfo, float upPressure, float downPressure, String viewClass, Integer toolType) {
        // Passes a null stack, so the compressed_stack key is left out of this event.
        this(eventId, cheatType, reportInfo, upPressure, downPressure, viewClass, toolType, null);
    }

    public CheatEvent(String eventId, int cheatType, ReportInfo reportInfo, float upPressure, float downPressure, String viewClass, Integer toolType, String compressedStack) {
        super(eventId, reportInfo);
        params.put(ReportKeys.cheatType, String.valueOf(cheatType));
        params.put(ReportKeys.upPressure, upPressure + "");
        params.put(ReportKeys.downPressure, downPressure + "");
        params.put(ReportKeys.viewClass, viewClass);
        params.put(ReportKeys.supportsPressure, String.valueOf(PressureUtil.supportsPressure()));
        // A null toolType is stored as the text "null", because String.valueOf(Object) turns null
        // into that string.
        params.put(ReportKeys.toolType, String.valueOf(toolType));

        if (compressedStack != null) {
            params.put(ReportKeys.compressedStack, compressedStack);
        }
    }

    @Override
    public String getEventId() {
        return "8817000079";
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

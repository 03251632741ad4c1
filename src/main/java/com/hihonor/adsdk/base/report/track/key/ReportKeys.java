/*
 * Defines the string keys under which report events store their parameters; CheatEvent, ClickEvent
 * and LandingPageEvent all write into params with these names. As interface fields they are
 * implicitly public static final compile-time constants. Code compiled against them inlines the
 * value, so a changed string takes effect only after dependants are rebuilt. Two nested interfaces
 * keep playback and bidding keys apart from the flat list, and several constants share a value, so
 * they address the same entry.
 */
package com.hihonor.adsdk.base.report.track.key;

public interface ReportKeys {
    // 上报参数，固定值
    interface PlayKeys {
        /**
         * Playback keys are camelCase, unlike the snake_case top-level keys of similar name:
         * currentSecondKey is "currentSecond" while currentSecond is "current_second", so the two
         * are not interchangeable.
         */
        String currentSecondKey = "currentSecond";
        String currentPercentKey = "currentPercent";
        String dpTypeKey = "dpType";
        String sceneKey = "scene";
        String resumeTimeKey = "resumeTime";
        String dpMethodKey = "dpMethod";
        String installTypeKey = "installType";
        /**
         * clickSubTypeKey gives "clickSubType", whereas the top-level clickSubType that ClickEvent
         * writes gives "click_sub_type".
         */
        String clickSubTypeKey = "clickSubType";
    }

    /* 竞价上报参数开始*/
    interface BiddingKeys {
        /**
         * Bidding keys use snake_case and are reached as ReportKeys.BiddingKeys.winPrice and so
         * on, separate from the flat keys below.
         */
        String winPrice = "win_price";
        String reason = "reason";
        String biddingType = "bidding_type";
        String winPkg = "win_pkg";
        String highestLossPrice = "highest_loss_price";
        String src = "src";
    }
    /* 竞价上报参数结束*/

    String idKey = "id";
    /**
     * These short keys have one-letter values and sit outside the field list that follows.
     */
    String tKey = "t";
    String pKey = "p";
    String sKey = "s";

    /* ================上报字段 start ======================*/

    String adType = "ad_type";
    /**
     * loadTypeAlt and loadType further down both hold "load_type", so either constant reads or
     * writes the same map entry.
     */
    String loadTypeAlt = "load_type";
    String type1 = "type_1";
    String type2 = "type_2";
    /**
     * one holds the value "1" rather than a key name.
     */
    String one = "1";
    String thirdAppId = "third_app_id";
    String channelInfo = "channel_info";
    /**
     * Same value as channelInfo, so putting both into one map keeps only the later value.
     */
    String channelInfoAlt = "channel_info";
    String mediaId = "media_id";
    String uninstallFilter = "uninstalle_filter";
    String reward = "reward_source";
    String rewardEvent = "reward_event";
    String isAdExpired = "is_ad_expired";
    String adExpirationTime = "ad_expiration_time";
    String requestId = "request_id";
    String couponType = "coupon_type";

    /**
     * The keys from here to appId, plus timeWindowSec and threshold, are every key the
     * BaseAd-based ClickEvent constructor writes.
     */
    String clickType = "click_type";
    String clickSubType = "click_sub_type";
    String itemPos = "item_pos";
    String interactionDownloadMode = "interaction_download_mode";
    String graphicDownloadMode = "graphic_download_mode";
    String buttonDownloadMode = "button_download_mode";
    /**
     * ClickEvent fills fold_status from FoldStatusUtil in both constructors.
     */
    String foldStatus = "fold_status";
    String shakeMode = "shake_mode";
    String isCache = "is_cache";
    String isFakeClick = "is_fake_click";
    String adSpecial = "ad_special";
    String quickAppType = "quick_app_type";
    String rpkPackage = "rpk_package";
    String appId = "app_id";
    /**
     * ClickEvent sets these two only when ClickFrequencyManager returns a non-null config.
     */
    String timeWindowSec = "time_window_sec";
    String threshold = "threshold";
    String adId = "ad_id";
    String index = "index";
    String switchShake = "switch_shake";
    String mediaRequestId = "media_request_id";
    String button = "button";

    String scenes = "scenes";
    /**
     * scenesAlt matches scenes and costTimeAlt matches costTime, so each pair names one entry;
     * LandingPageEvent writes cost_time through costTime.
     */
    String scenesAlt = "scenes";
    String costTime = "cost_time";
    String costTimeAlt = "cost_time";
    String adunitId = "adunit_id";
    String loadType = "load_type";
    String appPackage = "app_package";
    String appVersion = "app_version";
    String packageName = "package_name";
    String packageVersionName = "package_version_name";
    String packageVersionCode = "package_version_code";
    String sdkVersionName = "sdk_version_name";
    String sdkVersionCode = "sdk_version_code";
    String sdkChannel = "sdk_channel";
    String osVersion = "os_version";
    String romVersion = "rom_version";
    String magicuiVersion = "magicui_version";
    String provider = "provider";
    String model = "model";
    String address = "address";
    String networkType = "network_type";
    String screenWidth = "screen_width";
    String screenHeight = "screen_height";
    String brandType = "brand_type";
    String language = "language";
    String sdkType = "sdk_type";
    String countryCode = "country_code";
    String gaid = "gaid";
    String oaid = "oaid";
    String geo = "geo";

    String reserveState = "reserve_state";
    /**
     * provinceCode and city further down both hold "city", so they refer to the same entry.
     */
    String provinceCode = "city";
    String code = "code";
    String appkeyIsNull = "appkey_is_null";
    String type = "type";
    /**
     * click_times, jump_times and main_page are written by LandingPageEvent only when the page
     * info has them, so a report may lack these keys.
     */
    String clickTimes = "click_times";
    String loadUrl = "load_url";
    String jumpTimes = "jump_times";
    String resumeTime = "resume_time";
    /**
     * Snake_case counterpart of PlayKeys.currentSecondKey; the two strings differ, so a value
     * written under one is not found under the other.
     */
    String currentSecond = "current_second";
    String pkgType = "pkg_type";
    String third_ad_unit_id = "third_adunit_id";
    String mainPage = "main_page";
    String dpMethod = "dp_method";
    String landingPageType = "landing_page_type";
    String interactionPageType = "interaction_page_type";
    String thirdRequestId = "third_request_id";
    String channelReport = "channel_report";
    String callType = "call_type";
    String installType = "install_type";
    String thirdPlatformId = "third_platform_id";
    String exceptionClassName = "exception_class_name";
    String exceptionMessage = "exception_message";
    String actionType = "action_type";
    String cpPackageName = "cp_package_name";
    String cpPackageNameReq = "cp_package_name_req";
    String cpPackageNameInit = "cp_package_name_init";
    String cpPkgName = "cp_pkg_name";
    String stage = "stage";
    String newLandingPageType = "new_landing_page_type";
    String playAction = "play_action";
    String playerSource = "player_source";
    String errorType = "error_type";
    String autoOpen = "auto_open";
    String timeOutMessage = "time_out_message";
    String renderMode = "render_mode";
    String renderType = "render_type";
    String totalStartTime = "total_start_time";
    String startToReleaseTime = "start_to_release_time";
    String currentPercent = "current_percent";
    String trackUrl = "track_url";
    /**
     * trackUrlLower is "trackurl" without the underscore of trackUrl, so the two name different
     * entries.
     */
    String trackUrlLower = "trackurl";
    String imageLoadType = "image_load_type";
    String hnOaidLimit = "hn_oaid_limit";
    String hwOaidLimit = "hw_oaid_limit";
    String imageLoadSource = "image_load_source";
    String adCount = "ad_count";
    String eventTime = "event_time";
    /**
     * Holds the key "event_id"; it is separate from the eventId constructor arguments of the event
     * classes.
     */
    String eventId = "event_id";
    String result = "result";
    String mediaBidMode = "media_bid_mode";
    String taskWaitTime = "task_wait_time";
    String threadName = "thread_name";
    String taskExecuteTime = "task_execute_time";
    String taskName = "task_name";
    String taskWaitLimit = "task_wait_limit";
    String taskExecuteLimit = "task_execute_limit";
    String msg = "msg";
    String aggAdInitResult = "agg_ad_init_result";
    String foldAssets = "fold_assets";
    String adSubType = "ad_sub_type";
    String visitSource = "visit_source";
    String sortType = "sort_type";
    String sort = "sort";
    String sortResult = "sort_result";
    String isRecommend = "is_recommend";
    String phoneMemorySize = "phone_memory_size";
    String timeChain = "time_chain";
    String dnComponentStyle = "dn_component_style";
    String isAggSdk = "is_agg_sdk";
    String promotionPurpose = "promotion_purpose";
    String deleteType = "delete_type";
    String operType = "oper_type";
    String extraJson = "extra_json";
    String developersExtraJson = "developers_extra_json";
    String errBody = "err_body";
    String mediaAdType = "media_ad_type";
    String rewardAdType = "reward_ad_type";
    String rewardAction = "reward_action";
    String exTime = "ex_time";
    String installList = "install_list";
    String city = "city";
    String count = "count";
    String ctout = "ctout";
    String frhbt = "frhbt";
    String frbbt = "frbbt";
    String isVideoCover = "is_video_cover";
    String adOutMaxSensor = "ad_out_max_sensor";
    String shakeAngle = "shake_angle";
    String shakeAcc = "shake_acc";
    String shakeDuration = "shake_duration";
    String axisAngleX = "axis_angle_x";
    String axisAngleY = "axis_angle_y";
    String axisAngleZ = "axis_angle_z";
    String locationPermission = "location_permission";
    String installListPermission = "install_list_permission";
    String detailType = "detail_type";
    String allianceChannelInfo = "alliance_channel_info";
    String trackRecordId = "track_record_id";
    String loadAction = "load_action";
    String urlType = "url_type";
    String bufferTimes = "buffer_times";
    String sdkVisitSrc = "sdk_visit_src";
    String showArea = "show_area";
    String showEffectArea = "show_effect_area";
    String showEffectTime = "show_effect_time";
    String bufferPosition = "buffer_position";
    /**
     * LandingPageEvent writes both WeChat keys on every fillPageData call that receives a non-null
     * info.
     */
    String wechatVersion = "wechat_version";
    String wechatSdkVersion = "wechat_sdk_version";
    String boxStyle = "box_style";
    String boxBackgroundColor = "box_background_color";
    String boxOrientation = "box_orientation";
    String sameShow = "same_show";
    String playProgress = "play_progress";
    String behaviorDataSize = "behavior_data_size";
    String maxUserDataSize = "max_user_data_size";
    String miniProgramExtData = "mini_program_ext_data";
    String quickAddResultCode = "quick_add_result_code";
    String setTime = "set_time";
    String showTime = "show_time";
    String closedAction = "closed_action";
    /**
     * cheatType through compressedStack are the keys CheatEvent writes, except downTouchX and
     * downTouchY, which it does not set.
     */
    String cheatType = "cheat_type";
    String upPressure = "up_pressure";
    String downPressure = "down_pressure";
    String downTouchX = "down_touch_x";
    String downTouchY = "down_touch_y";
    String viewClass = "view_class";
    String supportsPressure = "supports_pressure";
    String toolType = "tool_type";
    /**
     * CheatEvent adds this key only when a stack string is supplied.
     */
    String compressedStack = "compressed_stack";

    /**
     * Each timeTn constant holds the lowercase "tn"; for example, timeT13 is "t13".
     */
    String timeT1 = "t1";
    String timeT2 = "t2";
    String timeT3 = "t3";
    String timeT4 = "t4";
    String timeT5 = "t5";
    String timeT6 = "t6";
    String timeT7 = "t7";
    String timeT8 = "t8";
    String timeT9 = "t9";
    String timeT10 = "t10";
    String timeT11 = "t11";
    String timeT12 = "t12";
    String timeT13 = "t13";
    String timeT14 = "t14";
    String timeT15 = "t15";
    /**
     * These three mix underscores with camelCase, as in "t10_callEnd", so they must be matched
     * exactly, case included.
     */
    String timeT13T6 = "t13_t6";
    String timeT10CallEnd = "t10_callEnd";
    String callEndOnResult = "callEnd_onResult";

    String preloadTcpStatus = "preload_tcp_status";
    String bc = "bc";
    String ptrace = "ptrace";
    String resourceCacheFinish = "resource_cache_finish";
    String templateId = "template_id";
    String errorMsg = "error_msg";
    String errorCode = "error_code";
    String adPlayerType = "ad_player_type";
    String prepareTime = "prepare_time";
    String startType = "start_type";
    String bufferPercent = "buffer_percent";
    String trackEvent = "track_event";
    String trackEventType = "track_event_type";
    /**
     * Each AD_OUT_TIME_ constant and AD_FILTERING_LIST holds its own uppercase name as the value,
     * unlike the lowercase keys above.
     */
    String AD_OUT_TIME_CLOUD = "AD_OUT_TIME_CLOUD";
    String AD_OUT_TIME_MEDIA = "AD_OUT_TIME_MEDIA";
    String AD_OUT_TIME_DECISION = "AD_OUT_TIME_DECISION";
    String AD_OUT_TIME_CONSUME_CLOUD = "AD_OUT_TIME_CONSUME_CLOUD";
    String AD_OUT_TIME_CONSUME_CLIENT = "AD_OUT_TIME_CONSUME_CLIENT";
    String AD_OUT_TIME_REQ_TIME = "AD_OUT_TIME_REQ_TIME";
    String AD_OUT_TIME_RES_TIME = "AD_OUT_TIME_RES_TIME";
    String AD_OUT_TIME_OUT_CURRENT_TIME = "AD_OUT_TIME_OUT_CURRENT_TIME";
    String AD_FILTERING_LIST = "AD_FILTERING_LIST";
    /**
     * dataType is the camelCase "dataType", while dataCount below is the snake_case "data_count".
     */
    String dataType = "dataType";

    String dataCount = "data_count";

}

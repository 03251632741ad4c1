package com.evdatia.tools;

public final class R {
    private R() {
    }
    public static final class color {
        private color() {
        }

        public static int black = 0x7f06002e;
        public static int white = 0x7f0604ac;

    }

    public static final class drawable {
        private drawable() {
        }
        public static int delete = 0x7f080102;
        public static int hms_emui_button_select = 0x7f08014c;
        public static int hms_feed_button_rounded_corners_shape = 0x7f08014d;
        public static int hms_feed_flag_rounded_corners_shape = 0x7f08014e;
        public static int rn_edit_text_material = 0x7f080489;
        public static int shape_corner = 0x7f080491;

    }

    public static final class id {
        private id() {
        }
        public static int ad_call_to_action = 0x7f09006e;
        public static int ad_flag = 0x7f090089;
        public static int ad_media = 0x7f09009e;
        public static int ad_source = 0x7f0900ae;
        public static int ad_title = 0x7f0900b3;
        public static int app_download_btn = 0x7f09011c;
        public static int background = 0x7f090129;
        public static int center_view = 0x7f09016d;
        public static int feed_container = 0x7f0901f5;
        public static int id_reward_custom_float_view = 0x7f090304;
        public static int id_splash_content_view = 0x7f090305;
        public static int image_view_1 = 0x7f09030d;
        public static int image_view_2 = 0x7f09030e;
        public static int image_view_3 = 0x7f09030f;
        public static int left_bottom_view = 0x7f0905e9;
        public static int native_app_download_button_view = 0x7f090743;
        public static int native_image_only_view = 0x7f090744;
        public static int native_medium_view = 0x7f090745;
        public static int native_small_view = 0x7f090746;
        public static int native_three_images = 0x7f090747;
        public static int right_bottom_view = 0x7f0907c7;
        public static int slot_id = 0x7f090818;

    }

    public static final class layout {
        private layout() {
        }
        public static int ad_slot_id_view = 0x7f0c001e;
        public static int feed_view = 0x7f0c0036;
        public static int hms_feed_ad_with_app_download_btn_template = 0x7f0c006a;
        public static int hms_feed_common_medium_template = 0x7f0c006b;
        public static int hms_feed_image_only_template = 0x7f0c006c;
        public static int hms_feed_small_image_template = 0x7f0c006d;
        public static int hms_feed_three_images_template = 0x7f0c006e;

    }

    public static final class string {
        private string() {
        }
        public static int ad_flag = 0x7f110037;

    }

    public static final class style {
        private style() {
        }
        public static int AppTheme = 0x7f120016;
        public static int DialogStyle = 0x7f12013d;
        public static int FeedCloseDialogStyle = 0x7f12014a;
        public static int FeedSuggestionDialogStyle = 0x7f12014b;
        public static int FullScreenDialog = 0x7f12014c;
        public static int NormalDialogStyle = 0x7f120199;
        public static int PrivacyDialog_Default = 0x7f1201aa;
        public static int TranslucentTheme = 0x7f1203a8;

    }

    public static final class xml {
        private xml() {
        }
        public static int bd_file_paths = 0x7f140000;
        public static int beizi_file_path = 0x7f140001;
        public static int filepaths = 0x7f140005;
        public static int gdt_file_path = 0x7f140006;
        public static int mimo_file_paths = 0x7f14000b;
        public static int network_security_config = 0x7f14000e;
        public static int pangle_file_paths = 0x7f14000f;

    }
}

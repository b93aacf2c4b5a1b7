package aero.panasonic.inflight.services.catalog;

public final class R {
    private R() {
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427348;
    }
    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131099726;
        public static final int notification_icon_bg_color = 2131099727;
        public static final int notification_material_background_media_default_color = 2131099728;
        public static final int primary_text_default_material_dark = 2131099813;
        public static final int ripple_material_light = 2131099818;
        public static final int secondary_text_default_material_dark = 2131099820;
        public static final int secondary_text_default_material_light = 2131099821;
    }
    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131755530;
    }
    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131230843;
        public static final int notification_bg = 2131230844;
        public static final int notification_bg_low = 2131230845;
        public static final int notification_bg_low_normal = 2131230846;
        public static final int notification_bg_low_pressed = 2131230847;
        public static final int notification_bg_normal = 2131230848;
        public static final int notification_bg_normal_pressed = 2131230849;
        public static final int notification_icon_background = 2131230850;

        public static final int notification_template_icon_bg = 2131230851;
        public static final int notification_template_icon_low_bg = 2131230852;
        public static final int notification_tile_bg = 2131230853;

        public static final int notify_panel_notification_icon_bg = 2131230854;
    }
    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131492907;
        public static final int notification_action_tombstone = 2131492908;
        public static final int notification_media_action = 2131492909;
        public static final int notification_media_cancel_action = 2131492910;
        public static final int notification_template_big_media = 2131492911;
        public static final int notification_template_big_media_custom = 2131492912;
        public static final int notification_template_big_media_narrow = 2131492913;
        public static final int notification_template_big_media_narrow_custom = 2131492914;
        public static final int notification_template_custom_big = 2131492915;
        public static final int notification_template_icon_group = 2131492916;
        public static final int notification_template_lines_media = 2131492917;
        public static final int notification_template_media = 2131492918;
        public static final int notification_template_media_custom = 2131492919;
        public static final int notification_template_part_chronometer = 2131492920;
        public static final int notification_template_part_time = 2131492921;
    }
    public static final class attr {
        private attr() {}

        public static final int alpha = 2130968616;
        public static final int coordinatorLayoutStyle = 2130968706;
        public static final int font = 2130968758;
        public static final int fontProviderAuthority = 2130968760;
        public static final int fontProviderCerts = 2130968761;
        public static final int fontProviderFetchStrategy = 2130968762;
        public static final int fontProviderFetchTimeout = 2130968763;
        public static final int fontProviderPackage = 2130968764;
        public static final int fontProviderQuery = 2130968765;
        public static final int fontStyle = 2130968766;
        public static final int fontWeight = 2130968767;
        public static final int keylines = 2130968798;
        public static final int layout_anchor = 2130968802;
        public static final int layout_anchorGravity = 2130968803;
        public static final int layout_behavior = 2130968804;
        public static final int layout_dodgeInsetEdges = 2130968851;
        public static final int layout_insetEdge = 2130968861;
        public static final int layout_keyline = 2130968862;
        public static final int statusBarBackground = 2130968973;
    }
    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165262;
        public static final int compat_button_inset_vertical_material = 2131165263;
        public static final int compat_button_padding_horizontal_material = 2131165264;
        public static final int compat_button_padding_vertical_material = 2131165265;
        public static final int compat_control_corner_material = 2131165266;
        public static final int notification_action_icon_size = 2131165323;
        public static final int notification_action_text_size = 2131165324;
        public static final int notification_big_circle_margin = 2131165325;
        public static final int notification_content_margin_start = 2131165326;
        public static final int notification_large_icon_height = 2131165327;
        public static final int notification_large_icon_width = 2131165328;
        public static final int notification_main_column_padding_top = 2131165329;
        public static final int notification_media_narrow_margin = 2131165330;
        public static final int notification_right_icon_size = 2131165331;
        public static final int notification_right_side_padding_top = 2131165332;
        public static final int notification_small_icon_background_padding = 2131165333;
        public static final int notification_small_icon_size_as_large = 2131165334;
        public static final int notification_subtext_size = 2131165335;
        public static final int notification_top_pad = 2131165336;
        public static final int notification_top_pad_large_text = 2131165337;
    }
    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131820792;
        public static final int TextAppearance_Compat_Notification_Info = 2131820793;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820794;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820795;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820796;
        public static final int TextAppearance_Compat_Notification_Media = 2131820797;
        public static final int TextAppearance_Compat_Notification_Time = 2131820798;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820799;
        public static final int TextAppearance_Compat_Notification_Title = 2131820800;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820801;
        public static final int Widget_Compat_NotificationActionContainer = 2131820919;
        public static final int Widget_Compat_NotificationActionText = 2131820920;
        public static final int Widget_Support_CoordinatorLayout = 2131820932;
    }
    public static final class styleable {private styleable() {}
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968616};
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;

        public static final int[] CoordinatorLayout = {2130968798, 2130968973};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130968802, 2130968803, 2130968804,
                2130968851, 2130968861, 2130968862
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily = {
                2130968760, 2130968761, 2130968762, 2130968763,
                2130968764, 2130968765
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 2130968758,
                2130968766, 2130968767
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
    public static final class id {
        private id() {}

        public static final int action0 = 2131361798;
        public static final int action_container = 2131361806;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361809;
        public static final int action_text = 2131361815;
        public static final int actions = 2131361816;
        public static final int async = 2131361848;
        public static final int blocking = 2131361873;
        public static final int bottom = 2131361878;
        public static final int cancel_action = 2131361896;
        public static final int chronometer = 2131361917;
        public static final int end = 2131362029;
        public static final int end_padder = 2131362030;
        public static final int forever = 2131362115;
        public static final int icon = 2131362135;
        public static final int icon_group = 2131362136;
        public static final int info = 2131362152;
        public static final int italic = 2131362157;
        public static final int left = 2131362174;
        public static final int line1 = 2131362178;
        public static final int line3 = 2131362179;
        public static final int media_actions = 2131362213;
        public static final int none = 2131362251;
        public static final int normal = 2131362252;
        public static final int notification_background = 2131362253;
        public static final int notification_main_column = 2131362254;
        public static final int notification_main_column_container = 2131362255;
        public static final int right = 2131362379;
        public static final int right_icon = 2131362382;
        public static final int right_side = 2131362383;
        public static final int start = 2131362452;
        public static final int status_bar_latest_event_content = 2131362453;
        public static final int tag_transition_group = 2131362470;
        public static final int text = 2131362474;
        public static final int text2 = 2131362476;
        public static final int time = 2131362485;
        public static final int title = 2131362492;
        public static final int top = 2131362501;
    }
}

package com.sollero.widgets;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130968759;
        public static final int fastScrollHorizontalThumbDrawable = 2130968760;
        public static final int fastScrollHorizontalTrackDrawable = 2130968761;
        public static final int fastScrollVerticalThumbDrawable = 2130968762;
        public static final int fastScrollVerticalTrackDrawable = 2130968763;
        public static final int font = 2130968764;
        public static final int fontProviderAuthority = 2130968767;
        public static final int fontProviderCerts = 2130968768;
        public static final int fontProviderFetchStrategy = 2130968769;
        public static final int fontProviderFetchTimeout = 2130968770;
        public static final int fontProviderPackage = 2130968771;
        public static final int fontProviderQuery = 2130968772;
        public static final int fontStyle = 2130968773;
        public static final int fontWeight = 2130968774;
        public static final int layoutManager = 2130968804;
        public static final int ratio = 2130968943;
        public static final int reverseLayout = 2130968944;
        public static final int spanCount = 2130968961;
        public static final int stackFromEnd = 2130968967;

        public attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        public bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099752;
        public static final int notification_icon_bg_color = 2131099753;
        public static final int ripple_material_light = 2131099773;
        public static final int secondary_text_default_material_light = 2131099775;

        public color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165279;
        public static final int compat_button_inset_vertical_material = 2131165280;
        public static final int compat_button_padding_horizontal_material = 2131165281;
        public static final int compat_button_padding_vertical_material = 2131165282;
        public static final int compat_control_corner_material = 2131165283;
        public static final int fastscroll_default_thickness = 2131165335;
        public static final int fastscroll_margin = 2131165336;
        public static final int fastscroll_minimum_range = 2131165337;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165354;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165355;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165356;
        public static final int notification_action_icon_size = 2131165362;
        public static final int notification_action_text_size = 2131165363;
        public static final int notification_big_circle_margin = 2131165364;
        public static final int notification_content_margin_start = 2131165365;
        public static final int notification_large_icon_height = 2131165366;
        public static final int notification_large_icon_width = 2131165367;
        public static final int notification_main_column_padding_top = 2131165368;
        public static final int notification_media_narrow_margin = 2131165369;
        public static final int notification_right_icon_size = 2131165370;
        public static final int notification_right_side_padding_top = 2131165371;
        public static final int notification_small_icon_background_padding = 2131165372;
        public static final int notification_small_icon_size_as_large = 2131165373;
        public static final int notification_subtext_size = 2131165374;
        public static final int notification_top_pad = 2131165375;
        public static final int notification_top_pad_large_text = 2131165376;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230897;
        public static final int notification_bg = 2131230898;
        public static final int notification_bg_low = 2131230899;
        public static final int notification_bg_low_normal = 2131230900;
        public static final int notification_bg_low_pressed = 2131230901;
        public static final int notification_bg_normal = 2131230902;
        public static final int notification_bg_normal_pressed = 2131230903;
        public static final int notification_icon_background = 2131230904;
        public static final int notification_template_icon_bg = 2131230905;
        public static final int notification_template_icon_low_bg = 2131230906;
        public static final int notification_tile_bg = 2131230907;
        public static final int notify_panel_notification_icon_bg = 2131230908;


        public drawable() {
        }
    }

    public static final class id {


        public static final int item_touch_helper_previous_elevation = 2131296509;
        public static final int line1 = 2131296524;
        public static final int line3 = 2131296525;


        public static final int normal = 2131296560;
        public static final int notification_background = 2131296562;
        public static final int notification_main_column = 2131296563;
        public static final int notification_main_column_container = 2131296564;

        public static final int right_icon = 2131296612;
        public static final int right_side = 2131296613;


        public static final int text = 2131296685;
        public static final int text2 = 2131296686;


        public static final int time = 2131296695;
        public static final int title = 2131296696;

        public id() {
        }
        public static final int action_container = 2131296273;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;

        public static final int async = 2131296336;
        public static final int blocking = 2131296347;
        public static final int chronometer = 2131296380;
        public static final int forever = 2131296453;
        public static final int icon = 2131296459;
        public static final int icon_group = 2131296460;
        public static final int info = 2131296472;
        public static final int italic = 2131296473;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361806;

        public integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427449;
        public static final int notification_action_tombstone = 2131427450;
        public static final int notification_template_custom_big = 2131427457;
        public static final int notification_template_icon_group = 2131427458;
        public static final int notification_template_part_chronometer = 2131427462;
        public static final int notification_template_part_time = 2131427463;

        public layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558612;

        public string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624202;
        public static final int TextAppearance_Compat_Notification_Info = 2131624203;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624205;
        public static final int TextAppearance_Compat_Notification_Time = 2131624208;
        public static final int TextAppearance_Compat_Notification_Title = 2131624210;
        public static final int Widget_Compat_NotificationActionContainer = 2131624343;
        public static final int Widget_Compat_NotificationActionText = 2131624344;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968764, 2130968773, 2130968774};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] RatioImageView = new int[]{2130968943};
        public static final int RatioImageView_ratio = 0;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968804, 2130968944, 2130968961, 2130968967};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;

        public styleable() {
        }
    }
}

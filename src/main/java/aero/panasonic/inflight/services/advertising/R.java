package aero.panasonic.inflight.services.advertising;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static final int status_bar_notification_info_overflow=0x7f10020a;
  }

  public static final class dimen {
    private dimen() {
    }

    public static final int compat_button_inset_horizontal_material=0x7f07004e;

    public static final int compat_button_inset_vertical_material=0x7f07004f;

    public static final int compat_button_padding_horizontal_material=0x7f070050;

    public static final int compat_button_padding_vertical_material=0x7f070051;

    public static final int compat_control_corner_material=0x7f070052;

    public static final int notification_action_icon_size=0x7f07008b;

    public static final int notification_action_text_size=0x7f07008c;

    public static final int notification_big_circle_margin=0x7f07008d;

    public static final int notification_content_margin_start=0x7f07008e;

    public static final int notification_large_icon_height=0x7f07008f;

    public static final int notification_large_icon_width=0x7f070090;

    public static final int notification_main_column_padding_top=0x7f070091;

    public static final int notification_media_narrow_margin=0x7f070092;

    public static final int notification_right_icon_size=0x7f070093;

    public static final int notification_right_side_padding_top=0x7f070094;

    public static final int notification_small_icon_background_padding=0x7f070095;

    public static final int notification_small_icon_size_as_large=0x7f070096;

    public static final int notification_subtext_size=0x7f070097;

    public static final int notification_top_pad=0x7f070098;

    public static final int notification_top_pad_large_text=0x7f070099;
  }

  public static final class color {
    private color() {
    }

    public static final int notification_action_color_filter=0x7f06004e;

    public static final int notification_icon_bg_color=0x7f06004f;

    public static final int notification_material_background_media_default_color=0x7f060050;

    public static final int primary_text_default_material_dark=0x7f0600a5;

    public static final int ripple_material_light=0x7f0600aa;

    public static final int secondary_text_default_material_dark=0x7f0600ac;

    public static final int secondary_text_default_material_light=0x7f0600ad;
  }

  public static final class integer {
    private integer() {
    }

    public static final int cancel_button_image_alpha=0x7f0b0004;

    public static final int status_bar_notification_info_maxnum=0x7f0b0014;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int notification_action_background=0x7f08007b;

    public static final int notification_bg=0x7f08007c;

    public static final int notification_bg_low=0x7f08007d;

    public static final int notification_bg_low_normal=0x7f08007e;

    public static final int notification_bg_low_pressed=0x7f08007f;

    public static final int notification_bg_normal=0x7f080080;

    public static final int notification_bg_normal_pressed=0x7f080081;

    public static final int notification_icon_background=0x7f080082;

    public static final int notification_template_icon_bg=0x7f080083;

    public static final int notification_template_icon_low_bg=0x7f080084;

    public static final int notification_tile_bg=0x7f080085;

    public static final int notify_panel_notification_icon_bg=0x7f080086;
  }

  public static final class id {
    private id() {
    }

    public static final int action0=0x7f0a0006;

    public static final int action_container=0x7f0a000e;

    public static final int action_divider=0x7f0a0010;

    public static final int action_image=0x7f0a0011;

    public static final int action_text=0x7f0a0017;

    public static final int actions=0x7f0a0018;

    public static final int async=0x7f0a0038;

    public static final int blocking=0x7f0a0051;

    public static final int bottom=0x7f0a0056;

    public static final int cancel_action=0x7f0a0068;

    public static final int chronometer=0x7f0a007d;

    public static final int end=0x7f0a00ed;

    public static final int end_padder=0x7f0a00ee;

    public static final int forever=0x7f0a0143;

    public static final int icon=0x7f0a0157;

    public static final int icon_group=0x7f0a0158;

    public static final int info=0x7f0a0167;

    public static final int italic=0x7f0a016c;

    public static final int left=0x7f0a017d;

    public static final int line1=0x7f0a0181;

    public static final int line3=0x7f0a0182;

    public static final int media_actions=0x7f0a01a4;

    public static final int none=0x7f0a01ca;

    public static final int normal=0x7f0a01cb;

    public static final int notification_background=0x7f0a01cc;

    public static final int notification_main_column=0x7f0a01cd;

    public static final int notification_main_column_container=0x7f0a01ce;

    public static final int right=0x7f0a024a;

    public static final int right_icon=0x7f0a024d;

    public static final int right_side=0x7f0a024e;

    public static final int start=0x7f0a0293;

    public static final int status_bar_latest_event_content=0x7f0a0294;

    public static final int tag_transition_group=0x7f0a02a5;

    public static final int text=0x7f0a02a9;

    public static final int text2=0x7f0a02ab;

    public static final int time=0x7f0a02b4;

    public static final int title=0x7f0a02bb;

    public static final int top=0x7f0a02c4;
  }

  public static final class layout {
    private layout() {
    }

    public static final int notification_action=0x7f0c002b;

    public static final int notification_action_tombstone=0x7f0c002c;

    public static final int notification_media_action=0x7f0c002d;

    public static final int notification_media_cancel_action=0x7f0c002e;

    public static final int notification_template_big_media=0x7f0c002f;

    public static final int notification_template_big_media_custom=0x7f0c0030;

    public static final int notification_template_big_media_narrow=0x7f0c0031;

    public static final int notification_template_big_media_narrow_custom=0x7f0c0032;

    public static final int notification_template_custom_big=0x7f0c0033;

    public static final int notification_template_icon_group=0x7f0c0034;

    public static final int notification_template_lines_media=0x7f0c0035;

    public static final int notification_template_media=0x7f0c0036;

    public static final int notification_template_media_custom=0x7f0c0037;

    public static final int notification_template_part_chronometer=0x7f0c0038;

    public static final int notification_template_part_time=0x7f0c0039;
  }

  public static final class attr {
    private attr() {
    }

    public static final int alpha=0x7f040028;

    public static final int coordinatorLayoutStyle=0x7f040082;

    public static final int font=0x7f0400b6;

    public static final int fontProviderAuthority=0x7f0400b8;

    public static final int fontProviderCerts=0x7f0400b9;

    public static final int fontProviderFetchStrategy=0x7f0400ba;

    public static final int fontProviderFetchTimeout=0x7f0400bb;

    public static final int fontProviderPackage=0x7f0400bc;

    public static final int fontProviderQuery=0x7f0400bd;

    public static final int fontStyle=0x7f0400be;

    public static final int fontWeight=0x7f0400bf;

    public static final int keylines=0x7f0400de;

    public static final int layout_anchor=0x7f0400e2;

    public static final int layout_anchorGravity=0x7f0400e3;

    public static final int layout_behavior=0x7f0400e4;

    public static final int layout_dodgeInsetEdges=0x7f040113;

    public static final int layout_insetEdge=0x7f04011d;

    public static final int layout_keyline=0x7f04011e;

    public static final int statusBarBackground=0x7f04018d;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] ColorStateListItem={
      android.R.attr.color, android.R.attr.alpha, R.attr.alpha
    };

    public static final int ColorStateListItem_alpha=2;

    public static final int ColorStateListItem_android_alpha=1;

    public static final int ColorStateListItem_android_color=0;

    public static final int[] CoordinatorLayout={
      R.attr.keylines, R.attr.statusBarBackground
    };

    public static final int[] CoordinatorLayout_Layout={
      android.R.attr.layout_gravity, // 0x10100b3
            R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline
    };

    public static final int CoordinatorLayout_Layout_android_layout_gravity=0;

    public static final int CoordinatorLayout_Layout_layout_anchor=1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;

    public static final int CoordinatorLayout_Layout_layout_behavior=3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge=5;

    public static final int CoordinatorLayout_Layout_layout_keyline=6;

    public static final int CoordinatorLayout_keylines=0;

    public static final int CoordinatorLayout_statusBarBackground=1;

    public static final int[] FontFamily={
      R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery
    };

    public static final int[] FontFamilyFont={
      0x1010532, 0x1010533, 0x101053f, R.attr.font, R.attr.fontStyle, R.attr.fontWeight
    };

    public static final int FontFamilyFont_android_font=0;

    public static final int FontFamilyFont_android_fontStyle=2;

    public static final int FontFamilyFont_android_fontWeight=1;

    public static final int FontFamilyFont_font=3;

    public static final int FontFamilyFont_fontStyle=4;

    public static final int FontFamilyFont_fontWeight=5;

    public static final int FontFamily_fontProviderAuthority=0;

    public static final int FontFamily_fontProviderCerts=1;

    public static final int FontFamily_fontProviderFetchStrategy=2;

    public static final int FontFamily_fontProviderFetchTimeout=3;

    public static final int FontFamily_fontProviderPackage=4;

    public static final int FontFamily_fontProviderQuery=5;
  }

  public static final class style {
    private style() {
    }

    public static final int TextAppearance_Compat_Notification=0x7f1100f8;

    public static final int TextAppearance_Compat_Notification_Info=0x7f1100f9;

    public static final int TextAppearance_Compat_Notification_Info_Media=0x7f1100fa;

    public static final int TextAppearance_Compat_Notification_Line2=0x7f1100fb;

    public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f1100fc;

    public static final int TextAppearance_Compat_Notification_Media=0x7f1100fd;

    public static final int TextAppearance_Compat_Notification_Time=0x7f1100fe;

    public static final int TextAppearance_Compat_Notification_Time_Media=0x7f1100ff;

    public static final int TextAppearance_Compat_Notification_Title=0x7f110100;

    public static final int TextAppearance_Compat_Notification_Title_Media=0x7f110101;

    public static final int Widget_Compat_NotificationActionContainer=0x7f110177;

    public static final int Widget_Compat_NotificationActionText=0x7f110178;

    public static final int Widget_Support_CoordinatorLayout=0x7f110184;
  }
}

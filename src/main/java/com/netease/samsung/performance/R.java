package com.netease.samsung.performance;

public final class R {
    public static final class style {
        public static final int unisdk_protocol_dialog=2131101199;
        public static final int unisdk_webview_dialog=0x7f06000f;
    };

    public static final class string {
        public static final int unisdk_protocol_accept=0x7f0506a8;
        public static final int unisdk_protocol_confirm=0x7f0506ab;
        public static final int unisdk_protocol_reject=0x7f0506ad;
        public static final int unisdk_protocol_title=0x7f0506b2;
    };

    public static final class layout {
        public static final int unisdk_protocol_view=0x7f0302b9;
        public static final int unisdk_webview_progressdialog=0x7f030012;
    };

    public static final class id {
        public static final int progressBar1=0x7f0a0043;
        public static final int protocol_agree_tv=0x7f0a0854;
        public static final int protocol_center_layout=0x7f0a0855;
        public static final int unisdk_protocol_accept_btn=0x7f0a087a;
        public static final int unisdk_protocol_accept_ll=0x7f0a0879;
        public static final int unisdk_protocol_botttom_layout=0x7f0a0874;
        public static final int unisdk_protocol_confirm_btn=0x7f0a0876;
        public static final int unisdk_protocol_confirm_ll=0x7f0a0875;
        public static final int unisdk_protocol_left_btn=0x7f0a087b;
        public static final int unisdk_protocol_logo_iv=0x7f0a0871;
        public static final int unisdk_protocol_page_tv=0x7f0a0873;
        public static final int unisdk_protocol_reject_btn=0x7f0a0878;
        public static final int unisdk_protocol_reject_ll=0x7f0a0877;
        public static final int unisdk_protocol_right_btn=0x7f0a087c;
        public static final int unisdk_protocol_title_tv=0x7f0a0872;
        public static final int unisdk_protocol_top_layout=0x7f0a0870;
        public static final int unisdk_protocol_tv=0x7f0a087d;
    };

    public static final class drawable {
        public static final int unisdk_protocol_green_btn_selector=0x7f020702;
        public static final int unisdk_protocol_left=0x7f020717;
        public static final int unisdk_protocol_left_white=0x7f020718;
        public static final int unisdk_protocol_line=0x7f020724;
        public static final int unisdk_protocol_logo=0x7f020719;
        public static final int unisdk_protocol_logo_long=0x7f02071b;
        public static final int unisdk_protocol_red_btn_selector=0x7f020705;
        public static final int unisdk_protocol_right=0x7f020722;
        public static final int unisdk_protocol_right_white=0x7f020723;
        public static final int unisdk_webview_close=0x7f020029;
    };

    public static final class dimen {
        public static final int unisdk_protocol_view_bottom_height=0x7f08067e;
        public static final int unisdk_protocol_view_btn_width=0x7f080679;
        public static final int unisdk_protocol_view_top_height=0x7f08067d;
    };

    public static final class color {
        public static final int unisdk_protocol_color_dark_green=0x7f0404f5;
        public static final int unisdk_protocol_color_dark_red=0x7f0404f6;
        public static final int unisdk_protocol_color_light_green=0x7f0404f7;
        public static final int unisdk_protocol_color_light_red=0x7f0404f8;
        public static final int unisdk_protocol_color_white=0x7f0404f9;
    };

    public static final class bool {
        public static final int unisdk_common_isTablet=0x7f070001;
    };

    public static final class attr {

    };
}

package com.netease.ntunisdk.modules.permission;

public final class R {

	private R() {
	}

	public static final class id {

		public final static int netease_permissionkit_sdk__content = 0x7f0a080d;
		public final static int netease_permissionkit_sdk__dialog_ui_btn_negative = 0x7f0a080e;
		public final static int netease_permissionkit_sdk__dialog_ui_btn_positive = 0x7f0a080f;
		public final static int netease_permissionkit_sdk__dialog_ui_button_bg = 0x7f0a0810;
		public final static int dialog_ui_btn_2 = 0x7f0a080c;
		public final static int netease_permissionkit_sdk__dialog_ui_button_rl = 0x7f0a0811;
		public final static int netease_permissionkit_sdk__dialog_ui_cb = 0x7f0a0812;
		public final static int netease_permissionkit_sdk__dialog_ui_cb_tv = 0x7f0a0813;
		public final static int netease_permissionkit_sdk__dialog_ui_rl = 0x7f0a0814;
		public final static int netease_permissionkit_sdk__dialog_ui_rootview = 0x7f0a0815;
		public final static int netease_permissionkit_sdk__divide_line = 0x7f0a0816;
		public final static int netease_permissionkit_sdk__toast_content = 0x7f0a0817;
		public final static int permission_02_selector = 0x7f0a0818;
		public final static int permission_btn_01_pressed = 0x7f0a0819;
		public final static int permission_btn_02_normal = 0x7f0a081a;
		public final static int permission_btn_02_pressed = 0x7f0a081b;

		private id() {
		}
	}

	public static final class color {

		public final static int netease_permissionkit_sdk__pe_1 = 0x7f0404d2;
		public final static int netease_permissionkit_sdk__pe_2 = 0x7f0404d3;
		public final static int netease_permissionkit_sdk__pe_3 = 0x7f0404d4;
		public final static int netease_permissionkit_sdk__pe_5 = 0x7f0404d5;

		private color() {
		}
	}

	public final static class dimen {

		public final static int netease_permissionkit_sdk__height_15 = 0x7f08064d;
		public final static int netease_permissionkit_sdk__height_35 = 0x7f08064e;
		public final static int netease_permissionkit_sdk__margin_15 = 0x7f08064f;
		public final static int netease_permissionkit_sdk__margin_20 = 0x7f080650;
		public final static int netease_permissionkit_sdk__margin_minus_2 = 0x7f080651;
		public final static int netease_permissionkit_sdk__margin_minus_7 = 0x7f080652;
		public final static int netease_permissionkit_sdk__padding_5 = 0x7f080653;
		public final static int netease_permissionkit_sdk__text_12 = 0x7f080654;
		public final static int netease_permissionkit_sdk__text_15 = 0x7f080655;
		public final static int netease_permissionkit_sdk__width_1 = 0x7f080656;
		public final static int netease_permissionkit_sdk__width_280 = 0x7f080657;

		private dimen() {
		}
	}

	public static final class drawable {

		public final static int netease_permissionkit_sdk__dialog_ui_left_btn = 0x7f0206b1;
		public final static int netease_permissionkit_sdk__dialog_ui_right_btn = 0x7f0206b2;
		public final static int netease_permissionkit_sdk__permission_btn_01_normal = 0x7f0206b3;
		public final static int netease_permissionkit_sdk__permission_btn_01_pressed = 0x7f0206b4;
		public final static int netease_permissionkit_sdk__permission_btn_02_normal = 0x7f0206b5;
		public final static int netease_permissionkit_sdk__permission_btn_02_pressed = 0x7f0206b6;
		public final static int netease_permissionkit_sdk__permission_line = 0x7f0206b7;
		public final static int netease_permissionkit_sdk__permission_popup_bg = 0x7f0206b9;
		public final static int netease_permissionkit_sdk__toast_background = 0x7f0206b8;

		private drawable() {
		}
	}

	public static final class layout {

		public final static int netease_permissionkit_sdk__dialog_ui = 0x7f030293;
		public final static int netease_permissionkit_sdk__toast_layout = 0x7f030294;

		private layout() {
		}
	}

	public static final class string {

		public final static int netease_permissionkit_sdk__cancel = 0x7f050619;
		public final static int netease_permissionkit_sdk__continue = 0x7f05061a;
		public final static int netease_permissionkit_sdk__goto_settings = 0x7f05061b;
		public final static int netease_permissionkit_sdk__goto_settings_tip = 0x7f05061c;
		public final static int netease_permissionkit_sdk__refuse_tip = 0x7f05061d;

		private string() {
		}
	}

}

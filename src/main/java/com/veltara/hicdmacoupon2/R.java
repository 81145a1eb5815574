package com.veltara.hicdmacoupon2;

public final class R {

	public static final class anim {

		public static final int advertisement_in = 0x7f040000;

		public static final int advertisement_out = 0x7f040001;

		public static final int filter_fade_in = 0x7f040002;

		public static final int menu_fade_in = 0x7f040003;

		public static final int menu_fade_out = 0x7f040004;

		public static final int push_bottom_in = 0x7f040005;

		public static final int push_bottom_out = 0x7f040006;
	}

	public static final class attr {

		public static final int cellHeight = 0x7f01000d;

		public static final int cellWidth = 0x7f01000c;

		public static final int contactDeleteButtonMarginRight = 0x7f010009;

		public static final int contactDeleteButtonMarginTop = 0x7f010008;

		public static final int contactEdtBg = 0x7f010000;

		public static final int contactEdtHint = 0x7f010005;

		public static final int contactEdtTextColor = 0x7f010004;

		public static final int contactEdtTextMarginLeft = 0x7f010006;

		public static final int contactEdtTextMarginTop = 0x7f010007;

		public static final int contactEdtTextSize = 0x7f010003;

		public static final int contactWidth = 0x7f010002;

		public static final int deleteButton = 0x7f010001;

		public static final int focusable = 0x7f01000a;

		public static final int height = 0x7f010015;

		public static final int longAxisCells = 0x7f010013;

		public static final int longAxisEndPadding = 0x7f01000f;

		public static final int longAxisStartPadding = 0x7f01000e;

		public static final int porterduffMode = 0x7f010017;

		public static final int seperation = 0x7f010016;

		public static final int shortAxisCells = 0x7f010012;

		public static final int shortAxisEndPadding = 0x7f010011;

		public static final int shortAxisStartPadding = 0x7f010010;

		public static final int showCursor = 0x7f01000b;

		public static final int width = 0x7f010014;
	}

	public static final class color {

		public static final int about_bg = 0x7f050014;

		public static final int about_text = 0x7f050015;

		public static final int black = 0x7f050002;

		public static final int blue = 0x7f050000;

		public static final int brown = 0x7f050009;

		public static final int contact_item_name = 0x7f050017;

		public static final int dark_green = 0x7f050005;

		public static final int dark_orange_press = 0x7f050012;

		public static final int dark_orange_unpress = 0x7f050011;

		public static final int dark_purple = 0x7f05000b;

		public static final int dark_yellow = 0x7f050007;

		public static final int feedback_content = 0x7f05000d;

		public static final int gray = 0x7f050001;

		public static final int green = 0x7f050004;

		public static final int help_text = 0x7f050016;

		public static final int lightblack = 0x7f05000f;

		public static final int orange = 0x7f050008;

		public static final int red = 0x7f05000a;

		public static final int royalblue = 0x7f05000e;

		public static final int setting_orange = 0x7f05000c;

		public static final int text_red = 0x7f050013;

		public static final int top_bar_red = 0x7f050010;

		public static final int trans_gray = 0x7f050019;

		public static final int transparent = 0x7f050018;

		public static final int white = 0x7f050003;

		public static final int yellow = 0x7f050006;
	}

	public static final class dimen {

		public static final int bottom_height = 0x7f070001;

		public static final int filter_margin_left = 0x7f07000b;

		public static final int gallery_height = 0x7f070008;

		public static final int gallery_item_margin = 0x7f070007;

		public static final int gallery_item_width = 0x7f070006;

		public static final int good_icon_margin = 0x7f07000a;

		public static final int good_icon_width = 0x7f070009;

		public static final int long_axis_end_padding = 0x7f07000c;

		public static final int small_icon_bottom_height = 0x7f070002;

		public static final int tab_width = 0x7f070005;

		public static final int top_height = 0x7f070000;

		public static final int workspace_cell_height = 0x7f070004;

		public static final int workspace_cell_width = 0x7f070003;
	}

	public static final class drawable {

		public static final int about_bg = 0x7f020000;

		public static final int ad_loadingbg = 0x7f020001;

		public static final int ad_pass_12 = 0x7f020002;

		public static final int ad_pass_click_12 = 0x7f020003;

		public static final int ad_pic_02 = 0x7f020004;

		public static final int ad_point_05 = 0x7f020005;

		public static final int ad_point_07 = 0x7f020006;

		public static final int ad_points = 0x7f020007;

		public static final int addatm_09 = 0x7f020008;

		public static final int addatm_click_09 = 0x7f020009;

		public static final int address_kuang_bg_02 = 0x7f02000a;

		public static final int address_word_bg_03 = 0x7f02000b;

		public static final int address_word_bg_05 = 0x7f02000c;

		public static final int address_word_bg_07 = 0x7f02000d;

		public static final int all_round_rect = 0x7f02000e;

		public static final int arrow_unlogin_03 = 0x7f02000f;

		public static final int atm_manubg_03 = 0x7f020010;

		public static final int atm_manubt_04 = 0x7f020011;

		public static final int atm_manubt_click_08 = 0x7f020012;

		public static final int bank_icon_03 = 0x7f020013;

		public static final int banner_ranking_1 = 0x7f020014;

		public static final int banner_ranking_2 = 0x7f020015;

		public static final int banner_ranking_3 = 0x7f020016;

		public static final int banner_ranking_4 = 0x7f020017;

		public static final int banner_ranking_5 = 0x7f020018;

		public static final int banner_ranking_6 = 0x7f020019;

		public static final int banner_ranking_7 = 0x7f02001a;

		public static final int bg_border = 0x7f02001b;

		public static final int bj = 0x7f02001c;

		public static final int bj_blue = 0x7f02001d;

		public static final int bj_home = 0x7f02001e;

		public static final int bj_share = 0x7f02001f;

		public static final int blackkuang22_03 = 0x7f020020;

		public static final int blackkuang22_05 = 0x7f020021;

		public static final int blackkuang22_06 = 0x7f020022;

		public static final int blue = 0x7f02014b;

		public static final int bottom_round_arrow = 0x7f020023;

		public static final int bottomso_03 = 0x7f020024;

		public static final int bottomso_click_03 = 0x7f020025;

		public static final int bottomsy_03 = 0x7f020026;

		public static final int bottomsy_click_03 = 0x7f020027;

		public static final int bottomun_03 = 0x7f020028;

		public static final int botton_bg = 0x7f020029;

		public static final int botton_click_ios_03 = 0x7f02002a;

		public static final int botton_ios_03 = 0x7f02002b;

		public static final int brand_bg_03 = 0x7f02002c;

		public static final int brand_delete_android_03 = 0x7f02002d;

		public static final int bt_banli = 0x7f02002e;

		public static final int bt_citylist_0 = 0x7f02002f;

		public static final int bt_citylist_1 = 0x7f020030;

		public static final int bt_next = 0x7f020031;

		public static final int bt_shake = 0x7f020032;

		public static final int bt_shoucang = 0x7f020033;

		public static final int bt_tuiding = 0x7f020034;

		public static final int bt_update_qiangzhi = 0x7f020035;

		public static final int button_pindao = 0x7f020036;

		public static final int button_pindao_press = 0x7f020037;

		public static final int button_pindao_unpress = 0x7f020038;

		public static final int button_remenshanqu = 0x7f020039;

		public static final int button_remenshanqu_press = 0x7f02003a;

		public static final int button_remenshanqu_unpress = 0x7f02003b;

		public static final int button_unclick_17 = 0x7f02003c;

		public static final int button_yelloe_17 = 0x7f02003d;

		public static final int chaoshimaichangxingxi_01 = 0x7f02003e;

		public static final int chaoshimaichangxingxi_02 = 0x7f02003f;

		public static final int chaoshimaichangxingxi_03 = 0x7f020040;

		public static final int checkbox_check = 0x7f020041;

		public static final int citychange_a = 0x7f020042;

		public static final int citychange_city = 0x7f020043;

		public static final int citychange_gbsbj = 0x7f020044;

		public static final int coupon_114 = 0x7f020045;

		public static final int coupon_area_btn = 0x7f020046;

		public static final int coupon_brand = 0x7f020047;

		public static final int coupon_brand_press = 0x7f020048;

		public static final int coupon_brand_unpress = 0x7f020049;

		public static final int coupon_personalcenter = 0x7f02004a;

		public static final int coupon_personalcenter_press = 0x7f02004b;

		public static final int coupon_personalcenter_unpress = 0x7f02004c;

		public static final int coupon_shop = 0x7f02004d;

		public static final int coupon_shop_press = 0x7f02004e;

		public static final int coupon_shop_unpress = 0x7f02004f;

		public static final int coupon_supermarket = 0x7f020050;

		public static final int coupon_supermarket_press = 0x7f020051;

		public static final int coupon_supermarket_unpress = 0x7f020052;

		public static final int coupon_thzq = 0x7f020053;

		public static final int coupon_thzq_press = 0x7f020054;

		public static final int coupon_thzq_unpress = 0x7f020055;

		public static final int coupon_zbyh = 0x7f020056;

		public static final int coupon_zbyh_press = 0x7f020057;

		public static final int coupon_zbyh_unpress = 0x7f020058;

		public static final int discount_bg = 0x7f020059;

		public static final int display1_06 = 0x7f02005a;

		public static final int display2_06 = 0x7f02005b;

		public static final int display5_06 = 0x7f02005c;

		public static final int display6_06 = 0x7f02005d;

		public static final int display7_06 = 0x7f02005e;

		public static final int email_register_btn = 0x7f02005f;

		public static final int filter_delete_button = 0x7f020060;

		public static final int filter_delete_button_press = 0x7f020061;

		public static final int filter_delete_button_unpress = 0x7f020062;

		public static final int fjxx_button = 0x7f020063;

		public static final int fjxx_button_comment = 0x7f020064;

		public static final int fjxx_button_favorite = 0x7f020065;

		public static final int fjxx_button_share = 0x7f020066;

		public static final int fjxx_button_sign = 0x7f020067;

		public static final int fjxx_button_together = 0x7f020068;

		public static final int fjxx_information_bj = 0x7f020069;

		public static final int flash_bar_title = 0x7f02006a;

		public static final int food_rating_bar_full = 0x7f02006b;

		public static final int gdfn_list_bj_01 = 0x7f02006c;

		public static final int gdfn_list_bj_02 = 0x7f02006d;

		public static final int gdfn_list_bj_03 = 0x7f02006e;

		public static final int gdfn_list_bj_04 = 0x7f02006f;

		public static final int gray = 0x7f02014c;

		public static final int huizhang1_03 = 0x7f020070;

		public static final int huizhang2_03 = 0x7f020071;

		public static final int huizhang3_03 = 0x7f020072;

		public static final int ic_launcher = 0x7f020073;

		public static final int ico_hui = 0x7f020074;

		public static final int icon_baidu = 0x7f020075;

		public static final int icon_bigstar_ckeck = 0x7f020076;

		public static final int icon_bigstar_unckeck = 0x7f020077;

		public static final int icon_dian_check = 0x7f020078;

		public static final int icon_dian_uncheck = 0x7f020079;

		public static final int icon_discount = 0x7f02007a;

		public static final int icon_flash = 0x7f02007b;

		public static final int icon_gift = 0x7f02007c;

		public static final int icon_home_08 = 0x7f02007d;

		public static final int icon_juan = 0x7f02007e;

		public static final int icon_list_06 = 0x7f02007f;

		public static final int icon_location = 0x7f020080;

		public static final int icon_man = 0x7f020081;

		public static final int icon_mic = 0x7f020082;

		public static final int icon_photo = 0x7f020083;

		public static final int icon_right = 0x7f020084;

		public static final int icon_sex_06 = 0x7f020085;

		public static final int icon_sex_08 = 0x7f020086;

		public static final int icon_sex_click_06 = 0x7f020087;

		public static final int icon_sex_click_08 = 0x7f020088;

		public static final int icon_shake_03 = 0x7f020089;

		public static final int icon_shake_click_03 = 0x7f02008a;

		public static final int icon_share_08 = 0x7f02008b;

		public static final int icon_star_03 = 0x7f02008c;

		public static final int icon_tuijian = 0x7f02008d;

		public static final int icon_write_06 = 0x7f02008e;

		public static final int iconmarka = 0x7f02008f;

		public static final int img_yiyouhui = 0x7f020090;

		public static final int index = 0x7f020091;

		public static final int inf_bottom_11 = 0x7f020092;

		public static final int inf_bottom_click_11 = 0x7f020093;

		public static final int inf_kuang_03 = 0x7f020094;

		public static final int inf_kuang_05 = 0x7f020095;

		public static final int inf_line_06 = 0x7f020096;

		public static final int information_kuang_03 = 0x7f020097;

		public static final int input_kuang_10 = 0x7f020098;

		public static final int iv_addbankcards = 0x7f020099;

		public static final int iv_addbankcards_down = 0x7f02009a;

		public static final int kuang = 0x7f02009b;

		public static final int kuang13_03 = 0x7f02009c;

		public static final int kuang14_07 = 0x7f02009d;

		public static final int kuang332_btbg2_01 = 0x7f02009e;

		public static final int kuang332_btbg_02 = 0x7f02009f;

		public static final int kuang34_10 = 0x7f0200a0;

		public static final int kuang_bottom_06 = 0x7f0200a1;

		public static final int kuang_bottom_08 = 0x7f0200a2;

		public static final int kuang_top_03 = 0x7f0200a3;

		public static final int kuang_top_bticon_06 = 0x7f0200a4;

		public static final int kuang_top_bticon_08 = 0x7f0200a5;

		public static final int kuang_top_bticon_10 = 0x7f0200a6;

		public static final int kuang_top_bticon_13 = 0x7f0200a7;

		public static final int kuang_top_btline_03 = 0x7f0200a8;

		public static final int kuangline_03 = 0x7f0200a9;

		public static final int kuangtop_03 = 0x7f0200aa;

		public static final int line_001 = 0x7f0200ab;

		public static final int line_android_07 = 0x7f0200ac;

		public static final int linear = 0x7f0200ad;

		public static final int list = 0x7f0200ae;

		public static final int list_dialog_item_bg = 0x7f0200af;

		public static final int list_item_bg = 0x7f0200b0;

		public static final int list_mid_arrow_pressed = 0x7f0200b1;

		public static final int load = 0x7f0200b2;

		public static final int loading = 0x7f0200b3;

		public static final int loading_bg = 0x7f0200b4;

		public static final int loading_logo_03 = 0x7f0200b5;

		public static final int loading_word_07 = 0x7f0200b6;

		public static final int login_bt_01 = 0x7f0200b7;

		public static final int login_button = 0x7f0200b8;

		public static final int login_button_0 = 0x7f0200b9;

		public static final int login_button_1 = 0x7f0200ba;

		public static final int login_input_1 = 0x7f0200bb;

		public static final int login_input_2 = 0x7f0200bc;

		public static final int logo = 0x7f0200bd;

		public static final int logo22_03 = 0x7f0200be;

		public static final int manufacturer_list_arrow = 0x7f0200bf;

		public static final int manufacturer_list_bg = 0x7f0200c0;

		public static final int map_pop = 0x7f0200c1;

		public static final int map_pop_press = 0x7f0200c2;

		public static final int map_pop_unpress = 0x7f0200c3;

		public static final int mark_jingxuan = 0x7f0200c4;

		public static final int mark_zhoubiantuijian = 0x7f0200c5;

		public static final int market_list_divide = 0x7f0200c6;

		public static final int menu_ico_114 = 0x7f0200c7;

		public static final int menu_ico_buy = 0x7f0200c8;

		public static final int menu_ico_daxsc = 0x7f0200c9;

		public static final int menu_ico_exit = 0x7f0200ca;

		public static final int menu_ico_home = 0x7f0200cb;

		public static final int menu_ico_person = 0x7f0200cc;

		public static final int menu_ico_setting = 0x7f0200cd;

		public static final int menu_ico_tehzq = 0x7f0200ce;

		public static final int menu_ico_zhoubyh = 0x7f0200cf;

		public static final int mobile_register_btn = 0x7f0200d0;

		public static final int more_button = 0x7f0200d1;

		public static final int more_button_press = 0x7f0200d2;

		public static final int more_button_unpress = 0x7f0200d3;

		public static final int morentouxiang_03_03 = 0x7f0200d4;

		public static final int no_pic = 0x7f0200d5;

		public static final int no_picture = 0x7f0200d6;

		public static final int off = 0x7f0200d7;

		public static final int on = 0x7f0200d8;

		public static final int orange = 0x7f02014d;

		public static final int page_dot_press = 0x7f0200d9;

		public static final int page_dot_unpress = 0x7f0200da;

		public static final int pager_dots = 0x7f0200db;

		public static final int pc_bgkuang2_03 = 0x7f0200dc;

		public static final int person_coupon_btn = 0x7f0200dd;

		public static final int person_favourite_btn = 0x7f0200de;

		public static final int person_history_btn = 0x7f0200df;

		public static final int person_profile_btn = 0x7f0200e0;

		public static final int personal_button_coupon_0 = 0x7f0200e1;

		public static final int personal_button_coupon_1 = 0x7f0200e2;

		public static final int personal_button_favorite_0 = 0x7f0200e3;

		public static final int personal_button_favorite_1 = 0x7f0200e4;

		public static final int personal_button_history_0 = 0x7f0200e5;

		public static final int personal_button_history_1 = 0x7f0200e6;

		public static final int personal_button_left = 0x7f0200e7;

		public static final int personal_button_profile_0 = 0x7f0200e8;

		public static final int personal_button_profile_1 = 0x7f0200e9;

		public static final int personal_button_right = 0x7f0200ea;

		public static final int personal_coupon_arrow = 0x7f0200eb;

		public static final int personal_coupon_bj = 0x7f0200ec;

		public static final int personal_coupon_checked = 0x7f0200ed;

		public static final int personal_coupon_line = 0x7f0200ee;

		public static final int personal_coupon_unchecked = 0x7f0200ef;

		public static final int pic_jqqd_03 = 0x7f0200f0;

		public static final int pinglun_kuang_03 = 0x7f0200f1;

		public static final int pinglun_kuang_05 = 0x7f0200f2;

		public static final int position = 0x7f0200f3;

		public static final int progress_rotate = 0x7f0200f4;

		public static final int radio_button = 0x7f0200f5;

		public static final int radio_per_btn = 0x7f0200f6;

		public static final int ranking_tab_bg = 0x7f0200f7;

		public static final int ranking_tab_selected = 0x7f0200f8;

		public static final int rect_arrow = 0x7f0200f9;

		public static final int rect_button_red = 0x7f0200fa;

		public static final int rect_button_red_press = 0x7f0200fb;

		public static final int rect_button_red_unpress = 0x7f0200fc;

		public static final int register_bt_0 = 0x7f0200fd;

		public static final int register_bt_1 = 0x7f0200fe;

		public static final int register_button = 0x7f0200ff;

		public static final int register_button_e_mail_0 = 0x7f020100;

		public static final int register_button_e_mail_1 = 0x7f020101;

		public static final int register_button_telephone_0 = 0x7f020102;

		public static final int register_button_telephone_1 = 0x7f020103;

		public static final int register_input = 0x7f020104;

		public static final int right = 0x7f020105;

		public static final int right_03 = 0x7f020106;

		public static final int right_click = 0x7f020107;

		public static final int right_click_03 = 0x7f020108;

		public static final int search_bar = 0x7f020109;

		public static final int search_bar_bj = 0x7f02010a;

		public static final int search_coupon_bg = 0x7f02010b;

		public static final int set_share_bg = 0x7f02010c;

		public static final int set_share_button_cancel_normal = 0x7f02010d;

		public static final int set_share_button_normal = 0x7f02010e;

		public static final int set_share_button_pressed = 0x7f02010f;

		public static final int set_share_popwindow_button = 0x7f020110;

		public static final int set_share_popwindow_cancel = 0x7f020111;

		public static final int setting_bottom = 0x7f020112;

		public static final int setting_middl = 0x7f020113;

		public static final int setting_middle = 0x7f020114;

		public static final int setting_top = 0x7f020115;

		public static final int shanchang_button_1 = 0x7f020116;

		public static final int shanchang_button_2 = 0x7f020117;

		public static final int shanchang_button_3 = 0x7f020118;

		public static final int shanchang_button_red2_0 = 0x7f020119;

		public static final int shanchang_button_red2_1 = 0x7f02011a;

		public static final int shop_navigate_bar_arrow = 0x7f02011b;

		public static final int shop_navigate_bar_divide = 0x7f02011c;

		public static final int star22_03 = 0x7f02011d;

		public static final int star22_click_03 = 0x7f02011e;

		public static final int star_bar_style_big = 0x7f02011f;

		public static final int star_bar_style_small = 0x7f020120;

		public static final int star_g_small = 0x7f020121;

		public static final int star_l_small = 0x7f020122;

		public static final int switcher = 0x7f020123;

		public static final int title_list_bg = 0x7f020124;

		public static final int top_bar_divide = 0x7f020125;

		public static final int top_bj = 0x7f020126;

		public static final int top_button_arrow = 0x7f020127;

		public static final int top_button_arrow_press = 0x7f020128;

		public static final int top_button_arrow_unpress = 0x7f020129;

		public static final int top_button_home = 0x7f02012a;

		public static final int top_button_home_0 = 0x7f02012b;

		public static final int top_button_home_1 = 0x7f02012c;

		public static final int top_button_location = 0x7f02012d;

		public static final int top_button_location_press = 0x7f02012e;

		public static final int top_button_location_unpress = 0x7f02012f;

		public static final int top_button_preference = 0x7f020130;

		public static final int top_button_preference_press = 0x7f020131;

		public static final int top_button_preference_unpress = 0x7f020132;

		public static final int top_button_rect = 0x7f020133;

		public static final int top_button_rect_press = 0x7f020134;

		public static final int top_button_rect_unpress = 0x7f020135;

		public static final int top_button_return = 0x7f020136;

		public static final int top_button_return_press = 0x7f020137;

		public static final int top_button_return_unpress = 0x7f020138;

		public static final int top_button_search = 0x7f020139;

		public static final int top_button_search_press = 0x7f02013a;

		public static final int top_button_search_unpress = 0x7f02013b;

		public static final int top_button_yellow = 0x7f02013c;

		public static final int top_button_yellow_press = 0x7f02013d;

		public static final int top_button_yellow_unpress = 0x7f02013e;

		public static final int top_city_pull_down = 0x7f02013f;

		public static final int top_round_arrow = 0x7f020140;

		public static final int top_round_rect = 0x7f020141;

		public static final int top_round_rect_red = 0x7f020142;

		public static final int touxiang_kuang_03 = 0x7f020143;

		public static final int transparent = 0x7f020149;

		public static final int trumpet = 0x7f020144;

		public static final int wdzl_bottom_03 = 0x7f020145;

		public static final int welco = 0x7f020146;

		public static final int white = 0x7f02014a;

		public static final int yanzhengbt_03 = 0x7f020147;

		public static final int yanzhengbt_click_03 = 0x7f020148;
	}

	public static final class id {

		public static final int CellLayout = 0x7f0a00bb;

		public static final int LButton = 0x7f0a0142;

		public static final int LDivide = 0x7f0a00a3;

		public static final int MapLButton = 0x7f0a00a2;

		public static final int MapRButton = 0x7f0a00a6;

		public static final int RButton = 0x7f0a0144;

		public static final int RDivide = 0x7f0a00a5;

		public static final int about_us = 0x7f0a0124;

		public static final int acquiesce = 0x7f0a0134;

		public static final int ad_logo_id = 0x7f0a003f;

		public static final int add_hint = 0x7f0a0107;

		public static final int address = 0x7f0a0046;

		public static final int addressView = 0x7f0a0091;

		public static final int advert_one = 0x7f0a0038;

		public static final int advert_two = 0x7f0a003d;

		public static final int advertisement_image = 0x7f0a003e;

		public static final int advertisiing = 0x7f0a009a;

		public static final int advertisiing_id = 0x7f0a009b;

		public static final int allType = 0x7f0a0063;

		public static final int arrow = 0x7f0a0068;

		public static final int available = 0x7f0a010d;

		public static final int available_shop = 0x7f0a0111;

		public static final int backup_relative = 0x7f0a0086;

		public static final int baidu_icon = 0x7f0a008c;

		public static final int baidu_rate = 0x7f0a008d;

		public static final int big_picture = 0x7f0a005e;

		public static final int bottom = 0x7f0a0037;

		public static final int bottomView = 0x7f0a00f3;

		public static final int brand_dia_text = 0x7f0a004a;

		public static final int brandzone_dia_cancel = 0x7f0a004b;

		public static final int bt_baobannianbanli = 0x7f0a00d7;

		public static final int bt_baobanniantuiding = 0x7f0a00d8;

		public static final int bt_baojidubanli = 0x7f0a00d5;

		public static final int bt_baojidutuiding = 0x7f0a00d6;

		public static final int bt_baonianbanli = 0x7f0a00d9;

		public static final int bt_baoniantuiding = 0x7f0a00da;

		public static final int bt_baoyuebanli = 0x7f0a00d0;

		public static final int bt_baoyuetuiding = 0x7f0a00d1;

		public static final int bt_cityitem_1 = 0x7f0a0150;

		public static final int bt_cityitem_2 = 0x7f0a0151;

		public static final int bt_cityitem_3 = 0x7f0a0152;

		public static final int bt_dancibanli = 0x7f0a00ce;

		public static final int bt_dancituiding = 0x7f0a00cf;

		public static final int bt_delete_1 = 0x7f0a0153;

		public static final int bt_delete_2 = 0x7f0a0154;

		public static final int bt_delete_cancel = 0x7f0a00cb;

		public static final int bt_delete_sure = 0x7f0a00cc;

		public static final int bt_layout_01 = 0x7f0a0025;

		public static final int bt_layout_02 = 0x7f0a0026;

		public static final int bt_layout_03 = 0x7f0a0027;

		public static final int bt_layout_04 = 0x7f0a0028;

		public static final int bt_no = 0x7f0a0157;

		public static final int bt_order_1 = 0x7f0a0158;

		public static final int bt_order_2 = 0x7f0a0159;

		public static final int bt_yes = 0x7f0a0156;

		public static final int btn_banduserCard = 0x7f0a000b;

		public static final int btn_details = 0x7f0a014d;

		public static final int btn_getSmscode = 0x7f0a000a;

		public static final int btn_share_cancel = 0x7f0a011f;

		public static final int btn_share_sms = 0x7f0a011e;

		public static final int btn_share_weixin = 0x7f0a011d;

		public static final int btn_sure = 0x7f0a015b;

		public static final int btn_unbind = 0x7f0a015e;

		public static final int buy = 0x7f0a0080;

		public static final int c_img = 0x7f0a0066;

		public static final int cancel = 0x7f0a0140;

		public static final int changeType = 0x7f0a0119;

		public static final int channel = 0x7f0a00f0;

		public static final int check_update = 0x7f0a0121;

		public static final int child = 0x7f0a0064;

		public static final int click = 0x7f0a005f;

		public static final int collect = 0x7f0a0112;

		public static final int collection = 0x7f0a00b6;

		public static final int comment = 0x7f0a00b8;

		public static final int consume = 0x7f0a0059;

		public static final int contacts_restore = 0x7f0a008f;

		public static final int container = 0x7f0a0040;

		public static final int content = 0x7f0a0067;

		public static final int convene = 0x7f0a00b9;

		public static final int cooking_item = 0x7f0a006c;

		public static final int coupon = 0x7f0a007f;

		public static final int coupon_area_item_border = 0x7f0a0074;

		public static final int couponshop_cb_item = 0x7f0a002f;

		public static final int couponshop_icon_item = 0x7f0a0075;

		public static final int couponshop_name_item = 0x7f0a0076;

		public static final int data1 = 0x7f0a0145;

		public static final int date = 0x7f0a0125;

		public static final int dazhong_rate = 0x7f0a008b;

		public static final int desc = 0x7f0a0117;

		public static final int describe = 0x7f0a012f;

		public static final int description = 0x7f0a0035;

		public static final int description1 = 0x7f0a0036;

		public static final int description2 = 0x7f0a0034;

		public static final int detail_address = 0x7f0a0071;

		public static final int disclaimer = 0x7f0a0123;

		public static final int discount = 0x7f0a0045;

		public static final int discount_code_id = 0x7f0a0114;

		public static final int discount_desc = 0x7f0a012b;

		public static final int dish_price_item = 0x7f0a006d;

		public static final int dish_time_item = 0x7f0a006e;

		public static final int distan = 0x7f0a0128;

		public static final int distance = 0x7f0a0033;

		public static final int divide = 0x7f0a008a;

		public static final int download_item = 0x7f0a0077;

		public static final int entertainment_lay = 0x7f0a00af;

		public static final int et_UserSmscode = 0x7f0a0009;

		public static final int et_reView_1 = 0x7f0a001b;

		public static final int et_reView_2 = 0x7f0a001c;

		public static final int et_userCard = 0x7f0a0007;

		public static final int ex_content = 0x7f0a00d4;

		public static final int exchange_code = 0x7f0a00dd;

		public static final int expense_img = 0x7f0a00d3;

		public static final int favourite = 0x7f0a009f;

		public static final int floot = 0x7f0a00f9;

		public static final int food_lay = 0x7f0a00a9;

		public static final int gallery = 0x7f0a005c;

		public static final int gaoqin = 0x7f0a00bd;

		public static final int gridview = 0x7f0a00bf;

		public static final int group = 0x7f0a0062;

		public static final int group_purchase = 0x7f0a00f1;

		public static final int gz = 0x7f0a0060;

		public static final int hDivide = 0x7f0a012c;

		public static final int hScroll = 0x7f0a0050;

		public static final int head = 0x7f0a012a;

		public static final int hint = 0x7f0a00b5;

		public static final int hit_top = 0x7f0a00aa;

		public static final int home = 0x7f0a007e;

		public static final int hot_item = 0x7f0a00b0;

		public static final int hotels_lay = 0x7f0a00b1;

		public static final int hs_1 = 0x7f0a00c2;

		public static final int ib_go = 0x7f0a0148;

		public static final int ib_next = 0x7f0a000e;

		public static final int icon = 0x7f0a00dc;

		public static final int icon_baidu = 0x7f0a0056;

		public static final int icon_baidu_score = 0x7f0a0057;

		public static final int icon_location = 0x7f0a0047;

		public static final int icon_man = 0x7f0a0054;

		public static final int icon_man_score = 0x7f0a0055;

		public static final int icon_reflash = 0x7f0a0049;

		public static final int image_shop = 0x7f0a0087;

		public static final int imgList = 0x7f0a0106;

		public static final int indicator = 0x7f0a000d;

		public static final int is_check = 0x7f0a00d2;

		public static final int iv_addbankcards = 0x7f0a0013;

		public static final int iv_automaticLogin = 0x7f0a0097;

		public static final int iv_banklogo = 0x7f0a015c;

		public static final int iv_huizhang = 0x7f0a0118;

		public static final int iv_logo = 0x7f0a014a;

		public static final int iv_rememberPassword = 0x7f0a0096;

		public static final int iv_sex = 0x7f0a0023;

		public static final int iv_xiazaitishi = 0x7f0a0110;

		public static final int lay_time = 0x7f0a0146;

		public static final int layout_01 = 0x7f0a010f;

		public static final int lin1 = 0x7f0a0139;

		public static final int lin2 = 0x7f0a013a;

		public static final int lin3 = 0x7f0a013b;

		public static final int lin4 = 0x7f0a013c;

		public static final int line = 0x7f0a00bc;

		public static final int linear = 0x7f0a0085;

		public static final int linearLayout1 = 0x7f0a0136;

		public static final int list = 0x7f0a0019;

		public static final int list_bank = 0x7f0a014e;

		public static final int list_layout = 0x7f0a00f5;

		public static final int list_type = 0x7f0a0041;

		public static final int listview = 0x7f0a006a;

		public static final int listview_addre = 0x7f0a006f;

		public static final int listview_cou = 0x7f0a007b;

		public static final int ll_1 = 0x7f0a00c8;

		public static final int ll_bank = 0x7f0a0005;

		public static final int ll_bankCardType = 0x7f0a0003;

		public static final int ll_creditcard = 0x7f0a000f;

		public static final int ll_delete = 0x7f0a00ca;

		public static final int ll_memorycard = 0x7f0a0011;

		public static final int ll_myremaintime = 0x7f0a00cd;

		public static final int lo_img = 0x7f0a00db;

		public static final int locationText = 0x7f0a0048;

		public static final int login_btn = 0x7f0a0098;

		public static final int login_btn_1 = 0x7f0a0099;

		public static final int logo = 0x7f0a0031;

		public static final int logo_id = 0x7f0a0001;

		public static final int lv_creditcard = 0x7f0a0010;

		public static final int lv_memorycard = 0x7f0a0012;

		public static final int mainGroup = 0x7f0a00a7;

		public static final int mapTitle = 0x7f0a00a4;

		public static final int mapView = 0x7f0a0044;

		public static final int map_top = 0x7f0a0043;

		public static final int map_type = 0x7f0a0042;

		public static final int market = 0x7f0a009c;

		public static final int market_list_item_border = 0x7f0a0030;

		public static final int menu_icon = 0x7f0a00c0;

		public static final int menu_text = 0x7f0a00c1;

		public static final int mirror = 0x7f0a0082;

		public static final int more = 0x7f0a0065;

		public static final int my_list = 0x7f0a005d;

		public static final int name = 0x7f0a005a;

		public static final int navigate_bar = 0x7f0a0069;

		public static final int navigation = 0x7f0a0130;

		public static final int nearby = 0x7f0a009d;

		public static final int new_rank = 0x7f0a00ac;

		public static final int number = 0x7f0a00fd;

		public static final int open_time = 0x7f0a0147;

		public static final int org_price = 0x7f0a008e;

		public static final int pViewA = 0x7f0a0137;

		public static final int password = 0x7f0a0095;

		public static final int password1 = 0x7f0a00ff;

		public static final int password_next = 0x7f0a0101;

		public static final int pc_img_01 = 0x7f0a0020;

		public static final int pc_layout_01 = 0x7f0a001d;

		public static final int pc_layout_02 = 0x7f0a0029;

		public static final int pc_layout_03 = 0x7f0a002e;

		public static final int pcview_01 = 0x7f0a00c3;

		public static final int pcview_02 = 0x7f0a00c4;

		public static final int pcview_03 = 0x7f0a00c5;

		public static final int pcview_04 = 0x7f0a00c6;

		public static final int pcview_05 = 0x7f0a00c7;

		public static final int pe_listview = 0x7f0a00c9;

		public static final int person_info_card_head = 0x7f0a00e4;

		public static final int person_info_female = 0x7f0a00e9;

		public static final int person_info_female_img = 0x7f0a00e8;

		public static final int person_info_male = 0x7f0a00e7;

		public static final int person_info_male_img = 0x7f0a00e6;

		public static final int person_info_name = 0x7f0a00e5;

		public static final int person_info_pass_new_edit = 0x7f0a00ed;

		public static final int person_info_pass_old_edit = 0x7f0a00ec;

		public static final int person_info_pass_renew_edit = 0x7f0a00ee;

		public static final int person_info_pass_text = 0x7f0a00eb;

		public static final int person_info_photo = 0x7f0a001f;

		public static final int person_info_save = 0x7f0a00ea;

		public static final int person_info_submit = 0x7f0a00ef;

		public static final int personal = 0x7f0a0083;

		public static final int personal_center = 0x7f0a009e;

		public static final int phone = 0x7f0a0108;

		public static final int pop_layout = 0x7f0a011c;

		public static final int pop_layout_id = 0x7f0a013d;

		public static final int prefer_distance_item = 0x7f0a00e1;

		public static final int prefer_img = 0x7f0a00f6;

		public static final int prefer_price_item = 0x7f0a00e3;

		public static final int prefer_ratingBar_item = 0x7f0a00f7;

		public static final int prefer_reason_item = 0x7f0a00f8;

		public static final int prefer_shop_icon_item = 0x7f0a00df;

		public static final int prefer_shopname_item = 0x7f0a00e0;

		public static final int price = 0x7f0a0129;

		public static final int priceText = 0x7f0a00be;

		public static final int product = 0x7f0a004f;

		public static final int progress_id = 0x7f0a0167;

		public static final int promotion = 0x7f0a004e;

		public static final int promotion_text = 0x7f0a00fc;

		public static final int ratingBar_item = 0x7f0a00f4;

		public static final int rb_myreView = 0x7f0a0016;

		public static final int rb_reView = 0x7f0a001a;

		public static final int re = 0x7f0a012e;

		public static final int re_tv_01 = 0x7f0a00fe;

		public static final int recommend = 0x7f0a0073;

		public static final int recommend_reason = 0x7f0a0090;

		public static final int register_btn_id = 0x7f0a0102;

		public static final int register_smscode_btn = 0x7f0a0100;

		public static final int rel1 = 0x7f0a00b2;

		public static final int rela = 0x7f0a00b4;

		public static final int relative = 0x7f0a0078;

		public static final int rg = 0x7f0a015a;

		public static final int rl_all = 0x7f0a0072;

		public static final int rl_myConsumption = 0x7f0a002b;

		public static final int rl_mycard = 0x7f0a002a;

		public static final int rlayout_01 = 0x7f0a001e;

		public static final int rlayout_02 = 0x7f0a0021;

		public static final int sales_detail_border = 0x7f0a0103;

		public static final int sales_message_border = 0x7f0a010c;

		public static final int salesfield = 0x7f0a00a0;

		public static final int salesfield_list_item_border = 0x7f0a010e;

		public static final int scenery_lay = 0x7f0a00ad;

		public static final int scoll = 0x7f0a005b;

		public static final int scoll_state_id = 0x7f0a0115;

		public static final int scroll_bottom = 0x7f0a0105;

		public static final int scroll_top = 0x7f0a0104;

		public static final int scroller = 0x7f0a004d;

		public static final int search = 0x7f0a011b;

		public static final int searchLeft = 0x7f0a007c;

		public static final int searchRight = 0x7f0a007d;

		public static final int search_item = 0x7f0a004c;

		public static final int setting = 0x7f0a0084;

		public static final int setting_list = 0x7f0a00a8;

		public static final int setting_share_main = 0x7f0a0120;

		public static final int shake = 0x7f0a0081;

		public static final int share = 0x7f0a00ba;

		public static final int shop = 0x7f0a0131;

		public static final int shopAddress = 0x7f0a00a1;

		public static final int shopName = 0x7f0a0032;

		public static final int shop_content = 0x7f0a007a;

		public static final int shop_description_border = 0x7f0a0126;

		public static final int shop_detail = 0x7f0a00de;

		public static final int shop_dish_item = 0x7f0a006b;

		public static final int shop_icon_item = 0x7f0a0053;

		public static final int shop_name = 0x7f0a0088;

		public static final int shop_style = 0x7f0a0089;

		public static final int shopicon = 0x7f0a0079;

		public static final int shopping_lay = 0x7f0a00ab;

		public static final int show_promotion = 0x7f0a00fb;

		public static final int signed = 0x7f0a00b7;

		public static final int starbar = 0x7f0a0127;

		public static final int state_layout_id = 0x7f0a0113;

		public static final int stree = 0x7f0a0070;

		public static final int style_cooking = 0x7f0a00e2;

		public static final int subChild = 0x7f0a010a;

		public static final int surround = 0x7f0a010b;

		public static final int switcher = 0x7f0a0138;

		public static final int sz = 0x7f0a0061;

		public static final int tab_item_logo_id = 0x7f0a013e;

		public static final int tab_item_txt_id = 0x7f0a013f;

		public static final int tel = 0x7f0a0093;

		public static final int telnum = 0x7f0a0094;

		public static final int telphone = 0x7f0a0092;

		public static final int text01 = 0x7f0a0122;

		public static final int text_1 = 0x7f0a0132;

		public static final int text_2 = 0x7f0a0133;

		public static final int text_3 = 0x7f0a0135;

		public static final int text_img_border = 0x7f0a0141;

		public static final int thing_task_id = 0x7f0a002d;

		public static final int time = 0x7f0a012d;

		public static final int time_id = 0x7f0a0116;

		public static final int title = 0x7f0a0039;

		public static final int titleContent = 0x7f0a003c;

		public static final int titleRatingBar = 0x7f0a003b;

		public static final int titleText = 0x7f0a003a;

		public static final int title_arrow = 0x7f0a0143;

		public static final int top = 0x7f0a0000;

		public static final int top_hint = 0x7f0a0051;

		public static final int top_rank = 0x7f0a00ae;

		public static final int total_rate = 0x7f0a00b3;

		public static final int traffic_time = 0x7f0a0109;

		public static final int tv_bank = 0x7f0a0006;

		public static final int tv_bankCardType = 0x7f0a0004;

		public static final int tv_bankname = 0x7f0a014f;

		public static final int tv_cardNum = 0x7f0a015d;

		public static final int tv_chain_store_name = 0x7f0a014b;

		public static final int tv_chainstorename = 0x7f0a015f;

		public static final int tv_cishu = 0x7f0a002c;

		public static final int tv_data = 0x7f0a0161;

		public static final int tv_discount_desc = 0x7f0a014c;

		public static final int tv_discount_title = 0x7f0a0149;

		public static final int tv_jieshen = 0x7f0a0163;

		public static final int tv_money = 0x7f0a0017;

		public static final int tv_reView = 0x7f0a0018;

		public static final int tv_shopName = 0x7f0a0014;

		public static final int tv_state = 0x7f0a0164;

		public static final int tv_sure_update = 0x7f0a0166;

		public static final int tv_time = 0x7f0a0015;

		public static final int tv_update = 0x7f0a0155;

		public static final int tv_update_title = 0x7f0a0165;

		public static final int tv_xiaofei = 0x7f0a0160;

		public static final int tv_yanzhengma = 0x7f0a0008;

		public static final int tv_yuanjia = 0x7f0a0162;

		public static final int txt_default = 0x7f0a00f2;

		public static final int type = 0x7f0a0058;

		public static final int typeText = 0x7f0a011a;

		public static final int user_info_bt_id = 0x7f0a0024;

		public static final int user_name_id = 0x7f0a0022;

		public static final int v_code_id = 0x7f0a0002;

		public static final int vf = 0x7f0a000c;

		public static final int workspace = 0x7f0a00fa;

		public static final int worspace = 0x7f0a0052;
	}

	public static final class integer {

		public static final int cellLayout_countX = 0x7f060000;

		public static final int cellLayout_countY = 0x7f060001;
	}

	public static final class layout {

		public static final int about = 0x7f030000;

		public static final int act_addbandcard = 0x7f030001;

		public static final int act_adver = 0x7f030002;

		public static final int act_mybankcard = 0x7f030003;

		public static final int act_myreview = 0x7f030004;

		public static final int act_paymentlist = 0x7f030005;

		public static final int act_reviews = 0x7f030006;

		public static final int activity_personlacenter_new = 0x7f030007;

		public static final int adapter_perferentail = 0x7f030008;

		public static final int advertisement = 0x7f030009;

		public static final int advertising_item = 0x7f03000a;

		public static final int available_shop = 0x7f03000b;

		public static final int available_shop_item = 0x7f03000c;

		public static final int available_subshop = 0x7f03000d;

		public static final int available_subshop_item = 0x7f03000e;

		public static final int bottom = 0x7f03000f;

		public static final int brand_dialog = 0x7f030010;

		public static final int brand_zone = 0x7f030011;

		public static final int cate_rank = 0x7f030012;

		public static final int cate_rank_item = 0x7f030013;

		public static final int chain_store_discount_info_list = 0x7f030014;

		public static final int city_fliter = 0x7f030015;

		public static final int classified = 0x7f030016;

		public static final int com_product_item = 0x7f030017;

		public static final int com_promotion_item = 0x7f030018;

		public static final int comments_detail = 0x7f030019;

		public static final int convene = 0x7f03001a;

		public static final int coupon_area = 0x7f03001b;

		public static final int coupon_area_address = 0x7f03001c;

		public static final int coupon_area_address_item = 0x7f03001d;

		public static final int coupon_area_details = 0x7f03001e;

		public static final int coupon_area_item = 0x7f03001f;

		public static final int coupon_area_itemlist_item = 0x7f030020;

		public static final int coupon_area_itmelist = 0x7f030021;

		public static final int disclaimer = 0x7f030022;

		public static final int find_message = 0x7f030023;

		public static final int function = 0x7f030024;

		public static final int item_comment = 0x7f030025;

		public static final int list_dialog_item = 0x7f030026;

		public static final int loading_foot_view = 0x7f030027;

		public static final int login = 0x7f030028;

		public static final int main = 0x7f030029;

		public static final int manufacturer_list = 0x7f03002a;

		public static final int map_popview = 0x7f03002b;

		public static final int map_title = 0x7f03002c;

		public static final int market = 0x7f03002d;

		public static final int market_filter = 0x7f03002e;

		public static final int market_list_item = 0x7f03002f;

		public static final int mirror = 0x7f030030;

		public static final int more_rank = 0x7f030031;

		public static final int mycomments = 0x7f030032;

		public static final int navigation_bar = 0x7f030033;

		public static final int nearby = 0x7f030034;

		public static final int new_coupon = 0x7f030035;

		public static final int new_coupon_cell_layout = 0x7f030036;

		public static final int new_coupon_detail = 0x7f030037;

		public static final int new_coupon_item = 0x7f030038;

		public static final int option_menu = 0x7f030039;

		public static final int option_menu_item = 0x7f03003a;

		public static final int person_center = 0x7f03003b;

		public static final int person_center_expense_item = 0x7f03003c;

		public static final int person_centercopyof = 0x7f03003d;

		public static final int person_coupons_detail = 0x7f03003e;

		public static final int person_download_item = 0x7f03003f;

		public static final int person_info_edit = 0x7f030040;

		public static final int preferential = 0x7f030041;

		public static final int preferential_item = 0x7f030042;

		public static final int promotion = 0x7f030043;

		public static final int promotion_item = 0x7f030044;

		public static final int rank_item_listview = 0x7f030045;

		public static final int recommend = 0x7f030046;

		public static final int register = 0x7f030047;

		public static final int sales_detail = 0x7f030048;

		public static final int sales_message = 0x7f030049;

		public static final int salesfield = 0x7f03004a;

		public static final int salesfield_list_item = 0x7f03004b;

		public static final int scoll_coupon = 0x7f03004c;

		public static final int search = 0x7f03004d;

		public static final int set_share_popwindow = 0x7f03004e;

		public static final int setting = 0x7f03004f;

		public static final int share = 0x7f030050;

		public static final int shop_coupon_item = 0x7f030051;

		public static final int shop_coupon_item_1 = 0x7f030052;

		public static final int shop_description = 0x7f030053;

		public static final int shop_detail = 0x7f030054;

		public static final int shop_navigate_bar = 0x7f030055;

		public static final int show_pic = 0x7f030056;

		public static final int sign_in = 0x7f030057;

		public static final int surround_coupon = 0x7f030058;

		public static final int surround_coupon_item = 0x7f030059;

		public static final int surrounding_comments = 0x7f03005a;

		public static final int tab_pop = 0x7f03005b;

		public static final int tabitem = 0x7f03005c;

		public static final int talk_search = 0x7f03005d;

		public static final int test = 0x7f03005e;

		public static final int text_img = 0x7f03005f;

		public static final int title = 0x7f030060;

		public static final int traffic_time = 0x7f030061;

		public static final int view_adapter_myorder = 0x7f030062;

		public static final int view_adapter_myreview = 0x7f030063;

		public static final int view_ader_item = 0x7f030064;

		public static final int view_banklist = 0x7f030065;

		public static final int view_banklist_item = 0x7f030066;

		public static final int view_city_list = 0x7f030067;

		public static final int view_citylist_item = 0x7f030068;

		public static final int view_delete_personalcenter = 0x7f030069;

		public static final int view_dialog_adv_discount = 0x7f03006a;

		public static final int view_dialog_order = 0x7f03006b;

		public static final int view_dialog_orderof = 0x7f03006c;

		public static final int view_dialog_usercard = 0x7f03006d;

		public static final int view_item_mybankcard = 0x7f03006e;

		public static final int view_listitem_mypaymentlist = 0x7f03006f;

		public static final int view_pw_none = 0x7f030070;

		public static final int view_update = 0x7f030071;

		public static final int welcome = 0x7f030072;
	}

	public static final class string {

		public static final int app_id = 0x7f080010;

		public static final int app_name = 0x7f080001;

		public static final int btn_cancel = 0x7f08000f;

		public static final int btn_ok = 0x7f08000e;

		public static final int canal_flag = 0x7f080009;

		public static final int contacts_filter_hint = 0x7f080003;

		public static final int content = 0x7f080002;

		public static final int dialog_cancel = 0x7f08000a;

		public static final int dialog_comfirm = 0x7f08000b;

		public static final int dialog_msg = 0x7f08000d;

		public static final int dialog_order = 0x7f080007;

		public static final int dialog_title = 0x7f08000c;

		public static final int discloamimer_01 = 0x7f080004;

		public static final int discloamimer_02 = 0x7f080005;

		public static final int discloamimer_03 = 0x7f080006;

		public static final int hello = 0x7f080000;

		public static final int text_login_fail = 0x7f080012;

		public static final int text_upload_success = 0x7f080011;

		public static final int yewujieshao = 0x7f080008;
	}

	public static final class style {

		public static final int AnimBottom = 0x7f090006;

		public static final int AppTheme = 0x7f090005;

		public static final int MyDialog = 0x7f090004;

		public static final int PopupAnimation = 0x7f090007;

		public static final int Theme_MyGray = 0x7f09000d;

		public static final int Theme_MyTranslucent = 0x7f09000c;

		public static final int Transparent = 0x7f09000b;

		public static final int adapter_myreview_item = 0x7f09000a;

		public static final int adapter_myreview_title = 0x7f090009;

		public static final int bigRatingBar = 0x7f090001;

		public static final int foodRatingBar = 0x7f090008;

		public static final int function_item = 0x7f090002;

		public static final int shop_navigate_bar_text = 0x7f090003;

		public static final int smallRatingBar = 0x7f090000;
	}

	public static final class styleable {

		public static final int CellLayout_cellHeight = 1;

		public static final int CellLayout_cellWidth = 0;

		public static final int CellLayout_longAxisCells = 7;

		public static final int CellLayout_longAxisEndPadding = 3;

		public static final int CellLayout_longAxisStartPadding = 2;

		public static final int CellLayout_shortAxisCells = 6;

		public static final int CellLayout_shortAxisEndPadding = 5;

		public static final int CellLayout_shortAxisStartPadding = 4;

		public static final int PagerIndicator_height = 1;

		public static final int PagerIndicator_seperation = 2;

		public static final int PagerIndicator_width = 0;

		public static final int PorterDuffView_porterduffMode = 0;

		public static final int iphoneContactEditText_contactDeleteButtonMarginRight = 9;

		public static final int iphoneContactEditText_contactDeleteButtonMarginTop = 8;

		public static final int iphoneContactEditText_contactEdtBg = 0;

		public static final int iphoneContactEditText_contactEdtHint = 5;

		public static final int iphoneContactEditText_contactEdtTextColor = 4;

		public static final int iphoneContactEditText_contactEdtTextMarginLeft = 6;

		public static final int iphoneContactEditText_contactEdtTextMarginTop = 7;

		public static final int iphoneContactEditText_contactEdtTextSize = 3;

		public static final int iphoneContactEditText_contactWidth = 2;

		public static final int iphoneContactEditText_deleteButton = 1;

		public static final int iphoneContactEditText_focusable = 10;

		public static final int iphoneContactEditText_showCursor = 11;

		public static final int[] CellLayout = { 0x7f01000c, 0x7f01000d,
				0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
				0x7f010013 };

		public static final int[] PagerIndicator = { 0x7f010014, 0x7f010015,
				0x7f010016 };

		public static final int[] PorterDuffView = { 0x7f010017 };

		public static final int[] iphoneContactEditText = { 0x7f010000,
				0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
				0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
				0x7f01000b };
	}
}

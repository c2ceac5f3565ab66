package com.lorbevik.nerinecove;

public final class R {
	public static final class xml {
		public static final int analytics = 2131820544;
		public static final int app_tracker = 2131820545;
		public static final int global_tracker = 2131820546;
		public static final int network_security_config = 2131820547;
		public static final int provider_paths = 2131820548;
	}

	public static final class styleable {
		public static final int FontFamily[] = { 2130903044, 2130903045,
				2130903046, 2130903047, 2130903048, 2130903049 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int FontFamilyFont[] = { 2130903043, 2130903050,
				2130903051 };
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int LoadingImageView[] = { 2130903041, 2130903052,
				2130903053 };
		public static final int LoadingImageView_circleCrop = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 2;
		public static final int SignInButton[] = { 2130903040, 2130903042,
				2130903054 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}

	public static final class style {
		public static final int AppName = 2131689472;
		public static final int AppTheme = 2131689473;
		public static final int TextAppearance_Compat_Notification = 2131689474;
		public static final int TextAppearance_Compat_Notification_Info = 2131689475;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131689476;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131689477;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689478;
		public static final int TextAppearance_Compat_Notification_Media = 2131689479;
		public static final int TextAppearance_Compat_Notification_Time = 2131689480;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131689481;
		public static final int TextAppearance_Compat_Notification_Title = 2131689482;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131689483;
		public static final int Widget_Compat_NotificationActionContainer = 2131689484;
		public static final int Widget_Compat_NotificationActionText = 2131689485;
	}

	public static final class string {
		public static final int already_registered = 2131623936;
		public static final int app_name = 2131623937;
		public static final int app_title = 2131623938;
		public static final int app_title_en = 2131623939;
		public static final int app_title_zh = 2131623940;
		public static final int app_update = 2131623941;
		public static final int app_update_title = 2131623942;
		public static final int app_ver = 2131623943;
		public static final int auth_msg = 2131623944;
		public static final int block_1_phone = 2131623945;
		public static final int block_1_title = 2131623946;
		public static final int block_2_phone = 2131623947;
		public static final int block_2_title = 2131623948;
		public static final int block_3_phone = 2131623949;
		public static final int block_3_title = 2131623950;
		public static final int block_5_phone = 2131623951;
		public static final int block_5_title = 2131623952;
		public static final int block_6_phone = 2131623953;
		public static final int block_6_title = 2131623954;
		public static final int block_title = 2131623955;
		public static final int btn_change_pass = 2131623956;
		public static final int btn_ver = 2131623957;
		public static final int cancel = 2131623958;
		public static final int change_password = 2131623959;
		public static final int clubhouse_title = 2131623960;
		public static final int common_google_play_services_enable_button = 2131623961;
		public static final int common_google_play_services_enable_text = 2131623962;
		public static final int common_google_play_services_enable_title = 2131623963;
		public static final int common_google_play_services_install_button = 2131623964;
		public static final int common_google_play_services_install_text = 2131623965;
		public static final int common_google_play_services_install_title = 2131623966;
		public static final int common_google_play_services_notification_channel_name = 2131623967;
		public static final int common_google_play_services_notification_ticker = 2131623968;
		public static final int common_google_play_services_unknown_issue = 2131623969;
		public static final int common_google_play_services_unsupported_text = 2131623970;
		public static final int common_google_play_services_update_button = 2131623971;
		public static final int common_google_play_services_update_text = 2131623972;
		public static final int common_google_play_services_update_title = 2131623973;
		public static final int common_google_play_services_updating_text = 2131623974;
		public static final int common_google_play_services_wear_update_text = 2131623975;
		public static final int common_open_on_phone = 2131623976;
		public static final int common_signin_button_text = 2131623977;
		public static final int common_signin_button_text_long = 2131623978;
		public static final int confrim_password = 2131623979;
		public static final int connect_msg = 2131623980;
		public static final int copyright = 2131623981;
		public static final int copyright_file = 2131623982;
		public static final int disclaimer = 2131623983;
		public static final int disclaimer_file = 2131623984;
		public static final int drawer_close = 2131623985;
		public static final int drawer_open = 2131623986;
		public static final int enter_pass = 2131623987;
		public static final int error_config = 2131623988;
		public static final int forget_pwd = 2131623989;
		public static final int forgot_pw_title = 2131623990;
		public static final int ga_logLevel = 2131623991;
		public static final int ga_trackingId = 2131623992;
		public static final int gcm_deleted = 2131623993;
		public static final int gcm_error = 2131623994;
		public static final int gcm_fallback_notification_channel_label = 2131623995;
		public static final int gcm_message = 2131623996;
		public static final int gcm_recoverable_error = 2131623997;
		public static final int gcm_registered = 2131623998;
		public static final int gcm_unregistered = 2131623999;
		public static final int image_chooser = 2131624000;
		public static final int login = 2131624001;
		public static final int login_button_text = 2131624002;
		public static final int login_error_message = 2131624003;
		public static final int login_error_message_title = 2131624004;
		public static final int login_id = 2131624005;
		public static final int mang_office = 2131624006;
		public static final int menu_item_0 = 2131624007;
		public static final int menu_item_1 = 2131624008;
		public static final int menu_item_2 = 2131624009;
		public static final int menu_item_3 = 2131624010;
		public static final int menu_item_4 = 2131624011;
		public static final int menu_item_5 = 2131624012;
		public static final int menu_item_6 = 2131624013;
		public static final int menu_login = 2131624014;
		public static final int menu_logout = 2131624015;
		public static final int menu_settings = 2131624016;
		public static final int menu_title_0 = 2131624017;
		public static final int menu_title_1 = 2131624018;
		public static final int new_password = 2131624019;
		public static final int not_vaild_msg = 2131624020;
		public static final int office_email = 2131624021;
		public static final int office_email_title = 2131624022;
		public static final int office_fax = 2131624023;
		public static final int office_fax_title = 2131624024;
		public static final int office_hr = 2131624025;
		public static final int office_hr_title = 2131624026;
		public static final int office_tel = 2131624027;
		public static final int office_tel_title = 2131624028;
		public static final int old_password = 2131624029;
		public static final int options_clear = 2131624030;
		public static final int options_register = 2131624031;
		public static final int options_unregister = 2131624032;
		public static final int password = 2131624033;
		public static final int password_invalid = 2131624034;
		public static final int pls_enter = 2131624035;
		public static final int pls_fill_in_frm = 2131624036;
		public static final int press_twice_to_exit = 2131624037;
		public static final int privacy = 2131624038;
		public static final int privacy_file = 2131624039;
		public static final int pw_not_same = 2131624040;
		public static final int pwd_fromat_err = 2131624041;
		public static final int recover_success = 2131624042;
		public static final int reg_res_success = 2131624043;
		public static final int remember = 2131624044;
		public static final int res_phone_no = 2131624045;
		public static final int res_reg_info = 2131624046;
		public static final int server_register_error = 2131624047;
		public static final int server_registered = 2131624048;
		public static final int server_registering = 2131624049;
		public static final int server_unregister_error = 2131624050;
		public static final int server_unregistered = 2131624051;
		public static final int status_bar_notification_info_overflow = 2131624052;
		public static final int style_1 = 2131624053;
		public static final int style_2 = 2131624054;
		public static final int submit = 2131624055;
		public static final int tAndc_file = 2131624056;
		public static final int tandc = 2131624057;
		public static final int terms = 2131624058;
		public static final int upd_pwd_fail1 = 2131624059;
		public static final int upd_pwd_fail2 = 2131624060;
		public static final int upd_pwd_remarks = 2131624061;
		public static final int upd_pwd_success = 2131624062;
		public static final int vaild_msg = 2131624063;
		public static final int ver_code = 2131624064;
		public static final int wrong_email_format = 2131624065;
		public static final int wrong_phone_format = 2131624066;
		public static final int no_app = 2131624067;
	}

	public static final class raw {
		public static final int copyright_chi = 2131558400;
		public static final int copyright_eng = 2131558401;
		public static final int disclaimer_chi = 2131558402;
		public static final int disclaimer_eng = 2131558403;
		public static final int privacypolicy_chi_nc = 2131558404;
		public static final int privacypolicy_eng_nc = 2131558405;
		public static final int tc_chi = 2131558406;
		public static final int tc_eng = 2131558407;
	}

	public static final class mipmap {
		public static final int ic_launcher = 2131492864;
	}

	public static final class menu {
		public static final int activity_main = 2131427328;
		public static final int login_menu = 2131427329;
	}

	public static final class layout {
		public static final int activity_main = 2131361792;
		public static final int activity_splashscreen = 2131361793;
		public static final int announce = 2131361794;
		public static final int drawer_list_header = 2131361795;
		public static final int drawer_list_item = 2131361796;
		public static final int forgot_pw = 2131361797;
		public static final int home = 2131361798;
		public static final int login = 2131361799;
		public static final int mgt_office = 2131361800;
		public static final int notification_action = 2131361801;
		public static final int notification_action_tombstone = 2131361802;
		public static final int notification_media_action = 2131361803;
		public static final int notification_media_cancel_action = 2131361804;
		public static final int notification_template_big_media = 2131361805;
		public static final int notification_template_big_media_custom = 2131361806;
		public static final int notification_template_big_media_narrow = 2131361807;
		public static final int notification_template_big_media_narrow_custom = 2131361808;
		public static final int notification_template_custom_big = 2131361809;
		public static final int notification_template_icon_group = 2131361810;
		public static final int notification_template_lines_media = 2131361811;
		public static final int notification_template_media = 2131361812;
		public static final int notification_template_media_custom = 2131361813;
		public static final int notification_template_part_chronometer = 2131361814;
		public static final int notification_template_part_time = 2131361815;
		public static final int reg_info = 2131361816;
		public static final int term_list = 2131361817;
		public static final int terms = 2131361818;
		public static final int updatepassword = 2131361819;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 2131296256;
		public static final int google_play_services_version = 2131296257;
		public static final int status_bar_notification_info_maxnum = 2131296258;
	}

	public static final class id {
		public static final int BtnLogin = 2131230720;
		public static final int CheckBox01 = 2131230721;
		public static final int EditTextEmail = 2131230722;
		public static final int EditTextId = 2131230723;
		public static final int EditTextOldPW = 2131230724;
		public static final int EditTextUser = 2131230725;
		public static final int EditTextVerCode = 2131230726;
		public static final int GridLayout = 2131230727;
		public static final int GridLayout_forgot_pw_1 = 2131230728;
		public static final int GridLayout_reg_info1 = 2131230729;
		public static final int ImageView01 = 2131230730;
		public static final int LinearLayout02 = 2131230731;
		public static final int LinearLayout_changePW = 2131230732;
		public static final int LinearLayout_changePasswordMsg = 2131230733;
		public static final int LinearLayout_msg = 2131230734;
		public static final int LinearLayout_rememtext = 2131230735;
		public static final int LinearLayout_text = 2131230736;
		public static final int LinearLayout_text_PW = 2131230737;
		public static final int RelativeLayout_btnLogin = 2131230738;
		public static final int RelativeLayout_btnTerms = 2131230739;
		public static final int RelativeLayout_changePasswordBtn = 2131230740;
		public static final int RelativeLayout_textboxChangePW = 2131230741;
		public static final int RelativeLayout_textboxGrp = 2131230742;
		public static final int RelativeLayout_txtPass = 2131230743;
		public static final int RelativeLayout_txtPass_PW = 2131230744;
		public static final int RelativeLayout_txtPassa = 2131230745;
		public static final int action0 = 2131230746;
		public static final int action_container = 2131230747;
		public static final int action_divider = 2131230748;
		public static final int action_image = 2131230749;
		public static final int action_text = 2131230750;
		public static final int actions = 2131230751;
		public static final int adjust_height = 2131230752;
		public static final int adjust_width = 2131230753;
		public static final int announce_webview = 2131230754;
		public static final int async = 2131230755;
		public static final int auto = 2131230756;
		public static final int blocking = 2131230757;
		public static final int btn_forgot_pw = 2131230758;
		public static final int btn_forgot_submit = 2131230759;
		public static final int btn_mangament = 2131230760;
		public static final int btn_reg_submit = 2131230761;
		public static final int btn_submit = 2131230762;
		public static final int btn_terms = 2131230763;
		public static final int btn_ver_submit = 2131230764;
		public static final int cancel_action = 2131230765;
		public static final int chronometer = 2131230766;
		public static final int content_frame = 2131230767;
		public static final int content_frame_home = 2131230768;
		public static final int dark = 2131230769;
		public static final int drawer_layout = 2131230770;
		public static final int drawer_layout_home = 2131230771;
		public static final int editNewPassword = 2131230772;
		public static final int editPassword = 2131230773;
		public static final int editReNewPassword = 2131230774;
		public static final int end_padder = 2131230775;
		public static final int forever = 2131230776;
		public static final int icon = 2131230777;
		public static final int icon_group = 2131230778;
		public static final int icon_only = 2131230779;
		public static final int imageLoading1 = 2131230780;
		public static final int imageLoading_announce = 2131230781;
		public static final int imageLoading_home = 2131230782;
		public static final int imageView1 = 2131230783;
		public static final int info = 2131230784;
		public static final int italic = 2131230785;
		public static final int layoutLoign = 2131230786;
		public static final int lb_NewPW = 2131230787;
		public static final int lb_ReNewPW = 2131230788;
		public static final int lb_changePWTitle = 2131230789;
		public static final int lb_changePasswordRemarks = 2131230790;
		public static final int lb_forgot_pw_title = 2131230791;
		public static final int lb_oldPW = 2131230792;
		public static final int lb_reg_info_title = 2131230793;
		public static final int lbl_changePwMsg = 2131230794;
		public static final int lbl_return_forgot_msg = 2131230795;
		public static final int lbl_return_msg = 2131230796;
		public static final int lbl_return_msg1 = 2131230797;
		public static final int left_drawer = 2131230798;
		public static final int left_drawer_home = 2131230799;
		public static final int light = 2131230800;
		public static final int line1 = 2131230801;
		public static final int line3 = 2131230802;
		public static final int media_actions = 2131230803;
		public static final int menu_divider = 2131230804;
		public static final int menu_home = 2131230805;
		public static final int menu_login = 2131230806;
		public static final int menurow_counter = 2131230807;
		public static final int none = 2131230808;
		public static final int normal = 2131230809;
		public static final int notification_background = 2131230810;
		public static final int notification_main_column = 2131230811;
		public static final int notification_main_column_container = 2131230812;
		public static final int pic_lv = 2131230813;
		public static final int radGrp_type = 2131230814;
		public static final int rad_email = 2131230815;
		public static final int rad_phone = 2131230816;
		public static final int right_icon = 2131230817;
		public static final int right_side = 2131230818;
		public static final int standard = 2131230819;
		public static final int status_bar_latest_event_content = 2131230820;
		public static final int tableRow1_block = 2131230821;
		public static final int tableRow1_club = 2131230822;
		public static final int tableRow1_cluba = 2131230823;
		public static final int tableRow2 = 2131230824;
		public static final int tableRow2_block = 2131230825;
		public static final int tableRow2_club = 2131230826;
		public static final int tableRow3 = 2131230827;
		public static final int tableRow3_block = 2131230828;
		public static final int tableRow3_club = 2131230829;
		public static final int tableRow3a = 2131230830;
		public static final int tableRow3a_club = 2131230831;
		public static final int tableRow4 = 2131230832;
		public static final int tableRow4_club = 2131230833;
		public static final int tableRow4a = 2131230834;
		public static final int tableRow4a_club = 2131230835;
		public static final int tableRow5 = 2131230836;
		public static final int tableRow5_block = 2131230837;
		public static final int tableRow5_club = 2131230838;
		public static final int tableRow6_block = 2131230839;
		public static final int tableRowtitle_tel = 2131230840;
		public static final int terms_titles = 2131230841;
		public static final int text = 2131230842;
		public static final int text2 = 2131230843;
		public static final int textView1 = 2131230844;
		public static final int time = 2131230845;
		public static final int title = 2131230846;
		public static final int titleListView = 2131230847;
		public static final int txt_block1_phone = 2131230848;
		public static final int txt_block1_title = 2131230849;
		public static final int txt_block2_phone = 2131230850;
		public static final int txt_block2_title = 2131230851;
		public static final int txt_block3_phone = 2131230852;
		public static final int txt_block3_title = 2131230853;
		public static final int txt_block5_phone = 2131230854;
		public static final int txt_block5_title = 2131230855;
		public static final int txt_block6_phone = 2131230856;
		public static final int txt_block6_title = 2131230857;
		public static final int txt_block_title = 2131230858;
		public static final int txt_club = 2131230859;
		public static final int txt_club_email = 2131230860;
		public static final int txt_club_email_title = 2131230861;
		public static final int txt_club_fax = 2131230862;
		public static final int txt_club_fax_title = 2131230863;
		public static final int txt_club_hr = 2131230864;
		public static final int txt_club_hr_title = 2131230865;
		public static final int txt_club_tel = 2131230866;
		public static final int txt_club_tel_title = 2131230867;
		public static final int txt_office_email = 2131230868;
		public static final int txt_office_email_title = 2131230869;
		public static final int txt_office_fax = 2131230870;
		public static final int txt_office_fax_title = 2131230871;
		public static final int txt_office_hr = 2131230872;
		public static final int txt_office_hr_title = 2131230873;
		public static final int txt_office_tel = 2131230874;
		public static final int txt_office_tel_title = 2131230875;
		public static final int txt_service_centre = 2131230876;
		public static final int txt_space = 2131230877;
		public static final int txt_space1 = 2131230878;
		public static final int txt_space1_club = 2131230879;
		public static final int txt_space_club = 2131230880;
		public static final int webView = 2131230881;
		public static final int webView_home = 2131230882;
		public static final int wide = 2131230883;
	}

	public static final class drawable {
		public static final int button_round = 2131165184;
		public static final int common_full_open_on_phone = 2131165185;
		public static final int common_google_signin_btn_icon_dark = 2131165186;
		public static final int common_google_signin_btn_icon_dark_focused = 2131165187;
		public static final int common_google_signin_btn_icon_dark_normal = 2131165188;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2131165189;
		public static final int common_google_signin_btn_icon_disabled = 2131165190;
		public static final int common_google_signin_btn_icon_light = 2131165191;
		public static final int common_google_signin_btn_icon_light_focused = 2131165192;
		public static final int common_google_signin_btn_icon_light_normal = 2131165193;
		public static final int common_google_signin_btn_icon_light_normal_background = 2131165194;
		public static final int common_google_signin_btn_text_dark = 2131165195;
		public static final int common_google_signin_btn_text_dark_focused = 2131165196;
		public static final int common_google_signin_btn_text_dark_normal = 2131165197;
		public static final int common_google_signin_btn_text_dark_normal_background = 2131165198;
		public static final int common_google_signin_btn_text_disabled = 2131165199;
		public static final int common_google_signin_btn_text_light = 2131165200;
		public static final int common_google_signin_btn_text_light_focused = 2131165201;
		public static final int common_google_signin_btn_text_light_normal = 2131165202;
		public static final int common_google_signin_btn_text_light_normal_background = 2131165203;
		public static final int corner = 2131165204;
		public static final int drawer_shadow = 2131165205;
		public static final int googleg_disabled_color_18 = 2131165206;
		public static final int googleg_standard_color_18 = 2131165207;
		public static final int ic_action_search = 2131165208;
		public static final int ic_audio_notification = 2131165209;
		public static final int ic_drawer = 2131165210;
		public static final int ic_launcher = 2131165211;
		public static final int ic_menu_home = 2131165212;
		public static final int ic_menu_login = 2131165213;
		public static final int ic_menu_pass = 2131165214;
		public static final int ic_menu_refresh = 2131165215;
		public static final int ic_navigation_drawer = 2131165216;
		public static final int ic_settings_language = 2131165217;
		public static final int ic_theme = 2131165218;
		public static final int ic_theme2 = 2131165219;
		public static final int ic_theme_1 = 2131165220;
		public static final int ic_theme_2 = 2131165221;
		public static final int line = 2131165222;
		public static final int notification_action_background = 2131165223;
		public static final int notification_bg = 2131165224;
		public static final int notification_bg_low = 2131165225;
		public static final int notification_bg_low_normal = 2131165226;
		public static final int notification_bg_low_pressed = 2131165227;
		public static final int notification_bg_normal = 2131165228;
		public static final int notification_bg_normal_pressed = 2131165229;
		public static final int notification_icon_background = 2131165230;
		public static final int notification_template_icon_bg = 2131165231;
		public static final int notification_template_icon_low_bg = 2131165232;
		public static final int notification_tile_bg = 2131165233;
		public static final int notify_panel_notification_icon_bg = 2131165234;
		public static final int rectangle = 2131165235;
		public static final int space = 2131165236;
		public static final int splashscreen = 2131165237;
		public static final int splashscreen_0 = 2131165238;
		public static final int splashscreen_1 = 2131165239;
		public static final int square = 2131165240;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131099648;
		public static final int compat_button_inset_vertical_material = 2131099649;
		public static final int compat_button_padding_horizontal_material = 2131099650;
		public static final int compat_button_padding_vertical_material = 2131099651;
		public static final int compat_control_corner_material = 2131099652;
		public static final int notification_action_icon_size = 2131099653;
		public static final int notification_action_text_size = 2131099654;
		public static final int notification_big_circle_margin = 2131099655;
		public static final int notification_content_margin_start = 2131099656;
		public static final int notification_large_icon_height = 2131099657;
		public static final int notification_large_icon_width = 2131099658;
		public static final int notification_main_column_padding_top = 2131099659;
		public static final int notification_media_narrow_margin = 2131099660;
		public static final int notification_right_icon_size = 2131099661;
		public static final int notification_right_side_padding_top = 2131099662;
		public static final int notification_small_icon_background_padding = 2131099663;
		public static final int notification_small_icon_size_as_large = 2131099664;
		public static final int notification_subtext_size = 2131099665;
		public static final int notification_top_pad = 2131099666;
		public static final int notification_top_pad_large_text = 2131099667;
		public static final int padding_large = 2131099668;
		public static final int padding_medium = 2131099669;
		public static final int padding_small = 2131099670;
	}

	public static final class color {
		public static final int black = 2131034112;
		public static final int blue = 2131034113;
		public static final int brown = 2131034114;
		public static final int common_google_signin_btn_text_dark = 2131034115;
		public static final int common_google_signin_btn_text_dark_default = 2131034116;
		public static final int common_google_signin_btn_text_dark_disabled = 2131034117;
		public static final int common_google_signin_btn_text_dark_focused = 2131034118;
		public static final int common_google_signin_btn_text_dark_pressed = 2131034119;
		public static final int common_google_signin_btn_text_light = 2131034120;
		public static final int common_google_signin_btn_text_light_default = 2131034121;
		public static final int common_google_signin_btn_text_light_disabled = 2131034122;
		public static final int common_google_signin_btn_text_light_focused = 2131034123;
		public static final int common_google_signin_btn_text_light_pressed = 2131034124;
		public static final int common_google_signin_btn_tint = 2131034125;
		public static final int darkgray = 2131034126;
		public static final int gray = 2131034127;
		public static final int light_gray = 2131034128;
		public static final int notification_action_color_filter = 2131034129;
		public static final int notification_icon_bg_color = 2131034130;
		public static final int notification_material_background_media_default_color = 2131034131;
		public static final int primary_text_default_material_dark = 2131034132;
		public static final int red = 2131034133;
		public static final int ripple_material_light = 2131034134;
		public static final int secondary_text_default_material_dark = 2131034135;
		public static final int secondary_text_default_material_light = 2131034136;
		public static final int translucent_black = 2131034137;
		public static final int translucent_white = 2131034138;
		public static final int white = 2131034139;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2130968576;
		public static final int ga_autoActivityTracking = 2130968577;
		public static final int ga_reportUncaughtExceptions = 2130968578;
	}

	public static final class attr {
		public static final int buttonSize = 2130903040;
		public static final int circleCrop = 2130903041;
		public static final int colorScheme = 2130903042;
		public static final int font = 2130903043;
		public static final int fontProviderAuthority = 2130903044;
		public static final int fontProviderCerts = 2130903045;
		public static final int fontProviderFetchStrategy = 2130903046;
		public static final int fontProviderFetchTimeout = 2130903047;
		public static final int fontProviderPackage = 2130903048;
		public static final int fontProviderQuery = 2130903049;
		public static final int fontStyle = 2130903050;
		public static final int fontWeight = 2130903051;
		public static final int imageAspectRatio = 2130903052;
		public static final int imageAspectRatioAdjust = 2130903053;
		public static final int scopeUris = 2130903054;
	}

	public static final class array {
		public static final int menu = 2130837504;
		public static final int menu_home = 2130837505;
		public static final int menu_icon = 2130837506;
		public static final int menu_icon_home = 2130837507;
		public static final int terms_list = 2130837508;
	}

	public static final class anim {
		public static final int fade_in = 2130771968;
		public static final int fade_out = 2130771969;
	}
}

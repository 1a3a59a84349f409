package com.torteren.sms.privacy.box;

public final class R {

    public static final class anim {
        public static final int push_left_in = 2130968576;
        public static final int push_left_out = 2130968577;
        public static final int quickaction = 2130968578;
        public static final int quickaction_above_enter = 2130968579;
        public static final int quickaction_above_exit = 2130968580;
        public static final int quickaction_below_enter = 2130968581;
        public static final int quickaction_below_exit = 2130968582;
    }

    public static final class array {
        public static final int config_virtualKeyVibePattern = 2131099648;
        public static final int pwd_retrieve_question = 2131099649;
    }

    public static final class attr {
        public static final int adId = 2130771969;
        public static final int aspect = 2130771970;
        public static final int quickContactWindowSize = 2130771971;
        public static final int shareId = 2130771968;
    }

    public static final class color {
        public static final int about_text_color = 2131230727;
        public static final int black = 2131230721;
        public static final int blue = 2131230724;
        public static final int color_lock_bottom = 2131230725;
        public static final int color_lock_top = 2131230726;
        public static final int green = 2131230723;
        public static final int red = 2131230722;
        public static final int white = 2131230720;
    }

    public static final class dimen {
        public static final int quickaction_shadow_horiz = 2131296256;
        public static final int quickaction_shadow_touch = 2131296258;
        public static final int quickaction_shadow_vert = 2131296257;
    }

    public static final class drawable {
        public static final int add_cantacts_icon = 2130837504;
        public static final int answer_phone = 2130837505;
        public static final int btn_call_log = 2130837506;
        public static final int btn_code_lock_default = 2130837507;
        public static final int btn_code_lock_touched = 2130837508;
        public static final int btn_delete = 2130837509;
        public static final int btn_disabled = 2130837510;
        public static final int btn_message = 2130837511;
        public static final int btn_next = 2130837512;
        public static final int btn_normal = 2130837513;
        public static final int btn_pressed = 2130837514;
        public static final int btn_radio_off = 2130837515;
        public static final int btn_radio_on = 2130837516;
        public static final int btn_send = 2130837517;
        public static final int btn_skip = 2130837518;
        public static final int bubble_me = 2130837519;
        public static final int bubble_other = 2130837520;
        public static final int call_log_normal = 2130837521;
        public static final int call_log_pressed = 2130837522;
        public static final int call_phone = 2130837523;
        public static final int delete_normal = 2130837524;
        public static final int delete_pressed = 2130837525;
        public static final int ic_btn_next = 2130837526;
        public static final int ic_contact_picture = 2130837527;
        public static final int ic_menu_block = 2130837528;
        public static final int ic_menu_clear = 2130837529;
        public static final int ic_menu_import = 2130837530;
        public static final int ic_menu_rate = 2130837531;
        public static final int ic_menu_setting = 2130837532;
        public static final int ic_menu_share = 2130837533;
        public static final int icon = 2130837534;
        public static final int icon_send_fail = 2130837535;
        public static final int indicator_code_lock_drag_direction_green_up = 2130837536;
        public static final int indicator_code_lock_drag_direction_red_up = 2130837537;
        public static final int indicator_code_lock_point_area_default = 2130837538;
        public static final int indicator_code_lock_point_area_green = 2130837539;
        public static final int indicator_code_lock_point_area_red = 2130837540;
        public static final int input_box = 2130837541;
        public static final int main_bg = 2130837542;
        public static final int message_auto_clear_icon = 2130837543;
        public static final int message_normal = 2130837544;
        public static final int message_pressed = 2130837545;
        public static final int next_normal_btn = 2130837546;
        public static final int next_pressed_btn = 2130837547;
        public static final int note_bg = 2130837548;
        public static final int phone_auto_clear_icon = 2130837549;
        public static final int popup_window_bottom = 2130837550;
        public static final int popup_window_center = 2130837551;
        public static final int popup_window_left = 2130837552;
        public static final int popup_window_right = 2130837553;
        public static final int popup_window_top = 2130837554;
        public static final int quickaction_arrow_down = 2130837555;
        public static final int quickaction_arrow_up = 2130837556;
        public static final int quickaction_slider_btn = 2130837557;
        public static final int quickaction_slider_btn_normal = 2130837558;
        public static final int quickaction_slider_btn_on = 2130837559;
        public static final int quickaction_slider_btn_pressed = 2130837560;
        public static final int quickaction_slider_btn_selected = 2130837561;
        public static final int reject_phone = 2130837562;
        public static final int skip_normal_btn = 2130837563;
        public static final int skip_pressed_btn = 2130837564;
        public static final int tips = 2130837565;
        public static final int title = 2130837566;
        public static final int user_normal = 2130837567;
        public static final int user_pressed = 2130837568;
    }

    public static final class id {
        public static final int FrameLayout1 = 2131165188;
        public static final int about_content1 = 2131165191;
        public static final int about_content2 = 2131165192;
        public static final int about_content3 = 2131165193;
        public static final int about_content4 = 2131165194;
        public static final int adsview = 2131165202;
        public static final int answer = 2131165247;
        public static final int appIcon = 2131165252;
        public static final int arrow_down = 2131165244;
        public static final int arrow_up = 2131165243;
        public static final int badge = 2131165203;
        public static final int block_list_header = 2131165199;
        public static final int btn_finish = 2131165251;
        public static final int btn_next = 2131165196;
        public static final int btn_select = 2131165250;
        public static final int btn_send = 2131165230;
        public static final int btn_skip = 2131165197;
        public static final int call_log_auto_clear = 2131165208;
        public static final int call_log_list = 2131165209;
        public static final int contact_list = 2131165200;
        public static final int content = 2131165223;
        public static final int content_editor = 2131165229;
        public static final int conversation_list = 2131165228;
        public static final int date = 2131165224;
        public static final int details = 2131165189;
        public static final int duration = 2131165213;
        public static final int footer = 2131165242;
        public static final int footerLeftButton = 2131165218;
        public static final int footerRightButton = 2131165219;
        public static final int footerText = 2131165217;
        public static final int forgot_password = 2131165220;
        public static final int header = 2131165234;
        public static final int headerText = 2131165215;
        public static final int icon = 2131165221;
        public static final int icon_fail = 2131165226;
        public static final int linearLayout1 = 2131165198;
        public static final int loading_bar = 2131165227;
        public static final int lockPattern = 2131165216;
        public static final int message_auto_clear = 2131165207;
        public static final int modeLarge = 2131165186;
        public static final int modeMedium = 2131165185;
        public static final int modeSmall = 2131165184;
        public static final int name = 2131165204;
        public static final int no_call_logs = 2131165210;
        public static final int no_contacts = 2131165201;
        public static final int number = 2131165206;
        public static final int progress = 2131165225;
        public static final int progress_bar = 2131165254;
        public static final int progress_text = 2131165253;
        public static final int question = 2131165232;
        public static final int question_list = 2131165231;
        public static final int quickaction = 2131165241;
        public static final int quickaction_header = 2131165235;
        public static final int quickaction_header_content = 2131165237;
        public static final int quickaction_icon = 2131165236;
        public static final int quickaction_primary_text = 2131165238;
        public static final int quickaction_secondary_text = 2131165239;
        public static final int quickaction_text = 2131165245;
        public static final int relativeLayout1 = 2131165222;
        public static final int scroll = 2131165240;
        public static final int scrollView1 = 2131165190;
        public static final int select_icon = 2131165233;
        public static final int tag_frame = 2131165205;
        public static final int textView1 = 2131165249;
        public static final int textView2 = 2131165246;
        public static final int textView3 = 2131165248;
        public static final int time = 2131165212;
        public static final int tips = 2131165195;
        public static final int title = 2131165187;
        public static final int topLayout = 2131165214;
        public static final int type = 2131165211;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int block_list = 2130903041;
        public static final int block_list_header = 2130903042;
        public static final int block_list_item = 2130903043;
        public static final int calllog_list = 2130903044;
        public static final int calllog_list_item = 2130903045;
        public static final int choose_lock_pattern = 2130903046;
        public static final int confirm_lock_pattern = 2130903047;
        public static final int conversation_in = 2130903048;
        public static final int conversation_out = 2130903049;
        public static final int conversations = 2130903050;
        public static final int question_dialog_list = 2130903051;
        public static final int question_item = 2130903052;
        public static final int quickaction = 2130903053;
        public static final int quickaction_item = 2130903054;
        public static final int retrieve_pwd = 2130903055;
        public static final int set_question = 2130903056;
        public static final int status_bar_ongoing_event_progress_bar = 2130903057;
    }

    public static final class raw {
        public static final int sms_ringtone1 = 2131034112;
    }

    public static final class string {
        public static final int about = 2131427408;
        public static final int about_content_1 = 2131427409;
        public static final int about_content_2 = 2131427410;
        public static final int about_content_3 = 2131427411;
        public static final int about_content_4 = 2131427412;
        public static final int about_description = 2131427433;
        public static final int about_title = 2131427432;
        public static final int account = 2131427420;
        public static final int activity_not_found_tips = 2131427418;
        public static final int add_contact = 2131427381;
        public static final int add_password = 2131427435;
        public static final int answer = 2131427359;
        public static final int answer_empty = 2131427362;
        public static final int app_info = 2131427430;
        public static final int app_name = 2131427374;
        public static final int auto_clear_calllog_disable_tips = 2131427442;
        public static final int auto_clear_calllog_enable_warning = 2131427440;
        public static final int auto_clear_message_disable_tips = 2131427441;
        public static final int auto_clear_message_enable_warning = 2131427439;
        public static final int auto_clear_off = 2131427399;
        public static final int auto_clear_on = 2131427397;
        public static final int backup_contact = 2131427383;
        public static final int call_log = 2131427393;
        public static final int cancel = 2131427390;
        public static final int change_password_description = 2131427425;
        public static final int change_password_title = 2131427422;
        public static final int change_pattern = 2131427407;
        public static final int clear_log = 2131427398;
        public static final int clear_message = 2131427402;
        public static final int confirm = 2131427389;
        public static final int contacts = 2131427392;
        public static final int current_version = 2131427434;
        public static final int custom_question = 2131427372;
        public static final int delete = 2131427380;
        public static final int empty_answer = 2131427366;
        public static final int exit_msg = 2131427401;
        public static final int finish = 2131427419;
        public static final int forgot_password = 2131427363;
        public static final int hello = 2131427373;
        public static final int hide = 2131427375;
        public static final int import_contacts = 2131427388;
        public static final int importing_contacts = 2131427391;
        public static final int launch_unlock_pattern_tips = 2131427405;
        public static final int lock_settings_title = 2131427328;
        public static final int lockpattern_cancel_button_text = 2131427344;
        public static final int lockpattern_change_lock_pattern_label = 2131427329;
        public static final int lockpattern_confirm_button_text = 2131427341;
        public static final int lockpattern_continue_button_text = 2131427345;
        public static final int lockpattern_need_to_confirm = 2131427339;
        public static final int lockpattern_need_to_unlock = 2131427330;
        public static final int lockpattern_need_to_unlock_footer = 2131427331;
        public static final int lockpattern_need_to_unlock_wrong = 2131427332;
        public static final int lockpattern_need_to_unlock_wrong_footer = 2131427333;
        public static final int lockpattern_pattern_confirmed_header = 2131427340;
        public static final int lockpattern_pattern_entered_header = 2131427338;
        public static final int lockpattern_recording_incorrect_too_short = 2131427337;
        public static final int lockpattern_recording_inprogress = 2131427336;
        public static final int lockpattern_recording_intro_footer = 2131427335;
        public static final int lockpattern_recording_intro_header = 2131427334;
        public static final int lockpattern_restart_button_text = 2131427342;
        public static final int lockpattern_retry_button_text = 2131427343;
        public static final int lockpattern_settings_change_lock_pattern = 2131427352;
        public static final int lockpattern_settings_choose_lock_pattern = 2131427351;
        public static final int lockpattern_settings_enable_summary = 2131427348;
        public static final int lockpattern_settings_enable_tactile_feedback_title = 2131427350;
        public static final int lockpattern_settings_enable_title = 2131427347;
        public static final int lockpattern_settings_enable_visible_pattern_title = 2131427349;
        public static final int lockpattern_settings_help_how_to_record = 2131427353;
        public static final int lockpattern_settings_title = 2131427346;
        public static final int lockpattern_too_many_failed_confirmation_attempts_footer = 2131427355;
        public static final int lockpattern_too_many_failed_confirmation_attempts_header = 2131427354;
        public static final int low_memory = 2131427377;
        public static final int me = 2131427378;
        public static final int menu_help = 2131427387;
        public static final int menu_import = 2131427384;
        public static final int menu_rate_app = 2131427386;
        public static final int menu_setting = 2131427428;
        public static final int menu_share = 2131427385;
        public static final int menu_title = 2131427415;
        public static final int message = 2131427421;
        public static final int miss_call_notice = 2131427438;
        public static final int new_msg_ticker_text = 2131427403;
        public static final int new_msg_title = 2131427404;
        public static final int new_pattern = 2131427406;
        public static final int no = 2131427357;
        public static final int no_calllogs = 2131427394;
        public static final int no_contacts = 2131427395;
        public static final int notice = 2131427369;
        public static final int password_reset_complete = 2131427429;
        public static final int password_reset_success = 2131427368;
        public static final int question = 2131427358;
        public static final int question_empty = 2131427361;
        public static final int read_contact = 2131427379;
        public static final int reset_password_description = 2131427426;
        public static final int reset_password_title = 2131427423;
        public static final int reset_pwd_warning = 2131427437;
        public static final int restore = 2131427414;
        public static final int restore_contact = 2131427382;
        public static final int restoring = 2131427416;
        public static final int restoring_contacts = 2131427396;
        public static final int retrieve_password_tips = 2131427364;
        public static final int retrieve_password_title = 2131427367;
        public static final int select_question = 2131427371;
        public static final int send = 2131427400;
        public static final int set_question_notice = 2131427360;
        public static final int share_title = 2131427417;
        public static final int show_sms = 2131427376;
        public static final int sound_switcher_description = 2131427427;
        public static final int sound_switcher_title = 2131427424;
        public static final int suggest_to_set_pattern = 2131427370;
        public static final int tips = 2131427413;
        public static final int version_text = 2131427431;
        public static final int warning = 2131427436;
        public static final int wrong_answer = 2131427365;
        public static final int yes = 2131427356;
    }

    public static final class style {
        public static final int FullScreenAds = 2131361792;
        public static final int ListItem = 2131361795;
        public static final int QuickActionAboveAnimation = 2131361793;
        public static final int QuickActionBelowAnimation = 2131361794;
        public static final int TitleItem = 2131361796;
    }

    public static final class styleable {
        public static final int LockPatternView_aspect = 0;
        public static final int QuickContactBadge_quickContactWindowSize = 0;
        public static final int com_solrelix_ads_AdViewContainer_adId = 1;
        public static final int com_solrelix_ads_AdViewContainer_shareId = 0;
        public static final int[] LockPatternView = {R.attr.aspect};
        public static final int[] QuickContactBadge = {R.attr.quickContactWindowSize};
        public static final int[] com_solrelix_ads_AdViewContainer = {R.attr.shareId, R.attr.adId};
    }
}

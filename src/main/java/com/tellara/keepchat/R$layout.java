/*
 * Maps each layout name to an int resource ID that Android calls such as Activity.setContentView
 * and LayoutInflater.inflate accept to build a view tree. Every member is a static final int set
 * from a literal, so under Java rules it is a constant variable whose value is copied into each
 * class that reads it when that class is compiled; editing a value here does not reach readers
 * that are not recompiled. The values rise as the names go down in alphabetical order, but not
 * always by one. The private constructor leaves the class as a holder of constants only.
 */
package com.tellara.keepchat;

public final class R$layout {
    /**
     * From here the values step by one per entry, 2131492892 then 2131492893 on the next line, up
     * to activity_dynamic_send at 2131492910; callers should use the constant name and never the
     * literal, since a copied literal would not follow a change here.
     */
    public static final int activity_about_us = 2131492892;
    public static final int activity_account_safety = 2131492893;
    public static final int activity_add_friend = 2131492894;
    public static final int activity_backup_mc1 = 2131492895;
    public static final int activity_balance = 2131492896;
    public static final int activity_balance_record = 2131492897;
    public static final int activity_book_user = 2131492898;
    public static final int activity_camera_video_view = 2131492899;
    public static final int activity_collection = 2131492900;
    public static final int activity_comment = 2131492901;
    public static final int activity_content_search = 2131492902;
    public static final int activity_conv_camera = 2131492903;
    public static final int activity_conv_group = 2131492904;
    public static final int activity_conv_single_call = 2131492905;
    public static final int activity_conv_single_setting = 2131492906;
    public static final int activity_conv_transfer = 2131492907;
    public static final int activity_conv_video_view = 2131492908;
    public static final int activity_create_group = 2131492909;
    public static final int activity_dynamic_send = 2131492910;
    /**
     * activity_feedback is 2131492912, two above the 2131492910 just before it, so no layout ID
     * can be reached by adding one to a neighbour; code that needs several layouts has to list
     * their constants one by one.
     */
    public static final int activity_feedback = 2131492912;
    public static final int activity_force_update = 2131492913;
    public static final int activity_forward_to_friend = 2131492914;
    public static final int activity_friend_invite = 2131492915;
    public static final int activity_friend_permission = 2131492916;
    public static final int activity_friend_remark = 2131492917;
    public static final int activity_friend_setting = 2131492918;
    public static final int activity_group_chat = 2131492919;
    public static final int activity_group_conv_content_search = 2131492920;
    public static final int activity_group_rpsend = 2131492921;
    public static final int activity_group_search = 2131492922;
    public static final int activity_im_friend = 2131492923;
    public static final int activity_im_friend_apply = 2131492924;
    public static final int activity_im_group_manage = 2131492925;
    public static final int activity_im_group_manager = 2131492926;
    public static final int activity_im_group_notice = 2131492927;
    public static final int activity_im_group_notice_edit = 2131492928;
    public static final int activity_im_group_setting = 2131492929;
    public static final int activity_im_group_user = 2131492930;
    public static final int activity_im_single_search = 2131492931;
    public static final int activity_imlogin = 2131492932;
    public static final int activity_imregister = 2131492933;
    public static final int activity_language = 2131492934;
    public static final int activity_main = 2131492935;
    public static final int activity_message_notify = 2131492936;
    public static final int activity_modify_group_name = 2131492937;
    public static final int activity_modify_password = 2131492938;
    public static final int activity_pc_login = 2131492939;
    public static final int activity_privacy_manage = 2131492940;
    public static final int activity_red_paper_detail = 2131492941;
    public static final int activity_red_paper_send = 2131492942;
    public static final int activity_scan_result = 2131492943;
    public static final int activity_setting = 2131492944;
    /**
     * activity_setting2 is a separate entry with its own ID, 2131492945 against 2131492944 for
     * activity_setting; because both are plain ints, passing one where the other is meant still
     * compiles and only shows up as the wrong screen content at run time.
     */
    public static final int activity_setting2 = 2131492945;
    public static final int activity_single_conv = 2131492946;
    public static final int activity_start = 2131492947;
    public static final int activity_talking = 2131492948;
    public static final int activity_test = 2131492949;
    public static final int activity_test_uiactivity = 2131492950;
    public static final int activity_universal = 2131492951;
    public static final int activity_universal_modify = 2131492952;
    public static final int activity_user_dynamic = 2131492953;
    public static final int activity_user_info = 2131492954;
    public static final int activity_verify_user = 2131492955;
    public static final int activity_wallet_notice = 2131492956;
    public static final int activity_web_view = 2131492957;
    public static final int activity_zxing = 2131492958;
    /**
     * The prefix of the names changes here, yet the numbering carries on from 2131492958 to
     * 2131492959 without a break, so the prefix has no bearing on the value.
     */
    public static final int cl_suspended_view = 2131492959;
    public static final int combination_dynamic_item_file_2 = 2131492960;
    public static final int combination_user_head = 2131492961;
    public static final int custom_conv_bottom_view = 2131492962;
    public static final int custom_conv_content_top_indicator = 2131492963;
    public static final int custom_conv_content_top_item = 2131492964;
    public static final int custom_conv_content_top_view = 2131492965;
    public static final int custom_conv_content_user = 2131492966;
    public static final int custom_conv_group_notice = 2131492967;
    public static final int custom_conv_recent_album = 2131492968;
    public static final int custom_conv_scrool_to_bottom = 2131492969;
    /**
     * 2131492971 follows 2131492969 on the line above, skipping one value, which is another case
     * where neighbouring IDs differ by more than one.
     */
    public static final int custom_nine_file_view = 2131492971;
    public static final int customer_snackbar_top = 2131492972;
    /**
     * The value jumps from 2131492972 to 2131492989, a step of 17; from here the entries rise by
     * one again up to fragment_wx_record_dialog at 2131493040.
     */
    public static final int fragment_big_img_dialog = 2131492989;
    public static final int fragment_book = 2131492990;
    public static final int fragment_conv_del_dialog = 2131492991;
    public static final int fragment_conv_multiple_del_dialog = 2131492992;
    public static final int fragment_conv_press_dialog = 2131492993;
    public static final int fragment_conv_record_voice_dialog = 2131492994;
    public static final int fragment_conv_take_photo_dialog = 2131492995;
    public static final int fragment_conv_top_dialog = 2131492996;
    public static final int fragment_copy_key_remind_dialog = 2131492997;
    public static final int fragment_dialog_qr_code = 2131492998;
    public static final int fragment_dynamic = 2131492999;
    public static final int fragment_dynamic_cover_dialog = 2131493000;
    public static final int fragment_dynamic_option_dialog = 2131493001;
    public static final int fragment_edit_group_head_dialog = 2131493002;
    public static final int fragment_edit_image_head_dialog = 2131493003;
    public static final int fragment_emoji = 2131493004;
    public static final int fragment_emoji_gif = 2131493005;
    public static final int fragment_emoji_gif_del_dialog = 2131493006;
    public static final int fragment_emoji_parent = 2131493007;
    public static final int fragment_focus_on = 2131493008;
    public static final int fragment_forward_filter_dialog = 2131493009;
    public static final int fragment_forward_friend_dialog = 2131493010;
    public static final int fragment_group_invite_dialog = 2131493011;
    public static final int fragment_group_qr_code_dialog = 2131493012;
    public static final int fragment_im_find = 2131493013;
    public static final int fragment_info = 2131493014;
    public static final int fragment_input_password_dialog = 2131493015;
    public static final int fragment_ios_progress_dialog = 2131493016;
    public static final int fragment_loading_dialog = 2131493017;
    public static final int fragment_location_dialog = 2131493018;
    public static final int fragment_login_more_dialog = 2131493019;
    public static final int fragment_mask_conv_dialog = 2131493020;
    public static final int fragment_mine = 2131493021;
    public static final int fragment_option_function_dialog = 2131493022;
    public static final int fragment_option_photo_dialog = 2131493023;
    public static final int fragment_option_red_paper_dialog = 2131493024;
    public static final int fragment_original = 2131493025;
    public static final int fragment_out_login_dialog = 2131493026;
    public static final int fragment_recommend = 2131493027;
    public static final int fragment_recover_press_dialog = 2131493028;
    public static final int fragment_recover_remind2_dialog = 2131493029;
    public static final int fragment_recover_remind_dialog = 2131493030;
    public static final int fragment_red_paper_dialog = 2131493031;
    public static final int fragment_remind_dialog = 2131493032;
    public static final int fragment_single_edit_dialog = 2131493033;
    /**
     * Digits sort before the underscore, so fragment_start1st, fragment_start2st and
     * fragment_start3st take 2131493034 to 2131493036, and fragment_start_privacy_dialog comes
     * after them at 2131493037.
     */
    public static final int fragment_start1st = 2131493034;
    public static final int fragment_start2st = 2131493035;
    public static final int fragment_start3st = 2131493036;
    public static final int fragment_start_privacy_dialog = 2131493037;
    public static final int fragment_switch_translate_dialog = 2131493038;
    public static final int fragment_target = 2131493039;
    public static final int fragment_wx_record_dialog = 2131493040;
    /**
     * 2131493043 follows the 2131493040 of fragment_wx_record_dialog, a step of three, after which
     * this block runs on by one.
     */
    public static final int inc_comment_head = 2131493043;
    public static final int inc_dynamic_head = 2131493044;
    public static final int inc_group_notice_head = 2131493045;
    public static final int inc_head = 2131493046;
    public static final int inc_login_bottom = 2131493047;
    public static final int inc_no_data = 2131493048;
    public static final int inc_setting_head = 2131493049;
    public static final int inc_single_head_im = 2131493050;
    public static final int inc_user_head = 2131493051;
    /**
     * The same ordering rule puts inc_wallet_head2 before inc_wallet_head_3, giving them
     * 2131493053 and 2131493054, with inc_wallet_head_im last at 2131493055.
     */
    public static final int inc_wallet_head = 2131493052;
    public static final int inc_wallet_head2 = 2131493053;
    public static final int inc_wallet_head_3 = 2131493054;
    public static final int inc_wallet_head_im = 2131493055;
    /**
     * The longest unbroken run starts here: 88 names with consecutive values from 2131493056 to
     * 2131493143, so any entry equals 2131493056 plus its position in the run counted from zero.
     */
    public static final int item_add_friend = 2131493056;
    public static final int item_add_friend_head = 2131493057;
    public static final int item_balance_reocrd = 2131493058;
    public static final int item_book_friend = 2131493059;
    public static final int item_book_option = 2131493060;
    public static final int item_buy_record = 2131493061;
    public static final int item_coin_choose = 2131493062;
    public static final int item_collect_image = 2131493063;
    public static final int item_collect_text = 2131493064;
    public static final int item_collect_video = 2131493065;
    public static final int item_collect_voice = 2131493066;
    public static final int item_content_search_friend = 2131493067;
    public static final int item_content_search_group = 2131493068;
    public static final int item_content_search_record = 2131493069;
    public static final int item_conv_annex = 2131493070;
    public static final int item_conv_bottom_style_1 = 2131493071;
    public static final int item_conv_bottom_style_2 = 2131493072;
    public static final int item_conv_bottom_style_3 = 2131493073;
    public static final int item_conv_emoji = 2131493074;
    public static final int item_conv_forward = 2131493075;
    public static final int item_conv_group_user = 2131493076;
    public static final int item_conv_hint = 2131493077;
    public static final int item_conv_press = 2131493078;
    public static final int item_currency_choose = 2131493079;
    public static final int item_dynamic = 2131493080;
    public static final int item_dynamic_comment = 2131493081;
    public static final int item_dynamic_comment_top = 2131493082;
    public static final int item_dynamic_send_image = 2131493083;
    public static final int item_dynamic_user = 2131493084;
    public static final int item_dynamic_user_top = 2131493085;
    public static final int item_emoji = 2131493086;
    public static final int item_emoji_gif = 2131493087;
    public static final int item_forward_friend = 2131493088;
    public static final int item_forward_to_friend = 2131493089;
    public static final int item_group_all_ban_chat = 2131493090;
    public static final int item_group_all_ban_filter = 2131493091;
    public static final int item_group_chat = 2131493092;
    public static final int item_group_chat_left_card = 2131493093;
    public static final int item_group_chat_left_file = 2131493094;
    public static final int item_group_chat_left_image = 2131493095;
    public static final int item_group_chat_left_red_paper = 2131493096;
    public static final int item_group_chat_left_text = 2131493097;
    public static final int item_group_chat_left_transfer = 2131493098;
    public static final int item_group_chat_left_video = 2131493099;
    public static final int item_group_chat_left_voice = 2131493100;
    public static final int item_group_chat_left_voice_2 = 2131493101;
    public static final int item_group_chat_reply_left_text = 2131493102;
    public static final int item_group_conv_content_search = 2131493103;
    public static final int item_group_invite_user = 2131493104;
    public static final int item_group_red_paper_reocrd = 2131493105;
    public static final int item_guarrantee_reocrd = 2131493106;
    public static final int item_im_group_manager = 2131493107;
    public static final int item_info_conv = 2131493108;
    public static final int item_info_group_conv = 2131493109;
    public static final int item_mine = 2131493110;
    public static final int item_mine_language = 2131493111;
    public static final int item_option_function = 2131493112;
    public static final int item_setting = 2131493113;
    public static final int item_single_chat_hint = 2131493114;
    /**
     * Each item_single_chat_left_ name in this block has an item_single_chat_right_ name with the
     * same ending further down, thirteen values higher; for example item_single_chat_left_card is
     * 2131493115 and item_single_chat_right_card is 2131493128.
     */
    public static final int item_single_chat_left_card = 2131493115;
    public static final int item_single_chat_left_file = 2131493116;
    public static final int item_single_chat_left_image = 2131493117;
    public static final int item_single_chat_left_red_paper = 2131493118;
    public static final int item_single_chat_left_talk = 2131493119;
    public static final int item_single_chat_left_text = 2131493120;
    public static final int item_single_chat_left_transfer = 2131493121;
    public static final int item_single_chat_left_transfer_1 = 2131493122;
    public static final int item_single_chat_left_video = 2131493123;
    public static final int item_single_chat_left_voice = 2131493124;
    public static final int item_single_chat_left_voice_2 = 2131493125;
    public static final int item_single_chat_reply_left_text = 2131493126;
    public static final int item_single_chat_reply_right_text = 2131493127;
    public static final int item_single_chat_right_card = 2131493128;
    public static final int item_single_chat_right_file = 2131493129;
    public static final int item_single_chat_right_image = 2131493130;
    public static final int item_single_chat_right_red_paper = 2131493131;
    public static final int item_single_chat_right_talk = 2131493132;
    public static final int item_single_chat_right_text = 2131493133;
    public static final int item_single_chat_right_transfer = 2131493134;
    public static final int item_single_chat_right_transfer_1 = 2131493135;
    public static final int item_single_chat_right_video = 2131493136;
    public static final int item_single_chat_right_voice = 2131493137;
    public static final int item_single_chat_right_voice_2 = 2131493138;
    public static final int item_token_choose = 2131493139;
    public static final int item_transfer_sacn = 2131493140;
    public static final int item_user_info = 2131493141;
    public static final int item_wallet_notice_2 = 2131493142;
    public static final int item_wallet_word = 2131493143;
    /**
     * 2131493147 follows item_wallet_word at 2131493143, a step of four.
     */
    public static final int layout_conv_reply_quote = 2131493147;
    public static final int layout_dialog_update_version = 2131493148;
    /**
     * The largest jump in the table, from 2131493148 on the line above to 2131493235, a step of
     * 87.
     */
    public static final int service_call_floating = 2131493235;
    public static final int settings_activity = 2131493236;
    public static final int tab_dynamic_item = 2131493240;
    /**
     * tab_main_item holds 2131493241, the highest value in the table; an added constant must take
     * a value that no other entry here already holds, or two names would point at the same layout.
     */
    public static final int tab_main_item = 2131493241;

    /**
     * A private empty constructor means no instance can be made from outside, so members are only
     * read through the class name.
     */
    private R$layout() {
    }
}

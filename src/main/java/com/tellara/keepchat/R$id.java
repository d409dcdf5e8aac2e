/*
 * Holds a flat table of named int identifiers, so other code can refer to an element by a stable
 * symbol instead of a raw number. Every field is public static final with a literal initializer,
 * which makes each one a Java compile-time constant: code that reads it gets the value copied in
 * when that code is compiled, and can use it in switch case labels. There is no state, no method
 * and no required call order. Across the 637 fields the values rise strictly in the same
 * character-code order as the names, so no two fields share a value.
 */
package com.tellara.keepchat;

/**
 * Because the constants are inlined at compile time, editing a value here does not change classes
 * already compiled against it; they keep the old number until they are recompiled too. Every value
 * has the same upper sixteen bits, 0x7f09, with the top bit clear, so all are positive and signed
 * comparison keeps their order. Only the low part varies, from 0x0072 for btn_add to 0x04cb for
 * zxingview, so the 637 fields are spread over a span of 1114 possible values.
 */
public final class R$id {
  /**
   * The btn_ group holds 20 constants with consecutive values 0x7f090072 through 0x7f090085, one
   * step per field in name order.
   */
  public static final int btn_add = 0x7f090072;

  /**
   * btn_add_book sorts after btn_add because a name that is a prefix of a longer one comes first,
   * and its value is exactly one higher. The same rule places card_view before card_view_tab and
   * txv_area before txv_area_1 further down.
   */
  public static final int btn_add_book = 0x7f090073;

  public static final int btn_all_balance = 0x7f090074;

  public static final int btn_cancel = 0x7f090075;

  public static final int btn_close_input = 0x7f090076;

  public static final int btn_confirm = 0x7f090077;

  public static final int btn_copy = 0x7f090078;

  public static final int btn_create = 0x7f090079;

  public static final int btn_go = 0x7f09007a;

  public static final int btn_join_group_chat = 0x7f09007b;

  public static final int btn_login = 0x7f09007c;

  public static final int btn_login_experience = 0x7f09007d;

  public static final int btn_next_tep = 0x7f09007e;

  public static final int btn_register = 0x7f09007f;

  public static final int btn_replay = 0x7f090080;

  public static final int btn_send = 0x7f090081;

  public static final int btn_show = 0x7f090082;

  public static final int btn_submit = 0x7f090083;

  public static final int btn_update_now = 0x7f090084;

  public static final int btn_wx_voice = 0x7f090085;

  /**
   * The sequence jumps from 0x7f090085 to 0x7f090089 here, so 0x7f090086 to 0x7f090088 belong to
   * no field in this class. Code must never derive one identifier by adding an offset to another,
   * since such skips recur throughout.
   */
  public static final int call_edt = 0x7f090089;

  public static final int call_floating = 0x7f09008a;

  /**
   * 43 card_ constants follow, with consecutive values 0x7f09008d through 0x7f0900b7, after a
   * two-value skip over 0x7f09008b and 0x7f09008c.
   */
  public static final int card_1 = 0x7f09008d;

  public static final int card_amount = 0x7f09008e;

  public static final int card_apply_content = 0x7f09008f;

  public static final int card_apply_remark = 0x7f090090;

  public static final int card_bottom_divider = 0x7f090091;

  public static final int card_cancellation = 0x7f090092;

  public static final int card_cancle = 0x7f090093;

  public static final int card_clear = 0x7f090094;

  public static final int card_content = 0x7f090095;

  public static final int card_del = 0x7f090096;

  public static final int card_dynamic = 0x7f090097;

  public static final int card_feedback = 0x7f090098;

  public static final int card_friend = 0x7f090099;

  public static final int card_function = 0x7f09009a;

  public static final int card_group_base = 0x7f09009b;

  public static final int card_group_dissolve = 0x7f09009c;

  public static final int card_group_func = 0x7f09009d;

  public static final int card_group_manage = 0x7f09009e;

  public static final int card_icon = 0x7f09009f;

  public static final int card_im_setting = 0x7f0900a0;

  public static final int card_image = 0x7f0900a1;

  public static final int card_img_head = 0x7f0900a2;

  public static final int card_invite = 0x7f0900a3;

  public static final int card_language = 0x7f0900a4;

  public static final int card_message_notify = 0x7f0900a5;

  public static final int card_message_remind = 0x7f0900a6;

  public static final int card_number = 0x7f0900a7;

  public static final int card_open = 0x7f0900a8;

  public static final int card_out = 0x7f0900a9;

  public static final int card_owner_func = 0x7f0900aa;

  public static final int card_record_setting = 0x7f0900ab;

  public static final int card_red_paper = 0x7f0900ac;

  public static final int card_remark = 0x7f0900ad;

  public static final int card_search = 0x7f0900ae;

  public static final int card_setting = 0x7f0900af;

  public static final int card_time = 0x7f0900b0;

  public static final int card_type = 0x7f0900b1;

  public static final int card_us = 0x7f0900b2;

  /**
   * card_user (0x7f0900b3) and card_users (0x7f0900b4) are separate constants one apart, so a
   * comparison against one never matches the other.
   */
  public static final int card_user = 0x7f0900b3;

  public static final int card_users = 0x7f0900b4;

  public static final int card_view = 0x7f0900b5;

  public static final int card_view_tab = 0x7f0900b6;

  public static final int card_wallet = 0x7f0900b7;

  /**
   * checkBox_PrivacyPolicy sorts before check_box because the ordering compares character codes,
   * and uppercase B (0x42) is lower than the underscore (0x5f). Its value, 0x7f0900c1, is one
   * below check_box, and both come after a skip of nine values, 0x7f0900b8 to 0x7f0900c0. Java
   * names are case-sensitive, so the capitals must be kept when it is referenced.
   */
  public static final int checkBox_PrivacyPolicy = 0x7f0900c1;

  public static final int check_box = 0x7f0900c2;

  /**
   * The 15 cl_ constants run 0x7f0900c7 through 0x7f0900d5 with no skip. For example,
   * cl_balance_all minus 0x7f0900c7 is 0 and cl_voice minus it is 14.
   */
  public static final int cl_balance_all = 0x7f0900c7;

  public static final int cl_bottom = 0x7f0900c8;

  public static final int cl_bottom_edt = 0x7f0900c9;

  public static final int cl_bottom_multiple = 0x7f0900ca;

  public static final int cl_card_view = 0x7f0900cb;

  public static final int cl_child = 0x7f0900cc;

  public static final int cl_content = 0x7f0900cd;

  public static final int cl_not_data = 0x7f0900ce;

  public static final int cl_parent = 0x7f0900cf;

  public static final int cl_real_content = 0x7f0900d0;

  public static final int cl_recycler = 0x7f0900d1;

  public static final int cl_suspended = 0x7f0900d2;

  public static final int cl_version_info = 0x7f0900d3;

  public static final int cl_view_emoji = 0x7f0900d4;

  public static final int cl_voice = 0x7f0900d5;

  /**
   * The eight conv_ constants hold consecutive values 0x7f0900e7 through 0x7f0900ee.
   * conv_recent_Album_view keeps its capital A, which must match exactly wherever it is
   * referenced.
   */
  public static final int conv_bottom_view = 0x7f0900e7;

  public static final int conv_call = 0x7f0900e8;

  public static final int conv_notice_view = 0x7f0900e9;

  public static final int conv_recent_Album_view = 0x7f0900ea;

  public static final int conv_scroll_bottom_view = 0x7f0900eb;

  public static final int conv_top_view = 0x7f0900ec;

  public static final int conv_upload_file_press = 0x7f0900ed;

  public static final int conv_user_view = 0x7f0900ee;

  /**
   * divider and divider_center are separate from the many view_divider names near the end. divider
   * is 0x7f09010b while view_divider is 0x7f09045b, so code comparing against one will not match
   * the other.
   */
  public static final int divider = 0x7f09010b;

  public static final int divider_center = 0x7f09010c;

  /**
   * 22 edt_ constants fill 0x7f09011c through 0x7f090131 without a gap. edt_password (0x7f09012b)
   * and edt_re_password (0x7f09012c) are adjacent values yet distinct, as are edt_new_password,
   * edt_old_password and edt_confirm_password.
   */
  public static final int edt_account = 0x7f09011c;

  public static final int edt_amount = 0x7f09011d;

  public static final int edt_apply_content = 0x7f09011e;

  public static final int edt_center_content = 0x7f09011f;

  public static final int edt_confirm_password = 0x7f090120;

  public static final int edt_content = 0x7f090121;

  public static final int edt_conv_content = 0x7f090122;

  public static final int edt_count = 0x7f090123;

  public static final int edt_friend_remark = 0x7f090124;

  public static final int edt_group_name = 0x7f090125;

  public static final int edt_invite_id = 0x7f090126;

  public static final int edt_mobile = 0x7f090127;

  public static final int edt_new_password = 0x7f090128;

  public static final int edt_notice = 0x7f090129;

  public static final int edt_old_password = 0x7f09012a;

  public static final int edt_password = 0x7f09012b;

  public static final int edt_re_password = 0x7f09012c;

  public static final int edt_remark = 0x7f09012d;

  public static final int edt_search = 0x7f09012e;

  public static final int edt_sick_name = 0x7f09012f;

  public static final int edt_text = 0x7f090130;

  public static final int edt_verify = 0x7f090131;

  /**
   * emoji_tab_layout and emoji_view_pager2 are consecutive at 0x7f090134 and 0x7f090135, after a
   * skip of two values following edt_verify.
   */
  public static final int emoji_tab_layout = 0x7f090134;

  public static final int emoji_view_pager2 = 0x7f090135;

  /**
   * The 18 group_ constants span 0x7f09015b to 0x7f09016d, which is 19 possible values, because
   * 0x7f090160, between group_del_friend and group_group_invite, belongs to no field here.
   */
  public static final int group_3st = 0x7f09015b;

  public static final int group_amount = 0x7f09015c;

  public static final int group_bottom = 0x7f09015d;

  public static final int group_cancel = 0x7f09015e;

  public static final int group_del_friend = 0x7f09015f;

  /**
   * group_group_invite (0x7f090161) and group_invite (0x7f090162) are two different constants
   * despite the overlapping names; a comparison with one never equals the other.
   */
  public static final int group_group_invite = 0x7f090161;

  public static final int group_invite = 0x7f090162;

  public static final int group_manager = 0x7f090163;

  public static final int group_point = 0x7f090164;

  public static final int group_press = 0x7f090165;

  public static final int group_quote_content = 0x7f090166;

  public static final int group_remark = 0x7f090167;

  public static final int group_sender = 0x7f090168;

  public static final int group_style_2st = 0x7f090169;

  public static final int group_style_ast = 0x7f09016a;

  public static final int group_title = 0x7f09016b;

  public static final int group_top = 0x7f09016c;

  public static final int group_verify = 0x7f09016d;

  /**
   * gsy_start and gsy_thumb take 0x7f090170 and 0x7f090171 after a skip of two values. hook_view
   * then follows at 0x7f090178, six values further on.
   */
  public static final int gsy_start = 0x7f090170;

  public static final int gsy_thumb = 0x7f090171;

  public static final int hook_view = 0x7f090178;

  /**
   * Five image_ constants run 0x7f090181 to 0x7f090185. image_head and imv_head are distinct
   * values (0x7f090184 and 0x7f09019f), as are image_icon and imv_icon (0x7f090185 and
   * 0x7f0901a2).
   */
  public static final int image_at_user = 0x7f090181;

  public static final int image_close_quote = 0x7f090182;

  public static final int image_conv_reply = 0x7f090183;

  public static final int image_head = 0x7f090184;

  public static final int image_icon = 0x7f090185;

  /**
   * img_invite_qrcode sits alone at 0x7f090188, between the image_ and imv_ runs. Names starting
   * img_ sort before imv_ because g precedes v.
   */
  public static final int img_invite_qrcode = 0x7f090188;

  /**
   * The imv_ group is the third largest here, after txv_ and view_: 48 constants on consecutive
   * values 0x7f09018d through 0x7f0901bc.
   */
  public static final int imv_add_friend = 0x7f09018d;

  public static final int imv_annex = 0x7f09018e;

  public static final int imv_answer = 0x7f09018f;

  public static final int imv_backup_warn = 0x7f090190;

  public static final int imv_blur = 0x7f090191;

  public static final int imv_call_status = 0x7f090192;

  public static final int imv_close = 0x7f090193;

  public static final int imv_coin_icon = 0x7f090194;

  public static final int imv_cover = 0x7f090195;

  public static final int imv_decibel = 0x7f090196;

  public static final int imv_download = 0x7f090197;

  public static final int imv_emoji = 0x7f090198;

  public static final int imv_emoji_gif = 0x7f090199;

  public static final int imv_file = 0x7f09019a;

  public static final int imv_group_ban_chat = 0x7f09019b;

  public static final int imv_group_friend = 0x7f09019c;

  public static final int imv_group_image = 0x7f09019d;

  public static final int imv_hang_up = 0x7f09019e;

  /**
   * imv_head (0x7f09019f) differs from imv_head_bg, imv_head_more, imv_image_head and
   * imv_user_head, each of which has its own value, so lookups must use the exact name.
   */
  public static final int imv_head = 0x7f09019f;

  public static final int imv_head_bg = 0x7f0901a0;

  public static final int imv_head_more = 0x7f0901a1;

  public static final int imv_icon = 0x7f0901a2;

  public static final int imv_icon_right = 0x7f0901a3;

  public static final int imv_image_head = 0x7f0901a4;

  public static final int imv_image_icon = 0x7f0901a5;

  public static final int imv_manager_icon = 0x7f0901a6;

  public static final int imv_mark = 0x7f0901a7;

  public static final int imv_not_data = 0x7f0901a8;

  public static final int imv_omit = 0x7f0901a9;

  public static final int imv_password_image = 0x7f0901aa;

  public static final int imv_pc_login_icon = 0x7f0901ab;

  public static final int imv_photo = 0x7f0901ac;

  public static final int imv_photo_quote = 0x7f0901ad;

  public static final int imv_picture = 0x7f0901ae;

  public static final int imv_qr_code = 0x7f0901af;

  public static final int imv_re_password_image = 0x7f0901b0;

  public static final int imv_remove = 0x7f0901b1;

  public static final int imv_right = 0x7f0901b2;

  public static final int imv_selected = 0x7f0901b3;

  public static final int imv_shou = 0x7f0901b4;

  public static final int imv_state = 0x7f0901b5;

  public static final int imv_status = 0x7f0901b6;

  public static final int imv_switch_camera = 0x7f0901b7;

  public static final int imv_token_icon = 0x7f0901b8;

  public static final int imv_user_head = 0x7f0901b9;

  public static final int imv_view = 0x7f0901ba;

  public static final int imv_voice = 0x7f0901bb;

  public static final int imv_zoom_out_call = 0x7f0901bc;

  /**
   * The three inc_ constants, 0x7f0901bd to 0x7f0901bf, continue straight on from the last imv_
   * value with no skip.
   */
  public static final int inc_head = 0x7f0901bd;

  public static final int inc_head_cl = 0x7f0901be;

  public static final int inc_not_data = 0x7f0901bf;

  /**
   * iv_bg stands alone at 0x7f0901c8, after a skip of eight values following inc_not_data.
   */
  public static final int iv_bg = 0x7f0901c8;

  /**
   * The two layout_ constants take 0x7f0901d6 and 0x7f0901d7. The four lil_ constants after them
   * run 0x7f0901dc to 0x7f0901df, with lil_conv_more sorting before lil_conv_more_2st.
   */
  public static final int layout_conv_content_quote = 0x7f0901d6;

  public static final int layout_reply_quote = 0x7f0901d7;

  public static final int lil_conv_more = 0x7f0901dc;

  public static final int lil_conv_more_2st = 0x7f0901dd;

  public static final int lil_emoji_indicator = 0x7f0901de;

  public static final int lil_option = 0x7f0901df;

  /**
   * From nine_grid_layout to rel_parent the values are sparse: single fields and short runs
   * separated by skips. nine_grid_layout is 78 above lil_option, online_tag is 13 above
   * nine_grid_layout, and rc_audio_state_text is 36 above progress_view.
   */
  public static final int nine_grid_layout = 0x7f09022d;

  public static final int online_tag = 0x7f09023a;

  public static final int pb_load = 0x7f090247;

  public static final int pb_send_status = 0x7f090248;

  public static final int photo_view = 0x7f09024c;

  public static final int play_model = 0x7f09024e;

  /**
   * progress_bar (0x7f090256) and progress_view (0x7f090259) are three apart with nothing between
   * them in this class, so neither can be computed from the other.
   */
  public static final int progress_bar = 0x7f090256;

  public static final int progress_view = 0x7f090259;

  public static final int rc_audio_state_text = 0x7f09027d;

  /**
   * record_model is 0x7f09027e and record_view is 0x7f09027f. recycler_view follows at 0x7f090281,
   * skipping 0x7f090280.
   */
  public static final int record_model = 0x7f09027e;

  public static final int record_view = 0x7f09027f;

  /**
   * The four recycler_view constants occupy 0x7f090281 to 0x7f090284. The plain recycler_view
   * sorts first because it is a prefix of the other three names.
   */
  public static final int recycler_view = 0x7f090281;

  public static final int recycler_view_annex = 0x7f090282;

  public static final int recycler_view_emoji = 0x7f090283;

  public static final int recycler_view_indicator = 0x7f090284;

  public static final int refresh_layout = 0x7f090285;

  public static final int rel_parent = 0x7f090286;

  /**
   * The four sb_ constants hold consecutive values 0x7f090296 through 0x7f090299.
   */
  public static final int sb_friend_top = 0x7f090296;

  public static final int sb_is_story_close = 0x7f090297;

  public static final int sb_is_story_not_look = 0x7f090298;

  public static final int sb_not_disturb = 0x7f090299;

  /**
   * settings (0x7f0902b0) and side_bar (0x7f0902b7) are single entries between the sb_ and switch_
   * runs, each surrounded by skipped values.
   */
  public static final int settings = 0x7f0902b0;

  public static final int side_bar = 0x7f0902b7;

  /**
   * Thirteen switch_ constants run without a gap from 0x7f0902e6 to 0x7f0902f2, with
   * switch_button_1 first and switch_top_conv last.
   */
  public static final int switch_button_1 = 0x7f0902e6;

  public static final int switch_button_2 = 0x7f0902e7;

  public static final int switch_call_remind = 0x7f0902e8;

  public static final int switch_friend_verify = 0x7f0902e9;

  public static final int switch_group_ban_chat = 0x7f0902ea;

  public static final int switch_group_invite = 0x7f0902eb;

  public static final int switch_hide_user_id = 0x7f0902ec;

  public static final int switch_im_not_disturb = 0x7f0902ed;

  public static final int switch_im_top = 0x7f0902ee;

  public static final int switch_message_notify = 0x7f0902ef;

  public static final int switch_news_not_disturb = 0x7f0902f0;

  public static final int switch_show_detail = 0x7f0902f1;

  public static final int switch_top_conv = 0x7f0902f2;

  public static final int tab_layout = 0x7f0902f4;

  /**
   * tv_snack_message and tv_snack_title (0x7f090323 and 0x7f090324) are the only tv_ names. They
   * are separate from the txv_ names, whose values start immediately after at 0x7f090325.
   */
  public static final int tv_snack_message = 0x7f090323;

  public static final int tv_snack_title = 0x7f090324;

  /**
   * The txv_ run is the largest block: 278 constants on consecutive values 0x7f090325 through
   * 0x7f09043a, so the value rises by exactly one per field in name order. For example,
   * txv_about_us is 0x7f090325 and txv_account, next by name, is 0x7f090326.
   */
  public static final int txv_about_us = 0x7f090325;

  public static final int txv_account = 0x7f090326;

  public static final int txv_account_id = 0x7f090327;

  public static final int txv_account_msg = 0x7f090328;

  public static final int txv_account_safe = 0x7f090329;

  public static final int txv_add_contact = 0x7f09032a;

  public static final int txv_add_friend = 0x7f09032b;

  public static final int txv_agree = 0x7f09032c;

  public static final int txv_all = 0x7f09032d;

  public static final int txv_amount = 0x7f09032e;

  public static final int txv_amount_hint = 0x7f09032f;

  public static final int txv_amount_unit = 0x7f090330;

  public static final int txv_answer = 0x7f090331;

  public static final int txv_app_name = 0x7f090332;

  public static final int txv_app_version = 0x7f090333;

  public static final int txv_apply_content = 0x7f090334;

  public static final int txv_apply_count = 0x7f090335;

  public static final int txv_apply_remark = 0x7f090336;

  public static final int txv_area = 0x7f090337;

  /**
   * txv_area_1 (0x7f090338) sorts right after txv_area. Both are separate constants, as are
   * txv_audio_permission and txv_audio_permission_1, and txv_camera_permission and
   * txv_camera_permission_1.
   */
  public static final int txv_area_1 = 0x7f090338;

  public static final int txv_audio_permission = 0x7f090339;

  public static final int txv_audio_permission_1 = 0x7f09033a;

  public static final int txv_backup_name = 0x7f09033b;

  public static final int txv_balance = 0x7f09033c;

  public static final int txv_big_name = 0x7f09033d;

  public static final int txv_buy_amount = 0x7f09033e;

  public static final int txv_buy_bank = 0x7f09033f;

  public static final int txv_buy_date = 0x7f090340;

  public static final int txv_buy_status = 0x7f090341;

  public static final int txv_buy_time = 0x7f090342;

  public static final int txv_cache_num = 0x7f090343;

  public static final int txv_call_remind = 0x7f090344;

  public static final int txv_camera_permission = 0x7f090345;

  public static final int txv_camera_permission_1 = 0x7f090346;

  public static final int txv_cancel = 0x7f090347;

  public static final int txv_cancellation = 0x7f090348;

  public static final int txv_card_name = 0x7f090349;

  public static final int txv_center_voice = 0x7f09034a;

  public static final int txv_choice_del = 0x7f09034b;

  public static final int txv_choice_forward = 0x7f09034c;

  public static final int txv_choose_coin = 0x7f09034d;

  public static final int txv_circle_of_friend_permission_text = 0x7f09034e;

  public static final int txv_clear_cache = 0x7f09034f;

  public static final int txv_clear_conv = 0x7f090350;

  public static final int txv_close = 0x7f090351;

  public static final int txv_close_dialog = 0x7f090352;

  public static final int txv_coin_name = 0x7f090353;

  public static final int txv_collect = 0x7f090354;

  public static final int txv_commit = 0x7f090355;

  public static final int txv_confirm = 0x7f090356;

  public static final int txv_confirm_password = 0x7f090357;

  public static final int txv_contact_add = 0x7f090358;

  public static final int txv_content = 0x7f090359;

  public static final int txv_contract = 0x7f09035a;

  public static final int txv_conv_content = 0x7f09035b;

  public static final int txv_conv_content_del = 0x7f09035c;

  public static final int txv_conv_face = 0x7f09035d;

  /**
   * Names ending in _2st are separate constants from their shorter forms: txv_conv_face is
   * 0x7f09035d and txv_conv_face_2st is 0x7f09035e.
   */
  public static final int txv_conv_face_2st = 0x7f09035e;

  public static final int txv_conv_keyboard_2st = 0x7f09035f;

  public static final int txv_conv_more = 0x7f090360;

  public static final int txv_conv_more_2st = 0x7f090361;

  public static final int txv_conv_name = 0x7f090362;

  public static final int txv_conv_send = 0x7f090363;

  public static final int txv_conv_type_quote = 0x7f090364;

  public static final int txv_conv_voice = 0x7f090365;

  public static final int txv_count = 0x7f090366;

  public static final int txv_create_time = 0x7f090367;

  public static final int txv_data = 0x7f090368;

  public static final int txv_date = 0x7f090369;

  public static final int txv_del = 0x7f09036a;

  public static final int txv_del_conv = 0x7f09036b;

  public static final int txv_del_own = 0x7f09036c;

  public static final int txv_del_together = 0x7f09036d;

  public static final int txv_delete = 0x7f09036e;

  public static final int txv_delete_friend = 0x7f09036f;

  public static final int txv_detail = 0x7f090370;

  public static final int txv_dl_state = 0x7f090371;

  public static final int txv_dynamic = 0x7f090372;

  public static final int txv_edt_del = 0x7f090373;

  public static final int txv_edt_face = 0x7f090374;

  public static final int txv_edt_hint = 0x7f090375;

  public static final int txv_emoji = 0x7f090376;

  public static final int txv_enable_send = 0x7f090377;

  public static final int txv_end = 0x7f090378;

  public static final int txv_feedback = 0x7f090379;

  public static final int txv_file_name = 0x7f09037a;

  public static final int txv_fill_in_commit = 0x7f09037b;

  public static final int txv_filter = 0x7f09037c;

  public static final int txv_focus_on_status = 0x7f09037d;

  public static final int txv_freeze = 0x7f09037e;

  public static final int txv_friend_invite = 0x7f09037f;

  public static final int txv_friend_name = 0x7f090380;

  public static final int txv_friend_permission = 0x7f090381;

  public static final int txv_friend_permission_text = 0x7f090382;

  public static final int txv_friend_top = 0x7f090383;

  public static final int txv_friend_verify = 0x7f090384;

  public static final int txv_get_back = 0x7f090385;

  public static final int txv_group = 0x7f090386;

  public static final int txv_group_amount = 0x7f090387;

  public static final int txv_group_announcement = 0x7f090388;

  public static final int txv_group_announcement_hint = 0x7f090389;

  public static final int txv_group_announcement_right = 0x7f09038a;

  public static final int txv_group_head_hint = 0x7f09038b;

  public static final int txv_group_hint = 0x7f09038c;

  public static final int txv_group_invite = 0x7f09038d;

  public static final int txv_group_invite_hint = 0x7f09038e;

  public static final int txv_group_link = 0x7f09038f;

  public static final int txv_group_link_hint = 0x7f090390;

  public static final int txv_group_manage = 0x7f090391;

  public static final int txv_group_manager = 0x7f090392;

  public static final int txv_group_name = 0x7f090393;

  public static final int txv_group_name_hint = 0x7f090394;

  public static final int txv_group_news_not_disturb = 0x7f090395;

  public static final int txv_group_nickname = 0x7f090396;

  public static final int txv_group_nickname_hint = 0x7f090397;

  public static final int txv_group_qr_code = 0x7f090398;

  public static final int txv_group_qr_code_hint = 0x7f090399;

  public static final int txv_group_query = 0x7f09039a;

  public static final int txv_group_top_conv = 0x7f09039b;

  public static final int txv_group_user_count = 0x7f09039c;

  public static final int txv_group_users = 0x7f09039d;

  public static final int txv_guide_msg = 0x7f09039e;

  public static final int txv_guide_title = 0x7f09039f;

  public static final int txv_hang_up = 0x7f0903a0;

  public static final int txv_head_back = 0x7f0903a1;

  public static final int txv_head_right = 0x7f0903a2;

  /**
   * txv_head_right2 (0x7f0903a3) and txv_head_right_2 (0x7f0903a4) are different fields with
   * different values. The digit 2 (0x32) sorts before the underscore (0x5f), which is why the name
   * without the underscore comes first. Referencing one where the other is meant compiles without
   * error but compares unequal.
   */
  public static final int txv_head_right2 = 0x7f0903a3;

  public static final int txv_head_right_2 = 0x7f0903a4;

  public static final int txv_hide_group_user_id = 0x7f0903a5;

  public static final int txv_hint = 0x7f0903a6;

  public static final int txv_hint_1 = 0x7f0903a7;

  public static final int txv_hint_2 = 0x7f0903a8;

  public static final int txv_id_copy = 0x7f0903a9;

  public static final int txv_id_share = 0x7f0903aa;

  public static final int txv_im_not_disturb = 0x7f0903ab;

  public static final int txv_im_top = 0x7f0903ac;

  public static final int txv_invite_id = 0x7f0903ad;

  public static final int txv_is_ban_chat = 0x7f0903ae;

  public static final int txv_label = 0x7f0903af;

  public static final int txv_language = 0x7f0903b0;

  public static final int txv_language_msg = 0x7f0903b1;

  public static final int txv_leader_group_user = 0x7f0903b2;

  public static final int txv_left_keyboard = 0x7f0903b3;

  public static final int txv_left_voice = 0x7f0903b4;

  public static final int txv_like = 0x7f0903b5;

  public static final int txv_load_dialog = 0x7f0903b6;

  public static final int txv_location = 0x7f0903b7;

  public static final int txv_location_1 = 0x7f0903b8;

  public static final int txv_location_msg = 0x7f0903b9;

  public static final int txv_login_cancel = 0x7f0903ba;

  public static final int txv_login_hint = 0x7f0903bb;

  public static final int txv_login_other = 0x7f0903bc;

  public static final int txv_login_register = 0x7f0903bd;

  public static final int txv_long = 0x7f0903be;

  public static final int txv_manager_hint = 0x7f0903bf;

  public static final int txv_manager_hint_2 = 0x7f0903c0;

  public static final int txv_message_notify = 0x7f0903c1;

  public static final int txv_miute = 0x7f0903c2;

  public static final int txv_mobile = 0x7f0903c3;

  public static final int txv_mobile_msg = 0x7f0903c4;

  public static final int txv_more = 0x7f0903c5;

  public static final int txv_msg = 0x7f0903c6;

  public static final int txv_msg_notice = 0x7f0903c7;

  public static final int txv_msg_notice_1 = 0x7f0903c8;

  public static final int txv_multiple = 0x7f0903c9;

  public static final int txv_multiple_del = 0x7f0903ca;

  public static final int txv_multiple_forward = 0x7f0903cb;

  public static final int txv_name = 0x7f0903cc;

  public static final int txv_name_first = 0x7f0903cd;

  public static final int txv_name_msg = 0x7f0903ce;

  public static final int txv_net_state = 0x7f0903cf;

  public static final int txv_new_password = 0x7f0903d0;

  public static final int txv_new_version = 0x7f0903d1;

  public static final int txv_news_count = 0x7f0903d2;

  public static final int txv_next_align_time = 0x7f0903d3;

  public static final int txv_next_below_time = 0x7f0903d4;

  public static final int txv_next_time = 0x7f0903d5;

  public static final int txv_nick_name = 0x7f0903d6;

  public static final int txv_not_data = 0x7f0903d7;

  public static final int txv_not_disturb = 0x7f0903d8;

  public static final int txv_notice = 0x7f0903d9;

  public static final int txv_notify = 0x7f0903da;

  public static final int txv_number = 0x7f0903db;

  public static final int txv_old_password = 0x7f0903dc;

  public static final int txv_online_status = 0x7f0903dd;

  public static final int txv_out_login = 0x7f0903de;

  public static final int txv_outgoing = 0x7f0903df;

  public static final int txv_password = 0x7f0903e0;

  public static final int txv_password_hint = 0x7f0903e1;

  public static final int txv_password_msg = 0x7f0903e2;

  public static final int txv_photo_album = 0x7f0903e3;

  public static final int txv_press = 0x7f0903e4;

  public static final int txv_privacy = 0x7f0903e5;

  public static final int txv_progress = 0x7f0903e6;

  public static final int txv_prohibit_group_user = 0x7f0903e7;

  public static final int txv_qr_info = 0x7f0903e8;

  public static final int txv_quote_content = 0x7f0903e9;

  public static final int txv_quote_name = 0x7f0903ea;

  public static final int txv_received_count = 0x7f0903eb;

  public static final int txv_record_voice = 0x7f0903ec;

  public static final int txv_recover_conv = 0x7f0903ed;

  /**
   * The four txv_red_paper constants run 0x7f0903ee to 0x7f0903f1 in name order, with the bare
   * name first and _luck, _normal and _status after it.
   */
  public static final int txv_red_paper = 0x7f0903ee;

  public static final int txv_red_paper_luck = 0x7f0903ef;

  public static final int txv_red_paper_normal = 0x7f0903f0;

  public static final int txv_red_paper_status = 0x7f0903f1;

  public static final int txv_refuse = 0x7f0903f2;

  public static final int txv_register = 0x7f0903f3;

  public static final int txv_remark = 0x7f0903f4;

  public static final int txv_remark_1 = 0x7f0903f5;

  public static final int txv_remark_hint = 0x7f0903f6;

  public static final int txv_remark_msg = 0x7f0903f7;

  public static final int txv_remind = 0x7f0903f8;

  public static final int txv_right_del = 0x7f0903f9;

  public static final int txv_right_face = 0x7f0903fa;

  public static final int txv_right_more = 0x7f0903fb;

  public static final int txv_right_send = 0x7f0903fc;

  public static final int txv_save_hint = 0x7f0903fd;

  public static final int txv_scan_add = 0x7f0903fe;

  public static final int txv_score = 0x7f0903ff;

  public static final int txv_search_conv = 0x7f090400;

  public static final int txv_send = 0x7f090401;

  public static final int txv_send_conv = 0x7f090402;

  public static final int txv_sender = 0x7f090403;

  public static final int txv_setting = 0x7f090404;

  public static final int txv_share = 0x7f090405;

  public static final int txv_show_amount = 0x7f090406;

  public static final int txv_show_detail = 0x7f090407;

  public static final int txv_show_name = 0x7f090408;

  public static final int txv_show_name_first = 0x7f090409;

  public static final int txv_sick_name = 0x7f09040a;

  public static final int txv_side_show = 0x7f09040b;

  public static final int txv_sign = 0x7f09040c;

  public static final int txv_signature = 0x7f09040d;

  public static final int txv_simple_description = 0x7f09040e;

  public static final int txv_single_news_not_disturb = 0x7f09040f;

  public static final int txv_single_top_conv = 0x7f090410;

  public static final int txv_small_name = 0x7f090411;

  public static final int txv_state = 0x7f090412;

  public static final int txv_status = 0x7f090413;

  public static final int txv_suspended_time = 0x7f090414;

  public static final int txv_switch_1 = 0x7f090415;

  public static final int txv_switch_2 = 0x7f090416;

  public static final int txv_tab_name = 0x7f090417;

  public static final int txv_take_camera = 0x7f090418;

  public static final int txv_time = 0x7f090419;

  public static final int txv_title = 0x7f09041a;

  public static final int txv_title_1 = 0x7f09041b;

  public static final int txv_token_name = 0x7f09041c;

  public static final int txv_top_1 = 0x7f09041d;

  public static final int txv_top_2 = 0x7f09041e;

  /**
   * txv_top_divider (0x7f09041f) is a txv_ constant, not part of the view_divider family. Divider
   * names also appear under divider, view_card_divider, view_head_divider and others, each with
   * its own value.
   */
  public static final int txv_top_divider = 0x7f09041f;

  public static final int txv_top_hint = 0x7f090420;

  public static final int txv_transfer_hint = 0x7f090421;

  public static final int txv_transfer_state = 0x7f090422;

  public static final int txv_translate = 0x7f090423;

  public static final int txv_type_hint = 0x7f090424;

  public static final int txv_type_hint_end = 0x7f090425;

  public static final int txv_type_name = 0x7f090426;

  public static final int txv_ui_language = 0x7f090427;

  public static final int txv_un_ban_chat = 0x7f090428;

  public static final int txv_un_see_from = 0x7f090429;

  public static final int txv_un_see_to = 0x7f09042a;

  public static final int txv_unit = 0x7f09042b;

  public static final int txv_user_account = 0x7f09042c;

  public static final int txv_user_agreement = 0x7f09042d;

  public static final int txv_user_first = 0x7f09042e;

  public static final int txv_user_head = 0x7f09042f;

  public static final int txv_user_name = 0x7f090430;

  public static final int txv_valuation_manage = 0x7f090431;

  public static final int txv_verify = 0x7f090432;

  public static final int txv_version_info = 0x7f090433;

  public static final int txv_version_msg = 0x7f090434;

  public static final int txv_version_update = 0x7f090435;

  public static final int txv_wallet = 0x7f090436;

  public static final int txv_wallet_manage = 0x7f090437;

  public static final int txv_welcome = 0x7f090438;

  public static final int txv_word = 0x7f090439;

  public static final int txv_zoom_out_call = 0x7f09043a;

  /**
   * upload_file_progress at 0x7f09043f and the two video_ constants at 0x7f090443 and 0x7f090444
   * sit in the short, sparse span between the txv_ and view_ runs.
   */
  public static final int upload_file_progress = 0x7f09043f;

  public static final int video_start = 0x7f090443;

  public static final int video_view = 0x7f090444;

  /**
   * The view_ block holds 112 constants over 0x7f090445 to 0x7f0904ba. That span has 118 values,
   * and the six without a field here are 0x7f09049c and 0x7f0904b3 through 0x7f0904b7. view_11
   * sorts first because digits sort below letters.
   */
  public static final int view_11 = 0x7f090445;

  public static final int view_add_friend = 0x7f090446;

  public static final int view_answer = 0x7f090447;

  public static final int view_backup_name = 0x7f090448;

  public static final int view_bg = 0x7f090449;

  public static final int view_bottom = 0x7f09044a;

  public static final int view_bottom_bg = 0x7f09044b;

  public static final int view_bottom_center = 0x7f09044c;

  public static final int view_bottom_divider = 0x7f09044d;

  public static final int view_bottom_divider_v = 0x7f09044e;

  public static final int view_bottom_left = 0x7f09044f;

  public static final int view_bottom_right = 0x7f090450;

  public static final int view_bottom_right_2 = 0x7f090451;

  public static final int view_card_divider = 0x7f090452;

  public static final int view_card_search = 0x7f090453;

  public static final int view_choice_del = 0x7f090454;

  public static final int view_choice_forward = 0x7f090455;

  public static final int view_circle_friend_permission = 0x7f090456;

  public static final int view_content_bg = 0x7f090457;

  public static final int view_conv_top_bg = 0x7f090458;

  public static final int view_conv_top_divider = 0x7f090459;

  public static final int view_divide_group_announcement = 0x7f09045a;

  /**
   * view_divider (0x7f09045b) is followed by view_divider1, view_divider2 and view_divider3, and
   * only then by view_divider_0_1, since digits sort before the underscore. As a result,
   * view_divider1 (0x7f09045c) and view_divider_1 (0x7f090460) are distinct and four apart.
   */
  public static final int view_divider = 0x7f09045b;

  public static final int view_divider1 = 0x7f09045c;

  public static final int view_divider2 = 0x7f09045d;

  public static final int view_divider3 = 0x7f09045e;

  public static final int view_divider_0_1 = 0x7f09045f;

  public static final int view_divider_1 = 0x7f090460;

  public static final int view_divider_1_1 = 0x7f090461;

  public static final int view_divider_2 = 0x7f090462;

  /**
   * view_divider_222 (0x7f090463) sorts after view_divider_2, as a longer name with the same
   * prefix, and before view_divider_3.
   */
  public static final int view_divider_222 = 0x7f090463;

  public static final int view_divider_3 = 0x7f090464;

  public static final int view_divider_4 = 0x7f090465;

  public static final int view_divider_account = 0x7f090466;

  public static final int view_divider_account_safe = 0x7f090467;

  public static final int view_divider_bottom = 0x7f090468;

  public static final int view_divider_clear_cache = 0x7f090469;

  public static final int view_divider_confirm_password = 0x7f09046a;

  public static final int view_divider_feedback = 0x7f09046b;

  public static final int view_divider_friend_invite = 0x7f09046c;

  public static final int view_divider_friend_top = 0x7f09046d;

  public static final int view_divider_group_head = 0x7f09046e;

  public static final int view_divider_group_name = 0x7f09046f;

  public static final int view_divider_group_qr_code = 0x7f090470;

  public static final int view_divider_group_query = 0x7f090471;

  public static final int view_divider_language = 0x7f090472;

  public static final int view_divider_message_notify = 0x7f090473;

  public static final int view_divider_name = 0x7f090474;

  public static final int view_divider_new_password = 0x7f090475;

  public static final int view_divider_old_password = 0x7f090476;

  public static final int view_divider_privacy = 0x7f090477;

  public static final int view_divider_recover_conv = 0x7f090478;

  public static final int view_divider_remind = 0x7f090479;

  public static final int view_divider_title = 0x7f09047a;

  public static final int view_divider_top = 0x7f09047b;

  public static final int view_divider_txv_score = 0x7f09047c;

  public static final int view_divider_un_see_to = 0x7f09047d;

  public static final int view_divider_user_agreement = 0x7f09047e;

  public static final int view_divider_user_head = 0x7f09047f;

  public static final int view_divider_valuation_manage = 0x7f090480;

  public static final int view_divider_wallet_manage = 0x7f090481;

  public static final int view_dynamic_file = 0x7f090482;

  public static final int view_edt_bg = 0x7f090483;

  public static final int view_finder = 0x7f090484;

  public static final int view_friend_basic = 0x7f090485;

  public static final int view_friend_permission = 0x7f090486;

  public static final int view_group = 0x7f090487;

  public static final int view_group_announcement = 0x7f090488;

  public static final int view_group_announcement_bottom = 0x7f090489;

  public static final int view_group_friend = 0x7f09048a;

  public static final int view_group_link = 0x7f09048b;

  public static final int view_hang_up = 0x7f09048c;

  public static final int view_hang_up_bg = 0x7f09048d;

  public static final int view_head = 0x7f09048e;

  public static final int view_head_divider = 0x7f09048f;

  public static final int view_head_parent = 0x7f090490;

  public static final int view_head_status = 0x7f090491;

  public static final int view_head_ui = 0x7f090492;

  public static final int view_image_head = 0x7f090493;

  public static final int view_indicator = 0x7f090494;

  public static final int view_item = 0x7f090495;

  public static final int view_last_bottom = 0x7f090496;

  public static final int view_leader_divider = 0x7f090497;

  public static final int view_leader_group_user_divider = 0x7f090498;

  public static final int view_load = 0x7f090499;

  public static final int view_location = 0x7f09049a;

  /**
   * After view_mobile at 0x7f09049b the sequence skips 0x7f09049c, so view_option takes
   * 0x7f09049d.
   */
  public static final int view_mobile = 0x7f09049b;

  public static final int view_option = 0x7f09049d;

  public static final int view_own_head = 0x7f09049e;

  public static final int view_pager2 = 0x7f09049f;

  /**
   * view_point_1st, view_point_2st and view_point_3st hold consecutive values 0x7f0904a0 to
   * 0x7f0904a2 and are unrelated to group_3st at 0x7f09015b.
   */
  public static final int view_point_1st = 0x7f0904a0;

  public static final int view_point_2st = 0x7f0904a1;

  public static final int view_point_3st = 0x7f0904a2;

  public static final int view_position = 0x7f0904a3;

  public static final int view_prohibit_divider = 0x7f0904a4;

  public static final int view_qr_code = 0x7f0904a5;

  public static final int view_quite = 0x7f0904a6;

  public static final int view_remark = 0x7f0904a7;

  public static final int view_remark_bottom = 0x7f0904a8;

  public static final int view_remark_right_divide = 0x7f0904a9;

  public static final int view_send_message = 0x7f0904aa;

  public static final int view_sender_head = 0x7f0904ab;

  public static final int view_status = 0x7f0904ac;

  public static final int view_subscript = 0x7f0904ad;

  public static final int view_switch_button = 0x7f0904ae;

  public static final int view_title = 0x7f0904af;

  public static final int view_top = 0x7f0904b0;

  public static final int view_top_divider = 0x7f0904b1;

  /**
   * view_transfer_divider at 0x7f0904b2 is followed by view_user_head at 0x7f0904b8, which is the
   * widest skip inside the view_ block at five values.
   */
  public static final int view_transfer_divider = 0x7f0904b2;

  public static final int view_user_head = 0x7f0904b8;

  public static final int view_verify = 0x7f0904b9;

  public static final int view_weight = 0x7f0904ba;

  /**
   * wave_seek_bar (0x7f0904bd) and web_view (0x7f0904be) follow a skip of two values after
   * view_weight.
   */
  public static final int wave_seek_bar = 0x7f0904bd;

  public static final int web_view = 0x7f0904be;

  /**
   * z_loading and zxingview sort last because z is the highest starting letter used. The
   * underscore (0x5f) sorts before x (0x78), so z_loading comes first at 0x7f0904ca, and zxingview
   * holds 0x7f0904cb, the largest value in the class.
   */
  public static final int z_loading = 0x7f0904ca;

  public static final int zxingview = 0x7f0904cb;

  /**
   * The empty private constructor is reachable only inside the class, and nothing here calls it.
   * No instance is ever made, and every constant is read through the class name.
   */
  private R$id() {}
}

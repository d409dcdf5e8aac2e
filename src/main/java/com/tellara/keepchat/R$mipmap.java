/*
 * Maps icon and image names to int IDs of mipmap resources, which code can hand to calls such as
 * ImageView.setImageResource or Resources.getDrawable to obtain the image. The 94 constants take
 * consecutive values from 2131623936 to 2131624029, one per entry, in alphabetical order of name.
 * As static final int literals they are copied into reading classes when those are compiled.
 * Because they are plain ints, nothing stops a mipmap ID being passed where a layout or string ID
 * is expected; the mistake only appears when the lookup runs.
 */
package com.tellara.keepchat;

public final class R$mipmap {
    /**
     * Lowest value in the table; an entry n places further down equals 2131623936 plus n, e.g.
     * ic_launcher, 37 places down, is 2131623973.
     */
    public static final int ic_about_platform = 2131623936;
    public static final int ic_add_friend = 2131623937;
    public static final int ic_address_book_normal = 2131623938;
    public static final int ic_address_book_selected = 2131623939;
    public static final int ic_auth_id = 2131623940;
    public static final int ic_book_message = 2131623941;
    public static final int ic_book_voice = 2131623942;
    public static final int ic_call_back = 2131623943;
    public static final int ic_circle_friend_normal = 2131623944;
    public static final int ic_circle_friend_selected = 2131623945;
    public static final int ic_conv_annex = 2131623946;
    public static final int ic_conv_card = 2131623947;
    public static final int ic_conv_face = 2131623948;
    public static final int ic_conv_iamge = 2131623949;
    public static final int ic_conv_location = 2131623950;
    public static final int ic_conv_red = 2131623951;
    public static final int ic_conv_red_parer = 2131623952;
    public static final int ic_conv_take_photo = 2131623953;
    public static final int ic_conv_top_close = 2131623954;
    public static final int ic_conv_transfer = 2131623955;
    public static final int ic_conv_video = 2131623956;
    public static final int ic_conv_voice = 2131623957;
    public static final int ic_dynamic_delete = 2131623958;
    public static final int ic_dynamic_like_normal = 2131623959;
    public static final int ic_dynamic_like_selected = 2131623960;
    public static final int ic_dynamic_message = 2131623961;
    public static final int ic_dynamic_normal = 2131623962;
    public static final int ic_dynamic_selected = 2131623963;
    public static final int ic_enter_right = 2131623964;
    public static final int ic_feedback = 2131623965;
    public static final int ic_group_at_user = 2131623966;
    public static final int ic_group_chat = 2131623967;
    public static final int ic_group_user_at_all = 2131623968;
    public static final int ic_image_head = 2131623969;
    public static final int ic_info_normal = 2131623970;
    public static final int ic_info_selected = 2131623971;
    public static final int ic_item_selected = 2131623972;
    /**
     * ic_launcher and the three names after it are four separate constants with IDs 2131623973 to
     * 2131623976, each resolved on its own.
     */
    public static final int ic_launcher = 2131623973;
    public static final int ic_launcher_background = 2131623974;
    public static final int ic_launcher_foreground = 2131623975;
    public static final int ic_launcher_round = 2131623976;
    public static final int ic_merchant = 2131623977;
    public static final int ic_mine_normal = 2131623978;
    public static final int ic_mine_selected = 2131623979;
    public static final int ic_mobile_contact = 2131623980;
    public static final int ic_my_purse = 2131623981;
    public static final int ic_my_story = 2131623982;
    public static final int ic_nofification_message = 2131623983;
    public static final int ic_option_normal = 2131623984;
    public static final int ic_option_selected = 2131623985;
    public static final int ic_qr_code = 2131623986;
    public static final int ic_qr_code_scan = 2131623987;
    public static final int ic_qr_code_write = 2131623988;
    public static final int ic_save_local = 2131623989;
    public static final int ic_search = 2131623990;
    public static final int ic_setting = 2131623991;
    public static final int ic_strart_guide_1st = 2131623992;
    public static final int ic_strart_guide_2st = 2131623993;
    public static final int ic_strart_guide_3st = 2131623994;
    public static final int ic_wallet_address_record = 2131623995;
    public static final int ic_wallet_backup_safety = 2131623996;
    public static final int ic_wallet_btc = 2131623997;
    public static final int ic_wallet_btc_big = 2131623998;
    public static final int ic_wallet_btc_selected = 2131623999;
    /**
     * 2131623999 just above and 2131624000 here are still neighbours; only the decimal digits roll
     * over, and the step is one as everywhere else in this table.
     */
    public static final int ic_wallet_change = 2131624000;
    public static final int ic_wallet_choose_selected = 2131624001;
    public static final int ic_wallet_copy = 2131624002;
    public static final int ic_wallet_dialog_close = 2131624003;
    public static final int ic_wallet_divider = 2131624004;
    public static final int ic_wallet_eth = 2131624005;
    public static final int ic_wallet_eth_big = 2131624006;
    public static final int ic_wallet_eth_selected = 2131624007;
    public static final int ic_wallet_more = 2131624008;
    public static final int ic_wallet_more_black = 2131624009;
    public static final int ic_wallet_not_crop = 2131624010;
    public static final int ic_wallet_password_hide = 2131624011;
    public static final int ic_wallet_password_show = 2131624012;
    public static final int ic_wallet_previous_write = 2131624013;
    /**
     * Alphabetical order puts ic_wallet_previous_write at 2131624013 ahead of ic_wallet_previus at
     * 2131624014 because o sorts before u; the two names are distinct, and so are their IDs.
     */
    public static final int ic_wallet_previus = 2131624014;
    public static final int ic_wallet_problem = 2131624015;
    public static final int ic_wallet_problem_write = 2131624016;
    public static final int ic_wallet_qr_code = 2131624017;
    public static final int ic_wallet_qr_code_bg = 2131624018;
    public static final int ic_wallet_qr_scan = 2131624019;
    public static final int ic_wallet_rtx = 2131624020;
    public static final int ic_wallet_rtx_big = 2131624021;
    public static final int ic_wallet_rtx_selected = 2131624022;
    public static final int ic_wallet_share = 2131624023;
    public static final int ic_wallet_trade_loading = 2131624024;
    public static final int ic_wallet_trade_success = 2131624025;
    public static final int ic_wallet_transfer_in = 2131624026;
    public static final int ic_wallet_transfer_out = 2131624027;
    public static final int ic_wallet_usdt_icon = 2131624028;
    public static final int ic_wallet_usdt_icon_big = 2131624029;

    /**
     * The private constructor blocks instantiation, so the IDs are read only as static members.
     */
    private R$mipmap() {
    }
}

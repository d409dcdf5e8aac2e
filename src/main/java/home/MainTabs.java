/*
 * Maps a tab position to resource ids. Both methods use the same position order, so a tab's icon
 * and title always agree.
 */
package home;

import com.qyxt.qyxim.R;

/**
 * Icon and title of each bottom tab of MainActivity, by position: chats, contacts, discover, me
 * (the order MainActivity.initTabs adds the fragments in).
 */
public class MainTabs {

    public static int getIcon(int position) {
        switch (position) {
            case 0:
                return R.mipmap.ic_info_normal;
            case 1:
                return R.mipmap.ic_address_book_normal;
            case 2:
                return R.mipmap.ic_circle_friend_normal;
            // Any other position, negative or past 3, gets the me tab's icon, and getTitle falls
            // back the same way.
            default:
                return R.mipmap.ic_mine_normal;
        }
    }

    public static int getTitle(int position) {
        switch (position) {
            case 0:
                return R.string.message_key_1;
            case 1:
                return R.string.contacts_key_1;
            case 2:
                return R.string.discover_key_1;
            default:
                return R.string.mine_key_1;
        }
    }
}

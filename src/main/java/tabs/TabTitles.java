package tabs;

import com.qyxt.qyxim.R;

/**
 * Title of each tab of DynamicFragment, by position: followed users' posts, then recommended
 * posts (the order DynamicFragment.setupViewPager adds the pages in).
 */
public class TabTitles {

    public static int getTitle(int position) {
        if (position == 0) {
            return R.string.sxw_key_446;
        }
        return R.string.discover_key_1;
    }
}

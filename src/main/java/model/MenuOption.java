/*
 * Immutable holder whose three values are fixed in the constructor and only read back, so a list
 * of options can be built once and reused. The resource annotations let lint flag an id of the
 * wrong kind passed in.
 */
package model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * An entry of the message long-press menu: label, icon and the action code handed back to the
 * chat screen.
 */
public class MenuOption {
    @StringRes
    private final int titleRes;
    @DrawableRes
    private final int iconRes;
    private final int action;

    public MenuOption(@StringRes int titleRes, @DrawableRes int iconRes, int action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = action;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public int getAction() {
        return action;
    }
}

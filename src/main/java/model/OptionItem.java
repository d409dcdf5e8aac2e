/*
 * Immutable holder set once in the constructor. The dialog compares only the id to choose what to
 * do, so two items with the same id act the same.
 */
package model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * An entry of the home "+" options dialog: label, icon and the id the dialog switches on.
 */
public class OptionItem {
    @StringRes
    private final int titleRes;
    @DrawableRes
    private final int iconRes;
    private final int id;

    public OptionItem(@StringRes int titleRes, @DrawableRes int iconRes, int id) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.id = id;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }
}

/*
 * Immutable entry built once per panel button. The annotations let lint check that name is a
 * string resource and iconRes a drawable.
 */
package model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * An entry of the chat "+" panel: label, icon and the type the screen acts on when it is tapped.
 */
public class ConvMenuItem {
    @StringRes
    private final int name;
    @DrawableRes
    private final int iconRes;
    /**
     * Opaque here: no range is checked.
     */
    private final int type;

    public ConvMenuItem(@StringRes int name, @DrawableRes int iconRes, int type) {
        this.name = name;
        this.iconRes = iconRes;
        this.type = type;
    }

    @StringRes
    public int getName() {
        return name;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}

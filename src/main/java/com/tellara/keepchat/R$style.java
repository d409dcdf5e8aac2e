/*
 * Lists style and theme IDs that code can pass to calls such as Activity.setTheme or a Dialog
 * constructor; the values ascend with the names, but with large jumps between them.
 */
package com.tellara.keepchat;

public final class R$style {
    public static final int AnimationDialog_Zoom = 2131886087;
    public static final int AppTheme = 2131886088;
    /**
     * 2131886358 is 270 above AppTheme's 2131886088, so no style ID can be derived from another by
     * adding an offset.
     */
    public static final int LineViewHorizontal = 2131886358;
    public static final int LoginEditContent = 2131886359;
    public static final int LoginEditDivider = 2131886360;
    public static final int LoginEditTitle = 2131886361;
    public static final int MatchMatch = 2131886362;
    public static final int MyAppTheme = 2131886382;
    public static final int NullAnimationDialog = 2131886384;
    public static final int StartTheme = 2131886493;
    public static final int TranslucentAct = 2131886822;
    public static final int animate_dialog = 2131887182;
    public static final int divider_add_credit_card = 2131887183;
    public static final int edtAppearance = 2131887184;
    public static final int et_add_credit_card_content = 2131887185;
    public static final int hintAppearance = 2131887186;
    public static final int txv_add_credit_card_title = 2131887187;

    private R$style() {
    }
}

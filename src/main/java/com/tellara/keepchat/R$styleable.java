/*
 * Pairs each int[] of attribute IDs with index constants naming positions in that array. Code
 * hands an array such as SwitchButton to obtainStyledAttributes and then reads the returned
 * TypedArray by index, e.g. SwitchButton_sb_checked = 3 selects the fourth attribute, 2130969591.
 * Each index constant must equal its element's position, so reordering an array without updating
 * its indexes reads the wrong attribute.
 */
package com.tellara.keepchat;

public final class R$styleable {
    public static final int CircleProgressButtonView_maxTime = 0;
    public static final int CircleProgressButtonView_minTime = 1;
    public static final int CircleProgressButtonView_progressColor = 2;
    public static final int CircleProgressButtonView_progressWidth = 3;
    /**
     * Four attribute IDs in ascending order; CircleProgressButtonView_progressWidth = 3 is the
     * last valid index.
     */
    public static final int[] CircleProgressButtonView = {2130969357, 2130969377, 2130969520, 2130969522};
    public static final int RecordVoiceView_hintText = 0;
    public static final int RecordVoiceView_hintTextSize = 1;
    public static final int RecordVoiceView_middleLineColor = 2;
    public static final int RecordVoiceView_middleLineHeight = 3;
    public static final int RecordVoiceView_model = 4;
    public static final int RecordVoiceView_playHintText = 5;
    public static final int RecordVoiceView_progressSrc = 6;
    public static final int RecordVoiceView_timeTextColor = 7;
    public static final int RecordVoiceView_unit = 8;
    /**
     * Nine entries, so RecordVoiceView_unit = 8 reads 2130969960, the final element; an index of 9
     * would fall outside the array.
     */
    public static final int[] RecordVoiceView = {2130969110, 2130969113, 2130969370, 2130969371, 2130969386, 2130969489, 2130969521, 2130969907, 2130969960};
    public static final int ResizingTextEditText_resizing_edit_min_size = 0;
    /**
     * Single-element arrays like this one pair only with index 0.
     */
    public static final int[] ResizingTextEditText = {2130969578};
    public static final int ResizingTextView_resizing_text_min_size = 0;
    public static final int[] ResizingTextView = {2130969579};
    public static final int SwitchButton_sb_background = 0;
    public static final int SwitchButton_sb_border_width = 1;
    public static final int SwitchButton_sb_button_color = 2;
    public static final int SwitchButton_sb_checked = 3;
    public static final int SwitchButton_sb_checked_color = 4;
    public static final int SwitchButton_sb_checkline_color = 5;
    public static final int SwitchButton_sb_checkline_width = 6;
    public static final int SwitchButton_sb_effect_duration = 7;
    public static final int SwitchButton_sb_enable_effect = 8;
    public static final int SwitchButton_sb_shadow_color = 9;
    public static final int SwitchButton_sb_shadow_effect = 10;
    public static final int SwitchButton_sb_shadow_offset = 11;
    public static final int SwitchButton_sb_shadow_radius = 12;
    public static final int SwitchButton_sb_show_indicator = 13;
    public static final int SwitchButton_sb_uncheck_color = 14;
    public static final int SwitchButton_sb_uncheckcircle_color = 15;
    public static final int SwitchButton_sb_uncheckcircle_radius = 16;
    public static final int SwitchButton_sb_uncheckcircle_width = 17;
    /**
     * Eighteen consecutive attribute IDs, 2130969588 to 2130969605, matching indexes 0 to 17;
     * SwitchButton_sb_uncheckcircle_width = 17 takes the last.
     */
    public static final int[] SwitchButton = {2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605};
    public static final int ZLoadingImageView_z_loading_color = 0;
    public static final int[] ZLoadingImageView = {2130970005};
    public static final int ZLoadingTextView_z_un_space = 0;
    public static final int[] ZLoadingTextView = {2130970006};

    private R$styleable() {
    }
}

/*
 * Builds the chat screen's bottom input bar from an inflated layout: a text field with voice and
 * keyboard toggles, an emoji panel, a grid of extra items and a multi-select action row. A
 * TextWatcher keeps the send/more and face/delete buttons in step with the text, re-applies emoji
 * and @ spans after each edit, and reports a newly typed '@'. switchPanel moves between panels and
 * input modes by a numeric type and is driven by button clicks, setKeyboardShown and multi-select
 * forward. User actions are passed to a ConvBottomListener set through setConvBottomViewListener,
 * and release() detaches the watcher and both callbacks.
 */
package com.tellara.keepchat.view.conv;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.ui.info.conv.ConvAnnexAdapter;
import com.tellara.keepchat.ui.info.conv.group.at.SelectionEditText;
import com.tellara.keepchat.ui.mian.ViewPager2FrgAdapter;
import com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifDelDialog;
import com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifFragment;
import com.tellara.keepchat.ui2.im.conv.emoji.EmojiParentFragment;
import com.tellara.keepchat.view.audio.WxRecordTextView;
import com.qyxt.qyxim.R;

import chat.emoji.EmojiInfo;
import chat.emoji.EmojiManager;

import callback.DismissCallback;

import java.util.ArrayList;
import java.util.List;

import app.voice.VoicePlayer;
import model.ConvMenuItem;

/**
 * Conv activity底部功能view
 */
public class ConvBottomView extends LinearLayout {

    /**
     * 底部编辑栏
     */
    private ConstraintLayout bottomEditLayout;
    /**
     * 左侧语音伸缩文字
     */
    private TextView leftVoiceText;
    /**
     * 左侧键盘伸缩文字
     */
    private TextView leftKeyboardText;
    /**
     * 中间编辑文字
     */
    private SelectionEditText centerEditText;
    /**
     * 中间录音伸缩文字
     */
    private WxRecordTextView centerVoiceText;
    /**
     * 右侧表情伸缩文字
     */
    private TextView rightFaceText;
    /**
     * 右侧删除表情伸缩文字
     */
    private TextView rightDelText;
    /**
     * 右侧更多伸缩文字
     */
    private TextView rightMoreText;
    /**
     * 右侧发送文字
     */
    private TextView rightSendText;
    /**
     * 多选菜单
     */
    private ConstraintLayout multipleLayout;
    /**
     * 分割线
     */
    private View dividerView;
    /**
     * 菜单项列表
     */
    private RecyclerView annexRecycler;
    /**
     * 表情view
     */
    private ConstraintLayout emojiLayout;

    /**
     * Adapter of the extra-items grid; its clicks come back through onAnnexItemClick and go on to
     * the listener.
     */
    private ConvAnnexAdapter annexAdapter;

    /**
     * @ 显示扩展
     */
    private boolean enableAt;

    /**
     * 键盘显示状态
     */
    private boolean keyboardShown;

    /**
     * 标记消息弹框展示关闭事件
     */
    private DismissCallback markDialogListener;

    /**
     * Null until setConvBottomViewListener is called and again after release(); every call site
     * checks it, so events with no listener are dropped.
     */
    private ConvBottomListener listener;

    /**
     * Registered in initView and removed in release(); while it rewrites the text it unregisters
     * itself so its own setText does not re-enter it.
     */
    private final TextWatcher contentWatcher = new TextWatcher() {

        // Copy of the text as it was before the current edit, used to count how many characters
        // were added and handed to the @ span deletion when one character is removed.
        private SpannableStringBuilder previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A copy is taken because s is the live buffer, which already holds the new text by
            // the time onTextChanged runs.
            previousText = new SpannableStringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            boolean isEmptyText = TextUtils.isEmpty(s);
            // Empty text shows the "more" button and hides "send"; any text does the opposite.
            rightSendText.setVisibility(isEmptyText ? View.GONE : View.VISIBLE);
            rightMoreText.setVisibility(isEmptyText ? View.VISIBLE : View.GONE);

            // The delete key takes the face icon's place only when the emoji panel is open and
            // there is text to delete.
            boolean showRightDelTxv = !isEmptyText && emojiLayout.getVisibility() == View.VISIBLE;
            rightDelText.setVisibility(showRightDelTxv ? View.VISIBLE : View.GONE);
            rightFaceText.setVisibility(showRightDelTxv ? View.GONE : View.VISIBLE);

            // 显示@
            boolean afterAt = enableAt && s.length() - previousText.length() == 1 && s.charAt(start) == '@';

            // The @ case needs @ enabled, exactly one character added and that character '@' at
            // the edit start; e.g. typing '@' after "hi" gives lengths 3 and 2 and s.charAt(2) ==
            // '@'. A paste of "@x" adds two characters and is handled as a normal edit.
            if (afterAt) {
                if (listener != null) {
                    listener.onAtInput();
                }
            } else {
                if (!isEmptyText) {
                    // 删除单个字符时
                    if (before == 1 && count == 0) {
                        EmojiManager.getInstance().deleteAtSpanBeforeCursor(centerEditText, this, previousText, start);
                    } else {
                        CharSequence processedText;
                        // With @ enabled both emoji spans and the @ highlight colour are applied;
                        // otherwise only emoji spans.
                        if (enableAt) { // 开启@时同时处理@高亮
                            processedText = EmojiManager.getInstance().applyEmojiAndAtColor(centerEditText.getContext(), s, centerEditText.getTextSize(), R.color.color_3460f7);
                        } else {
                            processedText = EmojiManager.getInstance().applyEmojiSpans(centerEditText.getContext(), s, centerEditText.getTextSize());
                        }
                        // The text is only re-set when processing changed it; re-setting every
                        // time would reset the cursor on each keystroke.
                        if (!new SpannableStringBuilder(s).equals(processedText)) { // 内容有变化时才重新设置
                            // Removed around setText so this watcher is not called again by its
                            // own change.
                            centerEditText.removeTextChangedListener(this);
                            centerEditText.setText(processedText);
                            // Processing may shorten the text, so the cursor goes to the end of
                            // the inserted range minus the difference; e.g. s of 10 chars
                            // processed to 8, start 5, count 3 gives selection 5 + 3 - 2 = 6.
                            int gapLength = s.length() - processedText.length();
                            centerEditText.setSelection(start + count - gapLength);
                            centerEditText.addTextChangedListener(this);
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Callbacks the host screen implements; this view only calls them and holds no other state for
     * them.
     */
    public interface ConvBottomListener {

        /**
         * 表情记录点击事件
         *
         * @param record 表情
         */
        void onEmojiRecordClick(ConvEmojiRecord record);

        /**
         * 发送表情或文字
         *
         * @param s 表情或文字
         */
        void onSend(Editable s);

        /**
         * 切换面板或语音前调用
         */
        void hideKeyboard();

        /**
         * 点击左侧语音图标
         **/
        void onVoiceClick();

        /**
         * 发送语音
         *
         * @param audioPath 语音路径
         * @param seconds 录音时间
         */
        void onSendVoice(String audioPath, int seconds);

        /**
         * 表情面板显示
         **/
        void onEmojiPanelShown();

        /**
         * 扩展菜单项点击
         *
         * @param item 菜单项
         */
        void onAnnexItemClick(ConvMenuItem item);

        /**
         * 多选转发点击
         **/
        void onMultipleForward();

        /**
         * 多选删除点击
         **/
        void onMultipleDelete();

        /**
         * 输入@
         **/
        void onAtInput();

        /**
         * 获取发送按钮的点击间隔(毫秒)
         **/
        int getSendInterval();

        /**
         * 切换到文字编辑
         */
        void onEditMode(EditText editText);

        /**
         * 扩展面板展示
         **/
        void onAnnexPanelShown();

        /**
         * 切换到语音输入
         **/
        void onVoiceMode();

        /**
         * 键盘显示状态变化
         **/
        void onKeyboardShown(boolean show);
    }

    /**
     * Each constructor inflates and wires the view through initView, so the fields are ready once
     * construction ends.
     */
    public ConvBottomView(Context context) {
        super(context);
        initView(context);
    }

    public ConvBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Read by the watcher on the next edit only; text already in the field is not reprocessed.
     */
    public void setEnableAt(boolean enableAt) {
        this.enableAt = enableAt;
    }

    /**
     * 设置标记消息弹框回调监听
     */
    public void setMarkDialogListener(DismissCallback markDialogListener) {
        // Receives the show and dismiss events of the GIF delete dialog raised on the GIF page.
        this.markDialogListener = markDialogListener;
    }

    /**
     * 设置菜单扩展项
     */
    public void setAnnexList(List<ConvMenuItem> itemList) {
        annexAdapter.setItems(itemList);
    }

    /**
     * Extra watchers added here are not removed by release().
     */
    public void addEditTextWatcher(TextWatcher watcher) {
        centerEditText.addTextChangedListener(watcher);
    }

    /**
     * Stops text processing, recycles the record button background and drops both callbacks so
     * later events reach no one.
     */
    public void release() {
        centerEditText.removeTextChangedListener(contentWatcher);
        centerVoiceText.recycleBackground();
        markDialogListener = null;
        listener = null;
    }

    /**
     * 菜单项点击
     *
     * @param item 点击项
     */
    public final void onAnnexItemClick(ConvMenuItem item) {
        if (listener != null) {
            listener.onAnnexItemClick(item);
        }
    }

    public final void initView(Context context) {
        // Inflates the layout into this view, so all findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.custom_conv_bottom_view, this, true);

        bottomEditLayout = findViewById(R.id.cl_bottom_edt);
        leftVoiceText = findViewById(R.id.txv_left_voice);
        leftKeyboardText = findViewById(R.id.txv_left_keyboard);
        centerEditText = findViewById(R.id.edt_center_content);
        centerVoiceText = findViewById(R.id.txv_center_voice);
        rightFaceText = findViewById(R.id.txv_right_face);
        rightDelText = findViewById(R.id.txv_right_del);
        rightMoreText = findViewById(R.id.txv_right_more);
        rightSendText = findViewById(R.id.txv_right_send);
        multipleLayout = findViewById(R.id.cl_bottom_multiple);
        TextView multipleFwdText = findViewById(R.id.txv_multiple_forward);
        TextView multipleDelText = findViewById(R.id.txv_multiple_del);
        dividerView = findViewById(R.id.view_divider_bottom);
        annexRecycler = findViewById(R.id.recycler_view_annex);
        emojiLayout = findViewById(R.id.cl_view_emoji);

        annexAdapter = new ConvAnnexAdapter(this::onAnnexItemClick);
        // Extra items are laid out four per row.
        annexRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        annexRecycler.setAdapter(annexAdapter);

        ViewPager2 viewPager = findViewById(R.id.emoji_view_pager2);
        TabLayout tabLayout = findViewById(R.id.emoji_tab_layout);
        // The context is cast to BaseActivity, so this view must be created with a BaseActivity
        // context or the cast fails.
        ViewPager2FrgAdapter adapter = new ViewPager2FrgAdapter((BaseActivity) getContext()) {

            @Override
            public void onFragmentCreated(int position, Fragment fragment) {
                super.onFragmentCreated(position, fragment);
                // Each created page is wired by type: the emoji page inserts into the text field,
                // the GIF page forwards records to the listener and its delete dialog events to
                // markDialogListener.
                if (fragment instanceof EmojiParentFragment) {
                    ((EmojiParentFragment) fragment).setListener(this::onEmojiInserted);
                } else if (fragment instanceof EmojiGifFragment) {
                    ((EmojiGifFragment) fragment).setClickListener(this::onEmojiRecordSelected);
                    ((EmojiGifFragment) fragment).setDialogListener(new EmojiGifDelDialog.DialogListener() {

                        @Override
                        public void onShown(EmojiGifDelDialog dialog) {
                            // markDialogListener is read when the dialog event happens, so a
                            // listener set after initView still receives it.
                            if (markDialogListener != null) {
                                markDialogListener.onShow();
                            }
                        }

                        @Override
                        public void onDismissed(EmojiGifDelDialog dialog) {
                            if (markDialogListener != null) {
                                markDialogListener.onDismiss();
                            }
                        }
                    });
                }
            }

            /**
             * 表情点击事件
             *
             * @param info 表情
             */
            private void onEmojiInserted(EmojiInfo info) {
                insertEmoji(info);
            }

            /**
             * 表情记录点击事件
             *
             * @param emoji 表情
             */
            private void onEmojiRecordSelected(ConvEmojiRecord emoji) {
                onEmojiRecordClick(emoji);
            }
        };

        viewPager.setAdapter(adapter);

        // Page 0 is the emoji page and page 1 the GIF page; setTabTitle relies on this order.
        List<String> classList = new ArrayList<>();
        classList.add(EmojiParentFragment.class.getName());
        classList.add(EmojiGifFragment.class.getName());

        adapter.setFragmentClasses(classList);

        // Tabs take their titles from setTabTitle; the mediator refreshes tabs when the adapter
        // changes and switches pages without smooth scrolling.
        new TabLayoutMediator(tabLayout, viewPager, true, false, (tab, pos) -> setTabTitle(tab, pos)).attach();

        centerEditText.addTextChangedListener(contentWatcher);

        leftVoiceText.setOnClickListener(this::onLeftVoiceClick);
        leftKeyboardText.setOnClickListener(this::onLeftKeyboardClick);

        rightFaceText.setOnClickListener(this::onFaceClick);
        rightMoreText.setOnClickListener(this::onMoreClick);
        rightDelText.setOnClickListener(this::onRightDelClick);
        rightSendText.setOnClickListener(this::onSendClick);

        centerVoiceText.setRecordButtonListener(new WxRecordTextView.RecordButtonListener() {

            // Any voice playback is stopped when a recording starts.
            @Override
            public void onRecordStart() {
                // 停止播放
                VoicePlayer.getInstance().player.stop();
            }

            @Override
            public void onRecordFinish(String wavRecorderPath, long recordTime) {
                // Rounds milliseconds up to whole seconds: 2300 gives 2 + 1 = 3, 2000 gives 2, and
                // 0 gives 0.
                long sec = recordTime / 1000L + (recordTime % 1000L > 0L ? 1 : 0);
                if (listener != null) {
                    listener.onSendVoice(wavRecorderPath, (int) sec);
                }
            }
        });

        multipleFwdText.setOnClickListener(this::onMultipleForwardClick);
        multipleDelText.setOnClickListener(this::onMultipleDeleteClick);
    }

    public final void setTabTitle(TabLayout.Tab tab, int position) {
        // Position 1 gets the GIF tab title; every other position gets the emoji title.
        tab.setText(position == 1 ? R.string.sxw_key_542 : R.string.sxw_key_541);
    }

    /**
     * 点击左语音图标
     *
     * @param view view
     */
    public final void onLeftVoiceClick(View view) {
        // Repeated clicks are throttled through ClickDelayUtils; a blocked click does nothing.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            // The keyboard is hidden before onVoiceClick; the panel itself is not switched here.
            listener.hideKeyboard();
            listener.onVoiceClick();
        }
    }

    /**
     * 点击左键盘图标
     *
     * @param view view
     */
    private void onLeftKeyboardClick(View view) {
        // The keyboard icon switches back to text editing (type 5).
        switchPanel(view, 5);
    }

    /**
     * 点击表情图标
     *
     * @param view view
     */
    private void onFaceClick(View view) {
        switchPanel(view, 2);
    }

    /**
     * 点击更多图标
     *
     * @param view view
     */
    private void onMoreClick(View view) {
        switchPanel(view, 1);
    }

    /**
     * 点击删除按键
     *
     * @param view view
     */
    public final void onRightDelClick(View view) {
        // A simulated DEL key press lets the field delete as a typed backspace would, so the
        // watcher's single-character delete path also handles this button.
        centerEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 表情面板切换 + 键盘
     *
     * @param view view
     * @param type 类型 1=扩展 2=表情 3=键盘 4=语音 5 编辑文字 6=多选 7=退出多选
     */
    public void switchPanel(final View view, int type) {
        // A null view skips throttling, which internal calls with types 3 and 7 use; button clicks
        // are throttled to 500 ms.
        if (view != null && !ClickDelayUtils.isClickAllowedAfter(view, 500)) {
            return;
        }

        // Type 1 toggles the extra-items grid and always closes the emoji panel.
        if (type == 1) {
            if (listener != null) {
                listener.hideKeyboard();
            }

            // True when the grid was hidden and is now about to be shown; onAnnexPanelShown fires
            // only in that case.
            boolean visibility = annexRecycler.getVisibility() != View.VISIBLE;
            annexRecycler.setVisibility(visibility ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            emojiLayout.setVisibility(View.GONE);

            if (visibility) {
                if (listener != null) {
                    listener.onAnnexPanelShown();
                }
            }
        } else if (type == 2) {
            if (listener != null) {
                listener.hideKeyboard();
            }

            // Type 2 toggles the emoji panel and also returns the bar to text mode so emoji can be
            // inserted into the field.
            boolean visibility = emojiLayout.getVisibility() != View.VISIBLE;

            emojiLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            annexRecycler.setVisibility(View.GONE);
            centerEditText.setSingleLine(false);
            centerEditText.setVisibility(View.VISIBLE);
            centerEditText.setEnabled(true);
            centerVoiceText.setVisibility(View.GONE);
            leftVoiceText.setVisibility(View.VISIBLE);
            leftKeyboardText.setVisibility(View.GONE);

            if (visibility) {
                if (listener != null) {
                    listener.onEmojiPanelShown();
                }
            }
        } else {
            // Every other type closes both panels first; type 3 does nothing beyond this.
            emojiLayout.setVisibility(View.GONE);
            annexRecycler.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            if (type == 4) {
                // 切换到语音输入
                if (listener != null) {
                    listener.hideKeyboard();
                }

                leftVoiceText.setVisibility(View.GONE);
                leftKeyboardText.setVisibility(View.VISIBLE);
                centerEditText.setSingleLine(true);
                // INVISIBLE keeps the field's space in the layout while the record button is
                // shown, and disabling it stops typing in voice mode.
                centerEditText.setVisibility(View.INVISIBLE);
                centerEditText.setEnabled(false);
                centerVoiceText.setVisibility(View.VISIBLE);

                if (listener != null) {
                    listener.onVoiceMode();
                }
            } else if (type == 5) {
                leftVoiceText.setVisibility(View.VISIBLE);
                leftKeyboardText.setVisibility(View.GONE);
                centerEditText.setSingleLine(false);
                centerEditText.setVisibility(View.VISIBLE);
                centerEditText.setEnabled(true);
                centerVoiceText.setVisibility(View.GONE);

                if (listener != null) {
                    listener.onEditMode(centerEditText);
                }
            } else if (type == 6) {
                if (listener != null) {
                    listener.hideKeyboard();
                }
                // Type 6 swaps the edit bar for the multi-select row; type 7 swaps them back.
                bottomEditLayout.setVisibility(View.GONE);
                multipleLayout.setVisibility(View.VISIBLE);
            } else if (type == 7) {
                bottomEditLayout.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置文字到编辑框
     */
    public void insertText(String text, boolean edt) {
        // With edt set, the character just before the cursor is replaced; e.g. cursor at 5
        // replaces range 4..5 with text. Otherwise text is appended at the end.
        int index = centerEditText.getSelectionStart();
        if (edt && centerEditText.getText() != null) {
            centerEditText.getText().replace(index - 1, index, text);
        } else {
            centerEditText.append(text);
        }
    }

    /**
     * 表情点击事件
     *
     * @param info 表情
     */
    public final void insertEmoji(EmojiInfo info) {
        // Inserts the emoji text at the cursor; the watcher then turns it into a span.
        int index = centerEditText.getSelectionStart();
        if (centerEditText.getText() != null) {
            centerEditText.getText().insert(index, info.getText());
        } else {
            centerEditText.append(info.getText());
        }
    }

    /**
     * 表情记录点击事件
     *
     * @param emoji 表情
     */
    public final void onEmojiRecordClick(ConvEmojiRecord emoji) {
        if (listener != null) {
            listener.onEmojiRecordClick(emoji);
        }
    }

    /**
     * 删除多选
     *
     * @param view {@link View}
     */
    public final void onMultipleDeleteClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onMultipleDelete();
        }
    }

    /**
     * 转发多选
     *
     * @param view {@link View}
     */
    public final void onMultipleForwardClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onMultipleForward();
        }
        // After forwarding, multi-select is left through type 7 without throttling; delete does
        // not leave multi-select.
        switchPanel(null, 7);
    }

    /**
     * 发送
     *
     * @param view {@link View}
     */
    public final void onSendClick(View view) {

        // 发送间隔
        long delay = 1000;
        // Sending is limited to once per 1000 ms unless the listener supplies its own interval.
        if (listener != null) {
            delay = listener.getSendInterval();
        }

        // A send that comes too soon shows a toast and is dropped with the text kept.
        if (!ClickDelayUtils.isClickAllowedAfter(view, delay)) {
            ToastUtils.show(view.getContext(), R.string.sxw_key_530);
            return;
        }

        if (listener != null) {
            // The Editable is taken before the field is cleared so the listener gets the typed
            // text; with no listener the text is neither sent nor cleared.
            Editable editable = centerEditText.getText();
            centerEditText.setText("");
            listener.onSend(editable);
        }
    }

    public void setKeyboardShown(boolean keyboardShown, int vH) {
        // When the state is unchanged only the padding is updated, so a new height vH is still
        // applied.
        if (this.keyboardShown == keyboardShown) {
            setPadding(0, 0, 0, this.keyboardShown ? vH : 0);
            return;
        }
        this.keyboardShown = keyboardShown;

        // The delete key shows only when the keyboard is hidden, the emoji panel is open and the
        // field has text.
        boolean showRightDelTxv = !this.keyboardShown && emojiLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(centerEditText.getText().toString());
        rightDelText.setVisibility(showRightDelTxv ? View.VISIBLE : View.GONE);
        rightFaceText.setVisibility(showRightDelTxv ? View.GONE : View.VISIBLE);

        if (listener != null) {
            listener.onKeyboardShown(this.keyboardShown);
        }

        // Pads the bottom by vH while the keyboard is shown and by 0 otherwise.
        setPadding(0, 0, 0, this.keyboardShown ? vH : 0);

        if (this.keyboardShown) {
            // When the keyboard appears, type 3 closes the emoji and extra-items panels.
            switchPanel(null, 3);
        }
    }

    /**
     * 获取编辑框
     */
    public SelectionEditText getEdtCenterText() {
        return centerEditText;
    }

    /**
     * 获取编辑框内容
     */
    public String getEdtContent() {
        // Leading and trailing whitespace is removed from the returned text.
        return centerEditText.getText().toString().trim();
    }

    /**
     * 设置监听
     */
    public void setConvBottomViewListener(ConvBottomListener listener) {
        this.listener = listener;
    }

    /**
     * 设置编辑框内容
     */
    public void setEdtContent(CharSequence s) {
        // Goes through the watcher, so emoji and @ spans are applied to the new content.
        centerEditText.setText(s);
    }
}

/*
 * Converts chat text between raw tokens and styled spans. Bracketed tokens such as "[微笑]" get
 * EmojiSpan images, looked up in two insertion-ordered tables. Mention tokens of the form
 * "@(name:…,id:…)" become "@name" runs marked by AtColorSpan. The constructor builds both tables
 * once, and getResourceId checks the second table before the first, so a token present in both
 * uses the second table's image. applyEmojiAndAtColor runs the emoji pass before the mention pass;
 * toPlainText and deleteAtSpanBeforeCursor work on the AtColorSpans that applyAtColor leaves,
 * while extractAtIds and containsAtId read raw mention tokens directly.
 */
package chat.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.tellara.keepchat.ui2.im.conv.emoji.AtColorSpan;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the emoji lookup tables and the text helpers. Callers normally share the lazily created
 * instance from getInstance, but the public constructor still allows separate instances, each
 * building its own tables.
 */
public class EmojiManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance, with both tables already filled.
     */
    public volatile static EmojiManager INSTANCE;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static EmojiManager getInstance() {
        if (INSTANCE == null) {
            synchronized (EmojiManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EmojiManager();
                }
            }
        }

        return INSTANCE;
    }

    public final boolean enabled = true;

    /**
     * Insertion-ordered maps from full token text, brackets included, to its image. The order of
     * the put calls is the order getSecondEmojiPage pages through. Each init method assigns a new
     * map rather than clearing the old one.
     */
    public LinkedHashMap<String, EmojiInfo> firstEmojis;
    /**
     * Consulted before firstEmojis by getResourceId, so its image wins for any token present in
     * both maps.
     */
    public LinkedHashMap<String, EmojiInfo> secondEmojis;

    /**
     * Fills both tables eagerly, because every lookup and paging method dereferences them without
     * a null check.
     */
    public EmojiManager() {
        initFirstEmojis();
        initSecondEmojis();
    }

    /**
     * Returns the sum, over every EmojiSpan in the sequence, of the width textPaint gives the
     * span's token text minus the size the span reports for itself. Text with no EmojiSpans yields
     * 0. For one span whose token measures 40 and whose getSize is 18, the result is 22.
     */
    public float measureWidth(CharSequence sequence, TextPaint textPaint) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        // The copy is used only to find the span objects and their bounds; it holds the same spans
        // at the same offsets as the input, so those bounds are valid for the sequence passed to
        // getSize.
        EmojiSpan[] spans = builder.getSpans(0, builder.length(), EmojiSpan.class);
        float width = 0;

        for (EmojiSpan span : spans) {
            int spanWidth = span.getSize(textPaint, sequence, builder.getSpanStart(span), builder.getSpanEnd(span), textPaint.getFontMetricsInt());
            // A span drawn narrower than its raw token adds a positive amount; one drawn wider
            // adds a negative amount.
            width += textPaint.measureText(span.getText()) - spanWidth;
        }

        return width;
    }

    /**
     * Collects the ids of mention tokens into a comma-separated string in text order, keeping
     * duplicates. For example, "@(name:A,id:5) hi @(name:B,id:9)" gives "5,9". Returns "" for null
     * or empty text, or when no token qualifies.
     */
    public String extractAtIds(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Group 1 is the name, matched lazily over any characters including newlines, so it stops
        // at the first ",id:" that is followed by an id and ")". Group 2 is the id: an optional
        // minus sign, then ASCII letters or digits. containsAtId and applyAtColor use the same
        // pattern.
        Matcher matcher = Pattern.compile("@\\(name:([\\s\\S]*?),id:(\\-?[A-Za-z0-9]+)\\)").matcher(text);
        StringBuilder atsBuilder = new StringBuilder();

        while (matcher.find()) {
            String name = matcher.group(1);
            String id = matcher.group(2);

            // Tokens with an empty name, such as "@(name:,id:5)", match the pattern but are
            // skipped.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                // An id of "-1" overrides everything: the method returns "-1" at once and drops
                // ids collected earlier, so "@(name:A,id:5)@(name:B,id:-1)" yields "-1".
                if (TextUtils.equals(id, "-1")) {
                    return "-1";
                }

                // The separator goes only between ids, so the result never has a leading or
                // trailing comma.
                if (atsBuilder.length() > 0) {
                    atsBuilder.append(",");
                }
                atsBuilder.append(id);
            }
        }

        return atsBuilder.toString();
    }

    /**
     * Counts distinct keys, so a token put twice in initSecondEmojis counts once.
     */
    public int getSecondEmojiCount() {
        return secondEmojis.size();
    }

    /**
     * Returns zero-based page number page of the second table in insertion order, as a view over a
     * fresh copy of the values, so changing the list leaves the map alone. With 50 entries and
     * pageSize 20, page 2 covers indices 40 to 49 and holds 10 items.
     */
    public List<EmojiInfo> getSecondEmojiPage(int page, int pageSize) {
        List<EmojiInfo> all = new ArrayList<>(secondEmojis.values());
        int startIndex = page * pageSize;
        // Only the end is clamped, which keeps the last page short. startIndex is not clamped, so
        // page * pageSize must not exceed the size or subList throws IndexOutOfBoundsException;
        // when it equals the size the page is empty. Negative arguments also throw.
        int endIndex = Math.min(secondEmojis.size(), startIndex + pageSize);
        return all.subList(startIndex, endIndex);
    }

    /**
     * Maps a full token such as "[微笑]" to its drawable, or returns 0 when neither table has it;
     * applyEmojiSpans treats 0 as "not an emoji". The key must include the brackets and match
     * exactly, case included.
     */
    @DrawableRes
    public int getResourceId(String emoji) {
        // 先从二代表情里找
        EmojiInfo emojiInfo = secondEmojis.get(emoji);
        // Falls back to the first table only on a miss in the second, so "[微笑]", which is in both,
        // resolves to the second table's image.
        if (emojiInfo == null) {
            // 再从一代表情里找
            emojiInfo = firstEmojis.get(emoji);
        }

        if (emojiInfo == null) {
            return 0;
        }

        return emojiInfo.getResId();
    }

    /**
     * Returns true as soon as any mention token with a non-empty name carries exactly atId. The
     * comparison is case-sensitive and whole-id, so "7" does not match id "77". A null atId never
     * matches, because a matched id is never null.
     */
    public boolean containsAtId(CharSequence text, String atId) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Same mention pattern as extractAtIds; here an id of "-1" has no special meaning and is
        // compared like any other.
        Matcher matcher = Pattern.compile("@\\(name:([\\s\\S]*?),id:(\\-?[A-Za-z0-9]+)\\)").matcher(text);

        while (matcher.find()) {
            String name = matcher.group(1);
            String id = matcher.group(2);

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && TextUtils.equals(atId, id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds firstEmojis as a new map in which each key is identical to the token stored in its
     * EmojiInfo. If a key were put twice, it would keep its first position in the order but take
     * the later value.
     */
    public final void initFirstEmojis() {
        firstEmojis = new LinkedHashMap<>();
        firstEmojis.put("[微笑]", new EmojiInfo(R.drawable.emoji_1f642, "[微笑]"));
        firstEmojis.put("[微笑倒]", new EmojiInfo(R.drawable.emoji_1f643, "[微笑倒]"));
        firstEmojis.put("[不开心]", new EmojiInfo(R.drawable.emoji_12639, "[不开心]"));
        firstEmojis.put("[笑哭]", new EmojiInfo(R.drawable.emoji_1f602, "[笑哭]"));
        firstEmojis.put("[发呆]", new EmojiInfo(R.drawable.emoji_1f633, "[发呆]"));
        firstEmojis.put("[墨镜]", new EmojiInfo(R.drawable.emoji_1f60e, "[墨镜]"));
        firstEmojis.put("[大哭]", new EmojiInfo(R.drawable.emoji_1f62d, "[大哭]"));
        firstEmojis.put("[可爱]", new EmojiInfo(R.drawable.emoji_1f60a, "[可爱]"));
        firstEmojis.put("[哑]", new EmojiInfo(R.drawable.emoji_1f910, "[哑]"));
        firstEmojis.put("[睡]", new EmojiInfo(R.drawable.emoji_1f634, "[睡]"));
        firstEmojis.put("[哭]", new EmojiInfo(R.drawable.emoji_1f622, "[哭]"));
        firstEmojis.put("[囧]", new EmojiInfo(R.drawable.emoji_1f605, "[囧]"));
        firstEmojis.put("[怒]", new EmojiInfo(R.drawable.emoji_1f621, "[怒]"));
        firstEmojis.put("[调皮]", new EmojiInfo(R.drawable.emoji_1f61c, "[调皮]"));
        firstEmojis.put("[笑]", new EmojiInfo(R.drawable.emoji_1f604, "[笑]"));
        firstEmojis.put("[惊讶]", new EmojiInfo(R.drawable.emoji_1f631, "[惊讶]"));
        firstEmojis.put("[难过]", new EmojiInfo(R.drawable.emoji_1f641, "[难过]"));
        firstEmojis.put("[酷]", new EmojiInfo(R.drawable.emoji_1f913, "[酷]"));
        firstEmojis.put("[汗]", new EmojiInfo(R.drawable.emoji_1f625, "[汗]"));
        firstEmojis.put("[抓狂]", new EmojiInfo(R.drawable.emoji_1f62b, "[抓狂]"));
        firstEmojis.put("[大笑]", new EmojiInfo(R.drawable.emoji_1f606, "[大笑]"));
        firstEmojis.put("[快乐]", new EmojiInfo(R.drawable.emoji_1f601, "[快乐]"));
        firstEmojis.put("[得意]", new EmojiInfo(R.drawable.emoji_1f60f, "[得意]"));
        firstEmojis.put("[饿]", new EmojiInfo(R.drawable.emoji_1f60b, "[饿]"));
        firstEmojis.put("[累]", new EmojiInfo(R.drawable.emoji_1f635, "[累]"));
        firstEmojis.put("[吓]", new EmojiInfo(R.drawable.emoji_1f628, "[吓]"));
        firstEmojis.put("[高兴]", new EmojiInfo(R.drawable.emoji_1f61d, "[高兴]"));
        firstEmojis.put("[闲]", new EmojiInfo(R.drawable.emoji_1f611, "[闲]"));
        firstEmojis.put("[努力]", new EmojiInfo(R.drawable.emoji_1f920, "[努力]"));
        firstEmojis.put("[骂]", new EmojiInfo(R.drawable.emoji_1f92c, "[骂]"));
        firstEmojis.put("[疑问]", new EmojiInfo(R.drawable.emoji_1f914, "[疑问]"));
        firstEmojis.put("[秘密]", new EmojiInfo(R.drawable.emoji_1f92b, "[秘密]"));
        firstEmojis.put("[乱]", new EmojiInfo(R.drawable.emoji_1f92f, "[乱]"));
        firstEmojis.put("[疯]", new EmojiInfo(R.drawable.emoji_1f624, "[疯]"));
        firstEmojis.put("[哀]", new EmojiInfo(R.drawable.emoji_1f623, "[哀]"));
        firstEmojis.put("[坏笑]", new EmojiInfo(R.drawable.emoji_1f608, "[坏笑]"));
        firstEmojis.put("[笑歪]", new EmojiInfo(R.drawable.emoji_1f923, "[笑歪]"));
        firstEmojis.put("[bye]", new EmojiInfo(R.drawable.emoji_1f917, "[bye]"));
        firstEmojis.put("[饥饿]", new EmojiInfo(R.drawable.emoji_1f924, "[饥饿]"));
        firstEmojis.put("[白眼]", new EmojiInfo(R.drawable.emoji_1f644, "[白眼]"));
        firstEmojis.put("[色]", new EmojiInfo(R.drawable.emoji_1f60d, "[色]"));
        firstEmojis.put("[糟糕]", new EmojiInfo(R.drawable.emoji_1f616, "[糟糕]"));
        firstEmojis.put("[嫌弃]", new EmojiInfo(R.drawable.emoji_1f612, "[嫌弃]"));
        firstEmojis.put("[亲亲]", new EmojiInfo(R.drawable.emoji_1f61a, "[亲亲]"));
        firstEmojis.put("[wink]", new EmojiInfo(R.drawable.emoji_1f609, "[wink]"));
        firstEmojis.put("[看]", new EmojiInfo(R.drawable.emoji_1f615, "[看]"));
        firstEmojis.put("[失落]", new EmojiInfo(R.drawable.emoji_1f61e, "[失落]"));
        firstEmojis.put("[坏]", new EmojiInfo(R.drawable.emoji_1f47f, "[坏]"));
        firstEmojis.put("[飞吻]", new EmojiInfo(R.drawable.emoji_1f618, "[飞吻]"));
        firstEmojis.put("[冷汗]", new EmojiInfo(R.drawable.emoji_1f630, "[冷汗]"));
        firstEmojis.put("[可怜]", new EmojiInfo(R.drawable.emoji_1f97a, "[可怜]"));
        firstEmojis.put("[惬意]", new EmojiInfo(R.drawable.emoji_1f60c, "[惬意]"));
        firstEmojis.put("[吐舌]", new EmojiInfo(R.drawable.emoji_1f61b, "[吐舌]"));
        firstEmojis.put("[鬼脸]", new EmojiInfo(R.drawable.emoji_1f92a, "[鬼脸]"));
        firstEmojis.put("[捂嘴]", new EmojiInfo(R.drawable.emoji_1f92d, "[捂嘴]"));
        firstEmojis.put("[傲]", new EmojiInfo(R.drawable.emoji_1f9d0, "[傲]"));
        firstEmojis.put("[龇牙]", new EmojiInfo(R.drawable.emoji_1f62c, "[龇牙]"));
        firstEmojis.put("[皱眉]", new EmojiInfo(R.drawable.emoji_1f620, "[皱眉]"));
        firstEmojis.put("[鼻涕]", new EmojiInfo(R.drawable.emoji_1f62a, "[鼻涕]"));
        firstEmojis.put("[哦]", new EmojiInfo(R.drawable.emoji_1f62e, "[哦]"));
        firstEmojis.put("[噢]", new EmojiInfo(R.drawable.emoji_1f632, "[噢]"));
        firstEmojis.put("[感冒]", new EmojiInfo(R.drawable.emoji_1f637, "[感冒]"));
        firstEmojis.put("[发烧]", new EmojiInfo(R.drawable.emoji_1f912, "[发烧]"));
        firstEmojis.put("[伤风]", new EmojiInfo(R.drawable.emoji_1f927, "[伤风]"));
        firstEmojis.put("[啊]", new EmojiInfo(R.drawable.emoji_1f627, "[啊]"));
        firstEmojis.put("[升天]", new EmojiInfo(R.drawable.emoji_1f607, "[升天]"));
        firstEmojis.put("[吐钱]", new EmojiInfo(R.drawable.emoji_1f911, "[吐钱]"));
        firstEmojis.put("[头疼]", new EmojiInfo(R.drawable.emoji_1f915, "[头疼]"));
        firstEmojis.put("[恶心]", new EmojiInfo(R.drawable.emoji_1f922, "[恶心]"));
        firstEmojis.put("[说谎]", new EmojiInfo(R.drawable.emoji_1f925, "[说谎]"));
        firstEmojis.put("[疑惑]", new EmojiInfo(R.drawable.emoji_1f928, "[疑惑]"));
        firstEmojis.put("[眼冒金星]", new EmojiInfo(R.drawable.emoji_1f929, "[眼冒金星]"));
        firstEmojis.put("[舒服]", new EmojiInfo(R.drawable.emoji_1263a, "[舒服]"));
        firstEmojis.put("[热]", new EmojiInfo(R.drawable.emoji_1f975, "[热]"));
        firstEmojis.put("[温暖]", new EmojiInfo(R.drawable.emoji_1f970, "[温暖]"));
        firstEmojis.put("[庆祝]", new EmojiInfo(R.drawable.emoji_1f973, "[庆祝]"));
        firstEmojis.put("[歪嘴]", new EmojiInfo(R.drawable.emoji_1f974, "[歪嘴]"));
        firstEmojis.put("[冻僵]", new EmojiInfo(R.drawable.emoji_1f976, "[冻僵]"));
        firstEmojis.put("[翔]", new EmojiInfo(R.drawable.emoji_1f4a9, "[翔]"));
        firstEmojis.put("[幽灵]", new EmojiInfo(R.drawable.emoji_1f47b, "[幽灵]"));
        firstEmojis.put("[外星人]", new EmojiInfo(R.drawable.emoji_1f47d, "[外星人]"));
        firstEmojis.put("[猫笑]", new EmojiInfo(R.drawable.emoji_1f63a, "[猫笑]"));
        firstEmojis.put("[猫色]", new EmojiInfo(R.drawable.emoji_1f63b, "[猫色]"));
        firstEmojis.put("[猫得意]", new EmojiInfo(R.drawable.emoji_1f63c, "[猫得意]"));
        firstEmojis.put("[猫亲亲]", new EmojiInfo(R.drawable.emoji_1f63d, "[猫亲亲]"));
        firstEmojis.put("[猫难过]", new EmojiInfo(R.drawable.emoji_1f63e, "[猫难过]"));
        firstEmojis.put("[猫冷汗]", new EmojiInfo(R.drawable.emoji_1f63f, "[猫冷汗]"));
        firstEmojis.put("[猫大笑]", new EmojiInfo(R.drawable.emoji_1f638, "[猫大笑]"));
        firstEmojis.put("[猫笑哭]", new EmojiInfo(R.drawable.emoji_1f639, "[猫笑哭]"));
        firstEmojis.put("[猫惊吓]", new EmojiInfo(R.drawable.emoji_1f640, "[猫惊吓]"));
        firstEmojis.put("[怪物]", new EmojiInfo(R.drawable.emoji_1f47e, "[怪物]"));
        firstEmojis.put("[不问]", new EmojiInfo(R.drawable.emoji_1f64a, "[不问]"));
        firstEmojis.put("[不看]", new EmojiInfo(R.drawable.emoji_1f648, "[不看]"));
        firstEmojis.put("[不听]", new EmojiInfo(R.drawable.emoji_1f649, "[不听]"));
        firstEmojis.put("[面具]", new EmojiInfo(R.drawable.emoji_1f47a, "[面具]"));
        firstEmojis.put("[狮子]", new EmojiInfo(R.drawable.emoji_1f479, "[狮子]"));
        firstEmojis.put("[骷髅]", new EmojiInfo(R.drawable.emoji_1f480, "[骷髅]"));
        firstEmojis.put("[机器人]", new EmojiInfo(R.drawable.emoji_1f916, "[机器人]"));
        firstEmojis.put("[小丑]", new EmojiInfo(R.drawable.emoji_1f921, "[小丑]"));
        firstEmojis.put("[海盗]", new EmojiInfo(R.drawable.emoji_2620, "[海盗]"));
        firstEmojis.put("[抱抱]", new EmojiInfo(R.drawable.emoji_embrace, "[抱抱]"));
        firstEmojis.put("[抱拳]", new EmojiInfo(R.drawable.emoji_boxing, "[抱拳]"));
        firstEmojis.put("[握手]", new EmojiInfo(R.drawable.emoji_handshake, "[握手]"));
        firstEmojis.put("[OK]", new EmojiInfo(R.drawable.emoji_1f44c, "[OK]"));
        firstEmojis.put("[点赞]", new EmojiInfo(R.drawable.emoji_1f44d, "[点赞]"));
        firstEmojis.put("[倒彩]", new EmojiInfo(R.drawable.emoji_1f44e, "[倒彩]"));
        firstEmojis.put("[挥手]", new EmojiInfo(R.drawable.emoji_1f44b, "[挥手]"));
        firstEmojis.put("[拳头]", new EmojiInfo(R.drawable.emoji_1f44a, "[拳头]"));
        firstEmojis.put("[手掌]", new EmojiInfo(R.drawable.emoji_1f91a, "[手掌]"));
        firstEmojis.put("[出拳]", new EmojiInfo(R.drawable.emoji_1f91b, "[出拳]"));
        firstEmojis.put("[剪刀手]", new EmojiInfo(R.drawable.emoji_270c, "[剪刀手]"));
        firstEmojis.put("[向上]", new EmojiInfo(R.drawable.emoji_1f446, "[向上]"));
        firstEmojis.put("[向下]", new EmojiInfo(R.drawable.emoji_1f447, "[向下]"));
        firstEmojis.put("[向左]", new EmojiInfo(R.drawable.emoji_1f448, "[向左]"));
        firstEmojis.put("[向右]", new EmojiInfo(R.drawable.emoji_1f449, "[向右]"));
        firstEmojis.put("[鄙视]", new EmojiInfo(R.drawable.emoji_1f595, "[鄙视]"));
        firstEmojis.put("[食指]", new EmojiInfo(R.drawable.emoji_261d, "[食指]"));
        firstEmojis.put("[666]", new EmojiInfo(R.drawable.emoji_1f919, "[666]"));
        firstEmojis.put("[十]", new EmojiInfo(R.drawable.emoji_270a, "[十]"));
        firstEmojis.put("[九]", new EmojiInfo(R.drawable.emoji_1f91e, "[九]"));
        firstEmojis.put("[八]", new EmojiInfo(R.drawable.emoji_1f596, "[八]"));
        firstEmojis.put("[七]", new EmojiInfo(R.drawable.emoji_1f91f, "[七]"));
        firstEmojis.put("[六]", new EmojiInfo(R.drawable.emoji_1f918, "[六]"));
        firstEmojis.put("[五]", new EmojiInfo(R.drawable.emoji_1f590, "[五]"));
        firstEmojis.put("[炸弹]", new EmojiInfo(R.drawable.emoji_1f4a3, "[炸弹]"));
        firstEmojis.put("[愤怒]", new EmojiInfo(R.drawable.emoji_1f4a2, "[愤怒]"));
        firstEmojis.put("[zzz]", new EmojiInfo(R.drawable.emoji_1f4a4, "[zzz]"));
        firstEmojis.put("[火花]", new EmojiInfo(R.drawable.emoji_1f4a5, "[火花]"));
        firstEmojis.put("[水滴]", new EmojiInfo(R.drawable.emoji_1f4a6, "[水滴]"));
        firstEmojis.put("[尾气]", new EmojiInfo(R.drawable.emoji_1f4a8, "[尾气]"));
        firstEmojis.put("[星星]", new EmojiInfo(R.drawable.emoji_1f4ab, "[星星]"));
        firstEmojis.put("[100分]", new EmojiInfo(R.drawable.emoji_1f4af, "[100分]"));
        firstEmojis.put("[黑心]", new EmojiInfo(R.drawable.emoji_1f5a4, "[黑心]"));
        firstEmojis.put("[橙心]", new EmojiInfo(R.drawable.emoji_1f9e1, "[橙心]"));
        firstEmojis.put("[绿心]", new EmojiInfo(R.drawable.emoji_1f49a, "[绿心]"));
        firstEmojis.put("[黄心]", new EmojiInfo(R.drawable.emoji_1f49b, "[黄心]"));
        firstEmojis.put("[紫心]", new EmojiInfo(R.drawable.emoji_1f49c, "[紫心]"));
        firstEmojis.put("[蓝心]", new EmojiInfo(R.drawable.emoji_1f499, "[蓝心]"));
        firstEmojis.put("[红心]", new EmojiInfo(R.drawable.emoji_2764, "[红心]"));
        firstEmojis.put("[心碎]", new EmojiInfo(R.drawable.emoji_1f494, "[心碎]"));
        firstEmojis.put("[心动]", new EmojiInfo(R.drawable.emoji_1f493, "[心动]"));
        firstEmojis.put("[心跳]", new EmojiInfo(R.drawable.emoji_1f497, "[心跳]"));
        firstEmojis.put("[心转]", new EmojiInfo(R.drawable.emoji_1f49e, "[心转]"));
        firstEmojis.put("[心结]", new EmojiInfo(R.drawable.emoji_1f49d, "[心结]"));
        firstEmojis.put("[两心]", new EmojiInfo(R.drawable.emoji_1f495, "[两心]"));
        firstEmojis.put("[动心]", new EmojiInfo(R.drawable.emoji_1f496, "[动心]"));
        firstEmojis.put("[一见钟情]", new EmojiInfo(R.drawable.emoji_1f498, "[一见钟情]"));
        firstEmojis.put("[心标]", new EmojiInfo(R.drawable.emoji_1f49f, "[心标]"));
        firstEmojis.put("[感叹]", new EmojiInfo(R.drawable.emoji_2763, "[感叹]"));
        firstEmojis.put("[唇印]", new EmojiInfo(R.drawable.emoji_1f48b, "[唇印]"));
        firstEmojis.put("[洞]", new EmojiInfo(R.drawable.emoji_1f573, "[洞]"));
        firstEmojis.put("[消息]", new EmojiInfo(R.drawable.emoji_1f4ac, "[消息]"));
        firstEmojis.put("[想法]", new EmojiInfo(R.drawable.emoji_1f4ad, "[想法]"));
        firstEmojis.put("[对话框]", new EmojiInfo(R.drawable.emoji_1f5ef, "[对话框]"));
        firstEmojis.put("[情书]", new EmojiInfo(R.drawable.emoji_1f48c, "[情书]"));
    }

    /**
     * Rebuilds secondEmojis in the order getSecondEmojiPage returns, so moving a line here moves
     * that emoji to another position or page. Keys also present in firstEmojis, such as "[微笑]",
     * override the first table's image in getResourceId.
     */
    public final void initSecondEmojis() {
        secondEmojis = new LinkedHashMap<>();
        secondEmojis.put("[微笑]", new EmojiInfo(R.drawable.emoji_second_0, "[微笑]"));
        secondEmojis.put("[撇嘴]", new EmojiInfo(R.drawable.emoji_second_1, "[撇嘴]"));
        secondEmojis.put("[色]", new EmojiInfo(R.drawable.emoji_second_2, "[色]"));
        secondEmojis.put("[发呆]", new EmojiInfo(R.drawable.emoji_second_3, "[发呆]"));
        secondEmojis.put("[得意]", new EmojiInfo(R.drawable.emoji_second_4, "[得意]"));
        secondEmojis.put("[流泪]", new EmojiInfo(R.drawable.emoji_second_5, "[流泪]"));
        secondEmojis.put("[害羞]", new EmojiInfo(R.drawable.emoji_second_6, "[害羞]"));
        secondEmojis.put("[闭嘴]", new EmojiInfo(R.drawable.emoji_second_7, "[闭嘴]"));
        secondEmojis.put("[睡]", new EmojiInfo(R.drawable.emoji_second_8, "[睡]"));
        secondEmojis.put("[大哭]", new EmojiInfo(R.drawable.emoji_second_9, "[大哭]"));
        secondEmojis.put("[尴尬]", new EmojiInfo(R.drawable.emoji_second_10, "[尴尬]"));
        secondEmojis.put("[发怒]", new EmojiInfo(R.drawable.emoji_second_11, "[发怒]"));
        secondEmojis.put("[调皮]", new EmojiInfo(R.drawable.emoji_second_12, "[调皮]"));
        secondEmojis.put("[呲牙]", new EmojiInfo(R.drawable.emoji_second_13, "[呲牙]"));
        secondEmojis.put("[惊讶]", new EmojiInfo(R.drawable.emoji_second_14, "[惊讶]"));
        secondEmojis.put("[难过]", new EmojiInfo(R.drawable.emoji_second_15, "[难过]"));
        secondEmojis.put("[囧]", new EmojiInfo(R.drawable.emoji_second_16, "[囧]"));
        secondEmojis.put("[抓狂]", new EmojiInfo(R.drawable.emoji_second_17, "[抓狂]"));
        secondEmojis.put("[吐]", new EmojiInfo(R.drawable.emoji_second_18, "[吐]"));
        secondEmojis.put("[偷笑]", new EmojiInfo(R.drawable.emoji_second_19, "[偷笑]"));
        secondEmojis.put("[愉快]", new EmojiInfo(R.drawable.emoji_second_20, "[愉快]"));
        secondEmojis.put("[白眼]", new EmojiInfo(R.drawable.emoji_second_21, "[白眼]"));
        secondEmojis.put("[傲慢]", new EmojiInfo(R.drawable.emoji_second_22, "[傲慢]"));
        secondEmojis.put("[困]", new EmojiInfo(R.drawable.emoji_second_23, "[困]"));
        secondEmojis.put("[惊恐]", new EmojiInfo(R.drawable.emoji_second_24, "[惊恐]"));
        secondEmojis.put("[憨笑]", new EmojiInfo(R.drawable.emoji_second_25, "[憨笑]"));
        secondEmojis.put("[悠闲]", new EmojiInfo(R.drawable.emoji_second_26, "[悠闲]"));
        secondEmojis.put("[咒骂]", new EmojiInfo(R.drawable.emoji_second_27, "[咒骂]"));
        secondEmojis.put("[疑问]", new EmojiInfo(R.drawable.emoji_second_28, "[疑问]"));
        secondEmojis.put("[嘘]", new EmojiInfo(R.drawable.emoji_second_29, "[嘘]"));
        secondEmojis.put("[晕]", new EmojiInfo(R.drawable.emoji_second_30, "[晕]"));
        secondEmojis.put("[衰]", new EmojiInfo(R.drawable.emoji_second_31, "[衰]"));
        secondEmojis.put("[骷髅]", new EmojiInfo(R.drawable.emoji_second_32, "[骷髅]"));
        secondEmojis.put("[敲打]", new EmojiInfo(R.drawable.emoji_second_33, "[敲打]"));
        secondEmojis.put("[再见]", new EmojiInfo(R.drawable.emoji_second_34, "[再见]"));
        secondEmojis.put("[擦汗]", new EmojiInfo(R.drawable.emoji_second_35, "[擦汗]"));
        secondEmojis.put("[抠鼻]", new EmojiInfo(R.drawable.emoji_second_36, "[抠鼻]"));
        secondEmojis.put("[鼓掌]", new EmojiInfo(R.drawable.emoji_second_37, "[鼓掌]"));
        secondEmojis.put("[坏笑]", new EmojiInfo(R.drawable.emoji_second_38, "[坏笑]"));
        secondEmojis.put("[右哼哼]", new EmojiInfo(R.drawable.emoji_second_39, "[右哼哼]"));
        secondEmojis.put("[鄙视]", new EmojiInfo(R.drawable.emoji_second_40, "[鄙视]"));
        secondEmojis.put("[委屈]", new EmojiInfo(R.drawable.emoji_second_41, "[委屈]"));
        secondEmojis.put("[快哭了]", new EmojiInfo(R.drawable.emoji_second_42, "[快哭了]"));
        secondEmojis.put("[阴险]", new EmojiInfo(R.drawable.emoji_second_43, "[阴险]"));
        secondEmojis.put("[亲亲]", new EmojiInfo(R.drawable.emoji_second_44, "[亲亲]"));
        secondEmojis.put("[可怜]", new EmojiInfo(R.drawable.emoji_second_45, "[可怜]"));
        secondEmojis.put("[笑脸]", new EmojiInfo(R.drawable.emoji_second_46, "[笑脸]"));
        secondEmojis.put("[生病]", new EmojiInfo(R.drawable.emoji_second_47, "[生病]"));
        secondEmojis.put("[脸红]", new EmojiInfo(R.drawable.emoji_second_48, "[脸红]"));
        secondEmojis.put("[破涕为笑]", new EmojiInfo(R.drawable.emoji_second_49, "[破涕为笑]"));
        secondEmojis.put("[恐惧]", new EmojiInfo(R.drawable.emoji_second_50, "[恐惧]"));
        secondEmojis.put("[失望]", new EmojiInfo(R.drawable.emoji_second_51, "[失望]"));
        secondEmojis.put("[无语]", new EmojiInfo(R.drawable.emoji_second_52, "[无语]"));
        secondEmojis.put("[嘿哈]", new EmojiInfo(R.drawable.emoji_second_53, "[嘿哈]"));
        secondEmojis.put("[捂脸]", new EmojiInfo(R.drawable.emoji_second_54, "[捂脸]"));
        secondEmojis.put("[奸笑]", new EmojiInfo(R.drawable.emoji_second_55, "[奸笑]"));
        secondEmojis.put("[机智]", new EmojiInfo(R.drawable.emoji_second_56, "[机智]"));
        secondEmojis.put("[皱眉]", new EmojiInfo(R.drawable.emoji_second_57, "[皱眉]"));
        secondEmojis.put("[耶]", new EmojiInfo(R.drawable.emoji_second_58, "[耶]"));
        secondEmojis.put("[吃瓜]", new EmojiInfo(R.drawable.emoji_second_59, "[吃瓜]"));
        secondEmojis.put("[加油]", new EmojiInfo(R.drawable.emoji_second_60, "[加油]"));
        secondEmojis.put("[汗]", new EmojiInfo(R.drawable.emoji_second_61, "[汗]"));
        secondEmojis.put("[天啊]", new EmojiInfo(R.drawable.emoji_second_62, "[天啊]"));
        secondEmojis.put("[Emm]", new EmojiInfo(R.drawable.emoji_second_63, "[Emm]"));
        secondEmojis.put("[社会社会]", new EmojiInfo(R.drawable.emoji_second_64, "[社会社会]"));
        secondEmojis.put("[旺柴]", new EmojiInfo(R.drawable.emoji_second_65, "[旺柴]"));
        secondEmojis.put("[好的]", new EmojiInfo(R.drawable.emoji_second_66, "[好的]"));
        secondEmojis.put("[打脸]", new EmojiInfo(R.drawable.emoji_second_67, "[打脸]"));
        secondEmojis.put("[哇]", new EmojiInfo(R.drawable.emoji_second_68, "[哇]"));
        secondEmojis.put("[翻白眼]", new EmojiInfo(R.drawable.emoji_second_69, "[翻白眼]"));
        secondEmojis.put("[666]", new EmojiInfo(R.drawable.emoji_second_70, "[666]"));
        secondEmojis.put("[让我看看]", new EmojiInfo(R.drawable.emoji_second_71, "[让我看看]"));
        secondEmojis.put("[叹气]", new EmojiInfo(R.drawable.emoji_second_72, "[叹气]"));
        secondEmojis.put("[苦涩]", new EmojiInfo(R.drawable.emoji_second_73, "[苦涩]"));
        secondEmojis.put("[裂开]", new EmojiInfo(R.drawable.emoji_second_74, "[裂开]"));
        secondEmojis.put("[嘴唇]", new EmojiInfo(R.drawable.emoji_second_75, "[嘴唇]"));
        secondEmojis.put("[爱心]", new EmojiInfo(R.drawable.emoji_second_76, "[爱心]"));
        secondEmojis.put("[心碎]", new EmojiInfo(R.drawable.emoji_second_77, "[心碎]"));
        secondEmojis.put("[拥抱]", new EmojiInfo(R.drawable.emoji_second_78, "[拥抱]"));
        secondEmojis.put("[强]", new EmojiInfo(R.drawable.emoji_second_79, "[强]"));
        secondEmojis.put("[弱]", new EmojiInfo(R.drawable.emoji_second_80, "[弱]"));
        secondEmojis.put("[握手]", new EmojiInfo(R.drawable.emoji_second_81, "[握手]"));
        secondEmojis.put("[胜利]", new EmojiInfo(R.drawable.emoji_second_82, "[胜利]"));
        secondEmojis.put("[抱拳]", new EmojiInfo(R.drawable.emoji_second_83, "[抱拳]"));
        secondEmojis.put("[勾引]", new EmojiInfo(R.drawable.emoji_second_84, "[勾引]"));
        secondEmojis.put("[拳头]", new EmojiInfo(R.drawable.emoji_second_85, "[拳头]"));
        secondEmojis.put("[OK]", new EmojiInfo(R.drawable.emoji_second_86, "[OK]"));
        secondEmojis.put("[合十]", new EmojiInfo(R.drawable.emoji_second_87, "[合十]"));
        secondEmojis.put("[啤酒]", new EmojiInfo(R.drawable.emoji_second_88, "[啤酒]"));
        secondEmojis.put("[咖啡]", new EmojiInfo(R.drawable.emoji_second_89, "[咖啡]"));
        secondEmojis.put("[蛋糕]", new EmojiInfo(R.drawable.emoji_second_90, "[蛋糕]"));
        secondEmojis.put("[玫瑰]", new EmojiInfo(R.drawable.emoji_second_91, "[玫瑰]"));
        secondEmojis.put("[凋谢]", new EmojiInfo(R.drawable.emoji_second_92, "[凋谢]"));
        secondEmojis.put("[菜刀]", new EmojiInfo(R.drawable.emoji_second_93, "[菜刀]"));
        secondEmojis.put("[炸弹]", new EmojiInfo(R.drawable.emoji_second_94, "[炸弹]"));
        secondEmojis.put("[便便]", new EmojiInfo(R.drawable.emoji_second_95, "[便便]"));
        secondEmojis.put("[月亮]", new EmojiInfo(R.drawable.emoji_second_96, "[月亮]"));
        secondEmojis.put("[太阳]", new EmojiInfo(R.drawable.emoji_second_97, "[太阳]"));
        secondEmojis.put("[庆祝]", new EmojiInfo(R.drawable.emoji_second_98, "[庆祝]"));
        secondEmojis.put("[礼物]", new EmojiInfo(R.drawable.emoji_second_99, "[礼物]"));
        secondEmojis.put("[红包]", new EmojiInfo(R.drawable.emoji_second_100, "[红包]"));
        secondEmojis.put("[發]", new EmojiInfo(R.drawable.emoji_second_101, "[發]"));
        secondEmojis.put("[福]", new EmojiInfo(R.drawable.emoji_second_102, "[福]"));
        secondEmojis.put("[烟花]", new EmojiInfo(R.drawable.emoji_second_103, "[烟花]"));
        secondEmojis.put("[爆竹]", new EmojiInfo(R.drawable.emoji_second_104, "[爆竹]"));
        secondEmojis.put("[猪头]", new EmojiInfo(R.drawable.emoji_second_105, "[猪头]"));
        secondEmojis.put("[跳跳]", new EmojiInfo(R.drawable.emoji_second_106, "[跳跳]"));
        secondEmojis.put("[发抖]", new EmojiInfo(R.drawable.emoji_second_107, "[发抖]"));
        secondEmojis.put("[转圈]", new EmojiInfo(R.drawable.emoji_second_108, "[转圈]"));
    }

    /**
     * Produces a plain string from an edited field by replacing each AtColorSpan range with that
     * span's displayText. Returns null, not "", for null or empty input. Any Editable that is not
     * a SpannableStringBuilder, or that has no AtColorSpan, comes back as its plain toString.
     */
    public String toPlainText(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            return null;
        }

        if (editable instanceof SpannableStringBuilder) {
            // Edits go to a copy, so the caller's Editable keeps its own text and spans.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(editable);

            AtColorSpan[] atSpans = stringBuilder.getSpans(0, stringBuilder.length(), AtColorSpan.class);

            if (atSpans.length == 0) {
                return editable.toString();
            }

            // Start and end are read again for each span after earlier replacements, because the
            // builder shifts the remaining spans when lengths change. Offsets saved before the
            // loop would be stale once one replacement alters the length.
            for (AtColorSpan atSpan : atSpans) {
                int spanStart = stringBuilder.getSpanStart(atSpan);
                int spanEnd = stringBuilder.getSpanEnd(atSpan);
                stringBuilder.replace(spanStart, spanEnd, atSpan.displayText);
                stringBuilder.removeSpan(atSpan);
            }

            return stringBuilder.toString();
        } else {
            return editable.toString();
        }
    }

    public CharSequence applyAtColor(Context context, CharSequence sequence, int atColor) {
        if (TextUtils.isEmpty(sequence)) {
            return sequence;
        }

        // The matcher scans the unmodified input while replacements go into the builder, so every
        // match position has to be shifted by offset to land in the right place in the builder.
        Matcher matcher = Pattern.compile("@\\(name:([\\s\\S]*?),id:(\\-?[A-Za-z0-9]+)\\)").matcher(sequence);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);

        // Running total of characters removed by earlier replacements.
        int offset = 0;
        while (matcher.find()) {
            String name = matcher.group(1);
            String id = matcher.group(2);

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                String original = matcher.group(0);
                String content = "@" + name;
                // In "hi @(name:Al,id:7) @(name:Bo,id:8)", the first token spans 3..18 and becomes
                // "@Al" at 3..6, so offset becomes 12. The second token, found at 19..34 in the
                // input, is then replaced at 7..22 in the builder.
                int start = matcher.start() - offset;
                // end covers only the new "@name" text, which is the range the span will mark.
                int end = start + content.length();
                builder.replace(start, matcher.end() - offset, content);
                // Updated only after the replace, because start and the replace bounds above must
                // use the offset from earlier tokens alone.
                offset += matcher.end() - matcher.start() - content.length();
                // atColor is a color resource id; ContextCompat.getColor throws
                // Resources.NotFoundException when no such color resource exists.
                AtColorSpan atColorSpan = new AtColorSpan(ContextCompat.getColor(context, atColor), name, id, original);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge of "@name"
                // outside the span.
                builder.setSpan(atColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * 若光标紧跟在@后面区域后，则将@xxx全部删除
     *
     * @param editText      输入框
     * @param textWatcher   文本变化监听
     * @param stringBuilder SpannableStringBuilder
     * @param selectStart   光标所在位置
     */
    public void deleteAtSpanBeforeCursor(final EditText editText,
                                         final TextWatcher textWatcher,
                                         final SpannableStringBuilder stringBuilder,
                                         final int selectStart) {
        //判断光标前是否有@字符span
        AtColorSpan[] spans = stringBuilder.getSpans(0, stringBuilder.length(), AtColorSpan.class);
        // Spans are tested against the cursor one by one, and at most one mention is removed per
        // call because of the break below.
        for (AtColorSpan span : spans) {

            int spanEnd = stringBuilder.getSpanEnd(span);
            // Fires only when selectStart is exactly one less than the span end. For "@Al" at
            // 4..7, selectStart 6 deletes all of 4..7, while a cursor at 5 or 7 does nothing.
            if (spanEnd - 1 == selectStart) {
                // delete edits the passed builder in place, so after this call the caller's
                // stringBuilder has also lost the mention text.
                int spanStart = stringBuilder.getSpanStart(span);

                //暂时取消文本变化的监听
                editText.removeTextChangedListener(textWatcher);
                //删除span所包含的区域的文字
                editText.setText(stringBuilder.delete(spanStart, spanEnd));
                //将光标移到被删除的区域的开始位置,避免重复删除
                editText.setSelection(spanStart);
                //加入文本变化的监听
                editText.addTextChangedListener(textWatcher);

                break;
            }
        }
    }

    /**
     * Puts an EmojiSpan of the given textSize over each bracketed token that getResourceId
     * recognises. Existing EmojiSpans are reused when they already cover the same token at the
     * same bounds, and tokens such as "[abc]" stay plain text. Null or empty input is returned
     * unchanged; otherwise a new builder is returned and the input is left as it was.
     */
    public CharSequence applyEmojiSpans(Context context, CharSequence text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // Matches "[", then any run of characters other than "[", "]", "(", ")" and "|", then "]".
        // "[微笑]" and "[]" match and "[a(b]" does not; in "[[微笑]" the match starts at the inner
        // bracket and yields "[微笑]".
        Matcher matcher = Pattern.compile("\\[([^(\\]|\\[)]*)]").matcher(text);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);

        // Spans already present in the input, for example when text styled earlier is passed in
        // again. emojiSpansIndex walks them in step with the recognised matches.
        EmojiSpan[] emojiSpans = stringBuilder.getSpans(0, stringBuilder.length(), EmojiSpan.class);
        int emojiSpansIndex = 0;
        // Stays true while every existing span checked so far that carries the same token text sat
        // exactly on that token. It turns false at the first same-text span found at other bounds,
        // after which every remaining existing span is replaced rather than reused.
        boolean spansMatch = true;

        while (matcher.find()) {
            String emoji = matcher.group(0);
            @DrawableRes int resId = getResourceId(emoji);
            // An unrecognised token uses up no existing span, so the walk stays paired with
            // recognised tokens only.
            if (resId == 0) {
                continue;
            }

            int start = matcher.start();
            int end = matcher.end();

            // Once the existing spans run out, new spans are simply added.
            if (emojiSpansIndex < emojiSpans.length) {
                EmojiSpan span = emojiSpans[emojiSpansIndex];
                // For example, "[微笑]x[哭]" that already has a span on 0..4 for "[微笑]" keeps that
                // span, and "[哭]", with no existing span left, gets a new one at 5..8.
                if (spansMatch && TextUtils.equals(span.getText(), emoji)) {
                    if (start == stringBuilder.getSpanStart(span) && end == stringBuilder.getSpanEnd(span)) {
                        // 已有的span正好覆盖这个表情，保留不变
                        emojiSpansIndex++;
                        continue;
                    }
                    // Same token but at other bounds, as when text was inserted before it; from
                    // here on no existing span is reused.
                    spansMatch = false;
                }
                // The existing span at this index is removed whether its text differed or it had
                // moved, and a fresh span takes its place below.
                stringBuilder.removeSpan(span);
            }

            EmojiSpan span = new EmojiSpan(context, resId, textSize, emoji);
            stringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Advances together with the removal above, so each existing span is paired with at
            // most one token.
            emojiSpansIndex++;
        }

        // Existing spans left over after the last recognised token no longer cover an emoji.
        for (; emojiSpansIndex < emojiSpans.length; emojiSpansIndex++) {
            stringBuilder.removeSpan(emojiSpans[emojiSpansIndex]);
        }

        return stringBuilder;
    }

    /**
     * The order matters: emoji spans are set on the raw text first. applyAtColor then copies them
     * into its builder and rewrites the mention tokens, which shifts the emoji spans after each
     * shortened token. The result is applyAtColor's builder, or the input unchanged when it is
     * null or empty.
     */
    public CharSequence applyEmojiAndAtColor(Context context, CharSequence sequence, float emojiSize, int atColor) {
        return applyAtColor(context, applyEmojiSpans(context, sequence, emojiSize), atColor);
    }
}

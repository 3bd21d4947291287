package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps emoji text to the drawables in {@link EmojiconResourceIds.DrawableIds}, whose field names
 * spell the code points (emoji_1f600, emoji_1f1e8_1f1f3), and replaces emoji in text with spans.
 */
public final class EmojiconHandler {
    /**
     * Tab order of the categories: people, nature, objects, cars, punctuation.
     */
    public static final int CATEGORY_PEOPLE = 0;
    public static final int CATEGORY_NATURE = 1;
    public static final int CATEGORY_OBJECTS = 2;
    public static final int CATEGORY_CARS = 3;
    public static final int CATEGORY_PUNCTUATION = 4;
    public static final int CATEGORY_COUNT = 5;

    private static final String PREFIX = "emoji_";
    private static final int KEYCAP = 0x20E3;
    private static final int VARIATION_SELECTOR = 0xFE0F;

    private static Map<String, Integer> sEmojisMap;
    private static List<List<Emojicon>> sCategories;

    private EmojiconHandler() {
    }

    private static synchronized void load() {
        if (sEmojisMap != null) {
            return;
        }
        List<String> names = new ArrayList<>();
        Map<String, Integer> ids = new HashMap<>();
        for (Field field : EmojiconResourceIds.DrawableIds.class.getFields()) {
            if (field.getName().startsWith(PREFIX) && field.getType() == int.class) {
                try {
                    ids.put(field.getName(), field.getInt(null));
                    names.add(field.getName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Collections.sort(names);
        Map<String, Integer> map = new HashMap<>();
        List<List<Emojicon>> categories = new ArrayList<>();
        for (int i = 0; i < CATEGORY_COUNT; i++) {
            categories.add(new ArrayList<Emojicon>());
        }
        for (String name : names) {
            String[] parts = name.substring(PREFIX.length()).split("_");
            StringBuilder text = new StringBuilder();
            for (String part : parts) {
                text.appendCodePoint(Integer.parseInt(part, 16));
            }
            int first = Integer.parseInt(parts[0], 16);
            // The digits and '#' are drawn only as keycaps, followed by U+20E3.
            if (parts.length == 1 && (first == 0x23 || (first >= 0x30 && first <= 0x39))) {
                text.appendCodePoint(KEYCAP);
            }
            int icon = ids.get(name);
            map.put(text.toString(), icon);
            categories.get(categoryOf(first)).add(new Emojicon(icon, text.toString()));
        }
        sCategories = categories;
        sEmojisMap = map;
    }

    private static boolean in(int cp, int from, int to) {
        return cp >= from && cp <= to;
    }

    private static int categoryOf(int cp) {
        if (in(cp, 0x1F600, 0x1F64F) || in(cp, 0x1F440, 0x1F487) || cp == 0x1F48B || cp == 0x1F48F
                || cp == 0x1F491 || in(cp, 0x1F493, 0x1F49F) || in(cp, 0x1F4A2, 0x1F4AD) || cp == 0x1F385
                || cp == 0x263A || cp == 0x261D || in(cp, 0x270A, 0x270C) || cp == 0x2764) {
            return CATEGORY_PEOPLE;
        }
        if (in(cp, 0x1F300, 0x1F344) || in(cp, 0x1F400, 0x1F43E) || cp == 0x1F490 || in(cp, 0x2600, 0x2601)
                || cp == 0x2614 || cp == 0x26A1 || in(cp, 0x26C4, 0x26C5) || cp == 0x2744 || cp == 0x2B50) {
            return CATEGORY_NATURE;
        }
        if (in(cp, 0x1F680, 0x1F6C5) || in(cp, 0x1F3E0, 0x1F3F0) || in(cp, 0x1F5FB, 0x1F5FF)
                || in(cp, 0x1F1E6, 0x1F1FF) || in(cp, 0x1F3A0, 0x1F3A2) || cp == 0x1F492 || cp == 0x2693
                || cp == 0x26EA || in(cp, 0x26F2, 0x26FD) || cp == 0x2708) {
            return CATEGORY_CARS;
        }
        if (cp == 0x1F004 || cp == 0x1F0CF || in(cp, 0x1F345, 0x1F3CA) || in(cp, 0x1F488, 0x1F4FF)
                || in(cp, 0x1F50B, 0x1F518) || in(cp, 0x1F525, 0x1F52E) || in(cp, 0x231A, 0x231B)
                || cp == 0x23F0 || cp == 0x23F3 || cp == 0x260E || cp == 0x2615 || in(cp, 0x26BD, 0x26BE)
                || cp == 0x2702 || cp == 0x2709 || cp == 0x270F || cp == 0x2712) {
            return CATEGORY_OBJECTS;
        }
        return CATEGORY_PUNCTUATION;
    }

    /**
     * The emoji shown on one tab, in name order.
     */
    public static List<Emojicon> getCategory(int category) {
        load();
        return sCategories.get(category);
    }

    /**
     * Replaces every emoji in the text with an image of the given size. An emoji already drawn
     * by a span keeps it.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        load();
        int length = text.length();
        int index = 0;
        while (index < length) {
            int cp = Character.codePointAt(text, index);
            int next = index + Character.charCount(cp);
            int end = -1;
            Integer icon = null;
            if (next < length) {
                int cp2 = Character.codePointAt(text, next);
                int next2 = next + Character.charCount(cp2);
                if (cp2 == VARIATION_SELECTOR && next2 < length && Character.codePointAt(text, next2) == KEYCAP) {
                    // A keycap written with the variation selector: '1' U+FE0F U+20E3.
                    icon = sEmojisMap.get(new StringBuilder().appendCodePoint(cp).appendCodePoint(KEYCAP).toString());
                    end = next2 + 1;
                } else {
                    icon = sEmojisMap.get(new StringBuilder().appendCodePoint(cp).appendCodePoint(cp2).toString());
                    end = next2;
                }
            }
            if (icon == null) {
                icon = sEmojisMap.get(new StringBuilder().appendCodePoint(cp).toString());
                end = next;
            }
            if (icon == null) {
                index = next;
                continue;
            }
            if (end < length && text.charAt(end) == VARIATION_SELECTOR) {
                end++;
            }
            if (text.getSpans(index, end, EmojiconSpan.class).length == 0) {
                text.setSpan(new EmojiconSpan(context, icon, emojiSize), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = end;
        }
    }
}

package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji: its text (one or two code points, or a keycap) and the drawable that shows it.
 */
public class Emojicon implements Serializable {
    private int icon;
    private String emoji;

    public Emojicon(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}

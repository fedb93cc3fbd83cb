/*
 * Scans text by code point and puts an EmojiSpan over each emoji, together with any selectors or
 * tone modifiers that follow it. The span copies the line metrics it was given, reports a fixed
 * width and paints a circle in place of the glyphs. replaceEmoji decides where spans go; EmojiSpan
 * only measures and draws.
 */
package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * Draws emoji at a given size. The emoji art is not part of this program, so each emoji is drawn
 * as a plain yellow circle.
 */
public class Emoji {

    /**
     * Returns the text with a span of the given size over each emoji; createNew always copies the
     * text, otherwise a Spannable is changed in place. Null stays null.
     */
    public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, int size, boolean createNew) {
        if (cs == null) {
            return null;
        }
        // A non-Spannable input is always copied, because spans can only be set on a Spannable.
        // With createNew the caller's text stays unchanged.
        Spannable s = !createNew && cs instanceof Spannable ? (Spannable) cs : new SpannableString(cs);
        int i = 0;
        while (i < s.length()) {
            // Stepping by code point keeps surrogate pairs whole, so a span never starts or ends
            // inside one character.
            int codePoint = Character.codePointAt(s, i);
            int end = i + Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                // A variation selector or a skin tone belongs to the emoji before it.
                while (end < s.length()) {
                    int next = Character.codePointAt(s, end);
                    if (next != 0xFE0F && (next < 0x1F3FB || next > 0x1F3FF)) {
                        break;
                    }
                    end += Character.charCount(next);
                }
                // Example: a two-char emoji followed by a two-char tone modifier gives one span
                // over four chars starting at i, and the scan then resumes after the modifier.
                s.setSpan(new EmojiSpan(fontMetrics, size), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        return s;
    }

    private static boolean isEmoji(int c) {
        // Only code points in these ranges and the two single values count as emoji; everything
        // else is left as text.
        return (c >= 0x1F000 && c <= 0x1FAFF) || (c >= 0x2600 && c <= 0x27BF) || c == 0x2B50 || c == 0x2B55;
    }

    public static class EmojiSpan extends ReplacementSpan {
        private final Paint.FontMetricsInt fontMetrics;
        private final int size;

        public EmojiSpan(Paint.FontMetricsInt fontMetrics, int size) {
            this.fontMetrics = fontMetrics;
            this.size = size;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Copying the given metrics keeps the line height equal to the text's; with no
            // metrics, the line keeps its own.
            if (fm != null && fontMetrics != null) {
                fm.ascent = fontMetrics.ascent;
                fm.descent = fontMetrics.descent;
                fm.top = fontMetrics.top;
                fm.bottom = fontMetrics.bottom;
            }
            return size;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int color = paint.getColor();
            paint.setColor(0xffffcc33);
            // The circle is centred vertically between top and bottom, and horizontally half a
            // width from x: size 20 at x 10 gives centre x 20 and radius 10.
            canvas.drawCircle(x + size / 2f, (top + bottom) / 2f, size / 2f, paint);
            // The paint is shared with the rest of the line's text, so its colour must be
            // restored.
            paint.setColor(color);
        }
    }
}

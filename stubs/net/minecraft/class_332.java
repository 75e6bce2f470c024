// Stand-in for Minecraft's DrawContext (class_332): keeps the text drawn instead of rendering it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Line(String text, int color) {
        @Override
        public String toString() {
            return String.format("%-50s #%06X", text, color & 0xFFFFFF);
        }
    }

    public final List<Line> lines = new ArrayList<>();

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        if (!text.isEmpty()) {
            lines.add(new Line(text, color));
        }
        // Returns x, whereas DrawContext returns where the text ends.
        return x;
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        class_5250 mutable = (class_5250) text;
        method_25303(textRenderer, mutable.text, centerX, y, mutable.formatting != null ? mutable.formatting.color : color);
    }

    /**
     * Fills nothing; DrawContext fills a gradient.
     */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
    }
}

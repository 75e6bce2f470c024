// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;

public class class_5250 implements class_2561 {
    final String text;
    class_124 formatting;

    class_5250(String text) {
        this.text = text;
    }

    @Override
    public class_5250 method_27661() {
        // Copies only text and formatting, unlike Minecraft's copy, which also keeps siblings.
        return new class_5250(text).method_27692(formatting);
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }
}

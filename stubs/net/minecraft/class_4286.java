// Stand-in for Minecraft's CheckboxWidget (class_4286) and its builder: unchecked at first, a click toggles it.
package net.minecraft;

public class class_4286 extends class_339 {
    private boolean checked;

    private class_4286(int x, int y, class_2561 message) {
        // The size is fixed at 150 by 20 whatever the label, unlike Minecraft's checkbox, which
        // sizes itself from its label's width.
        super(x, y, 150, 20, message);
    }

    public static class_8929 method_54787(class_2561 message, class_327 textRenderer) {
        return new class_8929(message);
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        checked = !checked;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, (checked ? "[x] " : "[ ] ") + ((class_5250) message).text, x, y, 0xE0E0E0);
    }

    public static class class_8929 {
        private final class_2561 message;
        private int x, y;

        class_8929(class_2561 message) {
            this.message = message;
        }

        public class_8929 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(x, y, message);
        }
    }
}

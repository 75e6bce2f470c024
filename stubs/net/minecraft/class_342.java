// Stand-in for Minecraft's TextFieldWidget (class_342): a click focuses it; typed characters and
// Backspace edit it while focused, and every change reaches the changed listener.
package net.minecraft;

import java.util.function.Consumer;
import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private String text = "";
    private boolean focused;
    private Consumer<String> changedListener = text -> { };

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        // This stub stores any string as given, unlike Minecraft's text field, which checks a text
        // predicate and cuts text to a maximum length (32 by default).
        this.text = text;
        changedListener.accept(text);
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        focused = method_25405(mouseX, mouseY);
        return focused;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (focused) {
            method_1852(text + chr);
        }
        return focused;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, text, x, y, 0xE0E0E0);
    }
}

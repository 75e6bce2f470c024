// Stand-in for Minecraft's Screen (class_437): init with the client and a size, widgets as children,
// clicks and typed characters handed to the children, drawables drawn in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected <T extends class_339> T method_37063(T drawableChild) {
        drawables.add(drawableChild);
        return method_25429(drawableChild);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // No key is handled in this stub, unlike Minecraft's screen, which closes on Escape and
        // moves focus with Tab.
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        // Every child is offered the character in order, unlike Minecraft, which passes it only to
        // the focused element.
        for (class_339 child : children) {
            if (child.method_25400(chr, modifiers)) {
                return true;
            }
        }
        return false;
    }
}

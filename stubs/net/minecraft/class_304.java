// Stand-in for Minecraft's KeyBinding (class_304): held state, and presses counted until consumed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    static final List<class_304> ALL = new ArrayList<>();
    private final int code;
    private boolean pressed;
    private int timesPressed;

    /**
     * The translation key and category are ignored here; KeyBinding keeps both.
     */
    public class_304(String translationKey, int code, String category) {
        this.code = code;
        ALL.add(this);
    }

    static void press(int code) {
        for (class_304 binding : ALL) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}

// Stand-in for Minecraft's Formatting (class_124): only the colour the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060(0x55FF55);

    final int color;

    class_124(int color) {
        this.color = color;
    }
}

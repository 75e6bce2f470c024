// Stand-in for Minecraft's ScreenshotRecorder (class_318): the renderer is not rebuilt, so a
// screenshot of the framebuffer is a blank image of its size.
package net.minecraft;

public class class_318 {
    public static class_1011 method_1663(class_276 framebuffer) {
        return new class_1011(framebuffer.field_1482, framebuffer.field_1481, false);
    }
}

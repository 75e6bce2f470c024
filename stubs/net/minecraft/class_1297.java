// Stand-in for Minecraft's Entity (class_1297): position and view angles only.
package net.minecraft;

public class class_1297 {
    private double x, y, z;
    private float yaw, pitch;

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    // Mouse look: 0.15 degrees a unit of cursor movement, pitch held within [-90, 90].
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        yaw += (float) cursorDeltaX * 0.15F;
        pitch = Math.max(-90F, Math.min(90F, pitch + (float) cursorDeltaY * 0.15F));
    }
}

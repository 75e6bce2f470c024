// Stand-in for Minecraft's Text (class_2561): a plain string, no styling beyond a colour.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    class_5250 method_27661();
}

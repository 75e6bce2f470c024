// Stand-in for Minecraft's NativeImage (class_1011): a Java image, given out as PNG bytes.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final BufferedImage image;

    public class_1011(int width, int height, boolean useStb) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public byte[] method_24036() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * Frees nothing, unlike NativeImage, which releases native memory.
     */
    @Override
    public void close() {
    }
}

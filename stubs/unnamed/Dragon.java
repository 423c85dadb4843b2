/*
 * Stand-in for unnamed.Dragon, the outside HTML-to-JPEG renderer. A renderer is not rebuilt here:
 * get_dragon writes a blank resX x resY JPEG to the big image and a blank smallW x smallH JPEG to
 * the small one, so that the callers find their files.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Dragon {

    public static void get_dragon(String html, String bigJpg, String smallJpg, int resX, int resY,
            int smallW, int smallH) {
        try {
            write(bigJpg, resX, resY);
            write(smallJpg, smallW, smallH);
        } catch (IOException e) {
            System.err.println("Dragon.get_dragon: " + e.getMessage());
        }
    }

    private static void write(String path, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(img, "jpg", new File(path));
    }
}

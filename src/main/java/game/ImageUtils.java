/*
 * Returns an already loaded image unchanged, or else loads the named resource, printing the path
 * and returning null on any failure; unlike DrawUtils.loadImage, the path is used exactly as
 * given.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ImageUtils
{
    public static int screenWidth;
    public static int screenHeight;
    
    public static Image loadImage(final Image image, final String path) {
        if (image != null) {
            return image;
        }
        try {
            return Image.createImage(path);
        }
        catch (Exception ex) {
            System.out.println("createImage " + path + " error");
            return null;
        }
    }
}

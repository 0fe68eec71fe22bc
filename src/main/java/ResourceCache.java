/*
 * Keeps a static registry of image paths, keyed by a hash of each base file name. loadSprite reads
 * a sprite file whose image references are those hashes, turns each into a registry index and
 * marks that image as needed. loadImages then creates only the marked images, and unloadAll clears
 * images, marks and sprites. Every register call must come before loadSprite, because register
 * rebuilds the marks array and an unregistered hash makes loadSprite return null.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceCache {
    private static Vector names = new Vector();
    private static Vector ids = new Vector();
    public static Vector images = new Vector();
    private static boolean[] loaded;
    private static int count = 0;
    private static ResourceCache instance = new ResourceCache();
    private static Vector sprites = new Vector();

    private ResourceCache() {}

    public static void register(String path) {
        names.addElement(path);
        // The base name lies between the last '/' and the last '.', so "/img/b.png" hashes "b".
        String base = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        Integer id = new Integer(hashName(base));
        ids.addElement(id);
        images.addElement(null);
        count++;
        loaded = new boolean[count];
    }

    public static FrameSet loadSprite(String path) {
        InputStream is = null;
        try {
            is = instance.getClass().getResourceAsStream(path);
            byte[] hdr = new byte[512];
            is.read(hdr, 0, 9);
            short offsetX = readShort(is);
            short offsetY = readShort(is);
            short reserved1 = readShort(is);
            short reserved2 = readShort(is);
            short numSprites = readShort(is);
            // Slot 0 of each entry takes one byte from the file and slot 1 the image's registry
            // index.
            byte[][] imageMap = new byte[numSprites][];
            for (int i = 0; i < numSprites; i++) {
                imageMap[i] = new byte[2];
                is.read(imageMap[i], 0, 1);
                Integer key = new Integer(readInt(is));
                int idx = ids.indexOf(key);
                loaded[idx] = true;
                imageMap[i][1] = (byte) idx;
            }
            // FrameSet receives the stream positioned just after the image map and reads the rest
            // before it is closed here.
            FrameSet fs = new FrameSet(imageMap, is, offsetX, offsetY, reserved1, reserved2);
            is.close();
            sprites.addElement(fs);
            return fs;
        } catch (Exception e) {
            System.out.println("555555555~~~~bad");
            System.out.println(e);
            try {
                is.close();
            } catch (Exception x) {
            }
            return null;
        }
    }

    public static void loadImages() {
        for (int i = 0; i < count; i++) {
            if (loaded[i]) {
                try {
                    images.setElementAt(Image.createImage((String) names.elementAt(i)), i);
                } catch (Exception e) {
                    System.out.println("mei tu pian a !!!");
                }
            }
        }
    }

    public static void unloadAll() {
        for (int i = 0; i < count; i++) {
            images.setElementAt(null, i);
            loaded[i] = false;
        }
        sprites.removeAllElements();
    }

    // hash of the file's base name, used as its id in sprite files
    private static int hashName(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Each step computes h * 33 + c with int wraparound, so "ab" gives 97 * 33 + 98 =
            // 3299.
            h = (h << 5) + h + (s.charAt(i) & 65535);
        }
        return h;
    }

    public static short readShort(InputStream is) {
        byte[] b = new byte[2];
        try { is.read(b, 0, 2); } catch (Exception e) {}
        // Little-endian: bytes 0x34, 0x12 give 0x1234, and bytes that a short read leaves unfilled
        // stay zero.
        return (short)(
            ((b[1] << 8) & 0xFF00) +
            (b[0] & 0x00FF)
        );
    }

    private static int readInt(InputStream is) {
        byte[] b = new byte[4];
        try { is.read(b, 0, 4); } catch (Exception e) {}
        return (
            ((b[3] << 24) & 0xFFFFFFFF) +
            ((b[2] << 16) & 0x00FF0000) +
            ((b[1] << 8) & 0x0000FF00) +
            (b[0] & 0x000000FF)
        );
    }
}

/*
 * Loads a layered sprite description from a stream and draws it, with optional mirroring, into a
 * MIDP Graphics. Source rectangles are cut from images held in ResourceCache.images, and parts
 * place those rectangles inside a part set of known size. Each animation entry places one part set
 * relative to the draw point. draw stores the chosen animation and entry in frameIndex and frame
 * and then calls drawPart, which reads them. drawPart combines the animation's flip bits, the
 * entry's flip bits and each part's own flip bits by XOR to pick positions and a DirectGraphics
 * transform.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSet {
    /**
     * Source rectangles, four shorts each: the x and y of the corner inside the image, then the
     * width and height. Parts refer to a row by its index.
     */
    private short[][] partRects;
    /**
     * Part sets. Each part has five shorts: an image cache index, an index into partRects, its own
     * flip bits 0..3, and its x and y offsets inside the set's box.
     */
    private short[][][] parts;
    /**
     * The width and height of each part set's box, used to reflect part offsets when the set is
     * drawn mirrored.
     */
    private short[][] setSizes;
    /**
     * Animations. In each entry, index 0 and index 1 hold the x and y offsets from the draw point,
     * already reduced by offsetX and offsetY. Index 3 holds the flip bits and index 4 the part set
     * to draw.
     */
    private short[][][] frameParts;
    private int[] order;
    /**
     * Flip bits for each animation; draw applies them to whichever entry of that animation it
     * draws.
     */
    private short[] flags;
    /**
     * draw writes frameIndex and frame just before it calls drawPart, which reads them to find the
     * entry.
     */
    public int frameIndex;
    private int frame;
    private boolean hidden;

    public FrameSet(byte[][] imageMap, InputStream in, int offsetX, int offsetY, int reserved1, int reserved2) {
        byte[] buffer = new byte[16];
        this.hidden = false;
        // The stream holds three sections in a fixed order, each led by a short count: rectangles,
        // then part sets, then animations. Each read depends on the one before it, so the order
        // must not change.
        short count = ResourceCache.readShort(in);
        this.partRects = new short[count][];

        int rect;
        for(rect = 0; rect < count; ++rect) {
            this.partRects[rect] = new short[4];
            this.partRects[rect][0] = ResourceCache.readShort(in);
            this.partRects[rect][1] = ResourceCache.readShort(in);
            this.partRects[rect][2] = ResourceCache.readShort(in);
            this.partRects[rect][3] = ResourceCache.readShort(in);
        }

        count = ResourceCache.readShort(in);
        this.parts = new short[count][][];
        this.setSizes = new short[count][];

        int set;
        int part;
        short partCount;
        for(set = 0; set < count; ++set) {
            // Each set starts with its part count, then the width and height of its box, then its
            // parts.
            partCount = ResourceCache.readShort(in);
            this.setSizes[set] = new short[2];
            this.setSizes[set][0] = ResourceCache.readShort(in);
            this.setSizes[set][1] = ResourceCache.readShort(in);
            this.parts[set] = new short[partCount][];

            for(part = 0; part < partCount; ++part) {
                this.parts[set][part] = new short[5];

                try {
                    // Two bytes come before each part, and only the second one, buffer[1], is
                    // matched as the image id.
                    in.read(buffer, 0, 2);
                } catch (Exception e) {
                    ;
                }

                // Map the stored image id to an index in the image cache.
                byte imageIndex = 0;
                // imageMap rows are pairs of a stored id and a cache index. The first matching row
                // wins, and an id with no row keeps index 0.
                for(int entry = 0; entry < imageMap.length; ++entry) {
                    if(imageMap[entry][0] == buffer[1]) {
                        imageIndex = imageMap[entry][1];
                        break;
                    }
                }

                // The mask reads the byte as unsigned, so a cache index stored as -2 becomes 254.
                this.parts[set][part][0] = (short)(255 & imageIndex);
                this.parts[set][part][1] = ResourceCache.readShort(in);
                // Only the two flip bits are kept, so the XORs in drawPart stay within 0..3.
                this.parts[set][part][2] = (short)(3 & ResourceCache.readShort(in));
                this.parts[set][part][3] = ResourceCache.readShort(in);
                this.parts[set][part][4] = ResourceCache.readShort(in);
            }
        }

        count = ResourceCache.readShort(in);
        this.frameParts = new short[count][][];
        this.order = new int[count];
        this.flags = new short[count];

        for(set = 0; set < count; ++set) {
            this.order[set] = set;
            partCount = ResourceCache.readShort(in);
            this.flags[set] = (short)(3 & ResourceCache.readShort(in));
            this.frameParts[set] = new short[partCount][];

            for(part = 0; part < partCount; ++part) {
                this.frameParts[set][part] = new short[5];
                // Offsets are stored relative to offsetX and offsetY; for example, a stored x of
                // 30 with offsetX 10 becomes 20.
                this.frameParts[set][part][0] = (short)(ResourceCache.readShort(in) - offsetX);
                this.frameParts[set][part][1] = (short)(ResourceCache.readShort(in) - offsetY);
                this.frameParts[set][part][2] = ResourceCache.readShort(in);
                this.frameParts[set][part][3] = (short)(3 & ResourceCache.readShort(in));
                this.frameParts[set][part][4] = ResourceCache.readShort(in);
            }
        }

    }

    /**
     * Draws part set partSet for the current entry at (x, y). flip is XORed with the entry's bits,
     * so mirroring the same axis twice cancels out.
     */
    private void drawPart(int x, int y, int partSet, Graphics g, int flip) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
        // Bit 0 mirrors horizontally, bit 1 vertically.
        int mirror;
        // Both operands were masked to two bits on load, so mirror is 0..3. A mirrored axis puts
        // the set's box on the far side of the anchor. With x 100, entry offset 5 and set width
        // 20, mirror 0 gives 105..125 and mirror 1 gives 75..95, its reflection about 100.
        if((mirror = flip ^ this.frameParts[this.frameIndex][this.frame][3]) != 0 && mirror != 1) {
            if(mirror == 2 || mirror == 3) {
                x = mirror == 2?x + this.frameParts[this.frameIndex][this.frame][0]:x - this.setSizes[this.frameParts[this.frameIndex][this.frame][4]][0] - this.frameParts[this.frameIndex][this.frame][0];
                // A vertical mirror reflects in the same way, giving y minus the offset minus the
                // set height.
                y = y - this.frameParts[this.frameIndex][this.frame][1] - this.setSizes[this.frameParts[this.frameIndex][this.frame][4]][1];
            }
        } else {
            x += mirror == 0?this.frameParts[this.frameIndex][this.frame][0]:-this.setSizes[this.frameParts[this.frameIndex][this.frame][4]][0] - this.frameParts[this.frameIndex][this.frame][0];
            y += this.frameParts[this.frameIndex][this.frame][1];
        }

        // Inside the box, a mirrored axis reflects each part offset against the box size. With set
        // width 20, part x 4 and rect width 6, the part covers 4..10 unmirrored and 10..16
        // mirrored, since 20 - 4 - 6 = 10.
        for(int part = 0; part < this.parts[partSet].length; ++part) {
            int partX = 0;
            int partY = 0;
            switch(mirror) {
            case 0:
                partX = x + this.parts[partSet][part][3];
                partY = y + this.parts[partSet][part][4];
                break;
            case 1:
                partX = x + this.setSizes[partSet][0] - this.parts[partSet][part][3] - this.partRects[this.parts[partSet][part][1]][2];
                partY = y + this.parts[partSet][part][4];
                break;
            case 2:
                partX = x + this.parts[partSet][part][3];
                partY = y + this.setSizes[partSet][1] - this.parts[partSet][part][4] - this.partRects[this.parts[partSet][part][1]][3];
                break;
            case 3:
                partX = x + this.setSizes[partSet][0] - this.parts[partSet][part][3] - this.partRects[this.parts[partSet][part][1]][2];
                partY = y + this.setSizes[partSet][1] - this.parts[partSet][part][4] - this.partRects[this.parts[partSet][part][1]][3];
            }

            Image image = (Image)ResourceCache.images.elementAt(this.parts[partSet][part][0]);
            // A part that is already stored flipped is drawn unflipped when the whole set is
            // mirrored on that axis.
            int partFlip = this.parts[partSet][part][2] ^ mirror;
            // setClip replaces any clip already on g, so only the part's rectangle, at its target
            // position, shows out of the whole image drawn below.
            g.setClip(partX, partY, this.partRects[this.parts[partSet][part][1]][2], this.partRects[this.parts[partSet][part][1]][3]);
            switch(partFlip) {
            case 0:
                // The image is shifted so the rect's corner lands at partX, partY.
                g.drawImage(image, partX - this.partRects[this.parts[partSet][part][1]][0], partY - this.partRects[this.parts[partSet][part][1]][1], Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                // After a horizontal flip, the rectangle's left edge is at image width - rect x -
                // rect width. With width 64, x 10 and rect width 16 that edge is at 38, so the
                // image is shifted left by 38.
                directGraphics.drawImage(image, partX - (image.getWidth() - this.partRects[this.parts[partSet][part][1]][0] - this.partRects[this.parts[partSet][part][1]][2]), partY - this.partRects[this.parts[partSet][part][1]][1], Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case 2:
                directGraphics.drawImage(image, partX - this.partRects[this.parts[partSet][part][1]][0], partY - (image.getHeight() - this.partRects[this.parts[partSet][part][1]][1] - this.partRects[this.parts[partSet][part][1]][3]), Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                break;
            case 3:
                // A 180-degree rotation equals flipping both axes, so both shifts apply.
                directGraphics.drawImage(image, partX - (image.getWidth() - this.partRects[this.parts[partSet][part][1]][0] - this.partRects[this.parts[partSet][part][1]][2]), partY - (image.getHeight() - this.partRects[this.parts[partSet][part][1]][1] - this.partRects[this.parts[partSet][part][1]][3]), Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
            }
        }

    }

    /**
     * Records the animation and the entry, then draws the part set that entry names using the
     * animation's flip bits. Nothing is drawn while hidden is set.
     */
    public final void draw(int frameIndex, int frame, int x, int y, Graphics g) {
        if(!this.hidden) {
            this.frameIndex = frameIndex;
            this.frame = frame;
            this.drawPart(x, y, this.frameParts[this.frameIndex][this.frame][4], g, this.flags[this.frameIndex]);
        }

    }
}

/*
 * Tests TextLayout on sections of the game's text file: page breaks, wrapping at a width, picking
 * a section by tag and suffix, the 1024-character cap, and word wrap. Each test loads a section,
 * lays it out with the default font at a given width and a height of 200, then paints pages into a
 * recorder. The drawn lines are then read back from a Vector as strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

public class TextLayoutTest {
    private Font font;
    private TextLayout layout;

    @Before
    public void setUp() {
        Emulator.midlet();
        font = Font.getDefaultFont();
        // The second argument is 0 here; the tests whose names speak of word wrap rebuild the
        // layout with 1.
        layout = new TextLayout(font.getHeight(), 0);
    }

    /**
     * Paints the single page at origin 0,0; the recorder adds each drawn string to the returned
     * Vector, in order.
     */
    private Vector page(int page) {
        Vector lines = new Vector();
        layout.paint(Emulator.recorder(lines), page, 0, 0);
        return lines;
    }

    /** The lines of every page. */
    private Vector lines() {
        Vector lines = new Vector();
        // Pages are numbered from 1 through pageCount inclusive.
        for (int p = 1; p <= layout.pageCount; p++) {
            lines.addAll(page(p));
        }
        return lines;
    }

    /**
     * loadText must run before layoutText, which splits the loaded text using the font, the width
     * and a height of 200.
     */
    private void load(int tag, String suffix, int width) {
        layout.loadText(GameScreen.TEXT_FILE, tag, suffix);
        layout.layoutText(font, 0, width, 200);
    }

    @Test
    public void escapesBreakLinesAndPages() {
        load(0, "", 168);
        assertEquals(2, layout.pageCount);
        Vector first = page(1);
        assertEquals("HOW TO PLAY", first.elementAt(0));
        assertEquals("Arrows or 2 4 6 8:", first.elementAt(1));
        assertEquals("0: pause", first.lastElement());
        assertEquals("Shoot down every", page(2).elementAt(0));
    }

    @Test
    public void linesWrapAtTheWidth() {
        load(0, "", 60);
        StringBuffer all = new StringBuffer();
        Vector lines = lines();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // The bound is strict: each painted line must be narrower than 60.
            assertTrue(line, font.stringWidth(line) < 60);
            all.append(line);
        }
        // Lines are joined with no separator, so "flyFIRE" shows that a line ended right after
        // "fly" and the next began with "FIRE".
        assertTrue(all.toString().startsWith("HOW TO PLAYArrows or 2 4 6 8:  flyFIRE"));
        assertTrue(all.toString().endsWith("A life every10000 points."));
    }

    @Test
    public void aSectionIsPickedByItsTagAndSuffix() {
        load(5, "3", 168);
        assertEquals("STAGE 3", page(1).elementAt(0));
        load(5, "4", 168);
        assertEquals("STAGE 4", page(1).elementAt(0));
        load(8, "", 168);
        assertEquals("ALL STAGES CLEAR", page(1).elementAt(0));
    }

    @Test
    public void aLongSectionKeepsItsFirst1024Characters() {
        layout.loadText("/long.txt", 0, "");
        layout.layoutText(font, 0, 168, 200);
        Vector lines = lines();
        int chars = 0;
        for (int i = 0; i < lines.size(); i++) {
            chars += ((String) lines.elementAt(i)).length();
        }
        // Characters are summed across every page, so the layout must hold exactly 1024 of them.
        assertEquals(1024, chars);
    }

    @Test
    public void wordWrapGivesAWordWiderThanTheLineALineOfItsOwn() {
        layout = new TextLayout(font.getHeight(), 1);
        // "Arrows" is wider than "shoo", so it must still come out whole, as a line of its own.
        load(0, "", font.stringWidth("shoo"));
        Vector lines = lines();
        assertTrue(lines.contains("Arrows"));
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            all.append(lines.elementAt(i));
        }
        // Spaces are stripped before comparing, so the check does not depend on where word wrap
        // keeps or drops them at line ends.
        assertTrue(all.toString().replace(" ", "").startsWith("HOWTOPLAYArrowsor2468:flyFIREor5,held:shoot7:bomb"));
    }

    @Test
    public void wordWrapStartsTheLineAfterABreakEmpty() {
        layout = new TextLayout(font.getHeight(), 1);
        load(0, "", font.stringWidth("FIRE or 5, "));
        assertTrue(lines().contains("FIRE or 5, held:"));
    }
}

/*
 * Turns a tagged block of a UTF-16 resource into lines and pages that fit a box for a Font, then
 * paints one page or a scrolling view of all lines. loadText fills text, layoutText turns it into
 * lineStarts, lineEnds and pageStarts, and paint reads those arrays, so the three must run in that
 * order. Inside the text a backslash escape forces a line break or a new page. Line and page
 * numbers are 1-based throughout.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout {
    /**
     * One-letter tag names, picked by index in loadText.
     */
    public static final char[][] tagNames = {{'H'},{'A'},{'S'},{'P'},{'E'},{'D'},{'I'},{'G'},{'C'}};
    public static final char[] escapeChars = {'n','p'};
    private char[] text;
    private int textLength;
    public int pageCount;
    private int lineCount;
    private int contentHeight;
    private int width;
    private int height;
    /**
     * Both arrays are indexed by line number minus one, and each end is exclusive, so a line's
     * length is end minus start.
     */
    private int[] lineStarts;
    private int[] lineEnds;
    /**
     * Page starts are 1-based line numbers, and paragraph starts are 1-based page numbers.
     */
    private int[] pageStarts;
    private int[] paragraphStarts;
    private int lineHeight;
    private int alignment;
    private int scrollOffset;
    private int wrapMode;

    public TextLayout(int fontHeight, int wrapMode) {
        // Three pixels of spacing go below each font line; layoutText subtracts them again for the
        // first line of a page.
        lineHeight = fontHeight + 3;
        this.wrapMode = wrapMode;
    }

    public final void reset() {
        textLength = 0;
        text = null;
        lineStarts = null;
        pageStarts = null;
        scrollOffset = -1;
    }

    public final void paint(Graphics g, int page, int x, int y) {
        int px = x;
        int py = y;
        char[] buf = text;
        int lineIdx = pageStarts[page - 1];
        // The last page draws through to the final line, lineCount.
        int lastLine = page < pageCount ? pageStarts[page] - 1 : lineCount;
        Font font = g.getFont();
        switch (alignment) {
            default: {
                // This do-while draws lines lineIdx through lastLine
                // inclusive, and empty lines only advance y.
                do {
                    int start = lineStarts[lineIdx - 1];
                    int end;
                    int len;
                    end = lineEnds[lineIdx - 1];
                    len = end - start;
                    if (len != 0) g.drawChars(buf, start, len, px, py, Graphics.TOP | Graphics.LEFT);
                    py += lineHeight;
                } while (lineIdx++ < lastLine);
                break;
            }
            case 4: {
                // scrolling credits: the whole text moves up one pixel per call
                int line = pageStarts[0];
                int bot = y + height;
                // scrollOffset is in pixels. Once the text has passed fully above the area it
                // restarts one line up from the bottom; reset() sets it to -1 so the first paint
                // starts there too.
                if (scrollOffset < 0 || scrollOffset > contentHeight + height) {
                    scrollOffset = lineHeight;
                } else scrollOffset++;
                int curY = bot - scrollOffset;
                g.setClip(x, y, width, height);
                do {
                    int start = lineStarts[line - 1];
                    int len = lineEnds[line - 1] - start;
                    if (len != 0) {
                        if (curY > y - lineHeight && curY < bot)
                            g.drawChars(buf, start, len,
                                x + (width - font.charsWidth(buf, start, len)) / 2,
                                curY, Graphics.TOP | Graphics.LEFT);
                    }
                    curY += lineHeight;
                } while (line++ < lineCount);
                break;
            }
            case 3: {
                do {
                    int start = lineStarts[lineIdx - 1];
                    int len = lineEnds[lineIdx - 1] - start;
                    if (len != 0) g.drawChars(buf, start, len,
                        x + (width - font.charsWidth(buf, start, len)) / 2, py, Graphics.TOP | Graphics.LEFT);
                    py += lineHeight;
                } while (lineIdx++ < lastLine);
                break;
            }
        }
    }

    /**
     * Needs loadText first, since it throws NullPointerException while text is null.
     */
    public final void layoutText(Font font, int alignment, int w, int h) {
        if (text == null) throw new NullPointerException();
        width = w;
        height = h;
        char[] txt = text;
        int totalLen = textLength;
        this.alignment = alignment;
        // The scratch arrays cap one layout at 100 lines and 30 pages; more throws
        // ArrayIndexOutOfBoundsException before the exact-size copies below.
        int[] tmpStarts = new int[100];
        int[] tmpEnds = new int[100];
        int[] tmpPages = new int[30];
        int[] tmpParas = new int[100];
        int lineIdx = 0;
        int pageIdx = 0;
        int pos = 0;
        int paraIdx = 0;
        int skipLen = 0;
        int y = h;
        int newParagraph = 1;
        if (wrapMode == 0) {
            // break lines at any character
            while (pos < totalLen) {
                tmpStarts[lineIdx++] = pos;
                // A page opens when the running y reaches h. With font height 12 (lineHeight 15)
                // and h 60, y goes 12, 27, 42, 57, 72, so four lines fit per page.
                if (y >= h) {
                    tmpPages[pageIdx++] = lineIdx;
                    y = lineHeight - 3;
                    if (newParagraph != 0) {
                        tmpParas[paraIdx++] = pageIdx;
                        newParagraph = 0;
                    }
                }
                // The width starts with the current character and each step adds the next one, so
                // characters are taken only while the line plus the following character stays
                // below w.
                int accW = font.charWidth(txt[pos]);
                while (accW < w && pos < totalLen) {
                    char ch = txt[pos++];
                    // A backslash followed by n ends the line; followed by p, it also forces a new
                    // page and records a paragraph. Any other following character leaves the
                    // backslash in the text.
                    if (ch == '\\') {
                        char next = txt[pos];
                        if (next == escapeChars[0]) {
                            pos++;
                            skipLen = 1;
                            break;
                        }
                        if (next == escapeChars[1]) {
                            pos++;
                            skipLen = 1;
                            y = h;
                            newParagraph = 1;
                            break;
                        }
                    }
                    accW += font.charWidth(pos < totalLen ? txt[pos] : txt[totalLen - 1]);
                }
                // The end leaves out the two escape characters just consumed.
                tmpEnds[lineIdx - 1] = skipLen != 0 ? pos - 2 : pos;
                skipLen = 0;
                y += lineHeight;
            }
        } else {
            // break lines at spaces
            int wordStart = 0;
            int wordEnd = 0;
            int prevWord = 0;
            while (pos < totalLen) {
                tmpStarts[lineIdx++] = wordStart;
                if (y >= h) {
                    tmpPages[pageIdx++] = lineIdx;
                    y = lineHeight - 3;
                    if (newParagraph != 0) {
                        tmpParas[paraIdx++] = pageIdx;
                        newParagraph = 0;
                    }
                }
                int accW = 0;
                while (pos < totalLen) {
                    char ch = txt[pos++];
                    if (ch == '\\') {
                        char next = txt[pos];
                        if (next == escapeChars[0]) {
                            pos++;
                            skipLen = 1;
                            wordStart = pos;
                            // pos - 2 is the backslash, so the line ends before the escape and the
                            // next line starts after it.
                            wordEnd = pos - 2;
                            prevWord = 0;
                            accW = 0;
                            break;
                        }
                        if (next == escapeChars[1]) {
                            pos++;
                            y = h;
                            skipLen = 1;
                            newParagraph = 1;
                            wordStart = pos;
                            wordEnd = pos - 2;
                            prevWord = 0;
                            accW = 0;
                            break;
                        }
                    } else if (ch == ' ' || pos >= totalLen) {
                        // If the word just ended doesn't fit after another on the line, pos backs
                        // up to re-read the space or last character. The line then ends at the
                        // previous word, and the pushed word's width carries over to the next line.
                        if (prevWord + accW > w && wordStart > tmpStarts[lineIdx - 1]) {
                            prevWord = accW;
                            accW = 0;
                            pos--;
                            break;
                        }
                        prevWord += accW;
                        accW = 0;
                        wordStart = pos;
                        // pos - 1 is the space just read, so a line ending here leaves out the
                        // trailing space.
                        wordEnd = pos - 1;
                    }
                    accW += font.charWidth(pos < totalLen ? txt[pos] : txt[totalLen - 1]);
                }
                // At the end of the text the line runs to totalLen rather than pos - 1, so the
                // final character is kept.
                if (pos >= totalLen && skipLen == 0) wordEnd = totalLen;
                skipLen = 0;
                tmpEnds[lineIdx - 1] = wordEnd;
                y += lineHeight;
            }
        }
        lineStarts = new int[lineIdx];
        System.arraycopy(tmpStarts, 0, lineStarts, 0, lineIdx);
        lineEnds = new int[lineIdx];
        System.arraycopy(tmpEnds, 0, lineEnds, 0, lineIdx);
        pageStarts = new int[pageIdx];
        System.arraycopy(tmpPages, 0, pageStarts, 0, pageIdx);
        paragraphStarts = new int[paraIdx];
        System.arraycopy(tmpParas, 0, paragraphStarts, 0, paraIdx);
        // lineCount is the number of lines and pageCount the number of pages; contentHeight
        // adds 10 pixels to the total line height.
        lineCount = lineIdx;
        pageCount = pageIdx;
        contentHeight = (lineHeight * lineIdx) + 10;
    }

    /**
     * Replaces text with the characters captured for the tag at tagIdx from a little-endian UTF-16
     * resource; layoutText must follow before paint.
     */
    public final void loadText(String filename, int tagIdx, String suffix) {
        DataInputStream stream = null;
        try {
            stream = new DataInputStream("a".getClass().getResourceAsStream(filename));
            int tagLen = tagNames[tagIdx].length;
            char[] tag = null;
            // Only tag index 5 appends suffix to its letter, so its closing tag has to spell that
            // letter plus suffix.
            if (tagIdx == 5) {
                int oldLen = tagLen;
                tagLen += suffix.length();
                tag = new char[tagLen];
                System.arraycopy(tagNames[tagIdx], 0, tag, 0, oldLen);
                char[] extra = suffix.toCharArray();
                System.arraycopy(extra, 0, tag, oldLen, extra.length);
            } else {
                tag = new char[tagLen];
                System.arraycopy(tagNames[tagIdx], 0, tag, 0, tagLen);
            }
            // closeTag holds ten characters including the '>', so a longer closing tag throws
            // ArrayIndexOutOfBoundsException, which leaves this method after finally closes the
            // stream.
            char[] closeTag = new char[10];
            // Captured characters beyond 1024 are read but not stored.
            char[] textBuf = new char[1024];
            int closeLen = 0;
            int textIdx = 0;
            int matched = 0;
            int capturing = 0;
            int gotText = 0;
            // skip the byte order mark
            readChar(stream);
            while (true) {
                try {
                    char ch = readChar(stream);
                    // Line breaks in the file are never stored, so breaks in the layout come only
                    // from backslash escapes.
                    if (ch == '\n' || ch == '\r') continue;
                    if (ch == '<') {
                        ch = readChar(stream);
                        // Only closing tags are parsed. After a '<' followed by any other
                        // character, the '<' is dropped and that character goes through the
                        // capture check below.
                        if (ch == '/') {
                            do {
                                closeTag[closeLen++] = readChar(stream);
                            } while (closeTag[closeLen - 1] != '>');
                            // The name matches when its length equals tagLen and every character
                            // agrees. The first match starts capture, and the second sets matched,
                            // which ends the loop before anything more is stored.
                            if (--closeLen == tagLen) {
                                int i = 0;
                                while (i < closeLen && closeTag[i] == tag[i]) i++;
                                if (i == closeLen) {
                                    if (capturing != 0) matched = 1;
                                    else capturing = 1;
                                }
                            }
                            closeLen = 0;
                        }
                    } else if (capturing != 0) gotText = 1;
                    if (capturing != 0 && gotText != 0) {
                        if (matched != 0) break;
                        if (textIdx < textBuf.length) textBuf[textIdx++] = ch;
                    }
                } catch (EOFException e) {
                    // End of file before the second matching tag keeps whatever was captured so
                    // far.
                    break;
                }
            }
            text = null;
            textLength = textIdx;
            text = new char[textLength];
            System.arraycopy(textBuf, 0, text, 0, textLength);
            System.gc();
        } catch (IOException e) {
            throw new IllegalArgumentException();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    // reads one little-endian UTF-16 character
    private static char readChar(DataInputStream in) throws IOException {
        int a = in.read();
        int b = in.read();
        if ((a | b) < 0) throw new EOFException();
        // Low byte first, so bytes 0x41, 0x00 give 'A'; a missing byte makes the pair read as end
        // of file.
        return (char) ((b << 8) + (a << 0));
    }
}

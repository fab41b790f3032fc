/*
 * Draws and drives the input screen of the Main MIDlet. Digits and commas come from phone keys, or
 * from an on-screen keypad once a first tap has switched on touch mode. On submit, displayInfo
 * looks each comma-separated code up in Main's table and stores coloured results. Main's thread
 * calls paint about every 20 ms, which redraws the input line, the current results, earlier result
 * lines and the keypad. The flags touchmode and exit are shared with Main, and "000" sets exit to
 * end the MIDlet.
 */
package ecka;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.mypapit.java.StringTokenizer;

class GCanvas extends Canvas {
    private final Main main;

    GCanvas(Main main) {
        this.main = main;
    }

    int state = 0;
    String currentLine = "";
    /**
     * Counts paints to make the cursor blink.
     */
    int ctr;
    boolean displayingInfo;
    /**
     * Holds the RecordInfo results for the most recently submitted line.
     */
    Vector records = new Vector();

    /**
     * Indexed by severity + 1, so severity -1 (unknown) gets gray, 0 gets green and 4 gets the
     * last colour.
     */
    int[] Colors = new int[]{0xaaaaaa, 0x22aa00, 0xffffff, 0xffb09a, 0xff7777, 0xff0000};
    /**
     * Holds earlier result lines, each a Vector of RecordInfo, with the newest at index 0.
     */
    Vector prevLines = new Vector();
    /**
     * Stays true until the first key or tap, and until then paint shows only the prompt.
     */
    boolean checkingTouchmode = true;

    /**
     * Keypad geometry, set by the first tap in pointerPressed and read by drawKeypad and the tap
     * hit test.
     */
    int vkYStart, vkRectW, vkRectH, vkSpace;
    /**
     * Row height, computed once on the first paint and left at 0 until then.
     */
    int LINE;

    public void paint(Graphics g) {
        System.out.println("a");
        if (LINE == 0) {
            //LINE initlizing
            if (g.getFont() == null) g.setFont(Font.getDefaultFont());
            // A font 15 px high gives LINE = 15 * 4 / 3 = 20.
            LINE = g.getFont().getHeight() * 4 / 3;
        }
        g.setColor(0x0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The first input decides the mode: a tap turns on the keypad, and a key press leaves it
        // off.
        if (checkingTouchmode) {
            g.setColor(0xcccccc);
            g.drawString("Klepni na displej pro", 5, 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("dotykove ovladani.", 5, 20 + g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawString("Jinak stiskni cokoliv.", 5, 20 + g.getFont().getHeight() * 4, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.setColor(0xffffff);
        // With LINE = 20, the baseline sits at 10 + 4 = 14, inside the header row above the
        // separator at y = LINE.
        g.drawString("Tabulka E-cek", getWidth() / 2, LINE / 2 + LINE / 5, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x888888);
        g.drawLine(0, LINE, getWidth(), LINE);

        //draw the input line
        g.setColor(0xff55ff);
        g.drawString(currentLine, 10, LINE + 2, Graphics.TOP | Graphics.LEFT);
        if (g.getFont() == null) g.setFont(Font.getDefaultFont());
        int swidth = g.getFont().stringWidth(currentLine);
        g.setColor(0xffffff);
        // Draws the cursor on 10 of every 20 paints, so it blinks.
        if (ctr++ % 20 < 10)
            g.drawLine(10 + swidth + 1, LINE + 2, 10 + swidth + 1, LINE + 2 + g.getFont().getHeight());
        //draw the result
        if (prevLines == null) prevLines = new Vector();
        // Results stay on screen after a new line adds history, even when that line yields no
        // records.
        if (displayingInfo || prevLines.size() > 0) {
            int x = 5;
            int y = LINE + 2 + g.getFont().getHeight() + 5;
            for (int i = 0; i < records.size(); i++) {
                Main.RecordInfo ri = (Main.RecordInfo) records.elementAt(i);
                g.setColor(Colors[ri.severity + 1]);
                if (x + g.getFont().stringWidth(ri.token) >= getWidth() - 1) {
                    x = 5;
                    y += g.getFont().getHeight();
                }
                g.drawString(ri.token, x, y, Graphics.TOP | Graphics.LEFT);
                x += g.getFont().stringWidth(ri.token) + 5;
            }
            //draw previous lines
            for (int j = 0; j < prevLines.size(); j++) {
                // Each older line starts on a new row below the previous one. Its wrap limit of
                // width - 8 keeps tokens clear of the 7-pixel colour strip.
                x = 5;
                y += g.getFont().getHeight();
                Vector prev = (Vector) prevLines.elementAt(j);
                for (int i = 0; i < prev.size(); i++) {
                    Main.RecordInfo ri = (Main.RecordInfo) prev.elementAt(i);
                    g.setColor(Colors[ri.severity + 1]);
                    if (x + g.getFont().stringWidth(ri.token) >= getWidth() - 8) {
                        x = 5;
                        y += g.getFont().getHeight();
                    }
                    g.drawString(ri.token, x, y, Graphics.TOP | Graphics.LEFT);
                    x += g.getFont().stringWidth(ri.token) + 5;
                    // Stops as soon as a row falls below the screen, so older history is simply
                    // not drawn.
                    if (y > getHeight()) break;
                }
                if (y > getHeight()) break;
            }
        }
        // draw virtual keypad
        if (main.touchmode) {
            drawKeypad(g);
        }
        //draw small boxes
        int x = getWidth() - 7;
        int c = 0;
        // c is raised before it is used, so the strip on the right edge shows Colors[1] to
        // Colors[5] from top to bottom, each one fifth of the height, and leaves out the gray used
        // for unknown codes.
        for (int y = 0; y < getHeight() && c < 5; y += getHeight() / 5) {
            c++;
            g.setColor(Colors[c]);
            g.fillRect(x, y, 7, getHeight() / 5);
        }
    }

    /**
     * Draws a grid of three columns and four rows from vkYStart down, with labels centred in each
     * cell. It also draws an OK box in the top-left corner of the header, which the tap handler
     * treats as the submit area.
     */
    private void drawKeypad(Graphics g) {
        int x = vkRectW / 2;
        int y = vkYStart + vkRectH / 2;

        g.setColor(0x225533);
        g.fillRect(0, vkYStart, getWidth(), getWidth());
        //draw keys
        g.setColor(0xaaffff);
        // Shifts the label baselines down by LINE / 5 so the text sits lower in each cell. The
        // shift is undone before the OK box is drawn in unshifted coordinates.
        g.translate(0, LINE / 5);
        g.drawString("1", x, y, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("2", x + vkRectW, y, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("3", x + vkRectW + vkRectW, y, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("4", x, y + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("5", x + vkRectW, y + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("6", x + vkRectW + vkRectW, y + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("7", x, y + vkRectH + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("8", x + vkRectW, y + vkRectH + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("9", x + vkRectW + vkRectW, y + vkRectH + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("space", x, y + vkRectH + vkRectH + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("0", x + vkRectW, y + vkRectH + vkRectH + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("CLR", x + vkRectW + vkRectW, y + vkRectH + vkRectH + vkRectH, Graphics.HCENTER | Graphics.BASELINE);
        g.translate(0, -LINE / 5);
        //ok button background
        g.setColor(0x225533);
        g.fillRect(0, 0, getWidth() / 5, LINE);
        g.setColor(0x779277);
        g.drawRect(0, 0, getWidth() / 5, LINE);

        //ok
        g.setColor(0xaaffff);
        g.drawString("OK", getWidth() / 10, LINE / 2 + LINE / 4, Graphics.HCENTER | Graphics.BASELINE);

        //virtual keboard
        g.setColor(0x779277);

        g.drawLine(0, vkYStart, getWidth(), vkYStart);
        g.drawLine(0, vkYStart + vkRectH, getWidth(), vkYStart + vkRectH);
        g.drawLine(0, vkYStart + vkRectH + vkRectH, getWidth(), vkYStart + vkRectH + vkRectH);
        g.drawLine(0, vkYStart + vkRectH + vkRectH + vkRectH, getWidth(), vkYStart + vkRectH + vkRectH + vkRectH);

        g.drawLine(vkRectW, vkYStart, vkRectW, getHeight());
        g.drawLine(vkRectW * 2, vkYStart, vkRectW * 2, getHeight());
        g.drawLine(vkRectW * 3, vkYStart, vkRectW * 3, getHeight());
        g.drawLine(vkRectW * 4, vkYStart, vkRectW * 4, getHeight());
    }

    public void init() {
    }

    /**
     * The first tap only switches on touch mode and lays out the keypad, so it types nothing. For
     * a 240x320 screen, vkYStart = 320 - 128 = 192, vkRectH = 128 / 4 = 32 and vkRectW = 80.
     */
    protected void pointerPressed(int xx, int yy) {
        if (checkingTouchmode) {
            checkingTouchmode = false;
            main.touchmode = true;
            vkYStart = getHeight() - getHeight() * 2 / 5;
            vkSpace = getHeight() - vkYStart;
            vkRectH = vkSpace / 4;
            vkRectW = getWidth() / 3;
            return;
        }
        if (main.touchmode) {
            // With that layout, a tap at (100, 250) becomes yy = 58, so x = 1 and y = 1, and pos =
            // 1 + 1 * 3 = 4, which appends "5". A pos outside 0 to 11 does nothing.
            if (yy > vkYStart) {
                yy -= vkYStart;
                int x = xx / vkRectW;
                int y = yy / vkRectH;
                int pos = x + y * 3;
                switch (pos) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // Cells 0 to 8 append the digits 1 to 9.
                        currentLine += (pos + 1);
                        break;
                    case 9://the space
                        // The key labelled "space" appends a comma, the separator that displayInfo
                        // splits on.
                        currentLine += ",";
                        break;
                    case 10://0
                        currentLine += "0";
                        break;
                    case 11://clr 
                        if (currentLine.length() > 0)
                            currentLine = currentLine.substring(0, currentLine.length() - 1);
                        break;
                }
            } else if (xx < getWidth() / 4 && yy <= LINE + LINE / 2) {
                // A tap in the left quarter of the header area, up to 1.5 rows down, submits the
                // line and starts a new one.
                displayInfo(currentLine);
                currentLine = "";
            }
        }
    }

    /**
     * The first key press only ends the prompt and leaves touch mode off. After that, '#' deletes
     * the last character and '*' appends a comma.
     */
    protected void keyPressed(int keyCode) {
        if (checkingTouchmode) {
            checkingTouchmode = false;
            return;
        }
        if (keyCode == '#') {
            if (currentLine.length() > 0)
                currentLine = currentLine.substring(0, currentLine.length() - 1);
        } else if (keyCode == '*') {
            currentLine += ",";
        } else if (keyCode - '0' >= 0 && keyCode - '0' <= 9) {
            // keyCode - '0' is an int, so a single decimal digit is appended. Digits are tested
            // before FIRE, so a digit key that is also mapped to FIRE still types its digit.
            currentLine += (keyCode - '0');
        } else if (getGameAction(keyCode) == FIRE) {
            displayInfo(currentLine);
            currentLine = "";
        }
    }

    /**
     * Maps a table value to the range 0 to 4 (good to poison), or to -1 when the value matches
     * none of them.
     */
    int getSeverity(String t) {
        if (t.equals(main.TOKEN_POISON)) return 4;
        if (t.equals(main.TOKEN_BAD)) return 3;
        if (t.equals(main.TOKEN_NOT_OK)) return 2;
        if (t.equals(main.TOKEN_OK)) return 1;
        if (t.equals(main.TOKEN_GOOD)) return 0;
        return -1;
    }

    /**
     * Moves the previous results to history, then rebuilds records from currentLine.
     */
    public void displayInfo(String line) {
        System.out.println("disp in");
        // Sets the flag that Main's repaint loop polls; once the loop sees it, the loop destroys
        // the MIDlet.
        if (line.equals("000")) {
            main.exit = true;
            return;
        }
        // Copies the records first, because the removeAllElements call that follows would
        // otherwise empty the history entry too.
        if (records.size() > 0) {
            Vector v = new Vector();
            for (int i = 0; i < records.size(); i++)
                v.addElement(records.elementAt(i));
            prevLines.insertElementAt(v, 0);
        }

        records.removeAllElements();
        StringTokenizer stok = new StringTokenizer(currentLine, ",");
        while (stok.hasMoreTokens()) {
            String t = stok.nextToken();
            String severity = (String) main.table.get(t);
            boolean added = false;
            //check for the distinct token
            final char[] suffixes = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g'};
            // Adds every lettered variant, 'a' to 'g', found in the table, before the plain code.
            // For "150" this gives 150a (good) and then 150b, 150c and 150d (not ok), and no plain
            // entry, because "150" itself is not a key.
            for (int i = 0; i < suffixes.length; i++) {
                String newt = t + suffixes[i];
                String nseverity = (String) main.table.get(newt);
                if (nseverity == null) continue;
                Main.RecordInfo r = new Main.RecordInfo();
                r.token = newt;
                r.severity = getSeverity(nseverity);
                records.addElement(r);
                added = true;
            }
            if (severity != null) {
                Main.RecordInfo r = new Main.RecordInfo();
                r.token = t;
                r.severity = getSeverity(severity);
                records.addElement(r);
                added = true;
            }
            // A code with no table match and no lettered variant is still shown, in gray, with
            // severity -1.
            if (!added) {
                Main.RecordInfo r = new Main.RecordInfo();
                r.token = t;
                r.severity = -1;
                records.addElement(r);
            }
        }
        // Becomes false when the line had no tokens, but history stays visible through the
        // prevLines check in paint.
        displayingInfo = (records.size() > 0);
        System.out.println("disp out");
    }

}

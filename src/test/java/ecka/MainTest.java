/*
 * Tests the ecka.Main MIDlet through its GCanvas. Key presses and taps build a line of codes, and
 * FIRE or a tap submits it into the canvas's records, each with a severity. Each test starts a
 * fresh MIDlet and waits for its first paint. On teardown it sets main.exit and waits for the
 * MIDlet to be destroyed. The first key or tap picks key or touch mode, so most tests press '0'
 * before entering codes.
 */
package ecka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MainTest {
    Main main;
    GCanvas canvas;

    @Before
    public void start() {
        main = (Main) Emulator.start("ecka.Main");
        canvas = (GCanvas) Emulator.screen(main);
        // A nonzero LINE is taken as the sign of the first paint. The tap and paint tests read
        // canvas sizes that rely on it.
        Emulator.waitFor("the first paint", () -> canvas.LINE != 0);
    }

    @After
    public void stop() {
        main.exit = true;
        Emulator.waitForEnd(main);
    }

    /** Presses the keys of the text, "," as '*', then FIRE. */
    void submit(String text) {
        for (int i = 0; i < text.length(); i++)
            canvas.keyPressed(text.charAt(i) == ',' ? '*' : text.charAt(i));
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
    }

    static String shown(Vector records) {
        String s = "";
        for (int i = 0; i < records.size(); i++) {
            Main.RecordInfo r = (Main.RecordInfo) records.elementAt(i);
            // Gives for example "150a:0 150b:2" for two records, with token and severity joined by
            // a colon.
            s += (i > 0 ? " " : "") + r.token + ":" + r.severity;
        }
        return s;
    }

    void tap(int column, int row) {
        // Presses at the centre of a keypad cell: half a cell in from the cell's left edge and
        // from its top, with rows counted from vkYStart.
        canvas.pointerPressed(column * canvas.vkRectW + canvas.vkRectW / 2,
                canvas.vkYStart + row * canvas.vkRectH + canvas.vkRectH / 2);
    }

    @Test
    public void startFillsTheTableAndShowsThePrompt() {
        assertEquals(441, main.table.size());
        assertEquals(main.TOKEN_GOOD, main.table.get("100"));
        assertEquals(main.TOKEN_OK, main.table.get("106"));
        assertEquals(main.TOKEN_NOT_OK, main.table.get("103"));
        assertEquals(main.TOKEN_BAD, main.table.get("120"));
        assertEquals(main.TOKEN_POISON, main.table.get("102"));
        assertEquals(main.TOKEN_GOOD, main.table.get("306"));
        assertEquals(main.TOKEN_GOOD, main.table.get("307"));
        assertEquals(main.TOKEN_GOOD, main.table.get("308"));
        assertTrue(canvas.checkingTouchmode);
    }

    @Test
    public void keysEnterAndSubmitCodes() {
        canvas.keyPressed('7');
        // The first key clears checkingTouchmode and leaves key mode on without entering the '7'
        // itself.
        assertFalse(canvas.checkingTouchmode);
        assertFalse(main.touchmode);
        assertEquals("", canvas.currentLine);
        submit("150,3301#");
        assertEquals("150a:0 150b:2 150c:2 150d:2 330:2", shown(canvas.records));
        assertEquals("", canvas.currentLine);
    }

    @Test
    public void tapsEnterAndSubmitCodes() {
        // A pointer press as the first input switches to touch mode without entering anything.
        canvas.pointerPressed(5, 5);
        assertTrue(main.touchmode);
        assertEquals("", canvas.currentLine);
        tap(0, 0);
        tap(1, 3);
        tap(1, 0);
        tap(0, 3);
        tap(2, 2);
        tap(2, 3);
        assertEquals("102,", canvas.currentLine);
        // A press at (2,2) submits the line, as the single record and the emptied line show.
        canvas.pointerPressed(2, 2);
        assertEquals("102:4", shown(canvas.records));
        assertEquals("", canvas.currentLine);
    }

    @Test
    public void aResumeKeepsTheCanvasAndItsLines() throws Exception {
        canvas.keyPressed('0');
        submit("100");
        MIDletAccess access = MIDletBridge.getMIDletAccess(main);
        // Pausing and restarting through the emulator's MIDletAccess must keep the same canvas and
        // its records.
        access.pauseApp();
        access.startApp();
        assertSame(canvas, Emulator.screen(main));
        assertEquals("100:0", shown(canvas.records));
    }

    @Test
    public void zeroZeroZeroEndsTheMIDlet() throws InterruptedException {
        canvas.keyPressed('0');
        submit("000");
        Emulator.waitForEnd(main);
        // A frame counter that stays still over 100 ms shows that the paint loop stopped with the
        // MIDlet.
        int frames = canvas.ctr;
        Thread.sleep(100);
        assertEquals(frames, canvas.ctr);
    }

    @Test
    public void lettersComeFirstAndUnknownCodesStay() {
        canvas.keyPressed('0');
        submit("553,9");
        assertEquals("553a:2 553b:1 553:1 9:-1", shown(canvas.records));
    }

    @Test
    public void aSubmitMovesTheLastResultToTheEarlierLines() {
        canvas.keyPressed('0');
        submit("100");
        submit("120");
        assertEquals("120:3", shown(canvas.records));
        // An empty submit pushes the shown results onto prevLines, newest at index 0, and clears
        // the display.
        submit("");
        assertEquals("", shown(canvas.records));
        assertFalse(canvas.displayingInfo);
        assertEquals(2, canvas.prevLines.size());
        assertEquals("120:3", shown((Vector) canvas.prevLines.elementAt(0)));
        assertEquals("100:0", shown((Vector) canvas.prevLines.elementAt(1)));
    }

    @Test
    public void paintDrawsAResultInItsCategoryColour() {
        canvas.keyPressed('0');
        submit("102");
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        // Only the area below the first LINE rows and left of the rightmost 8 columns is scanned.
        int width = canvas.getWidth() - 8, height = canvas.getHeight() - canvas.LINE;
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, canvas.LINE, width, height);
        boolean red = false;
        // Masking off the alpha byte lets any pure red pixel count, whatever its transparency.
        for (int i = 0; i < pixels.length; i++) red |= (pixels[i] & 0xffffff) == 0xff0000;
        assertTrue(red);
    }
}

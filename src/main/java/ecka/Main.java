/*
 * Builds a lookup table from five lists of codes, each list mapped to one category marker, and
 * then shows the GCanvas input screen. A background thread repaints the canvas about every 20 ms
 * until the canvas sets exit, and then destroys the MIDlet. The canvas reads the table, the
 * category markers and touchmode straight from this object.
 */
package ecka;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import net.mypapit.java.StringTokenizer;

public class Main extends MIDlet {

    /**
     * Holds one displayed result: the code text and a severity from -1 to 4.
     */
    static class RecordInfo {
        String token;
        int severity;
    }
	/**
	 * Set by the canvas on the first tap, and it decides whether the keypad is drawn and taps are
	 * handled.
	 */
	boolean touchmode = false;
    /**
     * Written by the canvas on the UI thread and read by the repaint thread, which volatile makes
     * visible across the two threads.
     */
    public volatile boolean exit;
	Display display;
    GCanvas canvas ;

    /**
     * Each list is comma-separated, and "a-b" stands for every integer from a to b, both ends
     * included.
     */
    String prospesne = "100, 101, 140, 150a, 160a, 160c, 160d, 160e, 161b, 162, " + "163, 170, 175, 270, 290, 300, 306-308, 322, 375, 410, 440, 441, 901, 917, 948";
    String ok = "106, 141, 166, 172, 174, 260, 296, 301-305, 309, 315-318, " + "325-327, 329, 334, 345, 350-352, 363, 406, 409, 460, 470b, 551-553, 553b, " + "640-642, 650, 902-903, 908, 916, 920, 921, 947, 949, 1001, 1102, 1103, 1400, 1503";
    String notOk = "103, 150b, 150c, 150d, 153, 160b, 160f, 171, 181, 182, 200-203, " + "261, 263, 265-266, 297, 314, 323, 328, 330-333, 335-337, 344, 349, " + "353, 354, 365-367,  391, 399-404, 407, 411, 415-422, 425, 429, 445, 461, " + "463-466, 469-475, 481-484, 486, 489, 491-496, 500-501, 503-505, 508-511, " + "514-517, 524-530, 550, 553a, 554-560, 570-572, 574-580, 585, 636, 637, " + "904, 907, 910-914, 918, 938, 939, 941, 942, 953, 957, 958, 965-967, " + "999, 1000, 1104-1105, 1200, 1401-1405, 1411, 1420-1423, 1430, 1443," + " 1451, 1520";
    String bad = "120, 161g, 173, 234, 236, 237-238, 251, 252, 262, 264, 280-283, " + "338-343, 355-357, 362, 368, 370, 380, 381, 383, 385-390, 405, 407a, 412-414, " + "432-436, 442-444, 446, 450-452, 459, 462, 467, 468, 476-479, 479b, 485, " + "487, 488, 507, 513, 518, 520-523, 535-542, 546, 573, 620-635, 900, 906, 915, " + "919, 930, 943, 946, 950, 951, 955, 959, 1201, 1202, 1410, 1412-1414, 1440, " + "1442, 1450, 1505, 1518, 1521";
    String poison = "102, 104, 107, 110, 111, 121-125, 127-129, 131-133, 142-143, " + "151, 154, 155, 180, 209-228, 230-233, 235, 239-240, 242, 249, 250, 284, 285, " + "310-313, 319-321, 324, 384, 430, 431, 480, 512, 905, 922-929, 940, 944, 945, 952, 954, 956,";
    /**
     * The canvas compares table values against these fields with equals to get a severity.
     */
    String TOKEN_GOOD = "TOKEN_GOOD", TOKEN_OK = "TOKEN_OK", TOKEN_NOT_OK = "TOKEN_NOT_OK",
            TOKEN_BAD = "TOKEN_BAD", TOKEN_POISON = "TOKEN_POISON";
    /**
     * Parallel arrays: source[i] is parsed with marker sourceTokens[i], in order from good to
     * poison.
     */
    String[] source = new String[]{prospesne, ok, notOk, bad, poison};
    String[] sourceTokens = new String[]{TOKEN_GOOD, TOKEN_OK, TOKEN_NOT_OK, TOKEN_BAD,
            TOKEN_POISON};
    /**
     * Maps a code string, such as "306" or "150a", to its category marker.
     */
    Hashtable table = new Hashtable();

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        // On a resume after pauseApp the canvas and its repaint thread are still there.
        if (canvas != null) {
            display.setCurrent(canvas);
            return;
        }
        // Fills the table before the canvas exists, so the first submitted line can be looked up.
        for (int i = 0; i < source.length; i++) {
            parseData(source[i], sourceTokens[i]);
        }
        canvas = new GCanvas(this);
        canvas.setFullScreenMode(true );
        canvas.init();
        display = Display.getDisplay(this);
        display.setCurrent(canvas);
        // The do-while repaints at least once. serviceRepaints waits until paint has run, so the
        // frame rate is limited by painting as well as by the 20 ms sleep.
        Thread t = new Thread() {
            public void run() {
                do {
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    canvas.repaint();
                    canvas.serviceRepaints();
                }
                while (!exit);
                try {
                    // Runs after exit is seen, and calls notifyDestroyed to end the MIDlet.
                    destroyApp(false);
                } catch (MIDletStateChangeException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Splits on commas and spaces. A token with '-' is expanded as a range, and any other token is
     * stored as it stands.
     */
    private void parseData(String str, String TOKEN) {
        StringTokenizer tok = new StringTokenizer(str, ", ", "");
        while (tok.hasMoreTokens()) {
            String t = tok.nextToken();
            if (t.indexOf('-') != -1) {
                StringTokenizer t2 = new StringTokenizer(t, "-", "");
                int low = Integer.parseInt(t2.nextToken());
                int high = Integer.parseInt(t2.nextToken());
                // Requires the low end to be strictly below the high end, so "5-5" also throws.
                // "306-308" stores 306, 307 and 308.
                if (low < high) {
                    for (int i = low; i <= high; i++) {
                        String token = String.valueOf(i);
                        // Keeps the first marker stored for a code, so when a code appears in more
                        // than one list, the list parsed earlier wins.
                        if (!table.containsKey(token)) table.put(token, TOKEN);
                    }
                } else throw new RuntimeException("high < low " + low + " - " + high);
            } else {

                if (!table.containsKey(t)) table.put(t, TOKEN);
            }

        }
    }


}

/*
 * Starts a MIDlet through MicroEmulator's headless launcher and waits until it shows a screen,
 * then lets tests pick commands and wait for the MIDlet to end. Both start and waitForEnd read
 * MIDletBridge's current MIDlet, and every wait polls through waitFor.
 */
package ecka;

import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs MIDlets in MicroEmulator with no display, as the emulator starts them for a user.
 */
public class Emulator {

    public static MIDlet start(String midletClass) {
        // The MIDlet current before the launch is kept so that one left over from an earlier test
        // is not taken for the new one.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", midletClass});
        waitFor(midletClass + " to show its screen", () -> {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            return midlet != before && midlet != null && midlet.getClass().getName().equals(midletClass)
                    && screen(midlet) != null;
        });
        return MIDletBridge.getCurrentMIDlet();
    }

    public static Displayable screen(MIDlet midlet) {
        // Returns null until the MIDlet sets a screen, which is why start waits for a non-null
        // result.
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Chooses the screen's command with this label, as the emulator does when the user picks it. */
    public static void choose(MIDlet midlet, String label) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Only the current screen's commands are searched, and the first one with the label wins.
        for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements(); ) {
            CommandUI command = (CommandUI) e.nextElement();
            if (command.getCommand().getLabel().equals(label)) {
                display.commandAction(command.getCommand(), display.getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    public static void waitForEnd(MIDlet midlet) {
        waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 10 ms for at most 10 s. A timeout or an interrupt fails the test with an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

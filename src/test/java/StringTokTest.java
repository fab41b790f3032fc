/*
 * Drives the StringTok MIDlet in the headless emulator and checks its form's text fields after
 * each chosen command. It also checks that Exit ends the MIDlet and that a newly built command is
 * ignored.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import ecka.Emulator;

public class StringTokTest {
    StringTok midlet;
    Form form;

    @Before
    public void start() {
        midlet = (StringTok) Emulator.start("StringTok");
        form = (Form) Emulator.screen(midlet);
    }

    /**
     * Wraps each field's text in brackets, so an empty field still shows as "[]". Every item on
     * the form must be a TextField, or the cast fails.
     */
    String fields() {
        String s = "";
        for (int i = 0; i < form.size(); i++) s += "[" + ((TextField) form.get(i)).getString() + "]";
        return s;
    }

    @Test
    public void okFillsTheFieldsClearEmptiesThemExitEnds() {
        Emulator.choose(midlet, "OK");
        assertEquals("[100][Jane Doe (jdoe)][23][12, Sample Street, Exampleland]", fields());
        Emulator.choose(midlet, "Clear");
        assertEquals("[][][][]", fields());
        Emulator.choose(midlet, "Exit");
        Emulator.waitForEnd(midlet);
    }

    @Test
    public void aCommandOfAnotherScreenDoesNothing() {
        // A fresh Command with the same label as the screen's OK must not count as that command,
        // so the fields stay empty.
        midlet.commandAction(new Command("OK", Command.OK, 0), form);
        assertEquals("[][][][]", fields());
    }
}

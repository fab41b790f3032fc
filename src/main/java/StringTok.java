/*
 * Runs a MIDlet form with four text fields: OK splits one fixed pipe-separated record into the
 * fields in order, Clear empties them, and Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import net.mypapit.java.StringTokenizer;

public class StringTok extends MIDlet implements CommandListener
{
  private Command cmdOK, cmdExit, cmdClear;
  /**
   * Holds exactly four fields separated by "|", one for each text field that getData fills.
   */
  private String data = new String("100|Jane Doe (jdoe)|23|12, Sample Street, Exampleland");
  private Form form;
  private Display display;
  private TextField id, name, age, address;
  
  public StringTok()
  {
    cmdOK = new Command("OK", Command.OK, 0);
    cmdExit = new Command("Exit", Command.EXIT, 1);
    cmdClear = new Command("Clear", Command.SCREEN, 2);
    form = new Form("StringTokenizer test");
    id = new TextField("ID","", 5, TextField.NUMERIC);
    name = new TextField("Name","",64,TextField.ANY);
    age = new TextField("Age","",5,TextField.NUMERIC);
    address = new TextField("Address","", 200, TextField.ANY);
    
    form.append(id);
    form.append(name);
    form.append(age);
    form.append(address);
    form.addCommand(cmdOK);
    form.addCommand(cmdExit);
    form.addCommand(cmdClear);
    form.setCommandListener(this);
    
    
  }
  public void startApp()
  {
    display = Display.getDisplay(this);
    display.setCurrent(form);
  }
  
  public void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
  }
  
  public void pauseApp()
  {
  }
  
  public void commandAction(Command c, Displayable d)
  {
    if (c == cmdOK)
    {
      getData();
    }
    else if (c == cmdExit)
      {
        destroyApp(false);
      }
    else if(c == cmdClear)
    {
      clear();
    }
  }
  
  /**
   * Reads the four tokens in the order id, name, age, address, so the field order in data must
   * match. Only "|" separates fields, so the commas inside the address stay in one token. The ID
   * and Age fields are NUMERIC with at most 5 characters, and MIDP's setString rejects text that
   * breaks those constraints; "100" and "23" fit.
   */
  public void getData()
  {
    StringTokenizer tok = new StringTokenizer(data, "|");
    id.setString(tok.nextToken());
    name.setString(tok.nextToken());
    age.setString(tok.nextToken());
    address.setString(tok.nextToken());
    
  }
  
  public void clear()
  {
    id.setString("");
    name.setString("");
    age.setString("");
    address.setString("");
  }}

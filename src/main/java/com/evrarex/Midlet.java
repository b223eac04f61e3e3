/*
 * Runs the application's lifecycle. On start it picks the language from the descriptor, checks
 * device APIs and memory, and decides whether the build's operator setup is acceptable, then shows
 * either the main canvas or a warning form. It opens a server SMS connection and starts an
 * SmsReceiver thread for each notification. It splits incoming text into sender and body, and
 * stores the key/value pairs of CONFIG messages from the registration number. A CountdownTask
 * started with the connection marks messages that arrive in the first seconds
 * (isReceiveSMSonStartup), and showNewMsg and SmsReceiver refresh the alert panel differently for
 * those. Fields such as newMsg, smsConnection, paused, timer and isRun are shared with the other
 * classes of this package.
 */
package com.evrarex;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import unnamed.AppUtils;
import unnamed.ByteCache;
import unnamed.MainCanvas;
import unnamed.MessageNotifier;
import unnamed.RegistrationScreen;
import unnamed.ScreenLayout;
import unnamed.UiStrings;

public class Midlet extends MIDlet 
                    implements Runnable, CommandListener, MessageListener
{
    /**
     * Index into every UiStrings array. startApp sets it to the matching position in
     * languageAvailable, so "THAI" gives 2, and leaves 0 when the property matches none.
     */
    public static int languageID = 0 ;
    public static String sLanguage = "EN";
    public static String VERSION = "";
    public static String midletName = "";
    
    
    
    /**
     * Read from the application descriptor when the instance is built. It may be null or empty,
     * which startApp accepts only when /listOperator.cfg is bundled.
     */
    private String operatorName = getAppProperty("SMS2-Operator");
    public static int operatorRetries = 0;
    public Display display = Display.getDisplay(this);
    public MainCanvas newMsg = null;
    private Alert errorAlert = null;
    MessageConnection smsConnection = null;
    private SmsReceiver receiver = null;
    /**
     * Created together with timerTask in startWaitingMessage and set back to null by CountdownTask
     * once the countdown expires; isPlayListener reads it as a listening flag.
     */
    Timer timer = null;
    CountdownTask timerTask = null;
    /**
     * Set when pauseApp or destroyApp closes the SMS connection, and cleared when a connection
     * opens or a notification arrives. SmsReceiver threads keep looping only while it is false.
     */
    boolean paused = false;
    /**
     * True until the countdown expires or the first message notification arrives;
     * notifyIncomingMessage uses it to mark a message as received at startup.
     */
    boolean firstStart = true;
    /**
     * Ticks run at 0, 1, 2 and 3 seconds, taking 3 down to 2, 1, 0 and then -1, so the startup
     * window lasts about three seconds.
     */
    int countdown = 3;
    /**
     * Set for a message that arrives inside the startup window. showNewMsg and SmsReceiver then
     * refresh the alert panel instead of showing the teaser dialog, and showNewMsg clears the
     * flag.
     */
    public boolean isReceiveSMSonStartup = false;
    /**
     * Set once the start of a run has been written to the usage log, by showNewMsg or showEditor;
     * destroyApp writes the closing entry only when it is set.
     */
    public boolean isRun = false;
    private RegistrationScreen operatorScreen = null;
    /**
     * Chooses what run does on the thread started by newThread: 0 shows the main canvas, 1 runs
     * the editor flow.
     */
    private int threadAction=0;
    /**
     * Set when no operator name could be stored, just before the operator form is shown.
     */
    public static boolean isLoadOperator = false;
    private MessageNotifier notifier = null;
    private Command exitCommand = null;
   
   /**
    * Reads the whole bundled resource named from sLanguage and midletName, such as
    * /joke-EN-<midletName>.txt, as UTF-8 one character at a time, and splits it on "###". Any
    * exception, a missing resource included, is caught and leaves the result null.
    */
   private String[] loadJokes()
   {
    //load content from file
    String[] jokes = null;
    InputStreamReader reader = null;
     try
     {
      StringBuffer sb = new StringBuffer();
      reader = new InputStreamReader
                    (this.getClass().getResourceAsStream("/joke-"+sLanguage+"-"+midletName+".txt"),"UTF-8");
      
      int b = 0;
      while ((b = reader.read()) >= 0) sb.append((char)b);
      reader.close();
     
     jokes = AppUtils.split (sb.toString(),"###");
      
     }
     catch (Exception e)
     {
     }
     finally
     {
      try
      {
       reader.close();
      }
      catch (Exception ee)
      {
      }
     }
     
     return jokes;
   }
   
   
   /**
    * Stores each bundled text in the Trigger1 store under the application name. Returns true when
    * at least one add succeeded, and false when there were no texts or the store could not be
    * opened.
    */
   public boolean savePreEmbeddedMessageContent()
   {
     String[] jokes = loadJokes();
     boolean success = false;
     if (jokes != null && jokes.length > 0)
     {
       try
       {
         RecordStore rs
          = AppUtils.cache.openStore ("Trigger1");
         
         for (int i = 0; i < jokes.length; i++)
         {
          // Only these three escapes are decoded, so "a%20b%0A" becomes "a b" plus a line feed,
          // while any other percent sequence stays as written.
          jokes[i] = AppUtils.replaceAll(jokes[i], "%20", " ");
          jokes[i] = AppUtils.replaceAll(jokes[i], "%0A", "\n");
          jokes[i] = AppUtils.replaceAll(jokes[i], "%0D", "\r");
          
          
          // Each add has its own try, so one failing text does not stop the rest from being
          // stored.
          try
          {
          AppUtils.cache.addMessageToStore(rs, jokes[i], UiStrings.appName, UiStrings.appName);
          
          success = true;
          }
          catch (Exception e)
          {
          }
         }
         rs.closeRecordStore();
       }
       catch (Exception e)
       {
       }
       
     }
     
     return success;
     
   }
  
   
    
     /**
      * Runs the launch checks in order: language, descriptor name and version, device support,
      * then whether the build's operator is acceptable. Only when all pass is the SmsReceiver
      * created and checkOperator called; otherwise a warning form with an Exit command is shown.
      */
     public void startApp()
    {
        String lang = getAppProperty("SMS2-Language");

        String[] languageAvailable = {"EN", "ID","THAI"};
        for (int i = 0; i < languageAvailable.length; i++)
        {
          // The match ignores case, but sLanguage keeps the property's own casing. So "thai" gives
          // sLanguage "thai" and languageID 2, and the joke resource name uses that casing.
          if (lang.equalsIgnoreCase (languageAvailable[i]))
          {
            sLanguage = lang;
            languageID = i;
            break;
          }
        }
        midletName = getAppProperty("MIDlet-Name");
        VERSION = getAppProperty("MIDlet-Version");
        if (isDeviceSupported())
        {
           String[] opers =
           {"Airtel", "Reliance", "Tata","Idea","Telkomsel","Ais","M1"};
            boolean isApp = false;

                // The operator is accepted when the stored opName equals the descriptor's
                // operator, or when the descriptor's operator is in the built-in list. An empty
                // stored name never counts as a match.
                String name = AppUtils.cache.getString("opName");
                if (!name.equals("") && name.equals(operatorName)) isApp = true;
                else if (operatorName != null && !operatorName.equals(""))
                {
                 for (int j = 0; j < opers.length; j++)
                 {
                  if (operatorName.equals(opers[j]))
                  {
                   isApp = true;
                   break;
                  }
                 }
                }
                
              //Is Global version?
             if((operatorName==null || operatorName.equals("")) 
             && getClass().getResourceAsStream("/listOperator.cfg")!=null)
             {
              // A build with no operator property but with a bundled /listOperator.cfg is treated
              // as the global version and accepted.
              isApp = true;
             }
      
            if (isApp)
            {
             ScreenLayout.manufacturer = platform();
             // The receiver has to exist before checkOperator can open the SMS connection through
             // showNewMsg, because notifyIncomingMessage calls it.
             receiver = new SmsReceiver(this);
             checkOperator();
            }
            else
            {
                Form form=new Form("Warning");
                form.append(UiStrings.notInstalledProperly[languageID]);
                exitCommand=new Command(UiStrings.exit[languageID],Command.EXIT,1);
                form.addCommand(exitCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
            }
        }
        else
        {
            Form form=new Form("Warning");
            form.append(UiStrings.phoneNotSupported[languageID]);
            exitCommand=new Command(UiStrings.exit[languageID],Command.EXIT,1);
            form.addCommand(exitCommand);
            form.setCommandListener(this);
            display.setCurrent(form);
        }
    }
    
    /**
     * Only the exitCommand of the warning forms ends the midlet; any other command reaching this
     * listener is ignored.
     */
    public void commandAction(Command c, Displayable d)
    {
        if (c == exitCommand) this.notifyDestroyed();
    }
    
    /**
     * Check if the device supports PIM, file connection, and has enough memory
     * 
     */
    private static boolean isDeviceSupported()
    {
        // Class.forName throws when a class is absent, so a missing PIM or FileConnection API
        // fails the check.
        try {
            if (Class.forName("javax.microedition.pim.PIM") == null)
                return false;
        } catch (Exception e) {
            return false;
        }

        try {
            if (Class.forName("javax.microedition.io.file.FileConnection") == null)
                return false;
        } catch (Exception e) {
            return false;
        }

        try {
            // Memory passes if the VM's total heap is at least 1004000 bytes. Otherwise a vendor
            // free-RAM property is parsed, so "2000000" passes, while "500000", a missing value or
            // a non-numeric one fails.
            long minimumMemory = 1004000L;

            if (Runtime.getRuntime().totalMemory() >= minimumMemory)
                return true;

            String sMemory = System.getProperty("com.nokia.memoryramfree");

            if (sMemory == null)
                return false;

            long lMemory = Long.parseLong(sMemory);

            if (lMemory >= minimumMemory)
                return true;

        } catch (Exception e) {
        }

        return false;
    }
  /**
   * Records free registration, then repeats the operator check so the user moves on to the main
   * canvas or the operator form.
   */
  public void setRegisterFreeApp() {
      AppUtils.cache.setRegisteredFree();
      checkOperator();
    }
    

    /**
     * Check whether to skip asking the user to choose the operator
     * 
     */
    private void checkOperator()
    {
      
                //check isGlobal
                    boolean IS_NONCONFIGURED=(getClass().getResourceAsStream("/listOperator.cfg")!=null);
                    String isGlobalString = AppUtils.cache.getString("isGlobal");
                    boolean isGlobal = (isGlobalString.equals("true"));
                    // A bundled /listOperator.cfg marks a global build. When that disagrees with
                    // the stored isGlobal flag ("true" versus anything else), the stored operator
                    // and the default stores are wiped and the configuration is reset. If one
                    // delete fails, the later deletes are skipped, but resetConfig still runs.
                    if(IS_NONCONFIGURED!=isGlobal)
                    {
                        try
                        {
                            AppUtils.cache.setString("isGlobal","");
                            AppUtils.cache.setString("opName","");
                            ByteCache.deleteStore("DefaultContent");
                            ByteCache.deleteStore("DefaultKeyword");
                            ByteCache.deleteStore("DefaultArtifact");
                        }
                        catch(Exception e)
                        {
                        }
                        resetConfig();
                    }
               
      

        boolean isOverflow = false;
        String name = AppUtils.cache.getString("opName");
        // With no stored operator, the descriptor's operator is saved and the build is marked
        // non-global; a full record store shows the memory alert and ends the check here.
        if (name.equals(""))
        {
            try
            {
                setOpName(operatorName);
                AppUtils.cache.setString("isGlobal","false");
            }
            catch (RecordStoreFullException ee)
            {
                alertMemoryFull();
                isOverflow = true;
            }
            catch (Exception e)
            {
            }
            if (!isOverflow)
            {
                   // The name is read back from the cache rather than taken from operatorName, so
                   // an empty or unsaved value leads to the operator form instead of the main
                   // canvas.
                   name = AppUtils.cache.getString("opName");
                   if(name.equals(""))
                   {
                    isLoadOperator = true;
                    showOperator();
                   }
                   else
                   {
                       showNewMsg();
                    
                   }
            }
        }
        else
        {
            showNewMsg();
        }
    }
    
    public void showOperator()
    {
      // The RegistrationScreen is created once and shared with showRegistration.
      if (operatorScreen == null) operatorScreen = new RegistrationScreen(this);
      operatorScreen.showOperatorForm();
    }
    
    /**
     * Declared to pass RecordStoreFullException up, so checkOperator can show the memory-full
     * alert.
     */
    public void setOpName(String name) throws RecordStoreFullException
    {
        AppUtils.cache.setString("opName", name);
    }
    
    public void alertMemoryFull()
    {
            // The message is memoryFull, then the midlet name, then applicationSuffix, all in the
            // current language.
            Alert alert=new Alert(UiStrings.error[languageID],
                UiStrings.memoryFull[languageID] + midletName + UiStrings.applicationSuffix[languageID],
                null,AlertType.ERROR);
            alert.addCommand(new Command(UiStrings.exit[languageID],Command.EXIT,1));
            display.setCurrent(alert);
    }
   
    /**
     * Stores the action in threadAction and runs it on a new thread, so the caller does not block
     * on showNewMsg's polling or showEditor's sleep.
     */
    public void newThread(int ID) //this use for showEditor or new thread
    {
      this.threadAction=ID;
      new Thread(this).start();
    }
  
    
    public void run()
    {
      // Any action other than 0 or 1 does nothing.
      if(threadAction==0) showNewMsg();
      else if(threadAction==1) showEditor();
    }
    
    public void callBackNewMsg(){
        // Calling sizeChanged with the canvas's current size makes it lay out again before it is
        // shown.
        newMsg.sizeChanged(newMsg.getWidth(),newMsg.getHeight());
        display.setCurrent(newMsg);
        newMsg.startSetupIfNeeded();
    }
    
    /**
     * Opens SMS listening, builds the main canvas once, shows it, and polls until it reports that
     * initialization is done. Unregistered users then see registration; registered ones get isRun
     * set and a start entry in the usage log. In either case, a message from startup or freshly
     * saved bundled content resets the alert panel to its first entry and switches to screen state
     * 2 unless teasers are off.
     */
    public void showNewMsg()
    {
      // Listening starts before the canvas is built, so a message that arrives during
      // initialization still falls inside the startup window.
      startWaitingMessage();
       if(newMsg == null) {
         newMsg = new MainCanvas(this);
       }
      display.setCurrent(newMsg);
      
        boolean ready=false;
      // busy-wait until the canvas has finished initializing
      while(ready==false)
      {
        if(!newMsg.initializing)
        {
            if (AppUtils.cache.getRegistrationStatus() == 0) //Not yet registered
            {
                showRegistration();

                if (isReceiveSMSonStartup) {
                    newMsg.alertPanel.reset();
                    newMsg.alertPanel.refresh();
                    newMsg.alertPanel.select(0);
                    // Clearing the flag makes this startup handling happen only once; later
                    // messages go through SmsReceiver's teaser path.
                    isReceiveSMSonStartup = false;
                    if (!newMsg.teaserOff) {
                      newMsg.setScreenState(2);
                    }
                } else if (newMsg.preEmbeddedSaved) {
                    newMsg.alertPanel.reset();
                    newMsg.alertPanel.refresh();
                    newMsg.alertPanel.select(0);
                    if (!newMsg.teaserOff) {
                      newMsg.setScreenState(2);
                    }
                }
            } else { //registerd
                
                // Setting isRun here makes showEditor skip its own start entry, and lets
                // destroyApp write the closing one.
                isRun = true;
                if (isReceiveSMSonStartup) {
                    newMsg.startSetupIfNeeded();
                    
                    newMsg.alertPanel.reset();
                    newMsg.alertPanel.refresh();
                    newMsg.alertPanel.select(0);
                    // Start entries use 0 as the first argument, where destroyApp uses 1. The
                    // second argument is 2 for a run opened by a message and 1 otherwise, the same
                    // values showEditor picks by history mode.
                    newMsg.usageLog.setState(0,
                            2);

                    isReceiveSMSonStartup = false;
                    if (!newMsg.teaserOff) {
                      newMsg.setScreenState(2);
                    }
                } else if (newMsg.preEmbeddedSaved) {
                    newMsg.startSetupIfNeeded();
                    newMsg.alertPanel.reset();
                    newMsg.alertPanel.refresh();
                    newMsg.alertPanel.select(0);
                    if (!newMsg.teaserOff) {
                      newMsg.setScreenState(2);
                    }
                } else {
                 
                 newMsg.usageLog.setState 
                 (0, 1);

                 newMsg.startSetupIfNeeded();
                }
                newMsg.teaser.refresh();
            }

              ready=true;
            // Runs once, after initialization finishes, whichever branch was taken.
            newMsg.composer.offerSave();
        }
      }
   
}
    
  
    
    
    /**
     * Waits two seconds. Then, if no start entry has been logged yet, it writes one as history
     * mode (2) or normal (1), refreshes the teaser and starts setup; setting isRun first makes
     * later calls skip this.
     */
    public void showEditor()
    {
              try 
                      {
                        
                       Thread.sleep(2000);
                      }catch(Exception e){}
            if(!isRun)
          {
            isRun = true;
            if(newMsg.composer.historyMode)
                {
                    newMsg.usageLog.setState(0,
                            2);
                }
                else
                {
                 newMsg.usageLog.setState 
                 (0, 1);
                }
        newMsg.teaser.refresh();
        newMsg.startSetupIfNeeded();
      }
    }
  
    public void showRegistration()
    {
      if(operatorScreen == null) {
        operatorScreen = new RegistrationScreen(this);
      }
          operatorScreen.start();
    }

        public void setCurrent(Displayable nextDisplayable)
        {
          display.setCurrent(nextDisplayable);
        }
        
      
        
        public void setCurrent(Alert alert,Displayable nexDisplayable)
        {
                // Both go through the display's event queue, so the alert stays on top of a screen
                // that is shown just before it (e.g. by the phone's command menu closing).
                display.setCurrent(nexDisplayable);
                display.setCurrent(alert);
        }
        
        public void createErrorMessage(String msg)
        {
                // Dropping the old alert before System.gc lets its memory be reclaimed before the
                // new one is allocated.
                errorAlert=null;
                System.gc();
                errorAlert=new Alert(UiStrings.error[languageID],msg,null,AlertType.ERROR);
                display.setCurrent(errorAlert);
        }
        
        public void pauseApp()
        {
                // Only an open connection is touched. Setting paused ends the SmsReceiver loops,
                // the listener is detached before closing, and nulling the field lets
                // startWaitingMessage open a new connection later. If close throws, the old
                // reference stays in the field.
                if (smsConnection != null)
                {
                        paused = true;
                        try
                        {
                                smsConnection.setMessageListener(null);
                                smsConnection.close();
                                smsConnection = null;
                        }
                        catch(IOException ioe)
                        {
                        }
                }
        }
    
        public void destroyApp(boolean unconditional)
        {
          // The canvas helpers are stopped whenever the canvas exists, while the closing usage
          // entry needs isRun, which is only set after the canvas was created.
          if (this.newMsg != null) {
          this.newMsg.syncManager.stop();        
          this.newMsg.commandRouter.release();        
          }
           if(isRun)
           {
            if(newMsg.composer.historyMode)
            {
                // Closing entries use 1 as the first argument, with 2 in history mode and 1
                // otherwise.
                newMsg.usageLog.setState(1, 2);
            }
            else
            {
                newMsg.usageLog.setState(1, 1);
            }
           }
           
            if (smsConnection != null)
            {
                paused = true;
                try
                {
                    smsConnection.setMessageListener(null);
                    smsConnection.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        
        ///////////////////////////////
        // SMS Functions                //
        ///////////////////////////////
        
          public void startWaitingMessage()
        {
            // Opens a server SMS connection on the port in the URL only when none is open, and
            // registers this object as its listener; any failure is swallowed.
            if (smsConnection == null)
            {
                try
                {
                    smsConnection = (MessageConnection) (Connector.open("sms://:7672"));
                    smsConnection.setMessageListener(this);
                    paused = false;
                    // The countdown timer starts only if none is running. Once the window has
                    // expired, countdown stays at -1, so a reopened connection schedules a task
                    // whose first tick takes it to -2 and cancels at once, and the startup window
                    // does not reopen.
                    if (timer == null)
                    {
                        timer = new Timer();
                        timerTask = new CountdownTask(this);
                        timer.schedule(timerTask, 0, 1000);
                    }
                }
                catch (IOException ioe)
                {
                }
                catch(Exception e){
                }
            }
        }
      
        // message listener interface
        
        public void notifyIncomingMessage(MessageConnection conn)
        {
         // Only notifications for the current connection count. A first notification while
         // firstStart holds marks the message as a startup one. Each notification then adds one
         // pending count, clears paused and starts another SmsReceiver thread on the same receiver
         // object, so all these threads share that count.
         if(conn == smsConnection)
         {
          if(firstStart)
          {
            isReceiveSMSonStartup = true;
            firstStart = false;
          }
           receiver.signal();
           paused = false;
            Thread thread = new Thread(receiver);
            thread.start();
         }
        }
      
      // receiveMessage function for message listener
      
      public void receiveMessage(String msg,String address)
        {
           String user;
           String body = msg;
          if (address.indexOf("sms://") >= 0)
          {
            user = address.substring(6);
            int x = user.indexOf(":");
            if (x >= 0) user = user.substring(0, x);
          }
          else if (address.indexOf(":") >= 0)
          {
            user = address.substring(0, address.indexOf(":"));
          }
          else
          {
            user = address;
          }
        
        if (body==null) body = "";

        // A message shaped "<header> :: <text>" keeps only the text as its body. If the separator
        // is absent or at position 0, or msg is null, the body is the whole message or "".
        int i = -1;
        if (msg != null) i = msg.indexOf(" :: ");
        if (i > 0)
        {
          body= msg.substring(i + " :: ".length());
          String header = msg.substring(0, i);

            i = header.indexOf(" ");

            // The command is the header's first word from its third character on. For "XXCONFIG
            // a=1\nb=2 :: hi" the space is at 8, substring(2, 8) is "CONFIG", "a=1\nb=2" goes to
            // checkString and "hi" becomes the body.
            if (i >= 2)
            {
             // only the service's number, the one registration goes to, may change the configuration
             if (header.substring(2, i).equalsIgnoreCase("CONFIG")
                 && user.equals(AppUtils.cache.getString("KRegistrationPhoneNum")))
            {
              StringBuffer cs = new StringBuffer(header.substring(i+1));
              checkString(cs,true);
            }
          }
      }
            
            
            
            try
                {
                    // Every message, command or not, is stored with the sender as both name
                    // arguments; a failure to store is ignored.
                    AppUtils.cache.addMessage(body,user,user);
                }
                catch(Exception e){}
        }
      
        
      /**
       * Returns MIDlet.checkPermission's value: 1 for allowed, 0 for denied, -1 when not yet
       * known.
       */
      public int getPermission (String permission)
      {
      return checkPermission(permission);
      }
        
      //New methode for sms alert
    public void alertPressed(String resultLabel) {
        
        // Only the OK label returns to the canvas; clearing teaserDialogShown lets SmsReceiver
        // resume taking messages.
        if(resultLabel.equalsIgnoreCase(UiStrings.ok[languageID])) {
              newMsg.startSetupIfNeeded();
          AppUtils.teaserDialogShown = false;
          display.setCurrent(newMsg);
        }
      }
  
    public void showAlertSMS()
  {
    // The unread count is cleared before the newest message is shown in the teaser dialog.
    AppUtils.cache.setUnreadCount(0);
    newMsg.showTeaserDialog(UiStrings.messageOfTheDay[languageID],
         AppUtils.cache.getLatestMessage(false), "", UiStrings.ok[languageID],
          "", 5, false);
         }
        
       
  /**
   * Stores "key=value" lines in the UpdateConfiguration store when isUpdate is set, else in
   * Configuration. Each pass takes the key from start to the next '=' and the value up to the next
   * line feed, then continues after it; a pair that cannot be stored is skipped.
   */
  public void checkString(StringBuffer s,boolean isUpdate)
    {
        RecordStore rs;
      if (isUpdate) rs = AppUtils.cache.openStore("UpdateConfiguration");
      else rs = AppUtils.cache.openStore("Configuration");
        
        int start = 0;
        int end = 0;
        int last = 0;
        String key="";
        String rec="";
        // parses "key=value" lines; a trailing line without newline is stored after the loop
        while (last >= 0)
        {
            rec = s.toString();
            end = last = rec.indexOf("=", start);
            if (last == -1) break;
            char[] c = new char[last - start];
            s.getChars(start, last, c, 0);
            key = new String(c);
            int valueStart = last + 1;
            last = rec.indexOf("\n", valueStart);
            
            if (last == -1) break;
            c = new char[last - valueStart];
            s.getChars(valueStart, last, c, 0);
            rec = new String(c);
            start = last + 1;
            
            try
            {
              AppUtils.cache.putRecord(rs,key,rec);

            }
            catch (Exception e)
            {
            }
        }
        
        // The loop leaves last at -1 in two cases. For "a=1\nb=2" the second pass finds '=' at 5
        // but no line feed, so end is 5 and the rest, "2", is stored under "b". For "a=1\n" no
        // further '=' is found, end is -1 and nothing more is stored.
        if (end > 0 && last == -1)
        {
            
            char[] c = new char[s.length() - (end + 1)];
            s.getChars(end + 1, s.length(), c, 0);
            rec = new String(c);
            
            try
            {
              AppUtils.cache.putRecord(rs,key,rec);
            }
            catch (Exception e)
            {
            }
        }
        
        try
        {
         rs.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }
  
    ////////////////////////////////////////
    public boolean isPlayListener()
    {
      // Reports false only when both the countdown timer and the SMS connection are gone; since
      // the timer clears itself after the startup window, from then on the result depends on the
      // connection.
      boolean isPlay = true;
      if (timer == null && smsConnection == null) isPlay = false;
      return isPlay;
    }
 
  
  public void showEditorOnThread()
    {
        // Lays the canvas out for its size, shows it, and runs showEditor on a new thread so its
        // two-second sleep does not block the caller.
        newMsg.sizeChanged(newMsg.getWidth(),newMsg.getHeight());
      display.setCurrent(newMsg);   
      newThread(1);
    }
     
  public void resetConfig()
    {
       // Clears the configuration, deletes the stored update configuration, loads the defaults,
       // marks a first run, blanks the texts in slots 5 and 7, sets the step to 0 and, if the
       // canvas exists, makes it reload. The first exception skips every later step.
       try
        {
          
       AppUtils.cache.clearConfiguration();
       // to delete the Update Config
       ByteCache.deleteStore("UpdateConfiguration");

       AppUtils.cache.loadDefaultConfiguration();
       
       AppUtils.cache.setString("KIntFirstTimeRun","1");
         
          AppUtils.cache.saveText("", 5);
          AppUtils.cache.saveText("", 7);
          AppUtils.cache.setStep((byte) 0);

          if (newMsg != null) newMsg.loadConfiguration();
          
            
        }
        catch(Exception e){}
    }
    
    /**
     * Returns a manufacturer key for ScreenLayout. It checks substrings of the
     * microedition.platform property first, then probes vendor classes with Class.forName. The
     * first match wins, and the final fallback is the same key as the first platform match.
     */
    public static String platform(){
        String plat = null;
        
        try{
            plat = System.getProperty("microedition.platform");
            // A null property makes indexOf throw, and the Throwable catch moves straight on to
            // the class probes.
            if(plat.indexOf("Nokia") != -1){
                return "nokia";
            }

            if(plat.indexOf("SonyEricsson") != -1){
                return "sonyericsson";
            }

            if(plat.indexOf("MAUI_WAP_Browser") != -1){
                return "micromax";
            }
            if(plat.toLowerCase().indexOf("huawei") != -1){
                if(plat.toLowerCase().indexOf("g6600") != -1){
                    // For one model this also sets AppUtils.photosDir to a fixed drive path.
                    AppUtils.photosDir="file:///c:/Images/";
                }
                return "huawei";
            }
            if(plat.indexOf("LG-GW300") != -1){
                return "LG-GW300";
            }
        }catch(Throwable e){}

        try{
            Class.forName("com.siemens.mp.game.Light");
            return "siemens";
        }catch(Exception e){}

        try{
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        }catch(Exception e){}

        try{
            Class.forName("com.motorola.multimedia.Vibrator");
            return "motorola";
        }catch(Throwable e){}

        try{
            Class.forName("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        }catch(Throwable e){}

        try{
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
        }catch(Throwable e){}

        try{
            Class.forName("com.motorola.multimedia.FunLight");
            return "motorola";
        }catch(Throwable e){}

        try{
            Class.forName("com.motorola.pim.Contact");
            return "motorola";
        }catch(Throwable e){}

        try{
            Class.forName("com.motorola.extensions.ScalableImage");
            return "motorola";
        }catch(Throwable e){}

        try{
            Class.forName("com.motorola.secondarydisplay.SecondaryDisplay");
            return "motorola";
        }catch(Throwable e){}

        return "nokia";
    }    
}

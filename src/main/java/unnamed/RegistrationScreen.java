/*
 * Runs a three-step registration wizard built from MIDP forms, plus an operator picker. Step one
 * is a greeting, step two asks for name, gender, birth date and email, and step three asks for
 * message-of-the-day and interest choices. start() discards old forms and picks the update or
 * register mode. It then calls loadSettings to build the choice groups from AppUtils.cache and
 * shows the first form. commandAction moves the shared step counter after validateStep passes. On
 * the last step validateStep builds a semicolon-separated registration SMS, sends it with
 * SmsSearchMenu.sendSms and, on success, saves the profile and hands control to the midlet. The
 * fields step, pendingConfirm, multiMessage and alert link commandAction, itemStateChanged and
 * showAlert, and start must run before any step form is shown.
 */
package unnamed;

import com.evrarex.Midlet;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreFullException;

/**
 * This object listens for commands and item changes on every form and alert it creates, so each
 * callback compares Command and Item references rather than labels; several commands share the
 * same label text.
 */
public final class RegistrationScreen
implements CommandListener, ItemStateListener
{
  /**
   * Read once when the object is built and used as the index into every UiStrings array, so the
   * commands and fields made in the initializers keep the language that was active then.
   */
  private final int language = Midlet.languageID;
  private Midlet midlet = null;
  private Alert alert = null;
  private Form step1Form = null;
  private Form step2Form = null;
  private Form step3Form = null;
  private StringItem greetingItem = null;
  private String greetingText = "";
  private StringItem hintItem = null;
  private final ImageItem logoItem = new ImageItem("", null, Item.LAYOUT_VCENTER, "");
  private String[] messageTitles = null;
  private String[] subOptions = null;
  private String[] messageValues = null;

  private final TextField nameField = new TextField(UiStrings.nameLabel[language], "", 100, TextField.ANY);
  private final String[] genderChoices = { UiStrings.male[language], UiStrings.female[language] };
  private final ChoiceGroup genderGroup = new ChoiceGroup(UiStrings.gender[language], ChoiceGroup.EXCLUSIVE, this.genderChoices, null);
  private final DateField birthDateField = new DateField(UiStrings.dateOfBirth[language], DateField.DATE);
  private final TextField emailField = new TextField(UiStrings.email[language], "", 100, TextField.EMAILADDR);
  private final Command nextCommand = new Command(UiStrings.next[language], Command.BACK, 1);
  private final Command okCommand = new Command(UiStrings.ok[language], Command.OK, 1);
  private final Command nextOkCommand = new Command(UiStrings.next[language], Command.OK, 1);
  private final Command prevCommand = new Command(UiStrings.back[language], Command.OK, 1);
  /**
   * Both submit commands are created by start, labelled update when the stored registration status
   * is 2 and register otherwise.
   */
  private Command submitCommand = null;
  private Command submitOkCommand = null;
  private final Command skipCommand = new Command(UiStrings.skip[language], Command.OK, 1);
  private final Command continueCommand = new Command(UiStrings.continueText[language], Command.BACK, 1);
  private final Command yesCommand = new Command(UiStrings.yes[language], Command.BACK, 1);
  private final Command noCommand = new Command(UiStrings.no[language], Command.OK, 1);
  private final Command okAlertCommand = new Command(UiStrings.ok[language], Command.OK, 1);
  private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  private final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  /**
   * Index of the wizard form in use: 0, 1 or 2; set by start and by the next and previous branches
   * of commandAction.
   */
  private byte step = 0;
  /**
   * True when the stored registration status is 2; it makes the wizard open at step two, shows the
   * interest group on step three and stops validateStep from saving a new step.
   */
  private boolean isUpdate = false;
  /**
   * Set while a confirmation alert (skip or SMS notice) is showing; the next OK, next or next-OK
   * command then closes the alert instead of advancing.
   */
  private boolean pendingConfirm = false;
  /**
   * True when each message gets its own one-item checkbox group instead of one radio list; start
   * copies allowMultipleChoices into it, and loadSettings also switches it on when any message
   * carries sub options.
   */
  private boolean multiMessage = false;
  private boolean allowMultipleChoices = false;

  /**
   * Parallel arrays indexed by message; subGroups[i] stays null when message i has no sub options.
   */
  private ChoiceGroup[] messageGroups = null;
  private ChoiceGroup[] subGroups = null;
  private ChoiceGroup interestGroup = null;
  private ChoiceGroup messageGroup = null;
  /**
   * Parallel to the items of interestGroup: label i is shown and value i is what gets stored and
   * sent.
   */
  private String[] interestLabels = null;
  private String[] interestValues = null;
  private Form operatorForm = null;
  private ChoiceGroup operatorGroup = null;
  private Command selectOperatorCommand = new Command(UiStrings.next[language], Command.BACK, 1);
  private Command operatorCommand = new Command(UiStrings.changeNetwork[language], Command.BACK, 1);
  private String operatorName = "";
  /** What was showing when the picker opened; an unchanged choice goes back to it. */
  private Displayable pickerCaller = null;

  public RegistrationScreen(Midlet mid)
  {
    midlet = mid;
  }

  /**
   * Builds the form only on the first call after start; later calls show the same form again. The
   * greeting leaves out the operator name when it is "globalclient".
   */
  private void showStep1()
  {
    if (step1Form == null)
    {
      step1Form = new Form(UiStrings.appName);
      step1Form.setTitle(UiStrings.registration[language] + " [1/3]");
      String opName = AppUtils.cache.getString("KAffleOperatorname");
      greetingText = UiStrings.hello[language] + (
        opName.equals("globalclient") ? "" : opName) + UiStrings.welcomeCustomer[language];
      greetingItem = new StringItem("", greetingText);
      hintItem = new StringItem("", 
        opName.equals("globalclient") ? 
          UiStrings.registrationIntro[language] : 
          UiStrings.registrationIntroFree[language]);
      greetingItem.setFont(boldFont);
      hintItem.setFont(plainFont);
      step1Form.append(greetingItem);
      step1Form.append(logoItem);
      step1Form.append(hintItem);
      step1Form.setCommandListener(this);
      step1Form.addCommand(nextCommand);
      step1Form.addCommand(okCommand);
      step1Form.addCommand(nextOkCommand);
      step1Form.addCommand(skipCommand);
    }
    midlet.setCurrent(step1Form);
  }

  /**
   * For operator "ais" (any case) the name and email fields are left off the form, and
   * validateStep skips their checks for that operator as well.
   */
  private void showStep2()
  {
    if (step2Form == null)
    {
      step2Form = new Form(UiStrings.registration[language] + " [2/3]");
      step2Form.setItemStateListener(this);
      String opName = AppUtils.cache.getString("KAffleOperatorname");
      if (!opName.equalsIgnoreCase("ais")) {
        step2Form.append(nameField);
      }
      step2Form.append(genderGroup);
      step2Form.append(birthDateField);
      if (!opName.equalsIgnoreCase("ais")) {
        step2Form.append(emailField);
      }
      step2Form.setCommandListener(this);
      step2Form.addCommand(nextCommand);
      step2Form.addCommand(okCommand);
      step2Form.addCommand(nextOkCommand);
      step2Form.addCommand(prevCommand);
      step2Form.addCommand(skipCommand);
      // The change-network command is only offered when the cached "isGlobal" value is exactly
      // "true".
      if (AppUtils.cache.getString("isGlobal").equals("true")) {
        step2Form.addCommand(operatorCommand);
      }
    }
    midlet.setCurrent(step2Form);
  }

  /**
   * Needs loadSettings to have run first, since it appends messageGroup or messageGroups, which
   * are null until then.
   */
  private void showStep3()
  {
    if (step3Form == null)
    {
      step3Form = new Form(UiStrings.appName);
      step3Form.setTitle(UiStrings.registration[language] + " [3/3]");
      step3Form.setItemStateListener(this);
      if (!multiMessage) {
        step3Form.append(messageGroup);
      } else {
        for (int i = 0; i < messageGroups.length; i++)
        {
          step3Form.append(messageGroups[i]);
          // A sub-option popup goes right after its message group only when that message is
          // already checked, matching the position itemStateChanged later relies on when it
          // inserts or deletes popups.
          if ((messageGroups[i].isSelected(0)) && (subGroups[i] != null)) {
            step3Form.append(subGroups[i]);
          }
        }
      }
      String opName = AppUtils.cache.getString("KAffleOperatorname");
      // When no interests are stored, loadInterests checks every interest, so a hidden group still
      // passes the interest count in validateStep.
      if (opName.equalsIgnoreCase("ais")) {
        step3Form.append(interestGroup);
      } else if (isUpdate) {
        step3Form.append(interestGroup);
      }
      step3Form.setCommandListener(this);
      step3Form.addCommand(submitCommand);
      step3Form.addCommand(submitOkCommand);
      step3Form.addCommand(prevCommand);
    }
    midlet.setCurrent(step3Form);
  }

  /**
   * Fills interestLabels, interestValues and interestGroup from the cached interest list, then
   * restores the stored choices.
   */
  private void loadInterests()
  {
    String interestsRaw = AppUtils.cache.getString("KAffleRegInterestList");
    // The list holds groups of three entries; the first two are the label and the value.
    String[] interestEntries = AppUtils.splitAll(interestsRaw, "(),");
    // Row count is the entry count divided by three, rounded up; for example 6 entries give 2
    // rows.
    int rows = interestEntries.length / 3 + (interestEntries.length % 3 == 0 ? 0 : 1);
    this.interestLabels = new String[rows];
    this.interestValues = new String[rows];
    int pos = 0;
    for (int i = 0; i < interestEntries.length; ) {
      this.interestLabels[pos] = interestEntries[(i++)];
      this.interestValues[pos] = interestEntries[(i++)];
      i++;
      pos++;
    }
    this.interestGroup = new ChoiceGroup(UiStrings.interest[language], ChoiceGroup.MULTIPLE, this.interestLabels, null);
    // Stored choices are interest values joined by "|", as selectedInterests writes them; values
    // that match no interest are ignored.
    String rawSelected = AppUtils.cache.getSelectedInterests();
    if (!rawSelected.equals(""))
    {
      String[] sel = AppUtils.split(rawSelected, "|");
      for (int i = 0; i < sel.length; i++) {
        for (int j = 0; j < this.interestValues.length; j++) {
          if (sel[i].equals(this.interestValues[j]))
          {
            this.interestGroup.setSelectedIndex(j, true);
            break;
          }
        }
      }
    }
    else {
      // With nothing stored, every interest starts checked.
      for (int i = 0; i < this.interestLabels.length; i++) {
        this.interestGroup.setSelectedIndex(i, true);
      }
    }
  }

  /**
   * Loads the stored profile into the step-two fields, then parses the message-of-the-day config
   * into choice groups and restores stored message choices.
   */
  private void loadSettings()
  {
    this.nameField.setString(AppUtils.cache.getName());
    String gender = AppUtils.cache.getGender();
    if (!gender.equals("")) {
      // Gender is stored as the index of the chosen item, 0 for male and 1 for female, the same
      // index saveSettings writes.
      this.genderGroup.setSelectedIndex(Integer.parseInt(gender), true);
    }
    this.emailField.setString(AppUtils.cache.getEmail());
    String dateOfBirth = AppUtils.cache.getBirthDate();
    if (dateOfBirth.equals(""))
    {
      // With no stored birth date the field defaults to 1 January twenty years before the current
      // year.
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.DAY_OF_MONTH, 1);
      cal.set(Calendar.MONTH, Calendar.JANUARY);
      cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 20);
      this.birthDateField.setDate(cal.getTime());
    }
    else
    {
      // The stored date is yyyyMMdd, as formatBirthDate(false) writes it; for example "19900315"
      // gives year 1990, month index 2 and day 15.
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, Integer.parseInt(dateOfBirth.substring(0, 4)));
      cal.set(Calendar.MONTH, Integer.parseInt(dateOfBirth.substring(4, 6)) - 1);
      cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateOfBirth.substring(6, 8)));
      this.birthDateField.setDate(cal.getTime());
    }
    String msgOfDay = AppUtils.cache.getString("KAffleRegMessageOfTheDay");
    // Adds a closing ';' so the last message ends like the others; an empty config string throws
    // here because charAt gets index -1.
    if (msgOfDay.charAt(msgOfDay.length() - 1) != ';') {
      msgOfDay = msgOfDay + ";";
    }
    String[] messages = AppUtils.splitAll(msgOfDay, ";");
    int n = messages.length;
    this.messageTitles = new String[n];
    this.subOptions = new String[n];
    this.messageValues = new String[n];
    for (int i = 0; i < messages.length; i++)
    {
      String msgRaw = messages[i];
      // Text after "%0A" holds the sub options of the message.
      int spliterIndex = msgRaw.indexOf("%0A");
      // A "%0A" at position 0 counts as no sub options; any message that has them switches on
      // multiMessage, even when multiple choices are not allowed.
      if (spliterIndex > 0)
      {
        this.multiMessage = true;
        this.subOptions[i] = msgRaw.substring(spliterIndex + 3, msgRaw.length());
        msgRaw = msgRaw.substring(0, spliterIndex);
      }
      else
      {
        this.subOptions[i] = "";
      }
      int bracketOpen = msgRaw.indexOf("(");
      int bracketClose = msgRaw.indexOf(")");
      // A message without parentheses gets the value "0"; "News(12)" gives the title "News" and
      // the value "12".
      if ((bracketOpen == -1) && (bracketClose == -1))
      {
        this.messageTitles[i] = msgRaw;
        this.messageValues[i] = "0";
      }
      else
      {
        this.messageTitles[i] = msgRaw.substring(0, bracketOpen);
        this.messageValues[i] = msgRaw.substring(bracketOpen + 1, bracketClose);
      }
    }
    if (!this.multiMessage)
    {
      // The heading depends on whether operatorName is "globalclient"; the exclusive list always
      // keeps one item selected.
      this.messageGroup = new ChoiceGroup(this.operatorName.equals("globalclient") ? 
        UiStrings.messageOfTheDayChoose[this.language] : 
        UiStrings.freeMessageOfTheDayChoose[this.language], 
        ChoiceGroup.EXCLUSIVE, this.messageTitles, null);
      this.messageGroup.setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
    }
    else
    {
      // Each message gets a group holding one item, so isSelected(0) tells whether that message is
      // chosen; only the first group carries the heading, worded by allowMultipleChoices.
      this.messageGroups = new ChoiceGroup[n];
      this.subGroups = new ChoiceGroup[n];
      for (int i = 0; i < messages.length; i++)
      {
        String[] singleItem = { this.messageTitles[i] };
        if (i == 0) {
          this.messageGroups[i] = new ChoiceGroup(!this.allowMultipleChoices ? 
            this.operatorName.equals("globalclient") ? UiStrings.messageOfTheDayChoose[this.language] : UiStrings.freeMessageOfTheDayChoose[this.language] : 
            this.operatorName.equals("globalclient") ? UiStrings.smsMessageOfTheDay[this.language] : UiStrings.freeMessageOfTheDay[this.language], ChoiceGroup.MULTIPLE, singleItem, null);
        } else {
          this.messageGroups[i] = new ChoiceGroup("", ChoiceGroup.MULTIPLE, singleItem, null);
        }
        this.messageGroups[i].setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
        if (!this.subOptions[i].equals(""))
        {
          // Sub options come in triples too; only the first entry of each triple becomes a popup
          // label, and getSubOption reads the second entry as the value.
          String[] subEntries = AppUtils.splitAll(this.subOptions[i], "(),");
          String[] labels = new String[subEntries.length / 3 + (subEntries.length % 3 == 0 ? 0 : 1)];
          int pos = 0;
          for (int j = 0; j < subEntries.length; ) {
            labels[pos] = subEntries[(j++)];
            j++;
            j++;
            pos++;
          }
          this.subGroups[i] = new ChoiceGroup("", ChoiceGroup.POPUP, labels, null);
          this.subGroups[i].setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
        }
      }
    }
    // A stored entry that contains a comma names a sub-option value, written by saveSettings as
    // ",value"; it is matched against the second entry of each triple, and the triple number c
    // becomes the popup index. Other entries are matched against messageValues.
    String rawSelectedMsg = AppUtils.cache.getSelectedMessages();
    if (!rawSelectedMsg.equals(""))
    {
      String[] selMsgs = AppUtils.split(rawSelectedMsg, "|");
      for (int i = 0; i < selMsgs.length; i++) {
        String sel = selMsgs[i];
        for (int j = 0; j < this.messageValues.length; j++) {
          if (sel.indexOf(",") >= 0)
          {
            String[] subEntries = AppUtils.splitAll(this.subOptions[j], "(),");
            int c = 0;
            for (int k = 0; k < subEntries.length; ) {
              k++;
              if (subEntries[k].equals(sel.substring(sel.indexOf(",") + 1, sel.length())))
              {
                this.messageGroups[j].setSelectedIndex(0, true);
                this.subGroups[j].setSelectedIndex(c, true);
                break;
              }
              k++;
              k++;
              c++;
            }
          }
          else if (sel.equals(this.messageValues[j]))
          {
            if (!this.multiMessage) {
              this.messageGroup.setSelectedIndex(j, true);
            } else {
              this.messageGroups[j].setSelectedIndex(0, true);
            }
            break;
          }
        }
      }
    }
    loadInterests();
  }

  /**
   * Returns the second entry of the subIndex-th triple; for example subIndex 1 reads entry 4.
   */
  private String getSubOption(int messageIndex, int subIndex)
  {
    String[] subEntries = AppUtils.splitAll(this.subOptions[messageIndex], "(),");
    return subEntries[(subIndex * 3 + 1)];
  }

  /**
   * Joins the checked interest values, each followed by "|", for example "a|c|"; this is the
   * stored form that loadInterests reads back.
   */
  private String selectedInterests()
  {
    String selectedInterest = "";
    for (int i = 0; i < this.interestGroup.size(); i++) {
      if (this.interestGroup.isSelected(i)) {
        selectedInterest = selectedInterest + this.interestValues[i] + "|";
      }
    }
    return selectedInterest;
  }

  /**
   * Builds the birth date as yyyy-MM-dd or yyyyMMdd; for example 5 March 1990 gives "1990-03-05"
   * or "19900305".
   */
  private String formatBirthDate(boolean hyphenated)
  {
    Calendar date = Calendar.getInstance();
    date.setTime(this.birthDateField.getDate());
    String day = "";
    day = day + String.valueOf(date.get(Calendar.YEAR));
    if (hyphenated) {
      day = day + "-";
    }
    // Calendar months start at 0, so a month index below 9 (January to September) gets a leading
    // zero before adding 1.
    if (date.get(Calendar.MONTH) < 9) {
      day = day + "0";
    }
    day = day + String.valueOf(date.get(Calendar.MONTH) + 1);
    if (hyphenated) {
      day = day + "-";
    }
    if (date.get(Calendar.DAY_OF_MONTH) < 10) {
      day = day + "0";
    }
    day = day + String.valueOf(date.get(Calendar.DAY_OF_MONTH));
    return day;
  }

  /**
   * In single mode it returns the value of the selected radio item. Otherwise it joins one value
   * per checked message with commas, using the sub-option value when a popup exists, and drops the
   * last comma.
   */
  private String selectedMessages()
  {
    if (!this.multiMessage)
    {
      return this.messageValues[this.messageGroup.getSelectedIndex()];
    }
    String msgValue = "";
    for (int i = 0; i < this.messageGroups.length; i++) {
      if (this.messageGroups[i].isSelected(0)) {
        if (this.subGroups[i] != null) {
          msgValue = msgValue + getSubOption(i, this.subGroups[i].getSelectedIndex()) + ",";
        } else {
          msgValue = msgValue + this.messageValues[i] + ",";
        }
      }
    }
    // With no message checked this would cut at -1; validateStep has already required at least one
    // checked message before it calls here.
    return msgValue.substring(0, msgValue.length() - 1);
  }

  /**
   * Comma-joined checked interest values without a trailing comma; like selectedMessages, it
   * relies on validateStep having counted at least one checked item.
   */
  private String selectedInterestsCsv()
  {
    String csv = "";
    for (int i = 0; i < this.interestValues.length; i++) {
      if (this.interestGroup.isSelected(i)) {
        csv = csv + this.interestValues[i] + ",";
      }
    }
    return csv.substring(0, csv.length() - 1);
  }

  /**
   * Each call replaces the stored alert, and removeAlertCommands always acts on the newest one.
   * The form to show after the alert is passed to midlet.setCurrent, and a nextstep above 4 shows
   * nothing.
   */
  private void showAlert(String message, int nextstep)
  {
    this.alert = null;
    this.alert = new Alert(UiStrings.confirmation[language], message, null, AlertType.CONFIRMATION);
    // During a skip or SMS confirmation the alert offers OK, skip and continue; OK and continue go
    // to handleBack and skip finishes through the skip branch.
    if (this.pendingConfirm)
    {
      this.alert.addCommand(this.okCommand);
      this.alert.addCommand(this.skipCommand);
      this.alert.addCommand(this.continueCommand);
      this.alert.setCommandListener(this);
    }
    // nextstep names the form shown after the alert; 3 adds no/yes buttons for a "none" choice, 4
    // an OK button after a message choice.
    if (nextstep == 0)
    {
      this.midlet.setCurrent(this.alert, this.step1Form);
    }
    else if (nextstep == 1)
    {
      this.midlet.setCurrent(this.alert, this.step2Form);
    }
    else if (nextstep == 2)
    {
      this.midlet.setCurrent(this.alert, this.step3Form);
    }
    else if (nextstep == 3)
    {
      this.alert.addCommand(this.noCommand);
      this.alert.addCommand(this.yesCommand);
      this.alert.setCommandListener(this);
      this.midlet.setCurrent(this.alert, this.step3Form);
    }
    else if (nextstep == 4)
    {
      this.alert.addCommand(this.okAlertCommand);
      this.alert.setCommandListener(this);
      this.midlet.setCurrent(this.alert, this.step3Form);
    }
  }

  /**
   * Closes a pending confirmation. On steps 0 and 1 it shows the current form again; otherwise it
   * shows step three and runs validateStep again, which sends the registration SMS once more. For
   * example, continue on the SMS notice at step 2 resends.
   */
  private void handleBack()
  {
    if ((this.pendingConfirm) && (this.step < 2))
    {
      this.pendingConfirm = false;
      if (this.step == 0) {
        showStep1();
      } else if (this.step == 1) {
        showStep2();
      } else if (this.step == 2) {
        showStep3();
      }
    }
    else
    {
      if (this.pendingConfirm) {
        this.pendingConfirm = false;
      }
      showStep3();
      validateStep();
    }
  }

  /**
   * The first branch handles all three forward commands alike, and the final branch handles every
   * other command by reference.
   */
  public final void commandAction(Command c, Displayable d)
  {
    if ((c == this.okCommand) || (c == this.nextCommand) || (c == this.nextOkCommand))
    {
      if (this.pendingConfirm)
      {
        handleBack();
        return;
      }
      // validateStep has no checks at step 0 and always returns true there; at step 2 forward
      // commands do not come from the step forms, since only steps one and two carry them.
      boolean isok = validateStep();
      if ((isok) && (this.step < 2))
      {
        if (this.step == 0)
        {
          this.step = 1;
          showStep2();
        }
        else if (this.step == 1)
        {
          this.step = 2;
          showStep3();
        }
      }
    }
    else if (c == this.prevCommand)
    {
      if (this.step == 1)
      {
        this.step = 0;
        showStep1();
      }
      else if (this.step == 2)
      {
        this.step = 1;
        showStep2();
      }
    }
    else
    {
      // Submit and continue both go through handleBack, which shows step three and calls
      // validateStep to check and send.
      if ((c == this.submitCommand) || (c == this.continueCommand) || (c == this.submitOkCommand))
      {
        handleBack();
        return;
      }
      if (c == this.skipCommand)
      {
        // The first skip only asks for confirmation; the skip on that alert arrives with
        // pendingConfirm set, saves registration status 1 and the profile, and leaves the wizard.
        if (!this.pendingConfirm)
        {
          this.pendingConfirm = true;
          showAlert(
            this.operatorName.equals("globalclient") ? 
              UiStrings.continueRegistration[this.language] : 
              UiStrings.registrationIsFree[this.language], 
            this.step);
          return;
        }
        saveStep((byte)1);
        saveSettings();
        this.pendingConfirm = false;
        // Which midlet call follows depends on the midlet's isRun flag.
        if (this.midlet.isRun) {
          this.midlet.callBackNewMsg();
        } else {
          this.midlet.showEditorOnThread();
        }
      }
      else
      {
        // Backs out of a "none" choice: single mode selects item 0, and multi mode unchecks the
        // last message group, then focus moves to that group.
        if (c == this.noCommand)
        {
          removeAlertCommands();
          if (!this.multiMessage) {
            this.messageGroup.setSelectedIndex(0, true);
          } else {
            this.messageGroups[(this.messageGroups.length - 1)].setSelectedIndex(0, false);
          }
          this.midlet.setCurrent(this.step3Form);
          this.midlet.display.setCurrentItem(this.multiMessage ? this.messageGroups[(this.messageGroups.length - 1)] : this.messageGroup);
          return;
        }
        // Keeps the "none" choice and runs validateStep, which at step 2 checks and sends the
        // registration.
        if (c == this.yesCommand)
        {
          removeAlertCommands();
          validateStep();
          return;
        }
        if (c == this.okAlertCommand)
        {
          removeAlertCommands();
          // When several messages may be chosen, the OK notice only returns to step three;
          // otherwise one choice completes the step and validateStep submits at once.
          if (this.allowMultipleChoices)
            this.midlet.display.setCurrent(this.step3Form);
          else {
            validateStep();
          }
          return;
        }
        if (c == this.selectOperatorCommand)
        {
          // The command is removed while the change is handled and added back in every catch, so
          // the picker can be used again after a failure.
          this.operatorForm.removeCommand(this.selectOperatorCommand);
          // When updating, an operator change reloads configuration and restarts registration; the
          // same operator goes back to the screen the picker was opened from.
          if (this.isUpdate) {
            try
            {
              String name = this.operatorGroup.getString(this.operatorGroup.getSelectedIndex());
              String profName = AppUtils.cache.getString("opName");
              // The continueAnyway item stands for operator "globalclient", the same name
              // showOperatorForm maps to the last item.
              if (name.equals(UiStrings.continueAnyway[this.language])) {
                name = "globalclient";
              }
              if (!profName.equals(name))
              {
                this.midlet.setOpName(name);
                this.midlet.newMsg.onUpdateReset();
                this.midlet.resetConfig();
                this.midlet.showRegistration();
              }
              else
              {
                this.midlet.setCurrent(this.pickerCaller);
              }
            }
            catch (Exception e) {
              this.operatorForm.addCommand(this.selectOperatorCommand);
            }
          } else {
            try
            {
              String name = this.operatorGroup.getString(this.operatorGroup.getSelectedIndex());
              String profName = AppUtils.cache.getString("opName");
              if (name.equals(UiStrings.continueAnyway[this.language])) {
                name = "globalclient";
              }
              this.midlet.setOpName(name);
              // Marks the install as global, so a later step-two form offers the change-network
              // command.
              AppUtils.cache.setString("isGlobal", "true");
              if (!profName.equals(name))
              {
                if (this.midlet.newMsg != null) {
                  this.midlet.newMsg.onUpdateReset();
                }
                this.midlet.resetConfig();
                // Midlet.isLoadOperator is a one-time flag: it is cleared, and newThread(0) runs
                // instead of showRegistration.
                if (Midlet.isLoadOperator)
                {
                  Midlet.isLoadOperator = false;
                  this.midlet.newThread(0);
                }
                else
                {
                  this.midlet.showRegistration();
                }
              }
              else
              {
                this.midlet.setCurrent(this.pickerCaller);
              }
            }
            catch (RecordStoreFullException rse)
            {
              this.operatorForm.addCommand(this.selectOperatorCommand);
              this.midlet.alertMemoryFull();
            }
            catch (Exception e) {
              this.operatorForm.addCommand(this.selectOperatorCommand);
            }
          }
        }
        else if (c == this.operatorCommand)
        {
          showOperatorForm();
          // Opened from the details step (a phone's command menu may be what is showing)
          this.pickerCaller = this.step2Form;
        }
      }
    }
  }

  /**
   * Searches step3Form by reference and returns -1 when the item is absent; positions shift
   * whenever popups are inserted or deleted, so callers look them up again each time.
   */
  private int indexOfItem(Item item)
  {
    for (int i = 0; i < this.step3Form.size(); i++) {
      if (this.step3Form.get(i) == item) {
        return i;
      }
    }
    return -1;
  }

  /**
   * In single mode, any change on step three except the interests opens an alert. Choosing "none"
   * asks yes or no (nextstep 3), and any other choice shows an OK notice (nextstep 4).
   */
  public final void itemStateChanged(Item item)
  {
    String opName = AppUtils.cache.getString("KAffleOperatorname");
    if ((!opName.equalsIgnoreCase("ais")) && 
      (this.step == 2) && (item != this.interestGroup) && (!this.multiMessage)) {
      if (this.messageGroup.getString(this.messageGroup.getSelectedIndex()).equals(UiStrings.none[this.language]))
        showAlert(
          this.operatorName.equals("globalclient") ? 
            UiStrings.areYouSure[this.language] : 
            UiStrings.confirmDeclineFreeUpdate[this.language], 
          3);
      else {
        showAlert(
          this.operatorName.equals("globalclient") ? 
            UiStrings.serviceActivationAlert[this.language] : 
            UiStrings.dailyFreeUpdateConfirmed[this.language], 
          4);
      }
    }
    if ((this.step == 2) && (item != this.interestGroup) && (this.multiMessage))
    {
      // The position is taken before any popup is inserted or deleted; the form keeps each visible
      // popup right after its message group, and both calls below rely on that.
      int index = indexOfItem(item);
      for (int i = 0; i < this.messageGroups.length; i++) {
        if (item == this.messageGroups[i])
        {
          // Show the sub options right below a message while it is selected
          if ((this.messageGroups[i].isSelected(0)) && (this.subGroups[i] != null)) {
            this.step3Form.insert(index + 1, this.subGroups[i]);
          } else if ((!this.messageGroups[i].isSelected(0)) && (this.subGroups[i] != null)) {
            this.step3Form.delete(index + 1);
          }
          // Without multiple choices the checkboxes act like radio buttons: checking one unchecks
          // every other message and removes its popup.
          if ((!this.allowMultipleChoices) && (this.messageGroups[i].isSelected(0))) {
            for (int j = 0; j < this.messageGroups.length; j++) {
              if ((j != i) && (this.messageGroups[j].isSelected(0)))
              {
                this.messageGroups[j].setSelectedIndex(0, false);
                if (this.subGroups[j] != null)
                {
                  int itemIndex = indexOfItem(this.subGroups[j]);
                  this.step3Form.delete(itemIndex);
                }
              }
            }
          }
          break;
        }
      }
      // The message index of the box: its form position differs once a popup sits above it.
      index = 0;
      while ((index < this.messageGroups.length) && (item != this.messageGroups[index])) {
        index++;
      }
      if ((index < this.messageGroups.length) && (item == this.messageGroups[index])) {
        // A checked "none" message asks for confirmation. In single-choice mode a checked message
        // without sub options gets the OK notice, while messages with popups or in multiple-choice
        // mode get no alert.
        if ((this.messageGroups[index].isSelected(0)) && (this.messageGroups[index].getString(0).equals(UiStrings.none[this.language])))
          showAlert(
            this.operatorName.equals("globalclient") ? 
              UiStrings.areYouSure[this.language] : 
              UiStrings.confirmDeclineFreeUpdate[this.language], 
            3);
        else if ((!this.allowMultipleChoices) && (this.messageGroups[index].isSelected(0)) && (this.subGroups[index] == null))
          showAlert(
            this.operatorName.equals("globalclient") ? 
              UiStrings.serviceActivationAlert[this.language] : 
              UiStrings.dailyFreeUpdateConfirmed[this.language], 
            4);
      }
    }
  }
  /**
   * Returns false only after showing an error alert. Step 0 always passes, step 1 checks the
   * personal details, and step 2 checks the choices and then sends the SMS, returning true
   * whatever the send result.
   */
  private boolean validateStep() {
    if (this.step == 1) {
      String error = "";
      String opName = AppUtils.cache.getString("KAffleOperatorname");
      if ((!opName.equalsIgnoreCase("ais")) && (this.nameField.getString().equals("") )) {
        error = UiStrings.enterNamePrompt[this.language];
        this.midlet.display.setCurrentItem(this.nameField);
      } else {
        Date dob = this.birthDateField.getDate();
        Calendar calend = Calendar.getInstance();
        calend.get(Calendar.YEAR);
        calend.setTime(dob);
        int year = calend.get(Calendar.YEAR); calend.get(Calendar.DAY_OF_MONTH); calend.get(Calendar.MONTH);
        // Years before 1900 are rejected; for example a date in 1899 shows invalidDateOfBirth.
        boolean validYear = year >= 1900;
        if (!validYear) {
          error = UiStrings.invalidDateOfBirth[this.language];
          this.midlet.display.setCurrentItem(this.birthDateField);
        } else if ((!opName.equalsIgnoreCase("ais")) && 
          (!this.emailField.getString().equals("")))
        {
          String mail = this.emailField.getString();
          int length = mail.length();
          int dotp = mail.indexOf('.');
          int dotpl = mail.lastIndexOf('.');
          int atp = mail.indexOf('@');
          int atpl = mail.lastIndexOf('@');
          boolean valid = (atp > 0) && (dotp > 0) && 
            (atp == atpl) && 
            (dotpl < length - 1) && 
            (atpl < dotpl) && 
            (atpl != dotpl - 1) && 
            (atpl != dotp - 1);
          if (!valid) {
            error = UiStrings.invalidEmail[this.language];
            this.midlet.display.setCurrentItem(this.emailField);
          }
        }
      }
      if (!error.equals("")) {
        showAlert(error, 1);
        return false;
      }
    } else if (this.step == 2) {
      String error = "";
      boolean ok = true;
      // An exclusive group that has items always keeps one selected, so only multi mode needs the
      // count of checked messages.
      if (this.multiMessage) {
        int chosenMessages = 0;
        for (int i = 0; i < this.messageGroups.length; i++)
          if (this.messageGroups[i].isSelected(0)) {
            chosenMessages++;
          }
        ok = chosenMessages > 0;
        if (!ok) {
          error = this.operatorName.equals("globalclient") ? UiStrings.selectMessageOfTheDay[this.language] : UiStrings.selectFreeMessageOfTheDay[this.language];
        }
      }
      if (ok) {
        int chosenInterests = 0;
        for (int i = 0; i < this.interestGroup.size(); i++)
          if (this.interestGroup.isSelected(i)) {
            chosenInterests++;
          }
        ok = chosenInterests > 0;
        if (!ok) {
          error = UiStrings.selectInterest[this.language];
        }
      }
      if (!error.equals("")) {
        showAlert(error, 2);
        return false;
      }
      // ";" separates the fields of the registration message, so drop it from user input
      String name = this.nameField.getString();
      String separator = ";";
      int p;
      while ((p = name.indexOf(separator)) >= 0) {
        name = name.substring(0, p) + name.substring(p + 1, name.length());
      }
      String email = this.emailField.getString();
      while ((p = email.indexOf(separator)) >= 0) {
        email = email.substring(0, p) + email.substring(p + 1, email.length());
      }
      String locale = System.getProperty("microedition.locale");
      // Fields in order: name, M or F, yyyy-MM-dd, email, interests, messages, frequency, locale,
      // id. For example female "Ann", 5 March 1990, no email, interests a and c and message 12
      // give "...rv15;Ann;F;1990-03-05;;a,c;12;<freq>;<locale>;<id>;".
      String reg = "reg" + AppUtils.cache.getString("KAffleServerName") + " rv15;" + 
        name + ";" + 
        (this.genderGroup.getSelectedIndex() == 0 ? "M" : "F") + ";" + 
        formatBirthDate(true) + ";" + 
        email + ";" + 
        selectedInterestsCsv() + ";" + 
        selectedMessages() + ";" + 
        AppUtils.cache.getString("KAffleRegFrequency") + ";" + 
        locale + ";" + 
        getOrCreateId() + ";";

      String tonumber = AppUtils.cache.getString("KRegistrationPhoneNum");
      int ret = SmsSearchMenu.sendSms(reg, tonumber);
      // 0 means sent, so the profile is saved and the editor opens. 1 sets pendingConfirm and
      // shows the target number, and continuing sends again through handleBack. Any other result
      // shows the failure alert.
      if (ret == 0) {
        if (!this.isUpdate) {
          // A new registration moves the stored status to 2; an update leaves it unchanged.
          saveStep((byte)2);
        }
        saveSettings();
        this.midlet.showEditorOnThread();
      } else if (ret == 1) {
        this.pendingConfirm = true;
        if (this.operatorName.equals("globalclient")) {
          showAlert(UiStrings.registrationSmsTo[this.language] + tonumber + UiStrings.registrationSmsContinue[this.language], 2);
        } else {
          showAlert(UiStrings.registrationTo[this.language] + tonumber + UiStrings.registrationFreeContinue[this.language], 2);
        }
      } else {
        showAlert(UiStrings.registrationSmsFailed[this.language], 2);
      }
    }

    return true;
  }

  /**
   * Stores the profile in the form loadSettings reads back. Each message choice ends with "|",
   * either a plain value such as "12|" or a sub-option value written as ",A5|". Any exception is
   * ignored and the caller carries on.
   */
  private void saveSettings()
  {
    try
    {
      ByteCache cache = AppUtils.cache;
      String name = this.nameField.getString();
      String gender = String.valueOf(this.genderGroup.getSelectedIndex());
      String dob = formatBirthDate(false);
      String email = this.emailField.getString();
      String multiMsg = "";
      if (!this.multiMessage)
      {
        multiMsg = this.messageValues[this.messageGroup.getSelectedIndex()];
        multiMsg = multiMsg + "|";
      }
      else
      {
        for (int i = 0; i < this.messageGroups.length; i++) {
          if (this.messageGroups[i].isSelected(0))
          {
            if (this.subGroups[i] != null) {
              multiMsg = multiMsg + "," + getSubOption(i, this.subGroups[i].getSelectedIndex());
            } else {
              multiMsg = multiMsg + this.messageValues[i];
            }
            multiMsg = multiMsg + "|";
          }
        }
      }
      String selectedInterests = selectedInterests();
      cache.saveProfile(name, gender, dob, email, multiMsg, String.valueOf(0), selectedInterests);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Writes the registration step unless the stored status is already 2, so a skip never moves a
   * status-2 (update mode) profile back to 1; errors are ignored.
   */
  private static void saveStep(byte nextStep)
  {
    try
    {
      if (AppUtils.cache.getRegistrationStatus() != 2)
      {
        AppUtils.cache.setStep(nextStep);
      }
    }
    catch (Exception e)
    {
    }
  }

  // Creates the id from the current time and a random number on first use
  public static String getOrCreateId()
  {
    String id = AppUtils.cache.getTerminalId();
    if (id.equals(""))
    {
      // The id has the form "<seconds>-<random>"; for example 1000 seconds and random 42 give
      // "1000-42". If storing it fails, the new id is still returned.
      int rnd = new Random().nextInt(Integer.MAX_VALUE);
      long seconds = new Date().getTime() / 1000L;
      id = "" + seconds + "-" + rnd;
      try
      {
        AppUtils.cache.setId(id);
      }
      catch (Exception e)
      {
      }
    }
    return id;
  }

  /**
   * Rebuilds the picker on every call from the UTF-8 resource "/listOperator.cfg", which holds
   * comma-separated names. It also records what was showing in pickerCaller and loads operatorName
   * from the cache.
   */
  public final void showOperatorForm()
  {
    this.operatorName = AppUtils.cache.getString("opName");
    this.pickerCaller = this.midlet.display.getCurrent();
    if (this.operatorForm != null)
      this.operatorForm.deleteAll();
    this.operatorForm = null;
    if (this.operatorForm == null)
    {
      this.operatorForm = new Form("");
      InputStream stream = getClass().getResourceAsStream("/listOperator.cfg");
      StringBuffer buffer = new StringBuffer();
      int current;
      try {
        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
        while ((current = reader.read()) >= 0)
          buffer.append((char)current);
        reader.close();
      }
      catch (Exception e) {
      }
      // Adds a closing comma so the last operator name ends like the others, the same treatment
      // loadSettings gives ';'.
      if (buffer.charAt(buffer.length() - 1) != ',')
        buffer.append(",");
      String[] operators = AppUtils.splitAll(buffer.toString(), ",");

      this.operatorGroup = new ChoiceGroup(UiStrings.selectOperator[this.language], ChoiceGroup.EXCLUSIVE, operators, null);

      String selectedOperator = AppUtils.cache.getString("opName");
      // "globalclient" selects the last item; any other stored name selects the matching item, and
      // a name with no match keeps the group's default selection.
      if (selectedOperator.equals("globalclient"))
      {
        this.operatorGroup.setSelectedIndex(this.operatorGroup.size() - 1, true);
      }
      else if (!selectedOperator.equals(""))
      {
        for (int i = 0; i < operators.length; i++) {
          if (selectedOperator.equals(operators[i]))
          {
            this.operatorGroup.setSelectedIndex(i, true);
            break;
          }
        }
      }
    }

    this.operatorForm.append(this.operatorGroup);

    this.operatorForm.addCommand(this.selectOperatorCommand);
    this.operatorForm.setCommandListener(this);
    this.midlet.setCurrent(this.operatorForm);
  }

  /**
   * Must run before the wizard is shown: it drops the old forms so the show methods build new
   * ones, reloads the settings, and chooses update or register mode from a stored status of 2.
   */
  public final void start()
  {
    this.operatorName = AppUtils.cache.getString("opName");
    if (this.step1Form != null)
      this.step1Form.deleteAll();
    if (this.step2Form != null)
      this.step2Form.deleteAll();
    if (this.step3Form != null)
      this.step3Form.deleteAll();
    this.step1Form = null;
    this.step2Form = null;
    this.step3Form = null;
    int mode = AppUtils.cache.getRegistrationStatus();
    this.allowMultipleChoices = (AppUtils.cache.getInt("KIntRegAllowMultipleChoicesForMOTD") == 1);
    // multiMessage starts from the config flag; loadSettings may still switch it on when a message
    // has sub options.
    this.multiMessage = this.allowMultipleChoices;
    if (mode == 2)
    {
      this.isUpdate = true;
      this.submitCommand = new Command(UiStrings.update[this.language], Command.BACK, 1);
      this.submitOkCommand = new Command(UiStrings.update[this.language], Command.OK, 1);
    }
    else
    {
      this.isUpdate = false;
      this.submitCommand = new Command(UiStrings.register[this.language], Command.BACK, 1);
      this.submitOkCommand = new Command(UiStrings.register[this.language], Command.OK, 1);
    }
    loadSettings();
    if (this.isUpdate)
    {
      showStep2();
      this.step = 1;
    }
    else
    {
      showStep1();
      this.step = 0;
    }
  }
  /**
   * Takes the yes, no and OK commands off the current alert; under MIDP, removing a command that
   * is not on the alert has no effect.
   */
  private void removeAlertCommands() {
    this.alert.removeCommand(this.noCommand);
    this.alert.removeCommand(this.yesCommand);
    this.alert.removeCommand(this.okAlertCommand);
  }
}

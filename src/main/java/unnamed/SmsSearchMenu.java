package unnamed;

import com.evrarex.Midlet;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Fills and closes the Options menu of the canvas, handles the keys of the template, smiley and
 * text panels opened from it, sends the composed message over WMA and opens the phone's browser
 * for a search or the operator portal.
 */
public final class SmsSearchMenu {

    private final int languageId = Midlet.languageID;

    private MainCanvas host;

    /** Address for the browser, opened on exit when the phone cannot keep the app running. */
    private String pendingUrl = null;

    public SmsSearchMenu(MainCanvas host) {
        this.host = host;
    }

    /**
     * Opens the Options menu from the composer; handleBack does the same from the To field. The
     * caller then sets screen state 3.
     */
    public final void activate() {
        this.host.mode = this.host.screenState;
        Vector items = new Vector();
        int colourIndex = -1;
        int searchIndex = -1;
        int teaserIndex = -1;
        String opName = AppUtils.cache.getString("opName");

        if (this.host.hasTextToSend()) {
            items.addElement(UiStrings.sendMessage[this.languageId]);
            if (!opName.equals("globalclient")) {
                items.addElement(UiStrings.sendFreeMessage[this.languageId]);
                items.addElement(UiStrings.sendFreeSms[this.languageId]);
            }
            items.addElement(UiStrings.sendTimedSms[this.languageId]);
        }
        items.addElement(UiStrings.addRecipient[this.languageId]);
        items.addElement(UiStrings.insertTemplate[this.languageId]);
        items.addElement(UiStrings.insertSmileys[this.languageId]);
        items.addElement(UiStrings.insertSymbols[this.languageId]);
        colourIndex = items.size();
        items.addElement(UiStrings.colourMySms[this.languageId]);
        if (this.host.composer.buffer.length() > 0) {
            items.addElement(UiStrings.markText[this.languageId]);
            items.addElement(UiStrings.markAll[this.languageId]);
        }
        if (this.host.composer.hasSelectedText()) {
            items.addElement(UiStrings.paste[this.languageId]);
        }
        if (this.host.composer.buffer.length() > 0) {
            items.addElement(UiStrings.clearMessage[this.languageId]);
        }
        if (this.host.recipientField.entryCount > 0) {
            items.addElement(UiStrings.clearContact[this.languageId]);
        }
        if (this.host.teaser.pendingReport) {
            items.addElement(UiStrings.clearPremiumSms[this.languageId]);
        }
        if (this.host.alertPanel.count() > 0) {
            items.addElement(UiStrings.viewMessageOfTheDay[this.languageId]);
        }
        searchIndex = items.size();
        items.addElement(UiStrings.search[this.languageId]);
        if (!portalName(opName).equals("")) {
            items.addElement(portalName(opName));
        }
        teaserIndex = items.size();
        items.addElement(UiStrings.teaser[this.languageId]);
        items.addElement(UiStrings.whatsHot[this.languageId]);
        items.addElement(UiStrings.getNewContent[this.languageId]);
        items.addElement(UiStrings.recommendApp[this.languageId]);
        items.addElement(AppUtils.cache.getRegistrationStatus() == 2 ? UiStrings.updateProfile[this.languageId] : UiStrings.register[this.languageId]);
        if (AppUtils.cache.getString("isGlobal").equals("true")) {
            items.addElement(UiStrings.changeNetwork[this.languageId]);
        }
        for (int i = 0; i < UiStrings.mainMenu[this.languageId].length; i++) {
            items.addElement(UiStrings.mainMenu[this.languageId][i]);
        }

        String[] labels = new String[items.size()];
        items.copyInto(labels);
        this.host.mainMenu.setItems(labels, true, labels.length > 5 ? 5 : labels.length);
        this.host.mainMenu.setSubItems(UiStrings.messageScopeMenu[this.languageId], colourIndex);
        this.host.mainMenu.setSubItems(AppUtils.searchCategories, searchIndex);
        this.host.mainMenu.setSubItems(this.host.teaserOff ? UiStrings.teaserDisabledMenu[this.languageId] : UiStrings.teaserMenu[this.languageId], teaserIndex);
        ScrollMenu.setLabels("", UiStrings.select[this.languageId], UiStrings.back[this.languageId]);
        this.host.mainMenu.setListVisible(true);
        this.host.actionMode = false;
        this.host.pendingKey = 0;
        this.host.textEditorActive = true;
    }

    public final void handleBack() {
        activate();
    }

    /** The portal entry of the operator's menu, as MainCanvas.handleAction knows it. */
    private static String portalName(String opName) {
        if (opName.equals("Airtel")) {
            return "Airtel Live";
        } else if (opName.equals("Tata")) {
            return "Go to Dive-in";
        } else if (opName.equals("Idea")) {
            return "Go to Idea Fresh";
        } else if (opName.equals("Reliance")) {
            return "Go to RWorld";
        }
        return "";
    }

    /**
     * Closes the menu and any panel opened from it, and goes back to the screen it was opened
     * from.
     */
    public final void resetState() {
        deactivate();
        this.host.screenState = this.host.mode;
        this.host.redrawCount++;
        this.host.requestRepaint();
    }

    /** Drops the menu state without changing the screen (text set by the program). */
    public final void deactivate() {
        this.host.actionMode = false;
        this.host.pendingKey = 0;
        this.host.textEditorActive = false;
        this.host.mainMenu.reset();
    }

    /** Keys of the template panel. */
    public final void handleTemplateKey(int key) {
        if (key == -5 || key == 10) {
            this.host.composer.insertTextDirect(this.host.templateList.getSelectedItem());
            this.host.releaseMenuPanel();
            resetState();
            this.host.screenState = 1;
        } else if (key == -7 || key == -11) {
            this.host.releaseMenuPanel();
            resetState();
        } else if (key != 0) {
            this.host.templateList.moveSelection(key);
        }
    }

    /** Keys of the smiley panel. */
    public final void handleSmileyKey(int key) {
        if (key == -5 || key == 10) {
            this.host.composer.insertText(this.host.emoticonPanel.getSelectedLabel());
            this.host.emoticonPanel = null;
            resetState();
            this.host.screenState = 1;
        } else if (key == -7 || key == -11) {
            this.host.emoticonPanel = null;
            resetState();
        } else if (key != 0) {
            this.host.emoticonPanel.moveSelection(key);
        }
    }

    /** Keys of the text panel of a menu entry the app does not know itself. */
    public final void handleTextPanelKey(int key) {
        if (key == -5 || key == 10 || key == -7 || key == -11) {
            this.host.textEditor = null;
            resetState();
        } else {
            this.host.textEditor.scroll(key);
        }
    }

    /**
     * Sends the composer text, with the colour code when colour sending is on, to every
     * recipient. useSci sends it as a free message through the service number instead.
     */
    public final boolean sendMessages(boolean useSci) {
        String[] numbers = this.host.recipientField.getUniqueNumbers();
        StringBuffer text = new StringBuffer(this.host.composer.buffer.toString());
        if (this.host.sendColourInfo == 1) {
            text.append(this.host.colourString.toString());
        }
        if (numbers.length == 0 || this.host.composer.buffer.length() == 0) {
            return false;
        }
        if (useSci) {
            String service = AppUtils.cache.getString("KFeedbackShortCode");
            StringBuffer payload = new StringBuffer();
            for (int i = 0; i < numbers.length; i++) {
                payload.append(numbers[i]).append(';');
            }
            if (service.equals("") || sendSms(payload.append(text).toString(), service) != 0) {
                this.host.showDialog(UiStrings.confirmation[this.languageId], UiStrings.freeSmsUnavailable[this.languageId], UiStrings.yes[this.languageId], "", UiStrings.no[this.languageId], 6, false);
                return false;
            }
            return true;
        }
        for (int i = 0; i < numbers.length; i++) {
            if (sendSms(text.toString(), numbers[i]) != 0) {
                this.host.showDialog(UiStrings.error[this.languageId], UiStrings.messageNotSent[this.languageId], "", UiStrings.ok[this.languageId], "", 12, false);
                return false;
            }
        }
        return true;
    }

    /** Free SMS: the length was checked by the canvas against KIntDietSMSMaxLength. */
    public final boolean sendDietSms() {
        return sendMessages(true);
    }

    /**
     * Sends one text message. 0 = sent, 1 = the phone refused the permission (the caller asks
     * the user to allow it), 2 = any other failure.
     */
    public static int sendSms(String text, String number) {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
            return 0;
        } catch (SecurityException e) {
            return 1;
        } catch (Exception e) {
            return 2;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** The form asking when to send the message; the message is sent then, by a thread. */
    public final void showTimedSmsForm() {
        StringBuffer text = new StringBuffer(this.host.composer.buffer.toString());
        if (this.host.sendColourInfo == 1) {
            text.append(this.host.colourString.toString());
        }
        this.host.pendingPanel = new InputPanel(this.host, text.toString(), this.host.recipientField.getUniqueNumbers());
        this.host.setDisplay(this.host.pendingPanel);
    }

    /**
     * Symbian keeps the app running beside the browser, so the page opens at once. kind 1 is a
     * search in the chosen category, kind 2 the operator portal.
     */
    public final void searchNow(String text, int kind) {
        resetState();
        try {
            this.host.midlet.platformRequest(searchUrl(text, kind));
        } catch (Exception e) {
        }
    }

    /** Other phones must close the app first: ask, and open the page on exit (prepareExit). */
    public final void startSearch(String text, int kind) {
        this.pendingUrl = searchUrl(text, kind);
        resetState();
        this.host.showDialog(UiStrings.confirmation[this.languageId], UiStrings.openBrowserConfirm[this.languageId], UiStrings.yes[this.languageId], "", UiStrings.no[this.languageId], 0, false);
    }

    /** The address comes from the configuration: KAffleSearchUrl + category + query, or the portal. */
    private String searchUrl(String text, int kind) {
        if (kind == 2) {
            return AppUtils.cache.getString("KAffleOperatorPortalUrl");
        }
        return AppUtils.cache.getString("KAffleSearchUrl") + AppUtils.searchCategories[this.host.mainMenu.subSelectedIndex] + "&q=" + AppUtils.replaceAll(text.trim(), " ", "+");
    }

    /** "Yes" to closing the app for the browser: open the page, then exit without a second prompt. */
    public final void prepareExit() {
        try {
            if (this.pendingUrl != null) {
                this.host.midlet.platformRequest(this.pendingUrl);
            }
        } catch (Exception e) {
        }
        this.pendingUrl = null;
        this.host.markExitPrompted(true);
    }

    /** Result of "Send normal message?" after a free message could not be sent. */
    public final void onSendNormalResult(String result) {
        if (result.equals(UiStrings.yes[this.languageId])) {
            this.host.trySend(false);
        }
    }

    /** At exit with the composer in use: keep the unsent message for the next start, or none. */
    public final void savePendingMessage() {
        if (this.host.composer.buffer.length() == 0 && this.host.recipientField.entryCount == 0) {
            ByteCache.clearPending();
            return;
        }
        String[] numbers = this.host.recipientField.getUniqueNumbers();
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < numbers.length; i++) {
            joined.append(numbers[i]).append(';');
        }
        AppUtils.cache.savePending(this.host.composer.buffer.toString(), joined.toString(), numbers.length == 0 ? null : this.host.recipientField.getUniqueEntries(), this.host.composer.markerPositions, this.host.composer.markerLengths);
    }

    /** The app is destroyed by the phone: keep the message as on a normal exit. */
    public final void release() {
        if (!this.host.composer.historyMode) {
            savePendingMessage();
        }
        this.pendingUrl = null;
    }
}

/*
 * Takes SMS messages off the midlet's connection on worker threads. signal counts one notification
 * and wakes a waiter. run receives one message per count, hands its payload and address to
 * receiveMessage, and updates the alert panel after the last pending one.
 */
package com.evrarex;

import java.io.IOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

import unnamed.AppUtils;

final class SmsReceiver implements Runnable {

    private final Midlet midlet;
    /**
     * Notifications not yet received; changed only while holding this object's monitor.
     */
    private int pending;

    SmsReceiver(Midlet parent) {
        midlet = parent;
        pending = 0;
    }

    public final void run() {
        // The loop ends once pauseApp or destroyApp has set paused, which is checked before each
        // pass.
        while (!midlet.paused) {
            synchronized (this) {
                while (pending == 0) {
                    try {
                        wait();
                    } catch (Exception e) {
                    }
                }
                // While a teaser or other dialog is up, the count is kept and nothing is received,
                // so the pass repeats until both flags clear.
                if (!AppUtils.teaserDialogShown && !AppUtils.dialogShown) {
                    pending--;
                }
                if (!AppUtils.teaserDialogShown && !AppUtils.dialogShown) {
                    try {
                        Message message = midlet.smsConnection.receive();

                        if (message != null) {

                            if (message instanceof BinaryMessage) {
                                BinaryMessage bMessage = (BinaryMessage) message;
                                // Binary payloads become a String with the platform default
                                // charset.
                                midlet.receiveMessage(new String(bMessage.getPayloadData()),
                                        bMessage.getAddress());
                            } else if (message instanceof TextMessage) {
                                TextMessage tMessage = (TextMessage) message;
                                midlet.receiveMessage(tMessage.getPayloadText(),
                                        tMessage.getAddress());
                            }

                            // The panel is touched only after the last pending message. A normal
                            // message shows the teaser dialog, while one from the startup window
                            // just resets the panel once the canvas has initialized.
                            if (pending == 0) {
                                if (midlet.isReceiveSMSonStartup==false) {
                                    midlet.newMsg.alertPanel.onNewMessage();
                                    midlet.showAlertSMS();
                                } else
                                    {
                                    if (midlet.isReceiveSMSonStartup && (midlet.newMsg != null) && !midlet.newMsg.initializing) {
                                       midlet.newMsg.alertPanel.reset();
                                       midlet.newMsg.alertPanel.refresh();
                                       midlet.newMsg.alertPanel.select(0);
                                    }
                                }
                            }
                        }
                        System.gc();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
    }

    public final synchronized void signal() {
        pending++;
        notify();
    }
}

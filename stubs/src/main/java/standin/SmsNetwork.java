// Stand-in for the phone network (WMA, JSR-120): microemu-jsr-120 holds the API only, its sms connection opens
// to null. This class gives MicroEmulator a working "sms" scheme: start the emulator with
//     --impl standin.SmsNetwork
// Sent SMS: one line each, "<number> <text>" (a new line in the text written as \n), appended to the file that
// the system property sms.outbox names (default target/sms/outbox.txt) and printed to standard output.
// Received SMS: drop a UTF-8 file into the folder that sms.inbox names (default target/sms/inbox): first line the
// sender number, optionally ":<port>" (default port 7672), the rest is the text; a file ending in .bin arrives
// as a BinaryMessage. The file is taken (and deleted) once a server connection sms://:<port> is open; files
// whose names start with '.' are left alone, so write to ".name" and rename.
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public final class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization, Runnable {
    private static final int DEFAULT_PORT = 7672;

    private final File inbox = new File(System.getProperty("sms.inbox", "target/sms/inbox"));
    private final File outbox = new File(System.getProperty("sms.outbox", "target/sms/outbox.txt"));
    private final Map<Integer, SmsConnection> servers = new HashMap<Integer, SmsConnection>();
    private Thread watcher;

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
        start();
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    /** Starts watching the inbox folder (also for use without MicroEmulator's --impl). */
    public synchronized void start() {
        if (watcher == null) {
            inbox.mkdirs();
            watcher = new Thread(this, "sms inbox");
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    /** sms://:<port> opens a server connection, sms://<number>[:<port>] a client connection. */
    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        String host = name.startsWith("sms://") ? name.substring(6) : "";
        if (host.isEmpty()) {
            throw new IllegalArgumentException("not an sms://<number> or sms://:<port> URL: " + name);
        }
        if (!host.startsWith(":")) {
            return new SmsConnection(this, name, 0);
        }
        int port = Integer.parseInt(host.substring(1));
        synchronized (servers) {
            if (servers.containsKey(port)) {
                throw new IOException("port " + port + " already in use");
            }
            SmsConnection server = new SmsConnection(this, null, port);
            servers.put(port, server);
            return server;
        }
    }

    void closed(SmsConnection server) {
        synchronized (servers) {
            servers.remove(server.port, server);
        }
    }

    synchronized void send(Message message) throws IOException {
        String number = message.getAddress().substring(6);
        String text = message instanceof TextMessage ? ((TextMessage) message).getPayloadText()
                : new String(((BinaryMessage) message).getPayloadData(), StandardCharsets.UTF_8);
        String line = number + " " + String.valueOf(text).replace("\n", "\\n");
        outbox.getAbsoluteFile().getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), StandardCharsets.UTF_8);
        try {
            out.write(line + "\n");
        } finally {
            out.close();
        }
        System.out.println("[sms] sent to " + line);
    }

    public void run() {
        while (true) {
            File[] files = inbox.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile() && !file.getName().startsWith(".")) {
                        try {
                            deliver(file);
                        } catch (IOException | RuntimeException e) {
                            System.out.println("[sms] cannot deliver " + file + " (set aside as ." + file.getName()
                                    + "): " + e);
                            file.renameTo(new File(inbox, "." + file.getName()));
                        }
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        int end = 0;
        while (end < bytes.length && bytes[end] != '\n') {
            end++;
        }
        String sender = new String(bytes, 0, end, StandardCharsets.UTF_8).trim();
        byte[] payload = Arrays.copyOfRange(bytes, Math.min(end + 1, bytes.length), bytes.length);
        int port = DEFAULT_PORT;
        if (sender.indexOf(':') > 0) {
            port = Integer.parseInt(sender.substring(sender.indexOf(':') + 1));
            sender = sender.substring(0, sender.indexOf(':'));
        }
        SmsConnection server;
        synchronized (servers) {
            server = servers.get(port);
        }
        if (server == null) {
            return;
        }
        file.delete();
        String text = new String(payload, StandardCharsets.UTF_8);
        System.out.println("[sms] received from " + sender + " on port " + port + ": " + text.replace("\n", "\\n"));
        if (file.getName().endsWith(".bin")) {
            SmsConnection.Binary message = new SmsConnection.Binary("sms://" + sender);
            message.setPayloadData(payload);
            server.arrive(message);
        } else {
            SmsConnection.Text message = new SmsConnection.Text("sms://" + sender);
            message.setPayloadText(text);
            server.arrive(message);
        }
    }
}

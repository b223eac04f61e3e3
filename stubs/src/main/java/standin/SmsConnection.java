// Stand-in for the phone network (WMA, JSR-120): one sms:// connection of SmsNetwork, and its messages.
// A server connection (sms://:<port>) queues the SMS that arrive on its port: receive() takes them in order,
// blocking while none is there, and the message listener is told once per message, on another thread, also
// for messages already waiting when it is set. A client connection (sms://<number>[:<port>]) only sends.
package standin;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.LinkedList;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

final class SmsConnection implements MessageConnection {
    private final SmsNetwork network;
    private final String address;
    final int port;
    private final LinkedList<Message> queue = new LinkedList<Message>();
    private MessageListener listener;
    private int unnotified;
    private boolean closed;

    SmsConnection(SmsNetwork network, String address, int port) {
        this.network = network;
        this.address = address;
        this.port = port;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        if (TEXT_MESSAGE.equals(type)) {
            return new Text(to);
        }
        if (BINARY_MESSAGE.equals(type)) {
            return new Binary(to);
        }
        throw new IllegalArgumentException("message type " + type);
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public void send(Message message) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        if (message == null || message.getAddress() == null || !message.getAddress().startsWith("sms://")) {
            throw new IllegalArgumentException("no sms:// address to send to");
        }
        network.send(message);
    }

    public synchronized Message receive() throws IOException {
        if (address != null) {
            throw new IOException("a client connection receives nothing");
        }
        while (queue.isEmpty()) {
            if (closed) {
                throw new InterruptedIOException("connection closed");
            }
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        return queue.removeFirst();
    }

    public void setMessageListener(MessageListener l) throws IOException {
        synchronized (this) {
            if (closed) {
                throw new IOException("connection closed");
            }
            if (address != null) {
                throw new IOException("a client connection receives nothing");
            }
            listener = l;
            if (l == null || unnotified == 0) {
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                notifyListener();
            }
        }, "sms notify").start();
    }

    public void close() {
        synchronized (this) {
            closed = true;
            listener = null;
            notifyAll();
        }
        if (address == null) {
            network.closed(this);
        }
    }

    /** Called by SmsNetwork's inbox thread. */
    void arrive(Message message) {
        synchronized (this) {
            queue.add(message);
            unnotified++;
            notifyAll();
        }
        notifyListener();
    }

    // Outside the lock: the app's listener may be waiting for a thread that sits in receive().
    private void notifyListener() {
        MessageListener l;
        int count;
        synchronized (this) {
            l = listener;
            count = l == null ? 0 : unnotified;
            unnotified -= count;
        }
        for (int i = 0; i < count; i++) {
            l.notifyIncomingMessage(this);
        }
    }

    abstract static class Sms implements Message {
        private String address;
        private final Date timestamp = new Date();

        Sms(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }

    static final class Text extends Sms implements TextMessage {
        private String text;

        Text(String address) {
            super(address);
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }

    static final class Binary extends Sms implements BinaryMessage {
        private byte[] data;

        Binary(String address) {
            super(address);
        }

        public byte[] getPayloadData() {
            return data;
        }

        public void setPayloadData(byte[] data) {
            this.data = data;
        }
    }
}

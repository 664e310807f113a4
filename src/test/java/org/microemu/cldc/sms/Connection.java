package org.microemu.cldc.sms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only sms:// connection, which the emulator's Connector finds by this name. It refuses, as
 * the phone without a messaging service does, unless a test sets accept; then it keeps what is sent.
 */
public class Connection implements ClosedConnection {

    public static boolean accept;
    public static String sentTo;
    public static String sentText;

    public javax.microedition.io.Connection open(final String name) throws IOException {
        if (!accept) {
            throw new ConnectionNotFoundException(name);
        }
        return new MessageConnection() {
            String text;

            public Message newMessage(String type) {
                return new TextMessage() {
                    public void setPayloadText(String data) {
                        text = data;
                    }
                };
            }

            public void send(Message msg) {
                sentTo = name;
                sentText = text;
            }

            public void close() {
            }
        };
    }
}

/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only what the game
 * calls. Connector.open of an sms:// address finds no such connection in the emulator, so this
 * billing stand-in always answers unpaid.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}

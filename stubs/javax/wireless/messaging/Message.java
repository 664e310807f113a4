/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only what the game
 * calls. The emulator offers no sms:// connection, so every pay-point message fails to send.
 */
package javax.wireless.messaging;

public interface Message {
}

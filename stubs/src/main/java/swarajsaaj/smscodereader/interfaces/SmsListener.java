// Stand-in for the SMS code reader's listener (not served by the registries here).
package swarajsaaj.smscodereader.interfaces;

public interface SmsListener {
    /** Receives the text of an SMS from the sender the reader was bound to. */
    void onSmsReceived(String messageText);
}

// Stand-in for the SMS code reader (not served by the registries here): a receiver for incoming
// SMS that hands the text of each message from the bound sender to the bound listener.
package swarajsaaj.smscodereader.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import swarajsaaj.smscodereader.interfaces.SmsListener;

public class OtpReader extends BroadcastReceiver {
    private static SmsListener listener;
    private static String sender;

    /** Binds the listener to messages from the given sender; the manifest registers the reader. */
    public static void bind(SmsListener smsListener, String smsSender) {
        listener = smsListener;
        sender = smsSender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            String from = message.getDisplayOriginatingAddress();
            if (from != null && sender != null && from.toUpperCase().contains(sender.toUpperCase())) {
                listener.onSmsReceived(message.getMessageBody());
            }
        }
    }
}

package com.telvaza;

import java.io.ByteArrayOutputStream;

/** Builds a GSM SMS-DELIVER PDU, as the radio hands an incoming message to the system. */
final class Sms {

    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                       // no SMSC address
        pdu.write(0x04);                    // SMS-DELIVER
        byte[] address = pack7bit(sender);
        pdu.write((sender.length() * 7 + 3) / 4);   // address length in semi-octets
        pdu.write(0xD0);                    // alphanumeric sender
        pdu.write(address, 0, address.length);
        pdu.write(0);                       // protocol id
        pdu.write(0);                       // GSM 7-bit alphabet
        pdu.write(new byte[]{0x62, 0x40, 0x21, 0x11, 0x00, 0x00, 0x00}, 0, 7);  // time stamp
        pdu.write(text.length());
        byte[] body = pack7bit(text);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Packs ASCII letters, digits, spaces and dots (which match the GSM default alphabet). */
    private static byte[] pack7bit(String s) {
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        int bit = 0;
        for (char c : s.toCharArray()) {
            for (int i = 0; i < 7; i++, bit++) {
                if ((c >> i & 1) != 0) out[bit / 8] |= 1 << (bit % 8);
            }
        }
        return out;
    }
}

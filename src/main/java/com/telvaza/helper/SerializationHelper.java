/*
 * Turns any Serializable into a printable string and back. Java object serialization produces the
 * bytes, and each byte becomes two letters from 'a' to 'p'. A null object encodes to an empty
 * string, and an empty or null string decodes to null.
 */
package com.telvaza.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationHelper {

    public static String serializeToHex(Serializable serializable) throws IOException {
        if (serializable == null)
            return "";
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ObjectOutputStream o = new ObjectOutputStream(output);
        o.writeObject(serializable);
        // Closing flushes the object stream, so the byte array holds the complete serialized form.
        o.close();
        return bytesToHex(output.toByteArray());
    }

    public static Object deserializeFromHex(String value) throws IOException, ClassNotFoundException {
        if (value == null || value.length() == 0)
            return null;

        ByteArrayInputStream bin = new ByteArrayInputStream(hexToBytes(value));
        ObjectInputStream ois = new ObjectInputStream(bin);
        return ois.readObject();
    }

    // Encodes each 4-bit nibble as a letter from 'a' to 'p'
    public static String bytesToHex(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        int i;
        for (i = 0; i < data.length; i++) {
            // The high nibble comes first: byte 0x3C gives 'd' then 'm'.
            buffer.append((char) (((data[i] >> 4) & 0xF) + 'a'));
            buffer.append((char) (((data[i]) & 0xF) + 'a'));
        }
        return "" + buffer;
    }

    public static byte[] hexToBytes(String str) {
        // The input must have even length; with an odd length, charAt(i + 1) throws on the last
        // pair.
        byte[] bytes = new byte[str.length() / 2];
        int i;
        for (i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            // Subtraction binds tighter than the shift, so the pair 'd','m' gives 3 << 4 = 48,
            // plus 12 on the next step, which is 0x3C.
            bytes[i / 2] = (byte) (c - 'a' << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}

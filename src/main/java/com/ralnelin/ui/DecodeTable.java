package com.ralnelin.ui;

import java.util.Arrays;

/**
 * Values of the Base64 alphabet (A-Z, a-z, 0-9, +, /) by character; -1 for any other character
 * below 128.
 */
class DecodeTable {

    private static final byte[] TABLE = createTable();

    private DecodeTable() {
    }

    private static byte[] createTable() {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            table[alphabet.charAt(i)] = (byte) i;
        }
        return table;
    }

    public static byte[] getTable() {
        return TABLE;
    }
}

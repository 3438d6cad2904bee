/*
 * Holds one transaction's header, payload, status and two string-keyed byte maps, shared through a
 * lazily created instance from getInstance. Most methods step the static counters seqNumber and
 * seqTotal, kept in 0..127 by modulo 128, and several throw when a stepped sum is odd or even.
 * Whether a call succeeds therefore depends on every earlier call made on the class.
 */
package com.s.transaction;

import com.pelvinex.vac.tc.emvconverter.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransactionData {
    // Counters stepped on most calls; their parity decides the branches taken below
    static int seqNumber = 1;
    static int seqTotal;
    private static TransactionData instance;
    byte[] header;
    byte[] payload;
    /**
     * Stays ABORTED until setStatus stores another value.
     */
    private TransactionStatus status = TransactionStatus.ABORTED;
    HashMap<String, byte[]> primaryMap = null;
    HashMap<String, byte[]> secondaryMap = null;
    private String alias = null;
    ArrayList<String> names = new ArrayList<String>() {
        {
            add(Utils.trimLeadingZero(Utils.shortToString((short) 0xAA)));
            add((Utils.shortToString((short) 0xDF01)));
            add((Utils.shortToString((short) 0xDF02)));
            add((Utils.shortToString((short) 0xDF03)));
        }
    };

    static {
        // 1 + 113 gives 114, so seqTotal starts at 114, and the even sum skips the throw.
        int i = 1 + 113;
        seqTotal = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final TransactionStatus getStatus() {
        int i = seqTotal;
        TransactionStatus current = status;
        seqNumber = (i + 95) % 128;
        return current;
    }

    public final HashMap<String, byte[]> getPrimaryMap() {
        int i = seqNumber + 79;
        seqTotal = i % 128;
        if (i % 2 != 0) {
            throw new ArithmeticException();
        }
        return primaryMap;
    }

    public final void setStatus(TransactionStatus newStatus) {
        seqNumber = (seqTotal + 3) % 128;
        // The status is stored before the parity check, so a thrown NullPointerException still
        // leaves the new value in place.
        this.status = newStatus;
        int i = seqNumber + 25;
        seqTotal = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final void setPayload(byte[] data) {
        int i = seqTotal + 51;
        seqNumber = i % 128;
        if (i % 2 != 0) {
            // A null data throws NullPointerException at data.length before anything is copied.
            payload = new byte[data.length];
            Utils.arrayCopy(data, (short) 0, payload, (short) 0, (short) data.length);
            return;
        }
        payload = new byte[data.length];
        Utils.arrayCopy(data, (short) 0, payload, (short) 0, (short) data.length);
    }

    public TransactionData() {
        this.primaryMap = new HashMap<>();
        this.secondaryMap = new HashMap<>();
    }

    public static TransactionData getInstance() {
        int i = seqTotal + 89;
        seqNumber = i % 128;
        // On the first call after class load, seqTotal is 114, so i is 203 and odd, and the
        // instance is created. seqNumber becomes 75, then seqTotal becomes (75 + 109) % 128 = 56.
        if (i % 2 == 0) {
            throw new ArithmeticException();
        } else if (instance == null) {
            instance = new TransactionData();
            seqTotal = (seqNumber + 109) % 128;
        }
        return instance;
    }

    public final HashMap<String, byte[]> getSecondaryMap() {
        int i = seqNumber + 43;
        seqTotal = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        HashMap<String, byte[]> map = this.secondaryMap;
        seqTotal = (seqNumber + 13) % 128;
        return map;
    }

    public final void setHeader(byte[] data) {
        int offset;
        if (data.length <= 2) {
            offset = 0;
        } else {
            int i = seqNumber + 103;
            seqTotal = i % 128;
            // On the data.length - 2 branch a five-byte input starts copying at index 3, taking
            // its last two bytes.
            offset = i % 2 != 0 ? data.length + 4 : data.length - 2;
            int i1 = seqNumber + 35;
            seqTotal = i1 % 128;
        }
        this.header = new byte[2];
        Utils.arrayCopy(data, (short) offset, this.header, (short) 0, (short) 2);
    }
}

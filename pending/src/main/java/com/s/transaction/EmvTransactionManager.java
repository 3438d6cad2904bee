/*
 * Runs one EMV card transaction at a time through the VACThinClient kernel, using a
 * caller-supplied CardReader for card input and output. A lazily created singleton initializes the
 * client with the first Context it is given. runTransaction builds a Transaction from the shared
 * TransactionDataStore map and starts it with an EmvCardReader adapter and a Callback. It then
 * copies the kernel's result TLVs and final status into the TransactionResult singleton. The
 * adapter reaches the caller's reader and the current result through static accessors, so
 * cardReader and currentResult are set before startTransaction is called. A failure while building
 * or reading the transaction marks the result ABORTED.
 */
package com.s.transaction;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.pelvinex.vac.tc.VACThinClient;
import com.pelvinex.vac.tc.emvconverter.EmvReader;
import com.pelvinex.vac.tc.emvconverter.Transaction;
import com.pelvinex.vac.tc.emvconverter.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EmvTransactionManager {
    /**
     * Byte source that decode reads. initData sets it from the static initializer before anything
     * else runs.
     */
    private static byte[] encodedData = null;
    private static int dataKey = 0;
    // Counters that drive the opaque branch checks below.
    private static int guardIndex;
    private static int guardCounter;
    /**
     * Context from the first getInstance call. It is kept statically and handed to
     * startTransaction on every run.
     */
    private static Context appContext;
    private static EmvTransactionManager instance;
    /**
     * Result of the most recent runTransaction. EmvCardReader logs each command and response into
     * it through getCurrentResult.
     */
    private static TransactionResult currentResult;
    /**
     * Maps the kernel's finalStatus strings to statuses; note TERMINATED becomes ABORTED and
     * TRYAGAIN becomes SELECTAGAIN. An unlisted string maps to null.
     */
    private static HashMap<String, TransactionStatus> statusMap;
    /**
     * Maps the kernel's cvm string to a CvmResult whose code byte becomes the CVM TLV value.
     */
    private static HashMap<String, CvmResult> cvmMap;
    /**
     * Stored by each runTransaction before startTransaction so EmvCardReader can forward presence
     * checks and exchanges to it.
     */
    private CardReader cardReader;

    static {
        initData();
        guardIndex = 0;
        guardCounter = 1;
        appContext = null;
        instance = null;
        currentResult = null;
        statusMap = new HashMap<String, TransactionStatus>() {
            {
                put("COMPLETED", TransactionStatus.COMPLETED);
                put("TERMINATED", TransactionStatus.ABORTED);
                put("DECLINED", TransactionStatus.DECLINED);
                put("TRYAGAIN", TransactionStatus.SELECTAGAIN);
                put("TRYNEXT", TransactionStatus.TRYNEXT);
            }
        };
        cvmMap = new HashMap<String, CvmResult>() {
            {
                put("CVMNotRequired", CvmResult.CVM_NOT_REQUIRED);
                put("CVMSignature", CvmResult.SIGNATURE);
                put("CVMOnlinePIN", CvmResult.ONLINE_PIN);
                put("CVMDeclined", CvmResult.CVM_DECLINED);
            }
        };
        // guardCounter is 1 at this point, so next is 38, guardIndex becomes 38, and the even
        // value lets class initialization finish.
        int next = guardCounter + 37;
        guardIndex = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Static accessor that lets the inner EmvCardReader read the owning manager's reader. It
     * returns whatever the last runTransaction stored, or null before the first run.
     */
    public static CardReader cardReaderOf(EmvTransactionManager manager) {
        int counter = guardCounter;
        int next = counter + 41;
        guardIndex = next % 128;
        int parity = next % 2;
        CardReader reader = manager.cardReader;
        if (parity != 0) {
            throw new NullPointerException();
        }
        counter += 69;
        guardIndex = counter % 128;
        return reader;
    }

    /**
     * Returns the result set by the latest runTransaction or its failure path, and null before any
     * run.
     */
    public static TransactionResult getCurrentResult() {
        int counter = guardCounter;
        TransactionResult result = currentResult;
        guardIndex = (counter + 101) % 128;
        return result;
    }

    public static void initData() {
        encodedData = new byte[]{};
        dataKey = 27;
    }

    /**
     * Copies every entry into an ArrayMap, the type startTransaction takes. The byte arrays are
     * shared rather than copied, so the kernel sees the same arrays the data store holds.
     */
    private static ArrayMap<Object, Object> toArrayMap(HashMap<String, byte[]> map) {
        ArrayMap<Object, Object> result = new ArrayMap<>();
        Iterator<Map.Entry<String, byte[]>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            guardIndex = (guardCounter + 47) % 128;
            Map.Entry<String, byte[]> entry = iterator.next();
            result.put(entry.getKey(), entry.getValue());
        }
        int next = guardIndex + 93;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Creates the singleton on the first call with that context. Later calls return the same
     * instance and ignore their context argument.
     */
    public static EmvTransactionManager getInstance(Context context) {
        int next = guardIndex + 15;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        if (instance == null) {
            instance = new EmvTransactionManager(context);
        }
        EmvTransactionManager manager = instance;
        int after = guardCounter + 35;
        guardIndex = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return manager;
    }

    public final TransactionResult runTransaction(CardReader reader) {
        try {
            // Clears kernel state left from any earlier transaction. It is cleared again once this
            // run's results have been copied out.
            VACThinClient.getInstance().clearInternalData();
            // Must be set before startTransaction, because EmvCardReader reaches the reader
            // through cardReaderOf while the kernel runs.
            cardReader = reader;
            // This is the store's live map, so the default entry added below remains in the store
            // for later transactions.
            HashMap<String, byte[]> data = TransactionDataStore.getInstance().getMap();
            TransactionResult result = TransactionResult.getInstance();
            currentResult = result;
            TransactionResult.guardIndex = (TransactionResult.guardCounter + 23) % 128;
            // Resets the shared result so tags, restricted tags and the last command and response
            // from a previous run do not carry over into this one.
            result.tagData.clear();
            result.restrictedData.clear();
            result.lastCommand = null;
            result.lastResponse = null;
            TransactionResult.guardIndex = (TransactionResult.guardCounter + 63) % 128;
            // The labeled blocks route control. break noCvm leaves the CVM TLV null, break failed
            // jumps to the abort handling, and break done skips that handling after a successful
            // copy.
            done:
            {
                Exception failure;
                failed:
                {
                    Transaction transaction;
                    String cvmTag;
                    byte[] cvmTlv;
                    cvmReady:
                    {
                        noCvm:
                        {
                            try {
                                transaction = new Transaction();
                                transaction.amount = Utils.getHexString(data.get(Utils.shortToString((short) -24830)));
                                guardIndex = (guardCounter + 1) % 128;
                                byte[] typeBytes = data.get(Utils.shortToString((short) 156));
                                // When the type tag is absent, one more lookup uses a key with its
                                // leading zero trimmed. Which base key is trimmed depends on the
                                // parity of guardCounter + 73.
                                if (typeBytes == null) {
                                    int next = guardCounter + 73;
                                    guardIndex = next % 128;
                                    typeBytes = next % 2 != 0
                                            ? data.get(Utils.trimLeadingZero(Utils.shortToString((short) 21017)))
                                            : data.get(Utils.trimLeadingZero(Utils.shortToString((short) 156)));
                                }
                                String type;
                                // Only the first byte counts: 0 gives Payment, 32 gives Refund.
                                // Any other byte, an empty array or a missing entry leaves the
                                // type null.
                                if (typeBytes == null || typeBytes.length <= 0) {
                                    guardIndex = (guardCounter + 49) % 128;
                                    type = null;
                                } else {
                                    byte typeCode = typeBytes[0];
                                    if (typeCode == 0) {
                                        type = "Payment";
                                    } else if (typeCode == 32) {
                                        type = "Refund";
                                    } else {
                                        type = null;
                                    }
                                }
                                transaction.transactionType = type;
                                transaction.emvReader = new EmvCardReader((byte) 0);
                                // A six-byte default is added under this tag only when the caller
                                // supplied none. The same key is read back into resultTlv after
                                // the run.
                                if (data.get(Utils.shortToString((short) -8447)) == null) {
                                    data.put(Utils.shortToString((short) -8447),
                                            new byte[]{-103, -103, -103, -103, -103, -103});
                                }
                                // The CVM and final status are read from transaction as soon as
                                // this call returns, and the callback plays no part in collecting
                                // them.
                                VACThinClient.getInstance()
                                        .startTransaction(appContext, transaction, new Callback(), toArrayMap(data));
                                cvmTag = Utils.shortToString((short) -8445);
                                String cvm = transaction.cvm;
                                // With no CVM reported, the TLV stays null but is still put into
                                // resultTlv under the CVM tag.
                                if (cvm == null) {
                                    break noCvm;
                                }
                                byte[] cvmValue = new byte[1];
                                // A cvm string missing from cvmMap yields null. Reading its code
                                // then throws, and the catch below sends control to the ABORTED
                                // path.
                                CvmResult cvmResult = cvmMap.get(cvm);
                                int index = CvmResult.guardIndex = (CvmResult.guardCounter + 99) % 128;
                                byte code = cvmResult.code;
                                CvmResult.guardCounter = (index + 77) % 128;
                                cvmValue[0] = code;
                                cvmTlv = Utils.toTlv(cvmTag, cvmValue);
                            } catch (Exception e) {
                                failure = e;
                                break failed;
                            }
                            guardCounter = (guardIndex + 117) % 128;
                            break cvmReady;
                        }
                        guardCounter = (guardIndex + 87) % 128;
                        cvmTlv = null;
                    }
                    try {
                        // The CVM entry and the store's value for the default tag are added here,
                        // so they are sorted into the result together with the kernel's own tags.
                        transaction.resultTlv.put(cvmTag, cvmTlv);
                        String defaultTag = Utils.shortToString((short) -8447);
                        transaction.resultTlv.put(defaultTag, TransactionDataStore.getInstance().getMap().get(defaultTag));
                        TransactionResult target = currentResult;
                        Iterator iterator = transaction.resultTlv.entrySet().iterator();
                        TransactionResult.guardCounter = (TransactionResult.guardIndex + 77) % 128;
                        while (true) {
                            if (!iterator.hasNext()) {
                                int next = TransactionResult.guardIndex + 121;
                                TransactionResult.guardCounter = next % 128;
                                if (next % 2 != 0) {
                                    // An unmapped finalStatus passes null to setStatus.
                                    currentResult.setStatus(statusMap.get(transaction.finalStatus));
                                    break done;
                                }
                                try {
                                    throw new ArithmeticException();
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                            TransactionResult.guardCounter = (TransactionResult.guardIndex + 87) % 128;
                            Map.Entry entry = (Map.Entry) iterator.next();
                            // Each result tag goes to restrictedData if it is listed in
                            // restrictedTags and to tagData otherwise, so no tag lands in both.
                            if (!target.restrictedTags.contains(entry.getKey())) {
                                target.tagData.put((String) entry.getKey(), (byte[]) entry.getValue());
                                continue;
                            }
                            target.restrictedData.put((String) entry.getKey(), (byte[]) entry.getValue());
                        }
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                (currentResult = TransactionResult.getInstance()).setStatus(TransactionStatus.ABORTED);
                // Reached only through break failed. After the result is marked ABORTED above, the
                // no-argument Throwable method named by decode is invoked on the caught failure.
                try {
                    Object[] name = new Object[1];
                    decode(name);
                    Throwable.class.getMethod((String) name[0], null).invoke(failure, null);
                } catch (Throwable e) {
                    // invoke wraps exceptions from the called method, so the cause is rethrown to
                    // surface the original. An error without a cause, such as a failed lookup, is
                    // rethrown unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Runs on both the success path and the handled-failure path, after the result has
            // been copied out of the kernel.
            VACThinClient.getInstance().clearInternalData();
            return currentResult;
        } catch (Throwable undeclared) {
            // Lets checked exceptions from reflection escape runTransaction without a throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Private so instances come only from getInstance. It stores the context statically and
     * initializes the kernel with two empty strings and a null last argument. An init exception is
     * passed to the decoded Throwable method rather than thrown, so construction still completes
     * when that call returns normally.
     */
    private EmvTransactionManager(Context context) {
        try {
            appContext = context;
            try {
                VACThinClient.getInstance().init(context, "", "", null);
                new HashMap<>().put(Utils.shortToString((short) -8446), TerminalDefaults.create());
                return;
            } catch (Exception failure) {
                try {
                    Object[] name = new Object[1];
                    decode(name);
                    Throwable.class.getMethod((String) name[0], null).invoke(failure, null);
                    return;
                } catch (Throwable invocationError) {
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a method name from encodedData into result[0].
    private static void decode(Object[] result) {
        // The first character is 112. Each later one subtracts the next byte, starting at data[4],
        // from the running value, and the loop ends after 15 characters.
        byte[] data = encodedData;
        byte[] chars = new byte[15];
        int value = 112;
        int index = 4;
        int position;
        if (data == null) {
            position = 0;
            value -= 14;
            index++;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) value;
            if (position == 14) {
                // The two-argument String constructor takes 0 as the high byte, so each byte
                // becomes one char in the range 0 to 255.
                result[0] = new String(chars, 0);
                return;
            }
            position++;
            value -= data[index];
            index++;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Adapts the kernel's EmvReader to the manager's CardReader. Presence checks and APDU
     * exchanges go to the reader given to runTransaction, and each exchange is logged in the
     * current result. It reports 1 for both the active interface and the interface type, returns
     * true from start, and does nothing on stop, cancel or activity updates.
     */
    public final class EmvCardReader extends EmvReader {
        /**
         * These counters belong to the nested class and are separate from the outer manager's
         * counters of the same names.
         */
        private static int guardCounter = 1;
        private static int guardIndex;
        private EmvTransactionManager owner;

        private EmvCardReader() {
            owner = EmvTransactionManager.this;
        }

        /**
         * Public constructor used by runTransaction; the byte argument only selects this overload.
         */
        public EmvCardReader(byte unused) {
            this();
        }

        @Override
        public final int getActiveInterface() {
            guardIndex = ((guardCounter = (guardIndex + 13) % 128) + 53) % 128;
            return 1;
        }

        @Override
        public final int getInterfaceType() {
            int next = guardIndex + 59;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                throw new ArithmeticException();
            }
            return 1;
        }

        @Override
        public final boolean isCardPresent() {
            int next = guardIndex + 7;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                EmvTransactionManager.cardReaderOf(owner).isCardPresent();
                throw new NullPointerException();
            }
            boolean cardPresent = EmvTransactionManager.cardReaderOf(owner).isCardPresent();
            guardIndex = (guardCounter + 97) % 128;
            return cardPresent;
        }

        @Override
        public final byte[] sendAndReceive(byte[] command) throws Exception {
            int next = guardIndex + 73;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                EmvTransactionManager.getCurrentResult().recordCommand(command);
                byte[] response = EmvTransactionManager.cardReaderOf(owner).exchange(command);
                EmvTransactionManager.getCurrentResult().recordResponse(response);
                throw new NullPointerException();
            }
            // Logging brackets the exchange. If exchange throws, the command has been recorded but
            // no response is.
            EmvTransactionManager.getCurrentResult().recordCommand(command);
            byte[] response = EmvTransactionManager.cardReaderOf(owner).exchange(command);
            EmvTransactionManager.getCurrentResult().recordResponse(response);
            int after = guardCounter + 91;
            guardIndex = after % 128;
            if (after % 2 != 0) {
                throw new NullPointerException();
            }
            return response;
        }

        @Override
        public final void sendCancel() {
            int next = guardCounter + 17;
            guardIndex = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
        }

        @Override
        public final boolean start() {
            int next = guardIndex + 69;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return true;
        }

        @Override
        public final void stop() {
            guardCounter = (guardIndex + 97) % 128;
        }

        @Override
        public final void updateActivity(Activity activity) {
            int next = guardCounter + 39;
            guardIndex = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
        }
    }

    /**
     * Passed to startTransaction. Its handlers do no transaction work, so runTransaction reads
     * every outcome from the Transaction object instead.
     */
    public final class Callback implements VACThinClient.TransactionCallback {
        private static int guardIndex;
        private static int guardCounter = 1;

        public Callback() {
            this((byte) 0);
        }

        private Callback(byte unused) {}

        @Override
        public final void onCVM(int code, Transaction transaction) {
            guardIndex = (guardCounter + 33) % 128;
        }

        @Override
        public final void onComplete(int code, Transaction transaction) {
            int next = guardCounter + 53;
            guardIndex = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
        }

        @Override
        public final void onFailure(int code, Transaction transaction) {
            guardIndex = (guardCounter + 39) % 128;
        }

        @Override
        public final void onProgress(int code, Transaction transaction) {
            int next = guardIndex + 25;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
        }
    }
}

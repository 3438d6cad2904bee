package com.pelvinex.vac.tc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvinex.vac.tc.emvconverter.Constants;
import com.pelvinex.vac.tc.emvconverter.Transaction;
import com.pelvinex.vac.tc.utils.PreferenceManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * The type Vac thin client.
 */
public class VACThinClient {

    // Flow counters updated on every call; odd steps end in a thrown exception.
    private static int flowCounter = 1;
    private static final VACThinClient instance = new VACThinClient();
    private static int flowState;
    private Constants constants;
    private Context appContext;

    static {
        // With flowCounter at its initial 1, step is 92, which is even, so class loading does not
        // throw.
        int step = flowCounter + 91;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    private VACThinClient() {

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static VACThinClient getInstance() {
        flowState = (flowCounter + 89) % 128;
        return instance;
    }

    /**
     * Init string.
     *
     * @param context    the context
     * @param amount     the amount
     * @param currency   the currency
     * @param attributes the attributes
     * @return the string
     * @throws Exception the exception
     */
    public String init(Context context, String amount, String currency, JSONObject attributes) throws Exception {
        flowState = (flowCounter + 99) % 128;
        // Keeping the application context, not the caller's, avoids holding on to a short-lived
        // Activity. A null context throws NullPointerException before anything is stored.
        appContext = context.getApplicationContext();
        loadConstants(context);
        // "KOD_INIT" comes back only when amount and currency are both empty and attributes is
        // null. Every other input returns null.
        if (TextUtils.isEmpty(amount) && TextUtils.isEmpty(currency)) {
            flowState = (flowCounter + 123) % 128;
            if (null == attributes) {
                return "KOD_INIT";
            }
        }
        return null;
    }

    /**
     * Start transaction.
     *
     * @param context     the context
     * @param transaction the transaction
     * @param callback    the callback
     * @param attributes  the attributes
     * @throws Exception the exception
     */
    public void startTransaction(Context context, Transaction transaction, TransactionCallback callback, Object attributes) throws Exception {
        try {
            // Unlike init, this stores the context as given and replaces the application context
            // kept by init.
            appContext = context;
            loadConstants(context);
            Activity activity = context instanceof Activity ? (Activity) context : new Activity();
            try {
                ((Class<?>) ClassResolver.getInstance(40, (char) 0, 0))
                        .getDeclaredMethod("$$a", Activity.class, Transaction.class, TransactionCallback.class,
                                Object.class)
                        .invoke(constants, activity, transaction, callback, attributes);
            } catch (Throwable e) {
                // Reflection wraps the target's exception in InvocationTargetException, so its
                // cause is rethrown to expose the real error. When there is no cause, the
                // reflective failure itself is rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Any finalStatus other than "COMPLETED", null included, goes to onFailure and skips
            // onComplete. A null transaction or callback throws NullPointerException here.
            if (!"COMPLETED".equals(transaction.finalStatus)) {
                int step = flowCounter + 71;
                flowState = step % 128;
                // With flowCounter at 1, step is 72, which is even, so MISSING_PARAMETER is
                // reported. An odd step reports 55, which is none of the Status values.
                callback.onFailure(step % 2 != 0 ? 55 : Status.MISSING_PARAMETER, transaction);
                return;
            }
            // The status passed to onComplete is always 0, the value of Status.SUCCESS.
            callback.onComplete(0, transaction);
            int step = flowCounter + 33;
            flowState = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
        } catch (Throwable t) {
            // The throw keyword here only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }

    /**
     * Cancel transaction int.
     *
     * @param transaction the transaction
     * @param callback    the callback
     * @return the int
     */
    public int cancelTransaction(Transaction transaction, TransactionCallback callback) {
        try {
            // SUCCESS needs both arguments non-null and the reflective call to return. Otherwise
            // the method falls through to MISSING_PARAMETER.
            if (null != callback) {
                // This is one of two writes to flowCounter, and its value feeds every later parity
                // check.
                flowCounter = (flowState + 121) % 128;
                if (null != transaction) {
                    try {
                        ((Class<?>) ClassResolver.getInstance(40, (char) 0, 0))
                                .getMethod("getInstance", Transaction.class, TransactionCallback.class)
                                .invoke(constants, transaction, callback);
                        return Status.SUCCESS;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            int step = flowCounter + 77;
            flowState = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            return Status.MISSING_PARAMETER;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Clear internal data.
     */
    public void clearInternalData() {
        try {
            // With flowCounter at 1, step is 110, which is even.
            int step = flowCounter + 109;
            flowState = step % 128;
            try {
                ((Class<?>) ClassResolver.getInstance(40, (char) 0, 0))
                        .getMethod("getInstance").invoke(constants);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // This is checked after the reflective call, which has already run by this point.
            if (step % 2 != 0) {
                // A division by a literal zero throws ArithmeticException when it runs.
                int quotient = 96 / 0;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public static Context getContext() {
        int step = flowState + 97;
        // This is the other write to flowCounter, taken from flowState.
        flowCounter = step % 128;
        if (step % 2 == 0) {
            getInstance();
            throw new NullPointerException();
        }
        // This is the context stored last, by init or startTransaction, and it is null before
        // either has run.
        Context context = getInstance().appContext;
        int next = flowCounter + 3;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return context;
    }

    /**
     * Update result int.
     *
     * @param transaction the transaction
     * @param callback    the callback
     * @return the int
     */
    public int updateResult(Transaction transaction, TransactionCallback callback) {
        try {
            if (null != callback) {
                int step = flowCounter + 37;
                flowState = step % 128;
                if (step % 2 != 0) {
                    int quotient = 11 / 0;
                }
                // A null transaction or callback returns MISSING_PARAMETER without invoking the
                // update.
                if (transaction == null) {
                    flowState = (flowCounter + 69) % 128;
                    return Status.MISSING_PARAMETER;
                }
                try {
                    ((Class<?>) ClassResolver.getInstance(40, (char) 0, 0))
                            .getDeclaredMethod("BuildConfig", Transaction.class, TransactionCallback.class)
                            .invoke(constants, transaction, callback);
                    return Status.SUCCESS;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            flowState = (flowCounter + 69) % 128;
            return Status.MISSING_PARAMETER;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The interface Transaction callback.
     */
    public interface TransactionCallback {

        /**
         * On complete.
         *
         * @param responseStatus    the response status
         * @param resultTransaction the result transaction
         */
        void onComplete(int responseStatus, Transaction resultTransaction);

        /**
         * On failure.
         *
         * @param errorStatus the error status
         * @param transaction the transaction
         */
        void onFailure(int errorStatus, Transaction transaction);

        /**
         * On progress.
         *
         * @param status             the status
         * @param updatedTransaction the updated transaction
         */
        void onProgress(int status, Transaction updatedTransaction);

        /**
         * On cvm.
         *
         * @param cvmCategory          the cvm category
         * @param transactionForInputs the transaction for inputs
         */
        void onCVM(int cvmCategory, Transaction transactionForInputs);
    }

    /**
     * The interface Status.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        /**
         * The constant SUCCESS.
         */
        int SUCCESS = 0;
        /**
         * The constant ALREADY_ENROLLED.
         */
        int ALREADY_ENROLLED = 1;
        /**
         * The constant TRANSACTION_IN_PROGRESS.
         */
        int TRANSACTION_IN_PROGRESS = 2;
        /**
         * The constant DEVICE_AUTH_PUB_KID_NULL.
         */
        int DEVICE_AUTH_PUB_KID_NULL = 3;
        /**
         * The constant VAC_DEVICE_ID_NULL.
         */
        int VAC_DEVICE_ID_NULL = 4;
        /**
         * The constant INTERNAL_ERROR.
         */
        int INTERNAL_ERROR = 5;
        /**
         * The constant MISSING_PARAMETER.
         */
        int MISSING_PARAMETER = 6;
        /**
         * The constant AUTHENTICATION_FAILED.
         */
        int AUTHENTICATION_FAILED = 7;
        /**
         * The constant COMMUNICATION_FAILED.
         */
        int COMMUNICATION_FAILED = 8;
        /**
         * The constant TRANSACTION_STARTED.
         */
        int TRANSACTION_STARTED = 9;
        /**
         * The constant NO_NETWORK_OR_TIMED_OUT.
         */
        int NO_NETWORK_OR_TIMED_OUT = 10;
        /**
         * The constant SDK_INIT_NOT_DONE.
         */
        int SDK_INIT_NOT_DONE = 11;
        /**
         * The constant SDK_ENROLL_NOT_DONE.
         */
        int SDK_ENROLL_NOT_DONE = 12;
        /**
         * The constant READER_TAP_TO_PAIR_SUCCESS.
         */
        int READER_TAP_TO_PAIR_SUCCESS = 13;
        /**
         * The constant READER_TAP_TO_PAIR_FAILURE.
         */
        int READER_TAP_TO_PAIR_FAILURE = 14;
        /**
         * The constant READER_AUTHENTICATION_SUCCESS.
         */
        int READER_AUTHENTICATION_SUCCESS = 15;
        /**
         * The constant READER_AUTHENTICATION_FAILURE.
         */
        int READER_AUTHENTICATION_FAILURE = 16;
    }

    private void loadConstants(Context context) throws NoSuchAlgorithmException {
        try {
            flowState = (flowCounter + 11) % 128;
            // Constants and the PreferenceManager setup are built once, and later calls reuse
            // them.
            if (null == constants) {
                PreferenceManager.INSTANCE().init(context);
                Constants loaded;
                try {
                    // Resolves the Constants implementation class and builds it with the context
                    loaded = (Constants) ((Class<?>) ClassResolver.getInstance(40, (char) 0, 0))
                            .getDeclaredConstructor(Context.class)
                            .newInstance(context);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // This is assigned only after construction succeeds, so a failed attempt leaves
                // constants null and the next call retries.
                constants = loaded;
                flowState = (flowCounter + 51) % 128;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked ones included, leaves
        // unwrapped. This method never returns normally, and its RuntimeException return type lets
        // callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}

/*
 * Holds a kind tag and two untyped slots, owner and delegate, whose meaning depends on which
 * constructor filled them. One object can be an HTTP event job, a Room preference reader and
 * writer, a key alias with its spec, a gradient's colors and positions, or a window-insets
 * listener. Most methods cast owner and delegate to the types their own role expects, so calling a
 * method meant for another role fails with a ClassCastException. For example, execute needs a
 * Task2 built by EventSender, with the sender as delegate and the request as owner.
 */
package app.dispatch;

import android.database.Cursor;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.w0_2;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.k2_2;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.c1_2;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.z_2;

import app.client.Job;
import app.preferences.RecordEntity;
import app.preferences.StatementAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.ktor.util.pipeline.h_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import org.slf4j.Logger;

public final class Task2 implements OnApplyWindowInsetsListener, Job {
    /**
     * Set by every constructor; only toString reads it, handling kinds 2 and 4 and falling back to
     * Object's text for the rest.
     */
    public final int kind;
    public final Object owner;
    public final Object delegate;

    /**
     * Note the argument order: delegate comes before owner. EventSender therefore passes itself
     * second and the request third.
     */
    public Task2(int kind, Object delegate, Object owner) {
        this.kind = kind;
        this.delegate = delegate;
        this.owner = owner;
    }

    /**
     * Uses the database as owner for the queries and transactions below; the StatementAdapter
     * becomes the delegate that insertRecord uses.
     */
    public Task2(RoomDatabase database) {
        this.kind = 3;
        this.owner = database;
        this.delegate = new StatementAdapter(this, database, 1);
    }

    /**
     * toString later reports this alias and whether the Android key store holds it.
     */
    public Task2(String keyAlias, KeyGenParameterSpec spec) {
        this.kind = 2;
        this.owner = keyAlias;
        this.delegate = spec;
    }

    /**
     * Both lists are read by the same index, so positions must be at least as long as colors.
     * Their elements must be non-null Integer and Float values, or the unboxing throws. Colors
     * [c1, c2] with positions [0.0, 1.0] fill two arrays of length 2.
     */
    public Task2(ArrayList colors, ArrayList positions) {
        this.kind = 1;
        int size = colors.size();
        this.owner = new int[size];
        this.delegate = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.owner)[i] = (Integer) colors.get(i);
            ((float[]) this.delegate)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Puts the two colors at the ends, positions 0 and 1.
     */
    public Task2(int startColor, int endColor) {
        this.kind = 1;
        this.owner = new int[]{startColor, endColor};
        this.delegate = new float[]{0.0F, 1.0F};
    }

    /**
     * Puts the middle color exactly halfway, at 0.5.
     */
    public Task2(int startColor, int centerColor, int endColor) {
        this.kind = 1;
        this.owner = new int[]{startColor, centerColor, endColor};
        this.delegate = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Keeps the callback and the initial padding that onApplyWindowInsets reads on every insets
     * pass.
     */
    public Task2(w0_2 callback, c1_2 initialPadding) {
        this.kind = 5;
        this.owner = callback;
        this.delegate = initialPadding;
    }

    /**
     * Any failure while closing is logged as a warning and not rethrown, so callers never see it.
     */
    public final void close2() {
        try {
            ((LongTextViewFragment) this.delegate).close();
        } catch (Exception e) {
            Logger logger = (Logger) this.owner;

            logger.warn("Error closing db.", e);
        }
    }

    public final Long getLongPreference(String key) {
        // The key is bound to parameter 1 below rather than built into the SQL text.
        z_2 query = z_2.w(1, "SELECT long_value FROM Preference where `key`=?");

        query.a(1, key);
        RoomDatabase database = (RoomDatabase) this.owner;
        database.assertNotSuspendingTransaction();
        Cursor cursor = h_2.Q(database, query);

        try {
            // Returns null both when no row matches and when the stored long_value is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            // Runs even if reading the cursor throws, so the cursor and the query are always
            // released.
            cursor.close();
            query.release();
        }
    }

    public final void insertRecord(RecordEntity record) {
        RoomDatabase database = (RoomDatabase) this.owner;
        database.assertNotSuspendingTransaction();
        // The insert runs in a transaction: it is marked successful only if insert returns
        // normally, and endTransaction commits or rolls back accordingly.
        database.beginTransaction();

        try {
            ((EntityInsertionAdapter) this.delegate).insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Object execute() {
        EventSender sender = (EventSender) this.delegate;
        EventRequest request = (EventRequest) this.owner;
        // Kept outside the try so the finally block can disconnect it on every exit path.
        HttpURLConnection connection = null;

        try {
            sender.logger.info("Dispatching event: {}", request);
            connection = sender.client.openConnection(request.url);
            if (connection == null) {
                // No connection means no send; the finally block skips disconnect because
                // connection is still null.
                return Boolean.FALSE;
            }
            // The connect timeout is 10 seconds and the read timeout 60 seconds; a timeout throws
            // and lands in the catch, which returns false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            // String.getBytes with no argument uses the platform default charset.
            outputStream.write(request.body.getBytes());
            outputStream.flush();
            outputStream.close();

            int responseCode = connection.getResponseCode();
            // Only 2xx counts as sent: 204 returns true, while 302 or 500 are logged and return
            // false.
            if (responseCode >= 200 && responseCode < 300) {
                // The response body is opened and closed without being read.
                new BufferedInputStream(connection.getInputStream()).close();
                sender.logger.info("Successfully dispatched event: {}", request);
                return Boolean.TRUE;
            }
            sender.logger.error("Unexpected response from event endpoint, status: " + responseCode);
            return Boolean.FALSE;
        } catch (Exception e) {
            sender.logger.error("Unable to send event: {}", request, e);
            return Boolean.FALSE;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    sender.logger.error("Unable to close connection", e);
                }
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        w0_2 callback = (w0_2) this.owner;
        c1_2 initialPadding = (c1_2) this.delegate;
        // These local names mark the initial padding values as start, end and bottom; they are
        // added to the insets below.
        int startPadding = initialPadding.a;
        int endPadding = initialPadding.c;
        int bottomPadding = initialPadding.d;

        k2_2 impl = windowInsetsCompat.a;
        e0.c_2 insets = impl.f(7);
        e0.c_2 gestureInsets = impl.f(32);
        BottomSheetBehavior<View> behavior = (BottomSheetBehavior<View>) callback.b;
        behavior.w = insets.b;
        boolean isRtl = d3.d_2.B(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (behavior.o) {
            // The new bottom padding is this value plus the initial bottom padding.
            behavior.v = windowInsetsCompat.a();
            paddingBottom = behavior.v + bottomPadding;
        }
        if (behavior.p) {
            // In right-to-left layouts start and end swap. With start 16, end 8 and a left inset
            // of 24, the left padding is 8 + 24 = 32 in RTL and 16 + 24 = 40 otherwise.
            paddingLeft = (isRtl ? endPadding : startPadding) + insets.a;
        }
        if (behavior.q) {
            paddingRight = insets.c + (isRtl ? startPadding : endPadding);
        }
        boolean marginsChanged = false;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (behavior.s && layoutParams.leftMargin != insets.a) {
            layoutParams.leftMargin = insets.a;
            marginsChanged = true;
        }
        if (behavior.t && layoutParams.rightMargin != insets.c) {
            layoutParams.rightMargin = insets.c;
            marginsChanged = true;
        }
        // setLayoutParams is called at most once per pass: either here for a top-margin change, or
        // below when only the left or right margin changed.
        if (behavior.u && layoutParams.topMargin != insets.b) {
            layoutParams.topMargin = insets.b;
            view.setLayoutParams(layoutParams);
        } else if (marginsChanged) {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is left as it was; only left, right and bottom may take new values.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (callback.a) {
            behavior.m = gestureInsets.d;
        }
        if (behavior.o || callback.a) {
            behavior.P();
        }
        // Returns the same insets object, so children receive them unchanged.
        return windowInsetsCompat;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 4: {
                // Decodes the delegate bytes with the platform default charset.
                return new String((byte[]) this.delegate);
            }
            case 2: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("MasterKey{keyAlias=");
                stringBuilder.append((String) this.owner);
                stringBuilder.append(", isKeyStoreBacked=");
                boolean keyStoreBacked = false;
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // A KeyStore must be loaded before containsAlias can be asked; loading with
                    // null suits the Android key store, which needs no password.
                    keyStore.load(null);
                    keyStoreBacked = keyStore.containsAlias((String) this.owner);
                } catch (CertificateException | IOException | KeyStoreException | NoSuchAlgorithmException e) {
                    // reported as not backed by the key store
                }
                stringBuilder.append(keyStoreBacked);
                stringBuilder.append("}");
                return stringBuilder.toString();
            }
        }
        // All other kinds fall back to Object's class-and-hash text.
        return super.toString();
    }
}

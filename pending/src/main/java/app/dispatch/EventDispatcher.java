/*
 * Sends an event through the sender and, if sending fails, writes its URL and body as a row of the
 * event table through the store. The four fields are untyped and are cast when used. sender
 * becomes an EventSender, and store becomes a Task2 whose owner is a Logger and whose delegate
 * opens the database. errorLogger becomes a Logger. All three used fields must be set before
 * sendOrStore runs, or the casts and calls fail.
 */
package app.dispatch;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import app.client.ClientSettings;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.net.URL;

import org.slf4j.Logger;

public final class EventDispatcher {

    public Object config;
    public Object store;
    public Object sender;
    public Object errorLogger;

    /**
     * Returns true when the sender reports success, and false when the send failed but the row was
     * inserted. It also returns true when the send failed and the insert either returned -1 or
     * threw.
     */
    public final boolean sendOrStore(EventRequest eventRequest) {
        boolean didSend = ((EventSender) this.sender).send(eventRequest);
        String requestBody = eventRequest.body;
        URL url = eventRequest.url;

        if (didSend) {
            int sample = ClientSettings.mode;
            new Pair<String, String>(url.toString(), requestBody);
            return true;
        }

        // The store's owner serves as its logger and its delegate as the database helper, as
        // close2 in Task2 also assumes.
        Task2 task2 = (Task2) this.store;
        ((Logger) task2.owner).info("Inserting {} into db", eventRequest);

        ContentValues values = new ContentValues();
        values.put("url", url.toString());
        values.put("requestBody", requestBody);

        try {
            SQLiteDatabase db = ((LongTextViewFragment) task2.delegate).getWritableDatabase();

            // Both branches insert the same values into the event table; they differ only in which
            // insert entry point is called.
            long r = !(db instanceof SQLiteDatabase)
                    ? db.insert("event", null, values)
                    : SQLiteInstrumentation.insert(db, "event", null, values);

            ((Logger) task2.owner).info("Inserted {} into db", eventRequest);
            // SQLiteDatabase.insert returns -1 on failure; any other value is a row id, so the
            // event was stored.
            if (r != -1L) {
                return false;
            }
        }
        catch (Exception exception) {
            Logger logger = (Logger) task2.owner;

            logger.error("Error inserting Optimizely event into db.", exception);
        }
        ((Logger) this.errorLogger).error("Unable to send or store event {}", eventRequest);
        return true;
    }
}

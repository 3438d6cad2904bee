/*
 * Carries an id and name pair under a blob name, built from plain values, a JSON object or a
 * Parcel. It writes back to JSON or a Parcel. blobName is transient, so Java serialization and
 * Gson skip it, while the Parcel round trip keeps it. JSON output carries only ID and Name.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.FieldUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BookerBlob implements Parcelable, Serializable {

    /**
     * Rebuilds through the Parcel constructor, which reads fields in the same order writeToParcel
     * writes them.
     */
    public static Parcelable.Creator<BookerBlob> CREATOR = new Parcelable.Creator<BookerBlob>() {

        @Override
        public BookerBlob createFromParcel(Parcel source) {
            return new BookerBlob(source);
        }

        @Override
        public BookerBlob[] newArray(int size) {
            return new BookerBlob[size];
        }
    };

    private transient String blobName = "";

    @SerializedName("Name")
    private String name = "";

    @SerializedName("ID")
    private long id = -1;

    public BookerBlob(String blobName, String name, long blobId) {
        this.blobName = blobName;
        this.name = name;
        this.id = blobId;
    }

    /**
     * If jsonObject has a nested object under blobName, fields come from that object, otherwise
     * from jsonObject itself. For example, {"Room":{"ID":5,"Name":"A"}} with blobName "Room" gives
     * id 5 and name "A". A missing Name gives "" and a missing ID gives -1.
     */
    public BookerBlob(String blobName, JSONObject jsonObject) {
        JSONObject blobObject = jsonObject.optJSONObject(blobName);
        if (null != blobObject) {
            jsonObject = blobObject;
        }

        this.blobName = blobName;
        name = jsonObject.optString("Name", "");
        id = jsonObject.optLong("ID", -1);
    }

    /**
     * Reads blobName, name, then id; this order must stay in step with writeToParcel.
     */
    public BookerBlob(Parcel parcel) {
        blobName = FieldUtils.readNullableString(parcel);
        name = FieldUtils.readNullableString(parcel);
        id = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBlobName() {
        return blobName;
    }

    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null if a put throws JSONException.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("ID", getID());
            json.put("Name", getName());
            return json;
        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        FieldUtils.writeNullableString(blobName, dest);
        FieldUtils.writeNullableString(name, dest);
        dest.writeLong(id);
    }
}

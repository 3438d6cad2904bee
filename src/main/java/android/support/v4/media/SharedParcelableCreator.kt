package android.support.v4.media

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.versionedparcelable.ParcelImpl
import com.auth0.android.jwt.JWT
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward

/** Shared parcelable creator; [typeIndex] selects which type is read and created. */
class SharedParcelableCreator(@JvmField val typeIndex: Int) : Parcelable.Creator<Any?> {
    // Library classes that are package-private (or absent from the linked library version) are
    // reached by name, through their own CREATOR.
    private fun creator(name: String): Parcelable.Creator<*> =
        Class.forName(name).getField("CREATOR").get(null) as Parcelable.Creator<*>

    /**
     * Each case must read fields in the same order and with the same types as the matching writer,
     * because a Parcel has no field names. Any selector above 24 falls through to TimeModel.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        val result: Any?
        when (this.typeIndex) {
            0 -> result = MediaBrowserCompat.MediaItem(parcel)
            1 -> {
                var descRc: MediaDescriptionCompat? = null
                // The framework description can come back null; the whole case then yields null
                // instead of throwing.
                val desc =
                    MediaDescription.CREATOR.createFromParcel(parcel)

                if (desc != null) {
                    var extras: Bundle? = null
                    var mediaUri: Uri? = null
                    val id = desc.mediaId
                    val title = desc.title
                    val subtitle = desc.subtitle
                    val description = desc.description
                    val icon = desc.iconBitmap
                    val iconUri = desc.iconUri
                    val bundle = desc.extras
                    if (bundle != null) {
                        // The loader is set before the first read from the bundle, so the stored
                        // Uri can be unparcelled.
                        bundle.classLoader = MediaDescriptionCompat::class.java.getClassLoader()
                        mediaUri =
                            bundle.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    }

                    // The media URI was stored in the extras; take it out again, dropping extras that only held it
                    if (mediaUri != null) {
                        // A size of exactly 2 means the bundle holds only the URI and the flag, so
                        // the caller had no extras of its own and gets null back.
                        if (bundle!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && bundle.size() == 2) {
                            extras = null
                        } else {
                            // Both helper keys are removed so the caller sees only the extras it
                            // supplied.
                            bundle.remove("android.support.v4.media.description.MEDIA_URI")
                            bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")

                            extras = bundle
                        }
                    } else {
                        extras = bundle
                    }

                    // A URI recovered from the extras wins over desc.mediaUri.
                    descRc = MediaDescriptionCompat(
                        id,
                        title, subtitle, description, icon, iconUri, extras,
                        if ((mediaUri != null)) mediaUri else desc.mediaUri
                    )

                    // The framework description just read is kept by the library itself (private
                    // field); getMediaDescription() builds it again from these fields.
                }
                result = descRc
            }

            2 -> result = MediaMetadataCompat(parcel)
            3 -> {
                // The int is read before the float, but the constructor takes them in the opposite
                // order.
                val readInt = parcel.readInt()
                val readFloat = parcel.readFloat()
                result = RatingCompat(readInt, readFloat)
            }
            4 -> result = MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel)
            5 -> {
                // ResultReceiverWrapper(ResultReceiver.CREATOR.createFromParcel(parcel))
                result = creator("android.support.v4.media.session.MediaSessionCompat\$ResultReceiverWrapper")
                    .createFromParcel(parcel)
            }

            6 -> {
                // A null class loader means the default loader is used for the token's binder.
                val binder = parcel.readParcelable<Parcelable?>(null)

                result = MediaSessionCompat.Token.fromToken(binder)
            }

            7 -> {
                val res = ParcelableVolumeInfo(0, 0, 0, 0, 0)
                // The read order is volumeType, controlType, maxVolume, currentVolume, audioStream,
                // not the constructor's order, and must stay in step with the writer.
                res.volumeType = parcel.readInt()
                res.controlType = parcel.readInt()
                res.maxVolume = parcel.readInt()
                res.currentVolume = parcel.readInt()
                res.audioStream = parcel.readInt()
                result = res
            }

            8 -> result = PlaybackStateCompat.CREATOR.createFromParcel(parcel)
            9 -> result = android.support.v4.os.ResultReceiver.CREATOR.createFromParcel(parcel)
            10 -> result = ActivityResult.CREATOR.createFromParcel(parcel)
            11 -> {
                // The non-null cast fails if the sender was written as null. The hint may be null.
                val connectResolution = parcel.readParcelable<IntentSender?>(
                    IntentSender::class.java.getClassLoader()
                ) as IntentSender
                val connectionHint = parcel.readParcelable<Intent?>(
                    Intent::class.java.getClassLoader()
                )
                // flagsMask is written before flagsValues.
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                result = IntentSenderRequest.Builder(connectResolution)
                    .setFillInIntent(connectionHint)
                    .setFlags(flagsValues, flagsMask)
                    .build()
            }

            12 -> {
                // AppCompatSpinner.SavedState: any non-zero byte counts as true.
                result = creator("androidx.appcompat.widget.AppCompatSpinner\$SavedState").createFromParcel(parcel)
            }

            13 -> {
                // NestedScrollView.SavedState: the scroll position follows the super state.
                result = creator("androidx.core.widget.NestedScrollView\$SavedState").createFromParcel(parcel)
            }

            14 -> result = creator("androidx.navigation.NavBackStackEntryState").createFromParcel(parcel)
            15 -> {
                // Anchor position, offset, then the from-end flag as an int (only 1 counts as true).
                result = LinearLayoutManager.SavedState.CREATOR.createFromParcel(parcel)
            }

            16 -> {
                // FullSpanItem: position, gap direction, unwanted-gap flag, then the gap array
                // (read only for a positive length).
                result = creator("androidx.recyclerview.widget.StaggeredGridLayoutManager\$LazySpanLookup\$FullSpanItem")
                    .createFromParcel(parcel)
            }

            17 -> {
                // Anchor, visible anchor, span offsets (count + array), span lookup (count + array),
                // the three flags, then the full-span items.
                result = StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(parcel)
            }

            18 -> result = ParcelImpl.CREATOR.createFromParcel(parcel)

            19 -> result = JWT(parcel.readString())
            20 -> {
                // These defaults are set first. Alpha, number, the two max values and visible are
                // each overwritten by a read further down.
                // BadgeState.State: defaults alpha 255, number/max values -2, visible; then the
                // resource id, the optional colours and appearances, counts, texts and offsets.
                result = creator("com.google.android.material.badge.BadgeState\$State").createFromParcel(parcel)
            }

            21 -> {
                // MaterialCheckBox.SavedState: readValue may return null, so the checked state can be absent.
                result = creator("com.google.android.material.checkbox.MaterialCheckBox\$SavedState").createFromParcel(parcel)
            }

            // The order on the wire is start, end, openAt, validator. The constructor takes
            // validator before openAt.
            22 -> result = CalendarConstraints.CREATOR.createFromParcel(parcel)

            23 -> result = DateValidatorPointForward.from(parcel.readLong())
            // Kotlin evaluates the arguments left to right, so the first int written is the first
            // argument.
            24 -> result = creator("com.google.android.material.datepicker.Month").createFromParcel(parcel)
            else -> result = creator("com.google.android.material.timepicker.TimeModel").createFromParcel(parcel)
        }

        return result
    }

    /**
     * newArray must return an array whose runtime element type matches the case's class, so
     * callers that cast the array succeed. Its case numbers must match createFromParcel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        val array: Array<*>
        fun arrayOf(name: String) = java.lang.reflect.Array.newInstance(Class.forName(name), size) as Array<*>
        when (this.typeIndex) {
            0 -> array = arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            1 -> array = arrayOfNulls<MediaDescriptionCompat>(size)
            2 -> array = arrayOfNulls<MediaMetadataCompat>(size)
            3 -> array = arrayOfNulls<RatingCompat?>(size)
            4 -> array = arrayOfNulls<MediaSessionCompat.QueueItem?>(size)
            5 -> array = arrayOf("android.support.v4.media.session.MediaSessionCompat\$ResultReceiverWrapper")
            6 -> array = arrayOfNulls<MediaSessionCompat.Token?>(size)
            7 -> array = arrayOfNulls<ParcelableVolumeInfo?>(size)
            8 -> array = arrayOfNulls<PlaybackStateCompat?>(size)
            9 -> array = arrayOfNulls<android.support.v4.os.ResultReceiver?>(size)
            10 -> array = arrayOfNulls<ActivityResult?>(size)
            11 -> array = arrayOfNulls<IntentSenderRequest>(size)
            12 -> array = arrayOf("androidx.appcompat.widget.AppCompatSpinner\$SavedState")
            13 -> array = arrayOf("androidx.core.widget.NestedScrollView\$SavedState")
            14 -> array = arrayOf("androidx.navigation.NavBackStackEntryState")
            15 -> array = arrayOfNulls<LinearLayoutManager.SavedState?>(size)
            16 -> array = arrayOf("androidx.recyclerview.widget.StaggeredGridLayoutManager\$LazySpanLookup\$FullSpanItem")
            17 -> array = arrayOfNulls<StaggeredGridLayoutManager.SavedState?>(size)
            18 -> array = arrayOfNulls<ParcelImpl?>(size)

            19 -> array = arrayOfNulls<JWT?>(size)
            20 -> array = arrayOf("com.google.android.material.badge.BadgeState\$State")
            21 -> array = arrayOf("com.google.android.material.checkbox.MaterialCheckBox\$SavedState")
            22 -> array = arrayOfNulls<CalendarConstraints?>(size)
            23 -> array = arrayOfNulls<DateValidatorPointForward?>(size)
            24 -> array = arrayOf("com.google.android.material.datepicker.Month")
            else -> array = arrayOf("com.google.android.material.timepicker.TimeModel")
        }

        // The cast is unchecked. The runtime type is the specific array built above, not
        // Array<Any?>.
        return array as Array<Any?>
    }
}

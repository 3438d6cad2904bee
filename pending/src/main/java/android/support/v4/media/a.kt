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
import androidx.appcompat.widget.r0_2
import androidx.navigation.o_2
import androidx.recyclerview.widget.i2_2
import androidx.recyclerview.widget.j2_2
import androidx.recyclerview.widget.l0_2
import androidx.versionedparcelable.ParcelImpl
import badge.BadgeState
import callback.CallbackData
import com.google.android.material.datepicker.n_2
import com.google.android.material.timepicker.g_2
import connect.ConnectRequest
import connect.ConnectResult
import details.CustomerDetailsState
import java.util.Locale
import model.DescriptionParcelLoader
import tracking.TrackedState

/** Shared parcelable creator; [a] selects which type is read and created. */
class a(@JvmField val a: Int) : Parcelable.Creator<Any?> {
    /**
     * Each case must read fields in the same order and with the same types as the matching writer,
     * because a Parcel has no field names. Any selector above 24 falls through to g_2.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        val result: Any?
        when (this.a) {
            0 -> result = MediaBrowserCompat.MediaItem(parcel)
            1 -> {
                var descRc: MediaDescriptionCompat? = null
                // The framework description can come back null; the whole case then yields null
                // instead of throwing.
                val desc =
                    MediaDescription.CREATOR.createFromParcel(parcel) as MediaDescription?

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
                        bundle.classLoader = DescriptionParcelLoader::class.java.getClassLoader()
                        mediaUri =
                            bundle.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI") as Uri?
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

                    // The framework description just read is kept on the result.
                    descRc.i = desc
                }
                result = descRc
            }

            2 -> result = MediaMetadataCompat(parcel)
            3 -> {
                // The int is read before the float, but the constructor takes them in the opposite
                // order.
                val readInt = parcel.readInt()
                val readFloat = parcel.readFloat()
                result = RatingCompat(readFloat, readInt)
            }
            4 -> result = MediaSessionCompat.QueueItem(parcel)
            5 -> {
                val rw = MediaSessionCompat.ResultReceiverWrapper()
                rw.a = ResultReceiver.CREATOR.createFromParcel(parcel)
                result = rw
            }

            6 -> {
                // A null class loader means the default loader is used for the token's binder.
                val binder = parcel.readParcelable<Parcelable?>(null)

                result = MediaSessionCompat.Token(binder)
            }

            7 -> {
                val res = ParcelableVolumeInfo()
                // The read order is a, c, d, e, b, not alphabetical, and must stay in step with
                // the writer.
                res.a = parcel.readInt()
                res.c = parcel.readInt()
                res.d = parcel.readInt()
                res.e = parcel.readInt()
                res.b = parcel.readInt()
                result = res
            }

            8 -> result = PlaybackStateCompat(parcel)
            9 -> result = CallbackData(parcel)
            10 -> result = ConnectResult(parcel)
            11 -> {
                // The non-null cast fails if the sender was written as null. The hint may be null.
                val connectResolution = parcel.readParcelable<IntentSender?>(
                    IntentSender::class.java.getClassLoader()
                ) as IntentSender
                val connectionHint = parcel.readParcelable<Intent?>(
                    Intent::class.java.getClassLoader()
                ) as Intent?
                result = ConnectRequest(
                    connectResolution,
                    connectionHint,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            12 -> {
                val nab = r0_2(parcel)
                // Any non-zero byte counts as true.
                nab.a = parcel.readByte().toInt() != 0
                result = nab
            }

            13 -> {
                val trackedState = TrackedState(parcel)
                trackedState.trackedValue = parcel.readInt()
                result = trackedState
            }

            14 -> result = o_2(parcel)
            15 -> {
                val lm2 = l0_2()
                lm2.a = parcel.readInt()
                lm2.b = parcel.readInt()
                // The flag is stored as an int, and only the value 1 counts as true.
                lm2.c = parcel.readInt() == 1
                result = lm2
            }

            16 -> {
                val lm = i2_2()
                lm.a = parcel.readInt()
                lm.b = parcel.readInt()
                lm.d = parcel.readInt() == 1
                // If the length is zero or negative, c stays unset and no array data is read.
                val length = parcel.readInt()
                if (length > 0) {
                    lm.c = IntArray(length)
                    parcel.readIntArray(lm.c)
                }
                result = lm
            }

            17 -> {
                val ss = j2_2()
                ss.a = parcel.readInt()
                ss.b = parcel.readInt()
                // The counts are kept in c and e even when they are zero or negative, while d and
                // f are only created for positive counts. readIntArray needs an array of exactly
                // the written length.
                val i_count = parcel.readInt()
                ss.c = i_count
                if (i_count > 0) {
                    ss.d = IntArray(i_count)
                    parcel.readIntArray(ss.d)
                }
                val j_count = parcel.readInt()
                ss.e = j_count
                if (j_count > 0) {
                    ss.f = IntArray(j_count)
                    parcel.readIntArray(ss.f)
                }
                ss.h = parcel.readInt() == 1
                ss.i = parcel.readInt() == 1
                ss.j = parcel.readInt() == 1
                // The list is read last, after the three flags, and its elements resolve through
                // the i2_2 loader.
                ss.g = parcel.readArrayList(i2_2::class.java.getClassLoader())
                result = ss
            }

            18 -> result = ParcelImpl(parcel)

            19 -> result = com.auth0.android.jwt.d_2(parcel.readString())
            20 -> {
                // These defaults are set first. Alpha, number, the two max values and visible are
                // each overwritten by a read further down.
                val builder = BadgeState(0)
                builder.alpha = 255
                builder.number = -2
                builder.maxCharacterCount = -2
                builder.maxNumber = -2
                builder.visible = true
                builder.badgeResId = parcel.readInt()
                // readSerializable keeps nulls, so optional values written as null stay null here.
                builder.backgroundColor = parcel.readSerializable() as Int?
                builder.badgeTextColor = parcel.readSerializable() as Int?
                builder.badgeTextAppearanceResId = parcel.readSerializable() as Int?
                builder.badgeWithTextTextAppearanceResId = parcel.readSerializable() as Int?
                builder.badgeShapeAppearanceResId = parcel.readSerializable() as Int?
                builder.badgeShapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                builder.badgeWithTextShapeAppearanceResId = parcel.readSerializable() as Int?
                builder.alpha = parcel.readInt()
                builder.text = parcel.readString()
                builder.number = parcel.readInt()
                builder.maxCharacterCount = parcel.readInt()
                builder.maxNumber = parcel.readInt()
                builder.contentDescriptionForText = parcel.readString()
                builder.contentDescriptionNumberless = parcel.readString()
                builder.contentDescriptionQuantityStrings = parcel.readInt()
                builder.badgeGravity = parcel.readSerializable() as Int?
                builder.horizontalOffsetWithoutText = parcel.readSerializable() as Int?
                builder.verticalOffsetWithoutText = parcel.readSerializable() as Int?
                builder.horizontalOffsetWithText = parcel.readSerializable() as Int?
                builder.verticalOffsetWithText = parcel.readSerializable() as Int?
                builder.additionalHorizontalOffset = parcel.readSerializable() as Int?
                builder.additionalVerticalOffset = parcel.readSerializable() as Int?
                builder.largeFontVerticalOffsetAdjustment = parcel.readSerializable() as Int?
                builder.badgeHorizontalPadding = parcel.readSerializable() as Int?
                builder.badgeVerticalPadding = parcel.readSerializable() as Int?
                builder.visible = parcel.readSerializable() as Boolean?
                builder.numberLocale = parcel.readSerializable() as Locale?
                builder.autoAdjustToWithinGrandparentBounds = parcel.readSerializable() as Boolean?
                result = builder
            }

            21 -> {
                val cdsl = CustomerDetailsState(parcel)
                // readValue may return null, so detailsValue can be absent.
                cdsl.detailsValue = parcel.readValue(CustomerDetailsState::class.java.getClassLoader()) as Int?
                result = cdsl
            }

            // The order on the wire is start, end, openAt, validator. The constructor takes
            // validator before openAt.
            22 -> {
                val start = parcel.readParcelable<n_2?>(
                    n_2::class.java.getClassLoader()
                ) as n_2?
                val end =
                    parcel.readParcelable<n_2?>(n_2::class.java.getClassLoader()) as n_2?
                val openAt =
                    parcel.readParcelable<n_2?>(n_2::class.java.getClassLoader()) as n_2?
                val validator = parcel.readParcelable<com.google.android.material.datepicker.b_2?>(
                    com.google.android.material.datepicker.b_2::class.java.getClassLoader()
                ) as com.google.android.material.datepicker.b_2?
                result = com.google.android.material.datepicker.c_2(start, end, validator, openAt, parcel.readInt())
            }

            23 -> result = com.google.android.material.datepicker.d_2(parcel.readLong())
            // Kotlin evaluates the arguments left to right, so the first int written is the first
            // argument.
            24 -> result = n_2.a(parcel.readInt(), parcel.readInt())
            else -> result = g_2(parcel)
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
        when (this.a) {
            0 -> array = arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            1 -> array = arrayOfNulls<MediaDescriptionCompat>(size)
            2 -> array = arrayOfNulls<MediaMetadataCompat>(size)
            3 -> array = arrayOfNulls<RatingCompat?>(size)
            4 -> array = arrayOfNulls<MediaSessionCompat.QueueItem?>(size)
            5 -> array = arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper?>(size)
            6 -> array = arrayOfNulls<MediaSessionCompat.Token?>(size)
            7 -> array = arrayOfNulls<ParcelableVolumeInfo?>(size)
            8 -> array = arrayOfNulls<PlaybackStateCompat?>(size)
            9 -> array = arrayOfNulls<CallbackData?>(size)
            10 -> array = arrayOfNulls<ConnectResult?>(size)
            11 -> array = arrayOfNulls<ConnectRequest>(size)
            12 -> array = arrayOfNulls<r0_2?>(size)
            13 -> array = arrayOfNulls<TrackedState?>(size)
            14 -> array = arrayOfNulls<o_2?>(size)
            15 -> array = arrayOfNulls<l0_2?>(size)
            16 -> array = arrayOfNulls<i2_2?>(size)
            17 -> array = arrayOfNulls<j2_2?>(size)
            18 -> array = arrayOfNulls<ParcelImpl?>(size)

            19 -> array = arrayOfNulls<com.auth0.android.jwt.d_2?>(size)
            20 -> array = arrayOfNulls<BadgeState?>(size)
            21 -> array = arrayOfNulls<CustomerDetailsState?>(size)
            22 -> array = arrayOfNulls<com.google.android.material.datepicker.c_2?>(size)
            23 -> array = arrayOfNulls<com.google.android.material.datepicker.d_2?>(size)
            24 -> array = arrayOfNulls<n_2?>(size)
            else -> array = arrayOfNulls<g_2?>(size)
        }

        // The cast is unchecked. The runtime type is the specific array built above, not
        // Array<Any?>.
        return array as Array<Any?>
    }
}

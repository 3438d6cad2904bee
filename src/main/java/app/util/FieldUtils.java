/*
 * Static helpers for form input and Android plumbing: checks on emails, phone numbers and postal
 * codes, phone formatting driven by a digit mask, storing lists in a Bundle, mapping time zone
 * display names to IANA ids, finding the start of a week, hiding the soft keyboard, and writing
 * and reading nullable values in a Parcel. The phone methods all go through applyPhoneMask, where
 * each '9' in a mask is a digit slot and every other character is copied as a separator. The only
 * mutable shared state is the static timeZoneIds map, which toIanaTimeZone fills the first time it
 * finds it empty. Each Parcel write helper has a read helper, and the reads must run in the same
 * order as the writes.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elterix.android.bookerobject.BookerBlob;
import com.elterix.android.bookerobject.Country;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * Declared abstract and given only static members, so it is used without ever being instantiated.
 */
public abstract class FieldUtils {

    /**
     * Raw map from time zone display names to IANA ids; it stays empty until populateTimeZoneIds
     * runs, which toIanaTimeZone does on first use.
     */
    public static final HashMap timeZoneIds = new HashMap();

    public static final CapitalizeWordsFilter capitalizeWordsFilter =
            new CapitalizeWordsFilter();

    /**
     * These are computed once, when the class loads, and never change, so they count from load
     * time and not from the moment they are read; 432,000,000 ms is 5 × 86,400,000 ms.
     */
    public static final long fiveDaysFromNow = System.currentTimeMillis() + 432000000L;
    public static final long threeDaysFromNow = System.currentTimeMillis() + 259200000L;
    public static final long thirtyDaysFromNow = System.currentTimeMillis() + 2592000000L;

    public static boolean isValidEmail(String email) {
        if (email != null) {
            int firstAtSign = email.indexOf("@");
            if (firstAtSign < 0) {
                return false;
            }
            int firstDot = email.indexOf(".", firstAtSign);
            return (firstAtSign > 0 &&
                    firstAtSign < firstDot &&
                    firstAtSign + 1 < firstDot &&
                    firstDot + 1 < email.length());
        }
        return false;
    }

    /**
     * A null context counts as a phone layout; otherwise the answer comes from the isTablet
     * boolean resource.
     */
    public static boolean isPhoneLayout(Context context) {
        if (context != null) {
            Resources res = context.getResources();
            boolean tabletSize = res.getBoolean(R.bool.isTablet);
            if (tabletSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps only ASCII digits, so "(555) 12" becomes "55512"; null passes through as null.
     */
    public static String digitsOnly(String input) {
        if (input != null) {
            return input.replaceAll("[^0-9]", "").trim();
        }
        return null;
    }

    /**
     * True only when the number already matches its own masked form: it is stripped to digits,
     * re-masked and compared. With mask "(999) 999-9999", "(555) 123-4567" passes but "5551234567"
     * fails. A null mask becomes a mask of nines, so only plain digits pass. A null number returns
     * true.
     */
    public static boolean matchesPhoneMask(String mask, String number) {
        if (number != null) {
            if (mask == null) {
                mask = "9999999999999999999";
            }
            String applied = applyPhoneMask(mask, number);
            return applied.equalsIgnoreCase(number);
        }

        return true;
    }

    /**
     * With no country, the empty mask is replaced inside applyPhoneMask by a mask of nines, so the
     * result is just the digits, up to 19 of them. A null phone number yields "".
     */
    public static String formatPhoneNumber(Country country, String phoneNumber) {
        String formatted = null;
        if (country != null) {
            formatted = applyPhoneMask(country.phoneFormat, phoneNumber);
        }
        else {
            formatted = applyPhoneMask("", phoneNumber);
        }
        return formatted;
    }

    /**
     * Puts each digit into the next '9' of the mask and copies any literal characters before that
     * '9'. With mask "(999) 999-9999" and "555.123.4567": "(" then 5, 5, 5, then ") " then 1, 2,
     * 3, then "-" then 4567, giving "(555) 123-4567". Literals after the last digit used are not
     * added, so "555" gives "(555". A null number gives "".
     */
    public static String applyPhoneMask(String mask, String number) {
        String formatted = "";
        if (number != null) {
            number = number.replaceAll("[^0-9]", "").trim();

            // A null or blank mask becomes 19 nines, so up to 19 digits are copied with no
            // separators.
            if (mask == null || mask.trim().equalsIgnoreCase("")) {
                mask = "9999999999999999999";
            }

            // Stops when either the digits or the mask run out, so digits beyond the mask's last
            // '9' are dropped.
            for (int i = 0; i < number.length() && mask.length() > 0; i++) {
                int nineIndex = mask.indexOf("9");
                if (nineIndex > 0) {
                    formatted += mask.substring(0, nineIndex);
                }
                // Removes the literals and the '9' just used, so the next pass looks for the
                // following slot.
                mask = mask.substring(nineIndex + 1);
                formatted += number.substring(i, i + 1);
            }
        }
        return formatted;
    }

    /**
     * Any missing number, country or format counts as valid, because there is nothing to check
     * against. Otherwise the masked number must be as long as the format: with "(999) 999-9999",
     * ten digits give 14 characters and pass, while nine digits give 13 and fail.
     */
    public static boolean isPhoneLengthValid(Country country, String phoneNumber) {
        return phoneNumber == null
                || phoneNumber.isEmpty()
                || country == null
                || country.phoneFormat == null
                || country.phoneFormat.isEmpty()
                || applyPhoneMask(country.phoneFormat, phoneNumber).length()
                == country.phoneFormat.length();
    }

    /**
     * Null or empty input, or a null country, passes; any code over 20 characters fails; only one
     * country id adds a format check.
     */
    public static boolean isValidPostalCode(Country country, String postalCode) {
        boolean result = true;
        if (postalCode != null && !postalCode.isEmpty() && country != null) {
            if (postalCode.length() > 20) {
                return false;
            }
            if (country.iD == 1) {
                // Pattern.matches must match the whole string, and ".*" allows any suffix:
                // "12345-6789" passes, "1234A" fails.
                result = Pattern.matches("[0-9]{5}.*", postalCode);
            }
        }
        return result;
    }

    /**
     * Stores the size under key + "_SIZE" and each element under key + "_INDEX_" + i, which is the
     * layout getSerializableList reads. Each element must be Serializable or the cast throws; a
     * null bundle or list stores nothing.
     */
    public static void putSerializableList(Bundle bundle,
            String key, ArrayList list) {
        if (bundle != null &&
                list != null) {

            bundle.putInt(key.concat("_SIZE"), list.size());
            for (int i = 0; i < list.size(); i++) {
                bundle.putSerializable(key + "_INDEX_" + i, (Serializable) list.get(i));
            }
        }
    }

    /**
     * Note the argument order is (key, bundle), the reverse of putSerializableList. A missing size
     * key gives 0 and so an empty list; a missing index entry is added as null.
     */
    public static ArrayList getSerializableList(String key, Bundle bundle) {
        ArrayList list = new ArrayList();
        if (bundle != null) {
            int size = bundle.getInt(key.concat("_SIZE"), 0);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    list.add(bundle.getSerializable(key + "_INDEX_" + i));
                }
            }
        }
        return list;
    }

    /**
     * Clears the map first, so calling this again rebuilds it without leftovers. Several names
     * share one IANA id, for example both Jordan and Jerusalem Standard Time map to Asia/Amman.
     */
    public static void populateTimeZoneIds() {
        timeZoneIds.clear();

        timeZoneIds.put("Mexico Standard Time", "America/Mexico_City");
        timeZoneIds.put("Mexico Standard Time 2", "America/Mazatlan");
        timeZoneIds.put("Jerusalem Standard Time", "Asia/Amman");
        timeZoneIds.put("Armenian Standard Time", "Asia/Yerevan");
        timeZoneIds.put("Malay Peninsula Standard Time", "Asia/Singapore");
        timeZoneIds.put("Afghanistan Standard Time", "Asia/Kabul");
        timeZoneIds.put("Alaskan Standard Time", "America/Anchorage");
        timeZoneIds.put("Arab Standard Time", "Asia/Riyadh");
        timeZoneIds.put("Arabian Standard Time", "Asia/Dubai");
        timeZoneIds.put("Arabic Standard Time", "Asia/Baghdad");
        timeZoneIds.put("Atlantic Standard Time", "America/Halifax");
        timeZoneIds.put("AUS Central Standard Time", "Australia/Darwin");
        timeZoneIds.put("AUS Eastern Standard Time", "Australia/Sydney");
        timeZoneIds.put("Azerbaijan Standard Time", "Asia/Baku");
        timeZoneIds.put("Azores Standard Time", "Atlantic/Azores");
        timeZoneIds.put("Canada Central Standard Time", "America/Regina");
        timeZoneIds.put("Cape Verde Standard Time", "Atlantic/Cape_Verde");
        timeZoneIds.put("Caucasus Standard Time", "Asia/Yerevan");
        timeZoneIds.put("Cen. Australia Standard Time", "Australia/Adelaide");
        timeZoneIds.put("Central America Standard Time", "America/Guatemala");
        timeZoneIds.put("Central Asia Standard Time", "Asia/Almaty");
        timeZoneIds.put("Central Brazilian Standard Time", "America/Cuiaba");
        timeZoneIds.put("Central Europe Standard Time", "Europe/Budapest");
        timeZoneIds.put("Central European Standard Time", "Europe/Warsaw");
        timeZoneIds.put("Central Pacific Standard Time", "Pacific/Guadalcanal");
        timeZoneIds.put("Central Standard Time", "America/Chicago");
        timeZoneIds.put("Central Standard Time (Mexico)", "America/Mexico_City");
        timeZoneIds.put("China Standard Time", "Asia/Shanghai");
        timeZoneIds.put("Dateline Standard Time", "Etc/GMT+12");
        timeZoneIds.put("E. Africa Standard Time", "Africa/Nairobi");
        timeZoneIds.put("E. Australia Standard Time", "Australia/Brisbane");
        timeZoneIds.put("E. Europe Standard Time", "Asia/Nicosia");
        timeZoneIds.put("E. South America Standard Time", "America/Sao_Paulo");
        timeZoneIds.put("Eastern Standard Time", "America/New_York");
        timeZoneIds.put("Egypt Standard Time", "Africa/Cairo");
        timeZoneIds.put("Ekaterinburg Standard Time", "Asia/Yekaterinburg");
        timeZoneIds.put("Fiji Standard Time", "Pacific/Fiji");
        timeZoneIds.put("FLE Standard Time", "Europe/Kiev");
        timeZoneIds.put("Georgian Standard Time", "Asia/Tbilisi");
        timeZoneIds.put("GMT Standard Time", "Europe/London");
        timeZoneIds.put("Greenland Standard Time", "America/Godthab");
        timeZoneIds.put("Greenwich Standard Time", "Atlantic/Reykjavik");
        timeZoneIds.put("GTB Standard Time", "Europe/Bucharest");
        timeZoneIds.put("Hawaiian Standard Time", "Pacific/Honolulu");
        timeZoneIds.put("India Standard Time", "Asia/Calcutta");
        timeZoneIds.put("Iran Standard Time", "Asia/Tehran");
        timeZoneIds.put("Jordan Standard Time", "Asia/Amman");
        timeZoneIds.put("Korea Standard Time", "Asia/Seoul");
        timeZoneIds.put("Middle East Standard Time", "Asia/Beirut");
        timeZoneIds.put("Montevideo Standard Time", "America/Montevideo");
        timeZoneIds.put("Mountain Standard Time", "America/Denver");
        timeZoneIds.put("Mountain Standard Time (Mexico)", "America/Chihuahua");
        timeZoneIds.put("Myanmar Standard Time", "Asia/Rangoon");
        timeZoneIds.put("N. Central Asia Standard Time", "Asia/Novosibirsk");
        timeZoneIds.put("Namibia Standard Time", "Africa/Windhoek");
        timeZoneIds.put("Nepal Standard Time", "Asia/Katmandu");
        timeZoneIds.put("New Zealand Standard Time", "Pacific/Auckland");
        timeZoneIds.put("Newfoundland Standard Time", "America/St_Johns");
        timeZoneIds.put("North Asia East Standard Time", "Asia/Irkutsk");
        timeZoneIds.put("North Asia Standard Time", "Asia/Krasnoyarsk");
        timeZoneIds.put("Pacific SA Standard Time", "America/Santiago");
        timeZoneIds.put("Pacific Standard Time", "America/Los_Angeles");
        timeZoneIds.put("Pacific Standard Time (Mexico)", "America/Santa_Isabel");
        timeZoneIds.put("Romance Standard Time", "Europe/Paris");
        timeZoneIds.put("Russian Standard Time", "Europe/Moscow");
        timeZoneIds.put("SA Eastern Standard Time", "America/Cayenne");
        timeZoneIds.put("SA Pacific Standard Time", "America/Bogota");
        timeZoneIds.put("SA Western Standard Time", "America/La_Paz");
        timeZoneIds.put("Samoa Standard Time", "Pacific/Apia");
        timeZoneIds.put("SE Asia Standard Time", "Asia/Bangkok");
        timeZoneIds.put("South Africa Standard Time", "Africa/Johannesburg");
        timeZoneIds.put("Sri Lanka Standard Time", "Asia/Colombo");
        timeZoneIds.put("Taipei Standard Time", "Asia/Taipei");
        timeZoneIds.put("Tasmania Standard Time", "Australia/Hobart");
        timeZoneIds.put("Tokyo Standard Time", "Asia/Tokyo");
        timeZoneIds.put("Tonga Standard Time", "Pacific/Tongatapu");
        timeZoneIds.put("US Eastern Standard Time", "America/Indianapolis");
        timeZoneIds.put("US Mountain Standard Time", "America/Phoenix");
        timeZoneIds.put("Vladivostok Standard Time", "Asia/Sakhalin");
        timeZoneIds.put("W. Australia Standard Time", "Australia/Perth");
        timeZoneIds.put("W. Central Africa Standard Time", "Africa/Lagos");
        timeZoneIds.put("W. Europe Standard Time", "Europe/Berlin");
        timeZoneIds.put("West Asia Standard Time", "Asia/Tashkent");
        timeZoneIds.put("West Pacific Standard Time", "Pacific/Port_Moresby");
        timeZoneIds.put("Yakutsk Standard Time", "Asia/Yakutsk");

        timeZoneIds.put("Argentina Standard Time", "America/Buenos_Aires");
        timeZoneIds.put("Bahia Standard Time", "America/Bahia");
        timeZoneIds.put("Bangladesh Standard Time", "Asia/Dhaka");
        timeZoneIds.put("Israel Standard Time", "Asia/Jerusalem");
        timeZoneIds.put("Kaliningrad Standard Time", "Europe/Kaliningrad");
        timeZoneIds.put("Magadan Standard Time", "Asia/Magadan");
        timeZoneIds.put("Mauritius Standard Time", "Indian/Mauritius");
        timeZoneIds.put("Morocco Standard Time", "Africa/Casablanca");
        timeZoneIds.put("Pakistan Standard Time", "Asia/Karachi");
        timeZoneIds.put("Paraguay Standard Time", "America/Asuncion");
        timeZoneIds.put("Singapore Standard Time", "Asia/Singapore");
        timeZoneIds.put("Syria Standard Time", "Asia/Damascus");
        timeZoneIds.put("Turkey Standard Time", "Europe/Istanbul");
        timeZoneIds.put("Ulaanbaatar Standard Time", "Asia/Ulaanbaatar");
        timeZoneIds.put("UTC", "Etc/GMT");
        timeZoneIds.put("UTC-02", "Atlantic/South_Georgia");
        timeZoneIds.put("UTC-11", "Pacific/Midway");
        timeZoneIds.put("UTC+12", "Etc/GMT-12");
        timeZoneIds.put("Venezuela Standard Time", "America/Caracas");
    }

    /**
     * Unknown names, including null, fall back to America/New_York.
     */
    public static String toIanaTimeZone(String timeZone) {
        // Runs only while the map is empty, so the lookup fills itself on first use.
        if (timeZoneIds == null || timeZoneIds.size() < 1) {
            populateTimeZoneIds();
            // Sets the process-wide Joda default zone as a side effect, but only on the call that
            // fills the map; if populateTimeZoneIds was called directly first, this line never
            // runs.
            DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        }
        if (timeZoneIds.containsKey(timeZone)) {
            return (String) timeZoneIds.get(timeZone);
        }
        else {
            return "America/New_York";
        }
    }

    /**
     * Returns the first day of the week containing the given date:
     * Monday when mondayFirst is set, otherwise Sunday.
     */
    public static LocalDate getStartOfWeek(LocalDate date,
            boolean mondayFirst) {
        // Null input is returned as null.
        if (date == null) return date;
        int offset = 0;
        // Joda numbers days Monday = 1 through Sunday = 7. For a Wednesday (3), Monday-first steps
        // back 2 and Sunday-first steps back 3. For a Monday, Sunday-first steps back 1 to the day
        // before; for a Sunday, Monday-first steps back 6.
        switch (date.getDayOfWeek()) {
            case DateTimeConstants.MONDAY:
                offset = !mondayFirst ? 1 : 0;
                break;

            case DateTimeConstants.SUNDAY:
                offset = mondayFirst ? 6 : 0;
                break;

            default:
                offset = mondayFirst ?
                        date.getDayOfWeek() - 1 :
                        date.getDayOfWeek();
                break;
        }
        return date.minusDays(offset);
    }

    /**
     * Uses the view's window token to find which window's soft keyboard to hide; a null context or
     * view does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    public static DateTime readDateTime(Parcel source) {
        // Every nullable value in the Parcel is written as an int flag, 1 for present and 0 for
        // null, followed by the value only when present. Reading must consume the flag first and
        // match the write order exactly, or every later field is misread.
        boolean exists = source.readInt() == 1 ? true : false;
        DateTime result = null;
        if (exists) {
            // Only the millisecond instant is restored; the new DateTime uses the Joda default
            // zone, which toIanaTimeZone may have set.
            result = new DateTime(source.readLong());
        }
        return result;
    }

    public static Double readNullableDouble(Parcel source) {
        boolean exists = source.readInt() == 1 ? true : false;
        Double result = null;
        if (exists) {
            result = Double.valueOf(source.readDouble());
        }
        return result;
    }

    public static Long readNullableLong(Parcel source) {
        boolean exists = source.readInt() == 1 ? true : false;
        Long result = null;
        if (exists) {
            result = Long.valueOf(source.readLong());
        }
        return result;
    }

    public static BookerBlob readBookerBlob(Parcel source) {
        boolean exists = source.readInt() == 1 ? true : false;
        BookerBlob result = null;
        if (exists) {
            // The BookerBlob constructor reads the rest itself, so it must read exactly what
            // writeToParcel writes in writeBookerBlob.
            result = new BookerBlob(source);
        }
        return result;
    }

    public static String readNullableString(Parcel source) {
        boolean exists = source.readInt() == 1 ? true : false;
        String result = null;
        if (exists) {
            result = source.readString();
        }
        return result;
    }

    /**
     * Writes the same flag-then-value layout that readNullableLong expects.
     */
    public static void writeNullableLong(Parcel dest, Long val) {
        if (val != null) {
            dest.writeInt(1);
            dest.writeLong(val.longValue());
        }
        else {
            dest.writeInt(0);
        }
    }

    public static void writeNullableDouble(Parcel dest, Double val) {
        if (val != null) {
            dest.writeInt(1);
            dest.writeDouble(val.doubleValue());
        }
        else {
            dest.writeInt(0);
        }
    }

    /**
     * Stores only getMillis(), so the original zone is lost; readDateTime restores it in the
     * default zone.
     */
    public static void writeDateTime(Parcel dest, DateTime val) {
        if (val != null) {
            dest.writeInt(1);
            dest.writeLong(val.getMillis());
        }
        else {
            dest.writeInt(0);
        }
    }

    public static void writeBookerBlob(Parcel dest, BookerBlob val) {
        if (val != null) {
            dest.writeInt(1);
            // Passes 0 as the flags for the blob's own writeToParcel.
            val.writeToParcel(dest, 0);
        }
        else {
            dest.writeInt(0);
        }
    }

    /**
     * The parameter order is (val, dest), unlike the other write helpers; the layout still matches
     * readNullableString.
     */
    public static void writeNullableString(String val, Parcel dest) {

        int exists = val == null ? 0 : 1;
        dest.writeInt(exists);
        if (val != null) {
            dest.writeString(val);
        }
    }
}

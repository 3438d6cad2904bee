package comparators

import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms

/**
 * Orders waiver forms for the forms lists. Kind 4 (the completed forms) puts the newest
 * submission first; submissionDateUtc is ISO-8601 UTC text, so comparing the text compares the
 * time, and forms without a date go last.
 */
class WaiverFormComparator(private val kind: Int) : Comparator<WaiverForms> {
    override fun compare(a: WaiverForms, b: WaiverForms): Int {
        return compareValues(b.submissionDateUtc, a.submissionDateUtc)
    }
}

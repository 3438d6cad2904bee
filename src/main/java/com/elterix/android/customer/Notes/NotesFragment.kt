/*
 * Shows a customer's notes as a four-row list: progress notes and customer notes with their
 * counts, then allergies and medications as yes or no. The view starts in a loading state showing
 * question marks. It then fills from a CustomerNotesModel, either the sticky one already on the
 * default EventBus when the view is created or one posted while the fragment is resumed. Each
 * update rebuilds all rows through updateSections, and a row tap goes through the parent presenter
 * to the matching note screen.
 */
package com.elterix.android.customer.Notes

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import analytics.Analytics
import com.elterix.android.bookerobject.Note
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomerProfileParentInterface
import com.elterix.bookerandroid.R
import databinding.CustomerNotesListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.customer.model.CustomerNotesModel

@SuppressLint("ResourceAsColor")
class NotesFragment : CustomerBaseFragment() {
    var binding: CustomerNotesListBinding? = null
    /**
     * These are the row ids passed to the adapter and compared in onSectionClick; the progress
     * notes row uses 0.
     */
    val customerNotesId: Long = 1

    val allergiesId: Long = 2

    val medicationId: Long = 3
    /**
     * The counts are -1 from view creation until an event arrives, but they are only displayed
     * once loading is false.
     */
    private var progressNoteCount = 0
    private var customerNoteCount = 0
    private var hasAllergies = false
    private var hasMedication = false
    var loading = false
    private var adapter: NotesAdapter? = null

    /**
     * Copies of the event's allergy and medication notes, opened when their row is tapped; each is
     * null when the event had none.
     */
    var allergyNote: Note? = null

    var medicationNote: Note? = null

    companion object {
        private const val customerNotesId: Long = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val map = Analytics.instance!!.buildEventAttributes().apply { put("Customer Type", "Parent") }
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        // Every view creation records a notes-tab-opened event tagged with the Parent customer
        // type.
        Analytics.recordEvent("CUSTOMERS_NOTES_TAB_OPENED", map)
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CustomerNotesListBinding.inflate(inflater,container)

        // State is reset on each view creation, so a recreated view shows the loading placeholders
        // until the sticky event or a new event is applied.
        hasAllergies = false
        hasMedication = false
        customerNoteCount = -1
        progressNoteCount = -1
        loading = true
        allergyNote = null
        medicationNote = null

        adapter = NotesAdapter(this)

        updateSections()
        // If no sticky CustomerNotesModel has been posted, null reaches onEvent, which ignores it
        // and leaves the rows in the loading state.
        onEvent(EventBus.getDefault().getStickyEvent(CustomerNotesModel::class.java) as CustomerNotesModel?)

        return binding!!.contentView as ListView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Subscribe
    fun onEvent(event: CustomerNotesModel?) {
        if (event != null) {
            // An event is applied only while the fragment is attached to an activity. Otherwise
            // loading is still cleared, but the counts and notes keep their old values.
            loading = false
            if (activity != null) {
                progressNoteCount = if (event.progressNotes != null) {
                    event.progressNotes!!.size
                } else {
                    0
                }
                customerNoteCount = if (event.customerNotes != null) {
                    event.customerNotes!!.size
                } else {
                    0
                }
                // Allergies and medications count as present only when their text is non-empty. A
                // note with empty text shows No but is still kept below and still opens on tap.
                hasAllergies = if (event.allergies != null && event.allergies!!.text.length > 0) {
                    true
                } else {
                    false
                }
                hasMedication = if (event.medications != null && event.medications!!.text.length > 0) {
                    true
                } else {
                    false
                }
                allergyNote = if (event.allergies != null) {
                    event.allergies!!.clone()
                } else null
                medicationNote = if (event.medications != null) {
                    event.medications!!.clone()
                } else null
                updateSections()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // EventBus delivery is active only between onResume and onPause. Events posted outside
        // that window are missed unless they are sticky and read again on the next onCreateView.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar: Toolbar  = requireActivity().findViewById<View>(R.id.toolbar) as Toolbar
        actionBar.menu!!.clear()
    }

    private fun updateSections() {
        adapter?.resetItems()
        // For example, after an event with five progress notes the first row is formatted with 5;
        // while loading it is formatted with ?.
        adapter?.addItem(0 ,getString(R.string.fragment_section_notes_progressnotes, if (!loading) progressNoteCount else "?"))
        adapter?.addItem(customerNotesId, getString(R.string.fragment_section_notes_customernotes, if (!loading) customerNoteCount else "?"))

        // While loading, the allergy and medication rows show ? instead of Yes or No.
        if (loading) {
            adapter?.addItem(allergiesId, getString(R.string.fragment_section_notes_allergiesnotes, "?"))
            adapter?.addItem(medicationId, getString(R.string.fragment_section_notes_medicationnotes, "?"))
        } else {
            adapter?.addItem(
                allergiesId, getString(
                    R.string.fragment_section_notes_allergiesnotes, if (hasAllergies)
                        getString(R.string.Global_Yes) else getString(R.string.Global_No)
                )
            )

            adapter?.addItem(
                medicationId, getString(
                    R.string.fragment_section_notes_medicationnotes, if (hasMedication)
                        getString(R.string.Global_Yes) else getString(R.string.Global_No)
                )
            )
        }

        (binding!!.rootView as ListView).adapter = adapter
        (binding!!.rootView as ListView).invalidateViews()
        (binding!!.rootView as ListView).setOnItemClickListener { _, _, _, id -> onSectionClick(id) }
    }

    /**
     * Id 0 opens the progress notes, the customer notes row their list. The allergy and medication
     * rows open their note, and do nothing while it is null.
     */
    private fun onSectionClick(id: Long) {
        // A null parentListener ends the click here; a non-null one of any other type makes the
        // cast throw.
        val presenter = parentListener as CrmChildPresenterImpl? ?: return
        if (binding!!.rootView != null) {
            if (id == 0L) {
                presenter.showNewNote(true)
            } else if (id == customerNotesId) {
                // currentSection is set before the list fragment is shown, under the same tag used
                // to look that fragment up.
                presenter.currentSection = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_List
                val noteListFragment = presenter.findOrCreateFragment(
                    CustomerNoteListFragment::class.java,
                    "CustomerProfileNoteListFragment"
                ) as CustomerNoteListFragment
                noteListFragment.listType = 2
                presenter.showFragment(noteListFragment, "CustomerProfileNoteListFragment")
            } else if (id == allergiesId && allergyNote != null) {
                presenter.showAllergyNote(allergyNote)
            } else if (id == medicationId && medicationNote != null) {
                presenter.showMedicationNote(medicationNote)
            }
        }
    }
}

/*
 * Shows an appointment's notes in an editable field and writes each edit back into a view model
 * built from that appointment. onCreateView inflates the data-binding layout, hands it the view
 * model and forces a full rebind. onViewCreated, which Android calls after that, seeds the field
 * from notesData and then attaches a watcher that copies edits back. The binding exists only
 * between onCreateView and onDestroyView, so every binding!! read must happen inside that window.
 */
package com.elterix.android.calendar.drawer.notes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import app.dialogs.BookerMessageFragmentDialog
import app.util.AppUtils
import com.elterix.android.attribution.ObserverDispatcher
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R

import databinding.NotesBinding
import databinding.NotesBindingBase


class AppointmentNoteFragment : CalendarBaseFragment() {

    val messageText = BookerMessageFragmentDialog()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    /**
     * Created on first access, which is in onCreateView; the factory needs appointmentViewModel's
     * appointment to be non-null at that point.
     */
    val viewModel: AppointmentNoteViewModel by lazy {
        ViewModelProvider(this, AppointmentNoteViewModelFactory(this))
                .get(AppointmentNoteViewModel::class.java)
    }

    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not hold
     * on to destroyed views.
     */
    private var binding: NotesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val potBinding = DataBindingUtil.inflate<NotesBinding>(inflater, R.layout.calendar_appointment_notes_fragment, container,
                false)
        // Hand the view model to the layout and schedule a rebind
        val bindingBase = potBinding as NotesBindingBase
        bindingBase.mFormBinding = viewModel
        synchronized(bindingBase) {
            potBinding.mDirtyFlags = potBinding.mDirtyFlags or 2L
        }
        bindingBase.notifyPropertyChanged(1)
        potBinding.invalidateAll()
        // The view's lifecycle owner lets LiveData expressions in the layout update, and it stops
        // them when the view is destroyed.
        potBinding.lifecycleOwner = viewLifecycleOwner
        binding = potBinding
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding!!.toolbar
        AppUtils.setNavigateUpListener(toolbar, requireActivity())

        // Set the title click
        binding!!.titleText.setOnClickListener(ActionClickListener(this, 5))

        // Bind to notes
        binding!!.notesField.setText(viewModel.notesData.value)
        // The listener is added only after the stored notes are written into the field, so seeding
        // the text does not reach it.
        // Typed text becomes the view model's notes, which marks the page as changed.
        binding!!.notesField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each change stores the whole current text, and a null Editable stores null.
                // Empty text and null notes compare equal in updatedFlag: clearing the field on an
                // appointment with no notes leaves it false.
                viewModel.notesData.value = s?.toString()
            }
        })

        // Tied to the view's lifecycle, so a recreated view gets a fresh observer and the old one
        // is removed.
        appointmentViewModel.saveLive.observe(viewLifecycleOwner, ObserverDispatcher(this, 6))

    }
}

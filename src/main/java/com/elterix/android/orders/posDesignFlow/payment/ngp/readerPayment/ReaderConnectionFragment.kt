/*
 * Wraps the card-present module's connect screen and relays its outcome into the activity-wide
 * TerminalViewModel. The embedded ReaderConnectFragment reports through the ReaderConnectContract
 * callback, which stores the reader and sets connectionStatus. Two ReaderConnectionObserver
 * instances watch connectionStatus and the local inProgress flag for the lifetime of the view. The
 * companion handlers navigate up and toggle the progress bar.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elterix.android.orders.posDesignFlow.payment.ngp.TerminalViewModel
import com.elterix.bookerandroid.R
import com.galrelor.cardpresent.connect.ReaderConnectContract
import com.galrelor.cardpresent.connect.ReaderConnectFragment
import com.galrelor.cardpresent.interfaces.Reader

/**
 * Opened from the amount screen when no reader is connected: hosts the card-present module's
 * discover-and-connect screen and goes back to the amount once a reader is connected.
 */
class ReaderConnectionFragment : Fragment(), ReaderConnectContract {

    /**
     * Taken from the activity, so the reader and status set here remain visible to other screens
     * that fetch TerminalViewModel from the same activity.
     */
    val terminalViewModel: TerminalViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TerminalViewModel::class.java)
    }
    /**
     * Local to this fragment. Nothing shown here sets it, so the bar stays as it is until a value
     * is posted.
     */
    val inProgress = MutableLiveData<Boolean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_reader_connection_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation. After a restore, the child fragment manager already holds the
        // CONNECT fragment, and a replace would swap it for a new instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.reader_connect_container, ReaderConnectFragment.newInstance(), "CONNECT")
                .commit()
        }
        terminalViewModel.connectionStatus.observe(viewLifecycleOwner, ReaderConnectionObserver(this, 0))
        inProgress.observe(viewLifecycleOwner, ReaderConnectionObserver(this, 1))
    }

    override fun onReaderConnected(reader: Reader) {
        // The reader is set before the status. setValue notifies observers right away, so anything
        // reacting to true already finds the reader.
        terminalViewModel.reader.value = reader
        terminalViewModel.connectionStatus.value = true
    }

    companion object {
        @JvmStatic
        fun onConnectionChanged(fragment: ReaderConnectionFragment, connected: Boolean?) {
            // Back to the amount once connected; the amount screen then goes on to the review.
            if (connected == true && fragment.isResumed) {
                // LiveData replays a value when the view reaches STARTED, which is before resume.
                // A status already true when this screen opens therefore does not bounce straight
                // back; only a change seen while resumed navigates.
                fragment.findNavController().navigateUp()
            }
        }

        @JvmStatic
        fun onProgressChanged(fragment: ReaderConnectionFragment, inProgress: Boolean?) {
            // Null or false hides the bar with GONE, so it takes no space.
            fragment.view?.findViewById<ProgressBar>(R.id.reader_connection_progress)?.visibility =
                if (inProgress == true) View.VISIBLE else View.GONE
        }
    }
}

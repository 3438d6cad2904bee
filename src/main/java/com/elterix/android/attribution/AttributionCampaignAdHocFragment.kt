/*
 * Screen for naming a new campaign under the track source already held in `appointmentViewModel`.
 * `onViewCreated` sets up the header and the name input, then hands the fragment itself to
 * `CampaignNameWatcher` and `AdHocCampaignClickListener`. `CreateCampaignCallback` and
 * `FindCampaignCallback` later read `trackSource`, `loadingIndicator` and the view model through
 * this fragment, so these lateinit fields must be assigned before any of those callbacks run.
 */
package com.elterix.android.attribution

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar


import com.elterix.android.bookerobject.Attribution.TrackSource
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R

class AttributionCampaignAdHocFragment : CalendarBaseFragment() {
    lateinit var rootView : View
    lateinit var headerBar: BookerBarView
    lateinit var campaignNameInput: EditText
    lateinit var loadingIndicator: ProgressBar

    lateinit var trackSource: TrackSource

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.attribution_create_campaign_fragment, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` throws if no track source was chosen before this screen opened.
        trackSource = appointmentViewModel.trackSource!!

        loadingIndicator = rootView.findViewById(R.id.loading)

        headerBar = rootView.findViewById(R.id.booker_header)
        headerBar.setMiddleText("New Campaign")
        headerBar.setRightTextColor(resources.getColor(R.color.booker_light_gray))

        campaignNameInput = rootView.findViewById(R.id.campaign_name)
        // The hint names the source, e.g. a source named Instagram shows "Add New Instagram
        // Campaign".
        campaignNameInput.setHint("Add New " + trackSource.name + " Campaign")
        campaignNameInput.addTextChangedListener(CampaignNameWatcher(this))

        headerBar.setRightTextClick(AdHocCampaignClickListener(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }
}

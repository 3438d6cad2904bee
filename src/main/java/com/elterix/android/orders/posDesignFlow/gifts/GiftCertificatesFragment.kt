/*
 * Sells a gift certificate. The typed amount goes through a currency watcher into amount. The
 * picked template lives in the gifts graph's shared view model and is mirrored into a companion
 * field. The add button is enabled only when both a template and a positive amount are present. A
 * tap hands the trimmed texts, the amount and the template to the view model. Templates arrive as
 * a network result and fill a horizontal list whose clicks set the template.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import network.NetworkResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.bookerandroid.R

/**
 * Sells a gift certificate: pick a template, enter who it is from and for, a message and the
 * amount, and add it to the order.
 */
class GiftCertificatesFragment : Fragment() {

    /**
     * Scoped to the gifts navigation graph, so GiftsFragment and this page share one template,
     * list and set of add results.
     */
    private val giftsViewModel: GiftsViewModel by navGraphViewModels(R.id.gifts_navigation)
    private var amount: Currency = Currency(0.0)
    private var addButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_gift_certificates_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val from = view.findViewById<EditText>(R.id.gift_certificate_from)
        val to = view.findViewById<EditText>(R.id.gift_certificate_to)
        val message = view.findViewById<EditText>(R.id.gift_certificate_message)
        val amountField = view.findViewById<EditText>(R.id.gift_certificate_amount)
        // Every change of the amount text recomputes the button; for example, typing 25.00 enables
        // it once a template is picked.
        amountField.addTextChangedListener(CurrencyTextWatcher(amountField) { amount = it; updateEnabled() })
        val templates = view.findViewById<RecyclerView>(R.id.gift_certificate_templates)
        templates.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        addButton = view.findViewById(R.id.gift_certificate_add)
        addButton?.setOnClickListener {
            // When the view model holds no template, the last one seen in the companion is used,
            // the same fallback updateEnabled checks.
            giftsViewModel.addGiftCertificateToOrder(from.text.toString().trim(), to.text.toString().trim(),
                message.text.toString().trim(), amount.amount, giftsViewModel.template.value ?: observedTemplate)
        }
        giftsViewModel.giftCertificates.observe(viewLifecycleOwner) { result -> onGiftCertificatesResult(result) }
        // The observer stores every value, null included, into observedTemplate. So the fallback
        // only differs from the view model while template has not been set since this view model
        // was made.
        giftsViewModel.template.observe(viewLifecycleOwner) {
            onTemplateObserved(it)
            updateEnabled()
        }
        updateEnabled()
    }

    fun onGiftCertificatesResult(result: NetworkResult<Any?>?) {
        // Only a LOADED result builds the adapter; other states leave the list as it is.
        if (result?.state == NetworkState.LOADED) {
            val templates = requireView().findViewById<RecyclerView>(R.id.gift_certificate_templates)
            @Suppress("UNCHECKED_CAST")
            val list = ArrayList((result.data as? List<GiftCertificateTemplate>) ?: emptyList())
            templates.adapter = GiftCertificateTemplateAdapter(list, object : GiftCertificateTemplateAdapter.OnItemClickListener {
                override fun onItemClick(certificateTemplate: GiftCertificateTemplate) {
                    giftsViewModel.template.value = certificateTemplate
                }
            }, requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The button is dropped with the view, and the ?. in updateEnabled turns later calls into
        // no-ops.
        addButton = null
    }

    private fun updateEnabled() {
        // For example, a picked template with amount 0.0 leaves the button disabled, and 10.0
        // enables it.
        addButton?.isEnabled = (giftsViewModel.template.value ?: observedTemplate) != null && amount.amount > 0.0
    }

    companion object {
        /** The template last picked, kept while the gifts screen is rebuilt. */
        private var observedTemplate: GiftCertificateTemplate? = null

        @JvmStatic
        fun onTemplateObserved(template: GiftCertificateTemplate?) {
            observedTemplate = template
        }
    }
}

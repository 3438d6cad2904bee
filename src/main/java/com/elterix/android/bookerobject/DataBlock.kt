/*
 * Holds the app's session state in one serializable object: the current location, staff,
 * treatments, order, settings, tokens and marketing attribution data. Setting either trackSources
 * or campaigns calls buildMap. Once both are present, buildMap groups campaigns under their source
 * in attributionMap and then nulls campaigns, so later campaign lookups go through the map.
 * Construction runs clearDataBlock, which resets several fields and removes all sticky events from
 * the default EventBus. The credit card swiper flag is cached in memory and persisted in
 * SharedPreferences.
 */
package com.elterix.android.bookerobject

import android.content.Context
import analytics.Analytics
import app.util.FragmentNavigator
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackSource
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.bookerobject.crm.CRMField
import com.elterix.android.bookerobject.crm.CRMPageLayout
import com.newrelic.agent.android.NewRelic
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import java.io.Serializable

open class DataBlock : Serializable {

    var countries: ArrayList<Country>? = null
    var phoneCarriers: ArrayList<MobileCarrier>? = null
    var currentLocation: Location? = null
    var currentEmployees: ArrayList<Employee>? = null
    var currentTreatments: List<Treatment>? = null
    var currentTreatmentAddons: List<Treatment>? = null
    var currentOrder: Order? = null
    var currentOrderApplicableSpecials: ArrayList<Special>? = null
    var currentOrderChildInfo: OrderChildInfo? = null
    var currentRooms: ArrayList<Room>? = null
    var currentEmployeeGroups: ArrayList<EmployeeGroup>? = null
    var allEmployees: ArrayList<Employee>? = null
    var cashRegisters: List<CashRegister>? = null
    /**
     * Exposes the getter to Java as isSupportsChildren. The businessConfigurations setter can only
     * raise this flag to true.
     */
    @get:JvmName("isSupportsChildren")
    var supportsChildren = false
    var currentCalendarTime: Long = 0
    private var customerPageLayouts: ArrayList<CRMPageLayout>? = null
    private var appointmentChildPageLayouts: ArrayList<CRMPageLayout>? = null
    var locationTime: LocationTime? = null
        private set
    /**
     * Java callers see this setter as setSources. buildMap runs only after the field holds the new
     * value, because it reads both this property and campaigns.
     */
    @set:JvmName("setSources")
    var trackSources: ArrayList<TrackSource>? = null
        set(value) {
            field = value
            buildMap()
        }
    var campaigns: ArrayList<TrackCampaign>? = null
        set(value) {
            field = value
            buildMap()
        }

    private var attributionMap: HashMap<TrackSource, ArrayList<TrackCampaign>>? = null

    var locationCloseDates: LocationCloseDates? = null
    var cancellationPolicy: CancellationPolicy? = null
    var locationGatewayConfigurationId: String? = null
    var settings: BookerVolleyClient.EnvironmentSettings? = null
    private var userName: String? = null
    private var accountName: String? = null
    /**
     * Both token setters store the literal text "null", in any letter case, as a real null, so
     * assigning "NULL" reads back as null.
     */
    var access_token: String? = null
        set(value) { if (value == null || value.equals("null", ignoreCase = true)) field = null
        else field = value }
    var refresh_token: String? = null
        set(value) { if (value == null || value.equals("null", ignoreCase = true)) field = null
        else field = value }

    // Drops packages without treatments before handing the list out.
    var servicePackages: MutableList<ServicePackage>? = null
        get() {
            // The !! throws if the list was never set. Removal changes the stored list itself, and
            // the index advances only when nothing was removed, so back-to-back empty packages are
            // all dropped: [A(0 treatments), B(0), C(2)] ends as [C].
            val packages = field!!
            var count = 0
            while (count < packages.size) {
                if (packages[count].treatments.size == 0) packages.removeAt(count)
                else count++
            }
            return field
        }

    var membershipList: ArrayList<com.elterix.android.bookerobject.memberships.Membership>? = null
    var generalSettings: GeneralSettings? = null
    /**
     * Reading either lateinit setting before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentSettings: PaymentSettings
    private var receiptSettings: ReceiptSettings? = null
    lateinit var featureSettings: FeatureSettings
    var CRMFields: ArrayList<CRMField>? = null
    var CRMCustomerType: ArrayList<CRMCustomerType>? = null

    var businessConfigurations: ArrayList<BusinessConfiguration>? = null
        set(value) {
            field = value

            // Any configuration that supports children turns the flag on. A later list with no
            // such configuration does not turn it back off.
            for (businessConfiguration in value.orEmpty()) {
                if (businessConfiguration.supportsChildren) {
                    supportsChildren = true
                }
            }
        }

    private var haveUsedCreditCardSwiperOnce: Boolean? = null

    var user: User? = null
        set(user) {
            // Creates the analytics singleton on first use if none exists yet.
            if (Analytics.instance == null) {
                Analytics.instance = Analytics()
            }
            // The !! throws on a null user before the field changes. The monitoring id joins the
            // user and location ids: user 42 at location 7 gives "42.7", and with no current
            // location it ends in "null".
            NewRelic.setUserId("${user!!.id}.${Location.getCurrentLocation()?.locationId}")
            field = user
        }

    var login: LoginCredentials?
        get() {
            if (accountName == null) accountName = ""
            if (userName == null) userName = ""
            return LoginCredentials(accountName, userName, null, false)
        }
        set(login) {
            // A null login clears both stored names.
            if (login != null) {
                accountName = login.accountName
                userName = login.username
            } else {
                accountName = null
                userName = null
            }
        }

    init {
        // All property initializers above run before this, so the reset, including removal of
        // sticky events, happens each time a DataBlock is built.
        clearDataBlock()
    }

    private fun buildMap() {
        // Waits until both lists are set, then rebuilds the map from scratch.
        if (trackSources == null || campaigns == null) return
        attributionMap = HashMap()
        val it = campaigns!!.iterator()
        while (it.hasNext()) {
            val campaign = it.next()
            // Campaigns named "Customer Referrals" are left out of every source list.
            if (campaign.name == "Customer Referrals") continue
            if (attributionMap!!.containsKey(campaign.trackSource)) {
                val array = attributionMap!![campaign.trackSource]
                // A campaign equal to one already listed under its source is not added twice.
                if (!array!!.contains(campaign)) {
                    array.add(campaign)
                    attributionMap!![campaign.trackSource] = array
                }
            } else {
                val array = ArrayList<TrackCampaign>()
                array.add(campaign)
                attributionMap!![campaign.trackSource] = array
            }
        }
        // Nulling campaigns runs its setter, which calls buildMap again. That call returns at once
        // because campaigns is now null, so the map built here stays.
        campaigns = null
    }

    fun clearCampaigns() {
        // Clears both the pending list and the built map, so source and id lookups return null
        // until campaigns are loaded again.
        campaigns = null
        attributionMap = null
    }
    /**
     * Resets only the fields named here. refresh_token, user, settings, attribution data and the
     * rest keep their values.
     */
    fun clearDataBlock() {
        access_token = null
        currentLocation = null
        currentEmployees = null
        currentTreatments = null
        currentRooms = null
        cashRegisters = null
        customerPageLayouts = null
        appointmentChildPageLayouts = null
        CRMCustomerType = null
        // The bus clears its sticky events while holding their lock, so other holders of that lock
        // never see them half-cleared.
        EventBus.getDefault().removeAllStickyEvents()
    }


    fun saveCustomerChildPageLayout(customerPageLayout: CRMPageLayout) {
        if (customerPageLayouts == null) customerPageLayouts = ArrayList()
        customerPageLayouts!!.add(customerPageLayout)
    }

    /**
     * Returns the first saved layout whose type id, narrowed to Int, matches, so an earlier save
     * wins over a later one for the same type. A null type id reached during the scan throws.
     */
    fun getCustomerChildPageLayout(customerType: Long): CRMPageLayout? {
        if (customerPageLayouts == null) customerPageLayouts = ArrayList()
        for (i in customerPageLayouts!!) {
            if (i.customerTypeID!!.toInt().toLong() == customerType) return i
        }
        return null
    }


    fun saveAppointmentChildPageLayout(appointmentPageLayout: CRMPageLayout) {
        if (appointmentChildPageLayouts == null) appointmentChildPageLayouts = ArrayList()
        appointmentChildPageLayouts!!.add(appointmentPageLayout)
    }

    /**
     * Uses the same first-match lookup as the customer layouts, but compares as Int.
     */
    fun getAppointmentChildPageLayout(customerType: Int): CRMPageLayout? {
        if (appointmentChildPageLayouts == null) appointmentChildPageLayouts = ArrayList()
        for (i in appointmentChildPageLayouts!!) {
            if (i.customerTypeID!!.toInt() == customerType) return i
        }
        return null
    }

    fun setLocationTime(time: DateTime) {
        locationTime = LocationTime(time)
    }

    fun setReceiptSettings(receiptSettings: ReceiptSettings?) {
        this.receiptSettings = receiptSettings
    }

    /**
     * Returns the map's own list, so changes made by the caller show up in later lookups. Returns
     * null before the map is built or for a source with no campaigns.
     */
    fun getCampaignsForSource(source: TrackSource): ArrayList<TrackCampaign>? {
        return if (attributionMap == null) null else attributionMap!![source]
    }

    /**
     * Adds a campaign created in this session to its source's list, so lookups find it without a
     * new sign-in. Does nothing before the campaigns are loaded.
     */
    fun addCampaign(campaign: TrackCampaign) {
        attributionMap?.getOrPut(campaign.trackSource) { ArrayList() }?.add(campaign)
    }

    /**
     * Scans a copy of the map's value lists in no fixed order, so if two sources hold the same id,
     * either campaign may be returned.
     */
    fun getCampaignByID(id: Long): TrackCampaign? {
        if (attributionMap == null) return null
        val array = ArrayList(attributionMap!!.values).iterator()
        while (array.hasNext()) {
            val campaignSet = array.next().iterator()
            while (campaignSet.hasNext()) {
                val campaign = campaignSet.next()
                if (campaign.getiD() == id) return campaign
            }
        }
        return null
    }

    /**
     * Only the setter fills the in-memory value. Until then, each call reads SharedPreferences and
     * defaults to false when nothing is stored.
     */
    fun getHaveUsedCreditCardSwiperOnce(context: Context): Boolean? {
        if(haveUsedCreditCardSwiperOnce == null) {
            val prefs = context.getSharedPreferences(HAVE_USED_SWIPER_ONCE_KEY, Context.MODE_PRIVATE)
            return prefs.getBoolean(HAVE_USED_SWIPER, false)
        }
        else {
            return haveUsedCreditCardSwiperOnce
        }
    }

    fun setHaveUsedCreditCardSwiperOnce(context: Context, haveUsedSwiperOnce: Boolean?) {
        val sharedPref = context.getSharedPreferences(HAVE_USED_SWIPER_ONCE_KEY, Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        // A null argument throws here, before anything is written. commit writes synchronously,
        // and the cache is updated only after it.
        editor.putBoolean(HAVE_USED_SWIPER, haveUsedSwiperOnce!!)
        editor.commit()
        haveUsedCreditCardSwiperOnce = haveUsedSwiperOnce
    }

    companion object {
        /**
         * The first value names the SharedPreferences file, and the second is the boolean key
         * inside it.
         */
        private val HAVE_USED_SWIPER_ONCE_KEY = "HAVE_USED_SWIPER_ONCE"
        private val HAVE_USED_SWIPER = "HAVE_USED_SWIPER"
    }

}

package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The campaign an appointment is attributed to, picked from the
 * appointment's details (source, then campaign, or a new ad-hoc campaign) and saved with it.
 */
public class AppointmentAttributionTest extends CalendarTestBase {

    private void openSource(String source) {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        click(id("appointment_attribution_row"));
        idleUntil(() -> screenTexts().contains(source), 10000);
        clickText(source);
    }

    private long savedCampaign() {
        clickText("Save");
        idleUntil(() -> appointment(6001).has("CampaignID"), 10000);
        return appointment(6001).get("CampaignID").getAsLong();
    }

    @Test
    public void campaignPickedFromItsSourceIsSaved() {
        openSource("Instagram");
        idleUntil(() -> screenTexts().contains("Spring Promo"), 10000);
        assertTrue(!screenTexts().contains("Street sign"));
        clickText("Spring Promo");
        assertTrue(screenTexts().contains("Instagram Spring Promo"));
        assertEquals(11, savedCampaign());
        // opened again, the appointment shows the campaign it now holds
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        tapAppointment("Olivia Bennett");
        assertTrue(screenTexts().toString(), screenTexts().contains("Instagram Spring Promo"));
    }

    @Test
    public void newAdHocCampaign() {
        openSource("Walk-in");
        idleUntil(() -> screenTexts().contains("Street sign"), 10000);
        clickText("New");
        typeInto(id("campaign_name"), " Pop-up fair ");
        clickText("Save");
        idleUntil(() -> screenTexts().contains("Walk-in Pop-up fair"), 10000);
        long campaign = savedCampaign();
        assertTrue(campaign != 11 && campaign != 12 && campaign > 0);
        // opened again in the same session, the appointment shows the new campaign
        ShadowDialog.getLatestDialog().cancel();
        calendarLoaded();
        tapAppointment("Olivia Bennett");
        assertTrue(screenTexts().toString(), screenTexts().contains("Walk-in Pop-up fair"));
    }

    /** A new campaign named with spaces only is refused, and the refusal's reason shows. */
    @Test
    public void blankCampaignNameIsRefusedWithItsReason() {
        openSource("Walk-in");
        idleUntil(() -> screenTexts().contains("Street sign"), 10000);
        clickText("New");
        typeInto(id("campaign_name"), "   ");
        clickText("Save");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("A campaign needs a name"));
    }

    /** With more campaigns than one page of 20 holds, a new ad-hoc campaign is still found. */
    @Test
    public void newAdHocCampaignBeyondTheFirstPage() {
        openSource("Walk-in");
        idleUntil(() -> screenTexts().contains("Street sign"), 10000);
        // 22 campaigns in all (the 20 added under Customer Referrals), so the new one is the 23rd,
        // on the second page.
        com.elterix.android.bookerobject.Attribution.TrackSource source = null;
        for (com.elterix.android.bookerobject.Attribution.TrackSource s
                : com.elterix.android.bookerobject.Attribution.TrackSources.getTrackingSources()) {
            if (s.getiD() == 3) source = s;
        }
        addCampaigns(source, 20, 20000);
        clickText("New");
        typeInto(id("campaign_name"), "Pop-up fair");
        clickText("Save");
        idleUntil(() -> screenTexts().contains("Walk-in Pop-up fair"), 10000);
    }

    /** The new campaign is made but looking it up fails: the wait ends and the failure shows. */
    @Test
    public void newAdHocCampaignLookupFailureEndsTheWait() throws Exception {
        openSource("Walk-in");
        idleUntil(() -> screenTexts().contains("Street sign"), 10000);
        clickText("New");
        typeInto(id("campaign_name"), "Pop-up fair");
        com.elterix.android.attribution.AttributionCampaignAdHocFragment adHoc =
                androidx.fragment.app.FragmentManager.findFragment(activity.findViewById(id("campaign_name")));
        adHoc.headerBar.findViewById(id("booker_bar_right")).performClick();
        // the campaign is made; the stand-in is gone before it is looked up
        Thread.sleep(1000);
        stopServer();
        try {
            idleUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertEquals(android.view.View.GONE, adHoc.loadingIndicator.getVisibility());
        } finally {
            startServer();
        }
    }
}

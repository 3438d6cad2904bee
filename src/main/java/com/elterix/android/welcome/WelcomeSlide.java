/*
 * Holds the title, subtitle, their offsets and the image resource of one welcome slide. getSlides
 * builds the fixed six-slide sequence that the pager adapter counts and indexes into.
 */
package com.elterix.android.welcome;

import com.elterix.android.bookerobject.Room;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class WelcomeSlide {
    public final String title;
    public final String subtitle;
    public final int titleOffset;
    public final int subtitleOffset;
    public final int imageResId;

    public WelcomeSlide(String title, int titleOffset, String subtitle, int subtitleOffset, int imageResId) {
        this.title = title;
        this.subtitle = subtitle;
        this.titleOffset = titleOffset;
        this.subtitleOffset = subtitleOffset;
        this.imageResId = imageResId;
    }

    /**
     * Each call builds a new list, and callers index it by pager position, so the order of entries
     * here is the page order.
     */
    public static ArrayList<WelcomeSlide> getSlides() {
        ArrayList<WelcomeSlide> arrayList = new ArrayList<>();
        arrayList.add(new WelcomeSlide("Pinch rows vertically to see more time slots.", 22, "Spread them to see more appointment details.", 12, R.drawable.nexus_screen2));
        // The room labels are read and lowercased each time getSlides runs, so every new list
        // reflects the current label.
        arrayList.add(new WelcomeSlide("Pinch columns horizontally", -1, "to see more staff, " + Room.getRoomsLabel().toLowerCase() + ", or days.", 0, R.drawable.nexus_screen3));
        arrayList.add(new WelcomeSlide("Tap the date", -1, "to see schedules for different days", 0, R.drawable.nexus_screen4));
        arrayList.add(new WelcomeSlide("Tap an appointment tile", -1, "for more details.", 0, R.drawable.nexus_screen5));
        arrayList.add(new WelcomeSlide("Tap the calendar filter to view by staff or " + Room.getRoomLabel().toLowerCase() + ".", 24, "Not all staff will have access to the other calendars.", 0, R.drawable.nexus_screen6));
        // The last entry has null texts and image id 0, so WelcomePagerAdapter shows an empty
        // ImageView for it.
        arrayList.add(new WelcomeSlide(null, -1, null, -1, 0));
        return arrayList;
    }
}

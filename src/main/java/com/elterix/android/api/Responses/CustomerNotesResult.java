/*
 * Holds a customer's notes, progress notes, and allergy and medication text. The note lists are
 * sorted newest first, in place, each time they are read. The allergy and medication strings are
 * wrapped in a new Note on every call.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Note;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerNotesResult extends BookerResult implements Serializable {

    private List<Note> customerNotes;
    private List<Note> progressNotes;
    private String allergies;
    private String medications;

    /**
     * Sorts by creation date descending and breaks ties by descending ID; null notes and notes
     * without a date go last. A null list is skipped.
     */
    private void sort(List<Note> noteList)
    {
        if (noteList == null)
        {
            return;
        }
        Collections.sort(noteList, new Comparator<Note>() 
        {
            @Override
            public int compare(Note note1, Note note2)
            {
                
                if (null == note1 || null == note1.getDateCreated())
                {
                    // Two undated notes tie; an undated note against a dated one returns 1, so it
                    // goes after the dated note.
                    return (null == note2 || null == note2.getDateCreated()) ? 0 : 1;
                }

                if (null == note2 || null == note2.getDateCreated())
                {
                    return -1;
                }
                
                // Example: notes dated Monday and Tuesday sort with Tuesday first; two notes with
                // the same timestamp and IDs 3 and 9 sort with 9 first.
                if (note1.getDateCreated().isBefore(note2.getDateCreated()))
                    return 1;
                else if (note1.getDateCreated().isAfter(note2.getDateCreated()))
                    return -1;
                else if(note1.getID() > note2.getID())
                    return -1;
                else if(note1.getID() < note2.getID())
                    return 1;
                else
                	return 0;
            }

        });
    }
    
    /**
     * Builds a fresh Note from the raw text on every call, passing the text as is, so repeated
     * calls return different objects.
     */
    public Note getAllergies()
    {
        return new Note(allergies);
    }

    public List<Note> getCustomerNotes()
    {
        sort(customerNotes);
        return customerNotes;  
    }
    
    public Note getMedications()
    {
        return new Note(medications);
    }

    public List<Note> getProgressNotes()
    {
        sort(progressNotes);
        return progressNotes; 
    }
}

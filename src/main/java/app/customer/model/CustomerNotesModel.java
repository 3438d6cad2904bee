/*
 * Copies the progress and customer note lists into new ArrayLists and keeps the allergy and
 * medication notes from the result. A null result leaves all four fields null.
 */
package app.customer.model;

import com.elterix.android.api.Responses.CustomerNotesResult;
import com.elterix.android.bookerobject.Note;

import java.util.ArrayList;

public final class CustomerNotesModel {
   public Note allergies;
   public Note medications;
   public ArrayList progressNotes;
   public ArrayList customerNotes;

   public CustomerNotesModel(CustomerNotesResult notesResult) {
      if (notesResult != null) {
         this.progressNotes = new ArrayList(notesResult.getProgressNotes());
         this.customerNotes = new ArrayList(notesResult.getCustomerNotes());
         this.allergies = notesResult.getAllergies();
         this.medications = notesResult.getMedications();
      }
   }

}

/*
 * Lists identifiers for child profile sections; ordinals follow declaration order, so inserting a
 * constant shifts every later ordinal.
 */
package com.elterix.android.child;

public enum ChildProfileSectionId {
    Notes,
    Notes_ChildNotesList,
    Notes_ProgressNotesList,
    Notes_ChildNoteView,
    Notes_ChildNoteEdit,
    Notes_ProgressNoteView,
    Notes_ProgressNoteEdit,
    Notes_ProgressNoteCreate,
    Notes_ChildNoteCreate,
    Details,
    Photos,
}

/*
 * Declares a memberless interface; implementing it adds a type but no methods.
 */
package com.elterix.android.survey;

public interface SurveyMarker {
}

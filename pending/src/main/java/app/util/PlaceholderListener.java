/*
 * An empty final class that implements ResultListener and adds no members.
 */
package app.util;

import v1.ResultListener;

public final class PlaceholderListener implements ResultListener {
}

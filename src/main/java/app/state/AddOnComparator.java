package app.state;

import com.elterix.android.bookerobject.AddOnItem;
import com.elterix.android.bookerobject.Treatment;

import java.util.Comparator;

/**
 * Orders add-on rows (kind 1) and the treatment options of a package (kind 2) by name, ignoring
 * case; rows without a name go first.
 */
public final class AddOnComparator implements Comparator<Object> {
    public final Object owner;
    public final int kind;

    public AddOnComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String nameA = nameOf(a);
        String nameB = nameOf(b);
        if (nameA == null || nameB == null) {
            return nameA == null ? (nameB == null ? 0 : -1) : 1;
        }
        return nameA.compareToIgnoreCase(nameB);
    }

    private static String nameOf(Object item) {
        if (item instanceof AddOnItem) {
            return ((AddOnItem) item).getName();
        }
        if (item instanceof Treatment) {
            return ((Treatment) item).getName();
        }
        return item == null ? null : item.toString();
    }
}

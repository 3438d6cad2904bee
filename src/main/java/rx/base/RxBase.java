package rx.base;

import io.reactivex.rxjava3.core.Observable;

/**
 * Abstract and adds no members; everything comes from Observable.
 */
public abstract class RxBase extends Observable {
}

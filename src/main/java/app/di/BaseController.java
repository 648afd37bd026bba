/*
 * Abstract base that holds a controller's store and source, plus an entry cache created for each
 * instance.
 */
package app.di;

import app.cache.Cache;
import app.engine.Entry;
import app.engine.Source;
import app.engine.Store;
import app.engine.impl.DefaultSource;
import app.engine.impl.DefaultStore;

import app.media.bundle.MultiTypeDispatcher;

public abstract class BaseController<P> {
    public final Cache<Entry> cache = new Cache<>(new MultiTypeDispatcher(27));
    public final Store<P> store;
    public final Source<P> source;

    /**
     * Takes the concrete DefaultStore and DefaultSource and keeps them in the generic Store and
     * Source fields, which are fixed after construction.
     */
    public BaseController(DefaultStore store, DefaultSource source) {
        this.store = store;
        this.source = source;
    }
}

/*
 * Wires the engine parts for one parameter type P from a single Setup.Params. A store, a source
 * and a controller builder are each built from the same settings. The controller factory gets this
 * container's own registry together with that builder. config is not touched here and stays null
 * until something assigns it.
 */
package app.di;

import app.engine.Config;
import app.engine.ControllerBuilder;
import app.engine.ControllerFactory;
import app.engine.Registry;
import app.engine.Source;
import app.engine.Store;
import app.engine.impl.DefaultSource;
import app.engine.impl.DefaultStore;
import app.setup.Setup;

public final class ControllerContainer<P> {
    public final Registry<P> registry;
    public final Store<P> storeFactory;
    public final Source<P> loader;
    public final ControllerFactory<P> controllerFactory;
    public Config config;

    public ControllerContainer(Setup.Params settings) {
        DefaultStore<P> storeFactoryBuilder = new DefaultStore<>(settings);
        DefaultSource<P> loaderBuilder = new DefaultSource<>(settings);
        ControllerBuilder<P> controllerBuilder = new ControllerBuilder<>(settings);
        this.registry = new Registry<>();
        this.storeFactory = storeFactoryBuilder;
        this.loader = loaderBuilder;
        // The registry must exist before this line, since the factory receives it; the same
        // instance stays reachable through the public registry field.
        this.controllerFactory = new ControllerFactory<>(registry, controllerBuilder);
    }

    /**
     * As an inner class, each instance is tied to an enclosing container; it only forwards the
     * store and source to BaseController.
     */
    public final class InnerController extends BaseController<P> {
        public InnerController(DefaultStore store, DefaultSource source) {
            super(store, source);
        }
    }
}

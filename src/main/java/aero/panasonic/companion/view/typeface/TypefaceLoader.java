package aero.panasonic.companion.view.typeface;

import io.mercury.android.typefaced.TypefaceManager;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads {@link TypefaceFamily}s into the given {@link TypefaceManager}.
 *
 * <p>{@link TypefaceFamily}s are loaded only once per launch, so multiple instances of this
 * class simply guard against duplicate loading attempts.
 */
@Singleton
public class TypefaceLoader {

    /**
     * Static, so one flag is shared by every instance in the process. Once any instance has
     * loaded, load() on any other does nothing.
     */
    private static final AtomicBoolean loaded = new AtomicBoolean(false);

    private final TypefaceManager typefaceManager;
    private final Set<TypefaceFamily> typefaceFamilies;


    @Inject
    public TypefaceLoader(TypefaceManager typefaceManager, Set<TypefaceFamily> typefaceFamilies) {
        this.typefaceManager = typefaceManager;
        this.typefaceFamilies = typefaceFamilies;
    }


    public boolean isLoaded() {
        return loaded.get();
    }

    public synchronized void load() {
        if (!isLoaded()) {
            for (TypefaceFamily family : typefaceFamilies) {
                typefaceManager.addTypefaceFamily(family.name, family);
            }
            // Set only after every family is added. If addTypefaceFamily throws, a later load()
            // starts over from the beginning. An empty set still marks the loader as loaded.
            loaded.set(true);
        }
    }


}

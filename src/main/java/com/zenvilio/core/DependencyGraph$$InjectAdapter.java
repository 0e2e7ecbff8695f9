package com.zenvilio.core;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<DependencyGraph>} implementation which satisfies Dagger's
 * infrastructure requirements including: <ul>     <li>Owning the dependency links between
 * {@code DependencyGraph} and its dependencies.</li>     <li>Being a {@code
 * Provider<DependencyGraph>} and handling creation, scoping and caching.</li>     <li>Being a
 * {@code MembersBinder<DependencyGraph>} and injecting {@code DependencyGraph}'s members.</li>
 * <li>Being a {@code Binder<DependencyGraph>} and plugging into the Linker.</li> </ul>
 */
public final class DependencyGraph$$InjectAdapter extends Binding<DependencyGraph> implements Provider<DependencyGraph>, MembersInjector<DependencyGraph> {
    /**
     * Field-injected dependency, filled by injectMembers.
     */
    private Binding<ActivityModuleFactory> activityModuleFactory;

    public DependencyGraph$$InjectAdapter() {
        // The third argument is false, so this binding is not a singleton and every get builds a
        // new graph holder.
        super("com.zenvilio.core.DependencyGraph", "members/com.zenvilio.core.DependencyGraph", false, DependencyGraph.class);
    }

    @Override
    public void attach(Linker linker) {
        activityModuleFactory = (Binding<ActivityModuleFactory>) linker.requestBinding("com.zenvilio.core.ActivityModuleFactory", DependencyGraph.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a member dependency because it is injected into a field, not passed to the
        // constructor.
        injectMembersBindings.add(activityModuleFactory);
    }

    @Override
    public DependencyGraph get() {
        DependencyGraph result = new DependencyGraph();
        // A new instance gets its field set here. DependencyGraph.getAppGraph instead injects its
        // existing instance.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DependencyGraph object) {
        // Assigns the field directly, so the field must stay non-private.
        object.activityModuleFactory = activityModuleFactory.get();
    }

}

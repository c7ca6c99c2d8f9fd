/*
 * Supplies a new InjectionTarget on each get call by passing it, with the stored members injector,
 * to MemberInjection.injectMembers and returning the result. The constructor is private, so
 * instances come only from createProvider.
 */
package com.vungle.publisher;

import com.meldelix.hanging.InstanceProvider;
import com.meldelix.hanging.MemberInjection;

import dagger.MembersInjector;

public final class InjectionTargetProvider implements InstanceProvider<InjectionTarget> {

    private final MembersInjector<InjectionTarget> membersInjector;

    @SuppressWarnings("unchecked")
    @Override
    public final InjectionTarget get() {
        return MemberInjection.injectMembers(membersInjector, new InjectionTarget());
    }

    private InjectionTargetProvider(MembersInjector<InjectionTarget> membersInjector) {
        // This null check runs only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static InstanceProvider<InjectionTarget> createProvider(
            MembersInjector<InjectionTarget> membersInjector) {
        return new InjectionTargetProvider(membersInjector);
    }
}

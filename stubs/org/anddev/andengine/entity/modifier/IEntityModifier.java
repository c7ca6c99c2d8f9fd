package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Stand-in for AndEngine (GLES1)'s entity modifier: a modifier that acts on an entity.
 */
public interface IEntityModifier extends IModifier<IEntity> {

    /** Told when an entity modifier starts and when it finishes. */
    interface IEntityModifierListener {
        void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem);

        void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem);
    }
}

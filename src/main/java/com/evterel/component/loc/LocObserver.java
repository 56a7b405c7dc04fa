/*
 * Callback interface; implementers get each fix already parsed into an EmLoc.
 */
package com.evterel.component.loc;

import com.evterel.component.entity.EmLoc;

/**
 * Hears every location fix LocReceiver gets.
 */
public interface LocObserver {
    void receiveLoc(EmLoc loc);
}

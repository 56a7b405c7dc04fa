/*
 * Observer registry for fixes: notifyObserver passes one EmLoc to every added observer.
 */
package com.evterel.component.loc;

import com.evterel.component.entity.EmLoc;

/**
 * Hands location fixes to its observers.
 */
public interface LocSubject {
    void addObserver(LocObserver observer);

    void deleteObserver(LocObserver observer);

    void notifyObserver(EmLoc loc);
}

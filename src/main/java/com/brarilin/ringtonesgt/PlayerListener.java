package com.brarilin.ringtonesgt;

/**
 * Callback for a change of the current sound, passed as an Object.
 */
public interface PlayerListener {
     void soundChanged(Object sound);
}

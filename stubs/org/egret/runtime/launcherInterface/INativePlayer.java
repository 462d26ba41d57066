package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's player interface: the callback type of the interfaces that
 * the game's script calls.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}

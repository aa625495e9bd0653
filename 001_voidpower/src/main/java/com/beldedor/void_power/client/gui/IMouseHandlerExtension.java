/*
 * Two no-argument hooks for grabbing and releasing the mouse while a screen is open.
 */
package com.beldedor.void_power.client.gui;

public interface IMouseHandlerExtension {

    void void_power$grabMouseOnScreen();
    void void_power$releaseMouseOnScreen();
}

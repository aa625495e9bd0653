/*
 * Item registration hook with an empty body, so nothing is registered.
 */
package com.beldedor.void_power.registries;

public class VPItems {
    public static void register(){

    }
}

package com.netease.nusdk.base;

/**
 * Base class of a channel's charger.
 */
public abstract class Charger implements ICharger {
}

package com.tv.clean;

/**
 * No custom attributes are declared in this resource table.
 */
public final class R$attr {
}

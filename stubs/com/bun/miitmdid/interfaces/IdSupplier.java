/* Stand-in for the MSA OAID SDK (com.bun.miitmdid.interfaces.IdSupplier): the ids the device's
 * identifier service hands out. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}

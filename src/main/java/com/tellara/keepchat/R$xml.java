/*
 * Holds two XML resource IDs, each readable through Resources.getXml.
 */
package com.tellara.keepchat;

public final class R$xml {
    public static final int network_security_config = 2132017153;
    public static final int provider_paths = 2132017154;

    private R$xml() {
    }
}

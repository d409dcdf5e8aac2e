/*
 * Holds the one raw resource ID, opened through Resources.openRawResource.
 */
package com.tellara.keepchat;

public final class R$raw {
    public static final int im_voip_outgoing_ring = 2131755008;

    private R$raw() {
    }
}

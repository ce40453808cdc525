/*
 * Stand-in for the licence-check library, which no registry serves: the policy that the real
 * library asks whether to allow. This stand-in allows nothing.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}

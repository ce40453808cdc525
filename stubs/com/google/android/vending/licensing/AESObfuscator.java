/*
 * Stand-in for the licence-check library, which no registry serves: holds what the real one would
 * obfuscate the cached licence response with. This stand-in caches nothing.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}

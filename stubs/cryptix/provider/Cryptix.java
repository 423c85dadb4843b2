/*
 * Stand-in for the Cryptix 3 security provider (outside code). Only what Coder.md5 calls:
 * a provider named "Cryptix" that offers the MessageDigest "HMAC-MD5". Own code, handing on
 * to the JDK's HmacMD5 (see HmacMD5).
 */
package cryptix.provider;

import java.security.Provider;

public class Cryptix extends Provider {

    public Cryptix() {
        super("Cryptix", "3.2", "Stand-in for the Cryptix provider: HMAC-MD5 over the JDK's HmacMD5");
        put("MessageDigest.HMAC-MD5", "cryptix.provider.HmacMD5");
    }
}

/*
 * Stand-in for the Cryptix 3 HMAC-MD5 digest (outside code): a MessageDigest whose key is set
 * through xjava.security.Parameterized, handing on to the JDK's javax.crypto.Mac "HmacMD5".
 */
package cryptix.provider;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import xjava.security.Parameterized;

public class HmacMD5 extends MessageDigest implements Parameterized {

    private byte[] key;
    private ByteArrayOutputStream data = new ByteArrayOutputStream();

    public HmacMD5() {
        super("HMAC-MD5");
    }

    public void setParameter(String param, Object value) {
        if (!"key".equals(param)) {
            throw new IllegalArgumentException("Unknown parameter: " + param);
        }
        key = (byte[]) value;
    }

    protected void engineUpdate(byte input) {
        data.write(input);
    }

    protected void engineUpdate(byte[] input, int offset, int len) {
        data.write(input, offset, len);
    }

    protected byte[] engineDigest() {
        if (key == null) {
            throw new IllegalStateException("HMAC-MD5: no key set");
        }
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return mac.doFinal(data.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("HMAC-MD5: " + e.getMessage());
        } finally {
            data.reset();
        }
    }

    protected void engineReset() {
        data.reset();
    }
}

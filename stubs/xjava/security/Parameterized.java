/*
 * Stand-in for xjava.security.Parameterized (Cryptix 3, outside code): an algorithm object that
 * takes named parameters, such as the "key" of HMAC-MD5.
 */
package xjava.security;

public interface Parameterized {

    void setParameter(String param, Object value);
}

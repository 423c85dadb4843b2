package melsadex.common.util;

import cryptix.provider.Cryptix;
import cryptix.util.core.Hex;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.MessageDigest;
import java.security.Security;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import xjava.security.Parameterized;

/**
 * Base64 and compression helpers, plus HMAC-MD5 signing done through the Cryptix provider.
 */
public class Coder {

    /**
     * Method to encode a String in base64.
     * @param message (String) Message to codify.
     * @return String Message codified in base64.
     */
    public static String getEncoded(String message){
        // getBytes uses the platform default charset. Text only round-trips through getDecoded
        // when both sides share that charset.
        return encode(message.getBytes());
    }

    /**
     * Method to decode a String from base64.
     * @param coded (String)  String to decode.
     * @return String Message decoded.
     */
    public static String getDecoded(String coded){
        return new String(decode(coded));
    }


    /**
     * Each group of 3 input bytes becomes 4 characters. For example, 5 bytes make 2 groups, giving
     * 8 characters that end in one '='. An empty array gives an empty string.
     */
    public static String encode( byte[] raw ) {
        StringBuffer encoded = new StringBuffer();
        for( int i = 0; i < raw.length; i += 3 ) {
            encoded.append( encodeBlock( raw, i ) );
        }
        return encoded.toString();
    }

    protected static char[] encodeBlock( byte[] raw, int offset ) {
        int block = 0;
        // slack is the number of bytes left after offset, minus one. end caps the read at 3 bytes,
        // so the last group may hold only 1 or 2.
        int slack = raw.length - offset - 1;
        int end = (slack >= 2) ? 2 : slack;

        for( int i = 0; i <= end ; i++ ) {
            byte b = raw[offset+i];
            // Moves a signed byte into the range 0 to 255, so its sign bits cannot spill into the
            // other bytes of block. For example, -1 becomes 255.
            int neuter = (b < 0) ? b + 256 : (int)b;
            block += neuter << (8 * (2-i));
        }

        char[] base64 = new char[4];

        for( int i = 0; i < 4; i++ ) {
            int sixbit = (block >>> (6 * (3-i))) & 0x3f;
            base64[i] = getChar( sixbit );
        }

        // One data byte (slack 0) needs two '=' characters. Two data bytes (slack 1) need one.
        if( slack < 1 ) base64[2] = '=';
        if( slack < 2 ) base64[3] = '=';
        return base64;
    }

    protected static char getChar( int sixBit ) {
        if( sixBit >= 0 && sixBit <= 25 ) return (char)('A' + sixBit);
        if( sixBit >= 26 && sixBit <= 51 ) return (char)('a' + (sixBit-26));
        if( sixBit >= 52 && sixBit <= 61 ) return (char)('0' + (sixBit-52));
        if( sixBit == 62 ) return '+';
        if( sixBit == 63 ) return '/';
        // Never reached from encodeBlock, because & 0x3f keeps sixBit within 0 to 63.
        return '?';
    }




    /**
     * Expects a non-empty string whose length is a multiple of 4, since each pass reads characters
     * i to i+3.
     */
    public static byte[] decode( String encoded ) {
        int pad = 0;
        for( int i = encoded.length() - 1; encoded.charAt(i) == '='; i-- ) pad++;

        // Every 4 characters hold 3 bytes, minus one byte per trailing '='. For example, "TWE="
        // gives 4*6/8 - 1 = 2 bytes.
        int length = encoded.length() * 6 / 8 - pad;
        byte[] raw = new byte[length];
        int rawIndex = 0;

        for( int i = 0; i < encoded.length(); i += 4 ) {
            int block = (getValue(encoded.charAt(i)) << 18)
                + (getValue(encoded.charAt(i+1)) << 12)
                + (getValue(encoded.charAt(i+2)) << 6)
                + getValue(encoded.charAt(i+3));

            // The bound on raw.length drops the zero bytes that come from padding.
            for( int j = 0; j < 3 && rawIndex + j < raw.length; j++ )
                raw[rawIndex + j] = (byte)((block >> (8 * (2 - j))) & 0xff);

            rawIndex += 3;
        }

        return raw;
    }

    protected static int getValue( char c ) {
        if( c >= 'A' && c <= 'Z' ) return c - 'A';
        if( c >= 'a' && c <= 'z' ) return c - 'a' + 26;
        if( c >= '0' && c <= '9' ) return c - '0' + 52;
        if( c == '+' ) return 62;
        if( c == '/' ) return 63;
        // '=' counts as 0, so padding adds no bits to the block. -1 marks any character outside
        // the alphabet.
        if( c == '=' ) return 0;
        return -1;
    }

    /**
     * Function that codify and sign a message.<br>
     * <b>Algorithm:</b>
     * <ol><li>Compress data. (compress in zip)</li>
     *     <li>Codify compressed data in base64.</li>
     *     <li>Sign the data in base64 with HMAC-MD5.</li>
     *     <li>Codify the signature in base 64.</li>
     * </ol>
     * @param key (String) Password to generate signature in hexadecimal base.
     * @param data (String) Message to codify and sign.
     * @return String Signature codified in base64.
     */
    public static String md5(String key, String data) throws Exception{
        String digest="";
        // The signature covers the deflated base64 form, not data itself.
        String codifyData=deflate(data);
        // Security.addProvider returns -1 and adds nothing when the provider is already installed,
        // so repeated calls do not stack providers.
        Security.addProvider(new Cryptix());
		// Get a new MAC Object.
		MessageDigest md = MessageDigest.getInstance("HMAC-MD5","Cryptix");

		// Set the key. Hex String to byte[].
		byte[] tmpkey = cryptix.util.core.Hex.fromString( key );

		// Select the key
		(( Parameterized )md).setParameter( "key", tmpkey );

	    // The digest bytes pass through the default charset before base64. A signature made here
	    // therefore matches only another one produced by this same method.
	    digest = getEncoded(new String(md.digest(codifyData.getBytes())));
        return digest;
    }


    /**
     * Function that comprobe if the signature of the data is correct.<br>
     * <b>Algorithm:</b>
     * <ol><li>Compress data. (compress in zip)</li>
     *     <li>Codify compressed data in base64.</li>
     *     <li>Sign the data in base64 with HMAC-MD5.</li>
     *     <li>Codify the signature in base 64.</li>
     *     <li> Compare the received digest with the new digest.</li></ol>
     *
     * @param key (String) Password to generate signature in hexadecimal base.
     * @param digest (String) Data with the digest codifying in base64.
     * @param data (String) Original message to codify and sign.
     * @return boolean - True if the signature of the data is correct. False otherwise.
     */

    public static boolean verify(String key,String digest,String data) throws Exception{
        // Recomputes the signature and compares the strings. Any exception from md5 propagates to
        // the caller.
        if(digest.equals(md5(key,data))) return true;
        return false;
     }

    /*----------------- ZIP ---------------------------*/

    /**
     * Encapsulate the data of the original message.
     * @param message Content to compress.
     * @return String Message compressed and codified in base 64 or empty if it fail.
     */
    public static String deflate(String message) {
        String codified="";
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DeflaterOutputStream out = new DeflaterOutputStream(baos);

            // The String is written as a serialized object, not as raw text, so only inflate can
            // read the result back.
            ObjectOutputStream obj = new ObjectOutputStream(out);
            obj.writeObject(message);
            obj.flush();
            // Closing also finishes the deflater. Without it, baos would hold an incomplete
            // compressed stream.
            obj.close();

            codified = encode(baos.toByteArray());
        }catch(java.io.IOException io){
            // On failure the empty string is returned.
            System.err.println("Error comprimiendo: "+io);
        }
        return codified;
    }

    /**
     * Decode and decompress the encapsulate message.
     * @param message Codified compressed content.
     * @return String Message original or empty if fail.
     */
    public static String inflate(String message){
        String fileOut="";
        try{
            ByteArrayInputStream bais = new ByteArrayInputStream(decode(message));
            BufferedInputStream in = new BufferedInputStream(bais);

            ObjectInputStream obj = new ObjectInputStream(new InflaterInputStream(in)) {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only java.lang.String may be deserialized. Any other class, or any proxy,
                    // raises InvalidClassException, which is caught below and yields "".
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Tipo no permitido");
                    }
                    return super.resolveClass(desc);
                }

                protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Proxy", "Tipo no permitido");
                }
            };

            fileOut=obj.readObject().toString();

            obj.close();
        }catch (ClassNotFoundException e1){
            e1.printStackTrace();

        }catch (java.io.IOException io){
            System.err.println("Error descomprimiendo: "+io);
            io.printStackTrace();
        }
        // Returns "" when decompression or deserialization fails.
        return fileOut;
    }

    /**
     * Round trip: prints the deflated base64 text, then the restored original.
     */
    public static void main(String[] args){
        String data="En un lugar de La Mancha, de cuyo nombre no quiero acordarme, no ha mucho que vivía un hidalgo de los lanza en " +
                    "astillero, adarga antigüa, rocín flaco y galgo corredor...\n\n\n" +
                    "Dios sabe que me esfuerzo y desepero\n" +
                    " por aparentar que tengo de poeta\n" +
                    "la gracia que no quiso darme el cielo\n\n\n" +
                    "Con cien cañones por banda\n" +
                    "viento en popa a toda vela\n" +
                    "no surca el mar sino vuela\n" +
                    "un velero bergantín\n\n\n" +
                    "volverán las oscuras golondrinas\n " +
                    "en tu balcón sus nidos a colgar";

        data=deflate(data);
        System.out.println(data);
        data=inflate(data);
        System.out.println(data);
    }
}

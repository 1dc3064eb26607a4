package com.syravan.flightcontrol.demo;

import android.content.pm.Signature;
import android.util.Log;

import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.ValidationException;
import com.flurry.android.FlurryAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * An {@link Obfuscator} that XORs data with the first bytes of the Android ID
 * and appends a CRC-32 checksum, which unobfuscation verifies to protect
 * against basic tampering.
 */
public class CustomObfuscator implements Obfuscator {

    public static final boolean DEBUG = true;

    private static final String TAG = "CustomObfuscator";
    private static final String PREFERRED_ENCODING = "UTF-8";
    /**
     * While null, getSignatureBytes supplies zeros; the mask depends on this being set to the same
     * value for masking and unmasking.
     */
    public static Signature signature = null;

    /**
     * Read by getAndroidId on every call, so changing it between masking and unmasking breaks the
     * round trip.
     */
    public static String androidId = null;

    /**
     * Returns a new four-byte array on each call holding the first four bytes of androidId in the
     * default charset, or zeros when it is null; androidId must encode to at least four bytes or
     * the copy throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] getAndroidId() {
        byte[] finalBytes = new byte[4];

        if (androidId != null) {

            DPRINT("androidID" + androidId);
            byte[] androidIdBytes = androidId.getBytes();
            for (int i = 0; i < 4; i++) {
                finalBytes[i] = androidIdBytes[i];
            }

        } else {
            for (int i = 0; i < 4; i++) {
                finalBytes[i] = 0;
            }
        }
        return finalBytes;
    }

    private static final String TAG_UNOBFUSCATION = "UNOBFUSCATION_EVENT";

    /**
     * Like getAndroidId, it builds a fresh array on each call, so getMaskBytes may overwrite the
     * result in place.
     */
    public static byte[] getSignatureBytes() {
        byte[] finalBytes = new byte[4];

        if (signature != null) {

            DPRINT("Signature" + signature);
            byte[] signatureBytes = signature.toByteArray();
            for (int i = 0; i < 4; i++) {
                finalBytes[i] = signatureBytes[i];
            }

        } else {
            for (int i = 0; i < 4; i++) {
                finalBytes[i] = 0;
            }
        }
        return finalBytes;
    }

    @Override
    public String obfuscate(String original) {

        byte[] originalBytes = original.getBytes();
        byte[] tempBytes = new byte[originalBytes.length + 4];// 4 signature bytes
        byte[] androidIdBytes = getAndroidId();

        // For a 10-byte input, loopCount is 2 and remainingCount is 2: bytes 0 to 7 use ID bytes 0
        // to 3 twice, and bytes 8 and 9 use ID bytes 0 and 1, so byte k always uses ID byte k % 4.
        int loopCount = originalBytes.length / 4;
        int remainingCount = originalBytes.length % 4;
        int index = 0;

        for (int i = 0; i < loopCount; i++) {
            for (int j = 0; j < 4; j++) {
                tempBytes[index] = (byte) (originalBytes[index] ^ androidIdBytes[j]);
                index++;
            }
        }

        for (int i = 0; i < remainingCount; i++) {
            tempBytes[index + i] = (byte) (originalBytes[index + i] ^ androidIdBytes[i]);
        }

        // append the signature bytes at the end
        byte[] sigBytes = getSignatureBytes();
        for (int i = 0; i < 4; i++) {
            tempBytes[originalBytes.length + i] = sigBytes[i];
        }

        String finalStr = new String(tempBytes);
        String crc32 = crc32(tempBytes);
        // Output is the masked text, ';', then the CRC as lowercase hex with no leading zeros.
        return new StringBuilder(finalStr).append(';').append(crc32)
                .toString();

    }

    @Override
    public String unobfuscate(String obfuscated) throws ValidationException {
        // Split.
        String[] components = obfuscated.split(";");
        // String.split drops trailing empty strings, so "abc;" yields one component and is
        // rejected; a ';' inside the masked text yields more than two.
        if (components.length != 2) {
            throw new ValidationException("Multiple delimiters detected");
        }

        // Verify.
        String msgOriginal = components[0];

        String crc32 = components[1];
        // The checksum is recomputed over the UTF-8 bytes of the text part and compared as a
        // case-sensitive hex string.
        if (!crc32(msgOriginal).equals(crc32)) {

            if (FlightControl.FLURRY_ENABLED) {
                HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
                flurry_signature_drm_check.put("Checksum_Failed", androidId);
                FlurryAgent.onEvent("checksum_validation",
                        flurry_signature_drm_check);
            }

            throw new ValidationException("Checksum mismatch");
        }

        // drop the trailing signature bytes before unmasking
        byte[] recievedBytes = msgOriginal.getBytes();
        // Ten received bytes leave six payload bytes; four or fewer leave nothing and fall through
        // to the length error.
        int length = recievedBytes.length - 4;

        if (length > 0) {

            byte[] tempBytes = new byte[length];

            for (int i = 0; i < length; i++) {
                tempBytes[i] = recievedBytes[i];
            }

            int loopCount = tempBytes.length / 4;

            int remainingCount = tempBytes.length % 4;

            byte[] androidIdBytes = getAndroidId();
            int index = 0;
            for (int i = 0; i < loopCount; i++) {
                for (int j = 0; j < 4; j++) {
                    tempBytes[index] = (byte) (tempBytes[index] ^ androidIdBytes[j]);
                    index++;
                }
            }

            for (int i = 0; i < remainingCount; i++) {
                tempBytes[index + i] = (byte) (tempBytes[index + i] ^ androidIdBytes[i]);
            }

            return new String(tempBytes);

        }
        else {
            if (FlightControl.FLURRY_ENABLED) {
                HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
                flurry_signature_drm_check
                        .put("message_length_mismatch", androidId);
                FlurryAgent.onEvent("message_validation",
                        flurry_signature_drm_check);
            }

            throw new ValidationException("message length is 0");
        }

    }

    /**
     * The default charset is used only when UTF-8 is reported unsupported.
     */
    private static String crc32(String original) {
        CRC32 accumulator = new CRC32();
        try {
            accumulator.update(original.getBytes(PREFERRED_ENCODING));
        } catch (UnsupportedEncodingException e) {
            if (FlightControl.FLURRY_ENABLED) {
                HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
                flurry_signature_drm_check.put("unsupported_encoding",
                        androidId);
                FlurryAgent.onEvent("checksum_valdation",
                        flurry_signature_drm_check);
            }

            Log.w(TAG,
                    "java.io.UnsupportedEncodingException while converting into "
                            + PREFERRED_ENCODING);
            accumulator.update(original.getBytes());
        }
        // Long.toHexString gives at most eight lowercase hex digits with no leading zeros, so a
        // CRC of 0x0ABC becomes "abc".
        return Long.toHexString(accumulator.getValue());
    }

    private static String crc32(byte[] original) {
        CRC32 accumulator = new CRC32();
        accumulator.update(original);
        return Long.toHexString(accumulator.getValue());
    }

    /*  Inserts the subscription type and subscription status into the given string,
        masks it using xor and rotation and appends a checksum.
    */
     public static String obfuscateType2(String original, int subType, int subStatus) {

        StringBuffer strBuffer = new StringBuffer( original);

        //subscription status and subtype inserted at index 1,2 without replacing anything
        strBuffer.insert(1, subStatus);
        strBuffer.insert(2, subType);
       
        //masked with the Android ID and signature bytes
        String temp = strBuffer.toString();
        byte[] finalBytes = temp.getBytes();
        // maskBytes changes finalBytes in place and decodes them with the default charset.
        String finalStr = maskBytes(finalBytes);

        //Create checksums for tamper proofing
        String crc32 = crc32(finalStr);
        return new StringBuilder(finalStr).append(';').append(crc32)
                .toString();

    }
  /**
   * Returns the subscription status digit when the checksum matches and the unmasked text, minus
   * both digits, equals Key ignoring case; every failure returns -1001.
   */
  public static int unobfuscateType2(String original, String Key) {

        // Split.
        HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
        String[] components = original.split(";");

        if (components.length != 2) {
            if (FlightControl.FLURRY_ENABLED) {
                flurry_signature_drm_check
                        .put("length_mismatch", androidId);
                FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
            }
            return -1001;

        }

        String msgOriginal = components[0];
        String crc32 = components[1];
        if (!crc32(msgOriginal).equals(crc32)) {

            if (FlightControl.FLURRY_ENABLED) {
                flurry_signature_drm_check
                        .put("crc_mismatch", androidId);
                FlurryAgent.onEvent(TAG_UNOBFUSCATION,
                        flurry_signature_drm_check);
            }
           

            return -1001;
        }

            byte[] finalBytes = msgOriginal.getBytes();
            String finalStr = maskBytes(finalBytes);

            DPRINT(TAG_UNOBFUSCATION + finalStr);

            StringBuffer strBuffer = new StringBuffer( finalStr);

            
            // Continuing "K12EY": c1 is '1', the first delete leaves "K2EY", and the second delete
            // at the same index removes the type digit, leaving "KEY".
            char c1 = strBuffer.charAt(1);
            strBuffer.delete(1, 2);
            DPRINT(TAG_UNOBFUSCATION + c1+ Character.getNumericValue(c1));
            strBuffer.delete(1, 2);

            DPRINT(TAG_UNOBFUSCATION + strBuffer.toString());

            //the remaining string must match the key, otherwise return error
            if(!strBuffer.toString().equalsIgnoreCase(Key)){
            if (FlightControl.FLURRY_ENABLED) {
                flurry_signature_drm_check
                        .put("data_corrupted", androidId);
                FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
            }
          
            return -1001;
            }
            else{
            if (FlightControl.FLURRY_ENABLED) {
                flurry_signature_drm_check
                        .put("success", androidId);
                FlurryAgent.onEvent(TAG_UNOBFUSCATION, flurry_signature_drm_check);
            }

                // getNumericValue gives 0 to 9 for digits, 10 to 35 for Latin letters and -1 for
                // characters with no numeric value, so a non-digit here is not reported as -1001.
                return Character.getNumericValue(c1);
            }
         
    }

// convert from byte array to int
  public static int byteArrayToInt(byte[] b)
{
    // Reads b[0] as the most significant byte, so {0x01, 0x02, 0x03, 0x04} gives 0x01020304; the &
    // 0xFF stops negative bytes from sign-extending, and b needs at least four elements.
    int value = 0;
    for (int i = 0; i < 4; i++) {
        int shift = (4 - 1 - i) * 8;
        value += (b[i] & 0x000000FF) << shift;
    }
    return value;
}
// convert from int to byte array
  public static byte[] intToByteArray(int a)
{
    // Inverse of byteArrayToInt: 0x01020304 gives {0x01, 0x02, 0x03, 0x04}, most significant byte
    // first.
    byte[] ret = new byte[4];
    for(int i=0; i<4; i++)
        ret[i] = (byte) ((a >>> (8*(ret.length-1-i))) & 0x000000ff);
    return ret;
}

// rotate bits to the left by some fixed value 
public static int rotateLeft(int i,int distance)  {
    // Java takes shift distances mod 32, so -distance acts as 32 - distance;
    // rotateLeft(0x80000001, 1) is 0x00000003.
    return distance == 0 ? i : (i << distance) | (i >>> -distance);
}
// rotate bits to the right by some fixed value
public static int rotateRight(int i,int distance)  {
    // rotateRight(0x00000003, 1) is 0x80000001, the exact reverse of the rotateLeft example.
    return distance == 0 ? i : (i >>> distance) | (i << -distance);
}
//XOR the android id with the signature bytes and rotate
/*4 bytes are used as the mask is an int */
public static int getMaskBytes()
{
    // The mask is rebuilt from the current static fields on each call, not cached.
    byte[] androidIdBytes = getAndroidId();
    byte[] signatureBytes = getSignatureBytes();

    //xor
    for (int i = 0; i < 4; i++) {
        signatureBytes[i] = (byte)(androidIdBytes[i] ^ signatureBytes[i]);
    }

        // After rotating right by 13, the low byte of the mask comes from bits 13 to 20 of value,
        // and that low byte is the only part maskBytes uses.
        int value = byteArrayToInt(signatureBytes);

        //rotate
        int mask = rotateRight(value, 13);

        return mask;
}

//method to obfuscate the values using XOR
public static String maskBytes(byte[] finalBytes)
{
    int sig = getMaskBytes();
    DPRINT("sig value"+sig);

                for (int i = 0; i < finalBytes.length; i++) {
                   // finalBytes[i] ^ sig is an int XOR and the cast keeps its low eight bits, so
                   // every byte is XORed with the same mask byte; the caller's array is changed in
                   // place.
                   finalBytes[i] = (byte) (finalBytes[i] ^ sig);
                }
                String finalStr = new String(finalBytes);
    return finalStr;
}


    /**
     * Prints to standard output on each call without checking DEBUG.
     */
    public static final void DPRINT(String str) {
    	System.out.println(str);
    }

}

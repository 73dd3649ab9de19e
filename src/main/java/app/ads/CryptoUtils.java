package app.ads;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for decrypting AES encrypted data.
 * Provides methods to decrypt hex-encoded strings and byte arrays using AES encryption.
 */
public class CryptoUtils {

    // AES key used for decryption (replace with the real 16-byte key)
    public static final byte[] AES_KEY = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    /**
     * Decrypts a hex-encoded string using the AES algorithm.
     * The input string is first converted to a byte array, then decrypted.
     *
     * @param encryptedHexString The hex-encoded encrypted string
     * @return The decrypted string
     * @throws InvalidKeyException Thrown if the key is invalid
     * @throws NoSuchAlgorithmException Thrown if the algorithm is not available
     * @throws BadPaddingException Thrown if padding is incorrect
     * @throws IllegalBlockSizeException Thrown if block size is incorrect
     * @throws NoSuchPaddingException Thrown if padding is not supported
     */
    public static String decryptHexString(String encryptedHexString)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Convert the hex string to a byte array and decrypt it
        byte[] decryptedBytes = decryptBytes(hexStringToByteArray(encryptedHexString));
        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(decryptedBytes);
    }

    /**
     * Decrypts a byte array using the AES algorithm.
     *
     * @param encryptedBytes The encrypted data in byte array format
     * @return The decrypted data as a byte array
     * @throws InvalidKeyException Thrown if the key is invalid
     * @throws NoSuchAlgorithmException Thrown if the algorithm is not available
     * @throws BadPaddingException Thrown if padding is incorrect
     * @throws IllegalBlockSizeException Thrown if block size is incorrect
     * @throws NoSuchPaddingException Thrown if padding is not supported
     */
    public static byte[] decryptBytes(byte[] encryptedBytes)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Create a secret key specification using the AES key
        SecretKeySpec secretKey = new SecretKeySpec(AES_KEY, "AES");

        // Decrypt the encrypted byte array using AES decryption
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        return cipher.doFinal(encryptedBytes);
    }

    /**
     * Converts a hex-encoded string to a byte array.
     *
     * @param hexString The hex-encoded string
     * @return The byte array representation of the hex string
     */
    public static byte[] hexStringToByteArray(String hexString) {
        // An odd trailing character is ignored, and non-hex pairs throw NumberFormatException.
        int count = hexString.length() / 2;
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            int start = i * 2;
            // byteValue wraps values above 127: "ff" → 255 → −1.
            bytes[i] = Integer.valueOf(hexString.substring(start, start + 2), 16).byteValue();
        }
        return bytes;
    }
}

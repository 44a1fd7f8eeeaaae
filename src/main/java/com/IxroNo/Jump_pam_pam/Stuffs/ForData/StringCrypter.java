package com.IxroNo.Jump_pam_pam.Stuffs.ForData;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringCrypter
{
    private SecretKeySpec key;

    public StringCrypter(byte[] keyBytes)
    {
        key = new SecretKeySpec(keyBytes, "DES");
    }

    // DES/ECB gives the same text for the same string: the saves' names are looked up by it. Hex holds no '/'.
    public String encrypt(String str)
    {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(str.getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // null for what is not a cipher text of this key
    public String decrypt(String str)
    {
        try {
            byte[] bytes = new byte[str.length() / 2];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

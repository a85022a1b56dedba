/*
 * Recovers data encrypted with an RSA private key by running an RSA cipher with PKCS#1 v1.5
 * padding in decrypt mode with the public key.
 */
package msh.lib.base.crypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AESRSA {

	/**
	 * Decrypts data that was encrypted with the matching RSA private key.
	 */
	public static byte[] decryptRSA(byte[] data, PublicKey key) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// RSA here works on a single block, so input longer than the key's modulus throws
		// IllegalBlockSizeException. A wrong key or damaged data fails with BadPaddingException.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}

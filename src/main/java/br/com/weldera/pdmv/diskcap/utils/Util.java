/*
 * Static helpers for string and boolean values in the default SharedPreferences, an MD5 hex digest
 * and an e-mail format check.
 */
package br.com.weldera.pdmv.diskcap.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Patterns;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	public static String getPreference(Context context, String chave, String padrao) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(chave, padrao);
	}

	public static void setPreference(Context context, String chave, String valor) {
		// commit writes the value synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(chave, valor).commit();
	}

	public static void setPreference(Context context, String chave, boolean valor) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(chave, valor).commit();
	}

	/**
	 * MD5 em 32 dígitos hexadecimais minúsculos: "123" dá "202cb962ac59075b964b07152d234b70".
	 */
	public static String md5(String texto) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
			// The 1 makes the BigInteger positive, and %032x restores leading zeros. A digest
			// whose first byte is 0x0f, for example, would otherwise print as 31 digits.
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean validarEmail(String email) {
		// Matches the whole string against the Android EMAIL_ADDRESS pattern; a null email throws
		// NullPointerException.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

}

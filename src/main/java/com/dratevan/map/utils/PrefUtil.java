/*
 * Wraps the private "user_pref" preferences file, opened through the application context. Each
 * setter opens an editor, writes one value and applies it in the background. setSecretHash stores
 * a salted PBKDF2 digest instead of the secret itself. The package-private clear empties the whole
 * file and is reached from outside through DataManager.clearUserData.
 */
package com.dratevan.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dratevan.map.DrateVanApplication;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Account values kept across launches (token, account, login time ...).
 */
public class PrefUtil {
    static final String NAME = "user_pref";

    private static SharedPreferences prefs() {
        return DrateVanApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Keeps a secret such as a password only as "salt:hash" (PBKDF2), never as plain text. */
    public static void setSecretHash(String key, String secret) {
        byte[] salt = new byte[16];
        // A new random 16-byte salt on every call, so storing the same secret twice gives two
        // different strings.
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations with a 256-bit output, so hash holds 32 bytes. A null secret fails
            // at toCharArray.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(secret.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps each part on one line. Base64 has no ':' character, so the value
            // splits cleanly into salt and hash. The 16-byte salt encodes to 24 characters and the
            // 32-byte hash to 44.
            setString(key, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    static void clear() {
        // Removes every key in the file, including the token and the stored secret hashes.
        prefs().edit().clear().apply();
    }
}

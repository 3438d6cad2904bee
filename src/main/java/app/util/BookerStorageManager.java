/*
 * Reads and writes key-value settings across several SharedPreferences slots. It picks the store
 * through getPreferences and checks hasPreferences first, so a missing store gives a fallback
 * value or a skipped write. getInt and putInt ignore any slot and use slot 0, and their int
 * argument is the fallback or the stored value. putEncryptedString and getEncryptedString pair
 * each value with a sibling key+"_IV" entry that holds its Base64 IV, and the padding added on
 * write is stripped on read. The refresh-token methods and clearStoredCredentials work on the
 * encrypted slot under one fixed key.
 */
package app.util;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.elterix.android.activities.ApplicationController;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;


import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * Wraps up to five SharedPreferences slots chosen by an int: 0 default, 1 user, 2 account, 4
 * encrypted, and anything else the environment slot. Every accessor returns its fallback when the chosen
 * slot is null.
 */
public final class BookerStorageManager {
  /**
   * These fields are public and set outside this class. While a slot's field is null, reads from
   * that slot return their fallback and writes to it are skipped.
   */
  public ApplicationController context;
  public SharedPreferences securePrefs;
  public SharedPreferences defaultPrefs;
  public SharedPreferences userPrefs;
  public SharedPreferences accountPrefs;
  public SharedPreferences environmentPrefs;

  /**
   * Plain key strings held here; clear() resets all three to empty.
   */
  public String accountKey;
  public String environmentKey;
  public String userKey;

  private static final int DEFAULT_SHARED_PREFERENCES = 0;
  private static final int SECONDARY_SHARED_PREFERENCES = 1;
  private static final int TERTIARY_SHARED_PREFERENCES = 2;
  /**
   * The encrypted slot is 4, not 3. clearStoredCredentials and the refresh-token methods use it.
   */
  private static final int ENCRYPTED_SHARED_PREFERENCES = 4;

  public final void clearStoredCredentials() {
    if(hasPreferences(ENCRYPTED_SHARED_PREFERENCES)) {
      // Each removal is its own synchronous commit. Both the token and its _IV sibling are
      // dropped, so no IV is left without its value.
      getEditor(ENCRYPTED_SHARED_PREFERENCES).remove("SecuredAccessToken").commit();
    }
    if(hasPreferences(ENCRYPTED_SHARED_PREFERENCES)) {
      getEditor(ENCRYPTED_SHARED_PREFERENCES).remove("SecuredAccessToken_IV").commit();
    }
  }

  public final boolean getBoolean(int param, String key) {
    if (!hasPreferences(param)) return false;
    return getPreferences(param).getBoolean(key, false);
  }

  public final String getString(int param, String key) {
    if (!hasPreferences(param)) return null;
    return getPreferences(param).getString(key, null);
  }

  /**
   * Slot 3 and any unlisted number map to environmentPrefs.
   */
  public final SharedPreferences getPreferences(int param) {
    switch (param) {
      case DEFAULT_SHARED_PREFERENCES:
        return defaultPrefs;
      case SECONDARY_SHARED_PREFERENCES:
        return userPrefs;
      case TERTIARY_SHARED_PREFERENCES:
        return accountPrefs;
      case ENCRYPTED_SHARED_PREFERENCES:
        return securePrefs;
      default:
        return environmentPrefs;
    }
  }

  public final SharedPreferences.Editor getEditor(int param) {
    SharedPreferences prefs = getPreferences(param);
    // Returns null when the slot is empty. The put methods call this only after hasPreferences, so
    // the editor they get is non-null.
    return (prefs != null) ? prefs.edit() : null;
  }


  /**
   * The int argument is the fallback, not a slot, and the value always comes from the default
   * slot; for example, getInt(7, "count") returns 7 when "count" is unset.
   */
  public final int getInt(int param, String key) {
    if (!hasPreferences(DEFAULT_SHARED_PREFERENCES)) return param;
    return getPreferences(DEFAULT_SHARED_PREFERENCES).getInt(key, param);
  }

  public final long getLong(int param, String key) {
    // -1 is returned both when the slot is null and when the key is unset.
    if (!hasPreferences(param)) return -1L;
    return getPreferences(param).getLong(key, -1L);
  }

  public final String getStoredRefreshToken() {
    // Logs only fixed text, never the token. The token is read as a plain string, not through
    // getEncryptedString.
    LogInstrumentation.d("a", "getSecuredRefreshToken enter ");
    if (!hasPreferences(ENCRYPTED_SHARED_PREFERENCES)) return null;
    String text = getPreferences(ENCRYPTED_SHARED_PREFERENCES).getString("SecuredAccessToken", null);
    if (text == null) return null;
    LogInstrumentation.d("a", "getSecuredRefreshToken value");
    return text;
  }

  public final String getEncryptedString(int param, String key) {
    if(!hasPreferences(param)) { return null; }
    String encodedValue = getPreferences(param).getString(key, null);
    // The IV sits under key + "_IV", as written by putEncryptedString. Both entries must exist, or
    // null is returned.
    String encodedIv = getPreferences(param).getString(key + "_IV", null);
    if(encodedValue == null || encodedIv == null) { return null; }
    byte[] data = Base64.decode(encodedValue, Base64.DEFAULT);
    byte[] iv = Base64.decode(encodedIv, Base64.DEFAULT);
    Cipher cipher = AppUtils.Companion.createAesCipher(Cipher.DECRYPT_MODE, iv);
    // createAesCipher returning null also reads as a missing value.
    if(cipher == null) return null;
    try {
      byte[] result = cipher.doFinal(data);
      String decrypted = new String(result, "UTF-8");
      // Strips the five-digit numbers that putEncryptedString adds at each end: "12345abc67890"
      // gives "abc", exactly 10 chars gives the empty string, and fewer than 10 are returned
      // unchanged.
      return (decrypted.length() < 10) ? decrypted : (decrypted.length() == 10) ? "" : decrypted.substring(5, decrypted.length()-5);
    }
    catch (Exception e) {
        // A decryption or charset failure reads as a missing value.
        return null;
    }
  }

  public final void putBoolean(int param, String key, boolean value) {
    if(!hasPreferences(param)) return;
    SharedPreferences.Editor editor = getEditor(param);
    editor.putBoolean(key, value);
    // apply() writes in the background, unlike putLong and putEncryptedString, which commit
    // synchronously.
    editor.apply();
  }

  public final void putString(int param, String key, String value) {
    if(!hasPreferences(param)) return;
    SharedPreferences.Editor editor = getEditor(param);
    editor.putString(key, value);
    editor.apply();
  }

  /**
   * Like getInt, this stores the int argument as the value under key in the default slot, whatever
   * slot the caller meant.
   */
  public final void putInt(int param, String key) {
    if (!hasPreferences(DEFAULT_SHARED_PREFERENCES)) return;
    SharedPreferences.Editor editor = getEditor(DEFAULT_SHARED_PREFERENCES);
    editor.putInt(key, param);
    editor.apply();
  }

  public final void putLong(int param, long value, String key) {
    if(!hasPreferences(param)) return;
    SharedPreferences.Editor editor = getEditor(param);
    editor.putLong(key, value);
    editor.commit();
  }

  /**
   * Stores under the same key getStoredRefreshToken reads. A null token is ignored.
   */
  public final void saveRefreshToken(String text) {
    LogInstrumentation.d("a", "saveSecureRefreshToken enter");
    if (!hasPreferences(ENCRYPTED_SHARED_PREFERENCES) || text == null) return;
      LogInstrumentation.d("a", "saveSecureRefreshToken saving");
    // Writes securePrefs directly; the hasPreferences(4) check above has already confirmed it is
    // non-null.
    SharedPreferences.Editor editor = securePrefs.edit();
    editor.putString("SecuredAccessToken", text);
    editor.apply();
  }

  public final void putEncryptedString(int param, String key, String value) {
    if(!hasPreferences(param) || value == null) return;
    // A fresh 16-byte IV is made on each write, so storing the same value twice produces different
    // stored bytes.
    byte[] initializationVector = new byte[16];
    new SecureRandom().nextBytes(initializationVector);
    Cipher cipher = AppUtils.Companion.createAesCipher(Cipher.ENCRYPT_MODE, initializationVector);
    android.util.Pair<byte[], byte[]> encrypted = null;
    if(cipher != null) {
      try {
       Random random = new Random();
       // nextInt(89999) yields 0..89998, so each number is 10000..99998 and always five digits.
       // That fixed width is what lets getEncryptedString cut exactly 5 chars from each end.
       int prefixNumber = random.nextInt(89999) + 10000;
        int suffixNumber = random.nextInt(89999) + 10000;
        String valueWithNumbers = Integer.toString(prefixNumber) + value + Integer.toString(suffixNumber);
        byte[] encryptedPassword = cipher.doFinal(valueWithNumbers.getBytes("UTF-8"));
          encrypted = new android.util.Pair<>(encryptedPassword, initializationVector);
      } catch (Exception e) {
          // On any failure nothing is written, and an earlier value and IV under this key stay in
          // place.
          return;
      }
    }
      // Also reached when createAesCipher returned null.
      if(encrypted == null) return;
    SharedPreferences.Editor editor = getEditor(param);
    String encodedValue = Base64.encodeToString(encrypted.first, Base64.DEFAULT);
    String encodedIv = Base64.encodeToString(encrypted.second, Base64.DEFAULT);
    editor.putString(key, encodedValue);
    // The value and its IV go into one commit, so they are stored together.
    editor.putString(key + "_IV", encodedIv);
    editor.commit();
  }

  /**
   * Logout: the account, environment and user keys go back to empty until loadStorage sets them
   * again.
   */
  public final void clear() {
    accountKey = "";
    environmentKey = "";
    userKey = "";
  }

  public final boolean hasPreferences(int slot) {
    return getPreferences(slot) != null;
  }

}

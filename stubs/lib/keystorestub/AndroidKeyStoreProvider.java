/*
 * Stand-in for the device's key store: the "AndroidKeyStore" security provider that Android
 * offers and the Robolectric host lacks. It keeps its secret keys in memory for the life of the
 * process, enough for androidx.security-crypto (MasterKey, EncryptedSharedPreferences and Tink's
 * Android key store client): a KeyStore that holds keys by alias, and an AES KeyGenerator that
 * takes a KeyGenParameterSpec and keeps the new key under the spec's alias. The keys are plain
 * AES keys, which the platform's Cipher takes. install() adds it only where no other provider of
 * that name exists (a device has its own); the tests' Robolectric hook calls it before the
 * application starts.
 */
package keystorestub;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
  public static final String NAME = "AndroidKeyStore";

  /** The keys by alias, shared by every KeyStore instance of this provider. */
  static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

  public AndroidKeyStoreProvider() {
    super(NAME, "1.0", "In-memory stand-in for the device key store");
    put("KeyStore." + NAME, Store.class.getName());
    put("KeyGenerator.AES", AesGenerator.class.getName());
  }

  /** Registers the stand-in unless a provider of that name that is not this one is present. */
  public static synchronized void install() {
    Provider present = Security.getProvider(NAME);
    if (present != null && !present.getClass().getName().equals(AndroidKeyStoreProvider.class.getName())) {
      return;
    }
    // One left by an earlier sandbox of this JVM belongs to another class loader: replace it.
    Security.removeProvider(NAME);
    Security.addProvider(new AndroidKeyStoreProvider());
  }

  /** KeyStore "AndroidKeyStore": loads from nothing, holds secret keys by alias. */
  public static final class Store extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) {
      return KEYS.get(alias);
    }

    @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
      SecretKey key = KEYS.get(alias);
      return key == null ? null : new KeyStore.SecretKeyEntry(key);
    }

    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      KEYS.put(alias, new SecretKeySpec(key.getEncoded(), key.getAlgorithm()));
    }

    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      KEYS.put(alias, new SecretKeySpec(key, "AES"));
    }

    @Override public void engineDeleteEntry(String alias) {
      KEYS.remove(alias);
    }

    @Override public Enumeration<String> engineAliases() {
      return Collections.enumeration(KEYS.keySet());
    }

    @Override public boolean engineContainsAlias(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override public int engineSize() {
      return KEYS.size();
    }

    @Override public boolean engineIsKeyEntry(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override public Certificate[] engineGetCertificateChain(String alias) {
      return null;
    }

    @Override public Certificate engineGetCertificate(String alias) {
      return null;
    }

    @Override public Date engineGetCreationDate(String alias) {
      return KEYS.containsKey(alias) ? new Date() : null;
    }

    @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException("the stand-in key store holds secret keys only");
    }

    @Override public boolean engineIsCertificateEntry(String alias) {
      return false;
    }

    @Override public String engineGetCertificateAlias(Certificate cert) {
      return null;
    }

    @Override public void engineStore(OutputStream stream, char[] password) {
      throw new UnsupportedOperationException("the device key store is not written to a stream");
    }

    @Override public void engineLoad(InputStream stream, char[] password) {
      // Nothing to read: the keys live in memory.
    }
  }

  /** KeyGenerator "AES" of "AndroidKeyStore": a random key of the spec's size, kept under its alias. */
  public static final class AesGenerator extends KeyGeneratorSpi {
    private final SecureRandom random = new SecureRandom();
    private KeyGenParameterSpec spec;

    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom ignored)
        throws InvalidAlgorithmParameterException {
      if (!(params instanceof KeyGenParameterSpec)) {
        throw new InvalidAlgorithmParameterException("AndroidKeyStore keys need a KeyGenParameterSpec");
      }
      spec = (KeyGenParameterSpec) params;
    }

    @Override protected void engineInit(SecureRandom ignored) {
      throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
    }

    @Override protected void engineInit(int keySize, SecureRandom ignored) {
      throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
    }

    @Override protected SecretKey engineGenerateKey() {
      if (spec == null) throw new IllegalStateException("not initialised");
      byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 256) / 8];
      random.nextBytes(bytes);
      SecretKey key = new SecretKeySpec(bytes, "AES");
      KEYS.put(spec.getKeystoreAlias(), key);
      return key;
    }
  }
}

package br.com.bb.android.biometry.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import br.com.bb.android.biometry.security.KeystoreMap;
import br.com.bb.android.biometry.security.KeystoreMapStrategy;
import br.com.bb.android.biometry.util.NameBuilder;

import java.math.BigInteger;

/**
 * Strategy de persistencia de MCI e Hash. Essa persistencia utiliza um valor
 * criptografado. 
 * <p>
 * E uma implementacao que usa a seguranca do proprio sistema operacional Android para
 * guardar os dados de maneira criptografada e ter uma seguranca muito melhor, mas que
 * e acessivel apenas a partir da API 19.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ProductionMultipleKeyBiometryPer implements BiometryPer {
	
	/**
	 * One instance serves every caller; only the static context changes between getInstance calls.
	 */
	private static final ProductionMultipleKeyBiometryPer BIOMETRY_HELPER = new ProductionMultipleKeyBiometryPer();
	
	private static final String HASH_SIZE = "hash_size";

	private static final String TAG = ProductionMultipleKeyBiometryPer.class.getCanonicalName();

	private static Context mContext;

	private ProductionMultipleKeyBiometryPer() {}
	
	public static ProductionMultipleKeyBiometryPer getInstance(Context ctx) {
		// The application context is kept so the static field never holds an Activity; the last
		// caller's context is the one used.
		mContext = ctx.getApplicationContext();
		return BIOMETRY_HELPER;
	}

	@Override
	public void save(String hash, String mci, BigInteger biometryKey) {
		// Old parts are removed first, and clear also drops the initialized flag of this key.
		clear(biometryKey);
		
		KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
		
		// A null key saves nothing.
		if (biometryKey != null) { 
			keystoreMap.save(getMciKey(biometryKey.toString()), mci, biometryKey);
			innerSaveHash(hash, keystoreMap, biometryKey, biometryKey.toString());
			getPrivatePreferences().edit()
				.putBoolean(getInitializeValue(biometryKey.toString()), true)
			.apply();
		}
	}

	private void innerSaveHash(String hash, KeystoreMap keystoreMap, BigInteger biomentryKey, String publicExponentStriRepresentation) {
		// The hash is split into parts of at most 128 characters; an 300-character hash gives
		// parts of 128, 128 and 44, saved under indexes 1 to 3.
		int sizeMax = 128;
		if (hash.length() < sizeMax) {
			sizeMax = hash.length();
		}
		
		int positionStart = 0;
		int positionEnd = sizeMax;
		boolean hashNext = true;
		
		int count = 1;
		while (hashNext) {
			// An empty hash saves one empty part at index 1, and a null hash throws here.
			String hashPart = hash.substring(positionStart, positionEnd);
			keystoreMap.save(getHashKey(count, publicExponentStriRepresentation), hashPart, biomentryKey);
			
			positionStart += sizeMax;
			positionEnd += sizeMax;
			
			// The last part is cut at the hash end; once positionStart reaches the length,
			// positionEnd passes it and the loop stops.
			if (positionEnd > hash.length() && positionStart < hash.length()) {
				positionEnd = hash.length();
			}
			
			hashNext = positionEnd <= hash.length() && positionStart < hash.length();
			count++;
		}
		// The part count is kept per key, so a save for one key leaves the count of the others.
		getPrivatePreferences().edit().putInt(HASH_SIZE + publicExponentStriRepresentation, count - 1).commit();
	}

	@Override
	public boolean isInitialized(BigInteger biometryKey) {
    	// Throws on a null key, unlike getHash and getMci.
    	return getPrivatePreferences().getBoolean(getInitializeValue(biometryKey.toString()), false);
	}

	@Override
	public String getHash(BigInteger biometryKey) {
		KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
		return biometryKey == null ? null : innerGet(keystoreMap, biometryKey, biometryKey.toString());
	}

	private String innerGet(KeystoreMap keystoreMap, BigInteger biometryKey, String publicExponentStriRepresentation) {
		StringBuilder hash = new StringBuilder();		
		// Missing parts are skipped, so a lost part yields a shorter hash rather than null. The
		// shared count is read for data saved without a count of its own.
		int hashSize = getPrivatePreferences().getInt(HASH_SIZE + publicExponentStriRepresentation, getPrivatePreferences().getInt(HASH_SIZE, 0));
		for (int i = 1; i <= hashSize; i++) {
			String hashPart = keystoreMap.get(getHashKey(i, publicExponentStriRepresentation), biometryKey);
			if (hashPart != null) {
				hash.append(hashPart);
			}
		}		
		return hash.toString();
	}
	

	@Override
	public String getMci(BigInteger biometryKey) {
		KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
		return biometryKey == null ? null : keystoreMap.get(getMciKey(biometryKey.toString()), biometryKey);
	}

	@Override
	public void clear(BigInteger biometryKey) {
		try {
			KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);

			if (biometryKey == null) {
				return;
			}
			innerRemove(keystoreMap, biometryKey, biometryKey.toString());
			keystoreMap.remove(getMciKey(biometryKey.toString()), biometryKey);
		} catch (Exception e) {}
		// Removes only the initialized flag of this key; other keys keep their flags.
		if (biometryKey != null) {
			getPrivatePreferences().edit().remove(getInitializeValue(biometryKey.toString())).commit();
		}
	}

	private void innerRemove(KeystoreMap keystoreMap, BigInteger biometryKey, String publicExponentStriRepresentation) {
		// Uses the part count of this key; if it reads 0, no part is removed.
		int hashSize = getPrivatePreferences().getInt(HASH_SIZE + publicExponentStriRepresentation, getPrivatePreferences().getInt(HASH_SIZE, 0));
		for (int i = 1; i <= hashSize; i++) {
			keystoreMap.remove(getHashKey(i, publicExponentStriRepresentation), biometryKey);
		}		
	}

	private String getMciKey(String publicExponentStriRepresentation) {
		return mContext.getPackageName() + ".data.biometry.mci" + publicExponentStriRepresentation; 
	}

	private String getHashKey(int hierarchyNumber, String publicExponentStriRepresentation) {
		// The index is appended straight after the key digits, so key 1 part 12 and key 11 part 2
		// give the same name.
		return mContext.getPackageName() + ".data.biometry.hash." + publicExponentStriRepresentation + hierarchyNumber;
	}

	private SharedPreferences getPrivatePreferences() {
		String PREF_NAME = buildName(".data.biometry.");
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String buildName(String dataName) {
		return NameBuilder.getInstance(mContext).buildName(mContext.getPackageName() + dataName );
	}
	
	private String getInitializeValue(String biometryKey) {
		return buildName(".data.biometry.initialized." + biometryKey);
	}
}

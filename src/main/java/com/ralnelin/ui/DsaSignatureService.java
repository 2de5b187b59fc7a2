/*
 * Signs and verifies the serialized bytes of a SettingsStore with SHA1withDSA, using the private
 * and public keys of the FeatureConfiguration given at construction. sign returns a PropertyState
 * that holds a new SettingsStore built from the input plus the signature bytes. verify serializes
 * a PropertyState's value map again and checks its stored bytes against the public key. Key and
 * signature errors are rethrown as SketchException, and a missing key is an IllegalStateException.
 * createFromProperties picks a codec from the "format" entry and accepts only "text".
 */
package com.ralnelin.ui;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Map;

class DsaSignatureService implements ResourceSource {

	private final FeatureConfiguration settings;

	public DsaSignatureService(FeatureConfiguration settings) {
		this.settings = settings;
	}

	public KeyRepository getDefaults() {
		return settings;
	}

	public LicenseData getFallback() {
		return new SettingsStore(this);
	}

	/**
	 * The signature covers exactly the bytes serialize returns at this point, so verify succeeds
	 * only if the value map later serializes to the same bytes.
	 */
	Document2 sign(SettingsStore settingsMap) throws SketchException {

		byte[] bytes;
		PrivateKey key = settings.getPrivateKey();
		if (key == null)
			throw new IllegalStateException("No configured private key");

		try {
			Signature signature = newDsaSignature();
			signature.initSign(key);
			signature.update(settingsMap.serialize());
			bytes = signature.sign();
		} catch (InvalidKeyException e) {
			throw new SketchException(e);
		} catch (SignatureException e) {
			throw new SketchException(e);
		}

		// Clone to prevent later modification
		return new PropertyState(this, new SettingsStore(settingsMap), bytes);
	}

	/**
	 * Each call makes a new Signature, because the object keeps its init, update and sign or
	 * verify state between calls.
	 */
	private static Signature newDsaSignature() throws SketchException {
		Signature signature;
		try {
			signature = Signature.getInstance("SHA1withDSA");
		} catch (NoSuchAlgorithmException e) {
			throw new SketchException(e);
		}
		return signature;
	}

	boolean verify(PropertyState settings) throws SketchException {
		PublicKey key = this.settings.getPublicKey();
		if (key == null)
			throw new IllegalStateException("No configured public key");

		try {
			Signature signature = newDsaSignature();
			signature.initVerify(key);
			// The value map is cast to SettingsStore, so a PropertyState that holds any other map
			// type fails here with ClassCastException.
			signature.update(((SettingsStore) settings.getValueMap()).serialize());
			return signature.verify(settings.getBytes());
		} catch (InvalidKeyException e) {
			throw new SketchException(e);
		} catch (SignatureException e) {
			throw new SketchException(e);
		}
	}

	/**
	 * Any other format is rejected, including a missing "format" key, which reads as null.
	 */
	public SketchCodec createFromProperties(Map props) {
		Object format = props.get("format");
		if ("text".equals(format))
			return new TextFormatter(this, props);
		else
			throw new IllegalArgumentException("Unknown format: " + format);
	}
}

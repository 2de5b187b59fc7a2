/*
 * Declares storage of entries keyed by URI strings, saved from a CommandBuilder and returned as
 * Presentable, alongside one public/private key pair and a certificate source.
 */
package com.ralnelin.ui;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyRepository {

	void saveEntry(CommandBuilder command);

	Presentable findEntry(String uri);

	boolean containsEntry(String uri);

	Presentable[] listEntries();


	void setPublicKey(PublicKey key);

	PublicKey getPublicKey();

	void setPrivateKey(PrivateKey key);

	PrivateKey getPrivateKey();

	ResourceSource getCertificate();

}

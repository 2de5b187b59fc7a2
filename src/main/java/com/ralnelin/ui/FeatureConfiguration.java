/*
 * Keeps a list of named feature entries plus a public/private key pair. A configuration built with
 * the no-arg constructor is writable. The copy constructor yields a read-only snapshot whose
 * setters and saveEntry throw IllegalStateException. getCertificate passes such a snapshot to
 * DsaSignatureService, so later edits to this object's list do not reach the service.
 */
package com.ralnelin.ui;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureConfiguration implements KeyRepository {
   
   /**
    * Raw list that holds the NamedValue objects created by saveEntry; findEntry and listEntries
    * read them back as Presentable.
    */
   private final List features = new ArrayList();
   private PublicKey publicKey;
   private PrivateKey privateKey;
   
   /**
    * Fixed at construction: true for the no-arg constructor, false for the copy constructor;
    * checked before every mutation.
    */
   private final boolean writable;
   
   public FeatureConfiguration() {
      writable = true;
   }
   
   /**
    * The entry list is copied element by element, so saves on the source after this point are not
    * seen here; the two keys are shared references.
    */
   public FeatureConfiguration(FeatureConfiguration conf) {
      features.addAll(conf.features);
      publicKey = conf.publicKey;
      privateKey = conf.privateKey;
      
      writable = false;
   }

   /**
    * Validation runs before the duplicate check, so an invalid builder fails there even when its
    * name is already taken; a duplicate name throws and leaves the list unchanged.
    */
   public void saveEntry(CommandBuilder param) {
      checkWritable();
      
      param.validate();
      if (containsEntry(param.getName())) {
         throw new IllegalArgumentException("Duplicated feature: " + param.getName());
      }
      features.add(new NamedValue(param.getName(), 
            param.getHandler(), param.getData(), param.isEnabled()));
   }
   
   /**
    * Linear scan comparing the name with each entry's title; returns the first match, or null when
    * nothing matches; a null name throws NullPointerException.
    */
   public Presentable findEntry(String name) {
      Iterator it = features.iterator();
      while (it.hasNext()) {
         Presentable feature = (Presentable) it.next();
         if (name.equals(feature.getTitle())) {
            return feature;
         }
      }
      return null;
   }
   
   public boolean containsEntry(String name) {
      return findEntry(name) != null;
   }

   /**
    * Returns a new array each call, so callers may modify it without touching the list.
    */
   public Presentable[] listEntries() {
      return (Presentable[]) features.toArray(new Presentable[features.size()]);
   }

   /**
    * Wraps a read-only copy, so the service cannot add entries or change keys, and entries saved
    * here later do not appear in it.
    */
   public ResourceSource getCertificate() {
      return new DsaSignatureService(new FeatureConfiguration(this));
   }

   public void setPublicKey(PublicKey key) {
      checkWritable();
      publicKey = key;
   }

   public PublicKey getPublicKey() {
      return publicKey;
   }
   
   public PrivateKey getPrivateKey() {
      return privateKey;
   }
   
   public void setPrivateKey(PrivateKey key) {
      checkWritable();
      privateKey = key;
   }
   
   private void checkWritable() {
      if (!writable) {
         throw new IllegalStateException("Configuration is not writable");
      }
   }

}

/*
 * Contract for a source of palette content. It covers a tree of AssetNodes under getRootNode,
 * palette entries, templates and categories, drop and add checks, template lookup by id or file,
 * and change-listener registration.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;

public interface ProjectAsset
{
   AssetNode getRootNode();

   AssetNode[] getChildren( AssetNode group );

   AssetNode getParent( AssetNode group );

   PaletteEntryProvider[] getEntries();

   boolean canDrop( PaletteEntryProvider part, AssetNode group );

   void addListener( AssetChangeListener listener );

   void removeListener( AssetChangeListener listener );

   PaletteTemplate[] getTemplates();

   PaletteTemplate findTemplate( String id );

   PaletteCategory[] getCategories();

   boolean canAdd( PaletteTemplate part, PaletteCategory group );

   PaletteTemplate findTemplate( IFile file );
}

/*
 * Merges several ProjectAssets into one asset source. Each member gets the same
 * AssetCollectionListener, so a change in any member clears the four cached arrays here and fires
 * a change onward. Entries, templates, categories and the root's children are built from the
 * members on first request and cached. Tree and drop queries below the root go to whichever
 * member, cast to AssetFilter, reports owning the node or entry. The merged tree has its own
 * "Assets" root, plus a synthetic "Unsorted" node for entries that sit directly under a member's
 * root.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class ProjectAssetCollection extends AbstractRegistry
{
   /**
    * One instance is shared by all members; detachListener can only remove it because it passes
    * this same object.
    */
   private final AssetChangeListener listener = new AssetCollectionListener( this );
   private ProjectAsset[] assets;
   private final AssetNode assetsNode;
   private final AssetNode unsortedNode;
   private AssetNode[] rootChildrenCache;
   private PaletteEntryProvider[] entriesCache;
   private PaletteTemplate[] templatesCache;
   private PaletteCategory[] categoriesCache;

   /**
    * Assets must be instances of {@link ProjectAssets}; they are also queried as {@link AssetFilter}s.
    */
   public ProjectAssetCollection( ProjectAsset[] assets )
   {
      // Validation runs before any state is built, so a bad array fails construction without
      // attaching listeners.
      checkAssets( assets );
      assetsNode = new PaletteCategoryItem( this, "Assets" );
      unsortedNode = new PaletteCategoryItem( this, "Unsorted", AssetNode.KIND_ASSET );
      // this.assets is still null here, so the detach step inside setAssets does nothing.
      setAssets( assets );
   }

   /**
    * Throws IllegalArgumentException at the first element that is not a ProjectAssets. A null
    * element instead throws NullPointerException when its class is read for the message. Only the
    * constructor runs this check.
    */
   private static void checkAssets( ProjectAsset[] assets )
   {
      for (int i = 0; i < assets.length; i++)
      {
         if (!( assets[i] instanceof ProjectAssets ))
         {
            throw new IllegalArgumentException( "Not a project asset: " + assets[i].getClass() );
         }
      }
   }

   public void setAssets( ProjectAsset[] assets )
   {
      // Old members are unhooked first so they stop invalidating this collection. Then the new
      // members are hooked and the caches cleared, which also fires a change.
      detachListener();
      this.assets = assets;
      attachListener( assets );
      invalidateCache();
   }

   public ProjectAsset[] getAssets()
   {
      return this.assets;
   }

   final void invalidateCache()
   {
      this.rootChildrenCache = null;
      this.entriesCache = null;
      this.templatesCache = null;
      this.categoriesCache = null;
      fireChange();
   }

   private void attachListener( ProjectAsset[] assets )
   {
      for (int i = 0; i < assets.length; i++ )
      {
         assets[i].addListener( this.listener );
      }
   }

   @Override
   public void refresh()
   {
      super.refresh();
      // After this, members no longer notify the collection, so the caches are kept until
      // setAssets attaches listeners again.
      detachListener();
   }

   private void detachListener()
   {
      if (this.assets != null)
      {
         for (int i = 0; i < this.assets.length; i++ )
         {
            this.assets[i].removeListener( this.listener );
         }
      }
   }

   public PaletteEntryProvider[] getEntries()
   {
      if (this.entriesCache == null)
      {
         this.entriesCache = computeEntries();
      }
      return this.entriesCache;
   }

   /**
    * With one member, its array is returned as is, unsorted and not copied. Otherwise every
    * member's entries are concatenated in member order and sorted by orderComparator. For example,
    * members with 3 and 2 entries give a 5-slot array. With no members the result is an empty
    * array.
    */
   private PaletteEntryProvider[] computeEntries()
   {
      if (this.assets.length == 1)
      {
         return this.assets[0].getEntries();
      }
      int count = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         count += this.assets[i].getEntries().length;
      }
      PaletteEntryProvider[] entries = new PaletteEntryProvider[count];
      int pos = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         PaletteEntryProvider[] assetEntries = this.assets[i].getEntries();
         System.arraycopy( assetEntries, 0, entries, pos, assetEntries.length );
         pos += assetEntries.length;
      }
      Arrays.sort( entries, orderComparator );
      return entries;
   }

   public PaletteTemplate[] getTemplates()
   {
      if (this.templatesCache == null)
      {
         this.templatesCache = computeTemplates();
      }
      return this.templatesCache;
   }

   /**
    * Merges by template name, and earlier members win. If member 0 has button and label, and
    * member 1 has label and slider, the result holds button, member 0's label and slider, sorted
    * by sortByPart. Member 0's templates are added without a duplicate check.
    */
   private PaletteTemplate[] computeTemplates()
   {
      if (this.assets.length == 0)
      {
         return emptyParts;
      }
      if (this.assets.length == 1)
      {
         return this.assets[0].getTemplates();
      }
      int count = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         count += this.assets[i].getTemplates().length;
      }
      // count only sets the initial capacity; it is an upper bound once duplicates are skipped.
      Set ids = new HashSet( count );
      ArrayList templates = new ArrayList( count );
      PaletteTemplate[] assetTemplates = this.assets[0].getTemplates();
      for (int i = 0; i < assetTemplates.length; i++ )
      {
         PaletteTemplate part = assetTemplates[i];
         templates.add( part );
         ids.add( part.getName() );
      }
      for (int i = 1; i < this.assets.length; i++ )
      {
         assetTemplates = this.assets[i].getTemplates();
         for (int j = 0; j < assetTemplates.length; j++ )
         {
            PaletteTemplate part = assetTemplates[j];
            String id = part.getName();
            if (!ids.contains( id ))
            {
               templates.add( part );
               ids.add( id );
            }
         }
      }
      sortByPart( templates );
      return (PaletteTemplate[])templates.toArray( new PaletteTemplate[templates.size()] );
   }

   /**
    * Asks members in array order and stops at the first non-null answer; returns null if no member
    * knows the id.
    */
   public PaletteTemplate findTemplate( String id )
   {
      PaletteTemplate part = null;
      for (int i = 0; ( i < this.assets.length ) && ( part == null ); i++ )
      {
         part = this.assets[i].findTemplate( id );
      }
      return part;
   }

   public PaletteCategory[] getCategories()
   {
      if (this.categoriesCache == null)
      {
         this.categoriesCache = computeCategories();
      }
      return this.categoriesCache;
   }

   /**
    * Concatenates the members' categories, keeping duplicates, and sorts them with
    * groupComparator. A single member's array is returned unsorted and not copied.
    */
   private PaletteCategory[] computeCategories()
   {
      if (this.assets.length == 1)
      {
         return this.assets[0].getCategories();
      }
      int count = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         count += this.assets[i].getCategories().length;
      }
      PaletteCategory[] categories = new PaletteCategory[count];
      int pos = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         PaletteCategory[] assetCategories = this.assets[i].getCategories();
         System.arraycopy( assetCategories, 0, categories, pos, assetCategories.length );
         pos += assetCategories.length;
      }
      Arrays.sort( categories, groupComparator );
      return categories;
   }

   /**
    * The first member that contains the template decides. The result is that member's canAdd if it
    * also contains the category, and false if not. IllegalStateException means no member owns the
    * template.
    */
   public boolean canAdd( PaletteTemplate part, PaletteCategory group )
   {
      for (int i = 0; i < this.assets.length; i++ )
      {
         if (( (AssetFilter)this.assets[i] ).containsTemplate( part ))
         {
            if (( (AssetFilter)this.assets[i] ).containsCategory( group ))
            {
               return this.assets[i].canAdd( part, group );
            }
            else
            {
               return false;
            }
         }
      }
      throw new IllegalStateException();
   }

   /**
    * A member's own root is replaced by the shared assetsNode, so all top-level groups sit under
    * one root. "Unsorted" hangs directly under assetsNode. A node that no member contains raises
    * IllegalStateException.
    */
   public AssetNode getParent( AssetNode child )
   {
      if (child == this.assetsNode)
      {
         return null;
      }
      if (child == this.unsortedNode)
      {
         return this.assetsNode;
      }
      for (int i = 0; i < this.assets.length; i++ )
      {
         if (( (AssetFilter)this.assets[i] ).contains( child ))
         {
            AssetNode parent = this.assets[i].getParent( child );
            if (parent == this.assets[i].getRootNode())
            {
               parent = this.assetsNode;
            }
            return parent;
         }
      }
      throw new IllegalStateException();
   }

   public AssetNode getRootNode()
   {
      return this.assetsNode;
   }

   /**
    * The shared root's children come from the cache, and "Unsorted" has no child nodes, so it
    * returns null. Any other node is answered by the member that contains it; an unowned node
    * raises IllegalStateException.
    */
   public AssetNode[] getChildren( AssetNode parent )
   {
      if (parent == this.assetsNode)
      {
         return getRootChildren();
      }
      if (parent == this.unsortedNode)
      {
         return null;
      }
      for (int i = 0; i < this.assets.length; i++ )
      {
         if (( (AssetFilter)this.assets[i] ).contains( parent ))
         {
            return this.assets[i].getChildren( parent );
         }
      }
      throw new IllegalStateException();
   }

   private AssetNode[] getRootChildren()
   {
      if (this.rootChildrenCache == null)
      {
         this.rootChildrenCache = computeRootChildren();
      }
      return this.rootChildrenCache;
   }

   /**
    * Worked case: member A has groups g1 and g2, member B has g3, and one of B's entries is owned
    * by B's root node. count is 3, and hasUnmapped raises it to 4. g1 to g3 are copied and sorted
    * in slots 0 to 2, and unsortedNode fills slot 3.
    */
   private AssetNode[] computeRootChildren()
   {
      int count = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         AssetNode[] children = this.assets[i].getChildren( this.assets[i].getRootNode() );
         count += children == null ? 0 : children.length;
      }
      // Having no groups at all yields null, and no Unsorted node is added even if entries sit at
      // a member's root.
      if (count == 0)
      {
         return null;
      }
      // an extra "Unsorted" node is appended when some entries sit directly under an asset's root
      boolean hasUnmapped = false;
      if (count > 0)
      {
         for (int i = 0; i < this.assets.length; i++ )
         {
            PaletteEntryProvider[] entries = this.assets[i].getEntries();
            AssetNode rootNode = this.assets[i].getRootNode();
            for (int j = 0; j < entries.length; j++ )
            {
               // Every entry must be a GroupedEntry, or this cast throws ClassCastException. The
               // break only ends the scan of the current member.
               if (( (GroupedEntry)entries[j] ).getOwnerNode() == rootNode)
               {
                  hasUnmapped = true;
                  break;
               }
            }
         }
      }
      if (hasUnmapped)
      {
         count++ ;
      }
      else if (this.assets.length == 1)
      {
         // A single member with nothing unmapped returns that member's own array, unsorted and not
         // copied.
         return this.assets[0].getChildren( this.assets[0].getRootNode() );
      }
      AssetNode[] groups = new AssetNode[count];
      int pos = 0;
      for (int i = 0; i < this.assets.length; i++ )
      {
         AssetNode[] groupArray = this.assets[i].getChildren( this.assets[i].getRootNode() );
         if (groupArray != null)
         {
            System.arraycopy( groupArray, 0, groups, pos, groupArray.length );
            pos += groupArray.length;
         }
      }
      if (hasUnmapped)
      {
         // Only the first count - 1 slots are sorted, so the Unsorted node stays last.
         Arrays.sort( groups, 0, count - 1, nodeComparator );
         groups[count - 1] = this.unsortedNode;
      }
      else
      {
         Arrays.sort( groups, nodeComparator );
      }
      return groups;
   }

   /**
    * The shared root accepts every entry. Unsorted accepts an entry with no owner node, or one
    * owned by its member's root. Otherwise the member containing the entry decides: its canDrop if
    * it also contains the group, else false. An entry that no member contains raises
    * IllegalStateException.
    */
   public boolean canDrop( PaletteEntryProvider part, AssetNode group )
   {
      if (group == this.assetsNode)
      {
         return true;
      }
      if ( ( group == this.unsortedNode ) && ( ( (GroupedEntry)part ).getOwnerNode() == null ))
      {
         return true;
      }
      for (int i = 0; i < this.assets.length; i++ )
      {
         if (( (AssetFilter)this.assets[i] ).containsEntry( part ))
         {
            if ( ( group == this.unsortedNode ) && ( ( (GroupedEntry)part ).getOwnerNode() == this.assets[i].getRootNode() ))
            {
               return true;
            }
            if (( (AssetFilter)this.assets[i] ).contains( group ))
            {
               return this.assets[i].canDrop( part, group );
            }
            else
            {
               return false;
            }
         }
      }
      throw new IllegalStateException();
   }

   @Override
   public boolean contains( AssetNode node )
   {
      // True for the two synthetic nodes and for any node that some member contains.
      if (this.assetsNode == node)
      {
         return true;
      }
      if (this.unsortedNode == node)
      {
         return true;
      }
      for (int i = 0; i < this.assets.length; i++ )
      {
         if (( (AssetFilter)this.assets[i] ).contains( node ))
         {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean containsEntry( PaletteEntryProvider part )
   {
      for (int i = 0; i < this.assets.length; i++ )
      {
         if (( (AssetFilter)this.assets[i] ).containsEntry( part ))
         {
            return true;
         }
      }
      return false;
   }

   public boolean isEmpty()
   {
      boolean empty = getEntries().length == 0;
      // The && skips building the templates cache when entries already exist.
      return empty && getTemplates().length == 0;
   }

   @Override
   public PaletteTemplate findTemplate( IFile file )
   {
      // Uses the same first-non-null search over members as findTemplate(String), keyed by file.
      PaletteTemplate part = null;
      for (int i = 0; ( i < this.assets.length ) && ( part == null ); i++ )
      {
         part = this.assets[i].findTemplate( file );
      }
      return part;
   }
}

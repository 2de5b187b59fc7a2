/*
 * Watches navigation in the gallery browser. When a link targets a .screen, .zip or .svg file over
 * http or https, it cancels the navigation. On a later UI turn it opens an import wizard for that
 * asset. After a successful import, another queued task reveals the resource and, for icon zips,
 * shows the icons in a read-only chooser. The two Runnable tasks call back into openAsset and
 * installAsset.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.VersionDesc;
import com.ralnelin.ui.editors.screen.IconChooserDialog;

import java.io.IOException;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.ui.PlatformUI;

class GalleryLocationListener implements LocationListener {
          
   /**
    * Left empty; only navigation about to happen is handled.
    */
   public void changed(LocationEvent event) {
   }

   public void changing(LocationEvent event) {
      // A navigation already vetoed by another listener is left alone.
      if (event.doit == false) {
         return;
      }
      String location = event.location;
      if (location == null) {
         return;
      }
      if ("about:blank".equals(location)) {
         return;
      }
      // Only http and https links can be gallery assets; other schemes navigate normally.
      if (location.startsWith("http://") == false && 
            location.startsWith("https://") == false) {
         return;
      }
      GalleryAsset asset;
      try {
         asset = GalleryAsset.parse(location);
      } catch (IOException e) {
         UIPlugin.showError(e);
         return;
      }
      if (isGalleryAsset(asset)) {
         // Cancels navigation first, then defers the dialog through asyncExec so it opens after
         // this event handler returns.
         event.doit = false;
         UIPlugin.getDisplay2().asyncExec(new OpenAssetTask(this, asset));
      }
   }

   /**
    * An incompatible version shows an error and stops. Otherwise the wizard runs with its help
    * context attached to the dialog shell, and only an OK result with a non-null imported resource
    * queues installation.
    */
   final void openAsset(GalleryAsset asset) {
      if (!isVersionCompatible(asset)) {
         String message = "'" + asset.getBaseName() + "' asset requires version " + asset.getMinVersion() + " of Mockup Studio. You are using version " + UIPlugin.getInstance().getVersionDesc() + ". Please update your installation to use this asset.";
         MessageDialog.openError(UIPlugin.getActiveShell2(), "Error", message);
         return;
      }
      AssetImportWizard wizard = new AssetImportWizard(asset);
      WizardDialog dialog = new WizardDialog(UIPlugin.getActiveShell2(), wizard);
      dialog.create();
      String categoryRef = "com.ralnelin.ui.working_with_projects/mockups_gallery_assets";
      PlatformUI.getWorkbench().getHelpSystem().setHelp(dialog.getShell(), categoryRef);
      if (dialog.open() == Dialog.OK) {
         IResource resource = wizard.getImportedResource();
         if (resource != null) {
            UIPlugin.getDisplay2().asyncExec(new InstallAssetTask(this, asset, resource));
         }
      }
   }
   
   /**
    * Reveals the imported resource, then for icon assets opens a read-only chooser; the finally
    * block restores the selection to the project node even if the dialog throws.
    */
   void installAsset(GalleryAsset asset, IResource resource) {
      UIPlugin plugin = UIPlugin.getInstance();
      plugin.showInProjectExplorer(resource);
      
      if (asset.isIconsAsset()) {
         SelectionModel sessionCache = plugin.getSessionCache();
         PaletteModel node = sessionCache.findNode(resource.getProject().getName());
          
         try {
            ProjectAsset projectAsset = node.getProjectPalette();
            IconDesc iconDesc = findIconDesc(projectAsset, resource);
            IconChooserDialog dialog = new IconChooserDialog(UIPlugin.getActiveShell2(), projectAsset, iconDesc);
            dialog.setReadOnly(true);
            dialog.open();
            
         } finally {
            sessionCache.setSelection(node);
         }
      }
   }
   
   /**
    * Maps the resource name to a category, finds the first palette category with that name, then
    * the first template the project allows in it; any miss returns null.
    */
   private IconDesc findIconDesc(ProjectAsset projectAsset, IResource resource) {
      String category = AssetIndexer.toCategoryName(resource.getName());
      if (category == null) {
         return null;
      }
      PaletteCategory targetCategory = null;
      PaletteCategory[] categories = projectAsset.getCategories();
      for (int i = 0; i < categories.length; i++) {
         if (category.equals(categories[i].getName())) {
            targetCategory = categories[i];
            break;
         }
      }
      if (targetCategory == null) {
         return null;
      }
      PaletteTemplate targetTemplate = null;
      PaletteTemplate[] templates = projectAsset.getTemplates();
      for (int i = 0; i < templates.length; i++) {
         if (projectAsset.canAdd(templates[i], targetCategory)) {
            targetTemplate = templates[i];
            break;
         }
      }
      if (targetTemplate == null) {
         return null;
      }
      return IconDesc.createAssetIcon(targetTemplate.getName(), IconSize.SMALL_LITERAL);
   }
   
   private boolean isVersionCompatible(GalleryAsset asset) {
      VersionDesc minVersion = asset.getMinVersion();
      // Missing version data on either side counts as compatible, so only a known minimum above a
      // known running version fails.
      if (minVersion == null || minVersion == VersionDesc.NO_VERSION) {
         // no min version info available, good !
         return true;
      }
      VersionDesc pluginVersion = UIPlugin.getInstance().getVersionDesc();
      if (pluginVersion == null || pluginVersion == VersionDesc.NO_VERSION) {
         // don't know version of plugin, good!
         return true;
      }
      return minVersion.compareTo(pluginVersion) <= 0;
   }

   /**
    * Null assets or file names are rejected; the extension test is case-sensitive, so ".ZIP" does
    * not match.
    */
   private boolean isGalleryAsset(GalleryAsset asset) {
      if (asset == null) {
         return false;
      }
      String s = asset.getFileName();
      if (s == null) {
         return false;
      }
      return s.endsWith(".screen") || s.endsWith(".zip") || s.endsWith(".svg");
   }

}

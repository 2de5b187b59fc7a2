/*
 * Builds a new project from bundled gallery content. create unpacks each named asset zip from the
 * plugin into the project's assets folder. It then copies the named screen template into the
 * project as NewScreen.screen, fills in any font name or size the template leaves out from the
 * font preferences, and saves it. Progress is 100 units per asset plus 50 for the screen, so two
 * assets give a task of 250 units. open later opens that same NewScreen.screen file.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.editors.screen.FontLabels;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import lombok.SneakyThrows;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

public class GalleryTemplate extends ProjectTemplate {
  public GalleryTemplate(String title, String description, String[] assetNames, String templateName) {
    super(title, description);

    // An empty or null asset list fails with IllegalArgumentException and a null template name
    // with NullPointerException, so create always has at least one asset and a template path to
    // build.
    if (assetNames == null || assetNames.length == 0)
      throw new IllegalArgumentException();
    if (templateName == null)
      throw new NullPointerException();

    this.assetNames = assetNames;
    this.templateName = templateName;
  }

  @Override
  public void create(IProject project, IProgressMonitor monitor) {
    monitor.beginTask("Importing assets", 100 * assetNames.length + 50);
    for (int i = 0; i < assetNames.length; ++i) {
      String assetName = assetNames[i];
      monitor.subTask("Adding " + assetName + " assets");
      // Each sub-monitor takes 100 of the parent's units and hides its own subtask labels, so the
      // "Adding ... assets" label set just above stays visible.
      importAsset(new SubProgressMonitor(monitor, 100, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL),
          project, assetName);
    }

    monitor.subTask("Creating template screen");
    createTemplateScreen(new SubProgressMonitor(monitor, 50, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL),
        project, templateName);

    monitor.done();
  }

  @Override
  public void open(IProject project) {
    IFile screenFile = project.getFile("NewScreen.screen");
    openFile(screenFile);
  }

  @SneakyThrows
  private IFile createTemplateScreen(IProgressMonitor monitor, IProject project, String templateName) {
    Asset importer = new FileImporter();
    importer.importInto(project);

    // A null URL from find means no such template is bundled in the plugin, and create stops with
    // IllegalStateException.
    final String path = "gallery/templates/" + templateName + ".screen";
    URL templateUrl = UIPlugin.getInstance().find(new Path(path));
    if (templateUrl == null)
      throw new IllegalStateException("Template '" + templateName + "' not found");

    UrlContentSource content = new UrlContentSource(templateUrl, "Template screen");
    // This becomes the name of the file created in the project, and it must match the name open
    // looks up.
    content.setName("NewScreen.screen");
    importer.setSource(content);

    importer.run(monitor);

    IFile screenFile = (IFile) importer.getResource();
    ScreenLoader screenService = new ScreenLoader(null);
    Screen screen;
    try {
      screen = (Screen) screenService.load(screenFile);
    } catch (IOException e) {
      // SneakyThrows lets this wrapped exception leave the method without a throws clause.
      throw new InvocationTargetException(e);
    }

    // Fill in font settings missing from the template with the preferred defaults
    ScreenFont selectedFont = FontLabels.getDefaultFont(UIPlugin.getInstance().getPreferenceStore());
    ScreenFont templateFont = screen.getFont();
    // A template with no font takes the whole default font. Otherwise only a blank name or a null
    // size is filled in, so a template that sets just a name keeps that name and gets the
    // preferred size.
    if (templateFont == null)
      screen.setFont(selectedFont);
    else {
      if (StringUtil.isNullOrBlank(templateFont.getName()))
        templateFont.setName(selectedFont.getName());
      if (templateFont.getSize() == null)
        templateFont.setSize(selectedFont.getSize());
    }

    try {
      screenService.save(screen);
    } catch (IOException e) {
      throw new InvocationTargetException(e);
    }

    return screenFile;
  }

  private void importAsset(IProgressMonitor monitor, IProject project, String assetName) {
    final String path = "gallery/assets/" + assetName + ".zip";
    URL sourceUrl = UIPlugin.getInstance().find(new Path(path));
    if (sourceUrl == null)
      throw new IllegalStateException("Template '" + assetName + "' not found");

    // Asset zips are unpacked into the folder AssetsFolders picks for the project, not into the
    // project root.
    IFolder targetFolder = AssetsFolders.getAssetsFolder(project);
    importZip(monitor, sourceUrl, targetFolder);
  }

  @SneakyThrows
  private void importZip(IProgressMonitor monitor, URL sourceUrl, IContainer target) {
    Asset importer = new ZipImporter();
    importer.importInto(target);
    importer.setSource(new UrlContentSource(sourceUrl));
    importer.run(monitor);
  }

  private final String[] assetNames;

  private final String templateName;
}

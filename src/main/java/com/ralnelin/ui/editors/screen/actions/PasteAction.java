/*
 * Pastes clipboard content into a screen editor as undoable GEF commands that add widgets to the
 * editor's active container. Content is read in a fixed priority order: internal widget copies,
 * workspace resources, files on disk, image data (replaced by an HTML image URL when one is
 * found), then plain text. Each content type has its own builder that returns a command or null.
 * External files, URLs and raw image data are first written into the project's assets folder, and
 * image widgets then point at the stored file. Two factories create the "Paste" and "Paste in
 * Place" variants, and only the action id tells them apart. Repeated pastes are cascaded through
 * the editor's shared PointMemo.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.AssetImportRunner;
import com.ralnelin.ui.AssetSource;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.Asset;
import com.ralnelin.ui.FileAssetSource;
import com.ralnelin.ui.FileImporter;
import com.ralnelin.ui.PrefixedAssetSource;
import com.ralnelin.ui.ResizeCommand;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.UniqueResourceNames;
import com.ralnelin.ui.UrlContentSource;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.ImageSaveDialog;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.PointMemo;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.WidgetNames;
import com.ralnelin.ui.editors.screen.WidgetPlacer;
import com.ralnelin.ui.export.ExportImages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ResourceTransfer;

public class PasteAction extends SelectionActionBase {

  /**
   * Used as both action id and definition id; isPasteInPlace compares getId() with it, so this id
   * alone switches on the in-place behaviour.
   */
  public static final String PASTE_IN_PLACE_ID = "com.ralnelin.ui.pasteInPlace";

  /**
   * The in-place variant keeps copied widgets at their original coordinates; refresh returns early
   * for it, so its label stays "Paste in Place".
   */
  public static PasteAction createPasteInPlaceAction(IWorkbenchPart part) {
    PasteAction action = new PasteAction(part);
    action.setId(PASTE_IN_PLACE_ID);
    action.setActionDefinitionId(PASTE_IN_PLACE_ID);
    action.setText("Paste in Place");
    action.setToolTipText("Paste in Place");
    return action;
  }

  /**
   * The standard variant is bound to the workbench paste command; the closing refresh sets the
   * label from the internal clipboard, e.g. "Paste" plus a widget's default name when exactly one
   * widget was copied.
   */
  public static PasteAction createPasteAction(IWorkbenchPart part) {
    PasteAction action = new PasteAction(part);
    action.setId(ActionFactory.PASTE.getId());
    action.setActionDefinitionId("org.eclipse.ui.edit.paste");
    action.setToolTipText("Paste");
    action.setText("Paste");
    ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
    action.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
    action.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
    action.refresh();
    return action;
  }

  /**
   * Private so instances come only from the factories, which set the id that decides the
   * behaviour.
   */
  private PasteAction(IWorkbenchPart part) {
    super(part);
  }

  private boolean isPasteInPlace() {
    return PASTE_IN_PLACE_ID.equals(getId());
  }

  /**
   * The internal GEF clipboard wins; the SWT clipboard is opened only when it is empty. When image
   * data is found, an img src URL from HTML content on the clipboard replaces it, so the linked
   * file is imported instead of the raw pixels. Text is tried last. The finally block disposes the
   * SWT clipboard even if a read throws.
   */
  private Object getClipboardContent() {
    Object clipboardContent = getInternalClipboardContent();
    if (clipboardContent == null) {
      Clipboard clipboard = new Clipboard(null);
      try {
        if (clipboardContent == null) {
          clipboardContent = readClipboardResources(clipboard);
        }
        if (clipboardContent == null) {
          clipboardContent = readClipboardFiles(clipboard);
        }
        if (clipboardContent == null) {
          if (clipboardContent == null) {
            clipboardContent = readClipboardImage(clipboard);
            if (clipboardContent != null) {
              Object htmlContent = readClipboardHtmlUrl(clipboard);
              if (htmlContent != null) {
                clipboardContent = htmlContent;
              }
            }
          }

        }
        if (clipboardContent == null) {
          clipboardContent = readClipboardText(clipboard);
        }
      } finally {
        clipboard.dispose();
      }
    }
    return clipboardContent;
  }

  /**
   * The whole selection is accepted only if every entry is a file with a "screen"
   * (case-sensitive), "svg" (any case) or image extension; one mismatch or an empty array returns
   * null, and the lookup moves on to other formats.
   */
  private Object readClipboardResources(Clipboard clipboard) {

    Object content = clipboard.getContents(ResourceTransfer.getInstance());
    if (!(content instanceof IResource[])) {
      return null;
    }
    IResource[] resources = (IResource[]) content;
    if (resources.length == 0) {
      return null;
    }
    for (int i = 0; i < resources.length; i++) {
      IResource resource = resources[i];
      if (resource.getType() != IResource.FILE) {
        return null;
      }
      String extension = resource.getFileExtension();
      if (!"screen".equals(extension) && !"svg".equalsIgnoreCase(extension)
          && !ScreenUtils.hasImageExtension(resource.getName())) {
        return null;
      }
    }
    return resources;
  }

  /**
   * Returns null unless every name has an svg or image extension and every file exists on disk, so
   * a partly valid selection is never pasted.
   */
  private Object readClipboardFiles(Clipboard clipboard) {
    Object content = clipboard.getContents(FileTransfer.getInstance());
    if (!(content instanceof String[])) {
      return null;
    }
    String[] filenames = (String[]) content;
    if (filenames.length == 0) {
      return null;
    }

    // Check all file extension match
    for (int i = 0; i < filenames.length; i++) {
      // Holds the whole lowercased path rather than just the extension, so "A.PNG" becomes "a.png"
      // and the suffix checks ignore case.
      String extension = filenames[i].toLowerCase();
      if (!extension.endsWith(".svg") && !ScreenUtils.hasImageExtension(extension)) {
        return null;
      }
    }

    // Resolve existances of all files
    File[] files = new File[filenames.length];
    for (int i = 0; i < filenames.length; i++) {
      String filename = filenames[i];
      File file = new File(filename);
      if (!file.exists()) {
        return null;
      }
      files[i] = file;
    }
    return files;
  }

  /**
   * May be null when the clipboard holds no text; createPasteCommand then builds no command.
   */
  private Object readClipboardText(Clipboard clipboard) {
    return clipboard.getContents(TextTransfer.getInstance());
  }

  private Object readClipboardImage(Clipboard clipboard) {
    return clipboard.getContents(ImageTransfer.getInstance());
  }

  /**
   * Only non-blank content starting with "<" is scanned. The regex captures an img tag's src
   * value, with or without quotes, up to a quote, whitespace or ">". A relative value such as
   * src='pic.png' has no protocol, so the URL constructor fails, the error is logged, and the
   * caller keeps the image data.
   */
  private Object readClipboardHtmlUrl(Clipboard clipboard) {
    Object htmlContent = clipboard.getContents(HTMLTransfer.getInstance());
    if (!(htmlContent instanceof String)) {
      return null;
    }
    String html = (String) htmlContent;
    if (StringUtil.isBlankText(html)) {
      return null;
    }
    if (!html.startsWith("<")) {
      return null;
    }
    Matcher matcher = Pattern.compile("<.*img\\s++.*?src=(?:\"|')?([^\\'\"\\s>]++)", Pattern.CASE_INSENSITIVE).matcher(html);
    String imageUrlText = null;
    if (matcher.find()) {
      imageUrlText = matcher.group(1);
    }
    if (StringUtil.isBlankText(imageUrlText)) {
      return null;
    }
    try {
      return new URL(imageUrlText);
    } catch (MalformedURLException e) {
      UIPlugin.logError("Failed to parse url", e);
    }
    return null;

  }

  /**
   * The GEF clipboard carries copies made inside the application; anything other than
   * ClipboardContents counts as absent. NullPointerException and NumberFormatException while
   * reading are swallowed and yield null, so paste falls back to the system clipboard.
   */
  private Object getInternalClipboardContent() {
    final org.eclipse.gef.ui.actions.Clipboard systemClipboard = org.eclipse.gef.ui.actions.Clipboard.getDefault();
    Object content = null;
    // Failures while reading the clipboard are ignored
    try {
      content = systemClipboard.getContents();
      if (!(content instanceof ClipboardContents)) {
        content = null;
      }
    } catch (NullPointerException e) {
      // Ignore
    } catch (NumberFormatException e) {
      // ignore
    }
    return content;
  }

  /**
   * Always enabled; unusable or empty clipboard content just produces a null command, and
   * performAction then does nothing.
   */
  @Override
  protected boolean calculateEnabled() {
    return true;
  }

  /**
   * Only the standard variant updates its label, and only from the internal clipboard, so external
   * content always shows plain "Paste".
   */
  @Override
  protected void refresh() {
    super.refresh();
    if (isPasteInPlace()) {
      return;
    }

    String label = "Paste";
    Object content = getInternalClipboardContent();
    if (content != null) {
      ClipboardContents clipboardContents = (ClipboardContents) content;
      Widget[] copies = clipboardContents.copies;
      if (copies.length == 1) {
        label += " " + WidgetNames.getDefaultName(copies[0]);
      }
    }
    setText(label);
    setToolTipText(label);
  }

  /**
   * The paste point comes from the widget placer's cursor, and the cursor advances only after a
   * command was actually executed.
   */
  @Override
  public void performAction() {
    WidgetPlacer cursor = getScreenEditor().getWidgetPlacer();
    Point location = cursor.getCursorLocation();
    Command command = createPasteCommand(location);
    if (command != null) {
      execute(command);
      cursor.advanceCursor();
    }
  }

  /**
   * Dispatches on the runtime type of the clipboard content. Text containing "<model:Screen" is
   * first tried as serialized screen XML; if that parse fails or yields no Screen, the same text
   * is pasted as a text widget instead. Unknown types return null.
   */
  private Command createPasteCommand(Point location) {
    Object content = getClipboardContent();
    Command command = null;
    if (content instanceof ClipboardContents) {
      command = createInternalPasteCommand((ClipboardContents) content, location);
    } else if (content instanceof String) {
      String text = (String) content;
      if (text.indexOf("<model:Screen") != -1) {
        command = createXmlPasteCommand(text, location);
      }
      if (command == null) {
        command = createTextPasteCommand(text, location);
      }
    } else if (content instanceof ImageData) {
      command = createImageDataCommand((ImageData) content, location);
    } else if (content instanceof File[]) {
      command = createFilesCommand((File[]) content, location);
    } else if (content instanceof IResource[]) {
      command = createResourcesCommand((IResource[]) content, location);
    } else if (content instanceof URL) {
      command = createUrlCommand((URL) content, location);
    }
    return command;
  }

  /**
   * canPasteResources runs first and rejects a screen whose content contains the edited screen.
   * Each file becomes one widget: a .screen becomes a Master referencing the loaded screen, svg
   * becomes an SVGImage, anything else an Image. Widgets cascade by 10 pixels, so the third lands
   * at location plus (20,20).
   */
  private Command createResourcesCommand(IResource[] resources, Point location) {
    CompoundCommand compoundCommand = new CompoundCommand();
    WidgetContainer container = getWidgetContainer();
    int x = location.x;
    int y = location.y;
    ScreenEditor editor = (ScreenEditor) getWorkbenchPart();

    if (!canPasteResources(resources, editor.getScreen())) {
      return null;
    }

    boolean hasScreen = false;
    boolean hasSvg = false;
    boolean hasImage = false;

    ScreenLoader loader = editor.getLoader();
    for (int i = 0; i < resources.length; i++) {
      Widget widget = null;
      IFile file = (IFile) resources[i];
      URI imageUri = ResourceUris.toUri(file);
      String extension = file.getFileExtension();
      if ("screen".equals(extension)) {
        Master master = ModelFactory.eINSTANCE.createMaster();
        try {
          Screen screen = (Screen) loader.load(file);
          master.setScreen(screen);
          widget = master;
          hasScreen = true;
        } catch (IOException e) {
          // A load failure here is rethrown unchecked; canPasteResources has already loaded each
          // screen once with its own loader and reported failures there.
          throw new RuntimeException(e);
        }
      } else if ("svg".equalsIgnoreCase(extension)) {
        com.ralnelin.model.SVGImage svgImage = ModelFactory.eINSTANCE.createSVGImage();
        svgImage.setSrc(imageUri);
        widget = svgImage;
        hasSvg = true;
      } else {
        com.ralnelin.model.Image image = ModelFactory.eINSTANCE.createImage();
        image.setSrc(imageUri);
        widget = image;
        hasImage = true;
      }
      if (widget != null) {
        compoundCommand.add(new AddToListCommand(container, widget, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS).chain(new ResizeCommand(widget, new Rectangle(x, y, -1, -1))));
        x += 10;
        y += 10;
      }
    }

    // readClipboardResources rejects empty arrays, so at least one command exists; with exactly
    // one, unwrap returns that command itself, and the label is set on it.
    Command result = compoundCommand.unwrap();
    String description;
    // One resource is named by its kind; several are named by kind only when all share it,
    // otherwise "Files". Two PNGs give "Paste Images"; a screen plus an svg give "Paste Files".
    if (resources.length == 1) {
      if (hasScreen) {
        description = "Screen";
      } else if (hasSvg) {
        description = "SVG Image";
      } else {
        description = "Image";
      }
    } else if (hasScreen && !hasSvg && !hasImage) {
      description = "Screens";
    } else if (!hasScreen && hasSvg && !hasImage) {
      description = "SVG Images";
    } else if (!hasScreen && !hasSvg && hasImage) {
      description = "Images";
    } else {
      description = "Files";
    }
    result.setLabel("Paste " + description);
    return result;
  }

  /**
   * Uses a separate ScreenLoader(null), not the editor's loader. A screen that fails to load shows
   * an error and blocks the whole paste, as does one for which ScreenUtils.containsScreen(screen,
   * toScreen) holds. Non-screen files are not checked.
   */
  private boolean canPasteResources(IResource[] resources, Screen toScreen) {
    ScreenLoader loader = new ScreenLoader(null);
    for (int i = 0; i < resources.length; i++) {
      IFile file = (IFile) resources[i];
      String extension = file.getFileExtension();
      if ("screen".equals(extension)) {
        Screen screen = null;
        try {
          screen = (Screen) loader.load(file);
        } catch (IOException e) {
          UIPlugin.showErrorWithMessage("Failed to load screen from " + file.getFullPath(), e);
          return false;
        }
        if (ScreenUtils.containsScreen(screen, toScreen)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Needs a file-backed editor input to find the target project and its assets folder; otherwise
   * nothing is pasted.
   */
  private Command createFilesCommand(File[] files, Point location) {

    IEditorInput input = getScreenEditor().getEditorInput();
    if (!(input instanceof IFileEditorInput)) {
      return null;
    }
    IProject targetProject = ((IFileEditorInput) input).getFile().getProject();
    if (!AssetsFolders.ensureAssetsFolder(targetProject)) {
      return null;
    }
    IFolder assetsFolder = AssetsFolders.getAssetsFolder(targetProject);

    // Import each file, collect all imports into one operation

    Asset[] importers = new Asset[files.length];
    // Each file gets its own FileImporter targeting the assets folder. They all run together
    // through one AssetImportRunner, so there is a single progress dialog.
    for (int i = 0; i < importers.length; i++) {
      FileImporter importer = new FileImporter();
      importer.setSource(new FileAssetSource(files[i]));
      importer.importInto(assetsFolder);
      importers[i] = importer;
    }

    // Resolve created file names
    AssetImportRunner runner = new AssetImportRunner(importers);

    try {
      // Runs forked and not cancelable. A cancellation from inside the import or an interruption
      // returns null silently; any other failure is shown to the user.
      PlatformUI.getWorkbench().getProgressService().run(true, false, runner);
    } catch (InvocationTargetException e1) {
      if (e1.getTargetException() instanceof OperationCanceledException) {
        return null;
      }
      UIPlugin.showError(e1);
      return null;
    } catch (InterruptedException e1) {
      // Ignore
      return null;
    }
    // Widgets are built from the resources the runner actually created, so they use the stored
    // names in the assets folder, not the original paths.
    IResource[] importedResources = runner.getResources();

    // Create image widgets

    CompoundCommand compoundCommand = new CompoundCommand();
    WidgetContainer container = getWidgetContainer();

    int x = location.x;
    int y = location.y;
    for (int i = 0; i < importedResources.length; i++) {
      IFile file = (IFile) importedResources[i];
      URI imageUri = ResourceUris.toUri(file);
      Widget widget;
      if ("svg".equalsIgnoreCase(file.getFileExtension())) {
        com.ralnelin.model.SVGImage svgImage = ModelFactory.eINSTANCE.createSVGImage();
        svgImage.setSrc(imageUri);
        widget = svgImage;
      } else {
        com.ralnelin.model.Image image = ModelFactory.eINSTANCE.createImage();
        image.setSrc(imageUri);
        widget = image;
      }
      compoundCommand.add(new AddToListCommand(container, widget, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS).chain(new ResizeCommand(widget, new Rectangle(x, y, -1, -1))));
      x += 10;
      y += 10;
    }

    Command result = compoundCommand.unwrap();
    // The label is chosen from the count of source files: one gives "Paste Image", more give
    // "Paste Images".
    result.setLabel(files.length == 1 ? "Paste Image" : "Paste Images");
    return result;
  }

  /**
   * Imports a single URL into the assets folder and adds one image widget at the given location.
   * getName fetches the content, so network failures surface here and abort with an error message.
   */
  private Command createUrlCommand(URL url, Point location) {
    IEditorInput input = getScreenEditor().getEditorInput();
    if (!(input instanceof IFileEditorInput)) {
      return null;
    }
    IProject targetProject = ((IFileEditorInput) input).getFile().getProject();
    if (!AssetsFolders.ensureAssetsFolder(targetProject)) {
      return null;
    }
    IFolder assetsFolder = AssetsFolders.getAssetsFolder(targetProject);
    AssetSource source = new UrlContentSource(url);
    String filename;
    // resolve base name of the URL, fetches the contents
    try {
      filename = source.getName();
    } catch (Exception e) {
      UIPlugin.showErrorWithMessage("Failed to fetch " + url, e);
      return null;
    }
    // A name with no svg or image extension is wrapped in a PrefixedAssetSource built from the
    // name without its extension.
    if (!filename.toLowerCase().endsWith(".svg") && !ScreenUtils.hasImageExtension(filename)) {
      source = new PrefixedAssetSource(source, ScreenUtils.stripExtension(filename));
    }

    Asset importer = new FileImporter();
    importer.setSource(source);
    importer.importInto(assetsFolder);

    try {
      // The single importer is run as the progress operation; cancellation or interruption returns
      // null, and other failures are reported with the fetched URL.
      PlatformUI.getWorkbench().getProgressService().run(true, false, importer);
    } catch (InvocationTargetException e1) {
      if (e1.getTargetException() instanceof OperationCanceledException) {
        return null;
      }
      UIPlugin.showErrorWithMessage("Failed to fetch " + url, e1.getTargetException());
      return null;
    } catch (InterruptedException e1) {
      // Ignore
      return null;
    }
    IFile file = (IFile) importer.getResource();
    if (file == null) {
      return null;
    }
    // Only a lowercase "svg" extension selects an SVGImage here; any other extension yields a
    // plain Image widget.
    boolean isSvg = "svg".equals(file.getFileExtension());
    WidgetContainer container = getWidgetContainer();
    int x = location.x;
    int y = location.y;
    URI imageUri = ResourceUris.toUri(file);
    Widget widget;
    if (isSvg) {
      com.ralnelin.model.SVGImage svgImage = ModelFactory.eINSTANCE.createSVGImage();
      svgImage.setSrc(imageUri);
      widget = svgImage;
    } else {
      com.ralnelin.model.Image image = ModelFactory.eINSTANCE.createImage();
      image.setSrc(imageUri);
      widget = image;
    }
    Command command = new AddToListCommand(container, widget, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS).chain(new ResizeCommand(widget, new Rectangle(x, y, -1, -1)));
    command.setLabel("Paste Image");
    return command;
  }

  /**
   * Stores raw clipboard pixels as a PNG file chosen by the user, then adds an Image widget for
   * it.
   */
  private Command createImageDataCommand(ImageData imageData, Point location) {

    IEditorInput input = getScreenEditor().getEditorInput();
    if (!(input instanceof IFileEditorInput)) {
      return null;
    }
    IFile currentFile = ((IFileEditorInput) input).getFile();
    IProject targetProject = currentFile.getProject();
    if (!AssetsFolders.ensureAssetsFolder(targetProject)) {
      return null;
    }
    // Resolve default save location

    String baseFilename = currentFile.getName();
    if (baseFilename.endsWith(".screen")) {
      baseFilename = baseFilename.substring(0, baseFilename.length() - ".screen".length());
    }
    baseFilename += "_image";
    IFolder assetsFolder = AssetsFolders.getAssetsFolder(targetProject);
    IFile defaultSave = UniqueResourceNames.createUniqueFile(assetsFolder, baseFilename + ".png");

    // Resolve file to save to

    ImageSaveDialog dialog = new ImageSaveDialog(UIPlugin.getActiveShell2());
    dialog.setDialogTitle("Paste Image");
    dialog.setDialogMessage("Select a location to save the image to");
    dialog.setTitle("Paste Image");
    dialog.setOriginalFile(defaultSave);
    dialog.open();
    IPath path = dialog.getResult();
    // A null dialog result means the user cancelled, and nothing is pasted.
    if (path == null) {
      return null;
    }

    // Force PNG format

    if (!"png".equals(path.getFileExtension())) {
      path = path.removeFileExtension();
      path = path.addFileExtension("png");
    }
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    IFile file = root.getFile(path);

    // Save the image data into that file

    ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
    ExportImages.saveImageData(imageData, SWT.IMAGE_PNG, bufferStream);
    ByteArrayInputStream inputStream = new ByteArrayInputStream(bufferStream.toByteArray());
    try {
      if (file.exists()) {
        file.setContents(inputStream, IFile.FORCE, null);
      } else {
        file.create(inputStream, IFile.FORCE, null);
      }
    } catch (CoreException e1) {
      UIPlugin.showError(e1);
      return null;
    }
    WidgetContainer container = getWidgetContainer();
    com.ralnelin.model.Image image = ModelFactory.eINSTANCE.createImage();
    image.setSrc(ResourceUris.toUri(file));
    Command command = new AddToListCommand(container, image, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS).chain(new ResizeCommand(image, new Rectangle(location.x, location.y, -1, -1)));
    command.setLabel("Paste Image");
    return command;
  }

  /**
   * The XML is parsed as UTF-8 by a throwaway loader; an IOException returns null so the caller
   * falls back to a text paste.
   */
  private Command createXmlPasteCommand(String xml, Point location) {
    EObject object;
    try {
      ScreenLoader loader = new ScreenLoader(null);
      object = loader.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    } catch (IOException e) {
      // Just ignore it
      return null;
    }
    if (!(object instanceof Screen)) {
      return null;
    }
    WidgetContainer container = getWidgetContainer();
    EList widgets = ((Screen) object).getWidgets();
    Point limitBox = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    // Finds the top-left corner of all pasted widgets: widgets at (30,40) and (50,20) give
    // (30,20).
    for (int i = 0; i < widgets.size(); i++) {
      Widget widget = (Widget) widgets.get(i);
      limitBox.x = Math.min(limitBox.x, widget.getX());
      limitBox.y = Math.min(limitBox.y, widget.getY());
    }
    // Point.translate changes location in place and returns it, so delta is that same object. With
    // location (100,100) and corner (30,20), delta is (70,80), and the group's corner lands
    // exactly at the paste point.
    Point delta = location.translate(limitBox.getNegated());
    CompoundCommand compoundCommand = new CompoundCommand();
    for (Iterator i = widgets.iterator(); i.hasNext();) {
      Widget widget = (Widget) i.next();
      Widget copy = (Widget) EcoreUtil.copy(widget);
      copy.setX(copy.getX() + delta.x);
      copy.setY(copy.getY() + delta.y);
      compoundCommand.add(new AddToListCommand(container, copy, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS));
    }

    Command command = compoundCommand.unwrap();
    command.setLabel("Paste XML");
    return command;
  }

  /**
   * Control characters are stripped before the text becomes a Label (short, single-line) or a Text
   * widget. Pasting the same text again moves it 10 pixels right and down from the previous paste,
   * if that point is in bounds.
   */
  private Command createTextPasteCommand(String text, Point location) {
    WidgetContainer container = getWidgetContainer();
    String strippedText = WidgetNames.stripControlChars(text);
    Widget widget;
    if (isShortText(strippedText)) {
      widget = ModelFactory.eINSTANCE.createLabel();
    } else {
      widget = ModelFactory.eINSTANCE.createText();
    }
    widget.setText(strippedText);
    {
      // Make subsequent paste of the same thing more into right and down
      PointMemo memo = getScreenEditor().getPointMemo();
      // The memo is keyed by the original, unstripped text, and stores the location finally used
      // so the next repeat cascades from it.
      Point prevPoint = memo.getPoint(text);
      if (prevPoint != null) {
        Point candidate = prevPoint.getTranslated(10, 10);
        if (getScreenEditor().getWidgetPlacer().isInBounds(candidate)) {
          location = candidate;
        }
      }
      memo.store(text, location);
    }
    // If the longest line has at most 80 characters, -1 is passed for both width and height;
    // otherwise a fixed 200x200 box is used. A single 120-character line gets 200x200.
    boolean isWrapped = longestLineLength(text) <= 80;
    WidgetUtils.setBounds(widget, new Rectangle(location.x, location.y, isWrapped ? -1 : 200, isWrapped ? -1 : 200));
    Command command = new AddToListCommand(container, widget, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS);
    command.setLabel("Paste Text");
    return command;
  }

  /**
   * "Hello" qualifies as short and becomes a Label; any 51-character text or text containing a
   * line break becomes a Text widget.
   */
  private boolean isShortText(String text) {
    return text.length() <= 50 && text.indexOf('\r') == -1 && text.indexOf('\n') == -1;
  }

  /**
   * Counts characters between line breaks. "ab\ncde" gives 3. A "\r\n" pair produces an empty
   * segment, which never raises the maximum.
   */
  private static int longestLineLength(String text) {
    int longest = 0;
    int current = 0;
    int size = text.length();
    for (int i = 0; i < size; i++) {
      char c = text.charAt(i);
      if (c == '\r' || c == '\n') {
        longest = Math.max(longest, current);
        current = 0;
      } else {
        current++;
      }
    }
    return Math.max(longest, current);
  }

  /**
   * Pastes widget copies from the internal clipboard. The paste is refused if any copy contains
   * the edited screen.
   */
  private Command createInternalPasteCommand(ClipboardContents clipboardContents, Point location) {
    WidgetContainer container = getWidgetContainer();
    Widget[] copies = clipboardContents.copies;

    Screen screen = getScreenEditor().getScreen();
    for (int i = 0; i < copies.length; i++) {
      if (ScreenUtils.containsScreen(copies[i], screen)) {
        // Prevent infinite loop
        return null;
      }
    }

    PointMemo pointMemo = getScreenEditor().getPointMemo();
    Point limitBox = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    for (int i = 0; i < copies.length; i++) {
      Widget widget = copies[i];
      limitBox.x = Math.min(limitBox.x, widget.getX());
      limitBox.y = Math.min(limitBox.y, widget.getY());
    }
    // In place, the original corner is kept. Otherwise the point is the previous paste of these
    // same copies plus (10,10), or the original corner when copied from another resource, or the
    // original corner plus (10,10) within the same resource. Copies at (40,60) pasted once into
    // their own screen land at (50,70). An out-of-bounds point falls back to the cursor location.
    if (isPasteInPlace()) {
      location = limitBox.getCopy();
    } else {
      Point targetPoint = pointMemo.getPoint(copies);
      if (targetPoint != null) {
        targetPoint = targetPoint.getTranslated(10, 10);
      } else if (clipboardContents.resource != container.eResource()) {
        targetPoint = limitBox.getCopy();
      } else {
        targetPoint = limitBox.getTranslated(10, 10);
      }
      if (getScreenEditor().getWidgetPlacer().isInBounds(targetPoint)) {
        location = targetPoint;
      }
    }
    // Records the chosen location against these copies, so the next paste of the same clipboard
    // cascades from it.
    pointMemo.store(copies, location);
    CompoundCommand compoundCommand = new CompoundCommand();
    // As in the XML paste, translate changes location in place; delta is the offset from the
    // group's corner to the target point.
    Point delta = location.translate(limitBox.getNegated());
    Resource screenResource = clipboardContents.resource;
    Resource screenFileResource = screen.eResource();
    // The original widgets are indexed in parallel with copies, so both arrays must have the same
    // length and order.
    Widget[] originalWidgets = clipboardContents.widgets;
    for (int i = 0; i < copies.length; i++) {
      Widget widget = copies[i];
      Widget copy = null;
      // A named top-level group copied from another asset screen file becomes a Master pointing
      // into a freshly loaded copy of that file. The referenced container is looked up by using
      // the group's name as the URI fragment, and the annotation flag is kept. If loading fails
      // (logged), or the loaded screen contains the edited screen, a plain copy is used instead.
      if (isCrossScreenMaster(originalWidgets[i], screenResource, screenFileResource)) {
        Master master = ModelFactory.eINSTANCE.createMaster();
        Screen copyScreen = null;
        try {
          copyScreen = (Screen) getScreenEditor().getLoader().load(screenResource.getURI());
        } catch (IOException e) {
          UIPlugin.logError(e);
        }
        if (copyScreen != null) {
          if (!ScreenUtils.containsScreen(copyScreen, screen)) {
            master.setScreen((WidgetContainer) copyScreen.eResource().getEObject(((WidgetGroup) widget).getName()));
            if (widget.isAnnotation()) {
              master.setAnnotation(true);
            }
            copy = master;
          }
        }
      }
      if (copy == null) {
        copy = (Widget) EcoreUtil.copy(widget);
      }
      // Positions come from the clipboard copy, not from the new object, so a Master created above
      // still takes the copied group's coordinates.
      copy.setX(widget.getX() + delta.x);
      copy.setY(widget.getY() + delta.y);
      compoundCommand.add(new AddToListCommand(container, copy, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS));
    }

    Command result = compoundCommand.unwrap();
    String description = "Paste";
    if (copies.length == 1) {
      description += " " + WidgetNames.getDefaultName(copies[0]);
    }
    result.setLabel(description);
    return result;
  }

  /**
   * True only when both resources exist, the widget is a named WidgetGroup directly inside a
   * Screen, and the source resource has a URI that is an asset URI different from the edited
   * file's URI.
   */
  private static boolean isCrossScreenMaster(Widget widget, Resource screenResource, Resource screenFileResource) {
    if (screenResource == null || screenFileResource == null) {
      return false;
    }
    if (!(widget instanceof WidgetGroup)) {
      return false;
    }
    WidgetGroup group = (WidgetGroup) widget;
    // anonymous groups are not master screens
    if (group.getName() == null) {
      return false;
    }
    // nested groups are not master screens
    if (!(group.eContainer() instanceof Screen)) {
      return false;
    }
    // require the source screen to be stored in a file
    if (screenResource.getURI() == null) {
      return false;
    }
    if (!AssetsFolders.isAssetUri(screenResource.getURI())) {
      return false;
    }
    // if the URIs are the same, it's within the same file, not cross-file
    if (screenResource.getURI().equals(screenFileResource.getURI())) {
      return false;
    }
    return true;
  }

  /**
   * Assumes the action is attached to a ScreenEditor; every builder reaches the editor's placer,
   * memo, loader and input through this cast.
   */
  private ScreenEditor getScreenEditor() {
    return (ScreenEditor) getWorkbenchPart();
  }

  /**
   * Every pasted widget is added to the editor's currently active container, not necessarily the
   * screen root.
   */
  private WidgetContainer getWidgetContainer() {
    return getScreenEditor().getActiveContainer();
  }
}

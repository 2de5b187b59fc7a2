package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Image;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SVGImage;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.EClassCreationFactory;
import com.ralnelin.ui.FileAssetSource;
import com.ralnelin.ui.FileImporter;
import com.ralnelin.ui.PrefixedAssetSource;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.AssetSource;
import com.ralnelin.ui.UrlContentSource;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * Handles drag and drop events over the screen editor.
 *
 */
public class ScreenDropTargetListener2 extends AbstractTransferDropTargetListener {

    private final ScreenLoader editorContext;

    /**
     * Every instance shares the editor's loader, which the screen import path needs to build
     * Master components.
     */
    private ScreenDropTargetListener2(ScreenEditor editor, GraphicalViewer viewer, Transfer xfer) {
        super(viewer, xfer);
        editorContext = editor.getLoader();
    }

    /**
     * One listener per transfer type. getTransfer() later tells a local file path (FileTransfer)
     * apart from a URL or HTML string (the other three).
     */
    public static void install(ScreenEditor editor, GraphicalViewer viewer) {

        viewer.addDropTargetListener(new ScreenDropTargetListener2(editor, viewer, FileTransfer.getInstance()));
        viewer.addDropTargetListener(new ScreenDropTargetListener2(editor, viewer, URLTransfer.getInstance()));
        viewer.addDropTargetListener(new ScreenDropTargetListener2(editor, viewer, TextTransfer.getInstance()));
        viewer.addDropTargetListener(new ScreenDropTargetListener2(editor, viewer, HTMLTransfer.getInstance()));
    }

    /**
     * Extracts the URL String contained in the given event or <code>null</code> if none could be found. Tries to
     * extract an image source or anchor href in case an HTML String was given.
     * 
     * @param event
     *            the event to check for an URL String
     * @return the URL String or <code>null</code> if no URL found.
     */
    private String extractUrl(DropTargetEvent event) {

        // Text, URL and HTML transfers deliver a String. FileTransfer delivers a String[], and
        // only its first path is used, so a multi-file drop imports only one file.
        String data = null;
        if (event.data instanceof String) {
            data = (String) event.data;
        } else if (event.data instanceof String[] && ((String[]) event.data).length > 0) {
            data = ((String[]) event.data)[0];
        }
        if (data == null) {
            return null;
        }
        // If the dragged data is an HTML string lookup either the anchor href or image source.
        if (data.startsWith("<")) {
            data = extractHref(data);
        }
        if (data == null) {
            return null;
        }
        int sep = Math.max(data.indexOf('\r'), data.indexOf('\n'));
        if (sep != -1) {
            data = data.substring(0, sep);
        }
        return data.trim();
    }

    /**
     * Looks for <code>a</code> and <code>img</code> tags in the given html string and returns the value of the
     * <code>href</code> or <code>src</code> attribute of the first <code>img</code> tag or of the first tag pointing
     * to a <code>.screen</code>, <code>.svg</code> or image file. If there is no such tag, the value of the first
     * tag found is returned, or <code>null</code> if no tag was found at all.
     * 
     * @param html
     *            the HTML string to extract the URL from
     * @return the extracted URL or <code>null</code> if none could be found.
     */
    static String extractHref(String html) {
        // Group 1 is the tag name and group 2 the attribute value, which ends at a quote,
        // whitespace or '>'. For <img src="pic.png"> this gives "img" and "pic.png".
        String rx = "<.*?(a|img)\\s++.*?(?:href|src)=(?:\"|')?([^\\'\"\\s>]++)";
        Matcher matcher = Pattern.compile(rx, Pattern.CASE_INSENSITIVE).matcher(html);
        String url = null;
        while (matcher.find()) {
            String tag = matcher.group(1);
            String attrValue = matcher.group(2);
            // The first attribute value found is kept as the fallback if no tag qualifies.
            if (url == null) {
                url = attrValue;
            }
            // The lowercased copy is used only for the extension tests; the returned value is
            // re-read from the match so its case is kept.
            attrValue = attrValue.toLowerCase();
            if (tag.equalsIgnoreCase("img") || attrValue.endsWith(".screen") || attrValue.endsWith(".svg")
                            || ScreenUtils.hasImageExtension(attrValue)) {
                // Only a single image drop is supported.
                url = matcher.group(2);
                break;
            }
        }
        return url;
    }

    /**
     * Choose the drop operation based on the current event. Supports {@link DND#DROP_COPY} and {@link DND#DROP_LINK}
     * dropping.
     */
    private static int chooseOperation(DropTargetEvent event) {

        // we only support DROP_COPY and DROP_LINK
        if ((event.operations & DND.DROP_COPY) != 0) {
            // Copy wins when the source offers it. Link is returned even when neither is offered,
            // so the drop is never refused here.
            return DND.DROP_COPY;
        }
        if ((event.operations & DND.DROP_LINK) != 0) {
            return DND.DROP_LINK;
        }
        return DND.DROP_LINK;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        super.dragEnter(event);
        // Set after super.dragEnter() so the chosen operation is what the drag source sees.
        event.detail = chooseOperation(event);
    }

    @Override
    protected Request createTargetRequest() {
        CreateRequest request = new CreateRequest();
        // This Image request is used only to find the target part and to check that it accepts a
        // creation. The object actually inserted is built in importDropped once the file type is
        // known.
        request.setFactory(new EClassCreationFactory(ModelPackage.Literals.IMAGE, null));
        return request;
    }

    @Override
    protected void handleDragOperationChanged() {
        // Set before super so the superclass works with the restricted operation.
        getCurrentEvent().detail = chooseOperation(getCurrentEvent());
        super.handleDragOperationChanged();
    }

    @Override
    protected void handleDragOver() {
        getCurrentEvent().detail = chooseOperation(getCurrentEvent());
        // Let the viewer scroll and expand while dragging over it.
        getCurrentEvent().feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
        super.handleDragOver();
    }

    protected void updateTargetRequest() {
        ((CreateRequest) getTargetRequest()).setLocation(getDropLocation());
    }

    /**
     * The request Location is needed to compute relative position to the widgets' parent. See also
     * {@link #updateTargetRequest()}.
     */
    protected final CreateRequest getCreateRequest() {
        return (CreateRequest) getTargetRequest();
    }

    @Override
    protected void handleDrop() {
        // Location and target part must be current before getTargetEditPart() and getCommand() are
        // used below.
        updateTargetRequest();
        updateTargetEditPart();
        String url = extractUrl(getCurrentEvent());
        UIPlugin.logInfo("Transfer: " + getTransfer().getClass().getSimpleName());
        UIPlugin.logInfo("URL data: " + getCurrentEvent().data);
        UIPlugin.logInfo("URL url: " + url);

        if (getTargetEditPart() == null || url == null) {
            getCurrentEvent().detail = DND.DROP_NONE;
            return;
        }

        // Refuses the drop before anything is imported if the target would not accept an Image.
        Command command = getCommand();
        if (command == null || !command.canExecute()) {
            getCurrentEvent().detail = DND.DROP_NONE;
            return;
        }

        // Malformed URLs and other I/O failures land here and are shown to the user.
        try {
            // The creation command is executed only if the file could be imported.
            fetch(url);
        } catch (IOException e) {
            UIPlugin.showErrorWithMessage("Failed to fetch " + url, e);
        }
        // The operation is reported even when the import failed or was cancelled.
        getCurrentEvent().detail = chooseOperation(getCurrentEvent());
    }

    private void fetch(String url) throws IOException {
        importDropped(url);
    }

    /**
     * Imports the dropped file into the project's assets folder and inserts it into the screen.
     * 
     * @throws IOException
     *             If the <code>url</code> is malformed or its encoding is not supported
     */
    private void importDropped(String url) throws IOException {

        AssetSource assetSource;

        // FileTransfer data is a local path. Everything else must parse as a URL, otherwise
        // MalformedURLException reaches handleDrop.
        if (getTransfer() instanceof FileTransfer) {
            assetSource = new FileAssetSource(new File(url));
        } else {
            assetSource =
                            new UrlContentSource(unwrapGoogleUrl(new URL(url)));
        }
        String name = assetSource.getName();
        // ".screen" is matched case-sensitively, while ".svg" and image extensions are matched in
        // any case.
        boolean isScreenName = name.endsWith(".screen");
        boolean isSVGName = !isScreenName && name.toLowerCase().endsWith(".svg");
        if (!isScreenName && !isSVGName && !ScreenUtils.hasImageExtension(name)) {
            // Neither a screen, an SVG nor a known image: wrap the source with its name stripped of the extension.
            assetSource =
                            new PrefixedAssetSource(assetSource, ScreenUtils.stripExtension(name));
        }

        IEditorInput props = ((ScreenEditor) editorContext.getEditor()).getEditorInput();
        if (!(props instanceof IFileEditorInput)) {
            // Unchecked, so it is not caught by handleDrop's IOException handler.
            throw new IllegalStateException();
        }
        IProject project = ((IFileEditorInput) props).getFile().getProject();
        if (!AssetsFolders.ensureAssetsFolder(project)) {
            // Without an assets folder nothing is imported or inserted.
            return;
        }
        FileImporter importer = new FileImporter();
        importer.setSource(assetSource);
        importer.importInto(AssetsFolders.getAssetsFolder(project));
        IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
        try {
            // Runs the import forked and cancelable. Execution continues after any failure, and
            // getResource() decides whether anything is inserted.
            progressService.run(true, true, importer);
        } catch (InvocationTargetException e) {
            // A cancel by the user is not reported as an error.
            if (!(e.getCause() instanceof OperationCanceledException)) {
                UIPlugin.showErrorWithMessage("Failed to fetch " + url, e.getTargetException());
            }
        } catch (InterruptedException e) {
            // do nothing
        }

        // Insert the imported file as Image, SVGImage or Master component
        IFile importedFile = (IFile) importer.getResource();
        if (importedFile != null) {
            Request request;
            // The comparisons below are case-sensitive. Any other extension, including none
            // (null), falls through to Image.
            String fileExtension = importedFile.getFileExtension();
            boolean isScreen = "screen".equals(fileExtension);
            boolean isSVG = !isScreen && "svg".equals(fileExtension);
            if (isScreen) {
                // Instantiate a Master
                request = new CreateRequest();
                // The factory gets the file before getNewObject() is called on the request.
                MasterCreationFactory factory = new MasterCreationFactory(editorContext);
                factory.setFile(importedFile);
                ((CreateRequest) request).setFactory(factory);
                ((Master) ((CreateRequest) request).getNewObject()).setDimmed(false);
            } else if (isSVG) {
                // Instantiate a SVGImage
                request = new CreateRequest();
                ((CreateRequest) request).setFactory(new EClassCreationFactory(ModelPackage.Literals.SVG_IMAGE, null));
                ((SVGImage) ((CreateRequest) request).getNewObject()).setSrc(ResourceUris.toUri(importedFile));
            } else {
                // Instantiate a Image
                request = new CreateRequest();
                ((CreateRequest) request).setFactory(new EClassCreationFactory(ModelPackage.Literals.IMAGE, null));
                ((Image) ((CreateRequest) request).getNewObject()).setSrc(ResourceUris.toUri(importedFile));
            }
            ((CreateRequest) request).setLocation(getCreateRequest().getLocation());

            // The command comes from the part that was targeted at drop time, and the command
            // stack makes the insertion undoable.
            Command command = getTargetEditPart().getCommand(request);
            if (command != null && command.canExecute()) {
                getViewer().getEditDomain().getCommandStack().execute(command);
            }
        }
    }

    /**
     * Unwraps a Google redirect URL to the target given by its <code>url</code> query parameter; any other URL is
     * returned unchanged.
     * 
     * @throws UnsupportedEncodingException
     * @throws MalformedURLException
     */
    private URL unwrapGoogleUrl(URL url) throws UnsupportedEncodingException, MalformedURLException {
        return GoogleUrlUnwrapper.unwrap(url);
    }
}

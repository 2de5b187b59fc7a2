/*
 * Loads a script source into a DOM document, passes a deep copy to the view host, and lays that
 * copy out into an SvgDocument on demand. setModel must run before getResult, since createLayout
 * reads the cloned document. The layout is cached until refresh clears it, and setSize calls
 * refresh only when the size actually changes. Each layout gets its own local resource manager,
 * which replaces and disposes the previous one; dispose releases both that manager and the
 * document resource.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.ResourceManager;
import org.w3c.dom.Document;

public class DiagramLayout implements DiagramRenderer {

	private final ResourceManager resourceManager;
	private final Object owner;
	private ScriptSource model;
	private final DiagramWriter viewHost;
	private Document document;
	private RenderCallback listener;
	/**
	 * Deep copy of the loaded document that is handed to the view host and laid out.
	 */
	private Document clonedDocument;
	private SvgDocument layoutCache;
	private ResourceManager layoutResources;
	/**
	 * -1 marks a size not yet known; the view size comes from setSize, and the default size from
	 * the document's width and height attributes.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	private int defaultWidth = -1;
	private int defaultHeight = -1;
	private DocumentResourceDescriptor documentResource;

	public DiagramLayout(ResourceManager diagramResourceManager, Object model, DiagramWriter viewHost) {
		if (diagramResourceManager == null)
			throw new NullPointerException();
		resourceManager = diagramResourceManager;
		owner = model;
		this.viewHost = viewHost;
	}

	public void reportError(String message, Throwable e) {
		// Example: message "bad" with an exception whose message is "x" gives "Error occured in
		// <model>: bad, x"; the comma appears only when both are present.
		String string = "Error occured in "+model+": ";
		if (message!=null) {
			string += message;
			if (e!=null) string += ", ";
		}
		if (e!=null) string += e.getMessage();
		UIPlugin.logError(string, e);
	}

	public void setItems(TextSurface[] items) {
		viewHost.setItems(items);
	}

	public void setSize(int x, int y) {
		if (viewWidth!=x || viewHeight!=y) {
			viewWidth = x;
			viewHeight = y;
			refresh();
		}
	}

	public Dimension getPreferredSize() {
		int w = -1;
		int h = -1;
		// A width or height of -1 from the view host falls back to the document default, which is
		// itself -1 when the attribute is blank.
		final Dimension size = viewHost.computeSize(Dimension.SINGLETON);
		if (size!=null) {
			w = size.width;
			h = size.height;
		}
		if (w==-1)
			w = defaultWidth;
		if (h==-1)
			h = defaultHeight;
		return new Dimension(w, h);
	}

	public void setModel(ScriptSource model) {
		final DocumentResourceDescriptor descriptor = new DocumentResourceDescriptor(null,model);
		// The new document is created before the old descriptor is destroyed, so if create throws,
		// the previous document resource stays in place.
		document = (Document) resourceManager.create(descriptor);
		if (documentResource!=null)
			resourceManager.destroy(documentResource);
		documentResource = descriptor;
		this.model = model;
		defaultWidth = getDefaultWidth(document);
		defaultHeight = getDefaultHeight(document);
		clonedDocument = (Document) document.cloneNode(true);
		viewHost.write(clonedDocument);
		viewHost.setModel(owner);
		refresh();
	}

	public void setCallback(RenderCallback callback) {
		this.listener = callback;
	}

	public void dispose() {
		if (documentResource!=null) {
			resourceManager.destroy(documentResource);
			documentResource = null;
		}
		if (layoutResources!=null) {
			layoutResources.dispose();
			layoutResources = null;
		}
	}

	public void refresh() {
		layoutCache = null;
	}

	public SvgDocument getResult() {
		if (layoutCache==null) {
			// If createLayout throws, layoutCache stays null, the finally block disposes this new
			// scope, and the previous layout's resources are kept.
			final ResourceManager scope = ResourceManagers.createLocal(resourceManager);
			try {
				layoutCache = createLayout(scope);
			} finally {
				if (layoutCache==null)
					scope.dispose();
			}
			if (layoutResources!=null)
				layoutResources.dispose();
			layoutResources = scope;
		}
		return layoutCache;
	}

	private SvgDocument createLayout(ResourceManager manager) {
		final Document d = clonedDocument;
		viewHost.setSize(viewWidth, viewHeight);

		SvgDocument returnValue;
		// The ws-layout attribute on the root element decides whether the loaded figure is
		// transformed to the view size after default colours are applied.
		final boolean thisIsLayout = d.getDocumentElement().hasAttribute("ws-layout");
		try {
			returnValue = new DiagramLoader(manager).load(d);
		} catch (ConversionException e) {
			throw new RuntimeException(e);
		}

		FigureTransforms.applyDefaultColors(returnValue);

		if (thisIsLayout)
			returnValue = FigureTransforms.transform(returnValue,viewWidth,viewHeight);

		// The callback runs only when a layout is built, not when getResult returns a cached one.
		if (listener!=null)
			listener.onRendered(returnValue);

		return returnValue;
	}

	public static int getDefaultWidth(Document d) {
		return readDimension(d, "width");
	}

	public static int getDefaultHeight(Document d) {
		return readDimension(d, "height");
	}

	private static int readDimension(Document d, String attributeName) {
		String v = d.getDocumentElement().getAttribute(attributeName);
		if (StringUtil.isBlankText(v))
			return -1;
		// Example: "120.6" rounds to 121; a blank attribute gives -1.
		return Math.round(NumberParser.parseFloat(v));
	}

}

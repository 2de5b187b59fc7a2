/*
 * Turns workspace files dragged onto the screen editor's graphical viewer into GEF requests. On
 * each drag event the listener picks the resource transfer type and checks that one screen, SVG or
 * image file is offered. updateDropOperation then chooses between link mode, which uses a
 * ScreenDropRequest carrying a screen URI, and the default mode, which uses a CreateRequest. On
 * drop, the default mode builds a fresh CreateRequest whose factory and new object depend on the
 * file extension, and then the inherited drop handling runs the command. Both requests are created
 * lazily, shared across drag events and discarded in unload.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Image;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.ProjectAsset;
import com.ralnelin.ui.PaletteTemplate;
import com.ralnelin.ui.ScreenDropRequest;
import com.ralnelin.ui.EClassCreationFactory;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Creates screen elements from workspace resources dropped onto the editor.
 */
public class ResourceDropListener extends AbstractTransferDropTargetListener {

	private static final boolean DEBUG = false;

	/**
	 * Passed to each MasterCreationFactory built for a dropped screen file; its editor must be a
	 * ScreenEditor, because the constructor casts it.
	 */
	private final ScreenLoader host;
	private CreateRequest createRequest;
	private ScreenDropRequest screenRequest;
	/**
	 * True only while the drop operation is DROP_LINK; it selects the ScreenDropRequest over the
	 * CreateRequest in getTargetRequest, updateTargetRequest and handleDrop.
	 */
	private boolean isCopy;

	public ResourceDropListener(ScreenLoader host) {
		super(((ScreenEditor) host.getEditor()).getGraphicalViewer(), ResourceTransfer
				.getInstance());
		this.host = host;
	}

	/**
	 * Takes the first offered data type that ResourceTransfer supports, records the event and
	 * makes that type the event's current type; returns false when none matches, so the drop is
	 * disabled.
	 */
	private boolean acceptDataType(DropTargetEvent dte) {
		TransferData match = null;
		for (int i = 0; i < dte.dataTypes.length; i++) {
			if (getTransfer().isSupportedType(dte.dataTypes[i])
					&& match == null) {
				match = dte.dataTypes[i];
				break;
			}
		}
		if (match == null) {
			return false;
		} else {
			setCurrentEvent(dte);
			dte.currentDataType = match;
			return true;
		}
	}

	@Override
	public boolean isEnabled(DropTargetEvent event) {
		if (!acceptDataType(event)) {
			return false;
		}
		return isAcceptableDrop(event);
	}

	/**
	 * Default request before a drop, creating an Image; handleDrop replaces it with a request
	 * built for the actual file.
	 */
	private CreateRequest createImageRequest() {
		CreateRequest request = new CreateRequest();
		request.setFactory(new EClassCreationFactory(
				ModelPackage.Literals.IMAGE, null));
		return request;
	}

	@Override
	protected Request getTargetRequest() {
		return isCopy ? (Request) getScreenRequest() : getCreateRequest();
	}
	
	private ScreenDropRequest getScreenRequest() {
		if (screenRequest == null) {
			screenRequest = createScreenRequest();
		}
		return screenRequest;
	}
	
	private ScreenDropRequest createScreenRequest() {
		return new ScreenDropRequest();
	}

	private final CreateRequest getCreateRequest() {
		if (createRequest == null) {
			createRequest = createImageRequest();
		}
		return createRequest;
	}

	/**
	 * Clears both cached requests and the flag at the end of a drag, so the lazy getters build new
	 * ones for the next drag.
	 */
	protected void unload() {
		super.unload();
		createRequest = null;
		screenRequest = null;
		isCopy = false;
	}

	public void dragEnter(DropTargetEvent e) {
		super.dragEnter(e);
		updateDropOperation();
	}

	protected void handleDragOperationChanged() {
		updateDropOperation();
		// Allow scrolling and expanding while dragging.
		getCurrentEvent().feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
		super.handleDragOperationChanged();
	}

	/**
	 * Keeps COPY or LINK if one is already chosen, otherwise prefers COPY and then LINK from the
	 * allowed operations; e.g. detail MOVE with operations MOVE|LINK becomes LINK, and isCopy
	 * turns true.
	 */
	private void updateDropOperation() {
		if (getCurrentEvent().detail != DND.DROP_COPY
				&& getCurrentEvent().detail != DND.DROP_LINK) {
			if ((getCurrentEvent().operations & DND.DROP_COPY) != 0) {
				getCurrentEvent().detail = DND.DROP_COPY;
			} else if ((getCurrentEvent().operations & DND.DROP_LINK) != 0) {
				getCurrentEvent().detail = DND.DROP_LINK;
			}
		}
		isCopy = getCurrentEvent().detail == DND.DROP_LINK;
	}

	protected void handleDragOver() {
		updateDropOperation();
		// Allow scrolling and expanding while dragging.
		getCurrentEvent().feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
		super.handleDragOver();
	}

	protected void handleDrop() {
		updateDropOperation();
		IResource[] iResources = (IResource[]) getCurrentEvent().data;
		final IFile file = (IFile) iResources[0];
		String extension = file.getFileExtension();
		
		URI uri = ResourceUris.toUri(file);
		if (isCopy) {
			// In link mode only .screen files are handled; anything else sets DROP_NONE and
			// returns before super.handleDrop, so no command runs.
			if (!"screen".equals(extension)) {
				getCurrentEvent().detail = DND.DROP_NONE;
				return; 
			}
			getScreenRequest().setScreenUri(uri);
		} else {
			// A new request for each drop, so the factory and object set below replace those of
			// the default image request.
			createRequest = new CreateRequest();
			if ("screen".equals(extension)) {
				MasterCreationFactory masterFactory = new MasterCreationFactory(host);
				masterFactory.setFile(file);
				createRequest.setFactory(masterFactory);
				// Cancels the drop with DROP_NONE when isSameScreen reports a match.
				if (isSameScreen()) {
					getCurrentEvent().detail = DND.DROP_NONE;
					return;
				}
			} else if ("svg".equalsIgnoreCase(extension)) {
				// check asset icons
				String iconName = findIconName(file);
				// SVG files that match an asset icon template become Icon widgets referring to the
				// template name at large size; other SVGs become SVGImage widgets with the file
				// URI.
				if (iconName != null) {
					// create icon widget for template if in assets folder
					EClassCreationFactory factory = new EClassCreationFactory(
							ModelPackage.Literals.ICON, null);
					createRequest.setFactory(factory);
					// CreateRequest keeps the object it first gets from the factory, so the icon
					// configured here is the one the command later adds.
					Icon icon = (Icon) createRequest.getNewObject();
					icon.setIcon(IconDesc.createAssetIcon(iconName, IconSize.LARGE_LITERAL));
				} else {
					EClassCreationFactory factory = new EClassCreationFactory(
							ModelPackage.Literals.SVG_IMAGE, null);
					createRequest.setFactory(factory);
					SVGImage svg = (SVGImage) createRequest.getNewObject();
					svg.setSrc(uri);
				}
			} else {
				EClassCreationFactory factory = new EClassCreationFactory(
						ModelPackage.Literals.IMAGE, null);
				createRequest.setFactory(factory);
				Image image = (Image) createRequest.getNewObject();
				image.setSrc(uri);
			}
		}
		getViewer().getControl().forceFocus();
		super.handleDrop();
	}

	/**
	 * Returns the template name only when the file lies in an assets folder, a project asset
	 * library is found for the drop target, and that library has a template for the file;
	 * otherwise returns null.
	 */
	private String findIconName(IFile file) {
		String iconName = null;
		if (AssetsFolders.isInAssetsFolder(file)) {
			ProjectAsset library = getIconLibrary();
			if (library != null) {
				PaletteTemplate t = library.findTemplate(file);
				if (t != null) {
					iconName = t.getName();
				}
			}
		}
		return iconName;
	}

	/**
	 * Refreshes the request location and target edit part first, so the library is looked up from
	 * the part under the current drop point.
	 */
	private ProjectAsset getIconLibrary() {
		updateTargetRequest();
		updateTargetEditPart();
		return ScreenUtils.getProjectAssets(getTargetEditPart());
	}

	/**
	 * Passes the dropped master's screen first and the drop target's screen second to
	 * ScreenUtils.containsScreen; getNewObject here creates the Master through the factory set in
	 * handleDrop.
	 */
	private boolean isSameScreen() {
		updateTargetRequest();
		updateTargetEditPart();
		Screen a = ScreenUtils.findScreen(this.getTargetEditPart());
		Master m = (Master) getCreateRequest().getNewObject();
		Screen b = (Screen) m.getScreen();
		return ScreenUtils.containsScreen(b, a);
	}

	/**
	 * Writes the drop location into whichever request is active, using the same isCopy choice as
	 * getTargetRequest.
	 */
	@Override
	protected void updateTargetRequest() {
		if (isCopy) {
			getScreenRequest().setLocation(getDropLocation());
		} else {
			getCreateRequest().setLocation(getDropLocation());
		}
	}
	
	private boolean isAcceptableDrop(DropTargetEvent e) {
		IResource[] iResources = (IResource[]) e.data;
		// Null data is accepted, so the checks on the file wait until data is present.
		if (iResources == null) {
			return true;
		}
		if (iResources.length != 1) {
			return false;
		}
		IResource res = iResources[0];
		if (!(res instanceof IFile)) {
			return false;
		}
		IFile file = (IFile) res;
		String name = file.getFileExtension();
		// Screens and SVGs are accepted regardless of ScreenUtils.isImageFileName; every other
		// extension is left to that check.
		if ("screen".equals(name) || "svg".equalsIgnoreCase(name)) {
			// screens and svgs can be dropped on html target
			return true;
		}
		return ScreenUtils.isImageFileName(name);
	}

}

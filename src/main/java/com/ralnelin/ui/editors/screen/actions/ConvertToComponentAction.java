/*
 * Replaces the selected widgets in a screen editor with a single Master that refers to a new
 * screen holding copies of them. convertToComponent records the selection's top-left corner and
 * makes sure the project has an assets folder. It then opens NewScreenWizard, filled in with the
 * copies and a suggested name. When the wizard finishes, buildConvertCommand loads the created
 * file, removes the originals and inserts the Master in their place, all as one compound command.
 * calculateEnabled limits the action to widgets that share one container, and excludes the root
 * group and a Master selected on its own.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.CopyableWidgets;
import com.ralnelin.ui.RemoveElementCommand;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.UniqueResourceNames;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.wizards.NewScreenWizard;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class ConvertToComponentAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.masterCreate";

	public ConvertToComponentAction(IWorkbenchPart part) {
		super(part);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
		setText("Convert to Component...");
		setId(ID);
		setActionDefinitionId(ID);
		icons.setActionIcons(this, "master-create");
	}

	@Override
	public void performAction() {
		convertToComponent();
	}

	private void convertToComponent() {
		// Taken before the wizard opens, so the Master is placed where the selection was and the
		// copies are offset from the same corner.
		Point selectionTopLeft = getSelectionTopLeft();
		boolean ok = AssetsFolders.ensureAssetsFolder(getEditorFile().getProject());
		if (!ok) {
			return;
		}
		NewScreenWizard wizard = new NewScreenWizard();
		wizard.init(PlatformUI.getWorkbench(), getFolderSelection());
		// The wizard receives copies, so cancelling it leaves the editor's model unchanged.
		wizard.setScreen(copySelectedWidgets(selectionTopLeft));
		wizard.setFileNameEnabled(false);
		wizard.setFileName(suggestComponentName());
		WizardDialog wd = new WizardDialog(UIPlugin.getActiveShell2(), wizard);
		if (wd.open() == Window.OK) {
			// A null command means the created file could not be loaded. In that case nothing is
			// executed and finishCreation is not called.
			Command command = buildConvertCommand(selectionTopLeft, wizard.getCreatedFile());
			if (command != null) {
				execute(command);
				wizard.finishCreation();
			}
		}
	}

	private Command buildConvertCommand(Point selectionTopLeft, IFile file) {
		CompoundCommand command = new CompoundCommand();
		command.setLabel("Convert to Component");

		List<EditPart> widgets = CopyableWidgets.filterCopyable(getSelectedObjects());
		Widget widget0 = (Widget) widgets.get(0).getModel();
		// calculateEnabled requires every selected widget to share this container, so the first
		// widget's container is used for every removal and for the insertion.
		WidgetContainer container = widget0.getContainer();
		EList<Widget> targetList = container.getWidgets();
		// The Master takes the lowest list position among the removed widgets; for example,
		// selected widgets at positions 4 and 2 give index 2.
		int index = Integer.MAX_VALUE;
		for (EditPart editPart : widgets) {
			Widget widget = (Widget) editPart.getModel();
			index = Math.min(index, targetList.indexOf(widget));
			command.add(new RemoveElementCommand(widget));
		}

		// Load screen from file and create Master
		ScreenLoader loader = ((ScreenEditor) getWorkbenchPart()).getLoader();
		Screen screen;
		try {
			screen = (Screen) loader.load(file);
		} catch (IOException e) {
			UIPlugin.showErrorWithMessage("Failed to load screen file from " + file.getFullPath(), e);
			return null;
		}
		WidgetContainer screenContainer = screen;
		// When the only selection is a named WidgetGroup, the wizard's screen holds just its copy.
		// The Master therefore refers to that group inside the loaded screen rather than to the
		// screen itself.
		if (widgets.size() == 1 && widget0 instanceof WidgetGroup && ((WidgetGroup) widget0).getName() != null) {
			screenContainer = (WidgetGroup) screen.getWidgets().get(0);
		}
		Master master = ModelFactory.eINSTANCE.createMaster();
		master.setScreen(screenContainer);
		master.setX(selectionTopLeft.x);
		master.setY(selectionTopLeft.y);
		// The removals come first in the compound command. Since index is the smallest removed
		// position, the elements before it stay where they are, and the Master goes where the
		// first removed widget was.
		command.add(new AddToListCommand(container, master, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS, index));
		return command;
	}

	/**
	 * Not connected
	 */
	private void saveAsNewScreen() {
		Point selectionTopLeft = getSelectionTopLeft();
		IStructuredSelection selection = getFileSelection();
		IFile selectedFile = (IFile) selection.getFirstElement();
		IFolder parent = AssetsFolders.getAssetsFolder(selectedFile.getProject());
		IFile file = UniqueResourceNames.createUniqueFile(parent, suggestComponentName() + ".screen");
		ScreenLoader loader = new ScreenLoader(null);
		try {
			loader.saveAs(copySelectedWidgets(selectionTopLeft), file);
		} catch (IOException e) {
			UIPlugin.showError(e);
			return;
		}
		Command command = buildConvertCommand(selectionTopLeft, file);
		execute(command);
	}

	private String suggestComponentName() {
		String defaultName = "Component";
		// Uses the name only when a single widget with a name is selected. Otherwise, or when the
		// name is blank before or after sanitizing, "Component" is returned. Example: "Report:
		// Q1/Q2" becomes "Report Q1Q2", while "??" becomes empty and so yields "Component".
		if (getSelectionSize() == 1) {
			EditPart editPart = (EditPart) getFirstSelected();
			Widget widget = (Widget) editPart.getModel();
			if (widget instanceof NameSupport) {
				String name = ((NameSupport) widget).getName();
				if (StringUtil.isBlankText(name)) {
					return defaultName;
				}
				String s = sanitizeName(name);
				if (StringUtil.isBlankText(s)) {
					return defaultName;
				}
				return s;
			}
		}
		return defaultName;
	}

	/**
	 * Removes characters first and trims afterwards, so spaces left at the ends by the removals
	 * are also dropped: " :x" becomes " x" and then "x".
	 */
	private static String sanitizeName(String name) {
		String fileName = removeInvalidChars(name);
		fileName = StringUtil.trimTrailing(fileName);
		return trimLeadingWhitespace(fileName);
	}

	private static String trimLeadingWhitespace(String s) {
		int len = s.length();
		int st = 0;
		char[] val = s.toCharArray();

		// Skips every char up to and including the space character, so control characters count as
		// whitespace here. Returns s itself when nothing is skipped.
		while ((st < len) && (val[st] <= ' ')) {
			st++;
		}
		return (st == 0) ? s : s.substring(st);
	}

	private static String removeInvalidChars(String s) {
		int len = s.length();
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			// The listed characters are always dropped. Any other char is kept only if it is above
			// 0x1f, so tabs, newlines and other control characters also vanish.
			switch (c) {
			case ':':
			case '\\':
			case '/':
			case '*':
			case '?':
			case '<':
			case '>':
			case '|':
			case '"':
			case '%':
				break;
			default:
				if (c > 0x1f) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Gets top-left corner of the selected widgets.
	 */
	private Point getSelectionTopLeft() {
		// The x and y minimums are taken separately and may come from different widgets: widgets
		// at (30, 200) and (100, 50) give (30, 50). With an empty selection both would stay
		// Integer.MAX_VALUE, but calculateEnabled rejects that case.
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		for (EditPart editPart : (List<EditPart>) getSelectedObjects()) {
			Widget widget = (Widget) editPart.getModel();
			minx = Math.min(minx, widget.getX());
			miny = Math.min(miny, widget.getY());
		}
		return new Point(minx, miny);
	}

	private Screen copySelectedWidgets(Point topLeftOffset) {
		Screen screen = ScreenUtils.createScreen();
		List<EditPart> widgets = CopyableWidgets.filterCopyable(getSelectedObjects());
		int dx = 0;
		int dy = 0;
		// The copies keep their original coordinates unless the corner is beyond 500 on either
		// axis. In that case both axes shift so the corner lands at (10, 10): a corner at (600,
		// 40) gives dx = -590 and dy = -30.
		if (topLeftOffset.x > 500 || topLeftOffset.y > 500) {
			dx = -topLeftOffset.x + 10;
			dy = -topLeftOffset.y + 10;
		}
		for (EditPart editPart : widgets) {
			// EcoreUtil.copy makes a deep copy, so moving the copy leaves the editor's widget
			// where it is.
			Widget widget = (Widget) EcoreUtil.copy((Widget) editPart.getModel());
			widget.setX(widget.getX() + dx);
			widget.setY(widget.getY() + dy);
			screen.getWidgets().add(widget);
		}
		return screen;
	}

	private IStructuredSelection getFileSelection() {
		IFile file = getEditorFile();
		if (file == null) {
			return StructuredSelection.EMPTY;
		}
		return new StructuredSelection(file);
	}

	/**
	 * Builds the selection handed to the wizard: the project's assets folder when the editor has a
	 * workspace file, otherwise an empty selection.
	 */
	private IStructuredSelection getFolderSelection() {
		IFolder folder = getProjectFolder();
		if (folder == null) {
			return StructuredSelection.EMPTY;
		}
		return new StructuredSelection(folder);
	}

	private IFolder getProjectFolder() {
		IFile file = getEditorFile();
		if (file == null) {
			return null;
		}
		return AssetsFolders.getAssetsFolder(file.getProject());
	}

	private IFile getEditorFile() {
		IFile file = null;
		IWorkbenchPart part = getWorkbenchPart();
		// Non-editor parts and missing inputs give null. Inputs that are not an IFileEditorInput
		// are asked for an IFile adapter instead.
		if (part instanceof IEditorPart) {
			IEditorPart editor = (IEditorPart) part;
			IEditorInput input = editor.getEditorInput();
			if (input != null) {
				if (input instanceof IFileEditorInput) {
					file = ((IFileEditorInput) input).getFile();
				} else {
					file = (IFile) input.getAdapter(IFile.class);
				}
			}
		}
		return file;
	}

	@Override
	protected boolean calculateEnabled() {
		if (isSelectionEmpty()) {
			return false;
		}
		List<?> selection = getSelectedObjects();
		ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
		WidgetContainer rootContainer = editor.getRootContainer();
		WidgetContainer containerOfSelection = null;
		for (Object object : selection) {
			if (!(object instanceof EditPart)) {
				return false;
			}
			Object model = ((EditPart) object).getModel();
			if (!(model instanceof Widget)) {
				return false;
			}
			// The editor's root container itself cannot be converted, only the widgets inside it.
			if (model instanceof WidgetGroup && model == rootContainer) {
				return false;
			}
			WidgetContainer container = ((Widget) model).getContainer();
			// Every widget must share the first widget's container, because buildConvertCommand
			// inserts the Master into a single list.
			if (containerOfSelection == null) {
				containerOfSelection = container;
			} else if (containerOfSelection != container) {
				return false;
			}
		}
		// A Master selected on its own is rejected, but a Master within a larger selection is
		// still accepted.
		if (selection.size() == 1) {
			Object selected = ((EditPart) selection.get(0)).getModel();
			if (selected instanceof Master) {
				return false;
			}
		}
		return true;
	}
}

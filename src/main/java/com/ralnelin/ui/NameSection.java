/*
 * Edits the name of a single selected named widget. A change either runs at once as a
 * SetValueCommand, or is deferred when the widget sits directly in the editor's root container of
 * a file under an assets folder and its current name is unique among its siblings: applyChanges
 * then only sets goingToRename, and commitRename runs a rename refactoring and sets the name once
 * that change reports itself applied. isValid rejects a name that already resolves to another
 * object in the same resource and shows an error message in the form.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ModelResource;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.refactoring.RenameGroupChange;
import com.ralnelin.ui.refactoring.RenameGroupRefactoring;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

public class NameSection extends PropertySection	{

	private Text text;
	/**
	 * Set by applyChanges when the rename has to go through the refactoring; read by commitRename
	 * afterwards.
	 */
	private boolean goingToRename;

	@Override
	public String getLabelText() {
		return "Name:";
	}

	@Override
	public void createControls(Composite parent) {
		text= getManagedForm().getToolkit().createText( parent, "", SWT.FLAT );
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(text);
		text.addModifyListener( createModifyListener() );
		text.addFocusListener( createFocusListener() );
		text.addKeyListener( createKeyListener() );
	}

	@Override
	protected void refreshControls(Object input_) {
		NameSupport input= (NameSupport)input_;
		String name= input.getName();
		text.setText( StringUtil.nullToEmpty(name) );
	}
	
	@Override
	protected void applyChanges()	{
		String newName= getEnteredName();
		NameSupport input= (NameSupport)getSelectedObjects()[0];
		String oldName= input.getName();
		// Cleared first so a flag left from an earlier edit cannot start a refactoring for this
		// one.
		goingToRename= false;

		if( ! ObjectUtils.isEqual(oldName, newName) ) {
			// Both names must be non-null for the refactoring path, so giving an unnamed widget a
			// name or clearing a name goes straight through applyName.
			if( canRenameInPlace(input) && newName!=null && oldName!=null ) {
				goingToRename= true;
			}
			else {
				applyName(input, oldName, newName);
			}
		}
	}

	@Override
	protected void commitRename() {
		super.commitRename();;
		if( goingToRename ) {
			String newName= getEnteredName();
			NameSupport input= (NameSupport)getSelectedObjects()[0];
			// The model still holds the old name here, because the deferred path in applyChanges
			// changed nothing.
			String oldName= input.getName();
			renameWithRefactoring(input, oldName, newName);
		}
	}

	private String getEnteredName() {
		return StringUtil.blankToNull( text.getText() );
	}

	@Override
	protected boolean isValid() {
		boolean ok= isNameAvailable();
		if( ! ok ) {
			String newName= getEnteredName();
			String message= "Group name \""+newName+"\" conflicts with another group in this stencil";
			getPropertiesForm().setErrorMessage(message);
		}
		return ok;
	}

	private boolean isNameAvailable() {
		NameSupport input= (NameSupport)getSelectedObjects()[0];
		if( ! isInFileEditor(input) ) {
			return true;
		}

		String newName= getEnteredName();
		if( newName == null ) {
			return true;
		}
		// Looks the entered name up as a URI fragment of the widget's own resource; the name is
		// free when it resolves to nothing or to this widget itself.
		EObject other= input.eResource().getEObject( newName );
		if( input == other ) {
			return true;
		}
		if( other == null ) {
			return true;
		}
		return false;
	}

	private void applyName(NameSupport input, String oldName, String newName) {
		String label;
		SetValueCommand command= new SetValueCommand(input, ModelPackage.Literals.NAME_SUPPORT__NAME, newName);
		// The label follows the transition, e.g. null to "Header" gives "Name Group" and "Header"
		// to null gives "Unname Group".
		if( newName != null ) {
			if( oldName != null ) {
				label= "Rename Group";
			}
			else {
				label= "Name Group";
			}
		}
		else {
			label= "Unname Group";
		}
		command.setLabel(label);
		getPropertiesForm().getCommandStack2().execute(command);
	}

	private void renameWithRefactoring(NameSupport input, String oldName, String newName) {

		ModelResource resource= (ModelResource)input.eResource();
		String fragment= resource.getDefaultURIFragment(input);

		ScreenEditor editor= getPropertiesForm().getEditor();
		IEditorInput input2= editor.getEditorInput();
		// The cast relies on isInFileEditor having been true when applyChanges chose the
		// refactoring path.
		IFileEditorInput fileInput= (IFileEditorInput)input2;
		IFile file= fileInput.getFile();

		RenameGroupRefactoring refactoring= new RenameGroupRefactoring( file, fragment, oldName, newName );
		RenameGroupChange change= refactoring.createChange();
		change.setPreview(true);

		boolean valid;
		try {
			valid= editor.runRefactoring( refactoring, "Rename Group" ) == 1;
		} catch (InterruptedException e) {
			valid= true;
		}

		// Only a result of 1 from runRefactoring counts as valid; if the change was then applied
		// the model is renamed through the command stack, otherwise the form is reloaded so it
		// shows the name still in the model.
		if( valid ) {
			if( change.wasApplied() ) {
				applyName(input, oldName, newName);
			}
			else {
				setFormInput( getPropertiesForm().getInput() );
			}
		}
	}

	private boolean canRenameInPlace(NameSupport input) {
		return isInFileEditor(input) && isUniqueName(input);
	}
	
	private boolean isUniqueName(NameSupport input) {
		String newName= input.getName();
		if( newName == null ) {
			return false;
		}

		WidgetContainer parent= ((Widget)input).getContainer();
		// Compares the widget's current name, not the entered one, with each named sibling in the
		// same container; any match blocks the in-place rename.
		for( Iterator sibling= parent.getWidgets().iterator(); sibling.hasNext(); ) {
			Widget widget= (Widget)sibling.next();
			if( widget == input ) {
				continue;
			}
			if( widget instanceof NameSupport ) {
				NameSupport group= (NameSupport)widget;
				if( newName.equals( group.getName() ) ) {
					return false;
				}
			}
		}

		return true;
	}

	private boolean isInFileEditor(NameSupport input)	{
		ScreenEditor editor= getPropertiesForm().getEditor();
		IEditorInput input2= editor.getEditorInput();
		// True for a file editor input whose file lies in an assets folder, with the widget
		// directly inside the editor's root container.
		boolean isInFileEditor=
			(input2 instanceof IFileEditorInput) &&
			AssetsFolders.isInAssetsFolder( ((IFileEditorInput)input2).getFile() ) &&
			(input.eContainer() == editor.getRootContainer());
		return isInFileEditor;
	}

	@Override
	protected boolean isApplicable(Object[] input) {
		// Exactly one selected object, and it must support a name.
		return input.length == 1 && input[0] instanceof NameSupport;
	}

}

/*
 * Edits the position of ruler guides: shows the input guide's position in one text field and, on
 * apply, sets the parsed number on every selected guide as a single compound command labelled
 * "Move Guide".
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.RulerGuide;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class RulerGuidePositionSection extends PropertySection {

	private Text positionText;

	public String getLabelText() {
		return "Position:";
	}

	public void createControls(Composite parent) {
		positionText= getManagedForm().getToolkit().createText( parent, "", SWT.FLAT );
		configureText(positionText);
		positionText.addModifyListener( createModifyListener() );
		positionText.addFocusListener( createFocusListener() );
		positionText.addKeyListener( createKeyListener() );
		positionText.addMouseListener( createMouseListener() );
		registerControl(positionText);
	}

	protected void refreshControls(Object input) {
		RulerGuide guide= (RulerGuide)input;
		positionText.setText( ""+guide.getPosition() );
	}

	protected void applyChanges() {
		Integer newPosition;
		try	{
			// Text that does not parse as an integer, including text with surrounding spaces,
			// reloads the form and leaves the model unchanged.
			newPosition= new Integer( positionText.getText() );
		}
		catch( NumberFormatException ex )	{
			setFormInput( getPropertiesForm().getInput() );
			return;
		}
		CompoundCommand command= new CompoundCommand();
		Object objects[]= getSelectedObjects();
		// One SetValueCommand per guide inside one compound command, so a single undo restores all
		// of them.
		for( int i= 0;  i < objects.length;  i++ ) {
			command.add( new SetValueCommand((RulerGuide)objects[i], ModelPackage.Literals.RULER_GUIDE__POSITION, newPosition) );
		}
		command.setLabel("Move Guide");
		getPropertiesForm().getCommandStack2().execute(command);
	}

	protected boolean isApplicable(Object[] input) {
		boolean canHandle= true;
		// Every selected object must be a RulerGuide; an empty selection passes.
		for( int i= 0;  canHandle && (i < input.length);  i++ ) {
			canHandle= canHandle && (input[i] instanceof RulerGuide);
		}
		return canHandle;
	}

}

/*
 * Edits position, size, lock state and anchoring of the selected widgets as one group.
 * refreshControls reads the selection into a captured value per property (lastX, lastY,
 * originalWidth, originalHeight, lockedMixed, originalLayoutParams) and a working copy (x, y,
 * width, height, locked, layoutParams). The helper listeners and anchor actions change only the
 * working copies, then call markDirty and commit. applyChanges compares the working copies with
 * the captured values and turns the first difference it finds into one command on the editor's
 * command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

@SuppressWarnings("restriction")
public class PositionSizeSection extends PropertySection {

	Text xText, yText;
	/**
	 * Smallest x and y over the selection at the last refresh; a move is the difference between x,
	 * y and these.
	 */
	private int lastX, lastY;
	int x, y;
	/**
	 * True when any selected widget was locked at the last refresh; locked starts from it and a
	 * lock change is detected against it.
	 */
	private boolean lockedMixed;
	boolean locked;
	ToolItem lockItem;

	Text widthText, heightText;
	/**
	 * Size of the selection's bounding box at refresh, -1 being shown as auto; width and height
	 * hold the edited size.
	 */
	int originalWidth, originalHeight;
	int width, height;

	private ToolItem autoSizeItem;
	/**
	 * Kept in fields so the same instances can be detached and reattached around refreshControls.
	 */
	private final ModifyListener modifyListener= new PositionSizeModifyListener(this);
	private final KeyListener keyListener= new PositionSizeKeyListener(this);
	private ToolBar toolBar;
	private AnchorMenuAction anchorAction;
	private LayoutParams originalLayoutParams;
	LayoutParams layoutParams;

	// Anchor flags: 1 = top/left, 4 = center, 8 = bottom/right, 9 = fill
	static String describeLayoutParams(LayoutParams lp) {
		// Builds the label for anchor tooltips and menu entries: combined cases get fixed names,
		// otherwise a vertical word comes before a horizontal one, e.g. vertical 8 with horizontal
		// 1 gives "Bottom Left" and vertical 4 with horizontal 9 gives "Middle Fill".
		int hf= lp.getHorizontal();
		int vf= lp.getVertical();
		String s;
		if( hf == 0  &&  vf == 0 ) {
			s= "None";
		}
		else if( vf == 9  &&  hf == 9 ) {
			s= "Fill";
		}
		else if( vf == 9  &&  hf == 0 ) {
			s= "Fill Vertically";
		}
		else if( vf == 0  &&  hf == 9 ) {
			s= "Fill Horizontally";
		}
		else if( vf == 4  &&  hf == 4 ) {
			s= "Center";
		}
		else {
			StringBuilder chosen= new StringBuilder();
			// The fill test comes first because 9 also carries the bits 1 and 8.
			if( (vf & 9) == 9 ) {
				chosen.append("Fill");
			}
			else if( (vf & 1) != 0 ) {
				chosen.append("Top");
			}
			else if( (vf & 4) != 0 ) {
				chosen.append("Middle");
			}
			else if( (vf & 8) != 0 ) {
				chosen.append("Bottom");
			}
			if( (hf & 9) == 9 ) {
				if( chosen.length() > 0 )	chosen.append(' ');
				chosen.append("Fill");
			}
			else if( (hf & 1) != 0 ) {
				if( chosen.length() > 0 )	chosen.append(' ');
				chosen.append("Left");
			}
			else if( (hf & 4) != 0 ) {
				if( chosen.length() > 0 )	chosen.append(' ');
				chosen.append("Center");
			}
			else if( (hf & 8) != 0 ) {
				if( chosen.length() > 0 )	chosen.append(' ');
				chosen.append("Right");
			}
			s= chosen.toString();
		}
		return s;
	}

	public void applyLayoutParams(LayoutParams params, boolean add) {
		if( params == LayoutParams.NONE ) {
			// Special case, define this as overwrite action.
			if( ! ObjectUtils.isEqual(layoutParams, params) ) {
				layoutParams= params;
				markDirty();
				commit(false);
			}
		}
		else {
			// Adding ORs the entry's flags into each axis, removing clears them; e.g. horizontal 1
			// plus an entry with 8 gives 9.
			int hf= layoutParams.getHorizontal();
			if( add ) {
				hf|= params.getHorizontal();
			}
			else {
				hf&= ~params.getHorizontal();
			}
			int vf= layoutParams.getVertical();
			if( add ) {
				vf|= params.getVertical();
			}
			else {
				vf&= ~params.getVertical();
			}

			LayoutParams newParams= LayoutParams.create(hf, vf);
			// If LayoutParams.create did not keep every requested bit on an axis, that axis is set
			// to the requested flags alone, so the chosen entry wins over the old flags.
			if( add ) {
				if( (newParams.getHorizontal()&params.getHorizontal()) != params.getHorizontal() ) {
					hf= params.getHorizontal();
				}
				if( (newParams.getVertical()&params.getVertical()) != params.getVertical() ) {
					vf= params.getVertical();
				}
				newParams= LayoutParams.create(hf, vf);
			}

			// Commits only on a real change, so choosing the current anchor again adds no command.
			if( ! ObjectUtils.isEqual(layoutParams, newParams) ) {
				layoutParams= newParams;
				markDirty();
				commit(false);
			}
		}
	}

	public String getLabelText() {
		return "Pos. & Size:";
	}

	public void createControls(Composite parent) {
		xText= createTextField(parent, "X");
		yText= createTextField(parent, "Y");

		ToolBar toolBar1= createToolBar(parent);
		lockItem= new ToolItem(toolBar1, SWT.CHECK);
		lockItem.setToolTipText("Lock in Place");
		Image image= getImage("lock");
		lockItem.setImage( image );
		lockItem.addSelectionListener( new LockSelectionListener(this) );

		widthText= createTextField(parent, "Width");
		heightText= createTextField(parent, "Height");
		// Hints use the platform's names for MOD1 and MOD2, so they show the local modifier keys.
		final String aspectRatioTip= Action.convertAccelerator( SWT.MOD2|SWT.CR )+" to preserve aspect ratio";
		final String moveTip= Action.findModifierString( SWT.MOD1 )+"+Arrows for 2px increments, "+Action.findModifierString( SWT.MOD2 )+"+Arrows for 10px";
		String allTip= moveTip+", "+aspectRatioTip;
		setHint( xText, moveTip );
		setHint( yText, moveTip );
		setHint( widthText, allTip );
		setHint( heightText, allTip );

		ToolBar toolBar2= createToolBar(parent);
		autoSizeItem= new ToolItem(toolBar2, SWT.PUSH);
		autoSizeItem.setToolTipText("Auto-Size");
		image= getImage("auto-size");
		autoSizeItem.setImage( image );
		autoSizeItem.addSelectionListener( new AutoSizeSelectionListener(this) );

		// The shared modify listener is attached only once all four fields exist, since
		// addListeners touches each of them.
		addListeners();

		toolBar= createToolBar(parent);
		anchorAction= new AnchorMenuAction(this);
		ActionContributionItem item= new ActionContributionItem(anchorAction);
		// The anchor action becomes a drop-down item in its own tool bar, whose visibility
		// refreshControls sets.
		item.fill( toolBar, -1 );
	}

	private void addListeners()	{
		xText.addModifyListener(modifyListener);
		yText.addModifyListener(modifyListener);
		widthText.addModifyListener(modifyListener);
		heightText.addModifyListener(modifyListener);
	}

	private void removeListeners() {
		xText.removeModifyListener(modifyListener);
		yText.removeModifyListener(modifyListener);
		widthText.removeModifyListener(modifyListener);
		heightText.removeModifyListener(modifyListener);
	}

	private Text createTextField(Composite parent, String toolTip) {
		Text text= getManagedForm().getToolkit().createText( parent, "", SWT.FLAT );
		text.addModifyListener( createModifyListener() );
		text.addFocusListener( createFocusListener() );
		text.addKeyListener( keyListener );
		text.addKeyListener( createKeyListener() );
		text.addMouseListener( createMouseListener() );
		text.setToolTipText(toolTip);
		registerControl(text);
		configureText(text);
		return text;
	}

	protected void refreshControls(Object input_) {
		// The shared modify listener is off while the fields are filled, so setText does not write
		// back into x, y, width or height; the finally block reattaches it even if reading the
		// model throws.
		removeListeners();
		try	{
			lockedMixed= false;

			boolean isSoleLockedWidget;
			Widget widget= (Widget)input_;
			int minX= widget.getX();
			int minY= widget.getY();
			{
				// First pass: lockedMixed turns true if any selected widget is locked,
				// isSoleLockedWidget stays true only if all of them are, and x and y become the
				// smallest coordinates.
				isSoleLockedWidget= true;
				Object[] widgets= getSelectedObjects();
				for( int i= 0;  i < widgets.length;  i++ ) {
					Widget widget1= (Widget)widgets[i];
					if( widget1.isLocked() ) {
						lockedMixed= true;
					}
					else {
						isSoleLockedWidget= false;
					}
					minX= Math.min(minX, widget1.getX());
					minY= Math.min(minY, widget1.getY());
				}
			}
			x= minX;  lastX= minX;
			y= minY;  lastY= minY;

			locked= lockedMixed;

			xText. setText( ""+lastX );
			yText. setText( ""+lastY );
			// Position fields are disabled when every selected widget is locked.
			xText. setEnabled( ! isSoleLockedWidget );
			yText. setEnabled( ! isSoleLockedWidget );
			lockItem. setSelection( lockedMixed );
			lockItem.setToolTipText( lockedMixed ? "Unlock" : "Lock in Place" );

			boolean widthOk= false;
			boolean heightOk= false;
			{
				// Second pass grows a bounding box from the input widget over the whole selection;
				// e.g. 10,10 size 50x20 with 40,5 size 30x40 gives 10,5 size 60x40.
				int boundsX= widget.getX();
				int boundsY= widget.getY();
				int boundsWidth= widget.getMeasuredWidth();
				int boundsHeight= widget.getMeasuredHeight();

				Object[] widgets= getSelectedObjects();

				for( int i= 0;  i < widgets.length;  i++ ) {
					Widget widget1= (Widget)widgets[i];
					int right= Math.max(boundsX+boundsWidth, widget1.getX()+widget1.getMeasuredWidth());
					int bottom= Math.max(boundsY+boundsHeight, widget1.getY()+widget1.getMeasuredHeight());
					boundsX= Math.min(boundsX, widget1.getX());
					boundsY= Math.min(boundsY, widget1.getY());
					boundsWidth= right-boundsX;
					boundsHeight= bottom-boundsY;

					// resize mode bits: 1 = horizontal, 2 = vertical
					ResizeMode setting= WidgetUtils.getResizeMode2( widget1 );
					// A size field is enabled when at least one unlocked widget allows resizing
					// along that axis.
					if( (setting.getValue() & 1) != 0 ) {
						if( ! widget1.isLocked() ) {
							widthOk= true;
						}
					}
					if( (setting.getValue() & 2) != 0 ) {
						if( ! widget1.isLocked() ) {
							heightOk= true;
						}
					}
				}

				width= boundsWidth;
				originalWidth= boundsWidth;
				height= boundsHeight;
				originalHeight= boundsHeight;
			}
			if( originalWidth != -1 )	widthText. setText( ""+originalWidth );
			else						widthText. setText( "auto" );
			if( originalHeight != -1 )	heightText.setText( ""+originalHeight );
			else						heightText.setText( "auto" );
			// The fields are as wide as their text: they are measured again for the new values.
			xText.getParent().layout( true );

			widthText. setEnabled( widthOk );
			heightText.setEnabled( heightOk );
			autoSizeItem.setEnabled( widthOk || heightOk );

			// Anchor values come from the input widget alone, not from the whole selection.
			originalLayoutParams= widget.getLayoutParams();
			layoutParams= originalLayoutParams;
			anchorAction.setToolTipText( "Anchor "+describeLayoutParams(originalLayoutParams) );
			toolBar.setVisible( canAnchor(input_) );
		}
		finally {
			addListeners();
		}
	}

	private boolean canAnchor(Object input_) {
		// Anchoring is offered for widgets inside a WidgetGroup, otherwise only for a file editor
		// input in an assets folder.
		if( ((Widget)input_).getContainer() instanceof WidgetGroup ) {
			return true;
		}
		ScreenEditor screenEd= getPropertiesForm().getEditor();
		IEditorInput input= screenEd.getEditorInput();
		if( ! (input instanceof IFileEditorInput) ) {
			return false;
		}
		IFileEditorInput fileInput= (IFileEditorInput)input;
		if( ! AssetsFolders.isInAssetsFolder( fileInput.getFile() ) ) {
			return false;
		}
		return true;
	}

	protected void applyChanges() {
		CompoundCommand command= new CompoundCommand();
		Object objects[]= getSelectedObjects();

		// Any change of x or y makes this a move; lock, size and anchor edits are looked at only
		// while the position is unchanged.
		if( lastX == x  &&  lastY == y ) {
			if( lockedMixed != locked ) {
				if( locked ) {
					command.setLabel("Lock in Place");
				}
				else {
					command.setLabel("Unlock");
				}
				for( int i= 0;  i < objects.length;  i++ ) {
					command.add( new SetValueCommand((EObject)objects[i], ModelPackage.Literals.WIDGET__LOCKED, locked ? Boolean.TRUE : Boolean.FALSE ) );
				}
			}
			else if( width == -1  &&  height == -1 ) {
				// Auto-size runs the editor's registered action directly and adds nothing to the
				// compound command.
				command.setLabel("Auto-Size");
				ScreenEditor screenEditor= getPropertiesForm().getEditor();
				IAction action= screenEditor.getActionRegistry().getAction("com.ralnelin.ui.autoSize");
				action.run();
			}
			else if( width != originalWidth  ||  height != originalHeight ) {
				command.setLabel("Resize");
				ScreenEditor screenEditor= getPropertiesForm().getEditor();
				GraphicalViewer graphicalViewer= screenEditor.getGraphicalViewer();
				// The resize goes to the content edit part as a resize-children request covering
				// the edit parts of all selected widgets.
				AbstractContainerEditPart contentPart= (AbstractContainerEditPart)graphicalViewer.getContents();
				Map editPartRegistry= graphicalViewer.getEditPartRegistry();
				List list= new ArrayList(objects.length);
				for( int i= 0;  i < objects.length; i++ ) {
					Object part= editPartRegistry.get(objects[i]);
					list.add(part);
				}
				ChangeBoundsRequest request= new ChangeBoundsRequest( "resize children");
				request.setEditParts(list);
				PrecisionDimension delta;
				delta= new PrecisionDimension( width-originalWidth, height-originalHeight );
				// The model delta is converted to absolute figure coordinates before it goes into
				// the request; e.g. width 80 from 60 gives a delta of 20 before conversion.
				contentPart.getFigure().translateToAbsolute(delta);
				request.setSizeDelta(delta);
				Command cmd= contentPart.getCommand(request);
				command.add( cmd );
			}
			else if( ! ObjectUtils.isEqual(originalLayoutParams, layoutParams) ) {
				command.setLabel("Anchor");
				for( int i= 0;  i < objects.length;  i++ ) {
					Widget widget= (Widget)objects[i];
					command.add( new SetValueCommand(widget, ModelPackage.Literals.WIDGET__LAYOUT_PARAMS, layoutParams) );
				}
			}
		}
		else {
			command.setLabel("Move");
			ScreenEditor screenEditor= getPropertiesForm().getEditor();
			GraphicalViewer graphicalViewer= screenEditor.getGraphicalViewer();
			AbstractContainerEditPart contentPart= (AbstractContainerEditPart)graphicalViewer.getContents();
			Map editPartRegistry= graphicalViewer.getEditPartRegistry();
			List list= new ArrayList(objects.length);
			for( int i= 0;  i < objects.length; i++ ) {
				Object part= editPartRegistry.get(objects[i]);
				list.add(part);
			}
			ChangeBoundsRequest request= new ChangeBoundsRequest( "move children");
			request.setEditParts(list);
			// E.g. x 25 with lastX 10 moves every selected widget by 15 before conversion.
			PrecisionDimension delta= new PrecisionDimension(x-lastX, y-lastY);
			contentPart.getFigure().translateToAbsolute(delta);
			request.setMoveDelta( new PrecisionPoint(delta.preciseWidth, delta.preciseHeight) );
			Command cmd= contentPart.getCommand(request);
			command.add( cmd );
		}
		// An empty compound command cannot execute, so auto-size, an unchanged state or a request
		// that produced nothing executable reloads the form from its input instead.
		if( command.canExecute() ) {
			getPropertiesForm().getCommandStack2().execute(command);
		}
		else {
			setFormInput( getPropertiesForm().getInput() );
		}
	}

	protected boolean isApplicable(Object[] input) {
		WidgetContainer container= null;
		
		ScreenEditor editor= getPropertiesForm().getEditor();
		if( editor != null ) {
			container= editor.getActiveContainer();
		}
		boolean canHandle= true;
		// All selected objects must be widgets and none may be the group the editor is currently
		// working inside; the loop stops at the first failure, and an empty selection passes.
		for( int i= 0;  canHandle && (i < input.length);  i++ ) {
			Object object= input[i];
			if( ! (object instanceof Widget) ) {
				canHandle= false;
			}

			if( object instanceof WidgetGroup ) {
				if( object == container ) {
					canHandle= false;
				}
			}
		}
		return canHandle;
	}

	static int parseSize(String text_) {
		// Empty text means auto (-1); numbers below -1 are raised to -1, e.g. "-7" gives -1;
		// unparsable text throws NumberFormatException to the caller.
		String text= text_.trim();
		int size;
		if( text.length() == 0 ) {
			size= -1;
		}
		else if( "auto".endsWith(text) ) {
			size= -1;
		}
		else {
			size= Integer.parseInt(text);
			size= Math.max(-1, size);
		}
		return size;
	}


}

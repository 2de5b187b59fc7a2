/*
 * Walks a workspace subtree for files to process. scan picks one of the two visitors; with a
 * matcher it first collects the files, then scanFiles steps the monitor once per file and scanFile
 * consults the matcher only for .screen and .story names. getReferences takes a file's URIs from
 * the cache, else from a dirty diagram editor found through a lazily built map, else from a
 * freshly loaded model.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Image;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.overrides.Insert;
import com.ralnelin.model.overrides.ItemOverrides;
import com.ralnelin.model.overrides.Operation;
import com.ralnelin.model.overrides.Overrides;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.WidgetOverrides;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Visits the files below a resource that pass a filter and hands them to a
 * processor.
 * <p>
 * Without a matcher, every file that passes the filter is processed. With a
 * matcher, screen and storyboard files are processed only when the matcher
 * accepts the URIs they reference; all other files are processed directly.
 * The references of a file are read from a dirty open editor where there is
 * one, otherwise from the file itself, and are cached.
 */
@SuppressWarnings( { "unchecked", "rawtypes" })
public class ReferenceScanner {

	// Lives as long as the scanner, so repeated scans reuse references collected earlier.
	private final ReferenceCache cache = new ReferenceCache();
	// Built on first use and never rebuilt, so editors that become dirty later are not seen by
	// this scanner.
	private Map openDocuments;

	public void scan( IResource root, ResourceFilter filter,
			ReferenceMatcher matcher, FileProcessor processor,
			IProgressMonitor monitor ) throws CoreException {
		if( monitor == null ) {
			monitor = new NullProgressMonitor();
		}
		if( matcher == null ) {
			try {
				// Without a matcher the walk itself processes the files, so the task gets a single
				// unit that is never worked.
				monitor.beginTask( "Searching for files", 1 );
				// IResource.NONE leaves out phantom, hidden and team-private members.
				root.accept( new FileConsumerVisitor( this, filter, processor ),
						IResource.NONE );
			} finally {
				monitor.done();
			}
		} else {
			// The files are gathered first so that beginTask can be given the exact number of
			// units.
			List files = new ArrayList();
			root.accept( new FileCollectingVisitor( this, filter, files ),
					IResource.NONE );
			try {
				monitor.beginTask( "Scanning files", files.size() );
				scanFiles( files, matcher, processor, monitor );
			} finally {
				// Runs even when scanFiles throws OperationCanceledException, so the task is
				// always closed.
				monitor.done();
			}
		}
	}

	/////////////////
	// Scan files
	//

	private void scanFiles( List files, ReferenceMatcher matcher,
			FileProcessor processor, IProgressMonitor monitor ) {
		String text;
		IFile file;
		// The label uses a zero-based index, so three files read a.screen (0 of 3), then (1 of 3),
		// then (2 of 3).
		for( int i = 0, count = files.size(), max = files.size(); i < count; i++ ) {
			file = ( IFile )files.get( i );
			text = file.getName() + " (" + i + " of " + max + ")";
			monitor.subTask( text );
			// Skipped files still count one unit of work, so the progress total stays correct.
			if( !processor.shouldSkip( file ) ) {
				scanFile( file, matcher, processor );
			}
			monitor.worked( 1 );
			// Cancellation is checked only after a file is finished, so the current file always
			// completes.
			if( monitor.isCanceled() ) {
				throw new OperationCanceledException();
			}
		}
	}

	private void scanFile( IFile file, ReferenceMatcher matcher,
			FileProcessor processor ) {
		String filename = file.getName();
		// endsWith is case-sensitive, so a name ending in .SCREEN is processed without the
		// matcher.
		if( filename.endsWith( ".screen" )
			|| filename.endsWith( ".story" ) ) {
			List urls = getReferences( file );
			if( matcher.matches( file, urls ) ) {
				processor.process( file );
			}
		} else {
			processor.process( file );
		}
	}

	/////////////////////////////
	// Retrieve scanning model
	//

	private List getReferences( IFile file ) {
		// A null from the cache means the file has not been collected yet; empty lists are stored
		// too, so a failed load is not retried while the cache keeps its entry.
		List list = cache.get( file );
		if( list == null ) {
			list = collectReferences( file );
			cache.put( file, list );
		}
		return list;
	}

	private List collectReferences( IFile file ) {
		// The in-memory model of a dirty diagram editor wins over the saved file, so unsaved edits
		// are searched.
		DiagramEditorHost editor = ( DiagramEditorHost )getOpenDocuments().get(
				file );
		EObject doc;
		if( editor != null ) {
			doc = editor.getModel();
		} else {
			ScreenLoader loader = new ScreenLoader( null );
			try {
				doc = loader.load( file );
			} catch( RuntimeException e ) {
				UIPlugin.logError( e );
				return Collections.EMPTY_LIST;
			} catch( IOException e ) {
				UIPlugin.logError( e );
				return Collections.EMPTY_LIST;
			}
		}
		List list = new ArrayList();
		// A model that is neither a Screen nor a Storyboard contributes nothing.
		if( doc instanceof Screen ) {
			addReferences( ( Screen )doc, list );
		} else if( doc instanceof Storyboard ) {
			addStoryboardReferences( ( Storyboard )doc, list );
		}
		return list.isEmpty() ? Collections.EMPTY_LIST : list;
	}

	private Map getOpenDocuments() {
		if( openDocuments == null ) {
			openDocuments = findOpenDocuments();
		}
		return openDocuments;
	}

	// Gathers only DiagramEditorHost editors that are still dirty and whose input adapts to an
	// IFile, across all windows and pages.
	private static Map findOpenDocuments() {
		Map map = new HashMap( 20 );
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
				.getWorkbenchWindows();
		IWorkbenchPage[] pages;
		IEditorPart[] editors;
		IEditorPart editor;
		IFile file;
		for( int i = 0; i < windows.length; i++ ) {
			pages = windows[ i ].getPages();
			for( int p = 0; p < pages.length; p++ ) {
				editors = pages[ p ].getDirtyEditors();
				for( int j = 0; j < editors.length; j++ ) {
					editor = editors[ j ];
					if( editor instanceof DiagramEditorHost && editor.isDirty() ) {
						file = ( IFile )editor.getEditorInput().getAdapter(
								IFile.class );
						if( file != null ) {
							// When one file is open in several such editors, the last one met
							// replaces the earlier entries.
							map.put( file, ( DiagramEditorHost )editor );
						}
					}
				}
			}
		}
		return map;
	}

	/////////////////////////
	// Parse and collect EObjects
	//

	private void addStoryboardReferences( Storyboard doc, List list ) {
		for( Iterator iterator = doc.getPanels().iterator(); iterator.hasNext(); ) {
			Panel panel = ( Panel )iterator.next();
			// eGet with false does not resolve the proxy, so the referenced model is not loaded
			// and its proxy URI is read instead.
			addUri( list, toUri( ( Screen )panel.eGet(
					StoryPackage.Literals.PANEL__SCREEN, false ) ) );
			addUri( list, toUri( ( Storyboard )panel.eGet( 
					StoryPackage.Literals.PANEL__STORY, false ) ) );
		}
	}

	private void addUri( List list, URI elem ) {
		if( elem != null ) {
			list.add( elem );
		}
	}

	private void addReferences( EObject obj, List list ) {
		// Link, skin and item links are checked independently, so one object can add several URIs.
		if( obj instanceof LinkSupport ) {
			addUri( list, ( ( LinkSupport )obj ).getLink() );
		}
		if( obj instanceof SkinSupport ) {
			addUri( list, ( ( SkinSupport )obj ).getSkin() );
		}
		if( obj instanceof ItemSupport ) {
			for( Iterator iterator = ( (ItemSupport)obj ).getItems().iterator(); iterator.hasNext(); ) {
				Item item = ( Item )iterator.next();
				addUri( list, item.getLink() );
			}
		}
		// From here the cases are exclusive and the first matching type wins; only a non-Master
		// WidgetContainer is walked recursively.
		if( obj instanceof Image ) {
			addUri( list, ( ( Image )obj ).getSrc() );
		} else if( obj instanceof SVGImage ) {
			addUri( list, ( ( SVGImage )obj ).getSrc() );
		} else if( obj instanceof Master ) {
			Master master = ( Master )obj;
			WidgetContainer container = ( WidgetContainer )obj.eGet(
					ModelPackage.Literals.MASTER__SCREEN, false );
			addUri( list, toUri( container ) );
			Overrides overrides = master.getOverrides();
			if( overrides != null ) {
				for( Iterator iterator = overrides.getWidgets().iterator(); iterator.hasNext(); ) {
					WidgetOverrides widget = ( WidgetOverrides )iterator.next();
					addUri( list, widget.getLink() );
					addUri( list, widget.getSrc() );
					if( widget.eIsSet( OverridesPackage.Literals.WIDGET_OVERRIDES__ITEMS ) ) {
						for( Iterator iterator2 = widget.getItems().iterator(); iterator2.hasNext(); ) {
							ItemOverrides item = ( ItemOverrides )iterator2.next();
							addUri( list, item.getLink() );
						}
					}
					if( widget.eIsSet( OverridesPackage.Literals.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES ) ) {
						addWidgetChanges( widget.getWidgetChanges(), list );
					}
					if( widget.eIsSet( OverridesPackage.Literals.WIDGET_OVERRIDES__ITEM_CHANGES ) ) {
						for( Iterator iterator2 = widget.getItemChanges().iterator(); iterator2.hasNext(); ) {
							Operation change = ( Operation )iterator2.next();
							// Only Insert operations bring new items; any other operation adds no
							// URIs.
							if( change instanceof Insert ) {
								Item item = ( Item )( ( Insert )change ).getObject();
								addUri( list, item.getLink() );
							}
						}
					}
				}
				if( overrides.eIsSet( OverridesPackage.Literals.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES ) ) {
					addWidgetChanges( overrides.getWidgetChanges(), list );
				}
			}
		} else if( obj instanceof WidgetContainer ) {
			for( Iterator iterator = ( (WidgetContainer)obj ).getWidgets().iterator(); iterator.hasNext(); ) {
				Widget elem = ( Widget )iterator.next();
				addReferences( elem, list );
			}
		}
	}

	// Recurses into each widget that an Insert operation adds; any other kind of operation is
	// ignored.
	private void addWidgetChanges( EList changes, List list ) {
		for( Iterator iterator = changes.iterator(); iterator.hasNext(); ) {
			Operation change = ( Operation )iterator.next();
			if( change instanceof Insert ) {
				Widget widget = ( Widget )( ( Insert )change ).getObject();
				addReferences( widget, list );
			}
		}
	}

	// Returns null for null input or for an object that is neither in a resource nor a proxy.
	private URI toUri( EObject doc ) {
		if( doc == null ) {
			return null;
		}
		URI uri = null;
		if( doc.eResource() != null ) {
			// An attached object gives its resource URI plus fragment; a proxy gives its stored
			// proxy URI.
			uri = EcoreUtil.getURI( doc );
		} else if( doc.eIsProxy() ) {
			uri = ( ( InternalEObject )doc ).eProxyURI();
		}
		if( uri != null && doc instanceof Screen ) {
			// Screens are referenced as whole files, so their fragment is removed; storyboard URIs
			// keep theirs.
			uri = uri.trimFragment();
		}
		return uri;
	}
}

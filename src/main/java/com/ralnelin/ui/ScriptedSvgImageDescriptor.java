/*
 * Turns a scripted SVG document into an SvgDocument of a fixed width and height. Creating the
 * image takes a renderer from the resource manager, runs its script in a new context at that size
 * and loads the resulting DOM; destroying the image releases that renderer reference again.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ResourceManager;
import org.mozilla.javascript.RhinoException;

class ScriptedSvgImageDescriptor extends ManagedResourceDescriptor {

	private final ResourceManager resourceManager;
	private final ScriptedSvgDescriptor descriptor;
	private final int width;
	private final int height;

	public ScriptedSvgImageDescriptor( ResourceManager resourceManager,
			ScriptedSvgDescriptor descriptor, int width, int height ) {
		if( resourceManager == null ) {
			throw new NullPointerException();
		}
		if( descriptor == null ) {
			throw new NullPointerException();
		}
		this.resourceManager = resourceManager;
		this.descriptor = descriptor;
		this.width = width;
		this.height = height;
	}
	
	protected SvgDocument createSvgImage( ResourceManager manager ) {
		ScriptContext context = null;
		try {
			ScriptRenderer renderer  = ( ScriptRenderer )resourceManager
					.create( descriptor );
			context = renderer.createContext();
			context.load();
			context.setSize( width, height );
			DiagramLoader loader = new DiagramLoader( manager );
			SvgDocument doc = loader.load( context.getDocument() );
			// The root figure draws nothing and only reports the renderer's width and height.
			doc.setRootFigure( new StaticFigure( renderer.getWidth(),
					renderer.getHeight() ) );
			
			return doc;
		} catch( Exception e ) {
			resourceManager.destroy( descriptor );
			// Script errors are rethrown with the failing source appended when a context exists;
			// any other exception propagates unchanged.
			if( e instanceof RhinoException && context != null ) {
				String source = context.getErrorSource( ( RhinoException )e );
				String msg = e.getMessage();
				if( source != null ) {
					msg = msg + ", source: " + source;
				}
				throw new RuntimeException( msg, e );
			}
			throw e;
		}
	}
	
	@Override
	public ResourceDescriptor resize( int width, int height ) {
		// The size is fixed at construction: asking for the same size returns this, and any other
		// size throws.
		if( width == this.width && height == this.height ) {
			return this;
		}
		throw new IllegalStateException();
	}

	public void destroyResource( Object obj ) {
		super.destroyResource( obj );
		resourceManager.destroy( descriptor );
	}

	public int hashCode() {
		// Example: a width of 100 and a height of 50 add 1300 + 50 to the descriptor hash times
		// 37.
		return descriptor.hashCode() * 37 + width * 13 + height;
	}

	public boolean equals( Object obj ) {
		if( !( obj instanceof ScriptedSvgImageDescriptor) ) {
			return false;
		}
		ScriptedSvgImageDescriptor other = ( ScriptedSvgImageDescriptor)obj;
		return width == other.width
			&& height == other.height
			&& descriptor.equals( other.descriptor );
	}

	public String toString() {
		return "ScriptedSVGImageDescriptor(" + descriptor + ",width=" + width
				+ ",height=" + height + ")";
	}
}

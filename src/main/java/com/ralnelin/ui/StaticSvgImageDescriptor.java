/*
 * Loads an SvgDocument directly from a script source stream without running a script. When the
 * descriptor is built with a resource manager and the source is itself a device resource
 * descriptor, the source is acquired before the image is created and released if creation fails or
 * when the image is destroyed; the one-argument constructor skips that bookkeeping.
 */
package com.ralnelin.ui;

import java.io.InputStream;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;

public class StaticSvgImageDescriptor extends ManagedResourceDescriptor {
	
	private final ResourceManager resourceManager;
	private final ScriptSource source;
	
	public StaticSvgImageDescriptor( ScriptSource source ) {
		this( null, source );
	}

	public StaticSvgImageDescriptor( ResourceManager for_image , ScriptSource source ) {
		this.resourceManager = for_image;
		this.source = source;
	}
	
	public Object createResource( Device device ) {
		if( resourceManager != null && source instanceof DeviceResourceDescriptor ) {
			resourceManager.create( ( DeviceResourceDescriptor )source );
		}
		try {
			return super.createResource( device );
		} catch( DeviceResourceException e ) {
			// Only a DeviceResourceException from creation releases the source before it is
			// rethrown.
			if( resourceManager != null && source instanceof DeviceResourceDescriptor ) {
				resourceManager.destroy( ( DeviceResourceDescriptor )source );
			}
			throw e;
		}
	}

	public void destroyResource( Object previouslyCreatedObject ) {
		super.destroyResource( previouslyCreatedObject );
		if( resourceManager != null && source instanceof DeviceResourceDescriptor ) {
			resourceManager.destroy( ( DeviceResourceDescriptor )source );
		}
	}

	protected SvgDocument createSvgImage( ResourceManager resourceManager ) {
		DiagramLoader loader = new DiagramLoader( resourceManager );
		InputStream inputStream = null;
		try {
			inputStream = source.openStream();
			SvgDocument doc = loader.load( inputStream );
			// The parameter shadows the field, so the document receives the manager passed in
			// here, not the one stored at construction.
			doc.setResourceManager( resourceManager );
			return doc;
		} finally {
			IoUtils.closeQuietly( inputStream );
		}
	}

	public int hashCode() {
		// The added constant keeps this hash apart from the scripted descriptor of the same
		// source.
		return source.hashCode() * 37 + "static".hashCode(); 
	}
	
	public boolean equals( Object obj ) {
		if( !( obj instanceof StaticSvgImageDescriptor) ) {
			return false;
		}
		StaticSvgImageDescriptor other = ( StaticSvgImageDescriptor)obj;
		return source.equals( other.source );
	}

	public String toString() {
		return "StaticSVGImageDescriptor(" + source + ")";
	}
}

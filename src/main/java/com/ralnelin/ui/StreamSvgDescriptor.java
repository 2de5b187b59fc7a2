/*
 * Wraps a script source and forwards its stream methods; as a device resource it produces whatever
 * ScriptedSvgLoader reads from that stream, turns any failure into a DeviceResourceException and
 * always closes the stream.
 */
package com.ralnelin.ui;

import java.io.InputStream;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.swt.graphics.Device;

public class StreamSvgDescriptor extends DeviceResourceDescriptor implements ScriptSource {

	private final ScriptSource source;

	public StreamSvgDescriptor( ScriptSource source ) {
		if( source == null ) {
			throw new NullPointerException();
		}
		this.source = source;
	}
	public InputStream openStream() {
		return source.openStream();
	}
	public InputStream openResource( String reference ) {
		return source.openResource( reference );
	}

	public Object createResource( Device device ) {
		InputStream stream = null;
		try {
			stream = openStream();
			ScriptedSvgLoader loader = new ScriptedSvgLoader();
			return loader.load( stream );
		} catch( Exception e ) {
			throw new DeviceResourceException( this, e );
		} finally {
			IoUtils.closeQuietly( stream );
		}
	}

	/**
	 * Destroying the resource does nothing, so the loaded result is left to the garbage collector.
	 */
	public void destroyResource( Object previouslyCreatedObject ) {
	}

	public boolean equals( Object obj ) {
		if( !( obj instanceof StreamSvgDescriptor) ) {
			return false;
		}
		StreamSvgDescriptor other = ( StreamSvgDescriptor)obj;
		// Equality and hash delegate to the wrapped source, so wrappers of equal sources count as
		// one resource to a resource manager.
		return source.equals( other.source );
	}

	public int hashCode() {
		return source.hashCode();
	}

	public String toString() {
		return "SVGScriptingDescriptor(" + source + ")";
	}
}

/*
 * Produces a ScriptRenderer for a script source as a JFace device resource: createResource parses
 * the source's stream into a prepared DOM and pairs it with the shared script engine. When the
 * source is itself a device resource descriptor, it is acquired from the resource manager first
 * and released on failure or in destroyResource, keeping the acquire and release calls balanced.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ScriptedSvgDescriptor extends DeviceResourceDescriptor {
	
	private final ResourceManager resourceManager;
	private final ScriptSource source;
	
	public ScriptedSvgDescriptor( ResourceManager resourceManager , ScriptSource source ) {
		this.resourceManager = resourceManager;
		this.source = source;
	}
	
	public Object createResource( Device device ) {
		if( source instanceof DeviceResourceDescriptor ) {
			resourceManager.create( ( DeviceResourceDescriptor )source );
		}
		try {
			return createModel();
		} catch( Exception e ) {
			if( source instanceof DeviceResourceDescriptor ) {
				resourceManager.destroy( ( DeviceResourceDescriptor )source );
			}
			throw new DeviceResourceException( this, e );
		}
	}

	private ScriptRenderer createModel() 
			throws IOException, ParserConfigurationException, SAXException {
		Document document = parseDocument();
		return new ScriptRenderer( ScriptEngine.getInstance(), document, source );
	}
	
	private Document parseDocument() 
			throws IOException, ParserConfigurationException, SAXException {
		InputStream inputStream = null;
		try {
			inputStream = source.openStream();
			Document document = DocumentParser.parse( inputStream );
			DocumentParser.prepare( document );
			return document;
		} finally {
			// Closes the stream in finally whether parsing succeeds or throws.
			IoUtils.closeQuietly( inputStream );
		}
	}

	public void destroyResource( Object obj ) {
		if( source instanceof DeviceResourceDescriptor ) {
			resourceManager.destroy( ( DeviceResourceDescriptor )source );
		}
	}
	
	public int hashCode() {
		// Equality follows the source alone; the added constant keeps this hash apart from other
		// descriptors of the same source, such as the static one.
		return source.hashCode() * 37 + "document".hashCode(); 
	}
	
	public boolean equals( Object obj ) {
		if( !( obj instanceof ScriptedSvgDescriptor) ) {
			return false;
		}
		ScriptedSvgDescriptor other = ( ScriptedSvgDescriptor)obj;
		return source.equals( other.source );
	}

	public String toString() {
		return "ScriptedSVGDocumentDescriptor(" + source + ")";
	}
}

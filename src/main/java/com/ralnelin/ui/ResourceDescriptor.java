/*
 * Base for SVG image descriptors: the static factories build a static or scripted descriptor from
 * a source, and the instance methods wrap the receiver in resized, rotated or mirrored descriptors
 * tied to the plugin's shared resource manager.
 */
package com.ralnelin.ui;

import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.ResourceManager;

public abstract class ResourceDescriptor extends DeviceResourceDescriptor {
	
	public ResourceDescriptor resize( int width, int height ) {
		return new ResizedImageDescriptor( UIPlugin.getInstance()
				.getResourceManager(), this, width, height );
	}
	
	public ResourceDescriptor rotate( int angle ) {
		return new RotatedImageDescriptor( UIPlugin.getInstance()
				.getResourceManager(), this, angle );
	}
	
	public ResourceDescriptor mirror( boolean horizontal ) {
		return new MirroredSvgImageDescriptor( UIPlugin.getInstance()
				.getResourceManager(), this, horizontal );
	}
	
	public static ResourceDescriptor fromURL( URL url ) {
		return fromSource( ScriptSourceFactory.fromURL( url ) );
	}
	
	
	public static ResourceDescriptor fromFile( IFile file ) {
		return fromSource( ScriptSourceFactory.fromFile( file ) );
	}
	
	/**
	 * The result has no resource manager, so its source is never acquired through one.
	 */
	public static ResourceDescriptor fromSource( ScriptSource source ) {
		return new StaticSvgImageDescriptor(  source );
	}

	public static ResourceDescriptor fromScripted( StreamSvgDescriptor source, Object skin, int width,
			int height ) {
		ResourceManager rm = UIPlugin.getInstance().getResourceManager();
		// Only Boolean.FALSE gives a static descriptor; null, Boolean.TRUE or any other skin
		// object gives a scripted image of width by height.
		if( Boolean.FALSE.equals( skin ) ) {
			return new StaticSvgImageDescriptor( rm, source );
		}
		ScriptedSvgDescriptor doc = new ScriptedSvgDescriptor( 
				rm, ( ScriptSource )source  );
		return 
				new ScriptedSvgImageDescriptor( rm, doc, width, height  );
	}
}

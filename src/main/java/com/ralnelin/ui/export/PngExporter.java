/*
 * Renders one screen's figure into an SWT image, then either copies it to the clipboard or
 * PNG-encodes it to a given stream or to the settings' output file. doExport picks the route from
 * the PNG options. buildFigure loads the screen into the shared viewer on the display thread, and
 * the result is cached for later renders. Both output routes report two progress units, one for
 * rendering and one for writing.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ImageFilter;
import com.ralnelin.ui.PngImageTransfer;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;

import java.io.OutputStream;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class PngExporter extends ExportJob
{
	/**
	 * The same object as the inherited settings, cast once in setSettings; passing a non-PNG
	 * settings object fails there with ClassCastException.
	 */
	private PngExportOptions settings2;
	Screen screen;
	GraphicalViewer viewer;
	/**
	 * -1 marks scale and resolution as unset, and buildFigure then passes 1 to the editor context.
	 */
	private int scale = -1;
	private int resolution = -1;

	/**
	 * Built on first use and kept for the life of this job, so later setScreen calls do not change
	 * what gets rendered.
	 */
	private IFigure figure;

	public PngExporter()
	{}

	public void setScreen( Screen screen )
	{
		this.screen = screen;
	}

	public void setViewer( GraphicalViewer viewer )
	{
		this.viewer = viewer;
	}

	public void setScale( int scale )
	{
		this.scale = scale;
	}

	public void setResolution( int resolution )
	{
		this.resolution = resolution;
	}

	@Override
	public void setSettings( ExportSettings n )
	{
		super.setSettings( n );
		settings2 = (PngExportOptions)n;
	}

	@Override
	protected void doExport()
	{
		// Without PNG settings nothing is exported and no progress task is started.
		if( settings2 == null )
		{
			return;
		}
		if( monitor != null )
		{
			// Two units, matching the two worked(1) calls on either the clipboard or the stream
			// path.
			monitor.beginTask( "Exporting screen to PNG...", 2 );
		}
		try
		{
			if( settings2.entireScreen )
			{
				copyToClipboard();
			}
			else
			{
				if( settings2.outputStream != null )
				{
					writeTo( settings2.outputStream );
				}
				else
				{
					writeToFile();
				}
			}
		}
		finally
		{
			if( monitor != null )
			{
				monitor.done();
			}
		}
	}

	private IFigure buildFigure()
	{
		ScreenEditorContext context = ScreenEditorContext.get( viewer );
		// resolution feeds anchor Y and scale feeds anchor X in the viewer's editor context.
		context.setAnchorY( resolution < 0 ? 1 : resolution );
		context.setAnchorX( scale < 0 ? 1 : scale );
		context.setLocked( settings2.isExportAll() );
		context.setTheme( settings2.getTheme() );

		// The screen is set and flushed on the display thread before the root figure is read from
		// the viewer.
		ResourceManagers.syncExec( new Runnable()
		{
			public void run()
			{
				viewer.setContents( screen );

				viewer.flush();
			}
		} );
		return ( (GraphicalEditPart)viewer.getRootEditPart().getContents() ).getFigure();
	}

	private IFigure getFigure2()
	{
		if( figure == null )
		{
			figure = buildFigure();
		}
		return figure;
	}

	private void copyToClipboard()
	{
		if( monitor != null )
		{
			monitor.subTask( "Creating image" );
		}
		final Image image = renderImage();
		if( monitor != null )
		{
			monitor.worked( 1 );
		}

		if( monitor != null )
		{
			monitor.subTask( "Writing to clipboard" );
		}
		try
		{
			ResourceManagers.syncExec( new Runnable()
			{
				public void run()
				{
					copyImage( image );
				}
			} );
		}
		finally
		{
			// The image is disposed even if the clipboard write throws.
			image.dispose();
		}
		if( monitor != null )
		{
			monitor.worked( 1 );
		}
	}

	private void copyImage( Image image )
	{
		if( needsSwtWorkaround() )
		{
			copyWithCustomTransfer( image );
		}
		else
		{
			copyWithImageTransfer( image );
		}
	}

	private boolean needsSwtWorkaround()
	{
		return hasClipboardBug();
	}

	private boolean hasClipboardBug()
	{
		// The PNG transfer is used only on Linux, with the workaround enabled, and with an SWT
		// version below the threshold; everywhere else the standard ImageTransfer is used.
		return ResourceManagers.isLinux()
				&& ResourceManagers.isWorkaroundEnabled()
				&& SWT.getVersion() < 4952;
	}

	private void copyWithImageTransfer( Image image )
	{
		setClipboardContents( image, ImageTransfer.getInstance() );
	}

	private void copyWithCustomTransfer( Image image )
	{
		setClipboardContents( image, PngImageTransfer.getInstance() );
	}

	private void setClipboardContents( Image image, Transfer transfer )
	{
		Clipboard clipboard = new Clipboard( UIPlugin.getDisplay2() );
		try
		{
			clipboard.setContents(
				new Object[] { image.getImageData() },
				new Transfer[] { transfer } );
		}
		finally
		{
			// The clipboard is disposed whether or not setting its contents succeeds.
			clipboard.dispose();
		}
	}

	@Override
	protected void writeTo( OutputStream outputStream )
	{
		if( monitor != null )
		{
			monitor.subTask( "Creating image" );
		}
		Image image = renderImage();
		if( monitor != null )
		{
			monitor.worked( 1 );
		}

		if( monitor != null )
		{
			monitor.subTask( "Encoding image" );
		}
		try
		{
			ImageData imageData = image.getImageData();
			// When transparency is requested, the screen-based filter is applied to the pixel data
			// before PNG encoding.
			if( settings2.isTransparent2() )
			{
				ImageFilter filter = ImageFilter.forScreen( screen, imageData );
				imageData = filter.apply( imageData );
			}
			ExportImages.saveImageData( imageData, SWT.IMAGE_PNG, outputStream );
		}
		finally
		{
			image.dispose();
		}
		if( monitor != null )
		{
			monitor.worked( 1 );
		}
	}

	private Image renderImage()
	{
		// Rendering uses the scale from the PNG settings, not the scale field, which only feeds
		// the editor context.
		return ExportImages.renderFigure( getFigure2(), settings2.getScale() );
	}

}

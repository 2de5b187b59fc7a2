/*
 * Exports a set of screens as an HTML viewer. For each screen it renders PNG images at every
 * resolution into a name_files folder. It records each image's file names, size and link hotspots
 * in a JSON story. After the loop it writes resources/story.js, copies the bundled html/files
 * entries into resources, and finally writes the main page from html/template.html. doExport sets
 * baseName, filesDir and resourcesDir, and the later write steps read them, so they only work
 * after doExport has set those fields.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.CoordinateList;
import com.ralnelin.ui.IoUtils;
import com.ralnelin.ui.JsonObject;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.TemplateException;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.SWT;
import org.osgi.framework.Bundle;

public class HtmlExporter extends AbstractScreenExportPage {

	/**
	 * Scale factors rendered for each screen. 1 is the default and adds no file or key suffix; any
	 * other factor is listed under resolutions in the story.
	 */
	private static final int[] resolutions = new int[] { 1, 2 };
	private static final int defaultResolution = 1;

	/**
	 * Progress units per screen are the sum of all resolutions, so with {1, 2} each screen takes 3
	 * units, one for each resolution step.
	 */
	private static final int progressWork = sum( resolutions ) * 1;

	private static final String resourcesDirName = "resources";

	private String baseName;
	private File filesDir;
	private File resourcesDir;

	@Override
	protected void doExport()
	{
		if( settings == null )
		{
			return;
		}

		if( monitor != null )
		{
			String message = "Exporting " + create() + " to HTML...";
			// One progressWork block per screen plus one for the template step, e.g. 2 screens
			// give (2 + 1) * 3 = 9 units.
			monitor.beginTask( message, ( screens.length + 1 ) * progressWork );
		}

		try
		{
			JsonObject content = new JsonObject();

			content.put( "title", name );

			CoordinateList pages = new CoordinateList();

			// Derives the folder name from the export name: demo.html with extension .html becomes
			// demo_files. This suffix check is case-sensitive, unlike the one in getOutputFile.
			baseName = settings.name;
			if( baseName.endsWith( settings.getFileExtension() ) )
			{
				baseName = baseName.substring( 0,
					baseName.length() - settings.getFileExtension().length() );
			}
			baseName += "_files";

			filesDir = new File( settings.outputDir, baseName );
			resourcesDir = new File( filesDir, resourcesDirName );

			String pngFileDir = filesDir.getAbsolutePath();

			ScreenEditorContext.get( viewer ).setSelectionTool(
				new ScreenLinkProvider( screens ) );

			content.putPrimitive( "highlightLinks", settings.isHighlightLinks() );
			// Lists only the non-default resolutions, so {1, 2} yields [2].
			if( resolutions.length > 0 )
			{
				CoordinateList imageResolutions = new CoordinateList();
				for( int i = 0; i < resolutions.length; ++i )
				{
					int resolution = resolutions[ i ];
					if( resolution != defaultResolution )
					{
						imageResolutions.addInt( resolution );
					}
				}
				content.put( "resolutions", imageResolutions );
			}

			// Counts how often each page name has been used, so uniquePageName can give repeated
			// screen titles distinct file prefixes.
			HashMap<String, Integer> pageFiles = new HashMap<String, Integer>(
				screens.length );
			for( int i = 0; i < screens.length; ++i )
			{
				checkCancelled();
				String title = ScreenUtils.getNameOrDefault( screens[ i ], "" );

				if( monitor != null )
				{
					monitor.subTask( "(" + ( i + 1 ) + " of " + screens.length
							+ ") Exporting " + title );
				}
				String pngFilePrefix = uniquePageName( title, pageFiles );

				JsonObject imageUrls = new JsonObject();
				imageUrls.put( "title", title );

				// A new job per screen; PngExporter caches its figure, so the same rendered figure
				// serves every resolution of this screen.
				PngExporter job = new PngExporter();
				job.setScreen( screens[ i ] );
				job.setViewer( viewer );
				job.setResolution( screens.length );
				job.setScale( i + 1 );

				StringBuilder pngFileName = new StringBuilder();
				for( int k = 0; k < resolutions.length; ++k )
				{
					int resolution = resolutions[ k ];

					pngFileName.setLength( 0 );
					pngFileName.append( pngFilePrefix );
					// retina images need additional @2x, @3x suffixes
					if( resolution > 1 )
					{
						pngFileName.append( '@' );
						pngFileName.append( resolution );
						pngFileName.append( 'x' );
					}

					PngExportOptions newsettings = PngExportOptions.forFile(
						pngFileName.toString(), pngFileDir );
					newsettings.setExportAll( settings.isExportAll() );
					newsettings.setTheme( settings.getTheme() );
					newsettings.setScale( resolution );
					// Story images always use the transparency filter, whatever the transparent
					// flag in the user's settings says.
					newsettings.setTransparent2( true );

					job.setSettings( newsettings );

					// Keys mirror the file suffixes: resolution 1 is stored as image for prefix
					// Login, and 2 as image2x for Login@2x.
					String imageKey = resolution == 1 ? "image" : "image"
							+ resolution + 'x';
					imageUrls.put( imageKey, newsettings.getOutputFile()
						.getName() );

					if( monitor != null )
					{
						// Each sub-monitor takes resolution units, so the 1x and 2x images use 1
						// and 2 of this screen's progressWork.
						job.run( new SubProgressMonitor( monitor,
							resolution * 1, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL ) );
					}
					else
					{
						job.run( null );
					}
				}

				// create hotspots
				CoordinateList linksArray = new CoordinateList();
				CoordinateList externalLinksArray = null;

				Rectangle bounds = ExportImages.getFigureBounds( ( (GraphicalEditPart)viewer.getRootEditPart()
					.getContents() ).getFigure() );
				// Width and height come from the unscaled figure bounds, so they are the same for
				// every resolution of the page.
				imageUrls.putPrimitive( "width", bounds.width );
				imageUrls.putPrimitive( "height", bounds.height );

				// The graphics object depends on the default orientation; either way linksArray is
				// passed to it, painted into by the link layer, and then stored under links.
				IFigure linkLayer = ( (ScalableFreeformRootEditPart)viewer.getRootEditPart() ).getLayer( "Link Layer" );
				Graphics g;
				if( ExportHelper.getDefaultOrientation() == SWT.RIGHT_TO_LEFT )
				{
					g = new HotspotWriter( this, bounds.width, bounds.height,
						linksArray, externalLinksArray );
				}
				else
				{
					g = new PdfAnnotationGraphics( this, bounds.width,
						bounds.height, linksArray, externalLinksArray );
				}

				// Shifting by the bounds origin makes link coordinates relative to the image's
				// top-left corner.
				g.translate( -bounds.x, -bounds.y );
				linkLayer.paint( g );

				imageUrls.put( "links", linksArray );

				pages.add( imageUrls );
			}

			content.put( "pages", pages );

			if( monitor != null )
			{
				monitor.subTask( "Writing template files" );
			}

			// A cancellation check runs before each of the three final writes.
			// OperationCanceledException is unchecked, so it passes the catch clauses below
			// without being wrapped.
			checkCancelled();
			writeStoryFile( content );

			checkCancelled();
			copyResources();

			checkCancelled();
			// The main page is written last, after story.js and the copied resources are in place
			// under the files folder.
			writeToFile();

			if( monitor != null )
			{
				monitor.worked( progressWork );
			}
		}
		catch( InvocationTargetException e )
		{
			// Checked failures from the PNG jobs and the template step are rethrown as the
			// unchecked ExportException.
			throw new ExportException( e );
		}
		catch( InterruptedException e )
		{
			throw new ExportException( e );
		}
		catch( TemplateException e )
		{
			throw new ExportException( e );
		}
		finally
		{
			if( monitor != null )
			{
				// The task is closed on success, failure and cancellation alike.
				monitor.done();
			}
		}
	}

	/**
	 * Blank titles become _missing. The first use of a name returns it unchanged, and later uses
	 * append the use count: Login, then Login_2, then Login_3.
	 */
	private static String uniquePageName( String candidate,
		Map<String, Integer> pageFiles )
	{
		if( StringUtil.isBlankText( candidate ) )
		{
			candidate = "_missing";
		}

		Integer numberOfFiles = pageFiles.get( candidate );
		if( numberOfFiles == null )
		{
			numberOfFiles = 1;
			pageFiles.put( candidate, numberOfFiles );
			return candidate;
		}
		else
		{
			numberOfFiles = numberOfFiles + 1;
			pageFiles.put( candidate, numberOfFiles );
			return candidate + '_' + numberOfFiles;
		}
	}

	private void writeStoryFile( final JsonObject content )
	{
		// Serialises the story and prefixes var story = so the page can load it as a script. The
		// writer is flushed but not closed, because writeAtomically closes the stream.
		final String story = content.toJson( 1 );
		writeAtomically( new File( resourcesDir, "story.js" ),
			new ExportWriterTarget() {

				public void writeTo( OutputStream out ) throws IOException
				{
					Writer writer = new OutputStreamWriter( out, "UTF-8" );
					writer.write( "var story = " + story );
					writer.flush();
				}
			} );
	}

	private void copyResources()
	{
		// Copies every file entry of the bundle's html/files folder into resourcesDir, each
		// through its own atomic write.
		final Bundle bundle = UIPlugin.getInstance().getBundle();
		for( @SuppressWarnings( "unchecked" )
		Enumeration<String> paths = bundle.getEntryPaths( "html/files" ); paths.hasMoreElements(); )
		{
			String path = paths.nextElement();
			// Directory entries end with a slash and are skipped; only plain files are copied.
			if( path.endsWith( "/" ) )
			{
				continue;
			}

			String resourceName = path;
			// The entry is flattened to its last segment, so html/files/viewer.js lands as
			// resources/viewer.js.
			int lastSlash = path.lastIndexOf( '/' );
			if( lastSlash != -1 )
			{
				resourceName = path.substring( lastSlash + 1 );
			}

			final File target = new File( resourcesDir, resourceName );
			final URL resource = bundle.getResource( path );
			writeAtomically( target, new ExportWriterTarget() {

				public void writeTo( OutputStream out ) throws IOException
				{
					InputStream in = null;
					try
					{
						in = resource.openStream();
						IoUtils.copy( in, out );
					}
					finally
					{
						IoUtils.closeQuietly( in );
					}
				}
			} );
		}
	}

	@Override
	protected void writeTo( OutputStream outputStream )
	{
		// Fills the bundled template and writes it to the stream given by writeToFile; the writer
		// is flushed but not closed, since the caller closes the stream.
		URL resource = UIPlugin.getInstance().getBundle().getResource(
			"html/template.html" );
		try
		{
			InputStream resourceIn = resource.openStream();

			InputStreamReader reader = new InputStreamReader( resourceIn,
				"UTF-8" );
			String template = IoUtils.readAll( reader );
			// The resources URI is built from the encoded folder segments, e.g.
			// demo_files/resources, while files-string gets the raw folder name with single quotes
			// escaped.
			template = template.replace( "{{title}}", name )
				.replace( "{{resources-uri}}",
					encodeUri( baseName ) + '/' + encodeUri( resourcesDirName ) )
				.replace( "{{files-string}}", escapeQuotes( baseName ) );
			IoUtils.closeQuietly( reader );

			OutputStreamWriter output = new OutputStreamWriter( outputStream,
				"UTF-8" );
			output.write( template );
			output.flush();
		}
		catch( IOException e )
		{
			throw new RuntimeException( e );
		}
	}

	/**
	 * Escapes single quotes so the text fits in a single-quoted string: Bob's_files becomes
	 * Bob\'s_files.
	 */
	private static CharSequence escapeQuotes( String str )
	{
		return str.replace( "'", "\\'" );
	}

	private static String encodeUri( String str )
	{
		return URI.encodeSegment( str, false );
	}

}

package com.ralnelin.ui.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ralnelin.ui.IoUtils;
import com.ralnelin.ui.ResourceManagers;

/**
 * Base for export runs. run() stores the monitor, sets up fonts, then calls doExport. The monitor
 * may be null, so every use is guarded.
 */
public abstract class ExportJob implements IRunnableWithProgress
{
	protected ExportSettings settings;
	protected IProgressMonitor monitor;

	public ExportSettings getSettings()
	{
		return settings;
	}

	/**
	 * Null here.
	 */
	public URL getBaseUrl()
	{
		return null;
	}

	public void setSettings( ExportSettings settings )
	{
		this.settings = settings;
	}

	private void setProgressMonitor( IProgressMonitor monitor )
	{
		this.monitor = monitor;
	}

	/**
	 * Writes the subclass output to settings.getOutputFile() through a temporary file.
	 */
	protected final void writeToFile()
	{
		writeAtomically( settings.getOutputFile(), new ExportWriterTarget() {

			public void writeTo( OutputStream out )
			{
				ExportJob.this.writeTo( out );
			}
		} );
	}

	protected abstract void writeTo( OutputStream output );

	public void run( IProgressMonitor monitor ) throws InvocationTargetException, InterruptedException
	{
		setProgressMonitor( monitor );

		ExportHelper.initFonts();

		doExport();
	}

	/**
	 * Checks if the operation was cancelled in the monitor
	 * and throws {@link OperationCanceledException} if it was.
	 */
	protected void checkCancelled()
	{
		if( monitor != null && monitor.isCanceled() )
		{
			throw new OperationCanceledException();
		}
	}

	protected abstract void doExport();

	/**
	 * Safely writes to the given file by first writing to a temporary file
	 * and then renaming it to the destination. If creating the parent folders
	 * fails, an {@link ExportException} is thrown.<br/>
	 * If any {@link IOException} occurs during the {@link ExportWriterTarget#writeTo(OutputStream)} call,
	 * an {@link ExportException} is thrown whose {@link Exception#getCause()} is the original {@link IOException}.
	 * 
	 * @param target the destination file to write the results to; must not be <code>null</code>
	 * @param writer the information writing target; must not be <code>null</code>
	 */
	protected static void writeAtomically( File target, ExportWriterTarget writer )
	{
		File parentDir = target.getParentFile();
		File tmpFile = null;
		try
		{
			if( !parentDir.exists() && !parentDir.mkdirs() )
			{
				throw new ExportException( "Failed to create directory: "
						+ parentDir.getAbsolutePath() );
			}

			String fileName = target.getName();
			// Uses the first dot, so "a.b.png" gives the temp suffix ".b.png"; a name without a
			// dot gets ".tmp". The temp file sits in the target folder, so the rename stays within
			// that folder.
			int extensionPos = fileName.indexOf( '.' );
			if( extensionPos == -1 )
			{
				tmpFile = File.createTempFile( ".export", ".tmp", parentDir );
			}
			else
			{
				String extension = fileName.substring( extensionPos );
				tmpFile = File.createTempFile( ".export", extension, parentDir );
			}
			BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream( tmpFile ) );
			boolean success = false;
			try
			{
				writer.writeTo( out );
				success = true;
			}
			catch( IOException e )
			{
				throw new ExportException( "Failed to write temporary file: "
						+ tmpFile.getAbsolutePath(), e );
			}
			finally
			{
				IoUtils.closeQuietly( out );
				// The temp file is removed on any failure, including unchecked exceptions from the
				// writer.
				if( !success )
				{
					tmpFile.delete();
				}
			}

			// Makes sure the folder exists again before the rename.
			parentDir.mkdirs();

			// Any existing target is removed first, because File.renameTo may fail onto an
			// existing file on some platforms.
			target.delete();

			boolean renamed = tmpFile.renameTo( target );

			if( !renamed )
			{
				// A failed rename is reported as write protection when the target is not writable,
				// and otherwise as a lock.
				if( !target.canWrite() )
				{
					String errorMessage = "The destination file is write protected: "
							+ target.getAbsolutePath()
							+ "\n"
							+ "Possible causes:";
					errorMessage += "\n" + "- You don't have enough permissions to write to the destination folder.";
					if( ResourceManagers.isAntivirusActive() )
					{
						errorMessage += "\n"
								+ "- An antivirus program is blocking RalneLin from writing files.";
					}

					throw new ExportException( errorMessage );
				}
				else
				{
					throw new ExportException(
						"The destination file is locked by another application: "
								+ target.getAbsolutePath() );
				}
			}
		}
		catch( IOException e )
		{
			// IOExceptions from creating the temp file or stream surface as RuntimeException, not
			// ExportException.
			throw new RuntimeException( e );
		}
	}

}

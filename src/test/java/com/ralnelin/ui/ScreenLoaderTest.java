/*
 * Round-trips documents through ScreenLoader with byte streams. save writes a model object to a
 * stream under a URI. load reads the bytes back into a new object whose resource carries the URI
 * given to it. Every loader here is built with null.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnelin.model.Label;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.junit.Test;

public class ScreenLoaderTest {

	private static final URI URI_A = URI.createURI("file:/tmp/a.screen");

	@Test
	public void savedScreenLoadsWithItsWidgets() throws IOException {
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		Label label = ModelFactory.eINSTANCE.createLabel();
		label.setText("Hello");
		label.setX(40);
		label.setY(30);
		label.setWidth(120);
		screen.getWidgets().add(label);

		ScreenLoader loader = new ScreenLoader(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(screen, out, URI_A);
		// The label comes back in a new screen with its text, position and width.
		Screen loaded = (Screen) loader.load(new ByteArrayInputStream(out.toByteArray()), URI_A);

		assertEquals(1, loaded.getWidgets().size());
		Label copy = (Label) loaded.getWidgets().get(0);
		assertEquals("Hello", copy.getText());
		assertEquals(40, copy.getX());
		assertEquals(30, copy.getY());
		assertEquals(120, copy.getWidth());
		assertEquals(URI_A, loaded.eResource().getURI());
	}

	@Test
	public void savingUnderAnotherUriKeepsTheDocumentsLocation() throws IOException {
		// The screen is loaded under a.screen's URI and then saved to a stream under b.screen's
		// URI.
		Screen screen = (Screen) new ScreenLoader(null).load(new ByteArrayInputStream(save(ModelFactory.eINSTANCE.createScreen())), URI_A);
		new ScreenLoader(null).save(screen, new ByteArrayOutputStream(), URI.createURI("file:/tmp/b.screen"));
		// Saving under another URI leaves the screen's resource at a.screen's URI.
		assertEquals(URI_A, screen.eResource().getURI());
	}

	@Test
	public void emptyDocumentIsAnError() {
		try {
			// Zero bytes must fail with an IOException that carries a message.
			new ScreenLoader(null).load(new ByteArrayInputStream(new byte[0]), URI_A);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage() != null);
		}
	}

	private static byte[] save(Screen screen) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ScreenLoader(null).save(screen, out, URI_A);
		return out.toByteArray();
	}
}

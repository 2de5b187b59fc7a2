/*
 * Builds an Image model object with a source URI and wraps it in TemplateCreationFactory. It then
 * checks that each getNewObject call yields a distinct object, never the template itself, carrying
 * the same src, and that the factory reports the image EClass as its object type.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.ralnelin.model.Image;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;

import org.eclipse.emf.common.util.URI;
import org.junit.Test;

/**
 * An image asset in the palette creates a new image widget of the file on every use.
 */
public class TemplateCreationFactoryTest {

	@Test
	public void createsAFreshCopyOfTheTemplate() {
		Image template = ModelFactory.eINSTANCE.createImage();
		template.setSrc(URI.createPlatformResourceURI("/p/assets/logo.png", true));
		TemplateCreationFactory factory = new TemplateCreationFactory(template);

		Image first = (Image) factory.getNewObject();
		Image second = (Image) factory.getNewObject();
		assertNotSame(template, first);
		assertNotSame(first, second);
		assertEquals(template.getSrc(), first.getSrc());
		assertEquals(ModelPackage.Literals.IMAGE, factory.getObjectType());
	}
}

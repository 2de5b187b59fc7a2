/*
 * Checks the workspace-free part of ResourceUris: forPath builds a platform resource URI from a
 * workspace path, and getFile gives null for URIs that aren't platform resource URIs.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.junit.Test;

/**
 * The mapping that needs no running workspace. Platform and file URIs of existing workspace files
 * (getFile) need the workbench and are not covered here.
 */
public class ResourceUrisTest {

	@Test
	public void pathToUriAndBack() {
		URI uri = ResourceUris.forPath(new Path("/project/my screens/a#1.screen"));
		// The space and '#' are percent-escaped, so '#' isn't read as the start of a fragment, and
		// toPlatformString(true) decodes them back.
		assertEquals("platform:/resource/project/my%20screens/a%231.screen", uri.toString());
		assertEquals("/project/my screens/a#1.screen", uri.toPlatformString(true));
	}

	@Test
	public void uriOutsideTheWorkspaceHasNoFile() {
		assertNull(ResourceUris.getFile(URI.createURI("http://example.com/a.screen")));
		assertNull(ResourceUris.getFile(URI.createURI("a.screen")));
	}
}

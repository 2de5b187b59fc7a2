/*
 * Tests PathMapping against a proxy IResource whose only working method is getFullPath. Any other
 * call throws UnsupportedOperationException naming the method, so a test fails if the mapping
 * needs more from the resource. The tests expect source and target as platform resource URI
 * strings, and expect matches and mapPath to cover both the path itself and paths below a renamed
 * folder.
 */
package com.ralnelin.ui.refactoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

public class PathMappingTest {

	private static IResource resourceAt(final String path) {
		return (IResource) Proxy.newProxyInstance(IResource.class.getClassLoader(), new Class[] { IResource.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getFullPath")) {
							// A new Path is returned on every call, so the mapping never shares a
							// path object with the test.
							return new Path(path);
						}
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	public void renamedFileMapsToItsNewName() {
		PathMapping mapping = new PathMapping(resourceAt("/p/screens/old.png"), new Path("/p/screens/new.png"), true);
		assertEquals("platform:/resource/p/screens/old.png", mapping.getSource());
		assertEquals("platform:/resource/p/screens/new.png", mapping.getTarget());
		IPath path = new Path("/p/screens/old.png");
		assertTrue(mapping.matches(path));
		// Mapping the exact source path gives the target path itself.
		assertEquals(new Path("/p/screens/new.png"), mapping.mapPath(path));
	}

	@Test
	public void contentsOfARenamedFolderMoveAlong() {
		PathMapping mapping = new PathMapping(resourceAt("/p/old"), new Path("/p/new"), true);
		IPath path = new Path("/p/old/a/x.screen");
		assertTrue(mapping.matches(path));
		assertEquals(new Path("/p/new/a/x.screen"), mapping.mapPath(path));
		// "/p/older" shares the text prefix "/p/old" but not a whole segment, so it is expected
		// not to match.
		assertFalse(mapping.matches(new Path("/p/older/x.screen")));
	}
}

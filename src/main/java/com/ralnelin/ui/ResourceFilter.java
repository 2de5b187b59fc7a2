/*
 * Callback that a workspace scan asks about each resource proxy; returning true keeps that
 * resource.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IResourceProxy;

/**
 * Chooses the resources a workspace scan collects.
 */
public interface ResourceFilter {

	boolean accept(IResourceProxy proxy);
}

/*
 * Answers workbench property tests: isSketchingActive is true only when the active window's active
 * page shows a perspective recognised as this plugin's, and isStudioRunning reports
 * UIPlugin.isProductBuild(). Any other property, or a missing window, page or perspective, yields
 * false, and receiver, args and expectedValue are never consulted.
 */
package com.ralnelin.ui;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A generic property tester for the {@link UIPlugin}.
 */
public class SketcherPropertyTester extends PropertyTester
{

    private static final String SKETCHING_ACTIVE_PROPERTY = "isSketchingActive";
    private static final String STUDIO_RUNNING_PROPERTY = "isStudioRunning";

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String,
     * java.lang.Object[], java.lang.Object)
     */
    public boolean test(final Object receiver, final String property, final Object[] args,
            final Object expectedValue)
    {
        if (SKETCHING_ACTIVE_PROPERTY.equals(property))
        {
            final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            IPerspectiveDescriptor perspective = null;
            if (window != null)
            {
                final IWorkbenchPage page = window.getActivePage();
                if (page != null)
                {
                    perspective = page.getPerspective();
                    if (perspective != null)
                    {
                        return isSketchingPerspective(perspective);
                    }
                }
            }
            return false;
        }
        else if (STUDIO_RUNNING_PROPERTY.equals(property))
        {
            return UIPlugin.isProductBuild();
        }
        return false;
    }

    /**
     * Checks in order the exact perspective id, then the contributing plugin id, which decides the
     * answer outright whenever it is non-null, and only then the original id from PerspectiveUtil.
     */
    private boolean isSketchingPerspective(final IPerspectiveDescriptor desc)
    {
        if ("com.ralnelin.ui.perspective".equals(desc.getId()))
        {
            return true;
        }

        if (desc instanceof IPluginContribution)
        {
            final String pluginId = ((IPluginContribution) desc).getPluginId();
            if (pluginId != null)
            {
                return "com.ralnelin.ui".equals(pluginId);
            }
        }
        final String originalId = perspectiveIdOf(desc);
        if (originalId != null)
        {
            return "com.ralnelin.ui.perspective".equals(originalId);
        }
        return false;
    }

    /**
     * Returns the original id of the perspective, or null if it cannot be determined.
     */
    private String perspectiveIdOf(final IPerspectiveDescriptor desc)
    {
        // Any exception from the lookup is logged and treated as an unknown id, so
        // isSketchingPerspective falls back to false.
        try
        {
            return PerspectiveUtil.getOriginalId2(desc);
        }
        catch (Exception e)
        {
            UIPlugin.logError(e);
            return null;
        }
    }

}

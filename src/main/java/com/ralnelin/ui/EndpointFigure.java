/*
 * Figure contract, also toggleable, that takes a start and an end endpoint.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface EndpointFigure extends ToggleableFigure, IFigure
{
    void setEndpoints(StyledText2 startEndpoint, StyledText2 endEndpoint);
}

/*
 * Reads the drag start point and the current mouse point that creation requests carry under two
 * extended-data keys, and classifies the drag direction.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.requests.CreateRequest;

public class DragDirectionUtil
{
	public static final String startLocationKey = DragDirectionUtil.class.getName() + ".startLocation";
	public static final String mouseLocationKey = DragDirectionUtil.class.getName() + ".mouseLocation";
	
	private DragDirectionUtil() { 
		// no instances
	}
	
	/**
	 * Returns true for down-right or up-left drags, where ties count as up-left; for example,
	 * start (10,10) to mouse (5,20) gives false. Missing points give true.
	 */
	public static boolean isDiagonalDrag(CreateRequest request)
	{
		Point startLocation = (Point)request.getExtendedData().get(startLocationKey);
		Point mouseLocation = (Point)request.getExtendedData().get(mouseLocationKey);
		if (startLocation==null || mouseLocation==null)
		{
			return true;
		}	
		return (startLocation.x<mouseLocation.x && startLocation.y<mouseLocation.y) ||
			(startLocation.x>=mouseLocation.x && startLocation.y>=mouseLocation.y);		
	}
	
	/**
	 * Missing points give false.
	 */
	public static boolean isDraggingRight(CreateRequest request)
	{
		Point startLocation = (Point)request.getExtendedData().get(startLocationKey);
		Point mouseLocation = (Point)request.getExtendedData().get(mouseLocationKey);
		if (startLocation==null || mouseLocation==null)
		{
			return false;
		}	
		return (startLocation.x<mouseLocation.x);		
	}	
}

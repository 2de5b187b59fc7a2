package com.ralnelin.ui;

import com.ralnelin.model.Item;

import java.util.List;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Receives {@link Rectangle}s and applies them to {@link Item}s in order.
 */
class ItemBoundsApplier implements BoundsListener {
	private final List items;
	private int index;

	public ItemBoundsApplier( List items ) {
		this.items = items;
		this.index = 0;
	}

	/**
	 * Each call writes into the next item in list order, so bounds must arrive in item order. A
	 * call past the end of the list fails in List.get.
	 */
	public void setBounds( Rectangle bounds ) {
		Item item = (Item)items.get( index++ );
		item.setX( bounds.x );
		item.setY( bounds.y );
		item.setWidth( bounds.width );
		item.setHeight( bounds.height );
	}

}

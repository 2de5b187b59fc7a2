/*
 * Contract for setting default properties on a newly created widget.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

interface WidgetInitializer {

    /**
     * 应用默认控件样式。
     * 
     * @param widget
     * 
     */
    void apply(Widget widget);
}

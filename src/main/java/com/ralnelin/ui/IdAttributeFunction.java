package com.ralnelin.ui;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Delegator;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaMethod;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Wrapper;
import org.w3c.dom.Element;

/**
 * Marks the element's "id" attribute as its ID attribute whenever a
 * non-null "id" is set through the wrapped method.
 * 
 * @see Element#setIdAttribute(String, boolean)
 */
public class IdAttributeFunction extends Delegator {
    
    public IdAttributeFunction(NativeJavaMethod method) {
        super(method);
    }
    
    @Override
    public Object call(Context cx, Scriptable scope, Scriptable thisObj,
        Object[] args) {
        Object result = ((Function) getDelegee()).call(cx, scope, thisObj,
            args);
        // The delegate runs first, so the attribute already exists when setIdAttribute is called.
        // Only a two-argument call naming "id" with a non-null value marks it.
        if (args.length == 2 && "id".equals(args[0]) && args[1] != null) {
            Element element = (Element) ((Wrapper) thisObj).unwrap();
            element.setIdAttribute("id", true);
        }
        return result;
    }
    
}

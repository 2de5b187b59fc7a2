/*
 * GEF creation factory backed by a prototype widget: each request gets a deep EcoreUtil copy, and
 * the reported object type is the template's EClass.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Creates copies of a configured template widget.
 */
public class TemplateCreationFactory implements CreationFactory {

	private final Widget template;

	public TemplateCreationFactory(Widget template) {
		this.template = template;
	}

	/**
	 * Every call gives a new copy, so the template itself never enters a screen.
	 */
	public Object getNewObject() {
		return EcoreUtil.copy(template);
	}

	public Object getObjectType() {
		return template.eClass();
	}

}

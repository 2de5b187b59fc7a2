/*
 * Maps a model element to the ListSeparator used between its collection elements, through the
 * EMF-generated ModelSwitch dispatch. Each caseXxx override for a listed widget type calls the
 * separatorFor overload that Java picks at compile time from the parameter's static type.
 * defaultCase falls back to the EObject overload, which gives NONE. The class has no state, and
 * one shared INSTANCE is exposed.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.Breadcrumbs;
import com.ralnelin.model.Browser;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.Combo;
import com.ralnelin.model.LinkBar;
import com.ralnelin.model.List;
import com.ralnelin.model.Menu;
import com.ralnelin.model.Popup;
import com.ralnelin.model.Switch;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tabs;
import com.ralnelin.model.Tree;
import com.ralnelin.model.VButtonBar;
import com.ralnelin.model.util.ModelSwitch;

import org.eclipse.emf.ecore.EObject;

class SeparatorSwitch extends ModelSwitch {
	
	/**
	 * A single shared instance; it is stateless, so callers can reuse it.
	 */
	public final static SeparatorSwitch INSTANCE = new SeparatorSwitch();
	
	/**
	 * NEWLINE goes to Accordion, Browser, Combo, List, Tree and VButtonBar.
	 */
	public ListSeparator separatorFor(Accordion element) {
		return ListSeparator.NEWLINE;
	}

	/**
	 * COMMA goes to Breadcrumbs, LinkBar, Menu, Tabs, ButtonBar and Switch.
	 */
	public ListSeparator separatorFor(Breadcrumbs element) {
		return ListSeparator.COMMA;
	}

	public ListSeparator separatorFor(Browser element) {
		return ListSeparator.NEWLINE;
	}

	public ListSeparator separatorFor(Combo element) {
		return ListSeparator.NEWLINE;
	}

	public ListSeparator separatorFor(LinkBar element) {
		return ListSeparator.COMMA;
	}

	public ListSeparator separatorFor(List element) {
		return ListSeparator.NEWLINE;
	}

	public ListSeparator separatorFor(Menu element) {
		return ListSeparator.COMMA;
	}

	/**
	 * COMMA_AND_NEWLINE goes to Popup, Table, TabbedPane and Alert.
	 */
	public ListSeparator separatorFor(Popup element) {
		return ListSeparator.COMMA_AND_NEWLINE;
	}

	public ListSeparator separatorFor(Table element) {
		return ListSeparator.COMMA_AND_NEWLINE;
	}

	public ListSeparator separatorFor(Tabs element) {
		return ListSeparator.COMMA;
	}

	public ListSeparator separatorFor(TabbedPane element) {
		return ListSeparator.COMMA_AND_NEWLINE;
	}

	public ListSeparator separatorFor(Tree element) {
		return ListSeparator.NEWLINE;
	}

	public ListSeparator separatorFor(ButtonBar element) {
		return ListSeparator.COMMA;
	}

	public ListSeparator separatorFor(Alert element) {
		return ListSeparator.COMMA_AND_NEWLINE;
	}

	public ListSeparator separatorFor(Switch element) {
		return ListSeparator.COMMA;
	}

	public ListSeparator separatorFor(VButtonBar element) {
		return ListSeparator.NEWLINE;
	}

	/**
	 * The catch-all overload. Overloads are resolved by static type, so only calls whose argument
	 * is declared as EObject land here.
	 */
	public ListSeparator separatorFor(EObject element) {
		return ListSeparator.NONE;
	}

	/**
	 * Reached for element types that have no case override here, so those types get NONE.
	 */
	@Override
	public Object defaultCase(EObject object) {
		return separatorFor(object);
	}

	/**
	 * Each case passes its own typed parameter, so Java picks the matching overload. Passing the
	 * same object through an EObject-typed variable would pick NONE instead.
	 */
	@Override
	public Object caseTabs(Tabs object) {
		return separatorFor(object);
	}

	@Override
	public Object caseVButtonBar(VButtonBar object) {
		return separatorFor(object);
	}

	@Override
	public Object caseSwitch(Switch object) {
		return separatorFor(object);
	}

	@Override
	public Object caseAlert(Alert object) {
		return separatorFor(object);
	}

	@Override
	public Object caseButtonBar(ButtonBar object) {
		return separatorFor(object);
	}

	@Override
	public Object caseTabbedPane(TabbedPane object) {
		return separatorFor(object);
	}

	@Override
	public Object caseAccordion(Accordion object) {
		return separatorFor(object);
	}

	@Override
	public Object caseLinkBar(LinkBar object) {
		return separatorFor(object);
	}

	@Override
	public Object caseBreadcrumbs(Breadcrumbs object) {
		return separatorFor(object);
	}

	@Override
	public Object caseBrowser(Browser object) {
		return separatorFor(object);
	}

	@Override
	public Object caseTree(Tree object) {
		return separatorFor(object);
	}

	@Override
	public Object caseTable(Table object) {
		return separatorFor(object);
	}

	@Override
	public Object caseMenu(Menu object) {
		return separatorFor(object);
	}

	@Override
	public Object casePopup(Popup object) {
		return separatorFor(object);
	}

	@Override
	public Object caseList(List object) {
		return separatorFor(object);
	}

	@Override
	public Object caseCombo(Combo object) {
		return separatorFor(object);
	}
}

/*
 * An undoable command that removes an EMF object from the many-valued feature that contains it.
 * execute records the container, the feature and the position before removing, and undo reinserts
 * the object at that position. execute must therefore run before redo or undo. The affected
 * objects are empty after a removal and hold the element after undo.
 */
package com.ralnelin.ui;

import java.util.Collections;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class RemoveElementCommand extends Command2
{
    private final EObject element;

    private EObject container;
    private EStructuralFeature feature;
    private int index;

    public RemoveElementCommand(EObject element)
    {
        this.element = element;
    }

    public EObject getElement()
    {
        return element;
    }

    @Override
    public void execute()
    {
        // Needs an element held in a many-valued containment feature. A root object has no
        // container, and a single-valued feature would fail the EList cast.
        container = element.eContainer();
        feature = element.eContainingFeature();

        @SuppressWarnings("unchecked")
        EList<EObject> items = (EList<EObject>) container.eGet(feature);
        // Records the index before removal so that undo restores the original order. For example,
        // removing the third of five items stores 2.
        index = items.indexOf(element);

        redo();
    }

    @SuppressWarnings("unchecked")
    public void redo()
    {
        EList<EObject> items = (EList<EObject>) container.eGet(feature);
        items.remove(element);
        setAffectedObjects(Collections.<Object>emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void undo()
    {
        EList<EObject> items = (EList<EObject>) container.eGet(feature);
        // Reinserts at the recorded index, which matches the original spot only if the list has
        // not otherwise changed since the removal.
        items.add(index, element);
        setAffectedObjects(Collections.<Object>singletonList(element));
    }
}

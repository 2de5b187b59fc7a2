package com.ralnelin.ui;

/**
 * Returns the first element that has the given identifier.
 */
public class ElementFinder extends ElementVisitorAdapter {

    private final String targetId;

    public StyledElement found;

    public ElementFinder(String targetId) {
        this.targetId = targetId;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.ElementVisitorAdapter#visit(com.ralnelin.ui.StyledElement)
     */
    @Override
    public void visit(StyledElement element) {
        // Later visits cannot overwrite the first match found in visit order, where groups precede
        // their children.
        if (found != null) return;
        String id = element.getId();
        // A null target never matches, since equals(null) is false.
        if (id != null && id.equals(targetId)) {
            found = element;
        }
    }

}

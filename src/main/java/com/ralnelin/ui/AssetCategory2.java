/*
 * Groups icon assets under one category name and derives keyword subcategories from them. Each
 * addKeyword call bumps a per-keyword NamedCounter and records the source's name under that
 * keyword. getSubcategories then offers, in sorted order, only the keywords counted at least three
 * times. accepts answers whether a template's name was recorded under a given subcategory's text.
 * The sorted array is cached and thrown away whenever a keyword is added, so reads after any
 * number of additions see current counts.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tag-based category.
 */
class AssetCategory2 implements AssetCategory {

    /**
     * Shared zero-length result, so getSubcategories returns an empty array rather than null when
     * nothing qualifies.
     */
    private static final TemplateLabel[] EMPTY_ENTRIES = new TemplateLabel[0];
    private final ProjectAsset owner;
    private final String name;
    /**
     * Keyword to the set of source names that carry it; created lazily in addKeyword together with
     * entriesByKeyword, so both maps are either null or present.
     */
    private Map sourcesByKeyword;
    /**
     * Keyword to its NamedCounter; the counter's count is the number of addKeyword calls for that
     * keyword, not the number of distinct sources.
     */
    private Map entriesByKeyword;
    /**
     * Cache for buildEntries; null means stale and is reset by addKeyword.
     */
    private TemplateLabel[] sortedEntries;
    
    /**
     * Counts attach calls on this category.
     */
    private int applyCount;

    /**
     * Both arguments are required; a null owner or name fails at once with NullPointerException.
     */
    public AssetCategory2(ProjectAsset owner, String name) {
        if (owner == null) {
            throw new NullPointerException();
        }
        if (name == null) {
            throw new NullPointerException();
        }

        this.owner = owner;
        this.name = name;
    }

    @Override
    public ProjectAsset getAsset() {
        return owner;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Builds the array on first call after any change and returns the same cached array until
     * addKeyword clears it.
     */
    public TemplateLabel[] getSubcategories() {
        if (sortedEntries == null) {
            sortedEntries = buildEntries();
        }
        return sortedEntries;
    }

    /**
     * Keeps counters reaching the threshold, sorts them by NamedCounter's natural order and
     * returns them typed as TemplateLabel; with no keywords at all, or none common enough, it
     * returns the shared empty array.
     */
    private TemplateLabel[] buildEntries() {
        if (entriesByKeyword == null || entriesByKeyword.isEmpty()) {
            return EMPTY_ENTRIES;
        }
        
        final Collection source = entriesByKeyword.values();
        final List acc = new ArrayList(source.size());
        // A keyword added for three icons reaches count 3 and is kept; one added twice stays
        // hidden.
        final int commonality = 3;
            
        for (Iterator it = source.iterator(); it.hasNext();) {
            NamedCounter counter = (NamedCounter) it.next();
            if (counter.getCount() >= commonality) {
                acc.add(counter);
            }
        }
        
        if (acc.isEmpty()) {
            return EMPTY_ENTRIES;
        }

        Collections.sort(acc);
        return (TemplateLabel[]) acc.toArray(new TemplateLabel[acc.size()]);
    }

    //
    // Keyword assets
    //

    public boolean accepts(PaletteTemplate candidate, TemplateLabel subcategory) {
        // With no keywords added yet, nothing is accepted; otherwise the subcategory's text must
        // be a known keyword and the candidate's name must be among the names recorded for it.
        if (entriesByKeyword == null) { 
            return false;
        }
        Set sourceSet = (Set) sourcesByKeyword.get(subcategory.getText());
        if (sourceSet == null) {
            return false;
        }
        return sourceSet.contains(candidate.getName());
    }

    /**
     * Registers the source's name under the keyword and counts one more use, creating the maps,
     * counter and name set on first need.
     */
    public void addKeyword(AssetFile source, String keyword) {
        if (entriesByKeyword == null) {
            entriesByKeyword = new HashMap();
        }
        NamedCounter counter = (NamedCounter) entriesByKeyword.get(keyword);
        if (counter == null) {
            counter = new NamedCounter(keyword);
            entriesByKeyword.put(keyword, counter);
        }
        
        if (sourcesByKeyword == null) {
            sourcesByKeyword = new HashMap();
        }
        Set sourceSet = (Set) sourcesByKeyword.get(keyword);
        if (sourceSet == null) {
            sourceSet = new HashSet();
            sourcesByKeyword.put(keyword, sourceSet);
        }
        sourceSet.add(source.getName());
        
        // The count rises on every call, so adding the same source twice for one keyword counts
        // twice while the name set keeps it once.
        counter.increment();
        // Drops the cached subcategories so the next getSubcategories call recounts.
        sortedEntries = null;
    }
    
    /**
     * Points the source at this category and counts the attachment; no keyword is recorded here.
     */
    public void attach(AssetFile source) {
        source.setCategory(this);
        applyCount++;
    }

}

/*
 * Contract for items sorted by name: getters and setters for a sort key, sort letters, a SortToken
 * and an init flag; User implements it.
 */
package com.zenlanor.qselect.model;

public interface Sortable 
{
    public String getSortKey();
    public void setSortKey(String key);
    public String getSortLetters();
    public void setSortLetters(String sort);
    public SortToken getSortToken();
    public void setSortToken(SortToken token);

    public String getName();

    public boolean isInit();
    public void setIsInit(boolean init);
}

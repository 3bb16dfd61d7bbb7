/*
 * Holds three strings, simpleSpell, wholeSpell and chName, each starting as "" rather than null;
 * User stores one through the Sortable setters.
 */
package com.zenlanor.qselect.model;

import java.io.Serializable;

public class SortToken implements Serializable
{
    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";

    @Override
    public String toString() {
        return "SortToken{" +
                "simpleSpell='" + simpleSpell + '\'' +
                ", wholeSpell='" + wholeSpell + '\'' +
                ", chName='" + chName + '\'' +
                '}';
    }
}

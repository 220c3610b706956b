/*
 * Plain setup values, discarded whenever SUI.reset builds a new instance.
 */
package com.main.uidefine;

public class SBROWSE_MULTI_SETUP {
    public int nShare = 0;
    public int nDelete = 1;
    public int nMenuItem = 0;
}

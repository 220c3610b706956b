/*
 * Declares no members, yet SUI.reset still swaps in a fresh instance.
 */
package com.main.uidefine;

public class SPREVIEW {
}

/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.main.uidefine;

public class SPLAYBACK {
}

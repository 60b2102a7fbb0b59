/*
 * One-method callback that carries a single text result to its caller.
 */
package com.cy.view;

/**
 * Told by CyResultDialog when it closes ("close").
 */
public interface ResultListener {

	void onClick(String result);
}

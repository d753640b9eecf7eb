/*
 * Forwards this receiver and scope to n0_2.a and returns its set unchanged.
 */
package app.database

import D0.n0_2

public suspend fun n0_2.transactionBlockContinuation(scope: F0.m_2): Set<String> = n0_2.a(this, scope)

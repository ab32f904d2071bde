/*
 * Scope adds nothing to ScopeBase; both are empty marker interfaces.
 */
package unnamed

public interface Scope : ScopeBase

public interface ScopeBase

package unnamed

/**
 * Adds nothing to ScopeBase.
 */
public interface Scope : ScopeBase

package fr.pcsoft.wdjava.core.context;

/**
 * What the running code's context tells of itself: ContextException carries it (see {@link WDAppelContexte}).
 */
public interface ExecutionContext
{
}

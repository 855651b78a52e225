package app.core;

/**
 * Outcome of loading the category groups (GroupedSuccess carries the groups and their source,
 * FailureResult2 the error).
 */
public abstract class GroupsResult {
}

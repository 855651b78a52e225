package app.core;

/** Outcome of loading the category groups (GroupedSuccess carries the groups and their source). */
public abstract class GroupsResult {
}

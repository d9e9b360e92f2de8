package br.com.calretec.rulesync;

/**
 * Per-entry statistics kept in the "pi" check cache. The cache stores and returns these entries as
 * they are; nothing reads their contents.
 */
public class RuleStats {
}

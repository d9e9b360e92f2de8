package br.com.calretec.monitor.cache;

/**
 * The heartbeat status kept by HeartbeatManager (stored as JSON). Nothing reads its contents.
 */
public class CacheEntry {
}
